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
 * Handles all Overlord commands in the game.
 */
public class OverlordCommand implements Observer {
    /**
     * inCombat is true from the start of the command until its queue runs out. Laser and die
     * events are ignored while it is false.
     */
    private boolean inCombat = false;
    private CombatFlags modifiers;
    private GameUnit attacker;
    private GameUnit defender;
    private int dieCount;
    private int hits;
    private ArrayList<Vector2> path;
    private ArrayList<GameUnit> pendingAliens;
    private Game game;

    /**
     * Constructor for OverlordCommand
     *
     * @param game Game object
     */
    public OverlordCommand(Game game) {
        this.game = game;
        game.getCardFlip().addObserver(this);
        pendingAliens = new ArrayList<>();
        game.getUnitsLayer().addObserver(this);
        game.getLaserBeam().addObserver(this);

    }

    /**
     * Main update method of OverlordCommand.
     *
     * @param o   catalyst for method
     * @param arg Game Event argument
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg == GameEvent.FINISHED_LASER_FIRE && inCombat) {
            game.getLogger().log("OverLord Command EventsMessages: " + arg.toString());
            rollDice();
        }
        if (arg == GameEvent.FINISHED_DIE_ROLL && inCombat) {
            game.getLogger().log("OverLord Command EventsMessages: " + arg.toString());
            applyResults();
        }
        if (arg == GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP) {
            game.getLogger().log("OverLord Command EventsMessages: " + arg.toString());
            overlordVolley();
        }
    }


    /**
     * Attacks the marines with the active Volley of GameUnits.
     *
     * @param alien GameUnit attacking
     */
    private void attack(GameUnit alien) {
        // This uses the same target search as the volleys. A marine found goes to startCombat,
        // which fires the lasers.
        modifiers = new CombatFlags();
        defender = findDefender(attacker);
        if (defender != null) {
            game.getLogger().log("combatModifiers: isLava: " + modifiers.isThroughLava() + " isForest: " + modifiers.isThroughForestOrBuilding());
            startCombat();
        } else {
            // When there is no target, play moves to the next attacker.
            attackNext();
        }
    }

    /**
     * Finds the closest valid defender to begin combat and flags.
     *
     * @param alien GameUnit attacking
     * @return closest GameUnit defender, or null if none is in reach
     */
    private GameUnit findDefender(GameUnit alien) {
        GameUnit defender = null;
        ArrayList<Vector2> path;
        CombatFlags tileFlags;
        float distance;
        // Marines 100 or more hexes away are never picked, and neither are paralyzed marines or
        // marines whose line crosses lava. On a tie in distance, the marine met first
        // keeps the target.
        float focusDistance = 100;
        for (GameUnit gameUnit : game.getUnitsLayer().getMarines().values()) {
            if (!gameUnit.isMarineParalyzed()) {
                path = HexUtils.lineBetween(game.getHexLayer().getTiles().get(attacker.getHexPosition()).getCenter(), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).getCenter());
                tileFlags = HexUtils.buildTileFlags(path, game.getHexLayer().getTiles(), game);
                distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(alien.getHexPosition()), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()));
                if (distance < focusDistance && !tileFlags.isThroughLava()) {
                    focusDistance = distance;
                    defender = gameUnit;
                    modifiers = tileFlags;
                    this.path = path;
                }
            }
        }
        return defender;
    }

    /**
     * Attacks the marines with the next available GameUnit of matching Activation Number.
     */
    private void attackNext() {
        if (pendingAliens.size() > 0) {
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            attack(attacker);
        } else {
            // With the queue empty, the turn ends only if all alerts are complete. Otherwise the
            // next alert is shown instead.
            inCombat = false;
            if (game.getCardGrid().allCardsFlipped()) {
                game.endTurn();
            } else {
                game.getCardGrid().resetLayout(false);
                game.getCardGrid().flipRandomCard();
            }
        }

    }

    /**
     * Counts the dice for the attacker and fires the lasers at the defender.
     */
    private void startCombat() {
        game.getLogger().log("resolveCombat");
        game.getDiceRoller().addObserver(this);
        // Overlord attacks get one die more than the factor. For example, factor 2 with a line
        // through rough terrain and a marine two hexes away gives 2 + 1 - 1 = 2. isLineBlocked is
        // not counted here.
        dieCount = 0;
        dieCount += attacker.getCombatFactor();
        dieCount++;

        float distance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(defender.getHexPosition()), game.getHexLayer().getTiles().get(attacker.getHexPosition()));
        if (modifiers.isThroughForestOrBuilding() || modifiers.isThroughRough()) {
            dieCount--;
            game.getLogger().log("Marine In/Passed Through Forest/Rough: 1");
        }
        if (modifiers.isThroughStrongpoint()) {
            dieCount--;
            game.getLogger().log("Marine In/Passed Through StrongPoint: 1");
        }
        if (distance == 1) {
            dieCount++;
            game.getLogger().log("Marine Adjacent: 1");
        }
        game.getLaserBeam().start(dieCount, path);

    }

    /**
     * Rolls the combat dice.
     */
    private void rollDice() {
        // A die hits only when it is strictly above the defense number, so against 4 only 5 and 6
        // hit. Only the first eight dice are shown, but every die counts toward hits.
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
    private void applyResults() {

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
     * Runs Overlord Command.
     */
    public void overlordVolley() {
        // This queues active units numbered 7, plus active units below 13 within 3 hexes of an
        // active unit numbered 7. Units numbered 13 neither attack nor bring others in here.
        for (GameUnit unit : game.getUnitsLayer().getAliens().values()) {
            if (unit.getActivationId() == 7 && !unit.isDormant()) {
                pendingAliens.add(unit);
            } else if (!unit.isDormant() && unit.getActivationId() < 13) {


                for (GameUnit unit2 : game.getUnitsLayer().getAliens().values()) {
                    float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(unit2.getHexPosition()), game.getHexLayer().getTiles().get(unit.getHexPosition()));

                    if (unitsDistance <= 3 && unit2.getActivationId() == 7 && !unit2.isDormant()) {
                        pendingAliens.add(unit);
                        // One qualifying neighbour is enough, and the break keeps the unit from
                        // being queued twice.
                        break;
                    }
                }

            }

        }
        if (pendingAliens.size() > 0) {
            inCombat = true;
            game.getUnitsLayer().addObserver(this);
            attacker = pendingAliens.get(0);
            game.getHexLayer().centerOnTile(attacker.getHexPosition());
            pendingAliens.remove(0);
            attack(attacker);

        } else {
            // With nothing to attack, the same alert check as attackNext decides between ending
            // the turn and showing the next alert.
            if (game.getCardGrid().allCardsFlipped()) {
                game.endTurn();
            } else {
                game.getCardGrid().resetLayout(false);
                game.getCardGrid().flipRandomCard();
            }
        }
    }

}
