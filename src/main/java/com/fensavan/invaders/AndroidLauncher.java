/*
 * Android activity that starts InvadersGame in immersive mode, which hides the system bars.
 */
package com.fensavan.invaders;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 // Android requires the superclass onCreate before the activity does its own setup.
	 super.onCreate(savedInstanceState);
	 AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	 config.useImmersiveMode = true;
	 this.initialize( new InvadersGame(), config);
	}

	
}
