package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.a.a;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class JumpPackDialog {

	private Image notice;
	
	private h stage;
	private Game game;
	
	public JumpPackDialog(Game game, h stage){
		this.game = game;
		this.stage = stage;
		
		createNotice();
		
	}
	
	private void createNotice(){

		notice = new Image();
		notice.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("jumppackmalfunction"))));
		notice.c(255 / game.getCamera().m);
		notice.b(279 / game.getCamera().m);
		notice.a(false);
		// The offsets 139 and 127 are half of 279 and 255, rounded down, scaled by 1/m like the
		// sizes.
		notice.a((Gdx.graphics.b()/2)-(139*(1/game.getCamera().m)), (Gdx.graphics.c()/2)-(127*(1/game.getCamera().m)));
		notice.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.j().equals("touchUp")){	
					notice.a(false);	
					
				}
			}
		});
		//addActor to stage
		stage.b(notice);			
	}
	
	public void show(){
		// The first three values of y() are kept and the last is reset to 1. Each show then starts
		// from the same state, whatever the previous a.a(2) left behind.
		notice.b(notice.y().I, notice.y().J, notice.y().K, 1);
		notice.a(true);
		notice.a(a.a(2));
	}
}
