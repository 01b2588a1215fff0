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
 * Button that rolls a rally die. The adjusted roll is resolved when the map layer reports
 * FINISHED_DIE_ROLL.
 */
public class RallyButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {

    private Game game;
    private int rallyRoll;
    private boolean awaitingRoll;

    public RallyButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rally")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("rallyhighlight")));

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
                    game.getHudUI().clearSelection();
                }
            }
        });
    }

    private void resolveRally() {

        // Success needs an adjusted roll of 5 or more. A stunned marine is cleared, while a
        // paralyzed one only steps down to stunned. For example, a 3 with logistics nearby becomes
        // 5 and succeeds; with an active station also nearby it becomes 4 and fails.
        if (rallyRoll > 4) {
            if (game.getSelectedUnit().isMarineStunned())
                game.getSelectedUnit().setMarineStunned(false);
            else if (game.getSelectedUnit().isMarineParalyzed()) {
                game.getSelectedUnit().setMarineParalyzed(false);
                game.getSelectedUnit().setMarineStunned(true);
            }
        } else {
            game.getHudUI().getRallyFailedBanner().animate();
        }

        // Success and failure both end the action and mark the unit moved.
        game.setRallying(false);
        game.setChoosingAction(false);
        game.setActionComplete(true);
        game.setActionInProgress(false);
        game.getSelectedUnit().setMoved(true); //mark the unit as moved

        game.getHudUI().clearSelection();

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
        // Observable ignores repeat registrations of the same observer, so repeated rallies keep
        // one registration.
        game.getMapLayer().addObserver(this);
        game.getMapLayer().configure(false, 0);
        game.getMapLayer().rollRedDice1(rallyRoll);
        awaitingRoll = true;

        //search the surrounding hexes for a logistics unit, HQ unit, or active stations
        Queue<HexTile> frontier = game.getHexLayer().getSurroundingHexes(game
                .getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));


        boolean activeStationFound = false, logisticsFound = false, hqFound = false;

        while (!frontier.isEmpty()) {
            HexTile nextHex = frontier.remove();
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
            //check for active stations
            if (game.getUnitsLayer().getStations().containsKey(nextHex.getKey())
                    && !game.getUnitsLayer().getStations().get(nextHex.getKey()).isDormant()) {
                activeStationFound = true;
            }
        }

        //adjust roll for the nearby units
        if (hqFound) rallyRoll += 1;
        if (logisticsFound) rallyRoll += 2;
        if (activeStationFound) rallyRoll -= 1;

    }

    @Override
    public void update(Observable o, Object arg) {
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveRally();
        }

    }
}
