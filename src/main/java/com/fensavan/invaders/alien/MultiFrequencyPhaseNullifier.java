/*
 * Drops a phase nullifier on a random hex once its card flip finishes, and paralyzes the marines
 * within range of that hex. The constructor subscribes to the card flip. update reacts only to
 * FINISHED_MFPN_CARDFLIP by calling activate, which picks the tile, marks the nullifier active,
 * starts its effect on that tile and then sweeps the marines. Nothing here ends the turn or flips
 * another card.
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

public class MultiFrequencyPhaseNullifier implements Observer {
    Game game;
    HexTile landingHex;

    public MultiFrequencyPhaseNullifier(Game game) {
        this.game = game;
        game.getCardFlip().addObserver(this);
    }

    public void activate() {
        Random random = new Random();
        // Three separate rolls of 1 to 6 are joined as text, so a label always has three digits
        // from 1 to 6. For example, rolls of 3, 5 and 2 give "352".
        String hexKey = "" + (random.nextInt(6) + 1) + (random.nextInt(6) + 1) + (random.nextInt(6) + 1);
        landingHex = game.getHexLayer().findTileByLabel(hexKey);
        game.setNullifierActive(true);
        int distance;
        game.getLogger().log("MultiFrequencyPhaseNullifier landingHex: " + hexKey);
        game.getPhaseNullifier().setHex(landingHex);
        game.getPhaseNullifier().start();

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
            // The range is inclusive, so at radius 4 a marine exactly 4 hexes away is caught.
            // Paralysis is set whatever the marine's current stun state.
            if (HexUtils.hexDistance(landingHex, game.getHexLayer().getTiles().get(gameUnit.getHexPosition())) <= distance) {
                gameUnit.setMarineParalyzed(true);
            }
        }
    }

    @Override
    public void update(Observable observable, Object arg) {

        if (arg == GameEvent.FINISHED_MFPN_CARDFLIP) {
            activate();
        }
    }
}
