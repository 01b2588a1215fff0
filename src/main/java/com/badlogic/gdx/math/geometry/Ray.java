/*
 * Holds a ray as an origin point and a direction that the two-argument constructor normalizes to
 * unit length, with value equality and hashing over both vectors.
 */
package com.badlogic.gdx.math.geometry;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public class Ray implements Serializable {
    static Vector3 tmp = new Vector3();
    public final Vector3 origin = new Vector3();
    public final Vector3 direction = new Vector3();

    public Ray() {
    }

    public Ray(Vector3 start, Vector3 direction) {
        this.origin.set(start);
        // Normalizing here means a direction of (0,0,5) is stored as (0,0,1).
        this.direction.set(direction).nor();
    }

    /**
     * Only a Ray of exactly the same class with equal direction and origin matches; null or a
     * subclass instance gives false.
     */
    public boolean equals(Object obj) {
        return obj != this ? (obj != null && obj.getClass() == this.getClass() ? this.direction.equals(((Ray)obj).direction) && this.origin.equals(((Ray)obj).origin) : false) : true;
    }

    public int hashCode() {
        return (this.direction.hashCode() + 73) * 73 + this.origin.hashCode();
    }

    public String toString() {
        return "ray [" + this.origin + ":" + this.direction + "]";
    }
}
