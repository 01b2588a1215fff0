package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class ExitDialog {
	
	private Image yesButton;
	private Image noButton;
	private Image background;
	private Game game;
	
	public ExitDialog(Game game){
		this.game = game;
		
		// The background must be created first. Both buttons position themselves from
		// background.getX() and background.getY(), which would fail on a null background.
		createBackground();
		createYesButton();
		createNoButton();
	}
	
	private void createBackground(){
		background = new Image();
		background.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("exitgamedisplay"))));
		background.setHeight(255 / game.getCamera().zoom);
		background.setWidth(285 / game.getCamera().zoom);
		background.setVisible(false);
		// All sizes and offsets are divided by zoom so they scale together. The offsets 142 and 127
		// are half of 285 and 255, rounded down.
		background.setPosition((Gdx.graphics.getWidth()/2)-(142*(1/game.getCamera().zoom)), (Gdx.graphics.getHeight()/2)-(127*(1/game.getCamera().zoom)));
		
		//addActor to stage
		game.getHud().getStage().addActor(background);
		
	}
	
	private void createYesButton(){
		yesButton = new Image(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("yes"))));
		yesButton.setHeight(77 / game.getCamera().zoom);
		yesButton.setWidth(88 / game.getCamera().zoom);
		yesButton.setVisible(false);
		// The yes button sits 5 scaled units in from getX() and 7 up from getY() of the background.
		yesButton.setPosition(background.getX() + (5 *(1/game.getCamera().zoom)), background.getY() + ((7 *(1/game.getCamera().zoom))));
		yesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){	
					yesButton.setVisible(false);
					noButton.setVisible(false);
					background.setVisible(false);
					game.getHud().stopMusic();
					game.getInvadersGame().exit();
				}
			}
		});
		
		game.getHud().getStage().addActor(yesButton);
	}
	
	private void createNoButton(){
		noButton = new Image(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("no"))));
		noButton.setHeight(77 / game.getCamera().zoom);
		noButton.setWidth(88 / game.getCamera().zoom);
		noButton.setVisible(false);
		// The no button is placed 93 scaled units back from getX() + getWidth(). For example, with zoom at 1
		// and getWidth() at 285, that is 192 units past getX().
		noButton.setPosition((background.getX() + background.getWidth()) - (93 *(1/game.getCamera().zoom)), background.getY() + ((7 *(1/game.getCamera().zoom))));
		noButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){
					yesButton.setVisible(false);
					noButton.setVisible(false);
					background.setVisible(false);
				}
			}
		});
		
		noButton.setZIndex(0);
		game.getHud().getStage().addActor(noButton);
		
	}
	
	public void show(){
		yesButton.setVisible(true);
		noButton.setVisible(true);
		background.setVisible(true);
		// The battle result's victory and defeat sounds are stopped each time the dialog is
		// shown, so neither plays on under it.
		game.getBattleResultPopup().stopSounds();
	}
	

}
