/*
 * A scene2d button that, on click, closes the recon menu, draws two die values and hands them to
 * the shared dice roller to animate, with itself registered as an observer of that roller. The
 * values are fixed at click time and held in fields, so the outcome is settled before the
 * animation ends. When update sees FINISHED_DIE_ROLL while rolling is set, resolveRoll
 * unsubscribes, shows the recon banner and ends the ability by resetting the game's turn flags and
 * marking the selected unit as moved.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Ability button that rolls two dice. Doubles set the home world number to their sum and mark the
 * home world discovered. Resolution waits for the dice roller's FINISHED_DIE_ROLL event.
 */
public class ReconKayotzAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	/**
	 * Set before the dice start and cleared in update before resolving, so only the first finish
	 * event after a roll is acted on.
	 */
	private boolean rolling = false;
	/**
	 * Each holds 1..6 from rollDice until resolveRoll reads it; for example 4 and 4 are doubles
	 * and give home world number 8.
	 */
	private int firstRoll, secondRoll;
	private boolean rerollPending;
	
	private Game game;
	
	public ReconKayotzAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotz")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhighlight")));

		// The size is divided by the camera zoom, so a zoom of 0.5 on a non-iOS platform gives a
		// button 42 high and 280 wide.
		if (Gdx.app.getType().equals(com.badlogic.gdx.Application.ApplicationType.iOS)) {
			this.setHeight(30.0F/game.getCamera().zoom);
			this.setWidth(210.0F/game.getCamera().zoom);	
		} else {
			this.setHeight(21.0F/game.getCamera().zoom);
			this.setWidth(140.0F/game.getCamera().zoom);	
		}
		
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					
					// Close the recon menu
					game.setReconMenuOpen(false);
					
					rollDice();
					
					// Close HUD
					game.getHud().clearSelection();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;

		// Registered before the dice start so the finish event reaches this button; resolveRoll
		// removes it again.
		game.getDiceRoller().addObserver(this);
		
		Random random = new Random();
		
		// Reset the special die with a value of zero
		game.getDiceRoller().configure(false, 0);

		// Set first standard die roll to random number
		firstRoll = random.nextInt(6) + 1;
		// nextInt(6) yields 0..5, so adding 1 gives a face value of 1..6.
		game.getDiceRoller().rollRedDice1(firstRoll);
		
		// Set second standard die roll to random number
		secondRoll = random.nextInt(6) + 1;
		game.getDiceRoller().rollBlueDice1(secondRoll);
		

	}	
	
	private void resolveRoll() {
		// Stop observing DiceRoller
		game.getDiceRoller().deleteObserver(this);
		
		// Only matching faces count, so the stored number is always even, from 2 to 12.
		if (firstRoll == secondRoll) {
			game.getHud().getReconBanner().showResult(false, true);
			game.setHomeWorldNumber(firstRoll + secondRoll);
			game.setHomeWorldDiscovered(true);
			rerollPending = false;
		} else if (!rerollPending) {
			game.getHud().getReconBanner().showResult(false, false);
		}
		
		
		if (rerollPending) {
			rolling = true;
			rerollPending = false;
			rollDice();
		} else {
			// These steps need a non-null selected unit, because it is marked as moved.
			game.setAbilityActive(false);
			game.setSelectingUnit(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setMoved(true);
			
			game.getHud().clearSelection();
		}

	}
	
	public void useNormalImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotz")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhighlight")));
	}
	
	public void useReversedImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzreversedhighlight")));
	}

	@Override
	public void update(Observable o, Object arg) {
		// Identity comparison against the enum constant ignores every other event the dice roller
		// sends.
		if (rolling && arg == GameEvent.FINISHED_DIE_ROLL) {
			rolling = false;
			resolveRoll();
		}
	}

}
