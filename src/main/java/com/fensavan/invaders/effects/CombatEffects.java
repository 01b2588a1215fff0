/*
 * Puts Image actors on the HUD stage for combat feedback and lets scene2d actions animate and
 * retire them. Hit markers fade over 1.7 s and skeletons and the ammo pickup over 3 s, each rising
 * 100 units and then removing itself from the stage. The three sounds are loaded once in the
 * constructor and played by the matching show method. Each show method builds a new actor and
 * keeps only the latest in its field, which hideFinishedHits and the two getters read. Positions
 * passed in get zoom-scaled offsets, and the ammo pickup also subtracts the game's centred offset.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

/**
 * Builds short-lived scene actors for hit markers, skeletons and ammo pickups, the last two with a
 * sound. Every size and offset is divided by getCamera().zoom.
 */
public class CombatEffects {
    /**
     * Taken from the HUD once in the constructor; every actor made here is added to it.
     */
    private Stage stage;
    private Game game;
    /**
     * One slot per showHit method, holding only the latest marker from that method; an older
     * marker keeps fading on the stage after its slot is overwritten.
     */
    private Image hitEffect1;
    private Image hitEffect2;
    private Image hitEffect3;
    private Image hitEffect4;
    private Image hitEffect5;
    private Image hitEffect6;
    private Image hitEffect7;
    private Image hitEffect8;
    /**
     * Newest skeleton and pickup actors, null until the matching show method first runs.
     */
    private Image marineActor;
    private Image alienActor;
    private Image ammoActor;
    /**
     * Overwritten by each skeleton or pickup call with a fresh action, so it refers only to the
     * latest one.
     */
    private ParallelAction moveAction;
    private Sound screamSound;
    private Sound loadSound;
    private Sound deathSound;

    /**
     * The HUD must exist before this runs, since its stage is taken here.
     */
    public CombatEffects(Game game) {
        this.game = game;
        this.stage = game.getHud().getStage();
        // Each Sound is loaded once here and replayed by every later show call.
        screamSound = Gdx.audio.newSound(Gdx.files.internal("sound/scream.mp3"));
        loadSound = Gdx.audio.newSound(Gdx.files.internal("sound/loadclip.mp3"));
        deathSound = Gdx.audio.newSound(Gdx.files.internal("sound/aliendeath.mp3"));
    }

    /**
     * Builds a hidden 43 by 100 actor, both divided by zoom, at the origin and adds it to the
     * stage; showMarineSkeleton moves it and makes it visible.
     */
    private void createMarine() {
        marineActor = new Image();
        marineActor.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("marineskeleton"))));
        marineActor.setPosition(0, 0);
        marineActor.setHeight(100f / game.getCamera().zoom);
        marineActor.setWidth(43f / game.getCamera().zoom);
        marineActor.setVisible(false);
        stage.addActor(marineActor);
    }

    /**
     * Same as createMarine for the 44 by 107 alien skeleton, the only effect actor here that is
     * given a name.
     */
    private void createAlien() {
        alienActor = new Image();
        alienActor.setName("alienSkeleton");
        alienActor.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("alienskeleton"))));
        alienActor.setPosition(0, 0);
        alienActor.setHeight(107f / game.getCamera().zoom);
        alienActor.setWidth(44f / game.getCamera().zoom);
        alienActor.setVisible(false);
        stage.addActor(alienActor);
    }

    /**
     * Same pattern for the pickup, which is 64 wide and 32 high before dividing by zoom.
     */
    private void createAmmo() {
        ammoActor = new Image();
        ammoActor.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("ammo"))));
        ammoActor.setPosition(0, 0);
        ammoActor.setHeight(32f / game.getCamera().zoom);
        ammoActor.setWidth(64f / game.getCamera().zoom);
        ammoActor.setVisible(false);
        stage.addActor(ammoActor);
    }

    // Hides hit markers whose fade has finished
    public void hideFinishedHits() {
        // getActions().size falls to 0 once the fade-and-remove sequence has run out; a slot whose
        // showHit method has never run is still null and is skipped.
        if (hitEffect1 != null && hitEffect1.getActions().size == 0) hitEffect1.setVisible(false);
        if (hitEffect2 != null && hitEffect2.getActions().size == 0) hitEffect2.setVisible(false);
        if (hitEffect3 != null && hitEffect3.getActions().size == 0) hitEffect3.setVisible(false);
        if (hitEffect4 != null && hitEffect4.getActions().size == 0) hitEffect4.setVisible(false);
        if (hitEffect5 != null && hitEffect5.getActions().size == 0) hitEffect5.setVisible(false);
        if (hitEffect6 != null && hitEffect6.getActions().size == 0) hitEffect6.setVisible(false);
        if (hitEffect7 != null && hitEffect7.getActions().size == 0) hitEffect7.setVisible(false);
        if (hitEffect8 != null && hitEffect8.getActions().size == 0) hitEffect8.setVisible(false);
    }

    /**
     * The eight showHit methods differ only in the slot they fill, so hideFinishedHits can track
     * up to eight markers at once. Each call makes a new 96 by 96 actor, offset by 13 / zoom and 40 /
     * zoom from (x, y). Every effect actor leaves the stage once its fade ends.
     */
    public void showHit1(float x, float y) {
        hitEffect1 = new Image();
        hitEffect1.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect1.setHeight(96f / game.getCamera().zoom);
        hitEffect1.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect1);
        // Positioned after being added; the rise of 100 is not divided by zoom. With zoom 2 and
        // (x, y) = (100, 50) the marker starts at (106.5, 70) and rises to (106.5, 170).
        hitEffect1.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        // removeActor comes last in the sequence, so the actor leaves the stage only after the
        // fade and the rise, which run together, both finish.
        hitEffect1.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect1.setVisible(true);
    }

    /**
     * Places a new marine skeleton 30 / zoom right and 20 / zoom above pos, fades it over 3 s
     * while it rises 100, then removes it; with zoom 2 and pos (200, 100) it starts at (215, 110).
     * The scream plays at half volume as it appears.
     */
    public void showMarineSkeleton(Vector2 pos) {
        createMarine();
        marineActor.setPosition(pos.x + 30f / game.getCamera().zoom, pos.y + 20f / game.getCamera().zoom);
        moveAction = Actions.parallel(Actions.fadeOut(3f), Actions.moveBy(0, 100, 3f));
        marineActor.addAction(Actions.sequence(moveAction, Actions.removeActor()));
        marineActor.setVisible(true);
        screamSound.play(0.5f);
    }

    /**
     * Returns the newest alien skeleton, which may already be off the stage once its fade has
     * ended; null before showAlienSkeleton first runs.
     */
    public Image getAlienActor() {
        return alienActor;
    }

    /**
     * Same as showHit1, filling slot 2.
     */
    public void showHit2(float x, float y) {
        hitEffect2 = new Image();
        hitEffect2.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect2.setHeight(96f / game.getCamera().zoom);
        hitEffect2.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect2);
        hitEffect2.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect2.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect2.setVisible(true);
    }

    /**
     * Places a new ammo pickup, fades it over 3 s while it rises 100, then removes it, playing the
     * reload sound at full volume. With zoom 2, pos (200, 100) and a centred offset of (40, 20),
     * it starts at (195, 100).
     */
    public void showAmmoPickup(Vector2 pos) {
        createAmmo();
        // Unlike the skeletons, the pickup position is also shifted back by getCenteredOffset(),
        // scaled by the same 1 / zoom.
        ammoActor.setPosition(pos.x + 30f / game.getCamera().zoom - game.getCenteredOffset().x / game.getCamera().zoom, pos.y + 20f / game.getCamera().zoom - game.getCenteredOffset().y / game.getCamera().zoom);
        moveAction = Actions.parallel(Actions.fadeOut(3f), Actions.moveBy(0, 100, 3f));
        ammoActor.addAction(Actions.sequence(moveAction, Actions.removeActor()));
        ammoActor.setVisible(true);
        loadSound.play(1.0f);
    }

    /**
     * Newest marine skeleton, possibly already removed from the stage; null before
     * showMarineSkeleton first runs.
     */
    public Image getMarineActor() {
        return marineActor;
    }

    /**
     * Same as showHit1, filling slot 3.
     */
    public void showHit3(float x, float y) {
        hitEffect3 = new Image();
        hitEffect3.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect3.setHeight(96f / game.getCamera().zoom);
        hitEffect3.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect3);
        hitEffect3.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect3.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect3.setVisible(true);

    }

    /**
     * Like the marine, each call makes a new actor and getAlienActor returns only the latest. The
     * offset is 25 / zoom on x only.
     */
    public void showAlienSkeleton(Vector2 pos) {
        createAlien();
        // moveBy is relative, so building the action before setPosition still moves the skeleton
        // up from its new position.
        moveAction = Actions.parallel(Actions.fadeOut(3f), Actions.moveBy(0, 100, 3f));
        // With zoom 2 and pos (200, 100) the skeleton starts at (212.5, 100).
        alienActor.setPosition(pos.x + 25f / game.getCamera().zoom, pos.y);
        alienActor.addAction(Actions.sequence(moveAction, Actions.removeActor()));
        alienActor.setVisible(true);
        // The death sound plays at half volume as the skeleton appears.
        deathSound.play(0.5f);
    }

    /**
     * Same as showHit1, filling slot 4.
     */
    public void showHit4(float x, float y) {
        hitEffect4 = new Image();
        hitEffect4.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect4.setHeight(96f / game.getCamera().zoom);
        hitEffect4.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect4);
        hitEffect4.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect4.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect4.setVisible(true);
    }

    /**
     * Same as showHit1, filling slot 5.
     */
    public void showHit5(float x, float y) {
        hitEffect5 = new Image();
        hitEffect5.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect5.setHeight(96f / game.getCamera().zoom);
        hitEffect5.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect5);
        hitEffect5.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect5.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect5.setVisible(true);
    }

    /**
     * Same as showHit1, filling slot 6.
     */
    public void showHit6(float x, float y) {
        hitEffect6 = new Image();
        hitEffect6.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect6.setHeight(96f / game.getCamera().zoom);
        hitEffect6.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect6);
        hitEffect6.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect6.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect6.setVisible(true);
    }

    /**
     * Same as showHit1, filling slot 7.
     */
    public void showHit7(float x, float y) {
        hitEffect7 = new Image();
        hitEffect7.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect7.setHeight(96f / game.getCamera().zoom);
        hitEffect7.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect7);
        hitEffect7.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect7.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect7.setVisible(true);
    }

    /**
     * Same as showHit1, filling slot 8.
     */
    public void showHit8(float x, float y) {
        hitEffect8 = new Image();
        hitEffect8.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect8.setHeight(96f / game.getCamera().zoom);
        hitEffect8.setWidth(96f / game.getCamera().zoom);
        stage.addActor(hitEffect8);
        hitEffect8.setPosition(13f / game.getCamera().zoom + x, 40f / game.getCamera().zoom + y);
        hitEffect8.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.7f), Actions.moveBy(0, 100, 1.7f)), Actions.removeActor()));
        hitEffect8.setVisible(true);
    }

}
