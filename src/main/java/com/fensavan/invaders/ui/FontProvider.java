/*
 * Builds a new BitmapFont from the bundled roboto .fnt and .png files on every getFont call,
 * overwriting the field.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontProvider {

	BitmapFont font;

	public BitmapFont getFont(){
		
		font = new BitmapFont(Gdx.files.internal("fonts/roboto.fnt"), Gdx.files.internal("fonts/roboto.png"), false);
		
		
		return font;
	}
	
}
