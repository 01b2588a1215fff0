package com.fensavan.invaders.ai;

import com.fensavan.invaders.Game;
import com.fensavan.invaders.units.GameUnit;

/**
 * Victory level for all Logistics-based scenarios:
 * Extracted Logistics units raise the level of victory the Marine player earns.
 * Instant Victory is earned with two Logistics units, one HQ and one combat unit extracted.
 */

public class LogisticsVictory {
    private Game game;

    public LogisticsVictory(Game game) {
        this.game = game;
    }

    /**
     * Checks to see if two logistics units, an HQ and a combat unit have made it out (instant victory condition).
     * @return {@code VictoryType.NONE} if conditions not met, else {@code VictoryType.INSTANT_VICTORY}
     */
    public VictoryType getVictoryType() {
        int logisticsSupply = 0;
        int hqs = 0;
        // Only HeavyWeapons, MarineSquad and SpecialOps count as combat units; Scouts and other
        // types add nothing here.
        int combatUnits = 0;

        for(GameUnit s : game.getUnitsLayer().getExitedUnits().values()) {
            if(s.getUnitType().equals("Logistics")) {
                ++logisticsSupply;
            } else if(s.getUnitType().equals("HQ")) {
                ++hqs;
            } else if(s.getUnitType().equals("HeavyWeapons") || s.getUnitType().equals("MarineSquad") || s.getUnitType().equals("SpecialOps")) {
                ++combatUnits;
            }
        }
        if(logisticsSupply >= 2 && hqs >= 1 && combatUnits >= 1) {
            return VictoryType.INSTANT_VICTORY;
        } else {
            return VictoryType.NONE;
        }
    }
    /**
     * Checks to see how many logistics units the Marine player has extracted.
     * @return the level of victory the Marine Player currently has
     */
    public VictoryType checkVictoryLevel() {
        // An alien win overrides anything the marines have extracted.
        if(game.getAiTriggers().hasAlienWon()) {
            return VictoryType.ALIEN_VICTORY;
        } else {
            int logisticsSupply = 0;
            for(GameUnit s : game.getUnitsLayer().getExitedUnits().values()) {
                logisticsSupply = s.getUnitType().equals("Logistics") ? logisticsSupply+1 : logisticsSupply;
            }
            // The branches run from most to least demanding, so their order matters. With 1
            // Logistics extracted, 12 eliminated gives MAJOR_VICTORY and 11 gives AVERAGE_VICTORY.
            // With none extracted, 12 eliminated still gives MINOR_VICTORY.
            if(logisticsSupply >= 2 && game.getUnitsLayer().getKilledAliens().size() >= 12) {
                return VictoryType.DECISIVE_VICTORY;
            } else if(logisticsSupply >= 1 && game.getUnitsLayer().getKilledAliens().size() >= 12) {
                return VictoryType.MAJOR_VICTORY;
            } else if(logisticsSupply >= 1) {
                return VictoryType.AVERAGE_VICTORY;
            } else if(game.getUnitsLayer().getKilledAliens().size() >= 12) {
                return VictoryType.MINOR_VICTORY;
            } else {
                return VictoryType.MINOR_DEFEAT;
            }
        }
    }
}
