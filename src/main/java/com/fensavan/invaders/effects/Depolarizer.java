package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.b.b;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

/**
 * One hex effect: a 6-frame animation plus a rotating overlay drawn while animation.c(elapsed)
 * holds. It calls endTurn at most once per start.
 */
public class Depolarizer {
	private Game world;
	private Animation<TextureRegion> animation;
	private Texture texture;
	private TextureRegion region;
	private n targetPosition;
	private n effectPosition;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private float angle;
	private HexTile entity;
	private boolean stopPending;

	b sound;

	public Depolarizer(Game game) {
		world = game;

		sound = Gdx.c.a(Gdx.e.b("sound/depolarizer.mp3"));

		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
		}

		texture = new Texture(Gdx.e.b("effects/radar/radar3.png"));

		// The sheet is one column of 6 rows, and integer height division drops leftover pixels.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.a() / 1, texture.b() / 6);

		frames = new TextureRegion[6];

		int index = 0;

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 1; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		// The region is chosen again since isCameraShaking may have changed after construction.
		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
		}

		// NORMAL mode plays the 6 frames once (1.2 s at 0.2 s each) and then stays on the last
		// frame.
		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		// Armed here so render calls endTurn exactly once.
		stopPending = true;

		sound.b(0.5f);
	}

	public void render(float rotation) {
		if (active) {
			if (animation.c(elapsed)) {
				angle += 100 * rotation;

				world.getDebugText().a();
				// Half-size origin and offset make the overlay rotate about targetPosition; angle
				// accumulates across frames.
				world.getDebugText().a(region, targetPosition.d - world.getCenteredOffset().d / world.getCamera().m - region.r() / 2,
						targetPosition.e - world.getCenteredOffset().e / world.getCamera().m - region.s() / 2, region.r() / 2, region.s() / 2, region.r(), region.s(), 1f / world.getCamera().m,
						1f / world.getCamera().m, angle, false);
				world.getDebugText().b();
			}

			elapsed += Gdx.b.f();
			world.getDebugText().a();

			// This local shadows the field; the overlay draw above uses the field region.
			TextureRegion region = animation.getKeyFrame(elapsed, false);
			world.getDebugText().a(region, (effectPosition.d + 5f) - world.getCenteredOffset().d / world.getCamera().m, effectPosition.e - world.getCenteredOffset().e / world.getCamera().m, 0f, 0f, region.r(),
					region.s(), 1f / world.getCamera().m, 1f / world.getCamera().m, 0f);
			world.getDebugText().b();

			// End the turn once, when the animation has first finished
			if (stopPending && animation.c(elapsed)) {
				stopPending = false;
				world.endTurn();
			}
		}
	}

	/**
	 * start must still be called separately before render.
	 */
	public void setEntity(HexTile entity) {
		this.entity = entity;

		targetPosition = entity.getScreenCenter(world);
		effectPosition = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		world.getHexLayer().markHex(entity.getKey());
	}

	public void restoreFromXml(String scenarioAsXml) {
		XmlReader utils = new XmlReader();

		XmlReader.Element scenario = utils.a(scenarioAsXml);

		String unitValue = ((XmlReader.Element) scenario.f("hex").a(0)).a("value");

		// A key missing from getHexes leaves entity null, which fails on the next line.
		entity = (HexTile) world.getHexLayer().getHexes().get(unitValue);

		targetPosition = entity.getScreenCenter(world);
		effectPosition = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
			world.setDifficulty(6);
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
			world.setDifficulty(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		sound.b(0.5f);

		// False so a restored effect does not end the turn from render.
		stopPending = false;
	}

	public String toXml() {
		String scenarioXML = "<disrupter>\n";

		// This is the single hex element restoreFromXml reads back; entity must be set.
		scenarioXML += "<hex value=\"" + entity.getKey() + "\"/>\n";

		scenarioXML += "</disrupter>\n";

		return scenarioXML;
	}

	public void stop() {
		sound.b();

		active = false;
	}

	public HexTile getEntity() {
		return entity;
	}
}
