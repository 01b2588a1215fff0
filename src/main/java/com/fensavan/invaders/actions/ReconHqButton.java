package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.StateEngine;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * HQ variant of recon. It always gets +1, does not touch the fog overlay, and removes unmoved
 * units after resolving.
 */
public class ReconHqButton extends com.badlogic.gdx.g.a.b.a implements Observer {

    private StateEngine game;
    private boolean awaitingRoll = false;
    private int reconHqRoll;


    public ReconHqButton(com.badlogic.gdx.g.a.b.a.a_2 style, final StateEngine game) {
        super(style);
        this.game = game;

        //set up sprites for the button

        style.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhq")));

        style.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlighthq")));

        if (g_2.a.c().equals(com.badlogic.gdx.a_2.a.iOS)) {
            c(30 / game.getCamera().zoom);
            b(210 / game.getCamera().zoom);
        } else {
            c(21 / game.getCamera().zoom);
            b(140 / game.getCamera().zoom);
        }

        //set up events on the button
        a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    // Unlike ReconButton there is no skip branch: every press clears the flag and
                    // rolls.
                    game.setFlagAt(false);
                    rollReconHq();
                    game.getHudUI().hideActionBar();
                }
            }
        });
    }

    private void rollReconHq() {
        awaitingRoll = true;
        Random rand = new Random();
        game.getMapLayer().setRollModifier(false, 0);
        reconHqRoll = rand.nextInt(6) + 1;
        game.getMapLayer().addObserver(this);

        game.getMapLayer().showDieRoll(reconHqRoll);
        if (game.getSelectedUnit().isMarineStunned())  //check if marine is stunned
            reconHqRoll -= 1;

        // The net modifier is +1, or 0 when stunned. For example, a displayed 3 becomes 4 and
        // succeeds unless the marine is stunned.
        reconHqRoll += 1; //+1 for the HQ unit
    }


    private void resolveReconHq() {

        // Deregistered so die rolls started by other buttons no longer reach this one.
        game.getMapLayer().deleteObserver(this);

        if (reconHqRoll > 3) {
            game.setReconSuccess(true);
            game.getHudUI().getReconPopup().show(true, false);
        } else {
            game.getHudUI().getReconPopup().show(false, false);
        }

        // Runs on success and failure alike, and before the selected unit is marked moved.
        game.getUnitsLayer().removeUnmovedUnits();

        game.setChoosingAction(false);
        game.setActionComplete(true);
        game.setActionInProgress(false);
        game.getSelectedUnit().setMoved(true); //mark the unit as moved

        game.getHudUI().hideActionBar();

    }

    public void useNormalImages() {
        N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhq")));
        N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconhighlighthq")));
    }

    public void useReversedImages() {
        N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversedhq")));
        N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites
                .regions.get("reconreversedhighlighthq")));
    }

    @Override
    public void update(Observable o, Object arg) {
        if (awaitingRoll && arg == GameEvent.FINISHED_DIE_ROLL) {
            awaitingRoll = false;
            resolveReconHq();
        }

    }
}
