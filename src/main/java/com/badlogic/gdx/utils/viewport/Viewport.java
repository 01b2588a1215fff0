package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * World size and screen bounds are stored apart; screen bounds change only through
 * setScreenBounds, usually from a subclass update.
 */
public abstract class Viewport {

    private Camera camera;
    private float worldWidth;
    private float worldHeight;
    private int screenX;
    private int screenY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Scratch vector shared by every call of the methods below, so calls must not overlap.
     */
    private final Vector3 tmp = new Vector3();

    public Camera getCamera () {
        return camera;
    }

    /** Transforms the specified screen coordinate to world coordinates.
     * @return The vector that was passed in, transformed to world coordinates. */
    public Vector2 unproject (Vector2 screenCoords) {
        // Only x and y are copied back; the z of 1 is dropped.
        tmp.set(screenCoords.x, screenCoords.y, 1);
        // Uses the screen bounds from the last update, so results are stale after a resize until
        // update runs.
        camera.unproject(tmp, screenX, screenY, screenWidth, screenHeight);
        screenCoords.set(tmp.x, tmp.y);
        return screenCoords;
    }

    /** Transforms the specified world coordinate to screen coordinates.
     * @return The vector that was passed in, transformed to screen coordinates. */
    public Vector2 project (Vector2 worldCoords) {
        tmp.set(worldCoords.x, worldCoords.y, 1);
        camera.project(tmp, screenX, screenY, screenWidth, screenHeight);
        worldCoords.set(tmp.x, tmp.y);
        return worldCoords;
    }

    /** Transforms a point to real screen coordinates (origin top left, y pointing down), as Stage's
     * toScreenCoordinates asks. */
    public Vector2 toScreenCoordinates (Vector2 worldCoords, Matrix4 transformMatrix) {
        tmp.set(worldCoords.x, worldCoords.y, 0);
        tmp.mul(transformMatrix);
        camera.project(tmp, screenX, screenY, screenWidth, screenHeight);
        tmp.y = Gdx.graphics.getHeight() - tmp.y;
        worldCoords.x = tmp.x;
        worldCoords.y = tmp.y;
        return worldCoords;
    }

    /** The virtual width for this viewport, in world units. */
    public float getWorldWidth () {
        return worldWidth;
    }

    /** The virtual height for this viewport, in world units. */
    public float getWorldHeight () {
        return worldHeight;
    }

    public int getScreenX () {
        return screenX;
    }

    public int getScreenY () {
        return screenY;
    }

    public int getScreenWidth () {
        return screenWidth;
    }

    public int getScreenHeight () {
        return screenHeight;
    }

    /** Sets the virtual size of the viewport. {@link #update(int, int, boolean)} needs to be called to update the viewport. */
    public void setWorldSize (float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    public void setScreenBounds (int screenX, int screenY, int screenWidth, int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /** @param centerCamera If true, the camera position is set to the center of the world.
     * @see #apply(boolean) */
    public void update (int screenWidth, int screenHeight, boolean centerCamera) {
        // The base class ignores the screen size and leaves the screen bounds unchanged.
        apply(centerCamera);
    }

    public void setCamera (Camera camera) {
        this.camera = camera;
    }

    /** Calculates the scissor rectangle for the given batch transform using this viewport's camera and screen bounds. */
    public void calculateScissors (Matrix4 batchTransform, Rectangle clipScissor, Rectangle batchScissor) {
        // Needs a camera to be set, like apply.
        ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, batchTransform, clipScissor, batchScissor);
    }

    /** Applies the viewport to the camera and glViewport.
     * @param centerCamera If true, the camera position is set to the center of the world. */
    public void apply (boolean centerCamera) {
        // A camera must be set before this; with none it throws NullPointerException.
        HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
        // An 800 x 480 world puts the camera at (400, 240, 0).
        if (centerCamera) camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        camera.update();
    }
}
