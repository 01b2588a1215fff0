/*
 * Rolls a recon die for the selected marine when pressed and decides the result once the shared
 * dice roller reports FINISHED_DIE_ROLL. rollRecon stores the roll, subscribes this button and
 * raises awaitingRoll. update then passes control to resolveRecon, which unsubscribes, records
 * success through the game and the banner, and returns the game to unit selection. The click
 * handler may open the recon menu instead of rolling; a later press while the menu is open closes
 * it and rolls.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Recon action. It rolls a die, and success needs 4 or more after the stun penalty. Success also
 * resets the card flip's pair deal.
 */
public class ReconButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {

    private Game game;
    /**
     * Guards update so that only a notification following this button's own roll is resolved.
     */
    private boolean awaitingRoll = false;
    /**
     * Ranges from 1 to 6 as rolled, or 0 to 5 for a stunned marine after the penalty.
     */
    private int reconRoll;


    public ReconButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("recon")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlight")));

        if (Gdx.app.getType().equals(com.badlogic.gdx.Application.ApplicationType.iOS)) {
            setHeight(30 / game.getCamera().zoom);
            setWidth(210 / game.getCamera().zoom);
        } else {
            setHeight(21 / game.getCamera().zoom);
            setWidth(140 / game.getCamera().zoom);
        }

        //set up events on the button
        addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // With the menu already open, the press always rolls, whatever the reveal
                    // state or scenario, and the menu is closed first.
                    if (game.isReconMenuOpen()) {
                        game.setReconMenuOpen(false);
                        rollRecon();
                        game.getHud().clearSelection();
                    }
                    //skip the roll when all alien ADMs are known, or on scenario 2 with no home world number yet
                    else if (game.getUnitsLayer().isAllRevealed() || (game.getScenario().equals(GameMode
                            .SCENARIO_2) && game.getHomeWorldNumber() == 0)) {
                        game.getHud().clearSelection();
                        // The actions are shown again for the same unit with the menu flag set, so
                        // this press rolls nothing and does not mark the unit moved.
                        game.setReconMenuOpen(true);

                        game.getHud().showActions(game.getSelectedUnit());
                    }
                    else {
                        rollRecon();
                        game.getHud().clearSelection();
                    }
                }
            }
        });
    }

    private void rollRecon() {
        awaitingRoll = true;
        Random rand = new Random();
        game.getDiceRoller().configure(false, 0);
        // nextInt(6) + 1 gives a value from 1 to 6, and a new Random is created on each press.
        reconRoll = rand.nextInt(6) + 1;
        game.getDiceRoller().addObserver(this);

        game.getDiceRoller().rollRedDice1(reconRoll);
        // The penalty is applied after rollRedDice1, so the die shows the unpenalised value. For
        // example, a displayed 4 from a stunned marine becomes 3 and fails.
        if (game.getSelectedUnit().isMarineStunned())
            reconRoll -= 1;
    }


    private void resolveRecon() {

        // Unsubscribing here stops later die rolls made by other buttons from reaching this
        // button.
        game.getDiceRoller().deleteObserver(this);

        // Success needs at least 4: an unstunned marine succeeds on a shown 4 to 6, a stunned one
        // only on 5 or 6.
        if (reconRoll > 3) {
            game.setReconSuccess(true);
            game.getCardFlip().setDealing(false);
            game.getHud().getReconBanner().showResult(true, false);
        } else {
            game.getHud().getReconBanner().showResult(false, false);
        }

        // Reached after both outcomes, so a failed recon still ends the unit's action.
        game.setChoosingAction(false);
        game.setSelectingUnit(true);
        game.setChoosingMoveDestination(false);
        game.getSelectedUnit().setMoved(true); //mark the unit as moved

        game.getHud().clearSelection();

    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("recon")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlight")));
    }

    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversed")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversedhighlight")));
    }

    @Override
    public void update(Observable o, Object arg) {
        // The event is compared by reference, and awaitingRoll is cleared first, so one roll is
        // resolved only once.
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveRecon();
        }

    }
}
