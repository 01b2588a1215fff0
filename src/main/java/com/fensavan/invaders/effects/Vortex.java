package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.n;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

/**
 * Looping hex animation; setEntity sets its position and then starts it.
 */
public class Vortex {
	private Game world;
	private Animation<TextureRegion> animation;
	private Texture texture;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private n position;

	public Vortex(Game game) {
		world = game;

		texture = new Texture(Gdx.e.b("effects/vortex/vortex.png"));

		// The sheet is 3 columns by 10 rows, read row by row into 30 frames.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.a() / 3, texture.b() / 10);

		frames = new TextureRegion[30];

		int index = 0;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 3; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		// 30 frames at 0.05 s each give one loop every 1.5 s.
		animation = new Animation<TextureRegion>(0.05f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		elapsed = 0;

		active = true;
	}

	public void render(float rotation) {
		if (active) {
			elapsed += Gdx.b.f();
			world.getDebugText().a();

			TextureRegion region = animation.getKeyFrame(elapsed, false);

			// The 28 and 25 offsets share the camera divisor with the scale, so they stay
			// proportional to the sprite.
			world.getDebugText().a(region, position.d - 28f / world.getCamera().m - world.getCenteredOffset().d / world.getCamera().m, position.e - 25f / world.getCamera().m - world.getCenteredOffset().e / world.getCamera().m, 0f, 0f,
					region.r(), region.s(), 1f / world.getCamera().m, 1f / world.getCamera().m, 0f);

			world.getDebugText().b();
		}
	}

	public void setEntity(HexTile entity) {
		position = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		world.getHexLayer().markHex(entity.getKey());

		start();
	}
}
