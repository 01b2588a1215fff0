/*
 * Checks the Logistics unit's strongpoint building and the rally of a stunned or paralysed marine
 * on the Scenario 1 game that MarineFireTest boots and shares. Before each test
 * MarineFireTest.reset puts marines back on their home hexes. Each test selects a marine and taps
 * its HUD button, then reads the outcome on the render thread: tile flags, private fields of the
 * buttons and the dice roller read by reflection, banners, and pixels from the framebuffer. The
 * rally tests wait for the red die to start rolling and read its face, and some then overwrite the
 * button's roll so that a known total is applied.
 */
package com.fensavan.invaders.actions;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static com.fensavan.invaders.combat.MarineFireTest.alien;
import static com.fensavan.invaders.combat.MarineFireTest.bannerShown;
import static com.fensavan.invaders.combat.MarineFireTest.button;
import static com.fensavan.invaders.combat.MarineFireTest.marine;
import static com.fensavan.invaders.combat.MarineFireTest.putAlien;
import static com.fensavan.invaders.combat.MarineFireTest.select;
import static com.fensavan.invaders.combat.MarineFireTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.combat.CombatFlags;
import com.fensavan.invaders.combat.MarineFireTest;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J18 strongpoint and J19 rally on Scenario 1's board, through the action buttons. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StrongpointRallyTest {

	/**
	 * Set once in startScenario from MarineFireTest's game; every test and helper in this class
	 * reads the board through it.
	 */
	private static Game game;

	@BeforeClass
	public static void startScenario() {
		MarineFireTest.boot();
		game = MarineFireTest.game;
	}

	@Before
	public void resetBoard() {
		MarineFireTest.reset();
	}

	/** Colour of a screen pixel (y down) in the last frame. */
	private static int pixel(int x, int y) {
		frames(3);
		return onGl(() -> {
			// createFromFrameBuffer counts rows from the bottom, so the y-down screen row is
			// flipped; on a 720-high back buffer, y 239 reads row 480.
			Pixmap p = Pixmap.createFromFrameBuffer(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1);
			// An RGBA8888 pixel is 0xRRGGBBAA, so the unsigned shift drops alpha and leaves
			// 0xRRGGBB for plain colour comparison.
			int c = p.getPixel(0, 0) >>> 8;
			p.dispose();
			return c;
		});
	}

	/** Face value of the first red die on show. */
	private static int redDie() {
		return onGl(() -> {
			// The match is by identity, so the dice roller has to hold the very region instance
			// from the atlas map; the face at index i means i + 1, e.g. "four" at index 3 gives 4.
			TextureRegion face = field(game.getDiceRoller(), "red1Frame");
			String[] names = {"one", "two", "three", "four", "five", "six"};
			for (int i = 0; i < 6; i++) {
				if (GameAssets.INSTANCE.redDiceSprites.regions.get(names[i]) == face) return i + 1;
			}
			throw new AssertionError("no face");
		});
	}

	private static void setRoll(RallyButton rally, int value) {
		onGl(() -> {
			try {
				// The field is written directly because the test needs a known total: it is set
				// after the roll has begun, and the button then settles on the written value, as
				// the following assertions on stun and banner show.
				Field f = RallyButton.class.getDeclaredField("rallyRoll");
				f.setAccessible(true);
				f.setInt(rally, value);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	private static int roll(RallyButton rally) {
		return onGl(() -> (Integer) field(rally, "rallyRoll"));
	}

	@Test
	public void j18StrongpointMarksTheHexAndDrawsItsMarker() {
		GameUnit logistics = marine("Logistics");
		StrongpointButton build = field(game.getHud(), "buildButton");
		// The marker sits at the hex's top left; its top edge shows above the Special Ops counter.
		int before = pixel(585, 239);
		select(logistics);
		assertTrue(shown("buildButton"));
		tap(build);
		onGl(() -> Gdx.input.getInputProcessor().mouseMoved(300, 700));
		onGl(() -> {
			assertTrue(game.getHexLayer().getTiles().get("8,6").isFading());
			assertEquals(1, ((List<?>) field(build, "placedPoints")).size());
			assertTrue(logistics.isMoved());
			assertFalse(game.getHud().isVisible());
		});
		// The same spot is sampled after the build; it has to differ from the earlier sample and
		// match the sheet colour below.
		int after = pixel(585, 239);
		int marker = onGl(() -> {
			TextureRegion r = GameAssets.INSTANCE.marineSprites.regions.get("strongpoint");
			Pixmap sheet = new Pixmap(Gdx.files.internal("marines/marines.png"));
			// Reads the strongpoint sprite from the sheet at offset (5, 20) with alpha dropped, as
			// the colour the marker should paint at screen point 585, 239.
			int c = sheet.getPixel(r.getRegionX() + 5, r.getRegionY() + 20) >>> 8;
			sheet.dispose();
			return c;
		});
		assertNotEquals(before, after);
		// Shifts 0, 8 and 16 pick out blue, green and red; each channel may differ by up to 8 from
		// the sheet colour.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals("marker colour", (marker >> shift) & 0xff, (after >> shift) & 0xff, 8);
		}
	}

	@Test
	public void j19RallyAddsTheNeighboursAndClearsAStunOnFive() {
		GameUnit squad = marine("MarineSquad");
		RallyButton rally = field(game.getHud(), "rallyButton");
		select(squad);
		assertFalse("a fit unit has no rally", shown("rallyButton"));
		onGl(() -> squad.setMarineStunned(true));
		frames(2);
		assertTrue(shown("rallyButton"));
		tap(rally);
		assertFalse(game.getHud().isVisible());
		// The rolled total is only read once the first red die is active, so the button has rolled
		// by then.
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 10);
		// The die shows the plain roll; the HQ (+1) and the Logistics unit (+2) next to the squad add 3.
		int die = redDie();
		int total = roll(rally);
		// HQ and Logistics add 3 together: a die of 2 gives 5, which clears the stun, while a 1
		// gives 4 and leaves it.
		assertEquals(die + 3, total);
		waitUntil(squad::isMoved, 10);
		assertEquals(total < 5, squad.isMarineStunned());
		assertEquals(total < 5, bannerShown("rallyFailedBanner"));
	}

	@Test
	public void rallyNeedsFiveAndAnActiveAlienCostsOne() {
		GameUnit scout = marine("Scout");
		GameUnit a = alien(0);
		RallyButton rally = field(game.getHud(), "rallyButton");
		// A lone paralyzed Scout with an active alien next to it.
		onGl(() -> {
			moveMarine(scout, "10,3");
			scout.setMarineParalyzed(true);
			putAlien(a, "10,4");
		});
		select(scout);
		tap(rally);
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 10);
		// The adjacent active alien takes one off the die, so a face of 3 gives a total of 2.
		assertEquals(redDie() - 1, roll(rally));
		// A 5 lifts paralysis to a stun.
		setRoll(rally, 5);
		waitUntil(scout::isMoved, 10);
		assertFalse(scout.isMarineParalyzed());
		assertTrue(scout.isMarineStunned());
		assertFalse(bannerShown("rallyFailedBanner"));

		// Next turn, a 4 fails: the stun stays and the "rally failed" banner shows.
		onGl(() -> {
			// Clearing the moved flag lets the Scout act again, and a dormant alien no longer
			// takes one off the roll.
			scout.setMoved(false);
			a.setDormant(true);
		});
		select(scout);
		tap(rally);
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 10);
		assertEquals("a dormant alien costs nothing", redDie(), roll(rally));
		setRoll(rally, 4);
		waitUntil(scout::isMoved, 10);
		assertTrue(scout.isMarineStunned());
		assertTrue(bannerShown("rallyFailedBanner"));
	}

	@Test
	public void strongpointsStopAtThreeAndCostAlienFireADie() {
		GameUnit logistics = marine("Logistics");
		StrongpointButton build = field(game.getHud(), "buildButton");
		// An alien's line of fire down column 3, through hex 9,3 where the next strongpoints go.
		String line = "6,3 12,3";
		CombatFlags before = lineOfFire(line);
		// The loop only ends because placedPoints keeps its entries through reset; each pass moves
		// Logistics back to 9,3 and builds there once more.
		while (onGl(() -> ((List<?>) field(build, "placedPoints")).size()) < 3) {
			MarineFireTest.reset();
			onGl(() -> moveMarine(logistics, "9,3"));
			select(logistics);
			tap(build);
		}
		MarineFireTest.reset();
		// Measured after a fresh reset, so the only change from before is the strongpoints on 9,3.
		CombatFlags after = lineOfFire(line);
		assertFalse(before.isThroughStrongpoint());
		assertTrue("the strongpoint costs the alien a die", after.isThroughStrongpoint());
		assertEquals("but does not block the line", before.isThroughForestOrBuilding(), after.isThroughForestOrBuilding());
		select(logistics);
		assertFalse("no fourth strongpoint", shown("buildButton"));
		assertTrue(shown("fireButton"));
	}

	private static CombatFlags lineOfFire(String ends) {
		String[] keys = ends.split(" ");
		// Takes the hex line between the two tile centres and builds the combat flags for the
		// tiles it crosses.
		return onGl(() -> HexUtils.buildTileFlags(HexUtils.lineBetween(game.getHexLayer().getTiles().get(keys[0]).getCenter(),
				game.getHexLayer().getTiles().get(keys[1]).getCenter()), game.getHexLayer().getTiles(), game));
	}

	/** Puts a marine on another hex (reset puts it home again). */
	private static void moveMarine(GameUnit m, String key) {
		// This mutates board state and so has to run on the render thread; the callers wrap it in
		// onGl. The old key is removed and its tile freed before setHexPosition overwrites the old
		// position.
		Map<String, GameUnit> marines = game.getUnitsLayer().getMarines();
		marines.remove(m.getHexPosition());
		game.getHexLayer().getTiles().get(m.getHexPosition()).setOccupiedByMarine(false);
		m.setHexPosition(key);
		m.setPosition(HexUtils.parseHexPosition(key, game.getCamera()));
		game.getHexLayer().getTiles().get(key).setOccupiedByMarine(true);
		marines.put(key, m);
	}
}
