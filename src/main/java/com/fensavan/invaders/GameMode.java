/*
 * Kinds of game that can be started: two scenarios or the campaign.
 */
package com.fensavan.invaders;

public enum GameMode {
    SCENARIO_1,
    SCENARIO_2,
    CAMPAIGN
}
