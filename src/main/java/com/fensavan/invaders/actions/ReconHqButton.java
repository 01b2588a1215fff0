/*
 * Follows the same roll-then-resolve flow as the plain recon button, but for an HQ unit.
 * rollReconHq stores a die value, subscribes to the dice roller and raises awaitingRoll, and
 * update calls resolveReconHq once FINISHED_DIE_ROLL arrives. Any press closes the recon menu
 * before rolling. Resolving records success or failure, calls activateHq on the units layer after
 * either outcome, and then returns the game to unit selection.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * HQ variant of recon. It always gets +1 and removes unmoved units after resolving.
 */
public class ReconHqButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {

    private Game game;
    private boolean awaitingRoll = false;
    /**
     * Ranges from 1 to 7 after adjustment, because both the stun penalty and the HQ bonus are
     * applied after the raw value goes to the dice roller.
     */
    private int reconHqRoll;


    public ReconHqButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhq")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlighthq")));

        if (Gdx.app.getType().equals(com.badlogic.gdx.Application.ApplicationType.iOS)) {
            // As on the other action buttons, iOS gets a button one and a half times the desktop
            // size, and both sizes are scaled by one over the camera zoom.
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
                    game.setReconMenuOpen(false);
                    rollReconHq();
                    game.getHud().clearSelection();
                }
            }
        });
    }

    private void rollReconHq() {
        awaitingRoll = true;
        Random rand = new Random();
        game.getDiceRoller().configure(false, 0);
        reconHqRoll = rand.nextInt(6) + 1;
        game.getDiceRoller().addObserver(this);

        game.getDiceRoller().rollRedDice1(reconHqRoll);
        if (game.getSelectedUnit().isMarineStunned())  //check if marine is stunned
            reconHqRoll -= 1;

        // Example: a shown 3 gives 4 and succeeds, but if the HQ is stunned it stays at 3 and
        // fails.
        reconHqRoll += 1; //+1 for the HQ unit
    }


    private void resolveReconHq() {

        // Removing the observer first means a later roll from another button is not routed here.
        game.getDiceRoller().deleteObserver(this);

        // Uses the same threshold as plain recon, so with the +1 an unstunned HQ succeeds on a
        // shown 3 to 6.
        if (reconHqRoll > 3) {
            game.setReconSuccess(true);
            game.getCardFlip().setDealing(false);
            game.getHud().getReconBanner().showResult(true, false);
        } else {
            game.getHud().getReconBanner().showResult(false, false);
        }

        // activateHq runs whether or not the roll succeeded, and before the unit is marked moved.
        game.getUnitsLayer().activateHq();

        game.setChoosingAction(false);
        game.setSelectingUnit(true);
        game.setChoosingMoveDestination(false);
        game.getSelectedUnit().setMoved(true); //mark the unit as moved

        game.getHud().clearSelection();

    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhq")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlighthq")));
    }

    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversedhq")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversedhighlighthq")));
    }

    @Override
    public void update(Observable o, Object arg) {
        // awaitingRoll is cleared before resolving, so only the first FINISHED_DIE_ROLL after this
        // button's roll is acted on.
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveReconHq();
        }

    }
}
