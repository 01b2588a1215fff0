package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * One-die ability. A final roll above 2 opens the reinforcements display. Otherwise the ability
 * ends as used and a failure display is shown.
 */
public class ReinforcementsAction extends com.badlogic.gdx.g.a.b.a implements Observer {
	
	private boolean rolling = false;
	private int rollResult;
	
	private Game game;
	
	public ReinforcementsAction(com.badlogic.gdx.g.a.b.a.a_2 aStyle, Game argGame) {
		super(aStyle);
		
		game = argGame;
		
		aStyle.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcements")));
		aStyle.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcementshighlight")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale,
		// so 210 at scale 1.5 gives 140.
		if (g_2.a.c().equals(com.badlogic.gdx.a_2.a.iOS)) {
			this.c(30.0F/game.getScreenInfo().scale);
			this.b(210.0F/game.getScreenInfo().scale);	
		} else {
			this.c(21.0F/game.getScreenInfo().scale);
			this.b(140.0F/game.getScreenInfo().scale);	
		}		
		
		a(new com.badlogic.gdx.g.a.c.c(){
			
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {

					rollDice();
					
					// Close HUD
					game.getHudUI().close();
				}
				
			}		
		});
		
	}
	
	private void rollDice() {
		
		// Roll a six-sided die
		rollResult = new Random().nextInt(6) + 1;
		
		// Observe maplayer to determine animation completion
		game.getMapLayer().deleteObserver(this);
		// The observer is not removed in resolveRoll, so it stays registered between presses. The
		// rolling flag keeps later roll events from resolving again.
		game.getMapLayer().addObserver(this);

		// Animate shifting dice to actual number
		game.getMapLayer().rollFirstDie(rollResult);
		
		rolling = true;
		
	}
	
	private void resolveRoll() {
		
		// A unit with a roll modifier lowers the roll by one
		if (game.getSelectedUnit().hasRollModifier()) {
			rollResult--;
		}
		
		// Without the modifier, rolls of 3..6 succeed (4 in 6). With it, the value drops to 0..5,
		// so only rolls of 4..6 succeed (3 in 6).
		if (rollResult > 2) {
			// On success the ability is not marked as used here.
			game.setReinforcementsActive(true);
			// Open Reinforcements Display
			game.getHudUI().getReinforcementsDisplay().open();

		} else {
			game.setAbilityActive(false);
			game.setCanChooseMotion(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setAbilityUsed(true);
			
			game.getHudUI().getReinforcementsFailedDisplay().show();
		
		}
	}
	
	public void useNormalImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcements")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcementshighlight")));
	}
	
	public void useReversedImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcementsreversed")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reinforcementsreversedhighlight")));
	}

	@Override
	public void update(Observable o, Object arg) {
		if (rolling && arg == GameEvent.FINISHED_DIE_ROLL) {
			rolling = false;
			resolveRoll();
		}
	}

}
