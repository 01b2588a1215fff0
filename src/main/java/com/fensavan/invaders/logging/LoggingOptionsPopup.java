package com.fensavan.invaders.logging;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

/**
 * The two check boxes are placed from window.getX() and window.getY(), so buildWindow must run
 * before them.
 */
public class LoggingOptionsPopup {

    private CheckBox consoleCheckBox;
    private CheckBox fileCheckBox;

    private Image window;

    private Game game;
    private Stage stage;

    public LoggingOptionsPopup(Game game, Stage stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
        buildConsoleCheckBox();
        buildFileCheckBox();
    }

    private void buildWindow() {
        window = new Image();
        window.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.utilitySprites.regions.get("loggingpopup"))));
        window.setHeight(255 / game.getCamera().zoom);
        window.setWidth(279 / game.getCamera().zoom);
        window.setVisible(false);
        // The offsets 139 and 127 are about half of the 279 and 255 passed to setWidth and
        // setHeight, scaled by the same 1/zoom.
        window.setPosition(Gdx.graphics.getWidth() / 2 - 139 * (1 / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - 127 * (1 / game.getCamera().zoom));
        window.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // Any event other than "touchUp" applies setVisible(false) to the window and both
                // boxes together. show() applies setVisible(true) to the same three, so they always
                // change as a set.
                if (!event.getType().equals("touchUp")) {
                    window.setVisible(false);
                    consoleCheckBox.setVisible(false);
                    fileCheckBox.setVisible(false);
                }
            }
        });

        stage.addActor(window);
    }

    private void buildConsoleCheckBox() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.font = game.getFontProvider().getFont();
        style.checkboxOn = new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.utilitySprites.regions.get("checkedcheckbox")));
        style.checkboxOff = new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.utilitySprites.regions.get("uncheckedcheckbox")));
        consoleCheckBox = new CheckBox(null,style);
        consoleCheckBox.setVisible(false);
        // The offset uses window.getX() and window.getY() as they stand now. The box does not
        // follow the window if the window moves later.
        consoleCheckBox.setPosition(window.getX() + 85, window.getY() + 158);
        consoleCheckBox.setChecked(true);
        consoleCheckBox.setChecked(game.getLogger().isLogToConsole());
        consoleCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // isChecked() is read inside the listener and only the console flag is changed,
                    // so the file setting stays as it was.
                    if (consoleCheckBox.isChecked()) {
                        game.getLogger().setLoggingMode(LoggingMode.LOG_TO_CONSOLE);
                    } else {
                        game.getLogger().setLoggingMode(LoggingMode.NO_LOG_TO_CONSOLE);
                    }
                }
            }
        });
        stage.addActor(consoleCheckBox);
    }

    private void buildFileCheckBox() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.font = game.getFontProvider().getFont();
        style.checkboxOn = new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.utilitySprites.regions.get("checkedcheckbox")));
        style.checkboxOff = new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.utilitySprites.regions.get("uncheckedcheckbox")));
        fileCheckBox = new CheckBox(null,style);
        fileCheckBox.setVisible(false);
        fileCheckBox.setPosition(window.getX() + 70, window.getY() + 120);
        fileCheckBox.setChecked(false);
        fileCheckBox.setChecked(game.getLogger().isLogToFile());
        fileCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // Choosing LOG_TO_FILE also makes setLoggingMode log a line, which shows on
                    // the console only when console logging is on.
                    if (fileCheckBox.isChecked()) {
                        game.getLogger().setLoggingMode(LoggingMode.LOG_TO_FILE);
                    } else {
                        game.getLogger().setLoggingMode(LoggingMode.NO_LOG_TO_FILE);
                    }
                }
            }
        });
        stage.addActor(fileCheckBox);
    }

    public void show() {
        window.setVisible(true);
        consoleCheckBox.setVisible(true);
        fileCheckBox.setVisible(true);
    }

    public void toggle() {
        if (window.isVisible()) {
            window.setVisible(false);
            consoleCheckBox.setVisible(false);
            fileCheckBox.setVisible(false);
        } else {
            show();
        }
    }

}
