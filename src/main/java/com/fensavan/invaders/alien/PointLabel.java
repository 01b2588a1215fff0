/*
 * Pairs a position vector with a text label, both set in the constructor and kept private with no
 * accessors.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.math.Vector2;

public class PointLabel {
        private Vector2 position;
        private String label;

        public PointLabel(Vector2 position, String label) {
            this.position = position;
            this.label = label;
        }
    }
