/*
 * Adds a hidden image of the "selecttarget" sprite to a supplied stage, roughly centred for the
 * camera zoom. Each animate call shows it and fades it out. game and stage are stored in the
 * constructor before build uses them. animate resets opacity, shows the image, and queues a
 * three-second fade that ends in a hide.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class SelectTargetBanner {
    private Image banner;
    private Game game;
    private Stage stage;

    public SelectTargetBanner(Game game, Stage stage) {

        this.game = game;
        this.stage = stage;
        // Last step, since build reads the zoom through game and adds the image to stage.
        build();
    }

    private void build() {
        banner = new Image();
        banner.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("selecttarget"))));
        // At zoom 1 this gives a 279 by 255 image; a smaller zoom makes both larger.
        banner.setHeight(255/game.getCamera().zoom);
        banner.setWidth(279/game.getCamera().zoom);

        // Remains invisible on the stage until animate is called.
        banner.setVisible(false);
        // With an 800 by 480 screen and zoom = 1, this gives 400 - 139 = 261 and 240 - 127 = 113.
        banner.setPosition(Gdx.graphics.getWidth()/2 - 139 * (1/game.getCamera().zoom), Gdx.graphics.getHeight()/2 - 127 * (1/game.getCamera().zoom));

        banner.addListener(new ClickListener() {

            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // A "touchUp" event leaves the banner alone; every other event reaching it runs
                // setVisible(false).
                if(!event.getType().equals("touchUp")) {
                    banner.setVisible(false);
                }
            }
        });
        stage.addActor(banner);
    }

    public void animate() {
        // fadeOut only moves alpha from its current value to 0. Without this reset, a call after a
        // finished fade would start at 0 and show nothing.
        banner.setColor(banner.getColor().r, banner.getColor().g, banner.getColor().b, 1.0F);
        banner.setVisible(true);
        // After the 3 second fade, hide sets visible to false.
        banner.addAction(Actions.sequence(Actions.fadeOut(3.0F), Actions.hide()));
    }
}
