/*
 * Animates up to four red and four blue dice tumbling along a row at height 50 divided by camera
 * zoom, lands each one on a chosen face, marks the dice above a threshold and tells observers when
 * the roll is over. A caller sets the threshold and the mark switch through configure, starts each
 * die with one of the roll methods, then calls update once per frame. Each colour's dice share one
 * clock that only that colour's first die advances. The first colour to finish its tumble triggers
 * the hit marks and a countdown of 1 that update drains by delta. When the countdown runs out,
 * update resets the state and sends FINISHED_DIE_ROLL to observers.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;

/**
 * Observers registered through java.util.Observable receive GameEvent.FINISHED_DIE_ROLL as the
 * notifyObservers argument, the only event this class sends.
 */
public class DiceRoller extends Observable {

    /**
     * Set by the matching roll method and cleared only by reset; while a flag is set, update draws
     * that die on every frame.
     */
    private boolean blueRoll1Active, blueRoll2Active;
    private boolean redRoll1Active, redRoll2Active;
    private boolean blueRoll3Active, blueRoll4Active;
    private boolean redRoll3Active, redRoll4Active;
    /**
     * Whether each die's amount was strictly above threshold when it was rolled; update reads
     * these once, when the first colour lands, and clears them straight after.
     */
    private boolean blue1Exceeds, blue2Exceeds;
    private boolean blue3Exceeds, blue4Exceeds;
    private boolean red1Exceeds, red2Exceeds;
    private boolean red3Exceeds, red4Exceeds;
    /**
     * Latched true once a colour has landed, so its pending flag goes up only once per roll; each
     * roll method of that colour sets its flag back to false, and reset leaves them as they are.
     */
    private boolean redStopped, blueStopped;
    /**
     * Raised in the frame a colour's dice first pass the end of the tumble; the result block in
     * update consumes and clears them.
     */
    private boolean redStopPending = false;
    private boolean blueStopPending = false;
    /**
     * Gates the hit marks; reset clears it, so configure has to run again before each roll for
     * marks to appear.
     */
    private boolean showResults;
    /**
     * Seconds per sheet frame; with 15 frames a full tumble lasts 15 × 0.06 = 0.9, the cut-off
     * every draw branch in update compares against.
     */
    private float frameDuration = 0.06f;
    /**
     * True from the moment the first colour lands until the countdown ends and reset clears it;
     * while true, blue dice raise no new pending flag.
     */
    private boolean resultShowing = false;
    /**
     * update sets this to 1 whenever the result phase starts and drains it by delta while the
     * results show.
     */
    private float resultCountdown = 2f;
    /**
     * Animation clock shared by all red dice; rollRedDice1 seeds it and only the red die 1 branch
     * of update advances it.
     */
    float redTimer;
    /**
     * A die exceeds only when its amount is strictly greater than this, checked at roll time: with
     * threshold 4 only 5 and 6 are marked.
     */
    private int threshold;

    /**
     * Set only by rollRedDice1 and cleared by reset; rollBlueDice1 reads it to skip a second sound
     * in the same roll.
     */
    private boolean rollSoundPlayed;

    float red2Delay, red3Delay, red4Delay;
    /**
     * blueTimer is the blue counterpart of redTimer, seeded by rollBlueDice1 and advanced only by
     * the blue die 1 branch.
     */
    float blueTimer, blue2Delay;
    float blue3Delay, blue4Delay;

    /**
     * Supplies the sprite batch, camera zoom, logger and combat effects that update and the roll
     * methods use.
     */
    private Game game;

    private Texture redSheet;
    private Texture blueSheet;
    /**
     * Fifteen tumbling frames per colour in row-major sheet order, shared by every Animation the
     * roll methods build.
     */
    private TextureRegion[] redFrames;
    private TextureRegion[] blueFrames;
    private com.badlogic.gdx.audio.Sound dieRollSound;

    /**
     * Rebuilt from the shared frame array on every roll of that die and sampled in update with the
     * colour's clock.
     */
    private Animation<TextureRegion> red1Anim, red2Anim;
    private Animation<TextureRegion> red3Anim, red4Anim;
    /**
     * Landed face for each red die, picked from redDiceSprites by the rolled amount and drawn once
     * the tumble ends.
     */
    private TextureRegion red1Frame, red2Frame;
    private TextureRegion red3Frame, red4Frame;

    private Animation<TextureRegion> blue1Anim, blue2Anim;
    private Animation<TextureRegion> blue3Anim, blue4Anim;
    private TextureRegion blue1Frame, blue2Frame;
    private TextureRegion blue3Frame, blue4Frame;

    /**
     * Loads both dice sheets and the roll sound and cuts each sheet into 15 frames; the Animation
     * objects are built later, one per roll call.
     */
    public DiceRoller(Game game) {
        this.game = game;

        redSheet = new Texture(Gdx.files.internal("effects/reddice/dicerolling.png"));
        blueSheet = new Texture(Gdx.files.internal("effects/bluedice/dicerollingblue.png"));

        dieRollSound = Gdx.audio.newSound(Gdx.files.internal("sound/die_roll.mp3"));

        // 5x3 frame extraction:
        TextureRegion[][] redRegions = TextureRegion.split(redSheet, redSheet.getWidth() / 5, redSheet.getHeight() / 3);
        // Cells are width/5 by height/3 with integer division, so a 1000 × 300 sheet gives 200 ×
        // 100 cells; rows are outer and columns inner, so index = row × 5 + column, top-left is
        // frame 0 and bottom-right frame 14.
        redFrames = new TextureRegion[15];
        int index = 0;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 5; c++) {
                redFrames[index++] = redRegions[r][c];
            }
        }

        // Same 5 by 3 cut and row-major order as the red sheet, so both colours share frame
        // indices.
        TextureRegion[][] blueRegions = TextureRegion.split(blueSheet, blueSheet.getWidth() / 5, blueSheet.getHeight() / 3);
        blueFrames = new TextureRegion[15];
        int blueIndex = 0;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 5; c++) {
                blueFrames[blueIndex++] = blueRegions[r][c];
            }
        }


    }

    /**
     * Returns the roller to idle: all dice hidden, clocks and delays at zero, exceed flags, sound
     * flag and result phase cleared. It leaves redStopped, blueStopped, both pending flags,
     * threshold and resultCountdown as they are, and it clears showResults, which only configure
     * sets again.
     */
    public void reset() {
        blueRoll1Active = false;
        blueRoll2Active = false;
        redRoll1Active = false;
        redRoll2Active = false;
        blueRoll3Active = false;
        blueRoll4Active = false;
        redRoll3Active = false;
        redRoll4Active = false;
        redTimer = 0f;
        red2Delay = 0f;
        red3Delay = 0;
        red4Delay = 0;
        blueTimer = 0;
        blue2Delay = 0;
        blue3Delay = 0;
        blue4Delay = 0;
        blue1Exceeds = false;
        blue2Exceeds = false;
        blue3Exceeds = false;
        blue4Exceeds = false;
        red1Exceeds = false;
        red2Exceeds = false;
        red3Exceeds = false;
        red4Exceeds = false;
        resultShowing = false;
        rollSoundPlayed = false;
        showResults = false;

    }

    /**
     * Runs the end-of-roll countdown first, then draws each active die, then checks whether a
     * colour has landed. It calls begin and end on the game's batch itself, so it must be called
     * once per frame outside any other begin and end pair on that batch.
     */
    public void update(float delta) {


        // once the results are shown, wait out the countdown before announcing the end of the roll
        if (resultShowing == true && resultCountdown > 0f) {
            // Example: from 1 with a delta of 0.016 it takes 63 frames to reach 1 − 1.008, below
            // zero; the frame after that takes the else branch.
            resultCountdown -= delta;
        } else {
            if (resultShowing == true) {
                // Reset runs before the batch begins, so every die is already hidden on the frame
                // the event goes out.
                reset();
                // Observable notifies only after setChanged, so without this line observers would
                // never hear the event.
                setChanged();
                this.notifyObservers(GameEvent.FINISHED_DIE_ROLL);
            }
        }
        game.getBatch().begin();

        if (redRoll1Active) {
            // Only red die 1 advances redTimer. Red dice 2 to 4 read the same clock, so they
            // animate in step with die 1 and stay frozen if rollRedDice1 was not called for this
            // roll.
            redTimer += delta;
            // redTimer starts at 0.2, so the first key frame index is (int)(0.2 / 0.06) = 3 and
            // red shows frames 3 to 14 over the remaining 0.7.
            if (redTimer < 15 * frameDuration) {
               TextureRegion frame = red1Anim.getKeyFrame(redTimer, false);
                // The die slides right 30 units per frame index, an offset not divided by zoom: at
                // zoom 1, index 3 draws at x 135 and index 14 at x 465.
                game.getBatch().draw(frame, 45f / game.getCamera().zoom + red1Anim.getKeyFrameIndex(redTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/ game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (redTimer > 15 * frameDuration) {
                // The landed face sits at base x plus 480, the same point later passed to
                // showHit1, so the mark lines up with this face.
                game.getBatch().draw(red1Frame, 45f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, red1Frame.getRegionWidth(), red1Frame.getRegionHeight(), 1.0f / game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                // Raised on the first frame after landing; the latch step below sets redStopped in
                // this same update, so later frames skip it.
                if (!redStopped)
                    redStopPending = true;
            }

        }

        if (redRoll2Active ) {
            // Reads redTimer without advancing it; at zoom 1 this die starts at x 245 plus index ×
            // 30 and lands at x 725.
            if (redTimer < 15 * frameDuration) {
                TextureRegion frame = red2Anim.getKeyFrame(redTimer, false);
                game.getBatch().draw(frame, 245f / game.getCamera().zoom + red2Anim.getKeyFrameIndex(redTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (redTimer > 15 * frameDuration) {
                game.getBatch().draw(red2Frame, 245f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, red2Frame.getRegionWidth(), red2Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!redStopped)
                    redStopPending = true;
            }

        }

        // Third red die, base x 445, on the same red clock.
        if (redRoll3Active ) {
            if (redTimer < 15 * frameDuration) {
                TextureRegion frame = red3Anim.getKeyFrame(redTimer, false);
                game.getBatch().draw(frame, 445f / game.getCamera().zoom + red3Anim.getKeyFrameIndex(redTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (redTimer > 15 * frameDuration) {
                game.getBatch().draw(red3Frame, 445f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, red3Frame.getRegionWidth(), red3Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!redStopped)
                    redStopPending = true;
            }

        }

        // Fourth red die at base x 645; red bases step by 200 and the blue bases sit between them
        // from 145, so at zoom 1 the dice alternate red and blue 100 units apart.
        if (redRoll4Active) {
            if (redTimer < 15 * frameDuration) {
                TextureRegion frame = red4Anim.getKeyFrame(redTimer, false);
                game.getBatch().draw(frame, 645f / game.getCamera().zoom + red4Anim.getKeyFrameIndex(redTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (redTimer > 15 * frameDuration) {
                game.getBatch().draw(red4Frame, 645f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, red4Frame.getRegionWidth(), red4Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!redStopped)
                    redStopPending = true;
            }

        }

        if (blueRoll1Active ) {
            // Only blue die 1 advances blueTimer. Blue dice 2 to 4 share it the same way the red
            // dice share redTimer.
            blueTimer += delta;
            // blueTimer starts at 0.1, so blue begins at index (int)(0.1 / 0.06) = 1 and tumbles
            // for 0.8, longer than red's 0.7; when both colours start in the same frame, red lands
            // first.
            if (blueTimer < 15 * frameDuration) {
                TextureRegion frame = blue1Anim.getKeyFrame(blueTimer, false);
                game.getBatch().draw(frame, 145f / game.getCamera().zoom + blue1Anim.getKeyFrameIndex(blueTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(),  1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (blueTimer > 15 * frameDuration) {
                game.getBatch().draw(blue1Frame, 145f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, blue1Frame.getRegionWidth(), blue1Frame.getRegionHeight(),  1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                // Unlike red, blue also checks resultShowing, so blue dice landing after red has
                // opened the result phase raise no flag and blueStopped stays false until the next
                // blue roll.
                if (!blueStopped && !resultShowing)
                    blueStopPending = true;
            }

        }

        if (blueRoll2Active ) {

            if (blueTimer < 15 * frameDuration) {
                TextureRegion frame = blue2Anim.getKeyFrame(blueTimer, false);
                game.getBatch().draw(frame, 345f / game.getCamera().zoom + blue2Anim.getKeyFrameIndex(blueTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/ game.getCamera().zoom, 0);
            }

            if (blueTimer > 15 * frameDuration) {
                game.getBatch().draw(blue2Frame, 345f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, blue2Frame.getRegionWidth(), blue2Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!blueStopped && !resultShowing)
                    blueStopPending = true;
            }

        }

        if (blueRoll3Active) {
            if (blueTimer < 15 * frameDuration) {
                TextureRegion frame = blue3Anim.getKeyFrame(blueTimer, false);
                game.getBatch().draw(frame, 545f / game.getCamera().zoom + blue3Anim.getKeyFrameIndex(blueTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (blueTimer > 15 * frameDuration) {
                game.getBatch().draw(blue3Frame, 545f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, blue3Frame.getRegionWidth(), blue3Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!blueStopped && !resultShowing)
                    blueStopPending = true;
            }

        }

        if (blueRoll4Active) {
            if (blueTimer < 15 * frameDuration) {
                TextureRegion frame = blue4Anim.getKeyFrame(blueTimer, false);
                game.getBatch().draw(frame, 745f / game.getCamera().zoom + blue4Anim.getKeyFrameIndex(blueTimer) * 30, 50f / game.getCamera().zoom, 0, 0, frame.getRegionWidth(), frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
            }

            if (blueTimer > 15 * frameDuration) {
                game.getBatch().draw(blue4Frame, 745f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom, 0, 0, blue4Frame.getRegionWidth(), blue4Frame.getRegionHeight(), 1.0f/game.getCamera().zoom, 1.0f/game.getCamera().zoom, 0);
                if (!blueStopped && !resultShowing)
                    blueStopPending = true;
            }

        }


        // Latch each colour as landed so its branches above stop raising the pending flag on later
        // frames.
        if (redStopPending)
            redStopped = true;
        if (blueStopPending)
            blueStopped = true;

        // the first colour's dice have landed: mark all dice above the threshold and start the result countdown
        if ((blueStopPending || redStopPending) && !resultShowing) {
            // Every exceeding die is marked here, including the other colour's dice that may still
            // be tumbling; each mark sits at its die's landed spot, base/zoom + 480, with red dice
            // 1 to 4 on showHit1 to showHit4 and blue dice 1 to 4 on showHit5 to showHit8.
            if (showResults == true && red1Exceeds == true)
                game.getCombatEffects().showHit1(45f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && red2Exceeds == true)
                game.getCombatEffects().showHit2(245f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && red3Exceeds == true)
                game.getCombatEffects().showHit3(445f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && red4Exceeds == true)
                game.getCombatEffects().showHit4(645f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && blue1Exceeds == true)
                game.getCombatEffects().showHit5(145f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && blue2Exceeds == true)
                game.getCombatEffects().showHit6(345f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && blue3Exceeds == true)
                game.getCombatEffects().showHit7(545f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            if (showResults == true && blue4Exceeds == true)
                game.getCombatEffects().showHit8(745f / game.getCamera().zoom + 480, 50f / game.getCamera().zoom);

            // Clearing both colours' flags means the dice that land later get no second mark.
            blue1Exceeds = false;
            blue2Exceeds = false;
            blue3Exceeds = false;
            blue4Exceeds = false;
            red1Exceeds = false;
            red2Exceeds = false;
            red3Exceeds = false;
            red4Exceeds = false;
            // Opens the result phase: with resultShowing true this block cannot run again until
            // reset, and the countdown of 1 is drained at the top of update.
            resultShowing = true;
            redStopPending = false;
            blueStopPending = false;
            resultCountdown = 1;

        }

        game.getBatch().end();
    }


    /**
     * Starts red die 1 and with it the red clock, and plays the roll sound on every call.
     * configure must come first, because the exceed test uses threshold as it stands at this
     * moment.
     */
    public void rollRedDice1(int amount) {
        redStopped = false;
        if (amount > threshold)
            red1Exceeds = true;
        else
            red1Exceeds = false;
        game.getLogger().log("rollRedDice: " + amount + " " + red1Exceeds);

        redRoll1Active = true;
        red1Anim = new Animation<TextureRegion>(frameDuration, redFrames);
        red1Anim.setPlayMode(Animation.PlayMode.NORMAL);
        // Amounts outside 1 to 6 match no case and keep the previous face, which is null until a
        // valid amount has been rolled for this die.
        switch (amount) {
            case 1:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("one");
                break;
            case 2:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("two");
                break;
            case 3:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("three");
                break;
            case 4:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("four");
                break;
            case 5:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("five");
                break;
            case 6:
                red1Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("six");
                break;
        }
        // Resetting the shared clock here also restarts any red dice 2 to 4 already tumbling.
        redTimer = 0.2f;
        dieRollSound.play();

        rollSoundPlayed = true;
    }


    /**
     * Sets the mark switch and threshold for the next roll; the roll methods read threshold at
     * once, so this must run before them, and again after each reset, since reset clears
     * showResults.
     */
    public void configure(boolean showResults,int threshold){
        this.showResults = showResults;
        this.threshold = threshold;
    }

    /**
     * Leaves redTimer alone, so this die starts wherever red die 1's clock currently is. Call
     * rollRedDice1 in the same frame for the dice to start together.
     */
    public void rollRedDice2(int amount) {
        if (amount > threshold)
            red2Exceeds = true;
        else
            red2Exceeds = false;
        game.getLogger().log("rollRedDice2: " + amount + " " + red2Exceeds);

        // Any red roll marks red as not yet landed, so the next red landing raises the pending
        // flag again.
        redStopped = false;
        redRoll2Active = true;
        red2Anim = new Animation<TextureRegion>(frameDuration, redFrames);
        red2Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("one");
                break;
            case 2:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("two");
                break;
            case 3:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("three");
                break;
            case 4:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("four");
                break;
            case 5:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("five");
                break;
            case 6:
                red2Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("six");
                break;
        }
        red2Delay = 0.4f;
    }

    /**
     * Same steps as rollRedDice2 for the third red die: exceed test, log, activation and face
     * lookup, with redTimer left unchanged.
     */
    public void rollRedDice3(int amount) {
        if (amount > threshold)
            red3Exceeds = true;
        else
            red3Exceeds = false;
        game.getLogger().log("rollRedDice3: " + amount + " " + red3Exceeds);

        redStopped = false;
        redRoll3Active = true;
        red3Anim = new Animation<TextureRegion>(frameDuration, redFrames);
        red3Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("one");
                break;
            case 2:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("two");
                break;
            case 3:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("three");
                break;
            case 4:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("four");
                break;
            case 5:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("five");
                break;
            case 6:
                red3Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("six");
                break;
        }
        red3Delay = 0.6f;
    }

    /**
     * Same steps for the fourth red die; it moves only while red die 1 is active and advancing
     * redTimer.
     */
    public void rollRedDice4(int amount) {
        if (amount > threshold)
            red4Exceeds = true;
        else
            red4Exceeds = false;
        game.getLogger().log("rollRedDice4: " + amount + " " + red4Exceeds);

        redStopped = false;
        redRoll4Active = true;
        red4Anim = new Animation<TextureRegion>(frameDuration, redFrames);
        red4Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("one");
                break;
            case 2:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("two");
                break;
            case 3:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("three");
                break;
            case 4:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("four");
                break;
            case 5:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("five");
                break;
            case 6:
                red4Frame =  GameAssets.INSTANCE.redDiceSprites.regions.get("six");
                break;
        }
        red4Delay = 0.6f;
    }

    /**
     * Starts blue die 1 and seeds blueTimer at 0.1, so blue tumbles from frame 1. It does not set
     * rollSoundPlayed, so the sound is skipped only when rollRedDice1 already ran in this roll.
     */
    public void rollBlueDice1(int amount) {

        if (amount > threshold)
            blue1Exceeds = true;
        else
            blue1Exceeds = false;
        game.getLogger().log("rollBlueDice: " + amount + " " + blue1Exceeds);
        blueStopped = false;
        blueRoll1Active = true;
        blue1Anim = new Animation<TextureRegion>(frameDuration, blueFrames);
        blue1Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("one");
                break;
            case 2:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("two");
                break;
            case 3:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("three");
                break;
            case 4:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("four");
                break;
            case 5:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("five");
                break;
            case 6:
                blue1Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("six");
                break;
        }
        // Resetting the shared blue clock also restarts any blue dice 2 to 4 already tumbling.
        blueTimer = 0.1f;
        // the sound plays once per roll, unless a red die already started it
        if (rollSoundPlayed == false)
            dieRollSound.play();

    }

    /**
     * Second blue die; it reads blueTimer without changing it, so it moves only once rollBlueDice1
     * has made blue die 1 active.
     */
    public void rollBlueDice2(int amount) {
        if (amount > threshold)
            blue2Exceeds = true;
        else
            blue2Exceeds = false;
        game.getLogger().log("rollBlueDice2: " + amount + " " + blue2Exceeds);

        blueStopped = false;
        blueRoll2Active = true;
        blue2Anim = new Animation<TextureRegion>(frameDuration, blueFrames);
        blue2Anim.setPlayMode(Animation.PlayMode.NORMAL);
        // Faces come from blueDiceSprites, so blue dice land on blue faces; an amount outside 1 to
        // 6 keeps the previous face.
        switch (amount) {
            case 1:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("one");
                break;
            case 2:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("two");
                break;
            case 3:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("three");
                break;
            case 4:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("four");
                break;
            case 5:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("five");
                break;
            case 6:
                blue2Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("six");
                break;
        }
        blue2Delay = 0.3f;
    }

    /**
     * Third blue die, base x 545, with the same exceed test and face lookup as the other blue
     * dice.
     */
    public void rollBlueDice3(int amount) {
        if (amount > threshold)
            blue3Exceeds = true;
        else
            blue3Exceeds = false;
        game.getLogger().log("rollBlueDice3: " + amount + " " + blue3Exceeds);

        blueStopped = false;
        blueRoll3Active = true;
        blue3Anim = new Animation<TextureRegion>(frameDuration, blueFrames);
        blue3Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("one");
                break;
            case 2:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("two");
                break;
            case 3:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("three");
                break;
            case 4:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("four");
                break;
            case 5:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("five");
                break;
            case 6:
                blue3Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("six");
                break;
        }
        blue3Delay = 0.5f;

    }

    /**
     * Fourth blue die, base x 745; like dice 2 and 3 it leaves blueTimer untouched.
     */
    public void rollBlueDice4(int amount) {
        if (amount > threshold)
            blue4Exceeds = true;
        else
            blue4Exceeds = false;
        game.getLogger().log("rollBlueDice4: " + amount + " " + blue4Exceeds);

        blueStopped = false;
        blueRoll4Active = true;
        blue4Anim = new Animation<TextureRegion>(frameDuration, blueFrames);
        blue4Anim.setPlayMode(Animation.PlayMode.NORMAL);
        switch (amount) {
            case 1:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("one");
                break;
            case 2:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("two");
                break;
            case 3:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("three");
                break;
            case 4:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("four");
                break;
            case 5:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("five");
                break;
            case 6:
                blue4Frame =  GameAssets.INSTANCE.blueDiceSprites.regions.get("six");
                break;
        }
        blue4Delay = 0.5f;

    }

}
