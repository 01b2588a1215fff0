/*
 * Defines the action-bar Fire button, which sizes itself for the platform and the camera zoom. On
 * a click it arms fire mode, hands the selected unit to one of two combat handlers, then clears
 * the HUD selection.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class FireButton extends com.badlogic.gdx.scenes.scene2d.ui.Button{
	
	public FireButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style,Game game) {
		super(style);
		// The ButtonStyle passed in is written to directly, so its up and over images change for
		// every holder of that object.
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("fire")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("firehighlight")));
		// iOS gets larger size values (30 and 210 instead of 21 and 140), divided by the camera's
		// zoom.
		if(Gdx.app.getType().equals(Application.ApplicationType.iOS)){
			setHeight(30/game.getCamera().zoom);
			setWidth(210/game.getCamera().zoom);
		}else{
			setHeight(21/game.getCamera().zoom);
			setWidth(140/game.getCamera().zoom);
		}
		// The selected unit is read from game at click time, so a unit must be selected whenever
		// this button can be clicked.
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                    if (!event.getType().equals("touchUp")){
                    	// Fire is armed before either handler runs, so the flag is already set
                    	// when fire is called.
                    	game.setFireArmed(true);
                    	// special ops units use their own attack until it has been spent
                    	if(game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isAbilityUsed()){
                    		game.getBumpGunCombat().fire(game.getSelectedUnit());
                    	}else{
                    		game.getMarineCombat().fire(game.getSelectedUnit());
                    	}
                    	game.getHud().clearSelection();
                    }
            	}
        });
	}
	
	/**
	 * Restores the fire images, and useReversedImages swaps in the reversed set. Both replace the
	 * drawables on the style the button currently holds.
	 */
	public void useNormalImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("fire")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("firehighlight")));
	}
	
	public void useReversedImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("firereversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("firereversedhighlight")));
	}
}
