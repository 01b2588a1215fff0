/*
 * Shows the outcome of a warp attempt as a centred image, success or failure, which fades out over
 * three seconds and then hides. The window is built once, hidden, with the failure image, and
 * added to the stage. showWarpResult swaps the image, restores full alpha and starts the fade. A
 * click hides it before the fade ends.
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

public class WarpResultPopup {
    private Image window;
    private Game game;
    private Stage stage;

    public WarpResultPopup(Game game, Stage stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
    }

    private void buildWindow() {
        window = new Image();
        // The failure image is only the starting drawable; every call to showWarpResult sets the
        // image again.
        window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("warpattemptfailed"))));
        // At zoom 2 the window is 139.5 wide and 127.5 high.
        window.setHeight(255 / game.getCamera().zoom);
        window.setWidth(279 / game.getCamera().zoom);
        window.setVisible(false);
        // The offsets 139 and 127 are about half of 279 and 255, scaled by 1/zoom.
        window.setPosition(Gdx.graphics.getWidth() / 2 - 139 * (1 / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - 127 * (1 / game.getCamera().zoom));
        window.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // Only visibility changes here; the fade action and alpha stay as they are.
                    window.setVisible(false);
                }
            }
        });

        stage.addActor(window);
    }

    public void showWarpResult(boolean didSucceed) {
        // Both outcomes use the same 279 by 255 size and position, so only the drawable changes.
        if (didSucceed) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("warpsucceed"))));
        } else {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("warpattemptfailed"))));
        }

        // reset in case we're fading out
        window.setColor(window.getColor().r, window.getColor().g, window.getColor().b, 1);
        window.setVisible(true);
        // The fade takes three seconds, shorter than the objective popup's five, after which
        // hide() makes the actor invisible.
        window.addAction(Actions.sequence(Actions.fadeOut(3f), Actions.hide()));
    }
}
