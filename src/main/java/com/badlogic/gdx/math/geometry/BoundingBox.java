package com.badlogic.gdx.math.geometry;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

/**
 * Holds the box corners plus a cached center (d) and size (e), which only set() recomputes.
 */
public class BoundingBox implements Serializable {
    private static final Vector3 c = new Vector3();
    public final Vector3 min = new Vector3();
    public final Vector3 max = new Vector3();
    private final Vector3 d = new Vector3();
    private final Vector3 e = new Vector3();

    static final float min(float a, float b) {
        return a > b ? b : a;
    }

    /**
     * Starts as the degenerate box at the origin, not the empty box that a() produces.
     */
    public BoundingBox() {
        this.b();
    }

    // min goes to +infinity, max to -infinity; center and dimensions are zeroed
    public BoundingBox a() {
        this.min.a(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        this.max.a(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        this.d.a(0.0f, 0.0f, 0.0f);
        this.e.a(0.0f, 0.0f, 0.0f);
        return this;
    }

    public BoundingBox set(Vector3 minimum, Vector3 maximum) {
        // Each axis is ordered separately, so corners may be passed in any order: (2,0,0) and
        // (1,5,0) give min (1,0,0) and max (2,5,0).
        this.min.a(minimum.a < maximum.a ? minimum.a : maximum.a, minimum.b < maximum.b ? minimum.b : maximum.b, minimum.c < maximum.c ? minimum.c : maximum.c);
        this.max.a(minimum.a > maximum.a ? minimum.a : maximum.a, minimum.b > maximum.b ? minimum.b : maximum.b, minimum.c > maximum.c ? minimum.c : maximum.c);
        // These are what getCenter and getDimensions copy out, so they are refreshed on every set.
        this.d.a(this.min).b(this.max).a(0.5f);
        this.e.a(this.max).c(this.min);
        return this;
    }

    public Vector3 getCenter(Vector3 out) {
        return out.a(this.d);
    }

    public BoundingBox b() {
        return this.set(this.min.a(0.0f, 0.0f, 0.0f), this.max.a(0.0f, 0.0f, 0.0f));
    }

    public Vector3 getDimensions(Vector3 out) {
        return out.a(this.e);
    }

    // grows the box so that it contains the given point
    public BoundingBox c(Vector3 point) {
        // Example: box (0,0,0)-(1,1,1) plus point (2,-1,0.5) becomes (0,-1,0)-(2,1,1). After a(),
        // the first point becomes both corners.
        return this.set(this.min.a(BoundingBox.min(this.min.a, point.a), BoundingBox.min(this.min.b, point.b), BoundingBox.min(this.min.c, point.c)), this.max.a(Math.max(this.max.a, point.a), Math.max(this.max.b, point.b), Math.max(this.max.c, point.c)));
    }

    public String toString() {
        return "[" + this.min + "|" + this.max + "]";
    }
}
