package com.fensavan.invaders.actions;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.Game;

/**
 * Ability button that acts at once with no dice. It removes the selected unit's card and marks all
 * moves and attacks as spent.
 */
public class ShootAndScootAction extends com.badlogic.gdx.g.a.b.a {
	
	private float unused = 0;
		
	private HexNeighbors tally;
	
	private Game game;
	
	public ShootAndScootAction(com.badlogic.gdx.g.a.b.a.a_2 aStyle, Game argGame) {
		super(aStyle);
		
		unused = unused;
		
		game = argGame;
		
		tally = new HexNeighbors();
		
		aStyle.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscoot")));
		aStyle.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscoothighlight")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale,
		// e.g. 21 at scale 1.5 gives 14.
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
				// Unlike the dice abilities, this neither clears the pending ability flag nor
				// closes the HUD.
				if (!event.j().equals("touchUp")) {

					// Remove Card
					game.getCardDeck().removeCard(game.getSelectedUnit());
					
					game.setDebugText(true);
					// Spend all moves and attacks
					game.setMovesSpent(true);
					game.setAttacksSpent(true);
				
				}
				
			}		
		});
		
	}
	
	/**
	 * Both textures are replaced together so the normal and highlight images stay matched.
	 */
	public void useNormalImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscoot")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscoothighlight")));
	}
	
	public void useReversedImages() {
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscootreversed")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.instance.images.textures.get("shootandscootreversedhighlight")));
	}

}
