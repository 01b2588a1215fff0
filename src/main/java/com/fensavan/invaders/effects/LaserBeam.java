/*
 * Draws a missile sprite moving along a list of points and tells observers when it is done. start
 * picks one of three five-frame looping animations and a small pixel offset from whose turn it is
 * and the selected unit's type, stores the path and the number of passes, and sets the rotation
 * from the path's first and last points. update, run each frame, plays the fire sound at the start
 * of each pass, draws the current frame at the current path point scaled by 1 / zoom, and steps
 * the index along the path. After the last pass it stops and sends FINISHED_LASER_FIRE to
 * observers.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.ArrayList;
import java.util.Observable;

public class LaserBeam extends Observable {
    private Game game;
    private Texture texture;
    /**
     * True from start until the last pass ends; update does nothing while it is false.
     */
    private boolean firing = false;
    private ArrayList<Vector2> path;
    /**
     * Index of the path point being drawn; each pass starts at 30.
     */
    private int pathIndex = 0;
    float elapsed;
    private boolean started;
    private TextureRegion orangeFrames[];
    private TextureRegion burpFrames[];
    private TextureRegion blueFrames[];
    private Animation<TextureRegion> animation;
    private Sound laserSound;
    private Sound marineSound;
    /**
     * Set at the start of each pass and cleared by update once the fire sound has played.
     */
    private boolean soundPending = false;
    /**
     * Passes still to run after the current one.
     */
    private int repeatsLeft;
    private float angle;
    /**
     * Time gathered since the index last moved; update steps along the path once it passes 0.01 s.
     */
    private float frameTimer;
    /**
     * Pixel shift subtracted from each path point before scaling by zoom; start picks it per
     * missile type and direction.
     */
    private Vector2 offset;


    public LaserBeam(Game game) {
        this.game = game;
        laserSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienlaserfire.wav"));
        marineSound = Gdx.audio.newSound(Gdx.files.internal("sound/marinefire.mp3"));
        // Each missile sheet is a single row of five frames
        texture = new Texture(Gdx.files.internal("missiles/burpmissiles.png"));
        // Dividing the width by 5 gives each frame's width: a 500-pixel sheet yields five
        // 100-pixel frames.
        TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / 5, texture.getHeight() / 1);
        burpFrames = new TextureRegion[5 * 1];
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 5; j++) {
                burpFrames[index++] = tmp[i][j];
            }
        }
        texture = new Texture(Gdx.files.internal("missiles/bluemissiles.png"));
        tmp = TextureRegion.split(texture, texture.getWidth() / 5, texture.getHeight() / 1);
        blueFrames = new TextureRegion[5 * 1];
        index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 5; j++) {
                blueFrames[index++] = tmp[i][j];
            }
        }
        texture = new Texture(Gdx.files.internal("missiles/orangemissiles.png"));
        tmp = TextureRegion.split(texture, texture.getWidth() / 5, texture.getHeight() / 1);
        orangeFrames = new TextureRegion[5 * 1];
        index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 5; j++) {
                orangeFrames[index++] = tmp[i][j];
            }
        }
    }


    /**
     * Needs start to have run first, since animation, path and offset are set there.
     */
    public void update(float deltaTime) {
        if (firing) {
            if(soundPending) {
                // Uses the same isAlienTurn test as start(), so the orange missile gets
                // laserSound and the others get marineSound. The sound plays once at the start of
                // each pass.
                if(game.isAlienTurn()){
                    laserSound.play();
                }else{
                    marineSound.play();
                }
                soundPending = false;
            }
            // The animation clock reads the frame time from Gdx.graphics, while the path stepping
            // below uses the deltaTime parameter.
            elapsed += Gdx.graphics.getDeltaTime();
            game.getBatch().begin();
            TextureRegion frame = animation.getKeyFrame(elapsed, false);
            // offset is a fixed shift from the path point; nothing here adds it over time.
            game.getBatch().draw(frame, (path.get(pathIndex).x - offset.x) / game.getCamera().zoom - game.getCenteredOffset().x / game.getCamera().zoom, (path.get(pathIndex).y - offset.y) / game.getCamera().zoom - game.getCenteredOffset().y / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1 / game.getCamera().zoom, 1 / game.getCamera().zoom, angle);
            game.getBatch().end();
            frameTimer += deltaTime;
            // Long paths are traversed in bigger steps
            if (frameTimer > 0.01) {
                // At 60 frames a second each frame passes 0.01 s, so a 200-point path steps 4 at a
                // time from 30 and ends its pass after 36 frames, once the index passes 170.
                if (path.size() > 300) {
                    pathIndex += 8;
                } else {
                    pathIndex += 4;
                }
                frameTimer = 0;
            }

            // A pass ends once fewer than 30 points remain from the index on. On the last pass
            // firing stops and observers get FINISHED_LASER_FIRE, with setChanged first so the
            // notification goes out; otherwise another pass starts at 30 with its sound queued.
            if (pathIndex > path.size() - 30 && repeatsLeft == 0) {
                firing = false;
                pathIndex = 30;
                setChanged();
                notifyObservers(GameEvent.FINISHED_LASER_FIRE);
            }else if(pathIndex > path.size() - 30 && repeatsLeft > 0){
                repeatsLeft--;
                pathIndex = 30;
                soundPending = true;
            }
        }
    }

    /**
     * Returns the atan2 angle minus 90, kept in [-90, 270). Negative results get +270, which is
     * the same angle as -90. An end straight along +y gives 0, along +x gives -90, along -y gives
     * 180.
     */
    public static float angleBetween(Vector2 vec1, Vector2 vec2) {
        double degrees = Math.toDegrees(
                Math.atan2(
                        vec2.y - vec1.y,
                        vec2.x - vec1.x
                )
        );
        return (float) ((degrees < 0) ? degrees + 270 : ((degrees == -90) ? degrees + 90 : ((degrees == 90) ? degrees - 90 : degrees - 90)));
    }

    /**
     * repeats is the number of passes, since repeatsLeft becomes repeats - 1: 3 gives three
     * passes. newPath must hold at least one point, because its first and last are read at once.
     */
    public void start(int repeats, ArrayList<Vector2> newPath) {
        if(game.isAlienTurn()){
            animation = new Animation<TextureRegion>(0.05f, orangeFrames);
            offset = new Vector2(5,5);
            // A path whose first point lies above its last gets the x offset mirrored.
            if(newPath.get(0).y > newPath.get(newPath.size()-1).y) {
                offset.x = offset.x * -1;
            } 
        }else if ((game.getSelectedUnit().getUnitType().equals("SpecialOps"))) {
            animation = new Animation<TextureRegion>(0.05f, burpFrames);
            offset = new Vector2(15,-3);
            if(newPath.get(0).y > newPath.get(newPath.size()-1).y) {
                offset.x = offset.x * -1;
            } 
        } else {
            animation = new Animation<TextureRegion>(0.05f, blueFrames);
            offset = new Vector2(5,12);
            if(newPath.get(0).y > newPath.get(newPath.size()-1).y) {
                offset.x = offset.x * -1;
                offset.y = -5;
            } 
            // This runs after the previous check, so when both conditions hold offset.y ends at -10.
            if(newPath.get(0).x < newPath.get(newPath.size()-1).x) {
                offset.y = -10;
            }
        }

        firing = true;
        this.path = newPath;
        repeatsLeft = repeats-1;
        pathIndex = 30;
        soundPending = true;
        // Only the first and last points set the angle, so the missile keeps one rotation for the
        // whole path.
        angle = angleBetween(newPath.get(0), newPath.get(newPath.size()-1));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        elapsed = 0;
        started = true;
    }
}
