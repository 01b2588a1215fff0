package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.b.b;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

/**
 * One hex effect: a 12-frame animation plus a rotating overlay drawn while animation.c(elapsed)
 * holds. It calls endTurn at most once per start.
 */
public class PhaseNullifier {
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
	private float range = 230f * 2f;
	private HexTile entity;
	private q renderer;
	private boolean stopPending;

	b sound;

	public PhaseNullifier(Game game) {
		world = game;

		renderer = new q();

		sound = Gdx.c.a(Gdx.e.b("sound/phasenullifier.mp3"));

		texture = new Texture(Gdx.e.b("effects/radar/radar1.png"));

		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
		}

		// The sheet is one row of 12 equal columns, and integer division drops leftover pixels.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.a() / 12, texture.b() / 1);

		frames = new TextureRegion[12];

		int index = 0;

		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < 12; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		// The region is picked again because isCameraShaking may differ from its value at
		// construction.
		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
		}

		// NORMAL mode plays the 12 frames once (2.4 s at 0.2 s each) and then holds the last
		// frame.
		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		sound.b(0.5f);

		// Arms the single endTurn call in render.
		stopPending = true;
	}

	public void render(float rotation) {
		if (active) {
			if (animation.c(elapsed)) {
				angle += 100 * rotation;
				world.getDebugText().a();
				// The origin is at half size and the position is offset by half size, so the
				// overlay spins about targetPosition.
				world.getDebugText().a(region, targetPosition.d - world.getCenteredOffset().d / world.getCamera().m - region.r() / 2,
						targetPosition.e - world.getCenteredOffset().e / world.getCamera().m - region.s() / 2, region.r() / 2, region.s() / 2, region.r(), region.s(), 1f / world.getCamera().m,
						1f / world.getCamera().m, angle, false);
				world.getDebugText().b();
			}

			elapsed += Gdx.b.f();
			world.getDebugText().a();

			// This local shadows the field region; the overlay above uses the field.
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
	 * This does not call start, and render needs start to have run first.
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

		// Only the first hex element is read. An unknown key leaves entity null, and the next line
		// then fails.
		entity = (HexTile) world.getHexLayer().getHexes().get(unitValue);

		targetPosition = entity.getScreenCenter(world);
		effectPosition = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		if (world.isCameraShaking()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
			world.setDifficulty(6);
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
			world.setDifficulty(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		// False here, so render does not call endTurn for a restored effect.
		stopPending = false;

		world.setNullifierActive(true);

		sound.b(0.5f);
	}

	public String toXml() {
		String scenarioXML = "<nullifer>\n";

		// The output matches what restoreFromXml reads and needs entity to be set.
		scenarioXML += "<hex value=\"" + entity.getKey() + "\"/>\n";

		scenarioXML += "</nullifer>\n";

		return scenarioXML;
	}

	/**
	 * stopPending is left unchanged; stopping early means render never reaches endTurn.
	 */
	public void stop() {
		sound.b();

		active = false;
	}

	public HexTile getEntity() {
		return entity;
	}
}
