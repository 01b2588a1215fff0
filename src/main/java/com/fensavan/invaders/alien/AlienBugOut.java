/*
 * Teleports aliens off the board into the reserve when the bug-out card resolves. On
 * FINISHED_BUGOUT_CARDFLIP, startBugOut takes the first alien that has an unparalyzed marine on an
 * adjacent hex, skipping activation 13, then fades it out and plays the teleport sound. Each
 * FINISHED_FADING_OUT while bugOutActive runs finishBugOut, which moves that alien to the reserve
 * and repeats the search. Aliens therefore leave one per fade until none qualifies, and then the
 * turn ends. The field alien carries the fading unit from one step to the next.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

public class AlienBugOut implements Observer {

        private Game game;
        private com.badlogic.gdx.audio.Sound teleportSound;
        /**
         * The alien now fading out. finishBugOut removes it by its hex position, so it must still
         * hold the same hex when the fade ends.
         */
        private GameUnit alien;
        /**
         * Gates FINISHED_FADING_OUT, which the units layer also sends for fades started by other
         * handlers. It is true only between a search that found an alien and the search that finds
         * none.
         */
        private boolean bugOutActive;

        public AlienBugOut(Game game){
            this.game = game;
            teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
            // The card flip supplies the start event and the units layer the fade-out event; both
            // arrive in update.
            game.getCardFlip().addObserver(this);
            game.getUnitsLayer().addObserver(this);
        }

        public void startBugOut() {
            bugOutActive = true;

            boolean anyBugOut = false;

            for (GameUnit activeAlien : game.getUnitsLayer().getAliens().values()) {
                // Activation-13 aliens never bug out.
                if (activeAlien.getActivationId() != 13) {
                    Queue<HexTile> searchQueue = game.getHexLayer().getNeighbors(game.getHexLayer().getTiles()
                            .get(activeAlien.getHexPosition()));
                    while (!searchQueue.isEmpty()) {
                        HexTile tile = searchQueue.remove();

                        if (game.getUnitsLayer().getMarines().containsKey(tile.getKey())
                                && !game.getUnitsLayer().getMarines().get(tile.getKey()).isMarineParalyzed()) {

                            activeAlien.startFadingOut();
                            game.getUnitsLayer().setFadeOutFinished(false);
                            alien = activeAlien;

                            anyBugOut = true;

                            teleportSound.play();

                            // Leaves the neighbour scan; the check below then leaves the alien
                            // loop, so only one alien fades per step.
                            break;

                        }
                    }

                    if (anyBugOut) {
                        break;
                    }
                }
            }

            // Nothing stood next to a marine on the first pass: banner, flag cleared, turn ended,
            // and no fade event will follow.
            if (!anyBugOut) {
                game.getHud().getNoAlienActivityBanner().animate();
                bugOutActive = false;
                game.endTurn();

            }
        }

        /**
         * Runs on each FINISHED_FADING_OUT while active. The board map is keyed by hex and the
         * reserve by id; DropPods draws from that reserve. The follow-up scan, like the first,
         * needs an unparalyzed adjacent marine.
         */
        public void finishBugOut() {

            // Removing it before the rescan keeps the departed alien from being picked again.
            game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
            game.getUnitsLayer().getReserveAliens().put(alien.getId(), alien);

            boolean anyBugOut = false;

            for (GameUnit activeAlien : game.getUnitsLayer().getAliens().values()) {
                if (activeAlien.getActivationId() != 13) {
                    Queue<HexTile> searchQueue = game.getHexLayer().getNeighbors(game.getHexLayer().getTiles()
                            .get(activeAlien.getHexPosition()));
                    while (!searchQueue.isEmpty()) {
                        HexTile tile = searchQueue.remove();

                        if (game.getUnitsLayer().getMarines().containsKey(tile.getKey())
                                && !game.getUnitsLayer().getMarines().get(tile.getKey()).isMarineParalyzed()) {

                            activeAlien.startFadingOut();
                            game.getUnitsLayer().setFadeOutFinished(false);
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

                // With objective cards pending, they spawn and the popup shows before the turn
                // ends; otherwise the turn just ends.
                bugOutActive = false;
                if(game.getObjectiveCards().isPending()) {
                    game.getObjectiveCards().setPending(false);
                    game.getObjectiveCards().spawn();
                    game.getHud().getAlienObjectivePopup().show();
                    game.endTurn();

                } else {
                    game.endTurn();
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
