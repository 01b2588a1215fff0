package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.a.a;
import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.graphics.g2d.n;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

public class WarpResultPopup {
    private f window;
    private Game game;
    private h stage;

    public WarpResultPopup(Game game, h stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
    }

    private void buildWindow() {
        window = new f();
        // This starting image is always replaced in showWarpResult.
        window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("warpattemptfailed"))));
        window.c(255 / game.getCamera().m);
        window.b(279 / game.getCamera().m);
        window.a(false);
        // The offsets 139 and 127 are about half of 279 and 255, scaled by 1/m.
        window.a(Gdx.b.b() / 2 - 139 * (1 / game.getCamera().m), Gdx.b.c() / 2 - 127 * (1 / game.getCamera().m));
        window.a(new c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f actor, float x, float y) {
                if (!actor.j().equals("touchUp")) {
                    window.a(false);
                }
            }
        });

        stage.b(window);
    }

    public void showWarpResult(boolean didSucceed) {
        if (didSucceed) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("warpsucceed"))));
        } else {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("warpattemptfailed"))));
        }

        // reset in case we're fading out
        window.b(window.y().I, window.y().J, window.y().K, 1);
        window.a(true);
        // The 3f here is the only timing difference from AlienObjectivePopup, which uses 5f.
        window.a(a.a(a.a(3f), a.a()));
    }
}
