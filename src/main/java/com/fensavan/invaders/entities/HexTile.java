/*
 * Stores one map tile's state: grid coordinates derived from its key, terrain and road flags,
 * occupancy, search bookkeeping and a stored draw position. Pixel positions are computed on a grid
 * of 96-pixel columns and 112-pixel rows, with odd columns shifted down half a row. Rows count
 * downward from a 14-row top, so row 13 of an even column sits at y = 0. getCenter,
 * getScreenCenter and getScreenPosition derive only from row and col. getPosition returns whatever
 * was last passed to setPosition, such as the value HexUtils.layoutTile computes.
 */
package com.fensavan.invaders.entities;

import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;

/**
 * Holds one map tile keyed as "row,col". The six road setters (roadBottom, roadBottomLeft, roadTopLeft,
 * roadTop, roadTopRight, roadBottomRight) set road when given true, but setting them false never clears it,
 * and no method here clears road.
 */
public class HexTile {
    /**
     * key is the "row,col" string, and label is a separate name that HexLayer.findTileByLabel
     * searches.
     */
    private String key, label;
    /**
     * row and col are written only by setKey, so they stay 0 until a non-empty key is set.
     */
    private int movementCost, row, col;
    /**
     * road is the summary flag; it becomes true once any side setter is given true.
     */
    private boolean visible, visited, forest, building, lava, rough, roadTop, roadTopRight,
            roadBottomRight, roadBottom, roadTopLeft, roadBottomLeft, road, occupiedByAlien, occupiedByMarine, fading;
    /**
     * pathCost and movementLeft are only stored and returned here; callers set them.
     */
    private float pathCost, movementLeft;
    /**
     * Null until setPosition is called. It is returned by reference, so changing the returned
     * vector moves the tile.
     */
    private Vector2 position;



    //******************************** Getters and Setters ********************************//
    public String getKey() {
        return key;
    }

    public void setPathCost(float pathCost) {
        this.pathCost = pathCost;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    /**
     * For example, "3,5" sets row 3 and col 5. An empty key keeps the old row and col. A key
     * without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException; in both cases key has already been stored.
     */
    public void setKey(String key) {
        this.key = key;
        if (key.length() > 0) {
            String[] keys = key.split(",");
            row = Integer.parseInt(keys[0]);
            col = Integer.parseInt(keys[1]);
        }
    }

    public void setRoadBottom(boolean roadBottom) {
        this.roadBottom = roadBottom;
        if (roadBottom) {
            road = true;
        }
    }

    /**
     * Side indexes 0 to 5 map to roadBottom, roadBottomLeft, roadTopLeft, roadTop, roadTopRight, roadBottomRight in that
     * order. Any other index returns false.
     */
    public boolean isRoadSet(int side) {
        boolean value = false;
        switch (side) {
            case 0:
                value = roadBottom;
                break;
            case 1:
                value = roadBottomLeft;
                break;
            case 2:
                value =  roadTopLeft;
                break;
            case 3:
                value =  roadTop;
                break;
            case 4:
                value =  roadTopRight;
                break;
            case 5:
                value =  roadBottomRight;
                break;
        }

        return value;
    }

    public Vector2 getCenter() {
        Vector2 center;
        // Even columns sit half a row higher than odd ones. For example, row 0, col 0 gives (64,
        // 1456), and row 0, col 1 gives (160, 1400), which is 56 lower.
        if (col % 2 == 0) {

            // x is the column's right edge, (col + 1) * 96, less 32, and it is the same for both
            // parities.
            float x = ((col +1) * 96) - 32;
            float y = ((14 - row -1) * 112);

            center = new Vector2(x, y);
        } else {
            float x = ((col +1) * 96) - 32;
            float y = ((14 -row -1) * 112) - 56;

            center = new Vector2(x, y);
        }

        return center;
    }

    /**
     * Same arithmetic as getCenter, with both coordinates divided by game.getCamera().zoom.
     */
    public Vector2 getScreenCenter(Game game) {
        Vector2 center;
        // With camera zoom 2, row 0, col 0 gives (32, 728).
        if (col % 2 == 0) {

            float x = ((col +1) * 96) - 32;
            float y = ((14 - row -1) * 112);

            center = new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom);
        } else {
            float x = ((col +1) * 96) - 32;
            float y = ((14 - row -1) * 112) - 56;

            center = new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom);
        }

        return center;
    }

    /**
     * Uses different offsets from getCenter: even columns add 96 to x, odd columns add 64 to x and
     * drop y by a full row. E.g. row 0, col 0 gives (192, 1456) before dividing by camera.zoom.
     */
    public Vector2 getScreenPosition(Game game) {
        Vector2 screenPos;
        // For odd columns, row 0, col 1 gives (256, 1344). HexLayer.centerOnTile compares this
        // value against the camera position to decide how far to pan.
        if (col % 2 == 0) {

            float x = ((col +1) * 96) + 96;
            float y = ((14 - row -1) * 112);

            screenPos = new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom);

        } else {
            float x = ((col +1) * 96) + 64;
            float y = ((14 - row -1) * 112) - 112;

            screenPos = new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom);
        }

        return screenPos;
    }

    public void setMovementLeft(float movementLeft) {
        this.movementLeft = movementLeft;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRoadTopRight(boolean roadTopRight) {
        this.roadTopRight = roadTopRight;
        if (roadTopRight) {
            road = true;
        }
    }

    public void setMovementCost(int movementCost) {
        this.movementCost = movementCost;
    }

    public String getLabel() {
        return label;
    }

    public void setRoadBottomRight(boolean roadBottomRight) {
        this.roadBottomRight = roadBottomRight;
        if (roadBottomRight) {
            road = true;
        }
    }

    public void setRoadTop(boolean roadTop) {
        this.roadTop = roadTop;
        if (roadTop) {
            road = true;
        }
    }

    /**
     * Forest and building both set the same through-forest-or-building flag in
     * HexUtils.buildTileFlags.
     */
    public boolean isForest() {
        return forest;
    }

    public void setRoadTopLeft(boolean roadTopLeft) {
        this.roadTopLeft = roadTopLeft;
        if (roadTopLeft) {
            road = true;
        }
    }

    public boolean isBuilding() {
        return building;
    }

    public void setRoadBottomLeft(boolean roadBottomLeft) {
        this.roadBottomLeft = roadBottomLeft;
        if (roadBottomLeft) {
            road = true;
        }
    }

    public boolean isLava() {
        return lava;
    }

    public void setForest(boolean forest) {
        this.forest = forest;
    }

    public boolean isRough() {
        return rough;
    }

    public void setBuilding(boolean building) {
        this.building = building;
    }

    public int getMovementCost() {
        return movementCost;
    }

    public void setLava(boolean lava) {
        this.lava = lava;
    }

    public int getRow() {
        return row;
    }

    public void setRough(boolean rough) {
        this.rough = rough;
    }

    public int getCol() {
        return col;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    /**
     * HexLayer.draw skips tiles whose flag is false, and a new tile starts invisible because
     * booleans default to false.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * HexUtils.buildTileFlags finds units on a line through the units layer's maps, not through
     * these occupancy flags.
     */
    public void setOccupiedByMarine(boolean occupiedByMarine) {
        this.occupiedByMarine = occupiedByMarine;
    }

    public boolean isVisited() {
        return visited;
    }

    public float getPathCost() {
        return pathCost;
    }

    public void setOccupiedByAlien(boolean occupiedByAlien) {
        this.occupiedByAlien = occupiedByAlien;
    }

    public float getMovementLeft() {
        return movementLeft;
    }

    /**
     * HexUtils.buildTileFlags treats a fading tile on the line as a strongpoint.
     */
    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public boolean isOccupiedByMarine() {
        return occupiedByMarine;
    }

    public boolean isOccupiedByAlien() {
        return occupiedByAlien;
    }

    public boolean hasRoad() {
        return road;
    }

    public boolean isFading() {
        return fading;
    }

    /**
     * Only the bottom side has its own getter; the other sides are read through isRoadSet.
     */
    public boolean isRoadBottom() {
        return roadBottom;
    }
}
