package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.Game;

/**
 * Ability button that acts at once with no dice. It readies the selected unit to fire and leaves it
 * a move and a fire to use.
 */
public class ShootAndScootAction extends com.badlogic.gdx.scenes.scene2d.ui.Button {
	
	private HexNeighbors neighbourFinder;
	
	private Game game;
	
	public ShootAndScootAction(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, Game game) {
		super(style);
		
		this.game = game;
		
		neighbourFinder = new HexNeighbors();
		
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscoot")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscoothighlight")));
		
		// iOS gets larger values than other platforms. Each value is divided by the screen scale,
		// e.g. 21 at scale 1.5 gives 14.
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
				// Unlike the Kay'otz searches, this neither closes the recon menu nor
				// closes the HUD.
				if (!event.getType().equals("touchUp")) {

					// Ready the unit's attack, with no target yet
					game.getMarineCombat().prepareShootAndScoot(game.getSelectedUnit());
					
					game.setShootAndScoot(true);
					// Leave the unit a move and a fire to use
					game.setFollowUpMove(true);
					game.setFollowUpFire(true);
				
				}
				
			}		
		});
		
	}
	
	/**
	 * Both textures are replaced together so the normal and highlight images stay matched.
	 */
	public void useNormalImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscoot")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscoothighlight")));
	}
	
	public void useReversedImages() {
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscootreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("shootandscootreversedhighlight")));
	}

}
