/*
 * Rolls a six-sided rally die for the selected marine, shows the raw value through the shared dice
 * roller, and resolves it only after the roller notifies this button. rollRally stores the roll,
 * registers as an observer and raises awaitingRoll. It then adjusts the stored roll for units in
 * the neighbouring hexes. update later hands the adjusted value to resolveRally, which changes the
 * unit's stun or paralysis state and returns the game to unit selection. The die therefore shows
 * the unadjusted value while the outcome uses the adjusted one.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

/**
 * Button that rolls a rally die. The adjusted roll is resolved when the dice roller reports
 * FINISHED_DIE_ROLL.
 */
public class RallyButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {

    private Game game;
    /**
     * Holds the raw 1 to 6 from rollRally, then is shifted by the neighbour modifiers, so the
     * value resolveRally reads ranges from 0 to 9.
     */
    private int rallyRoll;
    /**
     * Set by rollRally and cleared by update, so a FINISHED_DIE_ROLL that arrives when no rally
     * roll is pending is ignored.
     */
    private boolean awaitingRoll;

    public RallyButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rally")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rallyhighlight")));

        // Sizes are divided by the camera zoom; for example, at zoom 0.5 the non-iOS button
        // becomes 42 high and 280 wide.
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
                    rollRally();
                    game.getHud().clearSelection();
                }
            }
        });
    }

    private void resolveRally() {

        // Success needs an adjusted roll of 5 or more. A stunned marine is cleared, while a
        // paralyzed one only steps down to stunned. For example, a 3 with logistics nearby becomes
        // 5 and succeeds; with an active alien also nearby it becomes 4 and fails.
        if (rallyRoll > 4) {
            // On success, a marine that is neither stunned nor paralyzed is left unchanged.
            if (game.getSelectedUnit().isMarineStunned())
                game.getSelectedUnit().setMarineStunned(false);
            else if (game.getSelectedUnit().isMarineParalyzed()) {
                game.getSelectedUnit().setMarineParalyzed(false);
                game.getSelectedUnit().setMarineStunned(true);
            }
        } else {
            game.getHud().getRallyFailedBanner().animate();
        }

        // These flags are reset after both success and failure, and the unit is marked moved
        // either way, so a failed rally still uses up the unit's action.
        game.setChoosingTarget(false);
        game.setChoosingAction(false);
        game.setSelectingUnit(true);
        game.setChoosingMoveDestination(false);
        game.getSelectedUnit().setMoved(true); //mark the unit as moved

        game.getHud().clearSelection();

    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rally")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rallyhighlight")));
    }

    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rallyreversed")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rallyreversedhighlight")));
    }

    public void rollRally() {
        Random rand = new Random();
        rallyRoll = rand.nextInt(6) + 1;
        game.getDiceRoller().addObserver(this);
        game.getDiceRoller().configure(false, 0);
        game.getDiceRoller().rollRedDice1(rallyRoll);
        awaitingRoll = true;

        //search the surrounding hexes for a logistics unit, HQ unit, or active aliens
        Queue<HexTile> surroundingHexes = game.getHexLayer().getNeighbors(game
                .getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));


        // Each flag is a boolean, so a modifier counts once however many qualifying units surround
        // the hex; two adjacent Logistics units still add only 2.
        boolean activeAlienFound = false, logisticsFound = false, hqFound = false;

        while (!surroundingHexes.isEmpty()) {
            // Every queued neighbour is checked by its key against both the marine map and the
            // alien map; paralyzed marines and dormant aliens give no modifier.
            HexTile nextHex = surroundingHexes.remove();
            //check for HQ unit
            if (game.getUnitsLayer().getMarines().containsKey(nextHex.getKey())
                    && game.getUnitsLayer().getMarines().get(nextHex.getKey()).getUnitType().equals("HQ")
                    && !game.getUnitsLayer().getMarines().get(nextHex.getKey()).isMarineParalyzed()) {
                hqFound = true;
            }
            //check for logistics unit
            if (game.getUnitsLayer().getMarines().containsKey(nextHex.getKey())
                    && game.getUnitsLayer().getMarines().get(nextHex.getKey()).getUnitType().equals("Logistics")
                    && !game.getUnitsLayer().getMarines().get(nextHex.getKey()).isMarineParalyzed()) {
                logisticsFound = true;
            }
            //check for active aliens
            if (game.getUnitsLayer().getAliens().containsKey(nextHex.getKey())
                    && !game.getUnitsLayer().getAliens().get(nextHex.getKey()).isDormant()) {
                activeAlienFound = true;
            }
        }

        //adjust roll for the nearby units
        if (hqFound) rallyRoll += 1;
        // The modifiers are applied after rollRedDice1 has already received the raw value, so they
        // change the outcome but not the displayed die; for example, a shown 6 with HQ and
        // Logistics adjacent is stored as 9.
        if (logisticsFound) rallyRoll += 2;
        if (activeAlienFound) rallyRoll -= 1;

    }

    @Override
    public void update(Observable o, Object arg) {
        // The event is compared by reference with GameEvent.FINISHED_DIE_ROLL, and awaitingRoll is
        // cleared before resolving, so a repeated notification does not resolve the same roll
        // twice.
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveRally();
        }

    }
}
