package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ad;
import com.badlogic.gdx.utils.an;

import java.util.Date;

public class ScreenshotTaker
{
	public void takeScreenshot()
	{
		Date now = new Date(an.b());
		
		byte[] pixels = ad.a(0, 0,
				g_2.b.d(), g_2.b.e(), true);

		/* Force every pixel fully opaque */
		for (int i = 4; i <= pixels.length; i += 4)
		{
			// i - 1 hits every fourth byte: a 16-byte buffer gets 3, 7, 11 and 15. A trailing
			// partial group is left untouched.
			pixels[i - 1] = (byte)0xFF;
		}

		com.badlogic.gdx.graphics.l pixmap = new com.badlogic.gdx.graphics.l(g_2.b.d(), g_2.b.e(),
				com.badlogic.gdx.graphics.l.c.RGBA8888);
		BufferUtils.a(pixels, 0, pixmap.h(), pixels.length);
		
		// The file is named after now.getTime(), so two shots with the same time value overwrite
		// each other.
		com.badlogic.gdx.graphics.m.a(
				g_2.e.c("/Invaders From Dimension X/Screenshots/" +
				now.getTime() + ".png"), pixmap);

		pixmap.d();
	}
}
