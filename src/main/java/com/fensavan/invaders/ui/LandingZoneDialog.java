/*
 * Shows a centered notice image that starts hidden on the given stage. A call to show() makes it
 * fully opaque, fades it out over three seconds and then hides it. A click hides it at once. The
 * stage is used only while the image is built, so show() acts on that one actor.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class LandingZoneDialog {

	private Image notice;
	
	private Game game;
	
	/**
	 * The stage is passed on to createNotice and not stored.
	 */
	public LandingZoneDialog(Game game, Stage stage){
		this.game = game;
		
		createNotice(stage);
		
	}
	
	private void createNotice(Stage stage){

		notice = new Image();
		notice.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("landingzoneoccupied"))));
		notice.setHeight(255 / game.getCamera().zoom);
		notice.setWidth(279 / game.getCamera().zoom);
		notice.setVisible(false);
		// The offsets 139 and 127 are half of 279 and 255, rounded down, scaled by 1/zoom like the
		// sizes.
		notice.setPosition((Gdx.graphics.getWidth()/2)-(139*(1/game.getCamera().zoom)), (Gdx.graphics.getHeight()/2)-(127*(1/game.getCamera().zoom)));
		notice.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){	
					notice.setVisible(false);	
					
				}
			}
		});
		//addActor to stage
		stage.addActor(notice);			
	}
	
	public void show(){
		// Alpha is reset to 1 because the last show() left it at 0. Without the reset, the fade
		// would start fully transparent.
		notice.setColor(notice.getColor().r, notice.getColor().g, notice.getColor().b, 1);
		notice.setVisible(true);
		// The trailing hide() sets the image invisible once it has faded, which is the state it
		// started in.
		notice.addAction(Actions.sequence(Actions.fadeOut(3),Actions.hide()));
	}
}
