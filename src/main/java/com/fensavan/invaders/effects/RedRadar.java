/*
 * Holds the game and the small red radar region from the shared radar sprites, and does nothing
 * else.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;

public class RedRadar {
	private Game game;
	private TextureRegion region;

	public RedRadar(Game game) {
		this.game = game;

		region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
	}
}
