package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Ability button that rolls two dice. Doubles set the player count to their sum and activate it.
 * Resolution waits for the map layer's FINISHED_DIE_ROLL event.
 */
public class ReconKayotzAction extends com.badlogic.gdx.g.a.b.a implements Observer {
	
	private boolean rolling = false;
	private int firstRoll, secondRoll;
	private boolean rerollPending;
	
	private Game game;
	
	public ReconKayotzAction(com.badlogic.gdx.g.a.b.a.a_2 aStyle, Game argGame) {
		super(aStyle);
		
		game = argGame;
		
		aStyle.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotz")));
		aStyle.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhighlight")));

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
					
					// Turn off any pending flag set
					game.setAbilityPending(false);
					
					rollDice();
					
					// Close HUD
					game.getHudUI().close();
				}
			}		
		});
		
	}
	
	private void rollDice() {
		rolling = true;

		// Registered for every roll because resolveRoll removes it, so a reroll started through
		// rollDice is observed again.
		game.getMapLayer().addObserver(this);
		
		// nextInt(6) + 1 gives 1..6 for each die.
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
		
		// Doubles set the count to their sum, e.g. two 4s give 8. Possible counts are the even
		// numbers 2 to 12.
		if (firstRoll == secondRoll) {
			game.getHudUI().getRollResultDie().setState(false, true);
			game.setPlayerCount(firstRoll + secondRoll);
			game.setPlayerCountActive(true);
			rerollPending = false;
		} else if (!rerollPending) {
			game.getHudUI().getRollResultDie().setState(false, false);
		}
		
		
		// A reroll starts a new roll and leaves the end-of-ability steps to the next resolveRoll.
		if (rerollPending) {
			rolling = true;
			rerollPending = false;
			rollDice();
		} else {
			// Ends the ability by marking the unit as used and letting motion be chosen again.
			game.setAbilityActive(false);
			game.setCanChooseMotion(true);
			game.setActionChosen(false);
			game.getSelectedUnit().setAbilityUsed(true);
			
			game.getHudUI().close();
		}

	}
	
	public void useNormalImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotz")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzhighlight")));
	}
	
	public void useReversedImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzreversed")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("reconkayotzreversedhighlight")));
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
