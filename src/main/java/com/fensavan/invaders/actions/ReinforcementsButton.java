/*
 * Rolls one die for a reinforcements request and waits for the dice roller's FINISHED_DIE_ROLL
 * before deciding the outcome. rollDie stores the raw value and subscribes this button. update
 * clears awaitingRoll and calls resolveRoll, which applies the stun penalty and then either opens
 * unit selection for reinforcements or ends the action. Unlike the recon buttons, this one reads
 * the stun penalty when the roll resolves, not when it starts.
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
 * Action-bar button that rolls one die for reinforcements. The outcome is decided only when the
 * dice roller later sends FINISHED_DIE_ROLL.
 */
public class ReinforcementsButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {

    private Game game;
    /**
     * Holds the raw 1 to 6 until resolveRoll lowers it by 1 for a stunned marine.
     */
    private int rollResult;
    /**
     * Raised by rollDie and cleared by update, so finish events that arrive while no
     * reinforcements roll is pending are ignored.
     */
    private boolean awaitingRoll = false;

    public ReinforcementsButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcements")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcementshighlight")));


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
                    rollDie();  //start reinforcements roll
                    game.getHud().clearSelection();
                }
            }
        });
    }

    private void rollDie() {
        Random rand = new Random();
        rollResult = rand.nextInt(6) + 1;
        // Deleting before adding leaves exactly one registration of this button on the dice roller,
        // however many times it is pressed.
        game.getDiceRoller().deleteObserver(this);
        game.getDiceRoller().addObserver(this);

        game.getDiceRoller().rollRedDice1(rollResult);
        awaitingRoll = true;

    }

    private void resolveRoll() {
        //adjust rollResult
        if (game.getSelectedUnit().isMarineStunned()) {
            rollResult -= 1;
        }

        // Success needs 3 or more after the penalty: an unstunned marine succeeds on 3 to 6, a
        // stunned one on 4 to 6. For example, a stunned 3 becomes 2 and fails.
        if (rollResult >= 3) {
           // On success, the selection flags are left as they are and the unit is not marked moved
           // here; the flow continues in the unit selection panel.
           game.setReinforcementsActive(true);
          game.getHud().getUnitSelectionPanel().showUnitsForTarget("522");
        } else {
            game.setChoosingAction(false);
            game.setSelectingUnit(true);
            game.setChoosingMoveDestination(false);
            // A pending reinforcement request is consumed instead of the unit's move, so in that
            // case the selected unit is not marked moved.
            if (game.isReinforcementPending()) {
                game.setReinforcementPending(false);
            } else {
                game.getSelectedUnit().setMoved(true); //mark the unit as moved
            }
            // The request banner is shown only on this failure path.
            game.getHud().getReinforcementRequestBanner().animate(); //show the reinforcement request banner
        }
    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcements")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcementshighlight")));
    }
    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcementsreversed")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reinforcementsreversedhighlight")));
    }


    /*
        Observer methods below here
    */

    @Override
    public void update(Observable o, Object arg) {
        // The event is compared by reference with GameEvent.FINISHED_DIE_ROLL, and clearing
        // awaitingRoll first means each roll resolves once.
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveRoll();
        }

    }
}
