/*
 * Paralyzes marines that stand near aliens once the terror card flip finishes, then either ends
 * the turn or flips another card. Every marine is checked against every alien: a Monolith reaches
 * 3 hexes, and any other alien reaches only 1 hex. Dormancy is never checked, so dormant aliens
 * count too.
 */
package com.fensavan.invaders.alien;

import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;

public class TerrorFromBeyond implements Observer {
    Game game;

    public TerrorFromBeyond(Game game) {
        this.game = game;
        game.getCardFlip().addObserver(this);
    }

    private void applyTerror() {
        for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
            for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
                // The unit type is matched by exact string, so any other spelling falls under the
                // 1-hex rule.
                if (alien.getUnitType().equals("Monolith")) {
                    float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(marine.getHexPosition()), game.getHexLayer().getTiles().get(alien.getHexPosition()));
                    if (unitsDistance <= 3) {
                        marine.setMarineParalyzed(true);
                    }
                } else {
                    float unitsDistance = HexUtils.hexDistance(game.getHexLayer().getTiles().get(marine.getHexPosition()), game.getHexLayer().getTiles().get(alien.getHexPosition()));
                    // Distance 1 means an adjacent hex. A marine two hexes from an ordinary alien
                    // is not affected.
                    if (unitsDistance <= 1) {
                        marine.setMarineParalyzed(true);
                    }
                }
            }
        }
        // While some cards are still face down, the grid is laid out again and a random card is
        // flipped, so the card sequence goes on instead of the turn ending.
        if (game.getCardGrid().allCardsFlipped()) {
            game.endTurn();
        } else {
            game.getCardGrid().resetLayout(false);
            game.getCardGrid().flipRandomCard();
        }

    }

    @Override
    public void update(Observable observable, Object arg) {

        if (arg == GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP) {
            applyTerror();
        }
    }
}
