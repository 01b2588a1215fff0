package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Two-dice ability. If the sum equals the turn phase, the selected unit leaves the board, returns
 * to the unit pool and its tile is unlocked.
 */
public class WarpAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	private boolean rolling = false;
	private int firstRoll, secondRoll;
	private boolean rerollPending;
	
	private Game game;
	
	public WarpAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle aStyle, Game argGame) {
		super(aStyle);
		
		game = argGame;
		
		aStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warp")));
		aStyle.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("warphighlight")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale.
		if (Gdx.app.getType().equals(com.badlogic.gdx.Application.ApplicationType.iOS)) {
			this.setHeight(30.0F/game.getScreenInfo().zoom);
			this.setWidth(210.0F/game.getScreenInfo().zoom);	
		} else {
			this.setHeight(21.0F/game.getScreenInfo().zoom);
			this.setWidth(140.0F/game.getScreenInfo().zoom);	
		}				
		
				
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					
					rollDice();
					
					// Grant a reroll while the pause is shown
					if (game.isPauseShown()) {
						// Set after rollDice starts. It is read only in resolveRoll, which runs
						// once FINISHED_DIE_ROLL arrives.
						rerollPending = true;
					}
					
					// Close HUD
					game.getHudUI().clearSelection();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;

		game.getMapLayer().addObserver(this);
		
		Random r = new Random();
		
		// Reset the special die with a value of zero
		game.getMapLayer().configure(false, 0);

		// Set first standard die roll to random number
		firstRoll = r.nextInt(6) + 1;
		game.getMapLayer().rollRedDice1(firstRoll);
		
		// Set second standard die roll to random number
		secondRoll = r.nextInt(6) + 1;
		game.getMapLayer().rollBlueDice1(secondRoll);
		

	}	
	
	private void resolveRoll() {
		// Stop observing MapLayer
		game.getMapLayer().deleteObserver(this);
		
		// Two dice sum to 2..12, so a turn phase outside that range never matches. Phase 7, for
		// example, matches 1+6, 2+5 or 3+4.
		if (firstRoll + secondRoll == game.getTurnPhase()) {
			
			game.getHudUI().getWarpResultPopup().showWarpResult(true);
			
			// Remove unit from the board
			game.getUnitsLayer().getBoardUnits().remove(game.getSelectedUnit().getHexKey());
			// Add unit back to UnitsLayer's pool of units
			game.getUnitsLayer().getUnitPool().put(game.getSelectedUnit().getUnitKey(), game.getSelectedUnit());
			
			((HexTile) game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexKey())).setLocked(false);

			rerollPending = false;
		} else {
			// Every miss shows a failed result, including one that is followed by a reroll.
			game.getHudUI().getWarpResultPopup().showWarpResult(false);
		}
		
		
		// A reroll starts a new roll and leaves the end-of-ability steps to the next resolveRoll.
		if (rerollPending) {
			rolling = true;
			rerollPending = false;
			rollDice();
		} else {
		
		
			game.setAbilityActive(false);
			game.setCanChooseMotion(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setAbilityUsed(true);
			
			game.getHudUI().clearSelection();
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
