package com.badlogic.gdx.math.geometry;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

/**
 * Holds the box corners plus a cached center (cnt) and size (dim), which only set() recomputes.
 */
public class BoundingBox implements Serializable {
    private static final Vector3 tmpVector = new Vector3();
    public final Vector3 min = new Vector3();
    public final Vector3 max = new Vector3();
    private final Vector3 cnt = new Vector3();
    private final Vector3 dim = new Vector3();

    static final float min(float a, float b) {
        return a > b ? b : a;
    }

    /**
     * Starts as the degenerate box at the origin, not the empty box that inf() produces.
     */
    public BoundingBox() {
        this.clr();
    }

    // min goes to +infinity, max to -infinity; center and dimensions are zeroed
    public BoundingBox inf() {
        this.min.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        this.max.set(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        this.cnt.set(0.0f, 0.0f, 0.0f);
        this.dim.set(0.0f, 0.0f, 0.0f);
        return this;
    }

    public BoundingBox set(Vector3 minimum, Vector3 maximum) {
        // Each axis is ordered separately, so corners may be passed in any order: (2,0,0) and
        // (1,5,0) give min (1,0,0) and max (2,5,0).
        this.min.set(minimum.x < maximum.x ? minimum.x : maximum.x, minimum.y < maximum.y ? minimum.y : maximum.y, minimum.z < maximum.z ? minimum.z : maximum.z);
        this.max.set(minimum.x > maximum.x ? minimum.x : maximum.x, minimum.y > maximum.y ? minimum.y : maximum.y, minimum.z > maximum.z ? minimum.z : maximum.z);
        // These are what getCenter and getDimensions copy out, so they are refreshed on every set.
        this.cnt.set(this.min).add(this.max).scl(0.5f);
        this.dim.set(this.max).sub(this.min);
        return this;
    }

    public Vector3 getCenter(Vector3 out) {
        return out.set(this.cnt);
    }

    public BoundingBox clr() {
        return this.set(this.min.set(0.0f, 0.0f, 0.0f), this.max.set(0.0f, 0.0f, 0.0f));
    }

    public Vector3 getDimensions(Vector3 out) {
        return out.set(this.dim);
    }

    // grows the box so that it contains the given point
    public BoundingBox ext(Vector3 point) {
        // Example: box (0,0,0)-(1,1,1) plus point (2,-1,0.5) becomes (0,-1,0)-(2,1,1). After inf(),
        // the first point becomes both corners.
        return this.set(this.min.set(BoundingBox.min(this.min.x, point.x), BoundingBox.min(this.min.y, point.y), BoundingBox.min(this.min.z, point.z)), this.max.set(Math.max(this.max.x, point.x), Math.max(this.max.y, point.y), Math.max(this.max.z, point.z)));
    }

    public String toString() {
        return "[" + this.min + "|" + this.max + "]";
    }
}
