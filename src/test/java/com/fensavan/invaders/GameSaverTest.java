package com.fensavan.invaders;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fensavan.invaders.ui.MainMenuScreen;
import com.fensavan.invaders.units.GameUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J38 (saving at the end of a turn, GameSaver) and J6 (Continue), then the rules of the save
 * format they rest on. Scenario 2 as veteran, started through the menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameSaverTest {

	private static InvadersGame app;
	private static Game game;

	@BeforeClass
	public static void startScenario2() {
		app = GameHarness.start();
		game = field(app, "game");
		MainMenuScreen menu = waitForMenu();
		tap(field(menu, "newGameButton"));
		tap(field(menu, "scenario2Button"));
		tap(field(menu, "veteranCheckBox"));
		tap(field(menu, "nextButton"));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		frames(5);
	}

	private static MainMenuScreen waitForMenu() {
		waitUntil(() -> app.getScreen() instanceof MainMenuScreen, 30);
		MainMenuScreen menu = (MainMenuScreen) GameHarness.screen();
		waitUntil(() -> (Boolean) field(menu, "assetsLoaded"), 60);
		return menu;
	}

	/** InvadersGame.exit() back to a fresh menu, then Continue, as the player does. */
	private static void exitAndContinue() {
		onGl(() -> app.exit());
		MainMenuScreen menu = waitForMenu();
		Actor continueButton = field(menu, "continueButton");
		assertEquals(1f, onGl(() -> continueButton.getColor().a), 0.001f);
		tap(continueButton);
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		frames(5);
	}

	/** The alien phase: Next, then a tap on the given activation card and on the large card shown. */
	private static void alienPhaseFlipping(String cardField) {
		int turn = onGl(() -> game.getGameTurn());
		drawCard(cardField);
		waitUntil(() -> game.getGameTurn() == turn + 1, 20);
		frames(2);
	}

	private static void drawCard(String cardField) {
		tap(field(game.getSidebarButtons(), "nextButton"));
		// The grid scrolls in from the right; the card is tapped once it is wholly on screen.
		Actor card = field(game.getCardGrid(), cardField);
		waitUntil(() -> card.getX() >= 0 && card.getX() + card.getWidth() <= Gdx.graphics.getWidth(), 10);
		frames(30);
		tap(card);
		Actor large = field(game.getCardFlip(), "firstCardActor");
		waitUntil(() -> large.isVisible(), 10);
		tap(large);
	}

	/** Everything a save should carry, read from the live game. */
	private static Map<String, Object> state() {
		return onGl(() -> {
			Map<String, Object> s = new TreeMap<>();
			s.put("scenario", game.getScenario());
			s.put("turn", game.getGameTurn());
			s.put("level", game.getLevel());
			s.put("effectRadius", game.getEffectRadius());
			s.put("mfpn", game.isNullifierActive() ? game.getPhaseNullifier().getHex().getKey() : null);
			s.put("psd", game.isDepolarizerActive() ? game.getDepolarizer().getHex().getKey() : null);
			s.put("home", game.isHomeWorldDiscovered() ? game.getHomeWorldNumber() : null);
			com.fensavan.invaders.units.UnitsLayer layer = game.getUnitsLayer();
			s.put("marinesInPlay", units(layer.getMarines(), false));
			s.put("marinesExited", units(layer.getExitedUnits(), false));
			s.put("marinesKilled", units(layer.getKilledMarines(), false));
			s.put("reinforcements", units(layer.getReinforcements(), false));
			s.put("marinePool", units(layer.getMarinePool(), false));
			s.put("aliensInPlay", units(layer.getAliens(), true));
			s.put("alienReserve", units(layer.getReserveAliens(), true));
			// A killed alien is not drawn; only its saved line counts.
			Map<String, String> killed = units(layer.getKilledAliens(), true);
			killed.replaceAll((id, line) -> line.substring(0, line.indexOf(" at ")));
			s.put("aliensKilled", killed);
			s.put("cards", cards(game.getCardGrid()));
			s.put("objectives", cards(game.getObjectiveCards()));
			return s;
		});
	}

	/** Each unit as its saved line plus where it is drawn, keyed as its collection keys it. */
	private static Map<String, String> units(Map<?, GameUnit> units, boolean alien) {
		Map<String, String> out = new TreeMap<>();
		units.forEach((key, unit) -> out.put(String.valueOf(key),
				(alien ? unit.toAlienXml() : unit.toMarineXml()).trim() + " at " + unit.getPosition()));
		return out;
	}

	/** Each card actor of a grid: its face (name) and its place in the grid (origin). */
	private static Map<String, String> cards(Object grid) {
		Map<String, String> out = new TreeMap<>();
		for (Field f : grid.getClass().getDeclaredFields()) {
			if (f.getType() == Image.class && f.getName().endsWith("Card")) {
				Image card = field(grid, f.getName());
				out.put(f.getName(), card.getName() + " " + card.getUserObject());
			}
		}
		return out;
	}

	private static Preferences saved() {
		return onGl(() -> Gdx.app.getPreferences("InvadersSavedGame"));
	}

	@Test
	public void j38j6TheTurnSavedComesBackThroughContinue() {
		// Changes before the turn ends: the scout finds the home dimension (as ReconKayotzAction
		// records it), one alien objective is revealed (as a bug-out's spawn does), a marine runs
		// out of ammo.
		onGl(() -> {
			game.setHomeWorldNumber(9);
			game.setHomeWorldDiscovered(true);
			game.getUnitsLayer().getMarines().values().iterator().next().setOutOfAmmo(true);
			game.getObjectiveCards().spawn();
		});
		Actor objective = field(game.getCardFlip(), "firstCardActor");
		waitUntil(() -> objective.isVisible(), 10);
		tap(objective);
		// The alien phase flips the MFPN card: a red zone paralyzes the marines near it, and its
		// end starts turn 2, which saves.
		alienPhaseFlipping("multiFrequencyNullifierCard");

		Map<String, Object> before = state();
		assertEquals(2, before.get("turn"));
		assertNotNull(before.get("mfpn"));
		assertEquals(9, before.get("home"));
		assertTrue(before.get("cards").toString().contains("multiFrequencyNullifierCard=multifrequency"));
		assertEquals(5, before.get("objectives").toString().split("=cardback ").length - 1);
		assertEquals("2", saved().getString("gameTurn"));

		exitAndContinue();

		Map<String, Object> after = state();
		for (String key : before.keySet()) {
			assertEquals(key, before.get(key), after.get(key));
		}
		// The red zone is active again, and Scenario 2's vortex stands on 4,7.
		assertTrue(onGl(() -> game.isNullifierActive()));
		assertEquals(onGl(() -> com.fensavan.invaders.entities.HexUtils.parseHexPosition("4,7", game.getCamera())),
				field(game.getVortex(), "position"));
	}

	@Test
	public void rules1UnitsOffTheBoardAndBothZonesKeepTheirSavedForm() {
		// Continues the game restored above: an alien eliminated as MarineCombat does, another
		// revealed, a marine off the map by Exit Map, one lost by a failed jump, one stunned.
		onGl(() -> {
			com.fensavan.invaders.units.UnitsLayer layer = game.getUnitsLayer();
			List<GameUnit> aliens = new ArrayList<>(layer.getAliens().values());
			GameUnit dead = aliens.get(0);
			layer.getAliens().remove(dead.getHexPosition());
			layer.getKilledAliens().put(dead.getId(), dead);
			game.getHexLayer().getTiles().get(dead.getHexPosition()).setOccupiedByAlien(false);
			aliens.get(1).setKnownAdm(true);
			List<GameUnit> marines = new ArrayList<>(layer.getMarines().values());
			layer.getMarines().remove(marines.get(0).getHexPosition());
			layer.getExitedUnits().put(marines.get(0).getId(), marines.get(0));
			layer.getMarines().remove(marines.get(1).getHexPosition());
			layer.getKilledMarines().put(marines.get(1).getId(), marines.get(1));
			marines.get(2).setMarineStunned(true);
		});
		// The PSD card's handler puts a blue zone beside the red one; its end starts turn 3.
		Object psdHandler = field(field(game, "alienManager"), "depolarizer");
		onGl(() -> ((com.fensavan.invaders.alien.PhaseShiftDepolarizer) psdHandler).activate());
		waitUntil(() -> game.getGameTurn() == 3, 20);
		frames(2);

		Map<String, Object> before = state();
		assertNotNull(before.get("psd"));
		assertNotNull(before.get("mfpn"));
		assertEquals(1, ((Map<?, ?>) before.get("aliensKilled")).size());
		assertEquals(1, ((Map<?, ?>) before.get("marinesExited")).size());
		assertEquals(1, ((Map<?, ?>) before.get("marinesKilled")).size());
		assertTrue(saved().getString("PSD").contains("\"" + before.get("psd") + "\""));

		exitAndContinue();

		Map<String, Object> after = state();
		for (String key : before.keySet()) {
			assertEquals(key, before.get(key), after.get(key));
		}
		assertTrue(onGl(() -> game.isDepolarizerActive() && game.isNullifierActive()));
		// The eliminated alien's hex is free again.
		Map<String, String> killed = (Map<String, String>) after.get("aliensKilled");
		String deadHex = killed.values().iterator().next().replaceAll(".* hex=\"([0-9,]+)\".*", "$1");
		assertFalse(onGl(() -> game.getHexLayer().getTiles().get(deadHex).isOccupiedByAlien()));
	}

	@Test
	public void rules2CardLayoutsKeepFacesAndSkipUnknownEntries() {
		onGl(() -> {
			com.fensavan.invaders.ui.CardGrid grid = game.getCardGrid();
			int hidden = grid.hiddenCount();
			Actor laidOut = field(grid, "rebootCard");
			String faceUp = grid.toXml().replaceAll("(<card value=\"reboot\"/>\n<name value=\")cardbacksmall", "$1rebootcardsmall");
			grid.loadLayout(faceUp.replaceFirst("<cards>\n", "<cards>\n<card>\n<card value=\"nosuchcard\"/>\n"
					+ "<name value=\"cardbacksmall\"/>\n<positionX value=\"1.0\"/>\n<positionY value=\"2.0\"/>\n</card>\n"));
			assertEquals("rebootcardsmall", ((Actor) field(grid, "rebootCard")).getName());
			// The loaded cards take the place of those laid out before, which leave the HUD.
			assertNull(laidOut.getStage());
			assertEquals(hidden - 1, grid.hiddenCount());
			assertEquals(faceUp, grid.toXml());

			com.fensavan.invaders.ui.ObjectiveCards objectives = game.getObjectiveCards();
			int faceDown = objectives.getCardTypes().size;
			// One objective was revealed at random above; pillage and enslave show faces named as
			// their types.
			String type = objectives.getCardTypes().contains("pillage", false) ? "pillage" : "enslave";
			Actor placed = field(objectives, type + "Card");
			objectives.loadLayout(objectives.toXml().replaceAll("(<card value=\"" + type + "\"/>\n<name value=\")cardback", "$1" + type));
			assertFalse(objectives.getCardTypes().contains(type, false));
			assertEquals(faceDown - 1, objectives.getCardTypes().size);
			assertEquals(type, ((Actor) field(objectives, type + "Card")).getName());
			assertNull(placed.getStage());
		});
	}

	@Test
	public void rules3ANewGameAfterLeavingOneStartsWithoutItsZonesAndHomeDimension() {
		assertTrue(onGl(() -> game.isNullifierActive() && game.isDepolarizerActive() && game.isHomeWorldDiscovered()));
		onGl(() -> app.exit());
		MainMenuScreen menu = waitForMenu();
		tap(field(menu, "newGameButton"));
		tap(field(menu, "scenario1Button"));
		tap(field(menu, "nextButton"));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		frames(5);
		assertFalse(onGl(() -> game.isNullifierActive() || game.isDepolarizerActive() || game.isHomeWorldDiscovered()));
		// The end of the first turn saves the new game, and nothing of the old one.
		onGl(() -> game.endTurn());
		Preferences prefs = saved();
		assertEquals("SCENARIO_1", prefs.getString("gameScenario"));
		assertEquals("2", prefs.getString("gameTurn"));
		assertFalse(prefs.contains("MFPN") || prefs.contains("PSD") || prefs.contains("KayotzHomeWorldDiscovered"));
	}

	@Test
	public void rules4AContinuedTurnStartsWithTheMarinesAsTheLiveTurnDid() {
		// J36 saves before it clears the marines' flags of the turn ending: all have acted, one is
		// stunned.
		onGl(() -> {
			for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
				marine.setMoved(true);
				marine.setMoved(true);
				marine.setMovementPenalty(1f);
			}
			game.getUnitsLayer().getMarines().values().iterator().next().setMarineStunned(true);
			game.endTurn();
		});
		Object live = state().get("marinesInPlay");
		assertTrue(live.toString().contains("stunned=\"true\"") && !live.toString().contains("moved=\"true\""));

		exitAndContinue();

		assertEquals(live, state().get("marinesInPlay"));
	}

	@Test
	public void rules5LeavingInTheAlienTurnContinuesInTheMarinesTurn() {
		int turn = onGl(() -> game.getGameTurn());
		drawCard("multiFrequencyNullifierCard");
		// Exit, then Yes, while the drawn card's red zone spreads.
		tap(field(game.getSidebarButtons(), "exitButton"));
		tap(field(game.getExitDialog(), "yesButton"));
		MainMenuScreen menu = waitForMenu();
		tap(field(menu, "continueButton"));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		frames(5);

		assertFalse(game.isAlienTurn());
		assertEquals(turn, (int) onGl(() -> game.getGameTurn()));
		alienPhaseFlipping("rebootCard");
		assertEquals(turn + 1, (int) onGl(() -> game.getGameTurn()));
	}
}
