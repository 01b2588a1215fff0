package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Same dice ability as ReconKayotzAction with extra rolls. One reroll is always granted, plus a
 * bonus roll when the defeat screen was shown at press time. That allows up to three rolls to
 * reach doubles.
 */
public class ReconKayotzHqAction extends com.badlogic.gdx.g.a.b.a implements Observer {
	
	private boolean rolling = false;
	private boolean rerollPending, bonusPending;
	private int firstRoll, secondRoll;
	
	private Game game;
	
	public ReconKayotzHqAction(com.badlogic.gdx.g.a.b.a.a_2 aStyle, Game argGame) {
		super(aStyle);
		
		game = argGame;
		
		aStyle.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhq")));
		aStyle.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhighlighthq")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale,
		// e.g. 140 at scale 2 gives 70.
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
					
					// Turn off any pending flag set
					game.setAbilityPending(false);
					
					// Allow one reroll, plus a bonus reroll while the defeat screen is shown
					rerollPending = true;					
					
					if (game.isDefeatShown()) {
						bonusPending = true;
					}
					
					rollDice();
					
					// Close HUD
					game.getHudUI().close();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;
		
		// Registered for every roll because resolveRoll removes it before deciding on another
		// roll.
		game.getMapLayer().addObserver(this);

		Random r = new Random();
		
		// Reset the special die with a value of zero
		game.getMapLayer().rollSpecialDie(false, 0);

		// Set first standard die roll to random number
		firstRoll = r.nextInt(6) + 1;
		game.getMapLayer().rollFirstDie(firstRoll);
		
		// Set second standard die roll to random number
		secondRoll = r.nextInt(6) + 1;
		game.getMapLayer().rollSecondDie(secondRoll);
	}
	
	private void resolveRoll() {
		
		// Stop observing MapLayer
		game.getMapLayer().deleteObserver(this);
		
		if (firstRoll == secondRoll) {
			// Doubles: record the total and clear any pending rerolls
			game.getHudUI().getRollResultDie().setState(false, true);
			game.setPlayerCount(firstRoll + secondRoll);
			game.setPlayerCountActive(true);
			rerollPending = false;
			bonusPending = false;
		} else if (!(rerollPending || bonusPending)) {
			// Reached only when neither reroll nor bonus remains, so intermediate misses show no
			// failed result.
			game.getHudUI().getRollResultDie().setState(false, false);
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
			// Cleared after the new roll starts. It is read again only in the next resolveRoll.
			rerollPending = false;
		}
		
		game.getUnitsLayer().refresh();
		game.setAbilityActive(false);
		game.setCanChooseMotion(true);
		game.setActionChosen(false);
		game.getSelectedUnit().setAbilityUsed(true);
		
		game.getHudUI().close();
	}
	
	public void useNormalImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhq")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhighlighthq")));
	}
	
	public void useReversedImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzreversedhq")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzreversedhighlighthq")));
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
