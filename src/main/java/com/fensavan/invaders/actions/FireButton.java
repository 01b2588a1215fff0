package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

/**
 * Action-bar button that arms fire and resolves the selected unit's attack.
 */
public class FireButton extends com.badlogic.gdx.g.a.b.a{
	
	public FireButton(com.badlogic.gdx.g.a.b.a.a_2 style,Game game) {
		super(style);
		style.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("fire")));
		style.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("firehighlight")));
		// iOS gets larger size values (30 and 210 instead of 21 and 140), divided by the camera's
		// m.
		if(Gdx.app.getType().equals(Application.ApplicationType.iOS)){
			c(30/game.getCamera().m);
			b(210/game.getCamera().m);
		}else{
			c(21/game.getCamera().m);
			b(140/game.getCamera().m);
		}
		a(new com.badlogic.gdx.g.a.c.c(){
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                    // Every event except "touchUp" fires. Fire is armed before the attack
                    // resolves, and the HUD refreshes after either path.
                    if (!event.j().equals("touchUp")){
                    	game.setFireArmed(true);
                    	// special ops units use their own attack until it has been spent
                    	if(game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isSpecialUsed()){
                    		game.getSpecialOpsAction().perform(game.getSelectedUnit());
                    	}else{
                    		game.getCardDeck().fire(game.getSelectedUnit());
                    	}
                    	game.getHudUI().refresh();
                    }
            	}
        });
	}
	
	public void useNormalArt(){
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("fire")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("firehighlight")));
	}
	
	public void useReversedArt(){
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("firereversed")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("firereversedhighlight")));
	}
}
