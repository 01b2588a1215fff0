package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.StateEngine;
import com.fensavan.invaders.entities.HexTile;

/**
 * Button that puts the game into resupply mode. Ammo is restored later by applyResupply for the
 * hex the player picks.
 */
public class ResupplyButton extends com.badlogic.gdx.g.a.b.a {

    private StateEngine game;

    public ResupplyButton(com.badlogic.gdx.g.a.b.a.a_2 style, final StateEngine game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupply")));

        style.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyhighlight")));

        if (g_2.a.c().equals(com.badlogic.gdx.a_2.a.iOS)) {
            c(30 / game.getCamera().zoom);
            b(210 / game.getCamera().zoom);
        } else {
            c(21 / game.getCamera().zoom);
            b(140 / game.getCamera().zoom);
        }

        //set up events on the button
        a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                // No roll here. The press only enters resupply mode and hides the bar.
                if (!event.j().equals("touchUp")) {
                    game.setResupplying(true);
                    game.getHudUI().hideActionBar();
                }
            }
        });
    }

    public void useNormalImages() {
        N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupply")));
        N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyhighlight")));
    }

    public void useReversedImages() {
        N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyreversed")));
        N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("resupplyreversedhighlight")));
    }

    /**
     * The tile's key must map to a marine, or get returns null and the call throws. The resupplied
     * marine has out-of-ammo cleared, while the selected unit is the one marked moved.
     */
    public void applyResupply(HexTile hexTile) {
        game.getUnitsLayer().getMarines().get(hexTile.getKey()).setOutOfAmmo(false);
        game.setResupplying(false);
        game.setChoosingAction(false);
        game.setActionComplete(true);
        game.setActionInProgress(true);
        game.getSelectedUnit().setMoved(true);
    }
}
