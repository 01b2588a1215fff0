/*
 * Implements the action that fortifies the selected marine's tile. Each click records that tile's
 * position as a strongpoint marker, up to three, and ends the unit's action. drawPoints renders
 * the recorded markers whenever it is called, and isComplete reports when all three are in place.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.entities.HexTile;

import java.util.ArrayList;

public class StrongpointButton extends com.badlogic.gdx.scenes.scene2d.ui.Button{
	
	/**
	 * Copies of tile positions rather than tile references, so markers stay where they were
	 * placed.
	 */
	private ArrayList<com.badlogic.gdx.math.Vector2> placedPoints;
	/**
	 * isComplete tests for a size above 2 with a literal, so it tracks this limit only while the
	 * limit stays 3.
	 */
	private int maxMarkers = 3;
	
	private com.badlogic.gdx.graphics.g2d.TextureRegion strongpointRegion;
	private Game game;
	
	public StrongpointButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style,Game game) {
		super(style);
		this.game = game;
		strongpointRegion = GameAssets.INSTANCE.marineSprites.regions.get("strongpoint");
		placedPoints = new ArrayList<com.badlogic.gdx.math.Vector2>();
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpoint")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpointhighlight")));
		// iOS gets larger size values (30 and 210 instead of 21 and 140). Both are divided by the
		// camera's zoom.
		if(Gdx.app.getType().equals(Application.ApplicationType.iOS)){
			setHeight(30/game.getCamera().zoom);
			setWidth(210/game.getCamera().zoom);
		}else{
			setHeight(21/game.getCamera().zoom);
			setWidth(140/game.getCamera().zoom);
		}
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                    if (!event.getType().equals("touchUp"))
                    	placeStrongpoint();                        
            	}
        });
	}
	
	private void placeStrongpoint(){	
		// Once three markers exist, a click adds nothing and leaves the HUD selection and the tile
		// as they are. The unit's action still ends below.
		if(placedPoints.size()<maxMarkers){
			HexTile tile = game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition());
			placedPoints.add(new com.badlogic.gdx.math.Vector2(tile.getPosition().x,tile.getPosition().y));
			game.getHud().clearSelection();
			tile.setFading(true);
		}
		game.setPlacing(false);
		game.setSelectingUnit(true);
		game.setMoveEnabled(true);
		game.getSelectedUnit().setMoved(true);
	}
	
	public void useNormalImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpoint")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("strongpointhighlight")));
	}
	
	public void useReversedImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("buildstrongpointreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("buildstrongpointreversedhighlight")));
	}
	
	/**
	 * The batch is begun and ended around each marker, and with no markers it is never begun.
	 */
	public void drawPoints(){
		for(com.badlogic.gdx.math.Vector2 point : placedPoints){
			game.getBatch().begin();
			// Points are stored in tile coordinates. The +1 and +20 offsets and the centered
			// offset divided by the zoom position the marker.
			game.getBatch().draw(strongpointRegion, point.x+1-game.getCenteredOffset().x/game.getCamera().zoom,point.y+20-game.getCenteredOffset().y/game.getCamera().zoom, 0, 0,
					strongpointRegion.getRegionWidth(), strongpointRegion.getRegionHeight(), 1/game.getCamera().zoom, 1/game.getCamera().zoom, 0);
			game.getBatch().end();
		}
	}
	
	/**
	 * True once three markers are placed: sizes 0 to 2 give false.
	 */
	public boolean isComplete(){
		if(placedPoints.size()>2)
			return true;
		else
			return false;
	}
}
