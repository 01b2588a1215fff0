/*
 * Tests the sidebar's panels and Finish Turn on one Scenario 1 board, started once and shared by
 * all tests. NAME_ASCENDING makes the j32 tests a chain. j32a moves units into the exited list so
 * Finish Turn shows the instant victory. j32b puts one unit back so Finish Turn starts the alien
 * phase instead. j32c relies on that phase still running. Panels are checked by their
 * "scrollOffset" against "scrollLimit": a value at minus the limit means the panel is fully in,
 * and plus the limit means it is fully out.
 */
package com.fensavan.invaders.ui;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J28 to J32: the sidebar's panels and Finish Turn, on Scenario 1, through the HUD stage. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SidebarTest {

	private static Game game;
	private static SidebarButtons sidebar;

	@BeforeClass
	public static void startScenario() {
		game = GameHarness.startScenario(GameMode.SCENARIO_1);
		sidebar = game.getSidebarButtons();
	}

	/**
	 * Taps the sidebar actor stored in the named field.
	 */
	private static void press(String button) {
		tap((Actor) field(sidebar, button));
	}

	private static float x(Actor actor) {
		return onGl(() -> actor.getX());
	}

	/**
	 * Compares texture identity and the region's x and y only, not its size. Any drawable other
	 * than a TextureRegionDrawable throws ClassCastException.
	 */
	static boolean shows(Image image, TextureRegion region) {
		TextureRegion shown = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		return shown.getTexture() == region.getTexture() && shown.getRegionX() == region.getRegionX()
				&& shown.getRegionY() == region.getRegionY();
	}

	@Test
	public void j28AlienCardsScrollInFaceDownAndATapSendsThemOut() {
		CardGrid grid = game.getCardGrid();
		Actor card = field(grid, "rebootCard");
		// Before any press, the grid's cards sit past the right screen edge.
		assertTrue(x(card) > Gdx.graphics.getWidth());
		press("alienCardsButton");
		waitUntil(() -> (float) field(grid, "scrollOffset") <= -(float) field(grid, "scrollLimit"), 30);
		assertTrue(x(card) >= -50 && x(card) < Gdx.graphics.getWidth());
		// All 20 alien cards start hidden, and none is flipped.
		assertEquals(20, grid.hiddenCount());
		assertFalse(grid.allCardsFlipped());

		// Outside the alien phase a tap turns nothing: it only sends the grid out.
		tap(card);
		// The actor's name tells which face it shows, so a name still "cardbacksmall" means the
		// card did not turn.
		assertEquals("cardbacksmall", card.getName());
		waitUntil(() -> (float) field(grid, "scrollOffset") >= (float) field(grid, "scrollLimit"), 30);
		assertTrue(x(card) > Gdx.graphics.getWidth());
	}

	@Test
	public void j29ObjectivesScrollInATapSendsThemOutAndOnlyTheAlienRevealsOne() {
		ObjectiveCards objectives = game.getObjectiveCards();
		Actor card = field(objectives, "decapitateCard");
		press("alienObjectivesButton");
		waitUntil(() -> (float) field(objectives, "scrollOffset") <= -(float) field(objectives, "scrollLimit"), 30);
		assertTrue(x(card) > 0 && x(card) < Gdx.graphics.getWidth());
		tap(card);
		assertEquals("cardback", card.getName());
		waitUntil(() -> (float) field(objectives, "scrollOffset") >= (float) field(objectives, "scrollLimit"), 30);
		assertTrue(x(card) > Gdx.graphics.getWidth());
		// A save (as a turn's end makes) puts the cards back at their start with their background.
		Actor background = field(objectives, "backgroundImage");
		// Measures the card's distance to the background before toXml and compares it after. The
		// positions may be reset, but the card and background must move together, within 0.01.
		float apart = onGl(() -> card.getX() - background.getX());
		onGl(() -> objectives.toXml());
		assertEquals(apart, onGl(() -> card.getX() - background.getX()), 0.01f);

		// The alien's reveal (a bug-out's spawn) turns exactly one card and shows it large.
		onGl(() -> objectives.spawn());
		assertEquals(5, (int) onGl(() -> objectives.getCardTypes().size));
		Object flip = game.getCardFlip();
		// The reveal shows the card large in the card flip; tapping it dismisses the large view.
		waitUntil(() -> ((Actor) field(flip, "firstCardActor")).isVisible(), 30);
		tap((Actor) field(flip, "firstCardActor"));

		// Once the large card is dismissed the player still cannot reveal one.
		press("alienObjectivesButton");
		waitUntil(() -> (float) field(objectives, "scrollOffset") <= -(float) field(objectives, "scrollLimit"), 30);
		// Finds one card still named "cardback" among the first four. Tapping it must turn nothing
		// and leave the pool at 5.
		Image faceDown = onGl(() -> {
			for (String name : new String[] {"decapitateCard", "enslaveCard", "interdimensionalCard", "pillageCard"}) {
				Image c = field(objectives, name);
				if (c.getName().equals("cardback")) return c;
			}
			return null;
		});
		tap(faceDown);
		assertEquals("cardback", faceDown.getName());
		assertEquals(5, (int) onGl(() -> objectives.getCardTypes().size));
		waitUntil(() -> (float) field(objectives, "scrollOffset") >= (float) field(objectives, "scrollLimit"), 30);

		// Each later reveal turns one of the cards still face down, down to the last one; three
		// times over from these five.
		onGl(() -> {
			Map<Image, String> faces = new java.util.HashMap<>();
			// Records all six cards' names, so each round can put every face back to how it was.
			for (String name : new String[] {"decapitateCard", "enslaveCard", "interdimensionalCard", "pillageCard", "possessSleeperCard", "summoningCard"}) {
				Image c = field(objectives, name);
				faces.put(c, c.getName());
			}
			// In each round, four spawns take the pool from 5 down to 1. The next round's first
			// spawn is expected to leave 4 again, so the test expects the pool to refill from 1.
			// Restoring the names makes the cards read as before.
			for (int round = 0; round < 3; round++) {
				for (int left = 5; left > 1; left--) {
					objectives.spawn();
					assertEquals(left - 1, objectives.getCardTypes().size);
				}
				faces.forEach(Image::setName);
			}
		});
		// The last reveal shows a large card again; dismissing it leaves the screen clear for
		// later tests.
		waitUntil(() -> ((Actor) field(flip, "firstCardActor")).isVisible(), 30);
		tap((Actor) field(flip, "firstCardActor"));
	}

	@Test
	public void j30VictoryStatusSlidesInAndATapSendsItBack() {
		VictoryBanner panel = game.getHud().getVictoryBanner();
		Image banner = field(panel, "banner");
		// The banner must show the Scenario 1 victory image and start off screen; an offset of
		// -1100 means it has slid in, and 1100 means it has gone back.
		assertTrue(shows(banner, GameAssets.INSTANCE.victorySprites.regions.get("scenario1victory")));
		assertTrue(x(banner) > Gdx.graphics.getWidth());
		press("victoryStatusButton");
		waitUntil(() -> (float) field(panel, "offset") <= -1100f, 30);
		assertTrue(x(banner) > 0 && x(banner) + banner.getWidth() < Gdx.graphics.getWidth());
		tap(banner);
		waitUntil(() -> (float) field(panel, "offset") >= 1100f, 30);
		assertTrue(x(banner) > Gdx.graphics.getWidth());
	}

	@Test
	public void j31HelpPagesTurnForwardAndBackAndWrap() {
		// Next takes pageIndex from 0 to 1. Two Backs go to 0 and then wrap to 8. A second help
		// press hides the page and its buttons.
		PageDialog help = field(sidebar, "helpOverlay");
		Image page = field(help, "pageImage");
		press("helpButton");
		assertTrue(onGl(() -> page.isVisible()));
		tap((Actor) field(help, "nextButton"));
		assertEquals(1, (int) field(help, "pageIndex"));
		assertTrue(shows(page, GameAssets.INSTANCE.helpScreenSprites.regions.get("1")));
		tap((Actor) field(help, "backButton"));
		tap((Actor) field(help, "backButton"));
		assertEquals(8, (int) field(help, "pageIndex"));
		assertTrue(shows(page, GameAssets.INSTANCE.helpScreenSprites.regions.get("8")));
		press("helpButton");
		assertFalse(onGl(() -> page.isVisible()));
		assertFalse(onGl(() -> ((Actor) field(help, "nextButton")).isVisible()));
	}

	@Test
	public void j32aFinishTurnWithTheInstantVictoryMetShowsTheResult() {
		// Removing units through the marines map's values view also removes them from the map.
		// Each Logistics, HQ and HeavyWeapons unit goes into the exited map, which meets the
		// victory shown as "marinedecisivevictory".
		Map<Integer, GameUnit> extracted = game.getUnitsLayer().getExitedUnits();
		onGl(() -> {
			Map<String, GameUnit> marines = game.getUnitsLayer().getMarines();
			marines.values().removeIf(u -> {
				boolean out = u.getUnitType().equals("Logistics") || u.getUnitType().equals("HQ")
						|| u.getUnitType().equals("HeavyWeapons");
				if (out) extracted.put(u.getId(), u);
				return out;
			});
			// The second Logistics unit is a later reinforcement.
			GameUnit second = game.getUnitsLayer().getReinforcements().remove(12);
			extracted.put(second.getId(), second);
		});
		Image window = field(game.getBattleResultPopup(), "window");
		press("nextButton");
		assertTrue(onGl(() -> window.isVisible()));
		assertTrue(shows(window, GameAssets.INSTANCE.sidebarSprites.regions.get("marinedecisivevictory")));
		// The result appears while it is still the marines' turn; the alien phase does not start.
		assertFalse(game.isAlienTurn());

		// Touching the result offers the way out to the menu.
		tap(window);
		assertFalse(onGl(() -> window.isVisible()));
		Object exit = game.getExitDialog();
		assertTrue(onGl(() -> ((Actor) field(exit, "background")).isVisible()));
		tap((Actor) field(exit, "noButton"));
		assertFalse(onGl(() -> ((Actor) field(exit, "background")).isVisible()));
	}

	@Test
	public void j32bFinishTurnOneLogisticsShortStartsTheAlienPhaseOnce() {
		onGl(() -> {
			// Puts unit 12 back among the reinforcements, leaving one Logistics short of the
			// victory met in j32a.
			GameUnit second = game.getUnitsLayer().getExitedUnits().remove(12);
			game.getUnitsLayer().getReinforcements().put(second.getId(), second);
		});
		CardGrid grid = game.getCardGrid();
		Image window = field(game.getBattleResultPopup(), "window");
		// A marine's column left open closes with the marine turn and stays closed (j32c touches another).
		GameUnit marine = onGl(() -> game.getUnitsLayer().getMarines().values().stream().skip(1).findFirst().get());
		onGl(() -> game.getHexLayer().centerOnTile(marine.getHexPosition()));
		GameHarness.frames(2);
		// The board is centred on the marine's hex and given two frames, so screenPointOf converts
		// the hex key to a screen point that the tap actually hits.
		int[] p = GameHarness.screenPointOf(game, onGl(marine::getHexPosition));
		GameHarness.tapScreen(p[0], p[1]);
		assertTrue(onGl(() -> game.getHud().isVisible() && game.getHud().getMoveButton().isVisible()));
		press("nextButton");
		GameHarness.frames(2);
		// Finish Turn must hide the HUD and its move button, start the alien turn, and show no
		// result.
		assertFalse(onGl(() -> game.getHud().isVisible() || game.getHud().getMoveButton().isVisible()));
		assertTrue(game.isAlienTurn());
		assertFalse(onGl(() -> window.isVisible()));
		// flipLocked starts false, so one card draw is allowed. Every hex tile must be hidden
		// while the alien phase runs.
		assertFalse((boolean) field(grid, "flipLocked"));
		assertTrue(onGl(() -> {
			for (HexTile tile : game.getHexLayer().getTiles().values()) {
				if (tile.isVisible()) return false;
			}
			return true;
		}));
		waitUntil(() -> (float) field(grid, "scrollOffset") <= -(float) field(grid, "scrollLimit"), 30);

		// A card drawn, the grid leaves; while the alien phase runs Finish Turn, Alien Cards and
		// Objectives do nothing: no second draw is allowed and neither panel comes back.
		Actor reboot = field(grid, "rebootCard");
		// The tap turns the reboot card face up, with the name "rebootcardsmall", and locks
		// further flips. The three presses after it must change nothing.
		tap(reboot);
		assertEquals("rebootcardsmall", reboot.getName());
		waitUntil(() -> (float) field(grid, "scrollOffset") >= (float) field(grid, "scrollLimit"), 30);
		press("nextButton");
		press("alienCardsButton");
		press("alienObjectivesButton");
		assertTrue((boolean) field(grid, "flipLocked"));
		assertFalse(grid.isScrollingIn());
		assertFalse(game.getObjectiveCards().isScrollingLeft());
		assertTrue(game.isAlienTurn());
	}

	@Test
	public void j32cWhileTheAlienPhaseRunsATouchSelectsNoMarine() {
		// Depends on j32b having left the game in the alien turn; here the first marine is tapped.
		assertTrue(game.isAlienTurn());
		GameUnit marine = onGl(() -> game.getUnitsLayer().getMarines().values().iterator().next());
		String key = onGl(marine::getHexPosition);
		onGl(() -> game.getHexLayer().centerOnTile(key));
		GameHarness.frames(2);
		int[] p = GameHarness.screenPointOf(game, key);
		GameHarness.tapScreen(p[0], p[1]);
		GameHarness.frames(2);
		// The checks run through onGl, and the tap must neither select the marine nor show the
		// HUD.
		onGl(() -> {
			assertFalse(game.getSelectedUnit() == marine);
			assertFalse(game.getHud().isVisible());
		});
	}
}
