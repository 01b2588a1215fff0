package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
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
	private Vector2 targetPosition;
	private Vector2 effectPosition;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private float angle;
	private float range = 230f * 2f;
	private HexTile entity;
	private ShapeRenderer renderer;
	private boolean stopPending;

	Sound sound;

	public PhaseNullifier(Game game) {
		world = game;

		renderer = new ShapeRenderer();

		sound = Gdx.audio.newSound(Gdx.files.internal("sound/phasenullifier.mp3"));

		texture = new Texture(Gdx.files.internal("effects/radar/radar1.png"));

		if (world.isMonolithLanded()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
		}

		// The sheet is one row of 12 equal columns, and integer division drops leftover pixels.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / 12, texture.getHeight() / 1);

		frames = new TextureRegion[12];

		int index = 0;

		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < 12; j++) {
				frames[index++] = tmp[i][j];
			}
		}
	}

	public void start() {
		// The region is picked again because isMonolithLanded may differ from its value at
		// construction.
		if (world.isMonolithLanded()) {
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

		sound.loop(0.5f);

		// Arms the single endTurn call in render.
		stopPending = true;
	}

	public void render(float rotation) {
		if (active) {
			if (animation.isAnimationFinished(elapsed)) {
				angle += 100 * rotation;
				world.getBatch().begin();
				// The origin is at half size and the position is offset by half size, so the
				// overlay spins about targetPosition.
				world.getBatch().draw(region, targetPosition.x - world.getCenteredOffset().x / world.getCamera().zoom - region.getRegionWidth() / 2,
						targetPosition.y - world.getCenteredOffset().y / world.getCamera().zoom - region.getRegionHeight() / 2, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), 1f / world.getCamera().zoom,
						1f / world.getCamera().zoom, angle, false);
				world.getBatch().end();
			}

			elapsed += Gdx.graphics.getDeltaTime();
			world.getBatch().begin();

			// This local shadows the field region; the overlay above uses the field.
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

		XmlReader.Element scenario = utils.parse(scenarioAsXml);

		String unitValue = ((XmlReader.Element) scenario.getChildrenByName("hex").get(0)).getAttribute("value");

		// Only the first hex element is read. An unknown key leaves entity null, and the next line
		// then fails.
		entity = (HexTile) world.getHexLayer().getHexes().get(unitValue);

		targetPosition = entity.getScreenCenter(world);
		effectPosition = HexUtils.parseHexPosition(entity.getKey(), world.getCamera());

		if (world.isMonolithLanded()) {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
			world.setEffectRadius(6);
		} else {
			region = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
			world.setEffectRadius(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		// False here, so render does not call endTurn for a restored effect.
		stopPending = false;

		world.setNullifierActive(true);

		sound.loop(0.5f);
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
		sound.stop();

		active = false;
	}

	public HexTile getEntity() {
		return entity;
	}

	// Names the callers use (the MFPN card, GameScreen, GameSaver, Hud, SidebarButtons).
	public void setImpactHex(HexTile hex) { setEntity(hex); }
	public void playImpact() { start(); }
	public void update(float delta) { render(delta); }
	public void load(String xml) { restoreFromXml(xml); }
	public String save() { return toXml(); }
	public void clear() { stop(); }
	public HexTile getFocusHex() { return getEntity(); }
}
