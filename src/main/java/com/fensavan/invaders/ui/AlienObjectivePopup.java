/*
 * Shows a fixed objective image above the centre of the screen; it fades out over five seconds and
 * then hides. A click or a call to hide() removes it sooner. The window is built once in the
 * constructor and added to the stage, so show and hide only change its visibility and alpha.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

public class AlienObjectivePopup {
    private Image window;
    private Game game;
    private Stage stage;

    public AlienObjectivePopup(Game game, Stage stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
    }

    private void buildWindow() {
        window = new Image();
        window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("alienobjective"))));
        // Dividing by the camera zoom scales the image; at zoom 0.5 it is 558 wide and 510 high.
        window.setHeight(255 / game.getCamera().zoom);
        window.setWidth(279 / game.getCamera().zoom);
        window.setVisible(false);
        // Subtracting -173 adds 173/zoom, which puts this window 300/zoom higher than the warp popup's
        // -127 offset.
        window.setPosition(Gdx.graphics.getWidth() / 2 - 139 * (1 / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - -173 * (1 / game.getCamera().zoom));
        window.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // Only events whose type string is not "touchUp" close the window.
                if (!event.getType().equals("touchUp")) {
                    window.setVisible(false);
                }
            }
        });

        stage.addActor(window);
    }

    public void show() {
        // reset in case we're fading out
        window.setColor(window.getColor().r, window.getColor().g, window.getColor().b, 1);
        window.setVisible(true);
        // The sequence lowers alpha to zero over five seconds, then hides the actor. The alpha
        // reset above is what lets a later show start fully opaque.
        window.addAction(Actions.sequence(Actions.fadeOut(5f), Actions.hide()));
    }

    // Called once the spawner has been stopped: the notice it put up no longer applies.
    public void hide() {
        // Only visibility changes here; alpha and any running fade action are left as they are.
        window.setVisible(false);
    }
}
