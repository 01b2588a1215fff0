package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.entities.HexTile;

import java.util.ArrayList;

/**
 * Action-bar button that records strongpoint positions at the selected unit's tile and draws a
 * marker at each recorded point.
 */
public class StrongpointButton extends com.badlogic.gdx.g.a.b.a{
	
	private ArrayList<com.badlogic.gdx.math.n> placedPoints;
	private int maxMarkers = 3;
	
	private com.badlogic.gdx.graphics.g2d.n strongpointRegion;
	private Game game;
	
	public StrongpointButton(com.badlogic.gdx.g.a.b.a.a_2 style,Game game) {
		super(style);
		this.game = game;
		strongpointRegion = GameAssets.INSTANCE.marineSprites.regions.get("strongpoint");
		placedPoints = new ArrayList<com.badlogic.gdx.math.n>();
		style.a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpoint")));
		style.c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpointhighlight")));
		// iOS gets larger size values (30 and 210 instead of 21 and 140). Both are divided by the
		// camera's m.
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
                    // Every event type except "touchUp" triggers placement.
                    if (!event.j().equals("touchUp"))
                    	placeStrongpoint();                        
            	}
        });
	}
	
	private void placeStrongpoint(){	
		if(placedPoints.size()<=maxMarkers){
			HexTile tile = game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition());
			placedPoints.add(new com.badlogic.gdx.math.n(tile.getPosition().d,tile.getPosition().e));
			game.getHudUI().refresh();
			tile.setFading(true);
		}
		// The mode flags reset and the unit counts as moved even when no point is added.
		game.setPlacing(false);
		game.setSelecting(true);
		game.setMoveEnabled(true);
		game.getSelectedUnit().setMoved(true);
	}
	
	public void useNormalArt(){
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpoint")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpointhighlight")));
	}
	
	public void useReversedArt(){
		N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("buildstrongpointreversed")));
		N().c = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.actionBarSprites.regions.get("buildstrongpointreversedhighlight")));
	}
	
	public void drawPoints(){
		for(com.badlogic.gdx.math.n point : placedPoints){
			game.getDebugText().a();
			// Points are stored in tile coordinates. The +1 and +20 offsets and the centered
			// offset divided by m position the marker.
			game.getDebugText().a(strongpointRegion, point.d+1-game.getCenteredOffset().d/game.getCamera().m,point.e+20-game.getCenteredOffset().e/game.getCamera().m, 0, 0,
					strongpointRegion.r(), strongpointRegion.s(), 1/game.getCamera().m, 1/game.getCamera().m, 0);
			game.getDebugText().b();
		}
	}
	
	public boolean isComplete(){
		// Three placed points count as complete.
		if(placedPoints.size()>2)
			return true;
		else
			return false;
	}
}
