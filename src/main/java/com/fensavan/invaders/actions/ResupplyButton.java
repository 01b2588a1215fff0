/*
 * Handles resupply in two steps. A press only sets the game's resupplying flag and hides the
 * selection; applyResupply later finishes the action on a chosen hex. applyResupply clears the
 * out-of-ammo state of the marine on that hex, resets the selection flags and marks the selected
 * unit moved.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;

public class ResupplyButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {

    private Game game;

    public ResupplyButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupply")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyhighlight")));

        // Sizes are divided by the camera zoom; for example, at zoom 2 the iOS button is 15 high
        // and 105 wide.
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
                    // No die or target is chosen here; the flag stays set until applyResupply
                    // clears it.
                    game.setResupplying(true);
                    game.getHud().clearSelection();
                }
            }
        });
    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupply")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyhighlight")));
    }

    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyreversed")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyreversedhighlight")));
    }

    /**
     * Expects a marine in the marine map under the hex's key; that marine is looked up by the key
     * and its ammo is restored.
     */
    public void applyResupply(HexTile hexTile) {
        game.getUnitsLayer().getMarines().get(hexTile.getKey()).setOutOfAmmo(false);
        game.setResupplying(false);
        game.setChoosingAction(false);
        game.setSelectingUnit(true);
        game.setChoosingMoveDestination(false);
        // The unit marked moved is the selected unit, not necessarily the marine that was
        // resupplied, so resupplying another marine uses up the selected unit's action.
        game.getSelectedUnit().setMoved(true);
    }
}
