package com.fensavan.invaders.alien;

import com.badlogic.gdx.math.n;

/**
 * Holds a position and a text label, both set only in the constructor.
 */
public class PointLabel {
        private n position;
        private String label;

        public PointLabel(n position, String label) {
            this.position = position;
            this.label = label;
        }
    }
