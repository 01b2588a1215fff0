package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.b.b;
import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.graphics.g2d.n;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.ai.VictoryType;

/**
 * One window serves every result. show() swaps its image, and for the two defeat types it also
 * changes the size and position.
 */
public class BattleResultPopup {
    private h stage;
    private f window;
    private Game game;

    private b victorySound;
    private b defeatSound;

    public BattleResultPopup(Game game, h stage) {
        this.game = game;
        this.stage = stage;

        buildWindow();

        victorySound = Gdx.c.a(Gdx.e.b("sound/victory.mp3"));
        defeatSound = Gdx.c.a(Gdx.e.b("sound/defeat.mp3"));
    }

    private void buildWindow() {
        window = new f();
        window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marinedecisivevictory"))));
        window.c(203 / game.getCamera().m);
        window.b(805 / game.getCamera().m);
        window.a(false);
        // The offsets 402 and 101 are half of 805 and 203, scaled by 1/m.
        window.a(Gdx.b.b() / 2 - 402 * (1 / game.getCamera().m), Gdx.b.c() / 2 - 101 * (1 / game.getCamera().m));
        window.a(new c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f actor, float x, float y) {
                // Dismissing through this listener saves the game, just as close() does.
                if (!actor.j().equals("touchUp")) {
                    window.a(false);
                    game.getSavedGame().save();
                }
            }
        });

        stage.b(window);
    }

    public void close() {
        window.a(false);
        victorySound.b();
        game.getSavedGame().save();
    }

    /**
     * Only the defeat branches set size and position. The victory branches keep whatever the
     * window had last.
     */
    public void show(VictoryType type) {
        if (type == VictoryType.DECISIVE_VICTORY) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marinedecisivevictory"))));
            victorySound.a();
        } else if (type == VictoryType.MAJOR_VICTORY) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marinemajorvictory"))));
            victorySound.a();
        } else if (type == VictoryType.AVERAGE_VICTORY) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marineaveragevictory"))));
            victorySound.a();
        } else if (type == VictoryType.MINOR_VICTORY) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marineminorvictory"))));
            victorySound.a();
        } else if (type == VictoryType.MINOR_DEFEAT) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("marineminordefeat"))));
            window.c(182 / game.getCamera().m);
            window.b(805 / game.getCamera().m);
            // The vertical offset 91 is half of 182. For ALIEN_VICTORY below, 216 is roughly half
            // of 433.
            window.a(Gdx.b.b() / 2 - (1 / game.getCamera().m) * 402, Gdx.b.c() / 2 - 91 * (1 / game.getCamera().m));
            defeatSound.a();
        } else if (type == VictoryType.ALIEN_VICTORY) {
            window.a(new j(new n(GameAssets.INSTANCE.sidebarSprites.regions.get("alienvictory"))));
            window.c(433 / game.getCamera().m);
            window.b(805 / game.getCamera().m);
            window.a(Gdx.b.b() / 2 - (1 / game.getCamera().m) * 402, Gdx.b.c() / 2 - 216 * (1 / game.getCamera().m));
            defeatSound.a();
        }

        // A type that matches no branch, null included, keeps the previous image and plays no
        // sound. The window still gets a(true) and the shown flag is still set.
        window.a(true);

        game.setBattleResultShown(true);
    }

    public void stopSounds() {
        victorySound.b();
        defeatSound.b();
    }
}
