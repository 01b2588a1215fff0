package com.fensavan.invaders.logging;

import com.badlogic.gdx.g.a.b.d;
import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.n;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

/**
 * The two check boxes are placed from window.m() and window.n(), so buildWindow must run before
 * them.
 */
public class LoggingOptionsPopup {

    private d consoleCheckBox;
    private d fileCheckBox;

    private f window;

    private Game game;
    private h stage;

    public LoggingOptionsPopup(Game game, h stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
        buildConsoleCheckBox();
        buildFileCheckBox();
    }

    private void buildWindow() {
        window = new f();
        window.a(new j(new n(GameAssets.INSTANCE.utilitySprites.regions.get("loggingpopup"))));
        window.c(255 / game.getCamera().zoom);
        window.b(279 / game.getCamera().zoom);
        window.a(false);
        // The offsets 139 and 127 are about half of the 279 and 255 passed to b and c, scaled by
        // the same 1/m.
        window.a(Gdx.b.b() / 2 - 139 * (1 / game.getCamera().zoom), Gdx.b.c() / 2 - 127 * (1 / game.getCamera().zoom));
        window.a(new c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f actor, float x, float y) {
                // Any event other than "touchUp" applies a(false) to the window and both boxes
                // together. show() applies a(true) to the same three, so they always change as a
                // set.
                if (!actor.j().equals("touchUp")) {
                    window.a(false);
                    consoleCheckBox.a(false);
                    fileCheckBox.a(false);
                }
            }
        });

        stage.b(window);
    }

    private void buildConsoleCheckBox() {
        d.a style = new d.a();
        style.r = game.getFontManager().getFont();
        style.m = new j(new n(GameAssets.INSTANCE.utilitySprites.regions.get("checkedcheckbox")));
        consoleCheckBox = new d(null,style);
        consoleCheckBox.a(false);
        // The offset uses window.m() and window.n() as they stand now. The box does not follow the
        // window if the window moves later.
        consoleCheckBox.a(window.m() + 85, window.n() + 158);
        consoleCheckBox.d(true);
        consoleCheckBox.d(game.getLogger().isLogToConsole());
        consoleCheckBox.a(new c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f actor, float x, float y) {
                if (!actor.j().equals("touchUp")) {
                    // J() is read inside the listener and only the console flag is changed, so the
                    // file setting stays as it was.
                    if (consoleCheckBox.J()) {
                        game.getLogger().setLoggingMode(LoggingMode.LOG_TO_CONSOLE);
                    } else {
                        game.getLogger().setLoggingMode(LoggingMode.NO_LOG_TO_CONSOLE);
                    }
                }
            }
        });
        stage.b(consoleCheckBox);
    }

    private void buildFileCheckBox() {
        d.a style = new d.a();
        style.r = game.getFontManager().getFont();
        style.m = new j(new n(GameAssets.INSTANCE.utilitySprites.regions.get("checkedcheckbox")));
        style.n = new j(new n(GameAssets.INSTANCE.utilitySprites.regions.get("uncheckedcheckbox")));
        fileCheckBox = new d(null,style);
        fileCheckBox.a(false);
        fileCheckBox.a(window.m() + 70, window.n() + 120);
        fileCheckBox.d(false);
        fileCheckBox.d(game.getLogger().isLogToFile());
        fileCheckBox.a(new c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f actor, float x, float y) {
                if (!actor.j().equals("touchUp")) {
                    // Choosing LOG_TO_FILE also makes setLoggingMode log a line, which shows on
                    // the console only when console logging is on.
                    if (fileCheckBox.J()) {
                        game.getLogger().setLoggingMode(LoggingMode.LOG_TO_FILE);
                    } else {
                        game.getLogger().setLoggingMode(LoggingMode.NO_LOG_TO_FILE);
                    }
                }
            }
        });
        stage.b(fileCheckBox);
    }

    public void show() {
        window.a(true);
        consoleCheckBox.a(true);
        fileCheckBox.a(true);
    }

}
