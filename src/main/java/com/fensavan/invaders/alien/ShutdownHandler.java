/*
 * Puts aliens to sleep by the parity of their activation id once a shutdown card flip finishes,
 * and then ends the turn. shutdownEven and shutdownOdd follow the same pattern. For each alien,
 * they first wake it if an awake id-13 alien is within 3 hexes, and then make it dormant if its id
 * has the chosen parity. The shutdown sound plays only if some alien had a matching id.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;

public class ShutdownHandler implements Observer {
    private com.badlogic.gdx.audio.Sound shutdownSound;

    Game game;

    public ShutdownHandler(Game game) {
        this.game = game;
        shutdownSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienshutdown.mp3"));
        game.getCardFlip().addObserver(this);
    }

    public void shutdownEven() {
        boolean isAnyDown = false;
        for (GameUnit gameUnit : game.getUnitsLayer().getAliens().values()) {
            // The wake runs before the parity test, so it lasts only for aliens of the other
            // parity. A matching alien is set dormant straight after, even with an id-13 alien
            // next to it.
            for (GameUnit unit2 : game.getUnitsLayer().getAliens().values()) {
                float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(unit2.getHexPosition()), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()));
                if (unitsDistance <= 3 && unit2.getActivationId() == 13 && !unit2.isDormant()) {
                    gameUnit.setDormant(false);
                    break;
                }
            }
            // Even ids such as 2, 8 or 12 go dormant. isAnyDown turns true for any even id, even
            // on an alien that was already dormant.
            if (gameUnit.getActivationId() % 2 == 0) {
                gameUnit.setDormant(true);
                isAnyDown = true;
            }

        }
        if(isAnyDown){
            shutdownSound.play();
        }
        // The turn ends even when no alien was shut down.
        game.endTurn();

    }


    public void shutdownOdd() {
        boolean isAnyDown = false;
        for (GameUnit gameUnit : game.getUnitsLayer().getAliens().values()) {
            for (GameUnit unit2 : game.getUnitsLayer().getAliens().values()) {
                float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(unit2.getHexPosition()), game.getHexLayer().getTiles().get(gameUnit.getHexPosition()));
                if (unitsDistance <= 3 && unit2.getActivationId() == 13 && !unit2.isDormant()) {
                    gameUnit.setDormant(false);
                    break;
                }
            }
            // Odd ids such as 7 and 13 go dormant here, so the id-13 aliens that drive the wake
            // check are shut down as well.
            if (gameUnit.getActivationId() % 2 != 0) {
                gameUnit.setDormant(true);
                isAnyDown = true;
            }
        }
        if(isAnyDown){
            shutdownSound.play();
        }
        game.endTurn();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg == GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP) {
            shutdownEven();
        }
        if (arg == GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP) {
            shutdownOdd();
        }

    }
}
