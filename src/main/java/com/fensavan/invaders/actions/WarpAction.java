package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Two-dice ability. If the sum equals the home world number, the unit leaves the board, returns
 * to the unit pool and its tile is unlocked.
 */
public class WarpAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	private boolean rolling = false;
	private int firstRoll, secondRoll;
	private boolean rerollPending;
	
	private Game game;
	
	public WarpAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warp")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warphighlight")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale.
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
					
					// Grant a reroll when several scouts were extracted
					if (game.isSeveralScoutsExtracted()) {
						// Set after rollDice starts. It is read only in resolveRoll, which runs
						// once FINISHED_DIE_ROLL arrives.
						rerollPending = true;
					}
					
					// Close HUD
					game.getHud().clearSelection();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;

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
		
		// Two dice sum to 2..12, so a home world number outside that range never matches. Number 7, for
		// example, matches 1+6, 2+5 or 3+4.
		if (firstRoll + secondRoll == game.getHomeWorldNumber()) {
			
			game.getHud().getWarpResultPopup().showWarpResult(true);
			
			// Remove unit from the board
			game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
			// Add unit back to UnitsLayer's pool of units
			game.getUnitsLayer().getMarinePool().put(game.getSelectedUnit().getId(), game.getSelectedUnit());
			
			game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);

			rerollPending = false;
		} else {
			// Every miss shows a failed result, including one that is followed by a reroll.
			game.getHud().getWarpResultPopup().showWarpResult(false);
		}
		
		
		// A reroll starts a new roll and leaves the end-of-ability steps to the next resolveRoll.
		if (rerollPending) {
			rolling = true;
			rerollPending = false;
			rollDice();
		} else {
		
		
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
