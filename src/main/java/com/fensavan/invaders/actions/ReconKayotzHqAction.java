package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Same dice ability as ReconKayotzAction with extra rolls. One reroll is always granted, plus a
 * bonus roll when exactly one scout had been extracted. That allows up to three rolls to
 * reach doubles.
 */
public class ReconKayotzHqAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	private boolean rolling = false;
	private boolean rerollPending, bonusPending;
	private int firstRoll, secondRoll;
	
	private Game game;
	
	public ReconKayotzHqAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhq")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhighlighthq")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale,
		// e.g. 140 at scale 2 gives 70.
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
					
					// Allow one reroll, plus a bonus reroll when exactly one scout was extracted
					rerollPending = true;					
					
					if (game.isOneScoutExtracted()) {
						bonusPending = true;
					}
					
					rollDice();
					
					// Close HUD
					game.getHud().clearSelection();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;
		
		// Registered for every roll because resolveRoll removes it before deciding on another
		// roll.
		game.getDiceRoller().addObserver(this);

		Random random = new Random();
		
		// Reset the special die with a value of zero
		game.getDiceRoller().configure(false, 0);

		// Set first standard die roll to random number
		firstRoll = random.nextInt(6) + 1;
		game.getDiceRoller().rollRedDice1(firstRoll);
		
		// Set second standard die roll to random number
		secondRoll = random.nextInt(6) + 1;
		game.getDiceRoller().rollBlueDice1(secondRoll);
	}
	
	private void resolveRoll() {
		
		// Stop observing DiceRoller
		game.getDiceRoller().deleteObserver(this);
		
		if (firstRoll == secondRoll) {
			// Doubles: record the total and clear any pending rerolls
			game.getHud().getReconBanner().showResult(false, true);
			game.setHomeWorldNumber(firstRoll + secondRoll);
			game.setHomeWorldDiscovered(true);
			rerollPending = false;
			bonusPending = false;
		} else if (!(rerollPending || bonusPending)) {
			// Reached only when neither reroll nor bonus remains, so intermediate misses show no
			// failed result.
			game.getHud().getReconBanner().showResult(false, false);
		}
		
		if (rerollPending || bonusPending) {
			rolling = true;
			
			// The bonus is cleared only after the regular reroll has been used, so the reroll
			// comes first and the bonus last. Three misses end after three rolls with the bonus,
			// or after two without it.
			if (!rerollPending) {
				bonusPending = false;
			}
			
			rollDice();
			// Cleared after the new roll starts. It is read again only in the next resolveRoll,
			// which also ends the ability once no roll remains.
			rerollPending = false;
			return;
		}
		
		game.getUnitsLayer().activateHq();
		game.setAbilityActive(false);
		game.setSelectingUnit(true);
		game.setActionChosen(false);
		game.getSelectedUnit().setMoved(true);
		
		game.getHud().clearSelection();
	}
	
	public void useNormalImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhq")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzhighlighthq")));
	}
	
	public void useReversedImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzreversedhq")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reconkayotzreversedhighlighthq")));
	}
	

	@Override
	public void update(Observable o, Object arg) {
		// Cleared before resolveRoll so a reroll can set it again. Other events are ignored.
		if (rolling && arg == GameEvent.FINISHED_DIE_ROLL) {
			rolling = false;
			resolveRoll();
		}
	}

}
