/*
 * A scene2d button that rolls one six-sided die through the shared dice roller and waits for
 * FINISHED_DIE_ROLL before deciding whether reinforcements arrive. The die value is drawn on click
 * and kept in rollResult. resolveRoll lowers it by one for a stunned selected unit, then compares
 * it with 2. Above 2 the game enters reinforcement mode and the unit selection panel opens.
 * Otherwise the ability ends with the unit marked moved and the reinforcement request banner
 * animated. The button stays registered with the dice roller after resolving, so the rolling flag
 * alone keeps later rolls from triggering it.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class ReinforcementsAction extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer {
	
	private boolean rolling = false;
	/**
	 * Holds 1..6 as drawn, or 0..5 after the stun penalty in resolveRoll.
	 */
	private int rollResult;
	
	private Game game;
	
	public ReinforcementsAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcements")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcementshighlight")));
		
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
					
					// Close HUD
					game.getHud().clearSelection();
				}
				
			}		
		});
		
	}
	
	private void rollDice() {
		
		// Roll a six-sided die
		rollResult = new Random().nextInt(6) + 1;
		
		// Observe DiceRoller to determine animation completion
		game.getDiceRoller().deleteObserver(this);
		game.getDiceRoller().addObserver(this);

		// Animate shifting dice to actual number
		game.getDiceRoller().rollRedDice1(rollResult);
		
		// update ignores FINISHED_DIE_ROLL until this is true and clears it before resolving, so
		// each roll resolves once.
		rolling = true;
		
	}
	
	private void resolveRoll() {
		
		// A stunned unit lowers the roll by one
		if (game.getSelectedUnit().isMarineStunned()) {
			// For example, a 3 from a stunned unit becomes 2 and fails the check below.
			rollResult--;
		}
		
		// An unstunned unit succeeds on 3 to 6, four faces of six, and a stunned one on a raw 4 to
		// 6.
		if (rollResult > 2) {
			game.setReinforcementsActive(true);
			// Open Reinforcements Display
			game.getHud().getUnitSelectionPanel().showUnitsFromGame();

		} else {
			// A failed request still uses up the unit's action, because it is marked as moved.
			game.setAbilityActive(false);
			game.setSelectingUnit(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setMoved(true);
			
			game.getHud().getReinforcementRequestBanner().animate();
		
		}
	}
	
	public void useNormalImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcements")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcementshighlight")));
	}
	
	public void useReversedImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcementsreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("reinforcementsreversedhighlight")));
	}

	@Override
	public void update(Observable o, Object arg) {
		// Both checks are needed because this observer also receives dice roller events from rolls
		// it did not start.
		if (rolling && arg == GameEvent.FINISHED_DIE_ROLL) {
			rolling = false;
			resolveRoll();
		}
	}

}
