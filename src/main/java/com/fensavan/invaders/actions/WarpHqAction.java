package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Warp with extra rolls. One reroll is always granted, plus a bonus roll when several scouts were
 * extracted. That allows up to three attempts to match the home world number.
 */
public class WarpHqAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	private boolean rolling = false;
	private boolean rerollPending, bonusPending;
	private int firstRoll, secondRoll;
	
	private Game game;
	
	public WarpHqAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warphq")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warphqhighlight")));
		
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

					rollDice();
										
					// Allow one reroll, plus a bonus reroll when several scouts were extracted
					rerollPending = true;					
					
					if (game.isSeveralScoutsExtracted()) {
						bonusPending = true;
					}
					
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
		
		if (firstRoll + secondRoll == game.getHomeWorldNumber()) {
			
			game.getHud().getWarpResultPopup().showWarpResult(true);
			
			// Remove unit from the board
			game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
			// Add unit back to UnitsLayer's pool of units
			game.getUnitsLayer().getMarinePool().put(game.getSelectedUnit().getId(), game.getSelectedUnit());
			
			game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);
			
			rerollPending = false;
			bonusPending = false;
		} else if (!(rerollPending || bonusPending)) {
			// Reached only when neither reroll nor bonus remains, so intermediate misses show no
			// failed result.
			game.getHud().getWarpResultPopup().showWarpResult(false);
		}
		
		if (rerollPending || bonusPending) {
			rolling = true;
			
			// The bonus is cleared only after the regular reroll has been used, so the reroll
			// comes first and the bonus last.
			if (!rerollPending) {
				bonusPending = false;
			}
			
			rollDice();
			// Cleared after the new roll starts. It is read again only in the next resolveRoll.
			rerollPending = false;
		} else {

			// Runs only once no roll remains, after the board may have lost the selected unit.
			game.getUnitsLayer().activateHq();
			game.setAbilityActive(false);
			game.setSelectingUnit(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setMoved(true);
			
			game.getHud().clearSelection();
		}

	}

	@Override
	public void update(Observable o, Object arg) {
		// The rolling flag makes each roll resolve once. It is cleared before resolveRoll so a
		// reroll can set it again.
		if (rolling && arg == GameEvent.FINISHED_DIE_ROLL) {
			rolling = false;
			resolveRoll();
		}
	}

}
