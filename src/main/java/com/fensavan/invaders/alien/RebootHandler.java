/*
 * Tries to wake dormant aliens once the reboot card flip finishes, and then always ends the turn.
 * A dormant alien wakes on a die roll, or when an awake alien with activation id 7 is within 3
 * hexes, or when an awake alien with id 13 exists anywhere. The wake sound plays if at least one
 * alien woke, and the no-activity banner shows otherwise.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class RebootHandler implements Observer {
    private com.badlogic.gdx.audio.Sound wakeSound;

    Game game;

    public RebootHandler(Game game) {
        this.game = game;
        // The sound is loaded once here and reused on every reboot.
        wakeSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienwakeup.mp3"));
        game.getCardFlip().addObserver(this);
    }

    public void wakeAliens() {
        boolean didAnyWake = false;
        for (GameUnit gameUnit : game.getUnitsLayer().getAliens().values()) {
            Random random = new Random();
            if (gameUnit.isDormant()) {
                // A die of 1 to 6 must exceed 2, so rolls of 3, 4, 5 or 6 wake the unit: four
                // chances in six.
                if (random.nextInt(6) + 1 > 2) {
                    gameUnit.setDormant(false);
                    didAnyWake = true;
                }
                // The neighbour scan runs even when the roll already woke the unit, so it can only
                // repeat the wake. The unit itself never matches here, because it is still dormant
                // when the scan starts.
                for (GameUnit unit2 : game.getUnitsLayer().getAliens().values()) {
                    float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(unit2.getHexPosition()), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()));
                    if (unitsDistance <= 3 && unit2.getActivationId() == 7 && !unit2.isDormant()) {
                        gameUnit.setDormant(false);
                        didAnyWake = true;
                        break;
                    } else if (unit2.getActivationId() == 13 && !unit2.isDormant()) {
                        gameUnit.setDormant(false);
                        didAnyWake = true;
                        break;
                    }
                }
            }

        }
        if(!didAnyWake){
            game.getHud().getNoAlienActivityBanner().animate();
        } else {
            wakeSound.play();
        }

        game.endTurn();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg == GameEvent.FINISHED_REBOOT_CARDFLIP) {
            wakeAliens();
        }
    }
}
