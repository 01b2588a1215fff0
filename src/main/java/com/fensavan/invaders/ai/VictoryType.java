package com.fensavan.invaders.ai;

/**
 * Victory Types earned by the Marine Player
 */
public enum VictoryType {
    /**
     * Instant checks return only INSTANT_VICTORY or NONE; level checks return the others.
     */
    INSTANT_VICTORY,
    ALIEN_VICTORY,
    DECISIVE_VICTORY,
    MAJOR_VICTORY,
    AVERAGE_VICTORY,
    MINOR_VICTORY,
    MINOR_DEFEAT,
    NONE;
}
