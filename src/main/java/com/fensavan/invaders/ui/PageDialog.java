package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.b.a;
import com.badlogic.gdx.g.a.b.a.a_2;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

/**
 * Help pages are the helpScreenSprites regions named "0" to "8". pageIndex selects one and wraps
 * at both ends.
 */
public class PageDialog {

	private Image pageImage;
	private a backButton;
	private a nextButton;
	private h stage;
	private Game game;
	
	/**
	 * pageIndex is kept across show() and hide(), so reopening starts on the last page viewed.
	 */
	private int pageIndex = 0;
	
	public PageDialog(Game game, h stage){
		this.game = game;
		this.stage = stage;
		
		// pageImage must exist before the buttons, which place themselves from its m(), n() and
		// o().
		createPageImage();
		createBackButton();
		createNextButton();
	}
	
	private void createPageImage(){
		
		pageImage = new Image();
		// The region key is the index as text, so 3 gives "3".
		pageImage.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
		pageImage.c(600 / game.getCamera().zoom);
		pageImage.b(675 / game.getCamera().zoom);
		pageImage.a(false);
		pageImage.a((Gdx.graphics.b()/2)-(337*(1/game.getCamera().zoom)), (Gdx.graphics.c()/2)-(300*(1/game.getCamera().zoom)));
		
		pageImage.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				// A click on the page image closes the page and both buttons.
				if(!event.j().equals("touchUp")){
					pageImage.a(false);
					backButton.a(false);
					nextButton.a(false);
				}
			}
		});
		
		//addActor to stage
		stage.b(pageImage);
	}
	
	private void createBackButton(){
		a_2 style = new a_2();
		style.a = new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.menuSprites.regions.get("back")));
		style.c = new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.menuSprites.regions.get("backon")));
		backButton = new a(style);
		backButton.a(pageImage.m() + (10 / game.getCamera().zoom), pageImage.n() + (10 / game.getCamera().zoom));
		backButton.c(77 / game.getCamera().zoom);
		backButton.b(88 / game.getCamera().zoom);
		backButton.a(false);
		
		backButton.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.j().equals("touchUp")){
					// Going back from page 0 gives -1, which wraps to 8.
					pageIndex--;
					if(pageIndex < 0){
						pageIndex = 8;
					}
					
					pageImage.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
					
				}
			}
		});
		
		
		//addActor to stage
		stage.b(backButton);
	}
	
	private void createNextButton(){
		a_2 style = new a_2();
		style.a = new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.menuSprites.regions.get("next")));
		style.c = new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.menuSprites.regions.get("nexton")));
		nextButton = new a(style);
		nextButton.a((pageImage.m() + pageImage.o()) - nextButton.o() - (10 / game.getCamera().zoom), pageImage.n() + (10 / game.getCamera().zoom));
		nextButton.c(77 / game.getCamera().zoom);
		nextButton.b(88 / game.getCamera().zoom);
		nextButton.a(false);
		
		nextButton.a(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.j().equals("touchUp")){
					
					// Going forward from 8 gives 9, which wraps to 0 and loads region "0".
					pageIndex++;
					
					if(pageIndex > 8){
						pageIndex = 0;
					}
					
					pageImage.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
					
				}
			}
		});
		
		
		//addActor to stage
		stage.b(nextButton);
	}
	
	public void show(){
		pageImage.a(true);
		backButton.a(true);
	    nextButton.a(true);
	}
	
	public void hide(){
		pageImage.a(false);
		backButton.a(false);
		nextButton.a(false);
	}
}
