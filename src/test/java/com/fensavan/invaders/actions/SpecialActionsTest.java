package com.fensavan.invaders.actions;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.tapScreen;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.GameScreen;
import com.fensavan.invaders.InvadersGame;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.ui.UnitButton;
import com.fensavan.invaders.ui.UnitSelectionPanel;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J20, J21, J24 to J27 on a fresh Scenario 1 board each: jump pack, recon, the HQ's reinforcement
 * request, deploying due units from the sidebar picker, resupply and leaving the map. Dice are
 * set in the action's own roll field in the same frame as the touch that rolls them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialActionsTest {

	static InvadersGame app;
	static Game game;

	@BeforeClass
	public static void startGame() {
		app = GameHarness.start();
		waitUntil(() -> (Boolean) field(app.getScreen(), "assetsLoaded"), 60);
		game = field(app, "game");
	}

	// ---- helpers, shared with HomeDimensionTest ----

	/** A new game of the scenario, as the menu's Next button starts it. */
	static void newGame(GameMode mode) {
		onGl(() -> app.startGame(false, mode));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		frames(5);
	}

	static GameUnit marine(String type) {
		return onGl(() -> game.getUnitsLayer().getMarines().values().stream()
				.filter(u -> u.getUnitType().equals(type)).findFirst().orElseThrow());
	}

	static int[] screenPointOf(String key) {
		return GameHarness.screenPointOf(game, key);
	}

	/** Brings the hex into view and touches it, as a finger would. */
	static void touchHex(String key) {
		onGl(() -> game.getHexLayer().centerOnTile(key));
		frames(2);
		int[] p = screenPointOf(key);
		tapScreen(p[0], p[1]);
	}

	static void touchUnit(GameUnit unit) {
		touchHex(onGl(unit::getHexPosition));
	}

	/** Touches the actor through the input processor and, in the same frame, runs rig (sets a die). */
	static void tapAnd(Actor actor, Runnable rig) {
		onGl(() -> {
			Vector2 p = actor.getStage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.mouseMoved((int) p.x, (int) p.y);
			input.touchDown((int) p.x, (int) p.y, 0, 0);
			input.touchUp((int) p.x, (int) p.y, 0, 0);
			rig.run();
		});
		frames(2);
	}

	static void touchHexAnd(String key, Runnable rig) {
		onGl(() -> game.getHexLayer().centerOnTile(key));
		frames(2);
		int[] p = screenPointOf(key);
		onGl(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.mouseMoved(p[0], p[1]);
			input.touchDown(p[0], p[1], 0, 0);
			input.touchUp(p[0], p[1], 0, 0);
			rig.run();
		});
		frames(2);
	}

	static Actor hudButton(String name) {
		return field(game.getHud(), name);
	}

	/** The classes of the action buttons shown in the column, top to bottom. */
	static List<String> column() {
		return onGl(() -> {
			List<Actor> shown = new ArrayList<>();
			for (Actor a : game.getHud().getStage().getActors()) {
				if (a.isVisible() && a.getClass().getPackage().getName().endsWith(".actions")) shown.add(a);
			}
			shown.sort((a, b) -> Float.compare(b.getY(), a.getY()));
			List<String> names = new ArrayList<>();
			for (Actor a : shown) names.add(a.getClass().getSimpleName());
			return names;
		});
	}

	/** True while the popup's image is on screen showing the sidebar atlas region of that name. */
	static boolean shows(Object popup, String imageField, String region) {
		return onGl(() -> showing(popup, imageField, region));
	}

	/** As shows, on the render thread (inside waitUntil). */
	static boolean showing(Object popup, String imageField, String region) {
		Image image = field(popup, imageField);
		TextureRegion shown = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		TextureRegion wanted = GameAssets.INSTANCE.sidebarSprites.regions.get(region);
		return image.isVisible() && shown.getTexture() == wanted.getTexture()
				&& shown.getRegionX() == wanted.getRegionX() && shown.getRegionY() == wanted.getRegionY();
	}

	static List<String> highlighted() {
		return onGl(() -> {
			List<String> keys = new ArrayList<>();
			for (HexTile t : game.getHexLayer().getTiles().values()) if (t.isVisible()) keys.add(t.getKey());
			return keys;
		});
	}

	/** The unit stands on the hex: keyed there in the marines map, its tile locked. */
	static void assertOnHex(GameUnit unit, String key) {
		onGl(() -> {
			assertEquals(key, unit.getHexPosition());
			assertSame(unit, game.getUnitsLayer().getMarines().get(key));
			assertTrue(game.getHexLayer().getTiles().get(key).isOccupiedByMarine());
		});
	}

	/** Sets a marine down on another hex (a board position for the test), as a finished move leaves it. */
	static void placeOn(GameUnit unit, String key) {
		onGl(() -> {
			game.getUnitsLayer().getMarines().remove(unit.getHexPosition());
			game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(false);
			unit.setHexPosition(key);
			unit.setPosition(HexUtils.parseHexPosition(key, game.getCamera()));
			game.getHexLayer().getTiles().get(key).setOccupiedByMarine(true);
			game.getUnitsLayer().getMarines().put(key, unit);
		});
	}

	// ---- J20 jump pack ----

	@Test
	public void j20JumpHighlightsFreeHexesAndASafeLandingPutsTheUnitThere() {
		newGame(GameMode.SCENARIO_1);
		GameUnit ops = marine("SpecialOps");
		touchUnit(ops);
		assertEquals(List.of("MoveButton", "FireButton", "JumpPackButton"), column());
		JumpPackButton jump = (JumpPackButton) hudButton("jumpButton");
		tapAnd(jump, () -> { });
		assertTrue(onGl(game::isChoosingJumpDestination));
		assertTrue(column().isEmpty());
		// Every hex is offered except those held by a marine or an alien, the exit column and lava.
		onGl(() -> {
			for (HexTile t : game.getHexLayer().getTiles().values()) {
				boolean free = !game.getUnitsLayer().getMarines().containsKey(t.getKey())
						&& !game.getUnitsLayer().getAliens().containsKey(t.getKey()) && t.getCol() != 18 && !t.isLava();
				assertEquals(t.getKey(), free, t.isVisible());
			}
		});
		assertTrue(highlighted().contains("10,3"));

		touchHexAnd("10,3", () -> setField(jump, "jumpRoll", 5));
		waitUntil(() -> ops.getHexPosition().equals("10,3") && !(Boolean) field(jump, "moving"), 10);
		assertOnHex(ops, "10,3");
		onGl(() -> {
			assertFalse(game.getHexLayer().getTiles().get("8,5").isOccupiedByMarine());
			assertFalse(game.getUnitsLayer().getMarines().containsKey("8,5"));
			assertTrue(ops.isMoved());
			assertFalse(ops.isMarineStunned());
			assertFalse(game.isChoosingJumpDestination());
		});
		assertTrue(highlighted().isEmpty());
	}

	@Test
	public void j20aStunnedJumperScattersNextToItsTargetAndALowRollMalfunctions() {
		newGame(GameMode.SCENARIO_1);
		GameUnit ops = marine("SpecialOps");
		JumpPackButton jump = (JumpPackButton) hudButton("jumpButton");
		Object notice = game.getHud().getJumpPackDialog();
		// A 4, less 1 for the stun, scatters: the unit lands next to the chosen hex, still stunned.
		onGl(() -> ops.setMarineStunned(true));
		touchUnit(ops);
		tapAnd(jump, () -> { });
		touchHexAnd("3,9", () -> setField(jump, "jumpRoll", 4));
		waitUntil(() -> !ops.getHexPosition().equals("8,5") && !(Boolean) field(jump, "moving"), 10);
		String landed = onGl(ops::getHexPosition);
		assertNotEquals("3,9", landed);
		assertEquals(1f, onGl(() -> HexUtils.hexDistance(game.getHexLayer().getTiles().get("3,9"), game.getHexLayer().getTiles().get(landed))), 0f);
		assertOnHex(ops, landed);
		assertTrue(onGl(ops::isMarineStunned));
		assertTrue(shows(notice, "notice", "jumppackmalfunction"));

		// A 1 is a malfunction: a random landing that leaves the jumper stunned (or, on an active
		// alien, takes it off the board).
		newGame(GameMode.SCENARIO_1);
		GameUnit ops2 = marine("SpecialOps");
		JumpPackButton jump2 = (JumpPackButton) hudButton("jumpButton");
		touchUnit(ops2);
		tapAnd(jump2, () -> { });
		touchHexAnd("10,3", () -> setField(jump2, "jumpRoll", 1));
		waitUntil(() -> !(Boolean) field(jump2, "awaitingDieRoll") && !(Boolean) field(jump2, "moving"), 10);
		onGl(() -> assertTrue(ops2.isMarineStunned() || game.getUnitsLayer().getKilledMarines().containsValue(ops2)));
	}

	@Test
	public void j20bATouchOffTheHighlightCancelsTheJump() {
		newGame(GameMode.SCENARIO_1);
		GameUnit ops = marine("SpecialOps");
		touchUnit(ops);
		tapAnd(hudButton("jumpButton"), () -> { });
		// An alien's hex is not offered.
		touchHex("0,4");
		frames(30);
		onGl(() -> {
			assertFalse(game.isChoosingJumpDestination());
			assertEquals("8,5", ops.getHexPosition());
			assertFalse(ops.isMoved());
		});
	}

	// ---- J21 recon ----

	@Test
	public void j21ReconRollsAndAFourLetsThePlayerChooseTheNextAlienCard() {
		newGame(GameMode.SCENARIO_1);
		GameUnit scout = marine("Scout");
		Object banner = game.getHud().getReconBanner();
		touchUnit(scout);
		assertTrue(column().contains("ReconButton"));
		ReconButton recon = (ReconButton) hudButton("reconButton");
		tapAnd(recon, () -> setField(recon, "reconRoll", 3));
		waitUntil(() -> scout.isMoved(), 10);
		assertFalse(onGl(game::isReconSuccess));
		assertTrue(shows(banner, "banner", "reconfailed"));

		newGame(GameMode.SCENARIO_1);
		GameUnit scout2 = marine("Scout");
		ReconButton recon2 = (ReconButton) hudButton("reconButton");
		touchUnit(scout2);
		tapAnd(recon2, () -> setField(recon2, "reconRoll", 4));
		waitUntil(() -> scout2.isMoved(), 10);
		assertTrue(onGl(game::isReconSuccess));
		assertTrue(shows(game.getHud().getReconBanner(), "banner", "reconsuccess"));
		// The choice is used up by the next alien phase; this test's game ends here.
		onGl(() -> game.setReconSuccess(false));
	}

	@Test
	public void j21aWithEveryAlienKnownReconOpensItsMenuAndTheHqAssists() {
		newGame(GameMode.SCENARIO_1);
		onGl(() -> game.getUnitsLayer().getAliens().values().forEach(a -> a.setKnownAdm(true)));
		GameUnit scout = marine("Scout");
		GameUnit hq = marine("HQ");
		touchUnit(scout);
		tapAnd(hudButton("reconButton"), () -> { });
		assertTrue(onGl(game::isReconMenuOpen));
		assertEquals(List.of("ReconButton", "ReconHqButton", "ReconKayotzAction", "ReconKayotzHqAction"), column());
		assertFalse(onGl(scout::isMoved));

		ReconHqButton reconHq = (ReconHqButton) hudButton("reconHQButton");
		tapAnd(reconHq, () -> setField(reconHq, "reconHqRoll", 4));
		waitUntil(() -> scout.isMoved(), 10);
		onGl(() -> {
			assertTrue(game.isReconSuccess());
			assertFalse(game.isReconMenuOpen());
			// The assisting HQ spends its action.
			assertTrue(hq.isMoved());
			assertFalse(game.getUnitsLayer().hasActiveHq());
			game.setReconSuccess(false);
		});
	}

	// ---- J24 request reinforcements (Scenario 1) and J25 placing them ----

	@Test
	public void j24HqRequestOpensTheReservePickerAndAPickedUnitEntersOnItsHex() {
		newGame(GameMode.SCENARIO_1);
		GameUnit hq = marine("HQ");
		UnitSelectionPanel panel = game.getHud().getUnitSelectionPanel();
		touchUnit(hq);
		assertTrue(column().contains("ReinforcementsAction"));
		ReinforcementsAction request = (ReinforcementsAction) hudButton("reinforceButton");
		tapAnd(request, () -> setField(request, "rollResult", 3));
		waitUntil(() -> panel.getBottomGroup().isVisible(), 10);
		assertTrue(onGl(game::isReinforcementsActive));
		// The picker holds its frame and one icon per reserve unit.
		assertEquals(3, (int) onGl(() -> panel.getBottomGroup().getChildren().size));

		UnitButton icon = onGl(() -> (UnitButton) panel.getBottomGroup().getChildren().get(1));
		GameUnit picked = field(icon, "unit");
		String start = onGl(picked::getHexPosition);
		tapAnd(icon, () -> { });
		assertOnHex(picked, start);
		onGl(() -> {
			assertFalse(game.getUnitsLayer().getMarinePool().containsKey(picked.getId()));
			assertFalse(panel.getBottomGroup().isVisible());
			assertFalse(game.isReinforcementsActive());
			assertFalse(picked.isMoved());
			assertTrue("the request spent the HQ", hq.isMoved());
		});
	}

	@Test
	public void j24bScenario2AGrantedRequestSpendsTheHqOnceItsUnitTeleports() {
		newGame(GameMode.SCENARIO_2);
		GameUnit hq = marine("HQ");
		UnitSelectionPanel panel = game.getHud().getUnitSelectionPanel();
		// Every other marine, and both still due, are back in the pool as warps return them:
		// nine units, in three rows inside the picker.
		onGl(() -> {
			for (GameUnit m : new ArrayList<>(game.getUnitsLayer().getMarines().values())) {
				if (m == hq) continue;
				game.getUnitsLayer().getMarines().remove(m.getHexPosition());
				game.getUnitsLayer().getMarinePool().put(m.getId(), m);
				game.getHexLayer().getTiles().get(m.getHexPosition()).setOccupiedByMarine(false);
			}
			game.getUnitsLayer().getMarinePool().putAll(game.getUnitsLayer().getReinforcements());
			game.getUnitsLayer().getReinforcements().clear();
		});
		touchUnit(hq);
		ReinforcementsButton request = (ReinforcementsButton) hudButton("reinforceHQButton");
		tapAnd(request, () -> setField(request, "rollResult", 3));
		waitUntil(() -> panel.getBottomGroup().isVisible(), 10);
		onGl(() -> {
			Actor frame = panel.getBottomGroup().getChildren().get(0);
			assertEquals(10, panel.getBottomGroup().getChildren().size);
			for (Actor a : panel.getBottomGroup().getChildren()) {
				assertTrue(a.getX() >= frame.getX() && a.getRight() <= frame.getRight() && a.getY() >= frame.getY() && a.getTop() <= frame.getTop());
			}
		});
		UnitButton icon = onGl(() -> (UnitButton) panel.getBottomGroup().getChildren().get(1));
		GameUnit picked = field(icon, "unit");
		// A 1 sends the unit to the fixed hex 9,5.
		tapAnd(icon, () -> setField(game.getTeleportController(), "rollResult", 1));
		waitUntil(() -> "9,5".equals(picked.getHexPosition()), 10);
		onGl(() -> {
			assertTrue(hq.isMoved());
			assertFalse(picked.isMoved());
		});
	}

	@Test
	public void j24aAStunnedHqNeedsMoreThanAThree() {
		newGame(GameMode.SCENARIO_1);
		GameUnit hq = marine("HQ");
		onGl(() -> hq.setMarineStunned(true));
		touchUnit(hq);
		ReinforcementsAction request = (ReinforcementsAction) hudButton("reinforceButton");
		tapAnd(request, () -> setField(request, "rollResult", 3));
		waitUntil(() -> hq.isMoved(), 10);
		assertTrue(shows(game.getHud().getReinforcementRequestBanner(), "banner", "reinforcementrequest"));
		assertFalse(onGl(() -> game.getHud().getUnitSelectionPanel().getBottomGroup().isVisible()));
		assertFalse(onGl(game::isReinforcementsActive));
	}

	@Test
	public void j25SidebarPickerOffersTheUnitsDueAndPlacesThem() {
		newGame(GameMode.SCENARIO_1);
		UnitSelectionPanel panel = game.getHud().getUnitSelectionPanel();
		Actor sidebarButton = field(game.getSidebarButtons(), "reinforcementsButton");
		// Turn 3, as the new turn hands the panel what is due.
		onGl(() -> {
			game.setGameTurn(3);
			game.getUnitsLayer().activateReinforcements();
		});
		tapAnd(sidebarButton, () -> { });
		assertTrue(onGl(() -> panel.getTopGroup().isVisible()));
		List<Integer> due = onGl(() -> {
			List<Integer> ids = new ArrayList<>();
			for (Actor a : panel.getTopGroup().getChildren()) if (a instanceof UnitButton) ids.add(((GameUnit) field(a, "unit")).getId());
			ids.sort(null);
			return ids;
		});
		// Units 7 (turn 2) and 8 (turn 3) are due; 9 (turn 4) is not yet.
		assertEquals(List.of(7, 8), due);

		UnitButton squadIcon = onGl(() -> {
			for (Actor a : panel.getTopGroup().getChildren()) if (a instanceof UnitButton && ((GameUnit) field(a, "unit")).getId() == 7) return (UnitButton) a;
			return null;
		});
		GameUnit squad = field(squadIcon, "unit");
		tapAnd(squadIcon, () -> { });
		assertOnHex(squad, onGl(() -> game.getHexLayer().findTileByLabel("324").getKey()));
		onGl(() -> {
			assertFalse(game.getUnitsLayer().getReinforcements().containsKey(7));
			assertFalse(panel.getTopGroup().isVisible());
		});

		// The Scout's start hex (label 255) holds the first Scout: it enters on the first free of
		// 4,0, 6,0 and 7,0 instead.
		tapAnd(sidebarButton, () -> { });
		assertEquals(2, (int) onGl(() -> panel.getTopGroup().getChildren().size));
		UnitButton scoutIcon = onGl(() -> (UnitButton) panel.getTopGroup().getChildren().get(1));
		GameUnit scout = field(scoutIcon, "unit");
		assertEquals(8, scout.getId());
		tapAnd(scoutIcon, () -> { });
		assertOnHex(scout, "4,0");
		onGl(() -> assertEquals(2, game.getUnitsLayer().getMarines().get("4,5").getId()));
		assertFalse(onGl(() -> game.getUnitsLayer().getReinforcements().containsKey(8)));
	}

	@Test
	public void j25aScenario2TeleportsADueUnitWithNoMarineSelected() {
		newGame(GameMode.SCENARIO_2);
		UnitSelectionPanel panel = game.getHud().getUnitSelectionPanel();
		onGl(() -> {
			game.setGameTurn(2);
			game.getUnitsLayer().activateReinforcements();
		});
		// No marine selected yet, as at the start of a game.
		onGl(() -> game.setSelectedUnit(null));
		tapAnd(field(game.getSidebarButtons(), "reinforcementsButton"), () -> { });
		UnitButton icon = onGl(() -> {
			for (Actor a : panel.getTopGroup().getChildren()) if (a instanceof UnitButton) return (UnitButton) a;
			return null;
		});
		GameUnit unit = field(icon, "unit");
		// A 1 sends the unit to the fixed hex 9,5.
		tapAnd(icon, () -> setField(game.getTeleportController(), "rollResult", 1));
		waitUntil(() -> "9,5".equals(unit.getHexPosition()) && !(Boolean) field(game.getTeleportController(), "rollPending"), 10);
		assertOnHex(unit, "9,5");
		assertFalse(onGl(() -> game.getUnitsLayer().getReinforcements().containsKey(unit.getId())));
	}

	@Test
	public void j25bScenario2ATeleportedUnitLeavesThePicker() {
		newGame(GameMode.SCENARIO_2);
		UnitSelectionPanel panel = game.getHud().getUnitSelectionPanel();
		Actor sidebarButton = field(game.getSidebarButtons(), "reinforcementsButton");
		onGl(() -> {
			game.setGameTurn(2);
			game.getUnitsLayer().activateReinforcements();
		});
		tapAnd(sidebarButton, () -> { });
		UnitButton icon = onGl(() -> (UnitButton) panel.getTopGroup().getChildren().get(1));
		GameUnit unit = field(icon, "unit");
		tapAnd(icon, () -> setField(game.getTeleportController(), "rollResult", 1));
		waitUntil(() -> "9,5".equals(unit.getHexPosition()), 10);
		tapAnd(sidebarButton, () -> { });
		onGl(() -> {
			for (Actor a : panel.getTopGroup().getChildren()) assertFalse(a instanceof UnitButton && field(a, "unit") == unit);
		});
	}

	// ---- J26 resupply ----

	@Test
	public void j26LogisticsRefillsAnAdjacentMarineOutOfAmmo() {
		newGame(GameMode.SCENARIO_1);
		GameUnit logistics = marine("Logistics");
		GameUnit hq = marine("HQ");
		// No marine out of ammo: no resupply offered.
		touchUnit(logistics);
		assertFalse(column().contains("ResupplyButton"));

		onGl(() -> hq.setOutOfAmmo(true));
		touchUnit(logistics);
		assertTrue(column().contains("ResupplyButton"));
		tapAnd(hudButton("resupplyButton"), () -> { });
		assertTrue(onGl(game::isResupplying));
		assertTrue(column().isEmpty());
		touchUnit(hq);
		onGl(() -> {
			assertFalse(hq.isOutOfAmmo());
			assertFalse(game.isResupplying());
		});

		// A touch that is no refill target ends resupply mode and refills nobody.
		newGame(GameMode.SCENARIO_1);
		GameUnit logistics2 = marine("Logistics");
		GameUnit squad = marine("MarineSquad");
		onGl(() -> squad.setOutOfAmmo(true));
		touchUnit(logistics2);
		tapAnd(hudButton("resupplyButton"), () -> { });
		touchHex("10,3");
		onGl(() -> {
			assertTrue(squad.isOutOfAmmo());
			assertFalse(game.isResupplying());
		});
	}

	@Test
	public void j26aOnlyAMarineInReachIsOfferedAndTheRefillSpendsTheLogisticsUnit() {
		newGame(GameMode.SCENARIO_1);
		GameUnit logistics = marine("Logistics");
		GameUnit hq = marine("HQ");
		GameUnit scout = marine("Scout");
		// The Scout, out of ammo, stands far from the Logistics unit: no resupply offered.
		onGl(() -> scout.setOutOfAmmo(true));
		touchUnit(logistics);
		assertFalse(column().contains("ResupplyButton"));

		onGl(() -> hq.setOutOfAmmo(true));
		touchUnit(logistics);
		tapAnd(hudButton("resupplyButton"), () -> { });
		touchUnit(hq);
		onGl(() -> {
			assertFalse(hq.isOutOfAmmo());
			assertTrue(logistics.isMoved());
			assertFalse(hq.isMoved());
		});
	}

	// ---- J27 exit the map ----

	@Test
	public void j27AUnitThatCanReachColumn18LeavesTheMap() {
		newGame(GameMode.SCENARIO_1);
		GameUnit hq = marine("HQ");
		touchUnit(hq);
		assertFalse(column().contains("ExitMapButton"));

		// The column follows its unit: set down near the edge, the HQ is offered the exit.
		placeOn(hq, "6,16");
		onGl(() -> game.getHexLayer().centerOnTile("6,16"));
		frames(2);
		assertTrue(column().contains("ExitMapButton"));
		tapAnd(hudButton("exitButton"), () -> { });
		onGl(() -> {
			assertSame(hq, game.getUnitsLayer().getExitedUnits().get(1));
			assertFalse(game.getUnitsLayer().getMarines().containsValue(hq));
			assertFalse(game.getHexLayer().getTiles().get("6,16").isOccupiedByMarine());
		});
		assertTrue(column().isEmpty());

		GameUnit squad = marine("MarineSquad");
		placeOn(squad, "9,16");
		touchUnit(squad);
		assertTrue(column().contains("ExitMapButton"));
		tapAnd(hudButton("exitButton"), () -> { });
		onGl(() -> {
			assertSame(squad, game.getUnitsLayer().getExitedUnits().get(squad.getId()));
			assertNotNull(game.getUnitsLayer().getExitedUnits().get(1));
			assertFalse(game.getUnitsLayer().getMarines().containsKey("9,16"));
		});
	}
}
