/*
 * Fits the world size into the screen by a Scaling rule and centres the result, leaving equal bars
 * on opposite sides. update() asks the rule for the scaled size, turns it into centred screen
 * bounds, and then applies them to the camera and GL viewport.
 */
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class ScalingViewport
extends Viewport {
    private Scaling scaling;

    /** Used by libGDX's FitViewport, FillViewport and StretchViewport; the camera is a new OrthographicCamera. */
    public ScalingViewport(Scaling scaling, float worldWidth, float worldHeight) {
        this(scaling, worldWidth, worldHeight, new OrthographicCamera());
    }

    public ScalingViewport(Scaling scaling, float worldWidth, float worldHeight, Camera camera) {
        this.scaling = scaling;
        this.setWorldSize(worldWidth, worldHeight);
        this.setCamera(camera);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        Vector2 scaled = this.scaling.apply(this.getWorldWidth(), this.getWorldHeight(), screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        // Example: if the rule scales an 800x480 world on a 1000x1000 screen to 1000x600, the
        // bounds become (0,200,1000,600); integer division drops half a pixel when the leftover is
        // odd.
        this.setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        this.apply(centerCamera);
    }
}
