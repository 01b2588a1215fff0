package com.fensavan.invaders.ai;

import com.badlogic.gdx.utils.Array;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Queue;
import java.util.Random;

/**
 * Checks to see if certain Trigger conditions are met by the alien player.
 */

public class AiTriggers {
    private Game game;

    public AiTriggers(Game se) {
        game = se;
    }

    /**
     * Draws one card at random from the trigger deck and tests only that card's condition. Unknown
     * card names return false, and a null name throws NullPointerException in the switch.
     */
    public boolean hasAlienWon() {
       Array deck = game.getSpawner().getCardTypes();
        // Random.nextInt throws IllegalArgumentException unless deck.size is positive.
        int card = new Random().nextInt(deck.size);
        String cardType = (String)deck.get(card);

        switch(cardType) {
            case "interdimensional":
                return checkInterdimensional();
            case "enslave":
                return checkEnslave();
            case "decapitate":
                return checkDecapitate();
            case "pillage":
                return checkPillage();
            case "possesssleeper":
                return checkPossessSleeper();
            case "summoning":
                return checkSummoning();
        }

        return false;
    }

    /**
     * True when some Monolith has a marine within 3 hexes. If any Overlord stands on a hex with a
     * positive label, the one on the highest label must also have a marine within 3 hexes.
     */
    public boolean checkInterdimensional() {
        boolean checkMel = false;
        for(GameUnit m : game.getUnitsLayer().getAliens().values()) {
            if(m.getUnitType().equals("Monolith")) {
                HexTile mHex = game.getHexLayer().getHexMap().get(m.getHexPosition());
                for(GameUnit ol : game.getUnitsLayer().getMarines().values()) {
                    float rng = HexUtils.hexDistance(mHex, game.getHexLayer().getHexMap().get(ol.getHexPosition()));
                    if(rng <= 3f) {
                        checkMel = true;
                        // Only the inner loop ends here; later Monoliths are still checked but
                        // cannot clear the flag.
                        break;
                    }
                }
            }
        }
        if(checkMel) { //if there is an Overlord, the highest ranked one must be in range too
            GameUnit warlord = null;
            int lowestLevel = 0;
            for(GameUnit a : game.getUnitsLayer().getAliens().values()) {
                if(a.getUnitType().equals("Overlord")) {
                    HexTile aHex = game.getHexLayer().getHexMap().get(a.getHexPosition());
                    // Hex labels must parse as integers or NumberFormatException is thrown.
                    // Starting from 0 with a strict comparison skips labels of 0 or below and
                    // keeps the first Overlord found on a tied label.
                    if(lowestLevel < Integer.parseInt(aHex.getLabel())) {
                        lowestLevel = Integer.parseInt(aHex.getLabel());
                        warlord = a;
                    }
                }
            }
            if(warlord != null) {
                HexTile wHex = game.getHexLayer().getHexMap().get(warlord.getHexPosition());
                // From here the Overlord's range alone decides the result.
                checkMel = false;
                for(GameUnit ol : game.getUnitsLayer().getMarines().values()) {
                    float rng = HexUtils.hexDistance(wHex, game.getHexLayer().getHexMap().get(ol.getHexPosition()));
                    if(rng <= 3f) {
                        checkMel = true;
                        break;
                    }
                }
            }
        }
        return checkMel;
    }

    /**
     * True when more than half the marines are stunned or paralyzed. For example, 3 of 5 gives 0.6
     * and passes, while 2 of 4 gives 0.5 and fails. With no marines, 0/0 is NaN and the result is
     * false.
     */
    public boolean checkEnslave() {
        float size = (float)game.getUnitsLayer().getMarines().size();
        float flagged = 0;
        for(GameUnit m : game.getUnitsLayer().getMarines().values()) {
            if(m.isMarineStunned() || m.isMarineParalyzed()) {
                ++flagged;
            }
        }
        float rate = flagged / size;
        if(rate > 0.5f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when no HQ unit remains among the marines, including when no marines remain.
     */
    public boolean checkDecapitate() {
        float hqs = 0;
        for(GameUnit m : game.getUnitsLayer().getMarines().values()) {
            if(m.getUnitType().equals("HQ")) {
                ++hqs;
            }
        }
        if(hqs == 0f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as checkDecapitate, applied to Logistics units.
     */
    public boolean checkPillage() {
        float ls = 0;
        for(GameUnit m : game.getUnitsLayer().getMarines().values()) {
            if(m.getUnitType().equals("Logistics")) {
                ++ls;
            }
        }
        if(ls == 0f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True as soon as any alien has a stunned or paralyzed marine on one of the hexes from
     * getHexesInRange for its hex.
     */
    public boolean checkPossessSleeper() {
        for(GameUnit c : game.getUnitsLayer().getAliens().values()) {
            boolean flag = false;
            HexTile cHex = game.getHexLayer().getHexMap().get(c.getHexPosition());
            Queue<HexTile> range = game.getHexLayer().getHexesInRange(cHex);

            while(!range.isEmpty()) {
                HexTile out = range.remove();
                // Marines are keyed by hex, so the tile's key finds the unit standing on it.
                if (game.getUnitsLayer().getMarines().containsKey(out.getKey()) && ((game.getUnitsLayer().getMarines().get(out.getKey())).isMarineParalyzed() || (game.getUnitsLayer().getMarines().get(out.getKey())).isMarineStunned())){
                    flag = true;
                    break;
                }
            }
            if(flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least 8 aliens are not dormant.
     */
    public boolean checkSummoning() {
        float prims = 0;
        for(GameUnit a : game.getUnitsLayer().getAliens().values()) {
            if(!a.isDormant()) {
                ++prims;
            }
        }
        if(prims >= 8f) {
            return true;
        } else {
            return false;
        }
    }
}
