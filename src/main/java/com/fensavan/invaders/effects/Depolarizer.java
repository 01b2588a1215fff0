/*
 * Plays a one-shot six-frame effect on a chosen hex with a looping sound, then spins a blue radar
 * overlay over the hex centre until stop is called. The caller picks the hex with setHex and calls
 * start, or restoreFromXml rebuilds both from saved XML. render then advances the animation each
 * frame and ends the turn once the run completes. The overlay size follows game.isMonolithLanded,
 * which Monolith.setHex sets to true, and toXml saves only the hex key.
 */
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
 * One hex effect: a 6-frame animation plus a rotating overlay drawn while animation.isAnimationFinished(elapsed)
 * holds. It calls endTurn at most once per start.
 */
public class Depolarizer {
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
	private HexTile hex;
	private boolean endTurnPending;

	Sound sound;

	public Depolarizer(Game game) {
		this.game = game;

		sound = Gdx.audio.newSound(Gdx.files.internal("sound/depolarizer.mp3"));

		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
		}

		texture = new Texture(Gdx.files.internal("effects/radar/radar3.png"));

		// Splits the sheet into one column of six rows, and the loop below copies them top to
		// bottom, so frames[0] is the top row.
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
		// The overlay is chosen again since isMonolithLanded may have changed after construction.
		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
		}

		// Six frames at 0.2 s each give a 1.2 s run; in NORMAL mode isAnimationFinished turns true
		// once elapsed reaches 1.2.
		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		// Armed here so render ends the turn when this run finishes; restoreFromXml clears it
		// instead.
		endTurnPending = true;

		// Loops until stop; calling start again without stop plays a second looping instance.
		sound.loop(0.5f);
	}

	/**
	 * Needs start (or restoreFromXml) and setHex first, since it reads animation, targetPosition
	 * and effectPosition. The overlay test reads elapsed before it is advanced, so the overlay
	 * first appears on the frame after the one where endTurn fires below.
	 */
	public void render(float delta) {
		if (active) {
			if (animation.isAnimationFinished(elapsed)) {
				// Rotation in degrees grows with delta, e.g. delta 0.016 adds 1.6 degrees; angle
				// is not reset by start.
				angle += 100 * delta;

				game.getBatch().begin();
				// Subtracting half the region size and using the same half size as origin centres
				// the overlay on targetPosition and spins it about its own middle; the 1/zoom
				// scale is 0.5 at zoom 2.
				game.getBatch().draw(overlay, targetPosition.x - game.getCenteredOffset().x / game.getCamera().zoom - overlay.getRegionWidth() / 2,
						targetPosition.y - game.getCenteredOffset().y / game.getCamera().zoom - overlay.getRegionHeight() / 2, overlay.getRegionWidth() / 2, overlay.getRegionHeight() / 2, overlay.getRegionWidth(), overlay.getRegionHeight(), 1f / game.getCamera().zoom,
						1f / game.getCamera().zoom, angle, false);
				game.getBatch().end();
			}

			elapsed += Gdx.graphics.getDeltaTime();
			game.getBatch().begin();

			// With looping false in NORMAL mode, past the end this keeps returning the last frame,
			// so that frame stays under the spinning overlay.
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

		// targetPosition is the overlay centre, while effectPosition is the lower-left corner of
		// the frame draw, which uses no origin shift.
		targetPosition = hex.getScreenCenter(game);
		effectPosition = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		game.getHexLayer().centerOnTile(hex.getKey());
	}

	public void restoreFromXml(String xml) {
		XmlReader reader = new XmlReader();

		XmlReader.Element root = reader.parse(xml);

		String hexKey = root.getChildrenByName("hex").get(0).getAttribute("value");

		// A key missing from getTiles leaves hex null, which fails on the next line.
		hex = game.getHexLayer().getTiles().get(hexKey);

		targetPosition = hex.getScreenCenter(game);
		effectPosition = HexUtils.parseHexPosition(hex.getKey(), game.getCamera());

		if (game.isMonolithLanded()) {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradarlarge");
			// Radius 6 with the monolith landed, otherwise 4; start leaves the radius unchanged.
			game.setEffectRadius(6);
		} else {
			overlay = GameAssets.INSTANCE.radarSprites.regions.get("blueradar");
			game.setEffectRadius(4);
		}

		animation = new Animation<TextureRegion>(0.2f, frames);
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		elapsed = 0;

		active = true;

		sound.loop(0.5f);

		// Cleared so a restored effect never calls endTurn, unlike one begun with start.
		endTurnPending = false;
	}

	public String toXml() {
		// restoreFromXml ignores this root element's name and reads only the first hex child.
		String xml = "<disrupter>\n";

		// This is the single hex element restoreFromXml reads back; hex must be set.
		xml += "<hex value=\"" + hex.getKey() + "\"/>\n";

		xml += "</disrupter>\n";

		return xml;
	}

	public void stop() {
		// Stops every playing instance of this sound; endTurnPending stays as it is, and a later
		// start re-arms it anyway.
		sound.stop();

		active = false;
	}

	public HexTile getHex() {
		return hex;
	}
}
