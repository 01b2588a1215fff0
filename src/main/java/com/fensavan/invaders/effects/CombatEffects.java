package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.g.a.a.d;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

/**
 * Builds short-lived scene actors for hit markers, skeletons and ammo pickups, each shown with a
 * sound. Every size and offset is divided by getCamera().m.
 */
public class CombatEffects {
    private h stage;
    private Game gameWorld;
    private Image hitEffect1;
    private Image hitEffect2;
    private Image hitEffect3;
    private Image hitEffect4;
    private Image hitEffect5;
    private Image hitEffect6;
    private Image hitEffect7;
    private Image hitEffect8;
    private Image marineActor;
    private Image alienActor;
    private Image ammoActor;
    private d moveAction;
    private Sound screamSound;
    private Sound loadSound;
    private Sound deathSound;

    public CombatEffects(Game gameWorld) {
        this.gameWorld = gameWorld;
        this.stage = gameWorld.getHudUI().getStage();
        // Each sound is loaded once here; the show methods only play it.
        screamSound = Gdx.c.a(Gdx.e.b("sound/scream.mp3"));
        loadSound = Gdx.c.a(Gdx.e.b("sound/loadclip.mp3"));
        deathSound = Gdx.c.a(Gdx.e.b("sound/aliendeath.mp3"));
    }

    private void createMarine() {
        marineActor = new Image();
        marineActor.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("marineskeleton"))));
        marineActor.a(0, 0);
        marineActor.c(100f / gameWorld.getCamera().m);
        marineActor.b(43f / gameWorld.getCamera().m);
        marineActor.a(false);
        stage.b(marineActor);
    }

    private void createAlien() {
        alienActor = new Image();
        alienActor.a("alienSkeleton");
        alienActor.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("alienskeleton"))));
        alienActor.a(0, 0);
        alienActor.c(107f / gameWorld.getCamera().m);
        alienActor.b(44f / gameWorld.getCamera().m);
        alienActor.a(false);
        stage.b(alienActor);
    }

    private void createAmmo() {
        ammoActor = new Image();
        ammoActor.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("ammo"))));
        ammoActor.a(0, 0);
        ammoActor.c(32f / gameWorld.getCamera().m);
        ammoActor.b(64f / gameWorld.getCamera().m);
        ammoActor.a(false);
        stage.b(ammoActor);
    }

    // Hides hit markers whose fade has finished
    public void hideFinishedHits() {
        // A slot stays null until its showHit has run. Each showHit call replaces its slot, so
        // only the latest actor in each slot is checked here.
        if (hitEffect1 != null && hitEffect1.c().b == 0) hitEffect1.a(false);
        if (hitEffect2 != null && hitEffect2.c().b == 0) hitEffect2.a(false);
        if (hitEffect3 != null && hitEffect3.c().b == 0) hitEffect3.a(false);
        if (hitEffect4 != null && hitEffect4.c().b == 0) hitEffect4.a(false);
        if (hitEffect5 != null && hitEffect5.c().b == 0) hitEffect5.a(false);
        if (hitEffect6 != null && hitEffect6.c().b == 0) hitEffect6.a(false);
        if (hitEffect7 != null && hitEffect7.c().b == 0) hitEffect7.a(false);
        if (hitEffect8 != null && hitEffect8.c().b == 0) hitEffect8.a(false);
    }

    /**
     * The eight showHit methods differ only in the slot they fill, so hideFinishedHits can track
     * up to eight markers at once. Each call makes a new 96 by 96 actor, offset by 13 / m and 40 /
     * m from (x, y).
     */
    public void showHit1(float x, float y) {
        hitEffect1 = new Image();
        hitEffect1.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect1.c(96f / gameWorld.getCamera().m);
        hitEffect1.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect1);
        hitEffect1.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect1.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect1.a(true);
    }

    /**
     * Each call builds a new actor through createMarine, so getMarineActor returns only the latest
     * one.
     */
    public void showMarineSkeleton(Vector2 pos) {
        createMarine();
        marineActor.a(pos.d + 30f / gameWorld.getCamera().m, pos.e + 20f / gameWorld.getCamera().m);
        // moveAction is shared by the marine, alien and ammo effects and holds whichever one was
        // built last.
        moveAction = Actions.b(Actions.a(3f), Actions.a(0, 100, 3f));
        marineActor.a(moveAction);
        marineActor.a(true);
        screamSound.a(0.5f);
    }

    public Image getAlienActor() {
        return alienActor;
    }

    public void showHit2(float x, float y) {
        hitEffect2 = new Image();
        hitEffect2.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect2.c(96f / gameWorld.getCamera().m);
        hitEffect2.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect2);
        hitEffect2.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect2.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect2.a(true);
    }

    public void showAmmoPickup(Vector2 pos) {
        createAmmo();
        // Unlike the skeletons, the pickup position is also shifted back by getCenteredOffset(),
        // scaled by the same 1 / m.
        ammoActor.a(pos.d + 30f / gameWorld.getCamera().m - gameWorld.getCenteredOffset().d / gameWorld.getCamera().m, pos.e + 20f / gameWorld.getCamera().m - gameWorld.getCenteredOffset().e / gameWorld.getCamera().m);
        moveAction = Actions.b(Actions.a(3f), Actions.a(0, 100, 3f));
        ammoActor.a(moveAction);
        ammoActor.a(true);
        loadSound.a(1.0f);
    }

    public Image getMarineActor() {
        return marineActor;
    }

    public void showHit3(float x, float y) {
        hitEffect3 = new Image();
        hitEffect3.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect3.c(96f / gameWorld.getCamera().m);
        hitEffect3.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect3);
        hitEffect3.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect3.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect3.a(true);

    }

    /**
     * Like the marine, each call makes a new actor and getAlienActor returns only the latest. The
     * offset is 25 / m on d only.
     */
    public void showAlienSkeleton(Vector2 pos) {
        createAlien();
        moveAction = Actions.b(Actions.a(3f), Actions.a(0, 100, 3f));
        alienActor.a(pos.d + 25f / gameWorld.getCamera().m, pos.e);
        alienActor.a(moveAction);
        alienActor.a(true);
        deathSound.a(0.5f);
    }

    public void showHit4(float x, float y) {
        hitEffect4 = new Image();
        hitEffect4.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect4.c(96f / gameWorld.getCamera().m);
        hitEffect4.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect4);
        hitEffect4.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect4.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect4.a(true);
    }

    public void showHit5(float x, float y) {
        hitEffect5 = new Image();
        hitEffect5.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect5.c(96f / gameWorld.getCamera().m);
        hitEffect5.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect5);
        hitEffect5.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect5.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect5.a(true);
    }

    public void showHit6(float x, float y) {
        hitEffect6 = new Image();
        hitEffect6.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect6.c(96f / gameWorld.getCamera().m);
        hitEffect6.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect6);
        hitEffect6.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect6.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect6.a(true);
    }

    public void showHit7(float x, float y) {
        hitEffect7 = new Image();
        hitEffect7.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect7.c(96f / gameWorld.getCamera().m);
        hitEffect7.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect7);
        hitEffect7.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect7.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect7.a(true);
    }

    public void showHit8(float x, float y) {
        hitEffect8 = new Image();
        hitEffect8.a(new j(new TextureRegion(GameAssets.INSTANCE.funAnimationSprites.regions.get("hit"))));
        hitEffect8.c(96f / gameWorld.getCamera().m);
        hitEffect8.b(96f / gameWorld.getCamera().m);
        stage.b(hitEffect8);
        hitEffect8.a(13f / gameWorld.getCamera().m + x, 40f / gameWorld.getCamera().m + y);
        hitEffect8.a(Actions.b(Actions.a(1.7f), Actions.a(0, 100, 1.7f)));
        hitEffect8.a(true);
    }


}
