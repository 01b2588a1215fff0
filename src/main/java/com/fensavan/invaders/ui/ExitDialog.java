package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.c.j;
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
		// background.m() and background.n(), which would fail on a null background.
		createBackground();
		createYesButton();
		createNoButton();
	}
	
	private void createBackground(){
		background = new Image();
		background.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("exitgamedisplay"))));
		background.c(255 / game.getCamera().m);
		background.b(285 / game.getCamera().m);
		background.a(false);
		// All sizes and offsets are divided by m so they scale together. The offsets 142 and 127
		// are half of 285 and 255, rounded down.
		background.a((Gdx.graphics.b()/2)-(142*(1/game.getCamera().m)), (Gdx.graphics.c()/2)-(127*(1/game.getCamera().m)));
		
		//addActor to stage
		game.getHudUI().getStage().b(background);
		
	}
	
	private void createYesButton(){
		yesButton = new Image(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("yes"))));
		yesButton.c(77 / game.getCamera().m);
		yesButton.b(88 / game.getCamera().m);
		yesButton.a(false);
		// The yes button sits 5 scaled units in from m() and 7 up from n() of the background.
		yesButton.a(background.m() + (5 *(1/game.getCamera().m)), background.n() + ((7 *(1/game.getCamera().m))));
		yesButton.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.j().equals("touchUp")){	
					yesButton.a(false);
					noButton.a(false);
					background.a(false);
					game.getHudUI().stopMusic();
					game.getGame().exit();
				}
			}
		});
		
		game.getHudUI().getStage().b(yesButton);
	}
	
	private void createNoButton(){
		noButton = new Image(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("no"))));
		noButton.c(77 / game.getCamera().m);
		noButton.b(88 / game.getCamera().m);
		noButton.a(false);
		// The no button is placed 93 scaled units back from m() + o(). For example, with m at 1
		// and o() at 285, that is 192 units past m().
		noButton.a((background.m() + background.o()) - (93 *(1/game.getCamera().m)), background.n() + ((7 *(1/game.getCamera().m))));
		noButton.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.j().equals("touchUp")){
					yesButton.a(false);
					noButton.a(false);
					background.a(false);
				}
			}
		});
		
		noButton.a(0);
		game.getHudUI().getStage().b(noButton);
		
	}
	
	public void show(){
		yesButton.a(true);
		noButton.a(true);
		background.a(true);
		// Pending game events are cleared each time the dialog is shown, so nothing queued before
		// it opened remains.
		game.getEventQueue().clear();
	}
	

}
