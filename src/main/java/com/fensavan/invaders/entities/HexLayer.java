/*
 * Holds the map's tiles, loaded once from the map UI and keyed by "row,col" strings. It looks
 * tiles up by label with a linear search, and finds neighbours by adding grid offsets to a tile's
 * row and column, keeping only keys that are present. draw paints the highlight sprite on every
 * visible tile inside one batch begin/end pair. centerOnTile pans the shared viewport and viewport
 * offset in whole-column and half-row steps, then moves the camera to the viewport. Both read and
 * write state held on Game, so the camera, its zoom and the viewport must already exist when they
 * run.
 */
package com.fensavan.invaders.entities;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.logging.LoggingSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HexLayer {
    // Tag for this class to show in logging
    private String logTag = "HexLayer::";
    // LoggingSettings handles the logging and search settings
    private LoggingSettings log;
    //variables
    private Game game;
    /**
     * Keyed by "row,col", the same format HexTile.setKey parses and getNeighbors builds.
     */
    private Map<String, HexTile> tiles;
    private TextureRegion highlightSprite;
    private BitmapFont font;

    public HexLayer (Game game) {
        log = game.getLogger();
        log.log("Initializing HexLayer");
        this.game = game;
        highlightSprite =  GameAssets.INSTANCE.hexSprites.regions.get("highlighthex");

        tiles = new HashMap<String, HexTile>();

        // The map UI supplies the tiles, and getTiles hands out this same map reference, so
        // callers see and change this collection directly.
        tiles = game.getMapUi().loadTiles();
        font = new BitmapFont();
        font.setColor(com.badlogic.gdx.graphics.Color.BLACK);

        log.log("Finished Initializing HexLayer");
    }

    /**
     * Scans every tile, so the cost grows with map size. When several tiles share a label, HashMap
     * iteration order decides which one is returned. A null tileLabel matches nothing and returns
     * null.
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

    public Queue<HexTile> getNeighbors(HexTile tile) {
        Queue neighbors = new LinkedList();
        // HexNeighbors picks the offsets for this tile, and x is added to the row and y to the
        // column. The loop reads the first six entries, so the list must hold at least six.
        ArrayList<Vector3> offsetNeighbors = new HexNeighbors().getOffsets(tile);

        for (int i = 0; i < 6; i++) {
            int row = (int) (tile.getRow() + offsetNeighbors.get(i).x);
            int col = (int) (tile.getCol() + offsetNeighbors.get(i).y);
            // Offsets that fall off the map build keys that are absent, so edge tiles get fewer
            // than six neighbours.
            HexTile neighbor = game.getHexLayer().getTiles().get(row + "," + col);

            if (neighbor != null) {
                neighbors.add(neighbor);
            }
        }
        return neighbors;
    }
    public void draw() {

        game.getBatch().begin();

        for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
            if (!hexTile.isVisible()) {
                continue;
            }

            float x = hexTile.getPosition().x - game.getCenteredOffset().x / game.getCamera().zoom;
            float y = hexTile.getPosition().y - game.getCenteredOffset().y/game.getCamera().zoom;

            // A game.zoom of exactly zero draws at the stored position, and any other value first
            // scales the position by game.zoom. Both branches subtract the centred offset divided
            // by camera zoom and scale the sprite by 1 / camera zoom, so at camera zoom 2 it is
            // drawn at half size.
            if (game.zoom == 0f) {

                game.getBatch().draw(highlightSprite, hexTile.getPosition().x - game.getCenteredOffset().x/game.getCamera().zoom,
                        hexTile.getPosition().y - game.getCenteredOffset().y/game.getCamera().zoom, 0, 0, highlightSprite.getRegionWidth(),
                        highlightSprite.getRegionHeight(), 1 / game.getCamera().zoom, 1 / game.getCamera().zoom, 0);
            } else {

                game.getBatch().draw(highlightSprite, ((hexTile.getPosition().x * game.zoom) - game.getCenteredOffset().x/game.getCamera().zoom),
                        ((hexTile.getPosition().y * game.zoom) - game.getCenteredOffset().y/game.getCamera().zoom), 0, 0, highlightSprite.getRegionWidth(),
                        highlightSprite.getRegionHeight(), 1 / game.getCamera().zoom, 1 /  game.getCamera().zoom, 0);
            }
        }

        game.getBatch().end();
    }
    public Map<String, HexTile> getTiles() {
        return tiles;
    }
    /**
     * tileKey must name a tile in the map. Each axis pans by the tile's distance from the camera,
     * rounded to whole 96-pixel columns or 56-pixel half rows. For example, a screen x of 400
     * against a camera x of 100 gives round(300/96) = 3, which moves the viewport right by 288.
     */
    public void centerOnTile(String tileKey) {
        HexTile tile = this.getTiles().get(tileKey);
        float offsetX = 0;
        float offsetY = 0;
        // Copied before any pan so each offset adjustment is measured against the viewport as it
        // was on entry.
        com.badlogic.gdx.math.Vector2 oldViewport = new com.badlogic.gdx.math.Vector2(game.getViewport().x, game.getViewport().y);

        // The comparisons are strict, so at most one of the right/left branches runs, and none
        // when the tile is level with the camera. The camera position changes only at the end, so
        // every check compares against its position on entry.
        if (tile.getScreenPosition(game).x > game.getCamera().position.x) {
            offsetX = Math.round(Math.round(tile.getScreenPosition(game).x - game.getCamera().position.x)/96f);
            //pan right
            game.getViewport().x +=  offsetX * 96;

            if (game.getViewport().x > game.getMapUi().getMaxX()) {
                game.getViewport().x = game.getMapUi().getMaxX();
            }
            // Offset moves by the opposite of the clamped viewport change, not the requested
            // offset, so hitting a limit does not skew it.
            game.getViewportOffset().x += -(game.getViewport().x - oldViewport.x);
        }

        if (tile.getScreenPosition(game).x < game.getCamera().position.x) {
            offsetX = Math.round(Math.round(game.getCamera().position.x - tile.getScreenPosition(game).x)/96f);
            //pan left
            game.getViewport().x -= offsetX * 96;

            if (game.getViewport().x < game.getMapUi().getMinX()) {
                game.getViewport().x = game.getMapUi().getMinX();
            }

            // Mirrors the right pan: the offset tracks the clamped change, which is positive here
            // because the viewport moved left.
            game.getViewportOffset().x += (oldViewport.x - game.getViewport().x);
        }

        if (tile.getScreenPosition(game).y > game.getCamera().position.y) {
            // Vertical steps are 56, half of the 112-pixel row height that HexTile uses.
            offsetY = Math.round(Math.round(tile.getScreenPosition(game).y - game.getCamera().position.y)/56f);
            //pan up
            game.getViewport().y += offsetY * 56;

            if (game.getViewport().y > game.getMapUi().getMaxY()) {
                game.getViewport().y = game.getMapUi().getMaxY();
            }
            game.getViewportOffset().y += -(game.getViewport().y - oldViewport.y);
        }

        if (tile.getScreenPosition(game).y < game.getCamera().position.y) {
            offsetY = Math.round(Math.round(game.getCamera().position.y - tile.getScreenPosition(game).y)/56f);
            //pan down
            game.getViewport().y -= offsetY * 56;

            if (game.getViewport().y < game.getMapUi().getMinY()) {
                game.getViewport().y = game.getMapUi().getMinY();
            }
            game.getViewportOffset().y += oldViewport.y - game.getViewport().y;
        }

        // Applied once after both axes, so the camera jumps straight to the final clamped
        // viewport. update recomputes its matrices.
        game.getCamera().position.set(game.getViewport());
        game.getCamera().update();
    }
}
