package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.g.a.a.a;
import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.graphics.g2d.n;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

/**
 * Unlike the other banners it takes no stage; it attaches to game.getHudUI().getStage().
 */
public class MarineTurnBanner {

    private f banner;
    private Game game;

    public MarineTurnBanner(Game game) {

        this.game = game;
        build();
    }

    private void build() {
        banner = new f();
        banner.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marinesturn"))));
        banner.c(255/game.getCamera().m);
        banner.b(279/game.getCamera().m);

        banner.a(false);
        // With an 800 by 480 screen and m = 1, this gives 400 - 139 = 261 and 240 - 127 = 113.
        banner.a(g_2.b.b()/2 - 139 * (1/game.getCamera().m), g_2.b.c()/2 - 127 * (1/game.getCamera().m));

        banner.a(new c() {

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                // A "touchUp" event leaves the banner alone; every other event reaching b runs
                // a(false).
                if(!event.j().equals("touchUp")) {
                    banner.a(false);
                }
            }
        });
        game.getHudUI().getStage().b(banner);
    }

    public void animate() {
        // The fourth value is reset to 1.0 on every call, whatever a previous run left there.
        banner.b(banner.y().I, banner.y().J, banner.y().K, 1.0F);
        banner.a(true);
        banner.a(a.a(a.a(3.0F), a.a()));
    }
}
