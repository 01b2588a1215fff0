/*
 * Runs the alien frenzy card as an event-driven loop. A card flip rolls two dice for an activation
 * number. When that roll finishes, startFrenzy queues every non-dormant alien with that activation
 * id, and it wakes dormant ones without queueing them. Each queued alien in turn aims at its
 * nearest unparalyzed marine and fires a laser unless the line crosses lava; when the laser
 * finishes it rolls attack dice, and when those dice finish the marine is stunned or paralyzed. An
 * emptied queue rolls a new activation number, so the frenzy repeats until a roll matches no
 * active alien, which ends the turn. chooseUnitsPending and frenzyActive decide what each shared
 * dice-finished event means.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.combat.CombatFlags;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class AlienFrenzy implements Observer{

        private boolean frenzyActive = false;
        private boolean chooseUnitsPending = false;
        private GameUnit attacker;
        private Game game;
        private ArrayList<GameUnit> pendingAliens;
        private GameUnit defender;
        private int hits;
        private CombatFlags combat;
        private int activationRoll;
        /**
         * Points on the line between the attacker and defender hex centres, handed to the laser
         * beam.
         */
        private ArrayList<Vector2> firingPath;
        private int diceCount;
        /**
         * Whether any alien fired since the last card flip; it suppresses the no-activity banner
         * when the frenzy finally ends.
         */
        private boolean firingStarted;

        /**
         * The card flip delivers the card-flip event and the laser beam delivers laser completion.
         * The units layer and dice roller are observed only once a frenzy starts.
         */
        public AlienFrenzy(Game game){
            this.game = game;
            pendingAliens = new ArrayList<GameUnit>();
            game.getCardFlip().addObserver(this);
            game.getLaserBeam().addObserver(this);

        }

        private boolean calculateFiringLine(GameUnit alien) {
            game.getLogger().log("calculateFiringLine");
            combat = new CombatFlags();

            // Null when there are no marines or all are paralyzed, and then this alien is skipped.
            defender = findClosestTarget(alien);

            if (defender != null) {

                firingPath = HexUtils.lineBetween(game.getHexLayer().getTiles().get(alien.getHexPosition()).getCenter(),
                        game.getHexLayer().getTiles().get(defender.getHexPosition()).getCenter());

                combat = HexUtils.buildTileFlags(firingPath,game.getHexLayer().getTiles(), game);

                // A lava crossing skips this alien without firing; otherwise combat starts and the
                // caller marks firing as started.
                if (combat.isThroughLava()) {
                    game.getLogger().log("Blocked by Lava");
                    return false;
                } else {
                    startCombat();
                    return true;
                }

            } else  {
                return false;
            }


        }

        private GameUnit findClosestTarget(GameUnit alien) {
            // A start value of 100 lets any marine nearer than 100 hexes win. The strict < keeps
            // the first one found on ties, in the marine map's iteration order.
            float storedDistance = 100;
            GameUnit closest = null;

            // Find Closest Marine Unit
            for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
                float distance;

                // Paralyzed marines are never targeted.
                if(!marine.isMarineParalyzed()) {
                if ((distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(alien.getHexPosition()),
                        game.getHexLayer().getTiles().get(marine.getHexPosition()))) < storedDistance) {

                    closest = marine;
                    storedDistance = distance;

                }
                }

            }

            if(storedDistance == 1) {
                combat.setAdjacent(true);
            }

            return closest;

        }

        private void startFrenzy() {
            game.getLogger().log("startAlienFrenzy");
            frenzyActive = true;

            for (GameUnit alien :game.getUnitsLayer().getAliens().values()) {
                if (alien.getActivationId() == activationRoll) {
                    if (!alien.isDormant()) {
                        pendingAliens.add(alien);
                    } else if (alien.isDormant()) {
                        // Woken aliens are not queued, so they act only on a later roll of their
                        // number.
                        alien.setDormant(false);
                    }

                }
            }

            // Delete then add keeps one units-layer registration across repeated passes.
            game.getUnitsLayer().deleteObserver(this);
            game.getUnitsLayer().addObserver(this);

            if (pendingAliens.size() > 0) {

                attacker = pendingAliens.get(0);

                game.getHexLayer().centerOnTile(attacker.getHexPosition());
                pendingAliens.remove(0);

                // When the first alien can't fire, nextFrenzyAlien tries the rest, and if none
                // fires it rolls again.
                if (!calculateFiringLine(attacker)) {
                    nextFrenzyAlien();
                } else firingStarted = true;

            } else {
                // The roll matched no active alien, and only here do the frenzy and the turn end.
                // The banner shows only if no alien fired since the card flip.
                frenzyActive = false;
                if(!firingStarted)game.getHud().getNoAlienActivityBanner().animate();
                game.endTurn();
            }



        }

        private void nextFrenzyAlien() {
            game.getLogger().log("nextAlienFrenzy");
            if (pendingAliens.size() > 0) {

                attacker = pendingAliens.get(0);

                game.getHexLayer().centerOnTile(attacker.getHexPosition());
                pendingAliens.remove(0);

                // Recurses once per alien that can't fire, so the depth is bounded by the queue
                // length.
                if (!calculateFiringLine(attacker)) {
                    nextFrenzyAlien();
                } else firingStarted = true;

            } else {
                // Every queued alien is done; chooseUnitsPending then routes the new roll's finish
                // to startFrenzy for another pass.
                frenzyActive = false;
                rollFrenzyDice();
            }
        }

        /**
         * Rolls diceCount d6. A die hits when it beats the defense number, e.g. defense 4 hits on
         * 5 or 6. Only the first eight dice are shown, but all of them count.
         */
        private void rollDice() {
            game.getLogger().log("rollDice");
            hits = 0;
            Random rand = new Random();
            game.getDiceRoller().configure(true, defender.getDefenseNumber());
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


                if (roll > defender.getDefenseNumber()) hits++;

            }
        }

        private void resolveCombat() {
            game.getLogger().log("resolveCombat");
            // Any hit on a stunned marine paralyzes it, three or more hits paralyze it, one or two
            // stun it, and none leave it as it is. E.g. 2 hits stun a fresh marine, and a single
            // hit on a later shot paralyzes it.
            if (hits > 0 && defender.isMarineStunned()) {
                defender.setMarineStunned(false);
                defender.setMarineParalyzed(true);
            } else if (hits > 2) {
                defender.setMarineParalyzed(true);
            } else if (hits > 0) {
                defender.setMarineStunned(true);
            }
            // Every combat, hit or miss, moves on to the next queued alien.
            nextFrenzyAlien();
        }

        /**
         * activationRoll is the sum of two d6, so 2–12. chooseUnitsPending makes the next
         * FINISHED_DIE_ROLL start the frenzy instead of resolving combat.
         */
        public void rollFrenzyDice() {
            game.getLogger().log("rollDiceToChooseFrenzyUnits");
            game.getDiceRoller().configure(false, 0);
            // Delete then add keeps one dice-roller registration, since this roll recurs on each
            // pass.
            game.getDiceRoller().deleteObserver(this);
            game.getDiceRoller().addObserver(this);

            chooseUnitsPending = true;

            Random rand = new Random();
            // Reset before summing, e.g. rolls 3 and 5 give activation number 8.
            activationRoll = 0;
            int roll = rand.nextInt(6) + 1;
            activationRoll += roll;
            game.getDiceRoller().rollRedDice1(roll);
            roll = rand.nextInt(6) + 1;
            activationRoll += roll;
            game.getDiceRoller().rollBlueDice1(roll);
            game.getLogger().log("#aliensToActivate: " + activationRoll);

        }

        /**
         * Pool is combat factor + 2, then -1 for wall or terrain, -1 when isThroughStrongpoint, and +1 if
         * adjacent. E.g. factor 3, adjacent, through rough ground: 3+2-1+1 = 5.
         */
        private void startCombat() {
            game.getLogger().log("startCombat");

            diceCount = 0;
            diceCount += attacker.getCombatFactor();
            diceCount += 2;

            // Adjacency is measured here from the hex distance rather than read from the combat
            // flags.
            float distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(
                            defender.getHexPosition()),
                            game.getHexLayer().getTiles().get(attacker.getHexPosition()));

            if (combat.isThroughForestOrBuilding() || combat.isThroughRough()) {
                diceCount--;
                game.getLogger().log("Marine In/Passed Through Forest/Rough: 1");
            }

            if (combat.isThroughStrongpoint()) {
                diceCount--;
                game.getLogger().log("Marine In/Passed Through StrongPoint: 1");
            }

            if (distance == 1) {
                diceCount ++;
                game.getLogger().log("Marine Adjacent: 1");
            }

            // The laser beam was observed in the constructor already; delete then add keeps a single
            // registration.
            game.getLaserBeam().deleteObserver(this);
            game.getLaserBeam().addObserver(this);

            // The laser beam sends FINISHED_LASER_FIRE when done, which rolls the attack dice.
            game.getLaserBeam().start(diceCount, firingPath);


        }

        @Override
        public void update(Observable obj, Object arg) {

            if(arg == GameEvent.FINISHED_DIE_ROLL) {
                game.getLogger().log("AlienFrenzy FINISHED_DIE_ROLL");
                // The activation roll is checked first, so while it is pending a die-roll finish
                // never resolves combat.
                if(chooseUnitsPending) {
                    chooseUnitsPending = false;
                    startFrenzy();
                } else if(frenzyActive) {
                    resolveCombat();
                }

            }

            if(arg == GameEvent.FINISHED_ALIENFRENZY_CARDFLIP) {
               // Each card starts with no alien fired, so its no-effect message can show.
               firingStarted = false;
               rollFrenzyDice();
            }

            // AlienRush observes the same laser beam; frenzyActive keeps shots fired during a rush
            // from rolling dice here.
            if(arg == GameEvent.FINISHED_LASER_FIRE) {
                if(frenzyActive) {
                    game.getLogger().log("AlienFrenzy FINISHED_LASER_FIRE");
                    rollDice();
                }
            }

        }

    }
