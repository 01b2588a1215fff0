/*
 * Plays a 30-frame looping animation on one hex. setHex places it, centres the view on that hex
 * and calls start, after which render draws the current frame on each call inside its own batch
 * begin and end. Nothing in this class clears active once it is set.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

/**
 * Looping hex animation; setHex sets its position and then starts it.
 */
public class Vortex {
	private Game game;
	private Animation<TextureRegion> animation;
	private Texture texture;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private Vector2 position;

	public Vortex(Game game) {
		this.game = game;

		texture = new Texture(Gdx.files.internal("effects/vortex/vortex.png"));

		// Three columns by ten rows, copied row by row; 30 frames at 0.05 s loop every 1.5 s.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / 3, texture.getHeight() / 10);

		frames = new TextureRegion[30];

		int index = 0;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 3; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		animation = new Animation<TextureRegion>(0.05f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		elapsed = 0;

		active = true;
	}

	public void render(float delta) {
		if (active) {
			elapsed += Gdx.graphics.getDeltaTime();
			game.getBatch().begin();

			TextureRegion region = animation.getKeyFrame(elapsed, false);

			// The fixed 28 and 25 unit shifts are divided by zoom like the frame scale, e.g. 14
			// and 12.5 at zoom 2.
			game.getBatch().draw(region, position.x - 28f / game.getCamera().zoom - game.getCenteredOffset().x / game.getCamera().zoom, position.y - 25f / game.getCamera().zoom - game.getCenteredOffset().y / game.getCamera().zoom, 0f, 0f,
					region.getRegionWidth(), region.getRegionHeight(), 1f / game.getCamera().zoom, 1f / game.getCamera().zoom, 0f);

			game.getBatch().end();
		}
	}

	public void setHex(HexTile hex) {
		position = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		game.getHexLayer().centerOnTile(hex.getKey());

		start();
	}
}
