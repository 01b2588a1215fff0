/*
 * Drives a running Scenario 1 game and a campaign game through their user interface, tapping the
 * same actors a player would and reading private fields through GameHarness. Both tests share one
 * static game and run in name order, so j37a starts from the turn-2 state that j36 leaves behind.
 * The helpers stage a deck end before each Reboot draw: they rename every other grid card so it
 * reads as drawn, reveal objectives, and move marines to the extracted units. After each staged
 * draw the tests check the next turn, the result popup or the second campaign part.
 */
package com.fensavan.invaders.ai;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.InvadersGame;
import com.fensavan.invaders.ui.CardGrid;
import com.fensavan.invaders.ui.MainMenuScreen;
import com.fensavan.invaders.units.GameUnit;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J36 and J37: the alien phase (a drawn Shut Down or Reboot card) ends in the next marine turn, or,
 * when the deck is done, in the scenario's result; in the campaign, in its second part.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResultTest {

	/** The 19 activation cards other than Reboot, with the names their draw gives them (Shut Down
	 * odd is drawn in J36). */
	private static final String[][] PLAYED = {{"alienFrenzyCard", "alienfrenzycardsmall"},
			{"alienRush1Card", "alienrushcard26small"}, {"alienRush2Card", "alienrushcard812small"},
			{"alienRush3Card", "alienrushcardoverlordsmall"}, {"bugOutCard", "bugoutcardsmall"},
			{"dropPods1Card", "droppodscardsmall"}, {"dropPods2Card", "droppodscardsmall"},
			{"dropPods3Card", "droppodscardsmall"}, {"energyVolley1Card", "energyvolleycard26small"},
			{"energyVolley2Card", "energyvolleycard812small"},
			{"energyVolley3Card", "energyvolleycardoverlordsmall"},
			{"multiFrequencyNullifierCard", "multifrequencynullifiercardsmall"},
			{"overlordsCommandCard", "overlordcommandcardsmall"},
			{"phaseShiftDepolarizerCard", "phaseshiftdepolarizercardsmall"},
			{"shutDownEvenCard", "shutdowncardevensmall"}, {"shutDownOddCard", "shutdowncardoddsmall"},
			{"terrorFromBeyondCard", "terrorfrombeyondcardsmall"},
			{"warpJumpEvenCard", "warpjumpevencardsmall"}, {"warpJumpOddCard", "warpjumpoddcardsmall"}};

	/**
	 * Shared by every test; later tests continue from the state earlier ones leave.
	 */
	private static InvadersGame app;
	private static Game game;

	/**
	 * The scenario is chosen before the application is started, and both handles are kept for the
	 * whole class.
	 */
	@BeforeClass
	public static void startScenario() {
		game = GameHarness.startScenario(GameMode.SCENARIO_1);
		app = GameHarness.start();
	}

	/** Finish Turn, draw the card from the grid and dismiss it: its handler ends the turn. */
	private static void alienPhaseDrawing(String card) {
		// Ending the marine turn must switch straight to the alien turn; the card grid is only
		// tapped after that.
		tap((Actor) field(game.getSidebarButtons(), "nextButton"));
		assertTrue(game.isAlienTurn());
		CardGrid grid = game.getCardGrid();
		// Waits up to 30 seconds until the grid has scrolled fully in, with its offset at or below
		// minus its limit, before a card is tapped.
		waitUntil(() -> (float) field(grid, "scrollOffset") <= -(float) field(grid, "scrollLimit"), 30);
		tap((Actor) field(grid, card));
		Object flip = game.getCardFlip();
		// The large card is only tapped once it is visible.
		waitUntil(() -> ((Actor) field(flip, "firstCardActor")).isVisible(), 30);
		tap((Actor) field(flip, "firstCardActor"));
	}

	/**
	 * After this, Reboot is the only card left face down, so drawing it finishes the deck and
	 * sends the game to the result check.
	 */
	private static void playAllButReboot() {
		CardGrid grid = game.getCardGrid();
		onGl(() -> {
			for (String[] card : PLAYED) {
				((Actor) field(grid, card[0])).setName(card[1]);
			}
		});
	}

	/** Leaves only Enslave face down, so the alien-win check draws it (no marine is stunned). */
	private static void revealAllObjectivesButEnslave() {
		Object objectives = game.getObjectiveCards();
		// Runs on the render thread; Enslave keeps its face-down name because it is not renamed.
		onGl(() -> {
			((Actor) field(objectives, "decapitateCard")).setName("decapitatecommand");
			((Actor) field(objectives, "interdimensionalCard")).setName("interdimensionalportal");
			((Actor) field(objectives, "pillageCard")).setName("pillage");
			((Actor) field(objectives, "possessSleeperCard")).setName("possesssleeperagent");
			((Actor) field(objectives, "summoningCard")).setName("summoning");
		});
	}

	/**
	 * Moves one board marine of each listed type to the exited units, keyed by unit id; a type
	 * given twice still moves only one marine, because the set collapses duplicates.
	 */
	private static void extract(String... types) {
		onGl(() -> {
			Set<String> wanted = new HashSet<>(Arrays.asList(types));
			Iterator<GameUnit> units = game.getUnitsLayer().getMarines().values().iterator();
			while (units.hasNext()) {
				GameUnit unit = units.next();
				// Remove succeeds only the first time a type matches, so a second marine of the
				// same type stays on the board.
				if (wanted.remove(unit.getUnitType())) {
					// Removing through the iterator lets the loop keep going while the map
					// shrinks.
					units.remove();
					game.getUnitsLayer().getExitedUnits().put(unit.getId(), unit);
				}
			}
			// Any type left in the set had no marine on the board, and the assertion names it.
			assertTrue("not on the board: " + wanted, wanted.isEmpty());
		});
	}

	/** Read on the render thread (inside waitUntil). */
	private static boolean resultShows(String region) {
		// The result is recognised by the atlas position of the shown region: the popup's region
		// must start at the same x and y as the named sidebar sprite, and the window must be
		// visible.
		Image window = field(game.getBattleResultPopup(), "window");
		TextureRegion shown = ((TextureRegionDrawable) window.getDrawable()).getRegion();
		TextureRegion wanted = GameAssets.INSTANCE.sidebarSprites.regions.get(region);
		return window.isVisible() && shown.getRegionX() == wanted.getRegionX() && shown.getRegionY() == wanted.getRegionY();
	}

	@Test
	public void j36TheNextMarineTurnCountsSavesResetsAndBringsReinforcements() {
		// Marks marines as moved until the HQ is reached and returns it, or null when no marine is
		// an HQ.
		GameUnit hq = onGl(() -> {
			for (GameUnit unit : game.getUnitsLayer().getMarines().values()) {
				unit.setMoved(true);
				if (unit.getUnitType().equals("HQ")) return unit;
			}
			return null;
		});
		// A nonzero HQ penalty before the turn lets the zero check after it show a reset.
		assertTrue((float) field(hq, "movementPenalty") > 0);
		alienPhaseDrawing("shutDownOddCard");
		// Dismissing Shut Down Odd ends the alien phase; the wait allows up to 30 seconds for the
		// marine turn.
		waitUntil(() -> !game.isAlienTurn(), 30);

		// The turn counter moves from 1 to 2, and the save stores it and the scenario as strings.
		assertEquals(2, game.getGameTurn());
		Preferences saved = Gdx.app.getPreferences("InvadersSavedGame");
		assertEquals("2", saved.getString("gameTurn"));
		assertEquals("SCENARIO_1", saved.getString("gameScenario"));
		onGl(() -> {
			for (GameUnit unit : game.getUnitsLayer().getMarines().values()) {
				assertFalse(unit.isMoved());
				assertEquals(0f, (float) field(unit, "movementPenalty"), 0f);
			}
		});
		// The turn-2 reinforcement (MarineSquad 7) is offered; the turn-3 Scout is not yet.
		Set<Integer> offered = onGl(() -> {
			// Collects the unit ids behind the reinforcement buttons in the selection panel's top
			// group, skipping any child that is not a UnitButton.
			Set<Integer> ids = new HashSet<>();
			for (Actor button : game.getHud().getUnitSelectionPanel().getTopGroup().getChildren()) {
				if (button instanceof com.fensavan.invaders.ui.UnitButton) {
					ids.add(((GameUnit) field(button, "unit")).getId());
				}
			}
			return ids;
		});
		assertEquals(new HashSet<>(Arrays.asList(7)), offered);
		Actor banner = field(field(game, "marineTurnBanner"), "banner");
		// The banner counts as shown only if it is visible and not fully transparent.
		assertTrue(onGl(() -> banner.isVisible() && banner.getColor().a > 0));
		assertTrue(onGl(() -> ((Actor) field(game.getSidebarButtons(), "nextButton")).isVisible()));
	}

	@Test
	public void j37aScenario1DeckDoneShowsItsLevelThenOffersTheMenu() {
		// Builds a major-victory position: one Logistics out and twelve aliens eliminated.
		extract("Logistics");
		onGl(() -> {
			// Twelve aliens eliminated: every one in play and the rest from the reserve.
			Map<Integer, GameUnit> eliminated = game.getUnitsLayer().getKilledAliens();
			// Every alien in play is counted as eliminated and then taken off the board.
			for (GameUnit alien : game.getUnitsLayer().getAliens().values()) eliminated.put(alien.getId(), alien);
			game.getUnitsLayer().getAliens().clear();
			for (GameUnit alien : game.getUnitsLayer().getReserveAliens().values()) {
				// Reserve aliens top the count up to twelve; the assertion fails if board and
				// reserve hold fewer.
				if (eliminated.size() < 12) eliminated.put(alien.getId(), alien);
			}
			assertEquals(12, eliminated.size());
		});
		revealAllObjectivesButEnslave();
		playAllButReboot();
		// Reboot is the last face-down card, so its draw leads to the result instead of a new
		// marine turn.
		alienPhaseDrawing("rebootCard");
		waitUntil(() -> resultShows("marinemajorvictory"), 30);
		assertTrue(game.getCardGrid().allCardsFlipped());
		// The turn stays at 2 and the alien turn stays on while the result is shown.
		assertEquals(2, game.getGameTurn());
		assertTrue(game.isAlienTurn());

		// Tapping the result opens the exit dialog, and confirming it returns to the main menu.
		tap((Actor) field(game.getBattleResultPopup(), "window"));
		Object exit = game.getExitDialog();
		assertTrue(onGl(() -> ((Actor) field(exit, "background")).isVisible()));
		tap((Actor) field(exit, "yesButton"));
		waitUntil(() -> app.getScreen() instanceof MainMenuScreen, 30);
	}

	@Test
	public void j37bCampaignFirstDeckDoneStartsPartTwoAndItsEndGivesTheResult() {
		// A new campaign game is started on the render thread, and a few frames are let through
		// before its state is read.
		onGl(() -> app.startGame(false, GameMode.CAMPAIGN));
		GameHarness.frames(5);
		assertFalse(game.isCampaignSecondScenario());
		// One Scout, one Logistics and one MarineSquad leave in the first part; the second part
		// checks how each comes back.
		extract("Scout", "Logistics", "MarineSquad");
		// Kept so the second part can be shown to build a new grid.
		CardGrid firstGrid = game.getCardGrid();
		playAllButReboot();
		alienPhaseDrawing("rebootCard");
		waitUntil(() -> game.isCampaignSecondScenario(), 30);

		assertSame(GameAssets.INSTANCE.tileMap2, field(game.getMapUi(), "map"));
		assertFalse(game.isAlienTurn());
		assertEquals(0, game.getGameTurn());
		assertFalse(onGl(() -> ((Actor) field(game.getBattleResultPopup(), "window")).isVisible()));
		assertNotSame(firstGrid, game.getCardGrid());
		// The new grid has all 20 cards face down again.
		assertEquals(20, game.getCardGrid().hiddenCount());
		// Victory Status now shows the second part's conditions.
		Image status = field(game.getHud().getVictoryBanner(), "banner");
		TextureRegion shown = ((TextureRegionDrawable) status.getDrawable()).getRegion();
		assertEquals(GameAssets.INSTANCE.victorySprites.regions.get("scenario2victory").getRegionY(), shown.getRegionY());
		assertEquals(GameAssets.INSTANCE.victorySprites.regions.get("scenario2victory").getRegionX(), shown.getRegionX());
		// The extracted units come back as turn-0 reinforcements; one Scout gives the Recon-HQ
		// reroll.
		assertTrue(game.getUnitsLayer().getExitedUnits().isEmpty());
		// Ids 2, 3 and 5 are the three marines extracted in the first part.
		assertEquals(new HashSet<>(Arrays.asList(2, 3, 5)), game.getUnitsLayer().getReinforcements().keySet());
		assertTrue(game.isOneScoutExtracted());
		// The three survivors take the first three hexes, out of ammo but for one per Logistics.
		onGl(() -> {
			Map<String, GameUnit> marines = game.getUnitsLayer().getMarines();
			// The three marines on the board are the survivors of the first part.
			assertEquals(new HashSet<>(Arrays.asList("4,8", "4,10", "5,12")), marines.keySet());
			// One Logistics was extracted, so only one survivor keeps its ammo.
			assertFalse(marines.get("4,8").isOutOfAmmo());
			assertTrue(marines.get("4,10").isOutOfAmmo());
			assertTrue(marines.get("5,12").isOutOfAmmo());
			// Ten aliens set up anew, one removed for the extracted MarineSquad.
			assertEquals(9, game.getUnitsLayer().getAliens().size());
		});

		// The second part ends by the Scenario 2 rules: one key unit out is a major victory.
		extract("HQ");
		revealAllObjectivesButEnslave();
		playAllButReboot();
		alienPhaseDrawing("rebootCard");
		waitUntil(() -> resultShows("marinemajorvictory"), 30);
		assertTrue(game.isCampaignSecondScenario());
	}
}
