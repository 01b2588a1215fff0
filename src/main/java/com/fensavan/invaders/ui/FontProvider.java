package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontProvider {

	BitmapFont font;

	/**
	 * Each call loads the font files again and replaces the stored field. Nothing here disposes an
	 * earlier instance.
	 */
	public BitmapFont createFont(){
		
		font = new BitmapFont(Gdx.files.b("fonts/roboto.fnt"), Gdx.files.b("fonts/roboto.png"), false);
		
		
		return font;
	}
	
}
