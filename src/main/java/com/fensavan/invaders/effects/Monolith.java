/*
 * Plays a 22-frame looping animation fixed on one hex, started by setHex, which also centres the
 * view on that hex and marks the monolith as landed, so later Depolarizer and PhaseNullifier
 * starts pick their large overlays. render calls neither begin nor end on the batch, so it must
 * run while that batch is already begun.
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
 * Looping hex animation; setHex sets its position before starting it.
 */
public class Monolith {
	private Game game;
	private Animation<TextureRegion> animation;
	private Texture texture;
	private TextureRegion[] frames;
	float elapsed;
	private Vector2 position;
	private boolean animating;

	public Monolith(Game game) {
		this.game = game;

		texture = new Texture(Gdx.files.internal("aliens/monolith.png"));

		// Two columns by eleven rows, copied row by row so frames alternate left and right cells;
		// 22 frames at 0.2 s make a 4.4 s loop.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / 2, texture.getHeight() / 11);

		frames = new TextureRegion[22];

		int index = 0;

		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 2; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		elapsed = 0;

		animating = true;
	}

	public void render(float delta) {
		// Draws nothing until setHex has called start.
		if (animating) {
			elapsed += Gdx.graphics.getDeltaTime();

			TextureRegion region = animation.getKeyFrame(elapsed, false);

			// The fixed 30-unit left shift is divided by zoom like the scale, e.g. 15 at zoom 2.
			game.getBatch().draw(region, position.x - 30f / game.getCamera().zoom - game.getCenteredOffset().x / game.getCamera().zoom, position.y - game.getCenteredOffset().y / game.getCamera().zoom, 0f, 0f, region.getRegionWidth(),
					region.getRegionHeight(), 1f / game.getCamera().zoom, 1f / game.getCamera().zoom, 0f);
		}
	}

	public void setHex(HexTile hex) {
		position = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		game.getHexLayer().centerOnTile(hex.getKey());

		start();

		game.setMonolithLanded(true);
	}
}
