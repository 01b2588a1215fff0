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

public class AlienObjectivePopup {
    private f window;
    private Game game;
    private h stage;

    public AlienObjectivePopup(Game game, h stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();
    }

    private void buildWindow() {
        window = new f();
        window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("alienobjective"))));
        window.c(255 / game.getCamera().m);
        window.b(279 / game.getCamera().m);
        window.a(false);
        // Subtracting -173 adds 173/m, which puts this window 300/m higher than the warp popup's
        // -127 offset.
        window.a(Gdx.b.b() / 2 - 139 * (1 / game.getCamera().m), Gdx.b.c() / 2 - -173 * (1 / game.getCamera().m));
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

    public void show() {
        // reset in case we're fading out
        window.b(window.y().I, window.y().J, window.y().K, 1);
        window.a(true);
        window.a(a.a(a.a(5f), a.a()));
    }
}
