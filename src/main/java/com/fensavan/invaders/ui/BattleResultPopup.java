/*
 * Shows the battle outcome as one image centred on screen, chosen by VictoryType, and plays a
 * victory or defeat sound. The constructor builds the hidden window, adds it to the stage and
 * loads both sounds. show swaps the image, resizes it for the two defeat types, plays a sound and
 * marks the result as shown on the game. A click or close() hides the window and opens the exit
 * dialog. stopSounds halts both sounds.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.ai.VictoryType;

public class BattleResultPopup {
    private Stage stage;
    private Image window;
    private Game game;

    private Sound victorySound;
    private Sound defeatSound;

    public BattleResultPopup(Game game, Stage stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();

        // Both sounds are loaded once here and reused for every show.
        victorySound = Gdx.audio.newSound(Gdx.files.internal("sound/victory.mp3"));
        defeatSound = Gdx.audio.newSound(Gdx.files.internal("sound/defeat.mp3"));
    }

    private void buildWindow() {
        window = new Image();
        // The default image is the decisive victory one, 805 by 203 units before the zoom scaling.
        window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marinedecisivevictory"))));
        window.setHeight(203 / game.getCamera().zoom);
        window.setWidth(805 / game.getCamera().zoom);
        window.setVisible(false);
        // The offsets 402 and 101 are half of 805 and 203, scaled by 1/zoom.
        window.setPosition(Gdx.graphics.getWidth() / 2 - 402 * (1 / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - 101 * (1 / game.getCamera().zoom));
        window.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // Dismissing through this listener opens the exit dialog, just as close() does.
                if (!event.getType().equals("touchUp")) {
                    window.setVisible(false);
                    game.getExitDialog().show();
                }
            }
        });

        stage.addActor(window);
    }

    /**
     * Dismisses the result from code; besides hiding the window it stops the victory sound before
     * the exit dialog opens.
     */
    public void close() {
        window.setVisible(false);
        victorySound.stop();
        game.getExitDialog().show();
    }

    public void show(VictoryType type) {
        // The four victory branches only swap the image and play the victory sound; size and
        // position stay as they were last set.
        if (type == VictoryType.DECISIVE_VICTORY) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marinedecisivevictory"))));
            victorySound.play();
        } else if (type == VictoryType.MAJOR_VICTORY) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marinemajorvictory"))));
            victorySound.play();
        } else if (type == VictoryType.AVERAGE_VICTORY) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marineaveragevictory"))));
            victorySound.play();
        } else if (type == VictoryType.MINOR_VICTORY) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marineminorvictory"))));
            victorySound.play();
        } else if (type == VictoryType.MINOR_DEFEAT) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("marineminordefeat"))));
            // Minor defeat uses a shorter image, and 91 is half of 182. At zoom 1 on a 1280 by 720
            // screen, x = 640 - 402 = 238 and y = 360 - 91 = 269.
            window.setHeight(182 / game.getCamera().zoom);
            window.setWidth(805 / game.getCamera().zoom);
            window.setPosition(Gdx.graphics.getWidth() / 2 - (1 / game.getCamera().zoom) * 402, Gdx.graphics.getHeight() / 2 - 91 * (1 / game.getCamera().zoom));
            defeatSound.play();
        } else if (type == VictoryType.ALIEN_VICTORY) {
            window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("alienvictory"))));
            // The alien victory image is the tallest, and 216 is about half of 433. At zoom 1 on a
            // 720-high screen, y = 360 - 216 = 144.
            window.setHeight(433 / game.getCamera().zoom);
            window.setWidth(805 / game.getCamera().zoom);
            window.setPosition(Gdx.graphics.getWidth() / 2 - (1 / game.getCamera().zoom) * 402, Gdx.graphics.getHeight() / 2 - 216 * (1 / game.getCamera().zoom));
            defeatSound.play();
        }

        // A type that matches no branch, null included, keeps the previous image and plays no
        // sound. The window still gets setVisible(true) and the shown flag is still set.
        window.setVisible(true);

        // The game's shown flag is set on every call, whatever branch ran.
        game.setBattleResultShown(true);
    }

    public void stopSounds() {
        // Sound.stop() halts every playing instance of that sound.
        victorySound.stop();
        defeatSound.stop();
    }
}
