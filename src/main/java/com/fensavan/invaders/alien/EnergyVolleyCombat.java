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

/**
 * Holds all logic for EnergyVolleys in the game.
 */
public class EnergyVolleyCombat implements Observer {
    /**
     * inCombat is true from the start of a volley until its queue runs out. Laser and die events
     * are ignored while it is false.
     */
    private boolean inCombat = false;
    private CombatFlags modifiers;
    private GameUnit attacker;
    private GameUnit defender;
    private int dieCount;
    private int hits;
    private ArrayList<Vector2> path;
    private float delay = 0f;
    /**
     * These are the aliens still to attack this volley, in the order the aliens map yields them.
     * attackNext takes them from the front.
     */
    private ArrayList<GameUnit> pendingAliens;
    private Game game;

    /**
     * Constructor for EnergyVolleyCombat
     *
     * @param game Game object
     */
    public EnergyVolleyCombat(Game game) {
        this.game = game;
        pendingAliens = new ArrayList<>();
        game.getCardFlip().addObserver(this);
        game.getLaserBeam().addObserver(this);
    }

    /**
     * Main update method of EnergyVolleyCombat.
     *
     * @param observable catalyst for method
     * @param arg        Game Event argument
     */
    @Override
    public void update(Observable observable, Object arg) {
        game.getLogger().log("EventsMessages: " + arg.toString());
        // Each attacker moves through lasers, then dice, then results, driven by these two events.
        if (arg == GameEvent.FINISHED_LASER_FIRE && inCombat) {
            rollDice();
        }
        if (arg == GameEvent.FINISHED_DIE_ROLL && inCombat) {
            resolveCombat();
        }
        if (arg == GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP) {
            runVolley1();
        }
        if (arg == GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP) {
            runVolley2();
        }
        if (arg == GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP) {
            runVolley3();
        }
    }

    /**
     * Attacks the marines with the next available GameUnit of matching Activation Number.
     */
    private void attackNext() {
        // With the queue empty the volley is over. Clearing inCombat here stops later laser and
        // die events from acting on the last attacker.
        if (pendingAliens.size() > 0) {
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            prepareCombat();
        } else {
            inCombat = false;
            game.endTurn();
        }

    }

    /**
     * Prepares the EnergyVolley attack method for each GameUnit.
     */
    private void prepareCombat() {
        // The flags are reset before the search. findDefender replaces them only when it picks a
        // marine.
        modifiers = new CombatFlags();
        defender = findDefender();
        if (defender != null) {
            game.getLogger().log("combatModifiers: isLava: " + modifiers.isThroughLava() + " isForest: " + modifiers.isThroughForestOrBuilding());
            startCombat();
        } else {
            // When no marine can be reached, this attacker is skipped and the next is tried. The
            // turn ends once the queue is empty.
            attackNext();
        }

    }

    /**
     * Finds the closest valid defender to begin combat and flags for each GameUnit.
     *
     * @return GameUnit defender
     */
    private GameUnit findDefender() {
        GameUnit defender = null;
        ArrayList<Vector2> path;
        CombatFlags tileFlags;
        float distance;
        // Marines 100 or more hexes away are never picked. Paralyzed marines and marines whose
        // line crosses lava are passed over. On a tie in distance, the marine met first
        // keeps the target.
        float focusDistance = 100;
        for (GameUnit gameUnit : game.getUnitsLayer().getMarines().values()) {
            if (!gameUnit.isMarineParalyzed()) {
                path = HexUtils.lineBetween(game.getHexLayer().getTiles().get(attacker.getHexPosition()).getCenter(), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).getCenter());
                tileFlags = HexUtils.buildTileFlags(path, game.getHexLayer().getTiles(), game);
                distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(attacker.getHexPosition()), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()));
                if (distance < focusDistance && !tileFlags.isThroughLava()) {
                    focusDistance = distance;
                    defender = gameUnit;
                    modifiers = tileFlags;
                    // The path, modifiers and defender are stored together, so the laser path and
                    // die modifiers belong to the chosen marine.
                    this.path = path;
                }
            }
        }
        return defender;
    }

    /**
     * Counts the dice and fires the lasers, or resolves at once when no die is left.
     */
    private void startCombat() {
        game.getLogger().log("startCombat");
        // The dice roller is observed from the first attack on. Deleting before adding keeps a
        // single registration however many attacks run.
        game.getDiceRoller().deleteObserver(this);
        game.getDiceRoller().addObserver(this);

        // Dice equal the effective combat factor, minus 1 for a blocked line, minus 1 when
        // isThroughStrongpoint is set, plus 1 when adjacent. For example, factor 3 with a line through a
        // wall and an adjacent marine gives 3 - 1 + 1 = 3.
        dieCount = 0;
        dieCount += attacker.getCombatFactor();
        float distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(defender.getHexPosition()), game.getHexLayer().getTiles().get(attacker.getHexPosition()));
        if (modifiers.isThroughForestOrBuilding() || modifiers.isThroughRough() || modifiers.isLineBlocked()) {
            dieCount--;
            game.getLogger().log("Marine In/Passed Through Forest/Rough/Building1");
        }
        if (modifiers.isThroughStrongpoint()) {
            dieCount--;
            game.getLogger().log("Marine In/Passed Through StrongPoint1");
        }
        if (distance == 1) {
            dieCount++;
            game.getLogger().log("Marine Adjacent1");
        }
        // A count of zero or less fires and rolls nothing: the attack ends with no hits.
        if (dieCount > 0) {
            game.getLaserBeam().start(dieCount, path);
        } else {
            hits = 0;
            resolveCombat();
        }

    }

    /**
     * Rolls the combat dice.
     */
    private void rollDice() {
        // A die hits only when it is strictly above the defense number, so against 4 only 5 and 6
        // hit. Only the first eight dice are shown, but every die counts toward hits. A count of
        // zero or less rolls nothing.
        hits = 0;
        Random random = new Random();
        int aDie;
        game.getDiceRoller().configure(true, defender.getDefenseNumber());
        for (int i = 0; i < dieCount; i++) {
            aDie = random.nextInt(6) + 1;
            if (i == 0) {
                game.getDiceRoller().rollRedDice1(aDie);

            }
            if (i == 1) {
                game.getDiceRoller().rollBlueDice1(aDie);

            }
            if (i == 2) {
                game.getDiceRoller().rollRedDice2(aDie);
            }
            if (i == 3) {
                game.getDiceRoller().rollBlueDice2(aDie);

            }
            if (i == 4) {
                game.getDiceRoller().rollRedDice3(aDie);

            }
            if (i == 5) {
                game.getDiceRoller().rollBlueDice3(aDie);

            }
            if (i == 6) {
                game.getDiceRoller().rollRedDice4(aDie);

            }
            if (i == 7) {
                game.getDiceRoller().rollBlueDice4(aDie);
            }
            if (aDie > defender.getDefenseNumber()) {
                hits++;
            }

        }

    }

    /**
     * Applies the results of combat.
     */
    private void resolveCombat() {
        game.getLogger().log("resolveCombat");
        // A stunned marine that takes any hit becomes paralyzed. Otherwise three or more hits
        // paralyze and one or two stun. No hits change nothing.
        if (hits > 0 && defender.isMarineStunned()) {
            defender.setMarineStunned(false);
            defender.setMarineParalyzed(true);
        } else if (hits > 2) {
            defender.setMarineParalyzed(true);
        } else if (hits > 0) {
            defender.setMarineStunned(true);
        }
        attackNext();
    }

    /**
     * Begins volley 1 if applicable.
     */
    public void runVolley1() {
        for (GameUnit unit : game.getUnitsLayer().getAliens().values()) {
            // Volley 1 covers activation numbers 2 to 6. A dormant unit in that range is woken but
            // does not attack in this volley.
            if (unit.getActivationId() > 1 && unit.getActivationId() < 7 && !unit.isDormant()) {
                pendingAliens.add(unit);
            } else if (unit.getActivationId() > 1 && unit.getActivationId() < 7 && unit.isDormant()) {
                unit.setDormant(false);
            }
        }
        if (pendingAliens.size() > 0) {
            inCombat = true;
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            prepareCombat();

        } else {
            game.getHud().getNoAlienActivityBanner().animate();
            game.endTurn();
        }

    }

    /**
     * Begins volley 2 if applicable.
     */
    public void runVolley2() {
        for (GameUnit unit : game.getUnitsLayer().getAliens().values()) {
            // Volley 2 covers activation numbers 8 to 12, with the same rule that dormant units
            // are woken instead of attacking.
            if (unit.getActivationId() > 7 && unit.getActivationId() < 13 && !unit.isDormant()) {
                pendingAliens.add(unit);
            } else if (unit.getActivationId() > 7 && unit.getActivationId() < 13 && unit.isDormant()) {
                unit.setDormant(false);
            }
        }
        if (pendingAliens.size() > 0) {
            inCombat = true;
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            prepareCombat();

        } else {
            game.getHud().getNoAlienActivityBanner().animate();
            game.endTurn();
        }
    }

    /**
     * Begins volley 3 if applicable.
     */
    public void runVolley3() {
        inCombat = true;
        for (GameUnit unit : game.getUnitsLayer().getAliens().values()) {
            // Volley 3 queues active units numbered 7, plus active units below 13 that are within
            // 3 hexes of another active unit numbered 7 or 13. Units numbered 13 are never queued.
            if (unit.getActivationId() == 7 && !unit.isDormant()) {
                pendingAliens.add(unit);
            } else if (!unit.isDormant() && unit.getActivationId() < 13) {
                for (GameUnit unit2 : game.getUnitsLayer().getAliens().values()) {
                    if (unit2.getId() != unit.getId() && !unit2.isDormant()) {
                        float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(unit2.getHexPosition()), game.getHexLayer().getTiles().get(unit.getHexPosition()));
                        if (unitsDistance <= 3 && (unit2.getActivationId() == 7 || unit2.getActivationId() == 13)) {
                            pendingAliens.add(unit);
                            // One qualifying neighbour is enough, and the break keeps the unit
                            // from being queued twice.
                            break;
                        }
                    }
                }
            }

        }
        if (pendingAliens.size() > 0) {
            inCombat = true;
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            prepareCombat();

        } else {
            game.getHud().getNoAlienActivityBanner().animate();
            // inCombat was set at the top of this method, so it is cleared again when nobody
            // attacks.
            inCombat = false;
            game.endTurn();
        }

    }

}
