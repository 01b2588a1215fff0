/*
 * Decides whether the alien side has met a win condition by drawing one objective card type at
 * random from the game's objective cards and running the check that matches it. Each check reads
 * the aliens and marines maps from the units layer, and looks up hex tiles by a unit's hex
 * position where distance or adjacency matters. A new card is drawn on every call, so two calls on
 * an unchanged board can give different answers. A card type that no case matches yields false.
 */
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

    public AiTriggers(Game game) {
        this.game = game;
    }

    public boolean hasAlienWon() {
       // The deck is a raw Array, so each element is cast to String below; an element of any other
       // type would throw ClassCastException.
       Array deck = game.getObjectiveCards().getCardTypes();
        // Random.nextInt throws IllegalArgumentException unless deck.size is positive.
        int index = new Random().nextInt(deck.size);
        String cardType = (String)deck.get(index);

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
     * True when some Monolith is within 3 hexes of a marine, unless an Overlord exists; in that
     * case only the Overlord on the highest-labelled hex counts. Example: a Monolith 2 hexes from
     * a marine sets the flag, and Overlords on hexes labelled 5 and 9 hand the decision to the one
     * on 9, which then needs its own marine within 3.
     */
    public boolean checkInterdimensional() {
        boolean inRange = false;
        for(GameUnit m : game.getUnitsLayer().getAliens().values()) {
            if(m.getUnitType().equals("Monolith")) {
                HexTile mHex = game.getHexLayer().getTiles().get(m.getHexPosition());
                for(GameUnit marine : game.getUnitsLayer().getMarines().values()) {
                    float distance = HexUtils.hexDistance(mHex, game.getHexLayer().getTiles().get(marine.getHexPosition()));
                    if(distance <= 3f) {
                        inRange = true;
                        // The break leaves only the marine loop; later Monoliths are still
                        // scanned, but the flag cannot go back to false there.
                        break;
                    }
                }
            }
        }
        if(inRange) { //if there is an Overlord, the highest ranked one must be in range too
            GameUnit overlord = null;
            // Starting at 0 with a strict comparison means an Overlord on a hex labelled 0 or
            // below is never picked, and ties keep the first Overlord met. A label that is not
            // numeric makes parseInt throw.
            int highestLabel = 0;
            for(GameUnit a : game.getUnitsLayer().getAliens().values()) {
                if(a.getUnitType().equals("Overlord")) {
                    HexTile aHex = game.getHexLayer().getTiles().get(a.getHexPosition());
                    if(highestLabel < Integer.parseInt(aHex.getLabel())) {
                        highestLabel = Integer.parseInt(aHex.getLabel());
                        overlord = a;
                    }
                }
            }
            if(overlord != null) {
                HexTile overlordHex = game.getHexLayer().getTiles().get(overlord.getHexPosition());
                // The Overlord result replaces the Monolith result rather than adding to it.
                inRange = false;
                for(GameUnit marine : game.getUnitsLayer().getMarines().values()) {
                    float distance = HexUtils.hexDistance(overlordHex, game.getHexLayer().getTiles().get(marine.getHexPosition()));
                    if(distance <= 3f) {
                        inRange = true;
                        break;
                    }
                }
            }
        }
        return inRange;
    }

    /**
     * Wins when more than half the marines are stunned or paralyzed: 3 of 5 gives 0.6 and true, 2
     * of 4 gives 0.5 and false. With no marines the float division gives NaN, and NaN > 0.5f is
     * false.
     */
    public boolean checkEnslave() {
        float size = game.getUnitsLayer().getMarines().size();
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
     * True once no marine of type HQ is left, which includes the case where no marines remain at
     * all.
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
     * Same rule as checkDecapitate, counting Logistics units instead.
     */
    public boolean checkPillage() {
        float logistics = 0;
        for(GameUnit m : game.getUnitsLayer().getMarines().values()) {
            if(m.getUnitType().equals("Logistics")) {
                ++logistics;
            }
        }
        if(logistics == 0f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True as soon as any alien has a stunned or paralyzed marine on one of the hexes from
     * getNeighbors for its hex.
     */
    public boolean checkPossessSleeper() {
        for(GameUnit alien : game.getUnitsLayer().getAliens().values()) {
            boolean found = false;
            HexTile alienHex = game.getHexLayer().getTiles().get(alien.getHexPosition());
            // The queue is drained by remove as each neighbor is tested.
            Queue<HexTile> neighbors = game.getHexLayer().getNeighbors(alienHex);

            while(!neighbors.isEmpty()) {
                HexTile hex = neighbors.remove();
                // The marines map is keyed by hex key, so containsKey guards the two get calls
                // against a missing entry.
                if (game.getUnitsLayer().getMarines().containsKey(hex.getKey()) && ((game.getUnitsLayer().getMarines().get(hex.getKey())).isMarineParalyzed() || (game.getUnitsLayer().getMarines().get(hex.getKey())).isMarineStunned())){
                    found = true;
                    break;
                }
            }
            if(found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every alien that is not dormant; eight or more active aliens meet the condition.
     */
    public boolean checkSummoning() {
        float active = 0;
        for(GameUnit a : game.getUnitsLayer().getAliens().values()) {
            if(!a.isDormant()) {
                ++active;
            }
        }
        if(active >= 8f) {
            return true;
        } else {
            return false;
        }
    }
}
