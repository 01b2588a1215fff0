package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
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
	private Vector2 targetPosition;
	private Vector2 effectPosition;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private float angle;
	private HexTile entity;
	private boolean stopPending;

	Sound sound;

	public Depolarizer(Game game) {
		world = game;

		sound = Gdx.audio.newSound(Gdx.files.internal("sound/depolarizer.mp3"));

		if (world.isMonolithLanded()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
		}

		texture = new Texture(Gdx.files.internal("effects/radar/radar3.png"));

		// The sheet is one column of 6 rows, and integer height division drops leftover pixels.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / 1, texture.getHeight() / 6);

		frames = new TextureRegion[6];

		int index = 0;

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 1; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		// The region is chosen again since isMonolithLanded may have changed after construction.
		if (world.isMonolithLanded()) {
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

		sound.loop(0.5f);
	}

	public void render(float rotation) {
		if (active) {
			if (animation.isAnimationFinished(elapsed)) {
				angle += 100 * rotation;

				world.getBatch().begin();
				// Half-size origin and offset make the overlay rotate about targetPosition; angle
				// accumulates across frames.
				world.getBatch().draw(region, targetPosition.x - world.getCenteredOffset().x / world.getCamera().zoom - region.getRegionWidth() / 2,
						targetPosition.y - world.getCenteredOffset().y / world.getCamera().zoom - region.getRegionHeight() / 2, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), 1f / world.getCamera().zoom,
						1f / world.getCamera().zoom, angle, false);
				world.getBatch().end();
			}

			elapsed += Gdx.graphics.getDeltaTime();
			world.getBatch().begin();

			// This local shadows the field; the overlay draw above uses the field region.
			TextureRegion region = animation.getKeyFrame(elapsed, false);
			world.getBatch().draw(region, (effectPosition.x + 5f) - world.getCenteredOffset().x / world.getCamera().zoom, effectPosition.y - world.getCenteredOffset().y / world.getCamera().zoom, 0f, 0f, region.getRegionWidth(),
					region.getRegionHeight(), 1f / world.getCamera().zoom, 1f / world.getCamera().zoom, 0f);
			world.getBatch().end();

			// End the turn once, when the animation has first finished
			if (stopPending && animation.isAnimationFinished(elapsed)) {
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

		XmlReader.Element scenario = utils.parse(scenarioAsXml);

		String unitValue = ((XmlReader.Element) scenario.getChildrenByName("hex").get(0)).getAttribute("value");

		// A key missing from getHexes leaves entity null, which fails on the next line.
		entity = (HexTile) world.getHexLayer().getHexes().get(unitValue);

		targetPosition = entity.getScreenCenter(world);
		effectPosition = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		if (world.isMonolithLanded()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
			world.setEffectRadius(6);
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
			world.setEffectRadius(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		sound.loop(0.5f);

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
		sound.stop();

		active = false;
	}

	public HexTile getEntity() {
		return entity;
	}

	// Names the callers use (the PSD card, GameScreen, GameSaver, Hud, SidebarButtons).
	public void setTargetHex(HexTile hex) { setEntity(hex); }
	public void showTarget() { start(); }
	public void update(float delta) { render(delta); }
	public void load(String xml) { restoreFromXml(xml); }
	public String save() { return toXml(); }
	public void clear() { stop(); }
	public HexTile getFocusHex() { return getEntity(); }
}
