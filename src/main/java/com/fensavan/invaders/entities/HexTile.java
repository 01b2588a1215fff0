package com.fensavan.invaders.entities;

import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;

/**
 * Holds one map tile keyed as "row,col". The six overlay setters (marked, pathed, threatened,
 * attacked, flanked, targeted) set dirty when given true, but setting them false never clears it,
 * and no method here clears dirty.
 */
public class HexTile {
    private String key, label;
    private int depth, row, col;
    private boolean visible, highlighted, forest, building, lava, rough, attacked, flanked,
            targeted, marked, threatened, pathed, dirty, animating, locked, fading;
    private float alpha, timer;
    private Vector2 position;



    //******************************** Getters and Setters ********************************//
    public String getKey() {
        return key;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    /**
     * The key must be "row,col" with integers, e.g. "3,5" gives row 3 and col 5. An empty key is
     * stored but leaves row and col unchanged. A key without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-integer part throws NumberFormatException, after
     * the key field is already set.
     */
    public void setKey(String key) {
        this.key = key;
        if (key.length() > 0) {
            String tmpKey = key;
            String[] keys = tmpKey.split(",");
            row = Integer.parseInt(keys[0]);
            col = Integer.parseInt(keys[1]);
        }
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        if (marked) {
            dirty = true;
        }
    }

    /**
     * Flag indexes 0 to 5 map to marked, pathed, threatened, attacked, flanked, targeted in that
     * order. Any other index returns false.
     */
    public boolean isFlagSet(int flag) {
        boolean value = false;
        switch (flag) {
            case 0:
                value = marked;
                break;
            case 1:
                value = pathed;
                break;
            case 2:
                value =  threatened;
                break;
            case 3:
                value =  attacked;
                break;
            case 4:
                value =  flanked;
                break;
            case 5:
                value =  targeted;
                break;
        }

        return value;
    }

    /**
     * Both column parities share x. Odd columns sit half a row (56) lower. Row grows downward from
     * row 0 at the top, e.g. row 0, col 0 gives (64, 1456) and row 0, col 1 gives (160, 1400).
     */
    public Vector2 getCenter() {
        Vector2 center;
        if (col % 2 == 0) {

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
     * drop y by a full row. E.g. row 0, col 0 gives (192, 1456) before dividing by camera.m.
     */
    public Vector2 getScreenPosition(Game game) {
        Vector2 screenPos;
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

    public void setTimer(float timer) {
        this.timer = timer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlanked(boolean flanked) {
        this.flanked = flanked;
        if (flanked) {
            dirty = true;
        }
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getLabel() {
        return label;
    }

    public void setTargeted(boolean targeted) {
        this.targeted = targeted;
        if (targeted) {
            dirty = true;
        }
    }

    public void setAttacked(boolean attacked) {
        this.attacked = attacked;
        if (attacked) {
            dirty = true;
        }
    }

    public boolean isForest() {
        return forest;
    }

    public void setThreatened(boolean threatened) {
        this.threatened = threatened;
        if (threatened) {
            dirty = true;
        }
    }

    public boolean isBuilding() {
        return building;
    }

    public void setPathed(boolean pathed) {
        this.pathed = pathed;
        if (pathed) {
            dirty = true;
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

    public int getDepth() {
        return depth;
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

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public float getTimer() {
        return timer;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isFading() {
        return fading;
    }

    public boolean isMarked() {
        return marked;
    }
}
