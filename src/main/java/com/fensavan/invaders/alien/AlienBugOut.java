package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

/**
 * Bug Out: one at a time, an alien without activation 13 that is next to a marine fades out to the
 * reserve. This repeats until none qualify, then the turn ends.
 */
public class AlienBugOut implements Observer {

        private Game context;
        private com.badlogic.gdx.audio.Sound teleportSound;
        private GameUnit alien;
        private boolean bugOutActive;

        public AlienBugOut(Game context){
            this.context = context;
            teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
            context.getCardFlip().addObserver(this);
            context.getUnitsLayer().addObserver(this);
        }

        /**
         * The first alien needs an unparalyzed adjacent marine. The loops stop at the first match,
         * so only one alien fades at a time.
         */
        public void startBugOut() {
            bugOutActive = true;

            boolean anyBugOut = false;

            for (GameUnit activeAlien : context.getUnitsLayer().getAliens().values()) {
                if (activeAlien.getActivationId() != 13) {
                    Queue<HexTile> searchQueue = context.getHexLayer().getNeighbors(context.getHexLayer().getTiles()
                            .get(activeAlien.getHexPosition()));
                    while (!searchQueue.isEmpty()) {
                        HexTile tile = searchQueue.remove();

                        if (context.getUnitsLayer().getMarines().containsKey(tile.getKey())
                                && !context.getUnitsLayer().getMarines().get(tile.getKey()).isMarineParalyzed()) {

                            activeAlien.startFadingOut();
                            context.getUnitsLayer().setFadeOutFinished(false);
                            alien = activeAlien;

                            anyBugOut = true;

                            teleportSound.play();

                            break;

                        }
                    }

                    if (anyBugOut) {
                        break;
                    }
                }
            }

            if (!anyBugOut) {
                context.getHud().getNoAlienActivityBanner().animate();
                bugOutActive = false;
                context.endTurn();

            }
        }

        /**
         * Runs on each FINISHED_FADING_OUT while active. The board map is keyed by hex and the
         * reserve by id; DropPods draws from that reserve. The follow-up scan, like the first,
         * needs an unparalyzed adjacent marine.
         */
        public void finishBugOut() {

            context.getUnitsLayer().getAliens().remove(alien.getHexPosition());
            context.getUnitsLayer().getReserveAliens().put(alien.getId(), alien);

            boolean anyBugOut = false;

            for (GameUnit activeAlien : context.getUnitsLayer().getAliens().values()) {
                if (activeAlien.getActivationId() != 13) {
                    Queue<HexTile> searchQueue = context.getHexLayer().getNeighbors(context.getHexLayer().getTiles()
                            .get(activeAlien.getHexPosition()));
                    while (!searchQueue.isEmpty()) {
                        HexTile tile = searchQueue.remove();

                        if (context.getUnitsLayer().getMarines().containsKey(tile.getKey())
                                && !context.getUnitsLayer().getMarines().get(tile.getKey()).isMarineParalyzed()) {

                            activeAlien.startFadingOut();
                            context.getUnitsLayer().setFadeOutFinished(false);
                            alien = activeAlien;

                            anyBugOut = true;

                            teleportSound.play();

                            break;

                        }
                    }

                    if (anyBugOut) {
                        break;
                    }
                }
            }

            // A pending spawn fires only when the last bug-out finishes, before the turn ends.
            if (!anyBugOut) {

                bugOutActive = false;
                if(context.getObjectiveCards().isPending()) {
                    context.getObjectiveCards().setPending(false);
                    context.getObjectiveCards().spawn();
                    context.getHud().getAlienObjectivePopup().show();
                    context.endTurn();

                } else {
                    context.endTurn();
                }
            }
        }

        @Override
        public void update(Observable obj, Object arg) {

            if (arg == GameEvent.FINISHED_FADING_OUT) {
                if (bugOutActive) {
                        finishBugOut();
                }
            }

            if (arg == GameEvent.FINISHED_BUGOUT_CARDFLIP) {

                startBugOut();

            }

        }

    }
