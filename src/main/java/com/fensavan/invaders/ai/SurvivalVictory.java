package com.fensavan.invaders.ai;

import com.fensavan.invaders.Game;
import com.fensavan.invaders.units.GameUnit;

/**
 * Victory condition for survival scenarios.
 * If the marine player extracts at least three Scout, HQ, Marine Squad or Special Ops units,
 * then an instant victory condition is met.
 */

public class SurvivalVictory {

    private Game game;

    public SurvivalVictory(Game game) {
        this.game = game;
    }

    /**
     * Counts extracted Scout, HQ, MarineSquad and SpecialOps units; HeavyWeapons and Logistics do
     * not score. Three or more gives an instant victory.
     */
    public VictoryType getVictoryType() {
        int score = 0;
        for(GameUnit u : game.getUnitsLayer().getExitedUnits().values()) {
            score = u.getUnitType().equals("Scout") ||
                    u.getUnitType().equals("HQ") ||
                    u.getUnitType().equals("MarineSquad") ||
                    u.getUnitType().equals("SpecialOps") ? score+1 : score;
        }
        return score >= 3 ? VictoryType.INSTANT_VICTORY : VictoryType.NONE;
    }

    /**
     * Checks to see how many key units the marine player has extracted
     * and whether the aliens still hold hex 4,7.
     *
     * @return the level of victory the Marine Player has so far.
     */
    public VictoryType checkVictoryLevel() {
        if(game.getAiTriggers().hasAlienWon()) {
            return VictoryType.ALIEN_VICTORY;
        } else {
            int score = 0;
            for(GameUnit u : game.getUnitsLayer().getExitedUnits().values()) {
                score = u.getUnitType().equals("Scout") ||
                        u.getUnitType().equals("HQ") ||
                        u.getUnitType().equals("MarineSquad") ||
                        u.getUnitType().equals("SpecialOps") ? score+1 : score;
            }

            // Extraction outranks holding ground: any score of 1 or more is decided before the hex
            // check. A score of 3 gives DECISIVE_VICTORY here, since the instant result comes only
            // from getVictoryType.
            if(score >= 2) {
                return VictoryType.DECISIVE_VICTORY;
            } else if(score >= 1) {
                return VictoryType.MAJOR_VICTORY;
            } else if(game.getUnitsLayer().getKilledAliens().size() >= 12 && !game.getUnitsLayer().getAliens().containsKey("4,7")) {
                return VictoryType.AVERAGE_VICTORY;
            } else if(!game.getUnitsLayer().getAliens().containsKey("4,7")){
                return VictoryType.MINOR_VICTORY;
            } else {
                return VictoryType.MINOR_DEFEAT;
            }
        }
    }
}
