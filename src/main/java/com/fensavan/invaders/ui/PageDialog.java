/*
 * Shows a centered help page with back and next buttons that cycle through nine pages, numbered 0
 * to 8. Each page's region is named by its number. The page and both buttons start hidden. show()
 * and hide() toggle all three together, and a click on the page hides them as well. pageIndex is
 * kept between shows, so the dialog reopens on the last page viewed.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class PageDialog {

	private Image pageImage;
	private Button backButton;
	private Button nextButton;
	private Stage stage;
	private Game game;
	
	/**
	 * Holds a value from 0 to 8 after every click. Its decimal string is the region name, so page
	 * 3 loads region "3".
	 */
	private int pageIndex = 0;
	
	public PageDialog(Game game, Stage stage){
		this.game = game;
		this.stage = stage;
		
		// pageImage must exist before the buttons, which place themselves from its getX(), getY() and
		// getWidth().
		createPageImage();
		createBackButton();
		createNextButton();
	}
	
	private void createPageImage(){
		
		pageImage = new Image();
		pageImage.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
		pageImage.setHeight(600 / game.getCamera().zoom);
		pageImage.setWidth(675 / game.getCamera().zoom);
		pageImage.setVisible(false);
		// 337 and 300 are half of 675 and 600, the first rounded down, scaled by 1/zoom. For
		// example, zoom 1 on a 1280×720 screen puts the page at (303, 60).
		pageImage.setPosition((Gdx.graphics.getWidth()/2)-(337*(1/game.getCamera().zoom)), (Gdx.graphics.getHeight()/2)-(300*(1/game.getCamera().zoom)));
		
		// The buttons are separate actors on the stage, not children of the page, so clicking them
		// turns pages without closing the dialog.
		pageImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){
					pageImage.setVisible(false);
					backButton.setVisible(false);
					nextButton.setVisible(false);
				}
			}
		});
		
		//addActor to stage
		stage.addActor(pageImage);
	}
	
	private void createBackButton(){
		ButtonStyle style = new ButtonStyle();
		style.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.menuSprites.regions.get("back")));
		style.over = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.menuSprites.regions.get("backon")));
		backButton = new Button(style);
		// The back button sits 10 scaled units in from the page's bottom-left corner.
		backButton.setPosition(pageImage.getX() + (10 / game.getCamera().zoom), pageImage.getY() + (10 / game.getCamera().zoom));
		backButton.setHeight(77 / game.getCamera().zoom);
		backButton.setWidth(88 / game.getCamera().zoom);
		backButton.setVisible(false);
		
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){
					// Stepping back from page 0 wraps to 8, the last page.
					pageIndex--;
					if(pageIndex < 0){
						pageIndex = 8;
					}
					
					pageImage.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
					
				}
			}
		});
		
		
		//addActor to stage
		stage.addActor(backButton);
	}
	
	private void createNextButton(){
		ButtonStyle style = new ButtonStyle();
		style.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.menuSprites.regions.get("next")));
		style.over = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.menuSprites.regions.get("nexton")));
		nextButton = new Button(style);
		nextButton.setHeight(77 / game.getCamera().zoom);
		nextButton.setWidth(88 / game.getCamera().zoom);
		// Size is set before position because the right-edge offset subtracts
		// nextButton.getWidth(). For example, zoom 1 gives x = page x + 675 - 88 - 10 = page x +
		// 577.
		nextButton.setPosition((pageImage.getX() + pageImage.getWidth()) - nextButton.getWidth() - (10 / game.getCamera().zoom), pageImage.getY() + (10 / game.getCamera().zoom));
		nextButton.setVisible(false);
		
		nextButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){
					
					pageIndex++;
					
					// Stepping past 8 wraps to 0, so the two buttons walk the same nine-page cycle
					// in opposite directions.
					if(pageIndex > 8){
						pageIndex = 0;
					}
					
					// By this point pageIndex already holds the wrapped value, so the region
					// looked up always exists among 0 to 8.
					pageImage.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.helpScreenSprites.regions.get(""+pageIndex))));
					
				}
			}
		});
		
		
		//addActor to stage
		stage.addActor(nextButton);
	}
	
	public void show(){
		pageImage.setVisible(true);
		backButton.setVisible(true);
	    nextButton.setVisible(true);
	}
	
	/**
	 * Hides the same three actors as a click on the page and leaves pageIndex as it is.
	 */
	public void hide(){
		pageImage.setVisible(false);
		backButton.setVisible(false);
		nextButton.setVisible(false);
	}
}
