/*
 * Plays a one-shot twelve-frame effect on a hex with a looping sound, then spins a red radar
 * overlay over the hex centre until stop is called. setHex and start set it going, or
 * restoreFromXml rebuilds it from saved XML and also flags the nullifier as active in the game.
 * render advances the animation each frame and ends the turn once the run completes. The overlay
 * size and the restored effect radius depend on game.isMonolithLanded, and toXml stores only the
 * hex key.
 */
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
 * One hex effect: a 12-frame animation plus a rotating overlay drawn while animation.isAnimationFinished(elapsed)
 * holds. It calls endTurn at most once per start.
 */
public class PhaseNullifier {
	private Game game;
	private Animation<TextureRegion> animation;
	private Texture texture;
	private TextureRegion overlay;
	private Vector2 targetPosition;
	private Vector2 effectPosition;
	private boolean active;
	private TextureRegion[] frames;
	float elapsed;
	private float angle;
	private float range = 230f * 2f;
	private HexTile hex;
	private ShapeRenderer renderer;
	private boolean endTurnPending;

	Sound sound;

	public PhaseNullifier(Game game) {
		this.game = game;

		renderer = new ShapeRenderer();

		sound = Gdx.audio.newSound(Gdx.files.internal("sound/phasenullifier.mp3"));

		texture = new Texture(Gdx.files.internal("effects/radar/radar1.png"));

		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
		}

		// One row of twelve columns, copied left to right into frames.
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
		// The overlay is picked again because isMonolithLanded may differ from its value at
		// construction.
		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
		}

		// Twelve frames at 0.2 s give a 2.4 s run before isAnimationFinished turns true and the
		// overlay can appear.
		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		sound.loop(0.5f);

		// Armed so render calls endTurn once, when this run ends.
		endTurnPending = true;
	}

	/**
	 * Requires start or restoreFromXml, plus setHex, beforehand for animation and both positions.
	 * The overlay test reads elapsed before it is advanced, so the overlay starts one frame after
	 * endTurn fires below.
	 */
	public void render(float delta) {
		if (active) {
			if (animation.isAnimationFinished(elapsed)) {
				// Delta 0.016 adds 1.6 degrees; angle is never reset, so a later start resumes
				// turning from the old angle.
				angle += 100 * delta;
				game.getBatch().begin();
				// A half-size offset plus a half-size origin centres the overlay on targetPosition
				// and turns it about its middle; the 1/zoom scale is 0.5 at zoom 2.
				game.getBatch().draw(overlay, targetPosition.x - game.getCenteredOffset().x / game.getCamera().zoom - overlay.getRegionWidth() / 2,
						targetPosition.y - game.getCenteredOffset().y / game.getCamera().zoom - overlay.getRegionHeight() / 2, overlay.getRegionWidth() / 2, overlay.getRegionHeight() / 2, overlay.getRegionWidth(), overlay.getRegionHeight(), 1f / game.getCamera().zoom,
						1f / game.getCamera().zoom, angle, false);
				game.getBatch().end();
			}

			elapsed += Gdx.graphics.getDeltaTime();
			game.getBatch().begin();

			// In NORMAL mode with looping false, past the end this holds on the last frame.
			TextureRegion frame = animation.getKeyFrame(elapsed, false);
			game.getBatch().draw(frame, (effectPosition.x + 5f) - game.getCenteredOffset().x / game.getCamera().zoom, effectPosition.y - game.getCenteredOffset().y / game.getCamera().zoom, 0f, 0f, frame.getRegionWidth(),
					frame.getRegionHeight(), 1f / game.getCamera().zoom, 1f / game.getCamera().zoom, 0f);
			game.getBatch().end();

			// End the turn once, when the animation has first finished
			if (endTurnPending && animation.isAnimationFinished(elapsed)) {
				endTurnPending = false;
				game.endTurn();
			}
		}
	}

	public void setHex(HexTile hex) {
		this.hex = hex;

		targetPosition = hex.getScreenCenter(game);
		// effectPosition is the frame's lower-left corner, shifted 5 units right in render.
		effectPosition = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		game.getHexLayer().centerOnTile(hex.getKey());
	}

	public void restoreFromXml(String xml) {
		XmlReader reader = new XmlReader();

		XmlReader.Element root = reader.parse(xml);

		String hexKey = root.getChildrenByName("hex").get(0).getAttribute("value");

		// Only the first hex element is read. An unknown key leaves hex null, and the next line
		// then fails.
		hex = game.getHexLayer().getTiles().get(hexKey);

		targetPosition = hex.getScreenCenter(game);
		effectPosition = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradarlarge");
			// Effect radius 6 with the monolith landed, otherwise 4; start leaves the radius
			// alone.
			game.setEffectRadius(6);
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("redradar");
			game.setEffectRadius(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		// A restored effect never calls endTurn, unlike one begun with start.
		endTurnPending = false;

		// Within this class only the restore path sets this flag; start does not.
		game.setNullifierActive(true);

		sound.loop(0.5f);
	}

	public String toXml() {
		// restoreFromXml reads only the hex child, never this root name.
		String xml = "<nullifer>\n";

		// The output matches what restoreFromXml reads and needs hex to be set.
		xml += "<hex value=\"" + hex.getKey() + "\"/>\n";

		xml += "</nullifer>\n";

		return xml;
	}

	/**
	 * endTurnPending is left unchanged; stopping early means render never reaches endTurn.
	 */
	public void stop() {
		sound.stop();

		active = false;
	}

	public HexTile getHex() {
		return hex;
	}
}
