/*
 * Runs the three alien rush cards. Each card picks a group of aliens: activation ids 2 to 6, ids 8
 * to 12, or activation-7 aliens plus aliens within three hexes of an active activation-7 or 13
 * alien. Dormant members of the group are woken but not queued. The head of the queue fades out,
 * teleports beside its nearest unparalyzed marine, fades in, fires a laser, rolls attack dice and
 * resolves hits, and each step is started by the event that ends the one before. The fields alien
 * and target carry the current pair between steps, and rushActive keeps events meant for other
 * handlers from driving the chain. If the head has no target or landing hex, the rest of the group
 * is dropped and the turn ends.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.combat.CombatFlags;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

public class AlienRush implements Observer{

        private boolean rushActive = false;

        /**
         * The acting alien, set from the head of pendingAliens. teleportAlien removes that head,
         * but prepareCombat, startCombat and the dice steps still use this field.
         */
        private GameUnit alien;
        private GameUnit target;
        private Game game;
        private com.badlogic.gdx.audio.Sound teleportSound;
        /**
         * Filled by the rush methods, emptied one entry per teleport, or cleared at once when a
         * head cannot act.
         */
        private ArrayList<GameUnit> pendingAliens;

        private CombatFlags combat;
        private int hits;
        private ArrayList<Vector2> firingPath;
        private int diceCount;


        /**
         * Only the card flip and the laser beam (laser fire) are observed here. The units layer
         * is added when a rush begins, and the dice roller in startCombat.
         */
        public AlienRush(Game game){
            this.game = game;
            pendingAliens = new ArrayList<GameUnit>();
            teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
            game.getCardFlip().addObserver(this);
            game.getLaserBeam().addObserver(this);
        }

        private GameUnit findNearestMarine(GameUnit alien) {
            // A start value of 100 lets any marine nearer than 100 hexes win, and the strict <
            // keeps the first found on ties. Returns null when no unparalyzed marine exists.
            float storedDistance = 100;
            GameUnit closest = null;


            // Find Closest Marine Unit
            for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {

                float distance;

                if(!marine.isMarineParalyzed()) {
                    if ((distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(alien.getHexPosition()),
                    game.getHexLayer().getTiles().get(marine.getHexPosition()))) < storedDistance) {

                    closest = marine;
                    storedDistance = distance;
                }
                }


            }

            return closest;

        }

        private void teleportAlien() {
            // The head is the alien that just faded out; removing it now lets nextRushAlien start
            // on the following one.
            pendingAliens.remove(0);
            // The target is found again from the current board before the landing hex is chosen.
            target = findNearestMarine(alien);

            if (target != null) {

            HexTile landingHex = findLandingHex();

            // The map entry is removed under the old key before the hex position changes, then
            // added under the landing key; the tile occupancy flags follow the same order.
            game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
            game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
            game.getUnitsLayer().getAliens().put(landingHex.getKey(), alien);

            alien.setHexPosition(landingHex.getKey());
            game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(true);
            // Screen position is derived from the new hex key through the camera.
            alien.setPosition(HexUtils.parseHexPosition(
                    alien.getHexPosition(), game.getCamera()));
            alien.startFadingIn();
            game.getHexLayer().centerOnTile(alien.getHexPosition());

            // The end of this fade arrives as FINISHED_FADING_IN, which update passes to
            // prepareCombat.
            game.getUnitsLayer().setFadeInFinished(false);
            }

        }


        private void nextRushAlien() {

            if (pendingAliens.size() > 0) {
                alien = pendingAliens.get(0);
                target = findNearestMarine(alien);

                // Both checks read the fields alien and target that were set just above.
                if (target != null && findLandingHex() != null) {

                    game.getHexLayer().centerOnTile(alien.getHexPosition());
                    alien.startFadingOut();
                    game.getUnitsLayer().setFadeOutFinished(false);
                    teleportSound.play();

                } else {

                    // The remaining aliens are dropped, not skipped, so one blocked alien ends the
                    // rush.
                    pendingAliens.clear();
                    game.endTurn();
                    rushActive = false;

                }



            } else {
                // Queue empty: stops observing the units layer, which the rush method registered,
                // and ends the turn.
                game.getUnitsLayer().deleteObserver(this);
                rushActive = false;
                game.endTurn();
            }
        }



        /**
         * Finds the neighbour of the target that is nearest the alien's current hex and holds no
         * marine, no alien and no lava. Ties keep queue order. Returns null when every
         * neighbour fails, and reads the fields alien and target, so both must be set first.
         */
        private HexTile findLandingHex() {
            Queue<HexTile> searchQueue = game.getHexLayer().getNeighbors(game.getHexLayer().getTiles()
                    .get(target.getHexPosition()));
            float storedDistance = 100;
            HexTile closestEmptyHex = null;

            while (!searchQueue.isEmpty()) {
                HexTile tile = searchQueue.remove();
                float distance;
                if ((distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(
                        alien.getHexPosition()),tile)) < storedDistance
                        && !game.getUnitsLayer().getMarines().containsKey(tile.getKey())
                        && !game.getUnitsLayer().getAliens().containsKey(tile.getKey())
                        && !tile.isLava()) {

                    storedDistance = distance;
                    closestEmptyHex = tile;
                }
            }

            return closestEmptyHex;

        }

        private void prepareCombat() {

            combat = new CombatFlags();

            firingPath = HexUtils.lineBetween(game.getHexLayer().getTiles().get(alien.getHexPosition()).getCenter(),
            game.getHexLayer().getTiles().get(target.getHexPosition()).getCenter());

            combat = HexUtils.buildTileFlags(firingPath,game.getHexLayer().getTiles(), game);

            // The landing hex neighbours the target, so every rush shot counts as adjacent.
            combat.setAdjacent(true);

            startCombat();
        }

        /**
         * Pool is the combat factor alone, then -1 for wall or terrain, -1 when isThroughStrongpoint, and
         * +1 in range, which prepareCombat always sets. E.g. factor 3 through rough ground: 3-1+1
         * = 3.
         */
        private void startCombat() {
            game.getLogger().log("startCombat");

            // java.util.Observable ignores a second add of the same observer, so repeated combats
            // keep a single dice-roller registration.
            game.getDiceRoller().addObserver(this);

            diceCount = 0;
            diceCount += alien.getCombatFactor();

            if (combat.isThroughForestOrBuilding() || combat.isThroughRough()) {
                diceCount--;
                game.getLogger().log("Marine In/Passed Through Forest/Rough: 1");
            }

            if (combat.isThroughStrongpoint()) {
                diceCount--;
                game.getLogger().log("Marine In/Passed Through StrongPoint: 1");
            }

            if (combat.isAdjacent()) {
                diceCount ++;
                game.getLogger().log("Marine Adjacent: 1");
            }

            game.getLaserBeam().start(diceCount, firingPath);
        }

        /**
         * A die hits when it beats the target's defense number, e.g. defense 4 with rolls 2, 5 and
         * 6 gives 2 hits. Only the first eight dice are shown, but all of them count.
         */
        private void rollDice() {

            hits = 0;
            Random rand = new Random();

            game.getDiceRoller().configure(true, target.getDefenseNumber());

            for (int x = 0; x < diceCount; x++) {
                int roll = rand.nextInt(6) + 1;

                if (x == 0) game.getDiceRoller().rollRedDice1(roll);
                if (x == 1) game.getDiceRoller().rollBlueDice1(roll);
                if (x == 2) game.getDiceRoller().rollRedDice2(roll);
                if (x == 3) game.getDiceRoller().rollBlueDice2(roll);
                if (x == 4) game.getDiceRoller().rollRedDice3(roll);
                if (x == 5) game.getDiceRoller().rollBlueDice3(roll);
                if (x == 6) game.getDiceRoller().rollRedDice4(roll);
                if (x == 7) game.getDiceRoller().rollBlueDice4(roll);

                if (roll > target.getDefenseNumber()) hits++;
            }


        }

        private void resolveCombat() {

            // Any hit on a stunned target paralyzes it, three or more hits paralyze it, one or two
            // stun it, and none change nothing. E.g. 3 hits on a fresh marine paralyze it
            // outright.
            if (hits > 0 && target.isMarineStunned()) {
                target.setMarineStunned(false);
                target.setMarineParalyzed(true);
            } else if (hits > 2) {
                target.setMarineParalyzed(true);
            } else if (hits > 0) {
                target.setMarineStunned(true);
            }
            // Every combat then moves on to the next queued alien, or ends the rush.
            nextRushAlien();

        }

        public void rushFirstGroup() {
            rushActive = true;

            for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
                // The bounds are exclusive, so the ids are 2 to 6; ids 1 and 7 fall outside this
                // group.
                if (alien.getActivationId() > 1 && alien.getActivationId() < 7 && !alien.isDormant()) {
                    pendingAliens.add(alien);

                } else if (alien.getActivationId() > 1 && alien.getActivationId() < 7 && alien.isDormant()) {
                    // Woken aliens are not queued, so they wait for a later card.
                    alien.setDormant(false);

                }
            }

            if (pendingAliens.size() > 0) {
                alien = pendingAliens.get(0);
                target = findNearestMarine(alien);

                // Only the first alien is checked here. If it fails, the whole group is dropped
                // with the banner, even when later aliens could act.
                if (target != null && findLandingHex() != null) {

                    // Registered only once a fade starts, so that FINISHED_FADING_OUT can drive
                    // teleportAlien.
                    game.getUnitsLayer().addObserver(this);

                    game.getHexLayer().centerOnTile(alien.getHexPosition());
                    alien.startFadingOut();
                    game.getUnitsLayer().setFadeOutFinished(false);
                    teleportSound.play();


                } else {

                    pendingAliens.clear();
                    game.getHud().getNoAlienActivityBanner().animate();
                    game.endTurn();
                    rushActive = false;

                }



            } else {
                game.getHud().getNoAlienActivityBanner().animate();
                game.endTurn();
                rushActive = false;

            }
        }

        public void rushSecondGroup() {
            rushActive = true;

            for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
                // The bounds are exclusive, so the ids are 8 to 12, leaving out 7 and 13.
                if (alien.getActivationId() > 7 && alien.getActivationId() < 13 && !alien.isDormant()) {
                    pendingAliens.add(alien);

                } else if (alien.getActivationId() > 7 && alien.getActivationId() < 13 && alien.isDormant()) {
                    alien.setDormant(false);

                }
            }

            if (pendingAliens.size() > 0) {
                alien = pendingAliens.get(0);
                target = findNearestMarine(alien);

                if (target != null && findLandingHex() != null) {

                    game.getUnitsLayer().addObserver(this);

                    game.getHexLayer().centerOnTile(alien.getHexPosition());
                    alien.startFadingOut();
                    game.getUnitsLayer().setFadeOutFinished(false);
                    teleportSound.play();


                } else {

                    pendingAliens.clear();
                    game.getHud().getNoAlienActivityBanner().animate();
                    game.endTurn();
                    rushActive = false;

                }

            } else {
                game.getHud().getNoAlienActivityBanner().animate();
                game.endTurn();
                rushActive = false;
            }

        }

        public void rushThirdGroup() {
            rushActive = true;

            // Queues every active activation-7 Alien and every active Alien within range of an active activation-7 or activation-13 Alien
            for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
                if (alien.getActivationId() == 7 && !alien.isDormant()) {
                    pendingAliens.add(alien);

                } else if (!alien.isDormant() && alien.getActivationId() != 13) {

                    for (GameUnit alien2 : game.getUnitsLayer().getAliens().values()) {
                        // A partner must be another alien, active, and at most 3 hexes away.
                        if (alien2.getId() != alien.getId() && !alien2.isDormant() && HexUtils.hexDistance(
                                game.getHexLayer().getTiles().get(alien2.getHexPosition()),
                                game.getHexLayer().getTiles().get(alien.getHexPosition())) <= 3) {

                            if (alien2.getActivationId() == 7 || alien2.getActivationId() == 13) {
                                pendingAliens.add(alien);
                                // The break stops the same alien being added again when several
                                // partners are in range.
                                break;
                            }
                        }
                    }
                }
            }

            // Wakes dormant Aliens within range of an active activation-7 or activation-13 Alien, and every dormant activation-7 Alien

            for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
                // Runs after queueing, so aliens woken here don't act this card; dormant
                // activation-13 aliens stay dormant.
                if (alien.isDormant() && alien.getActivationId() != 13) {
                    for (GameUnit alien2 : game.getUnitsLayer().getAliens().values()) {
                        if (alien2.getId() != alien.getId() && !alien2.isDormant()
                                && HexUtils.hexDistance(
                                game.getHexLayer().getTiles().get(alien2.getHexPosition()),
                                game.getHexLayer().getTiles().get(alien.getHexPosition())) <= 3) {

                            if(alien2.getActivationId() == 7 || alien2.getActivationId() == 13) {
                                alien.setDormant(false);
                                break;
                            }
                        }
                    }
                }

                // Dormant activation-7 aliens wake wherever they are.
                if (alien.getActivationId() == 7 && alien.isDormant()){
                    alien.setDormant(false);
                }

                }



            if (pendingAliens.size() > 0) {

                alien = pendingAliens.get(0);
                target = findNearestMarine(alien);

                if (target != null && findLandingHex() != null) {

                    game.getUnitsLayer().addObserver(this);

                    game.getHexLayer().centerOnTile(alien.getHexPosition());
                    alien.startFadingOut();
                    game.getUnitsLayer().setFadeOutFinished(false);
                    teleportSound.play();

                } else {

                    pendingAliens.clear();
                    game.getHud().getNoAlienActivityBanner().animate();
                    game.endTurn();
                    rushActive = false;

                }

            } else {
                game.getHud().getNoAlienActivityBanner().animate();
                game.endTurn();
                rushActive = false;
            }

        }


        @Override
        public void update(Observable obj, Object arg) {
            if (arg == GameEvent.FINISHED_FADING_OUT && rushActive) {
                // Guards the removal of the head in teleportAlien.
                if (pendingAliens.size() > 0) {
                    teleportAlien();
                }
            }

            if (arg == GameEvent.FINISHED_FADING_IN) {
                if (rushActive) {
                    prepareCombat();
                }
            }

            if (arg == GameEvent.FINISHED_LASER_FIRE) {
                if (rushActive) {
                    rollDice();
                }
            }

            if (arg == GameEvent.FINISHED_ALIENRUSH1_CARDFLIP) {
                rushFirstGroup();
            }

            if (arg == GameEvent.FINISHED_ALIENRUSH2_CARDFLIP) {
                rushSecondGroup();
            }

            if (arg == GameEvent.FINISHED_ALIENRUSH3_CARDFLIP) {
                rushThirdGroup();
            }

            // A die-roll finish resolves combat only while a rush runs.
            if(arg == GameEvent.FINISHED_DIE_ROLL && rushActive) resolveCombat();


        }

    }
