/*
 * Carries the marine force into the next scenario. Exited units become the reinforcements, the
 * alien force is reloaded from aliens/aliens.xml and deployed again, and some aliens are then
 * removed at random. Marines that are not paralyzed go onto five fixed hexes, and any left over go
 * to the marine pool. The exited units are tallied before their map is cleared. The combat-unit
 * count sets how many aliens are removed, and the logistics count sets how many of the first two
 * placed survivors get their ammunition back.
 */
package com.fensavan.invaders.ai;

import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Resets the alien units, sets the surviving marine units in their correct rows,
 * and places any remaining units in the reserve space.
 */
public class ScenarioReset {
    private Game game;

    public ScenarioReset(Game game) {
        this.game = game;
    }

    public void resetScenario() {
        int combatUnits = 0;
        int logistics = 0;
        int scouts = 0;

        // Scout, Logistics and combat units are tallied separately; other types such as HQ are
        // only carried into reinforcements.
        for(GameUnit e : game.getUnitsLayer().getExitedUnits().values()) {
            if(e.getUnitType().equals("Scout")) {
                ++scouts;
            } else if(e.getUnitType().equals("Logistics")) {
                ++logistics;
            } else if(e.getUnitType().equals("HeavyWeapons") ||
                    e.getUnitType().equals("MarineSquad") ||
                    e.getUnitType().equals("SpecialOps")){
                ++combatUnits;
            }
        }

        // One Scout and several Scouts set different game flags; zero Scouts sets neither.
        if(scouts == 1) {
            game.setOneScoutExtracted(true);
        } else if(scouts > 1){
            game.setSeveralScoutsExtracted(true);
        }

        Map<Integer, GameUnit> extracts = game.getUnitsLayer().getExitedUnits();

        // Reinforcements are emptied first, so afterwards they hold only this round's extracted
        // units, keyed by id, with ammo and stun cleared and turn appearance reset to 0.
        game.getUnitsLayer().getReinforcements().clear();
        for(GameUnit e: extracts.values()) {
            e.setOutOfAmmo(false);
            e.setMarineStunned(false);
            e.setTurnAppearance(0);
            game.getUnitsLayer().getReinforcements().put(e.getId(), e);
        }
        game.getUnitsLayer().getExitedUnits().clear();
        // Loading and deployment come before the random removal, so the removals act on the new
        // deployment.
        game.getUnitsLayer().loadAlienUnitsFromXml("aliens/aliens.xml");
        game.getUnitsLayer().deployScenario2Aliens();

        Random rand = new Random();
        //randomly kill a few aliens for variation
        while(combatUnits > 0) {
            // Each extracted combat unit removes one random alien. Example: 2 combat units remove
            // two aliens, and the occupied-by-alien flag is cleared on each of their tiles.
            int index = rand.nextInt(game.getUnitsLayer().getAliens().size());
            // Keys are rebuilt on each pass because the previous removal changed the map. If
            // aliens run out while combatUnits is still positive, nextInt(0) throws.
            Object[] keys = game.getUnitsLayer().getAliens().keySet().toArray();
            GameUnit alien = game.getUnitsLayer().getAliens().get(keys[index]);
            HexTile tile = game.getHexLayer().getTiles().get(alien.getHexPosition());
            tile.setOccupiedByAlien(false);
            game.getUnitsLayer().getAliens().remove(keys[index]);
            --combatUnits;

        }

        //get the marine units that are left and stagger them back in the top rows
        Map<String, GameUnit> survivors = new HashMap<String, GameUnit>();
        for(GameUnit m : game.getUnitsLayer().getMarines().values()) {
            if(!m.isMarineParalyzed()) {  //paralyzed marines are left behind
                // Survivors are keyed by their old hex position, before any of them is moved.
                survivors.put(m.getHexPosition(), m);
            }
        }

        // The marines map is keyed by hex position, so it is cleared and refilled under the new
        // positions.
        game.getUnitsLayer().getMarines().clear();

        // The five slots are filled in the order 4,8; 4,10; 5,12; 6,3; 9,3. Survivors come from a
        // HashMap, so which unit lands on which hex is not fixed.
        boolean free9x3 = true;
        boolean free6x3 = true;
        boolean free5x12 = true;
        boolean free4x8 = true;
        boolean free4x10 = true;

        for(GameUnit a : survivors.values()) {
            a.setMarineStunned(false);
            // Every placed survivor starts out of ammo. Only the units on 4,8 and 4,10 can take a
            // logistics point back: with logistics 1, the unit on 4,8 is armed and the unit on
            // 4,10 is not.
            a.setOutOfAmmo(true);
            if (free4x8) {
                a.setHexPosition("4,8");
                a.setPosition(HexUtils.parseHexPosition(a.getHexPosition(), game.getCamera()));
                game.getHexLayer().getTiles().get("4,8").setOccupiedByMarine(true);
                if(logistics > 0) {
                    --logistics;
                    a.setOutOfAmmo(false);
                }
                game.getUnitsLayer().getMarines().put(a.getHexPosition(), a);
                free4x8 = false;
            } else if (free4x10) {
                a.setHexPosition("4,10");
                a.setPosition(HexUtils.parseHexPosition(a.getHexPosition(), game.getCamera()));
                game.getHexLayer().getTiles().get("4,10").setOccupiedByMarine(true);
                if(logistics > 0) {
                    --logistics;
                    a.setOutOfAmmo(false);
                }
                game.getUnitsLayer().getMarines().put(a.getHexPosition(), a);
                free4x10 = false;
            } else if (free5x12) {
                a.setHexPosition("5,12");
                a.setPosition(HexUtils.parseHexPosition(a.getHexPosition(), game.getCamera()));
                game.getHexLayer().getTiles().get("5,12").setOccupiedByMarine(true);
                game.getUnitsLayer().getMarines().put(a.getHexPosition(), a);
                free5x12 = false;
            } else if (free6x3) {
                a.setHexPosition("6,3");
                a.setPosition(HexUtils.parseHexPosition(a.getHexPosition(), game.getCamera()));
                game.getHexLayer().getTiles().get("6,3").setOccupiedByMarine(true);
                game.getUnitsLayer().getMarines().put(a.getHexPosition(), a);
                free6x3 = false;
            } else if (free9x3){
                a.setHexPosition("9,3");
                a.setPosition(HexUtils.parseHexPosition(a.getHexPosition(), game.getCamera()));
                game.getHexLayer().getTiles().get("9,3").setOccupiedByMarine(true);
                game.getUnitsLayer().getMarines().put(a.getHexPosition(), a);
                free9x3 = false;
            } else {
                //no starting hex left: the unit goes to the reserve
                //with its statuses cleared
                a.setHexPosition("0,0");
                // Units sent to the reserve get their ammo back, overriding the out-of-ammo set
                // above. They are not put in the marines map and mark no tile.
                a.setOutOfAmmo(false);
                a.setMarineStunned(false);
                game.getUnitsLayer().getMarinePool().put(a.getId(), a);
            }
        }

    }
}
