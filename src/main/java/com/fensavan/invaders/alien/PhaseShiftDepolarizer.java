/*
 * Drops a phase shift depolarizer on a random hex once its card flip finishes, and stuns the
 * marines within range that are not already paralyzed. The constructor subscribes to card flips,
 * and update waits for FINISHED_PSD_CARDFLIP. activate then picks the tile, marks the depolarizer
 * active, starts its effect there and sweeps the marines. Turn handling is left to other code.
 */
package com.fensavan.invaders.alien;

import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class PhaseShiftDepolarizer implements Observer {
    private Game game;
    private HexTile landingHex;

    public PhaseShiftDepolarizer(Game game) {
        this.game = game;
        game.getCardFlip().addObserver(this);
    }

    public void activate() {
        Random random = new Random();
        // The label is built from three die rolls of 1 to 6, so rolls of 4, 1 and 6 give "416".
        String hexKey = "" + (random.nextInt(6) + 1) + (random.nextInt(6) + 1) + (random.nextInt(6) + 1);
        landingHex = game.getHexLayer().findTileByLabel(hexKey);
        game.setDepolarizerActive(true);
        int distance;
        game.getLogger().log("phaseshiftdepolorizer landingHex: " + hexKey);
        game.getDepolarizer().setHex(landingHex);
        game.getDepolarizer().start();
        // The radius is 6 hexes once a Monolith has landed and 4 otherwise. The effect radius is set
        // to the same value.
        if(game.isMonolithLanded()){
            distance = 6;
            game.setEffectRadius(6);
        } else{
            distance = 4;
            game.setEffectRadius(4);
        }
        for (GameUnit gameUnit : game.getUnitsLayer().getMarines().values()) {
            if (HexUtils.hexDistance(landingHex, game.getHexLayer().getTiles().get(gameUnit.getHexPosition())) <= distance) {
                // This check keeps a paralyzed marine from also being flagged stunned. A marine
                // that is already stunned is simply set stunned again, so a later hit in combat
                // can still turn it paralyzed.
                if(!gameUnit.isMarineParalyzed()){
                    gameUnit.setMarineStunned(true);
                }
            }
        }

    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg == GameEvent.FINISHED_PSD_CARDFLIP) {
            activate();
        }

    }
}
