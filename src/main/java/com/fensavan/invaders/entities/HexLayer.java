package com.fensavan.invaders.entities;

import com.badlogic.gdx.graphics.g2d.c;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.o;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.logging.LoggingSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Draws visible tile highlights and pans the camera toward a tile.
 */
public class HexLayer {
    // Tag for this class to show in logging
    private String logTag = "HexLayer::";
    // LoggingSettings handles the logging and search settings
    private LoggingSettings log;
    //variables
    private Game game;
    private Map<String, HexTile> tiles;
    private n highlightSprite;
    private c batch;

    public HexLayer (Game game) {
        log = game.getLogger();
        log.log("Initializing HexLayer");
        this.game = game;
        highlightSprite =  GameAssets.INSTANCE.hexSprites.regions.get("highlighthex");

        tiles = new HashMap<String, HexTile>();

        tiles = game.getMapUnits().getTiles();
        batch = new c();
        batch.a(com.badlogic.gdx.graphics.b.b);

        log.log("Finished Initializing HexLayer");
    }

    /**
     * Linear scan over every tile. A tile with a null label throws NullPointerException. With
     * duplicate labels, whichever the map iterates first wins.
     */
    public HexTile findTileByLabel(String tileLabel) {
        // Iterate over the values (HexTile objects) in the tiles map
        for (HexTile tile : this.getTiles().values()) {
            if (tile.getLabel().equals(tileLabel)) {
                return tile;
            }
        }
        // Return null if no tile with the given label exists
        return null;
    }

    public Queue getNeighbors(HexTile tile) {
        Queue neighbors = new LinkedList();
        // Assumes getOffsets returns at least six entries. Offsets that land off the map are
        // dropped, so edge tiles yield fewer than six neighbours.
        ArrayList<o> offsetNeighbors = new HexNeighbors().getOffsets(tile);

        for (int i = 0; i < 6; i++) {
            int row = (int) (tile.getRow() + offsetNeighbors.get(i).a);
            int col = (int) (tile.getCol() + offsetNeighbors.get(i).b);
            HexTile neighbor = game.getHexLayer().getTiles().get(row + "," + col);

            if (neighbor != null) {
                neighbors.add(neighbor);
            }
        }
        return neighbors;
    }
    public void render() {

        game.getDebugText().a();

        for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
            if (!hexTile.isVisible()) {
                continue;
            }

            float x = hexTile.getPosition().d - game.getCenteredOffset().d / game.getCamera().m;
            float y = hexTile.getPosition().e - game.getCenteredOffset().e/game.getCamera().m;

            // A zoom of exactly 0 would multiply every position to the origin, so it is treated as
            // unzoomed. Zoom scales only the tile position, not the offset or the sprite scale.
            if (game.zoom == 0f) {

                game.getDebugText().a(highlightSprite, hexTile.getPosition().d - game.getCenteredOffset().d/game.getCamera().m,
                        hexTile.getPosition().e - game.getCenteredOffset().e/game.getCamera().m, 0, 0, highlightSprite.r(),
                        highlightSprite.s(), 1 / game.getCamera().m, 1 / game.getCamera().m, 0);
            } else {

                game.getDebugText().a(highlightSprite, ((hexTile.getPosition().d * game.zoom) - game.getCenteredOffset().d/game.getCamera().m),
                        ((hexTile.getPosition().e * game.zoom) - game.getCenteredOffset().e/game.getCamera().m), 0, 0, highlightSprite.r(),
                        highlightSprite.s(), 1 / game.getCamera().m, 1 /  game.getCamera().m, 0);
            }
        }

        game.getDebugText().b();
    }
    public Map<String, HexTile> getTiles() {
        return tiles;
    }
    /**
     * A key not in the map gives a null tile and throws on the first getScreenPosition call. Pans
     * happen in whole steps of 96 horizontally and 56 (half a row) vertically. E.g. a 150 px gap
     * gives round(150/96) = 2 steps, so 192.
     */
    public void centerOnTile(String tileKey) {
        HexTile tile = this.getTiles().get(tileKey);
        float offsetX = 0;
        float offsetY = 0;
        // Copied before any pan so each gravity adjustment is measured against the viewport as it
        // was on entry.
        com.badlogic.gdx.math.n oldViewport = new com.badlogic.gdx.math.n(game.getViewport().a, game.getViewport().b);

        if (tile.getScreenPosition(game).d > game.getCamera().a.a) {
            offsetX = Math.round(Math.round(tile.getScreenPosition(game).d - game.getCamera().a.a)/96f);
            //pan right
            game.getViewport().a +=  offsetX * 96;

            if (game.getViewport().a > game.getMapUnits().getMaxViewportX()) {
                game.getViewport().a = game.getMapUnits().getMaxViewportX();
            }
            // Gravity moves by the opposite of the clamped viewport change, not the requested
            // offset, so hitting a limit does not skew it.
            game.getGravity().d += -(game.getViewport().a - oldViewport.d);
        }

        if (tile.getScreenPosition(game).d < game.getCamera().a.a) {
            offsetX = Math.round(Math.round(game.getCamera().a.a - tile.getScreenPosition(game).d)/96f);
            //pan left
            game.getViewport().a -= offsetX * 96;

            if (game.getViewport().a < game.getMapUnits().getMinViewportX()) {
                game.getViewport().a = game.getMapUnits().getMinViewportX();
            }

            game.getGravity().d += (oldViewport.d - game.getViewport().a);
        }

        if (tile.getScreenPosition(game).e > game.getCamera().a.b) {
            offsetY = Math.round(Math.round(tile.getScreenPosition(game).e - game.getCamera().a.b)/56f);
            //pan up
            game.getViewport().b += offsetY * 56;

            if (game.getViewport().b > game.getMapUnits().getMaxViewportY()) {
                game.getViewport().b = game.getMapUnits().getMaxViewportY();
            }
            game.getGravity().e += -(game.getViewport().b - oldViewport.e);
        }

        if (tile.getScreenPosition(game).e < game.getCamera().a.b) {
            offsetY = Math.round(Math.round(game.getCamera().a.b - tile.getScreenPosition(game).e)/56f);
            //pan down
            game.getViewport().b -= offsetY * 56;

            if (game.getViewport().b < game.getMapUnits().getMinViewportY()) {
                game.getViewport().b = game.getMapUnits().getMinViewportY();
            }
            game.getGravity().e += oldViewport.e - game.getViewport().b;
        }

        // The camera only takes the new viewport here, after all four axis checks.
        game.getCamera().a.a(game.getViewport());
        game.getCamera().a();
    }
}
