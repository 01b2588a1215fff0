/*
 * Reads the whole back buffer as RGBA bytes, flipped so row 0 is the top, and makes each pixel
 * opaque. It then copies the bytes into a Pixmap of the same size and saves it as a PNG in
 * external storage, named by the millisecond timestamp.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Date;

public class ScreenshotTaker
{
	public void takeScreenshot()
	{
		Date now = new Date(TimeUtils.millis());
		
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0,
				Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

		/* Force every pixel fully opaque */
		for (int i = 4; i <= pixels.length; i += 4)
		{
			// Alpha is byte 3 of each 4-byte pixel, so starting i at 4 writes indices 3, 7, 11 and
			// so on up to length-1.
			pixels[i - 1] = (byte)0xFF;
		}

		com.badlogic.gdx.graphics.Pixmap pixmap = new com.badlogic.gdx.graphics.Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(),
				com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		
		com.badlogic.gdx.graphics.PixmapIO.writePNG(
				Gdx.files.external("/Invaders From Dimension X/Screenshots/" +
				now.getTime() + ".png"), pixmap);

		pixmap.dispose();
	}
}
