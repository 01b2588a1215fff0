package com.fensavan.invaders;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Stand-in for the phone's part (GL surface, window, input) that AndroidLauncher gets from
 * Android: Android's GL surface can't run on this machine (under Robolectric AndroidGraphics stops
 * at EGL's native code), so this opens a window with libGDX's LWJGL3 desktop backend and hands it
 * a new InvadersGame, as AndroidLauncher does on a phone.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Invaders");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new InvadersGame(), config);
	}
}
