/*
 * Exercises Scenario 2's home-dimension rules on the one game that SpecialActionsTest starts,
 * through that class's helpers. Each test begins with newGame, touches a unit and taps a HUD
 * button through tapAnd, whose step writes the dice fields by reflection. It then waits on the
 * render thread for the unit's moved flag, a banner or a board change. Two-dice rolls after the
 * first are fed by an observer on the shared dice roller. That observer is kept in the static
 * rerolls field so the @After method can remove it, together with the home-dimension and
 * scout-extraction flags a test may set.
 */
package com.fensavan.invaders.actions;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static com.fensavan.invaders.actions.SpecialActionsTest.column;
import static com.fensavan.invaders.actions.SpecialActionsTest.assertOnHex;
import static com.fensavan.invaders.actions.SpecialActionsTest.highlighted;
import static com.fensavan.invaders.actions.SpecialActionsTest.hudButton;
import static com.fensavan.invaders.actions.SpecialActionsTest.marine;
import static com.fensavan.invaders.actions.SpecialActionsTest.newGame;
import static com.fensavan.invaders.actions.SpecialActionsTest.placeOn;
import static com.fensavan.invaders.actions.SpecialActionsTest.showing;
import static com.fensavan.invaders.actions.SpecialActionsTest.shows;
import static com.fensavan.invaders.actions.SpecialActionsTest.tapAnd;
import static com.fensavan.invaders.actions.SpecialActionsTest.touchHex;
import static com.fensavan.invaders.actions.SpecialActionsTest.touchUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.ui.UnitButton;
import com.fensavan.invaders.ui.UnitSelectionPanel;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Observer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Scenario 2: the recon menu, the search for the Kay'otz home dimension (J22), the warp from hex
 * 4,7 (J23), and the HQ's request and the due units arriving by teleport (J24, J25).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeDimensionTest {

	private static Observer rerolls;

	@BeforeClass
	public static void startGame() {
		// Reuses SpecialActionsTest's start, so this class plays on the same game object that the
		// imported helpers reach through SpecialActionsTest.game.
		SpecialActionsTest.startGame();
	}

	@After
	public void forgetTheGame() {
		// What one game found stays on the shared game object until the menu's exit clears it.
		onGl(() -> {
			// Resets the four values these tests set: discovery off, home number 0 and both
			// extraction flags off, so a later test's first newGame does not inherit them.
			SpecialActionsTest.game.setHomeWorldDiscovered(false);
			SpecialActionsTest.game.setHomeWorldNumber(0);
			SpecialActionsTest.game.setOneScoutExtracted(false);
			SpecialActionsTest.game.setSeveralScoutsExtracted(false);
			// Only the last reroll observer is deleted here, which stops it hearing the shared
			// dice roller's events in later tests.
			if (rerolls != null) SpecialActionsTest.game.getDiceRoller().deleteObserver(rerolls);
		});
	}

	/**
	 * Taps a two-dice action with the first roll set; each later roll of the same action (a
	 * reroll) gets the next pair, set once the action has resolved the previous one.
	 */
	private static void rollTwoDice(Actor action, int[]... pairs) {
		// Every pair after the first, in order. For example, pairs {1,2},{3,4},{6,6} leave {3,4}
		// then {6,6} for rerolls; with a single pair the deque is empty and the observer never
		// writes.
		Deque<int[]> later = new ArrayDeque<>(List.of(pairs).subList(1, pairs.length));
		rerolls = (o, arg) -> {
			// Each finished roll with pairs left consumes exactly one pair from the front and
			// writes it into the same action's two roll fields.
			if (arg == GameEvent.FINISHED_DIE_ROLL && !later.isEmpty()) {
				int[] next = later.poll();
				setField(action, "firstRoll", next[0]);
				setField(action, "secondRoll", next[1]);
			}
		};
		// Observers hear a roll newest first; the action registers anew with each roll, so this
		// one hears it after the action.
		onGl(() -> SpecialActionsTest.game.getDiceRoller().addObserver(rerolls));
		// The first pair is written through tapAnd's step; all later pairs come only through the
		// observer.
		tapAnd(action, () -> {
			setField(action, "firstRoll", pairs[0][0]);
			setField(action, "secondRoll", pairs[0][1]);
		});
	}

	/**
	 * Selects the scout, then taps Recon; the empty step means no field is set for this tap.
	 */
	private static void openReconMenu(GameUnit scout) {
		touchUnit(scout);
		tapAnd(hudButton("reconButton"), () -> { });
	}

	// ---- J21 in Scenario 2, J22 ----

	@Test
	public void j22ReconOpensTheSearchAndDoublesFindTheHomeDimension() {
		newGame(GameMode.SCENARIO_2);
		GameUnit scout = marine("Scout");
		Object banner = SpecialActionsTest.game.getHud().getReconBanner();
		// While the home dimension is unknown, Recon opens its menu instead of rolling.
		openReconMenu(scout);
		assertTrue(onGl(SpecialActionsTest.game::isReconMenuOpen));
		// The four recon-menu actions, in the order the sidebar column lists them.
		assertEquals(List.of("ReconButton", "ReconHqButton", "ReconKayotzAction", "ReconKayotzHqAction"), column());

		// 2 and 5 are not doubles, so the search fails and the failure banner shows.
		rollTwoDice(hudButton("findButton"), new int[] {2, 5});
		// The scout's moved flag marks the search as resolved, so the banner is checked only after
		// it is set.
		waitUntil(() -> scout.isMoved(), 10);
		assertTrue(shows(banner, "banner", "reconfailed"));
		onGl(() -> {
			assertFalse(SpecialActionsTest.game.isHomeWorldDiscovered());
			// The search closed the recon menu.
			assertFalse(SpecialActionsTest.game.isReconMenuOpen());
		});
		// Once the banner is gone, another marine gets its whole column again.
		waitUntil(() -> !showing(banner, "banner", "reconfailed"), 10);
		touchUnit(marine("MarineSquad"));
		assertTrue(column().contains("MoveButton"));

		// A fresh game for the success case, so the failed search's spent scout does not carry
		// over.
		newGame(GameMode.SCENARIO_2);
		GameUnit scout2 = marine("Scout");
		openReconMenu(scout2);
		// A double 4 finds the home dimension; the number asserted below is 8, the sum of the
		// dice, as 5,5 gives 10 in the next test.
		rollTwoDice(hudButton("findButton"), new int[] {4, 4});
		waitUntil(() -> scout2.isMoved(), 10);
		assertTrue(shows(SpecialActionsTest.game.getHud().getReconBanner(), "banner", "reconhomedimensionsuccess"));
		onGl(() -> {
			assertTrue(SpecialActionsTest.game.isHomeWorldDiscovered());
			assertEquals(8, SpecialActionsTest.game.getHomeWorldNumber());
			assertFalse(SpecialActionsTest.game.isReconMenuOpen());
		});
	}

	@Test
	public void j22aTheHqSearchRollsAgainAndOnceMoreAfterAScoutWasExtracted() {
		newGame(GameMode.SCENARIO_2);
		GameUnit scout = marine("Scout");
		GameUnit hq = marine("HQ");
		openReconMenu(scout);
		// The Scout stays unspent while its reroll is still rolling.
		List<Boolean> spentAfterRoll = new java.util.ArrayList<>();
		// Records the scout's moved flag at each finished roll. The expected [false, true] means
		// the first roll left the scout unspent and only the reroll spent it.
		Observer spent = (o, arg) -> { if (arg == GameEvent.FINISHED_DIE_ROLL) spentAfterRoll.add(scout.isMoved()); };
		onGl(() -> SpecialActionsTest.game.getDiceRoller().addObserver(spent));
		// Two misses: the regular reroll is spent and the search fails.
		rollTwoDice(hudButton("findHQButton"), new int[] {1, 2}, new int[] {3, 4}, new int[] {6, 6});
		waitUntil(() -> showing(SpecialActionsTest.game.getHud().getReconBanner(), "banner", "reconfailed"), 10);
		// Lets the failure play out before checking that both the scout and the HQ are spent.
		frames(90);
		onGl(() -> {
			SpecialActionsTest.game.getDiceRoller().deleteObserver(spent);
			assertEquals(List.of(false, true), spentAfterRoll);
			assertFalse(SpecialActionsTest.game.isHomeWorldDiscovered());
			assertTrue(scout.isMoved());
			assertTrue(hq.isMoved());
		});

		// With one Scout extracted in the campaign's first part, a third roll is granted.
		newGame(GameMode.SCENARIO_2);
		// With this flag set, the same two misses are followed by a third roll, and 5,5 turns that
		// roll into a find.
		onGl(() -> SpecialActionsTest.game.setOneScoutExtracted(true));
		GameUnit scout2 = marine("Scout");
		openReconMenu(scout2);
		rollTwoDice(hudButton("findHQButton"), new int[] {1, 2}, new int[] {3, 4}, new int[] {5, 5});
		waitUntil(() -> SpecialActionsTest.game.isHomeWorldDiscovered(), 15);
		assertEquals(10, (int) onGl(SpecialActionsTest.game::getHomeWorldNumber));
		assertTrue(shows(SpecialActionsTest.game.getHud().getReconBanner(), "banner", "reconhomedimensionsuccess"));
	}

	// ---- J23 ----

	@Test
	public void j23OnHex47AWarpRollingTheHomeNumberLeavesTheMap() {
		// The home number 7 is set directly instead of being searched for.
		newGame(GameMode.SCENARIO_2);
		onGl(() -> {
			SpecialActionsTest.game.setHomeWorldDiscovered(true);
			SpecialActionsTest.game.setHomeWorldNumber(7);
		});
		GameUnit scout = marine("Scout");
		Object popup = SpecialActionsTest.game.getHud().getWarpResultPopup();
		// Away from the vortex hex there is no warp.
		touchUnit(scout);
		assertFalse(column().contains("WarpAction"));

		placeOn(scout, "4,7");
		// Centres the view on the vortex hex so the column is read after the scout's move to 4,7
		// has been taken in.
		onGl(() -> SpecialActionsTest.game.getHexLayer().centerOnTile("4,7"));
		frames(2);
		assertTrue(column().containsAll(List.of("WarpAction", "WarpHqAction")));
		// 1+1 = 2 does not match the home number 7, so the warp fails and the scout stays on 4,7.
		rollTwoDice(hudButton("warpButton"), new int[] {1, 1});
		waitUntil(() -> scout.isMoved(), 10);
		assertTrue(shows(popup, "window", "warpattemptfailed"));
		assertOnHex(scout, "4,7");

		// No home number is set for this game: the 7 set earlier is still on the shared game
		// object, so 3+4 = 7 succeeds.
		newGame(GameMode.SCENARIO_2);
		GameUnit scout2 = marine("Scout");
		placeOn(scout2, "4,7");
		touchUnit(scout2);
		rollTwoDice(hudButton("warpButton"), new int[] {3, 4});
		waitUntil(() -> scout2.isMoved(), 10);
		assertTrue(shows(SpecialActionsTest.game.getHud().getWarpResultPopup(), "window", "warpsucceed"));
		onGl(() -> {
			assertFalse(SpecialActionsTest.game.getUnitsLayer().getMarines().containsValue(scout2));
			// A successful warp moves the unit from the marines in play into the marine pool,
			// under its own id, and frees 4,7.
			assertSame(scout2, SpecialActionsTest.game.getUnitsLayer().getMarinePool().get(scout2.getId()));
			assertFalse(SpecialActionsTest.game.getHexLayer().getTiles().get("4,7").isOccupiedByMarine());
		});
	}

	@Test
	public void j23aTheHqWarpRollsAgainAfterAMiss() {
		newGame(GameMode.SCENARIO_2);
		onGl(() -> {
			SpecialActionsTest.game.setHomeWorldDiscovered(true);
			SpecialActionsTest.game.setHomeWorldNumber(4);
		});
		GameUnit scout = marine("Scout");
		GameUnit hq = marine("HQ");
		placeOn(scout, "4,7");
		touchUnit(scout);
		// 1+1 misses the home number 4, and the HQ's reroll of 2+2 hits it. The wait is on the
		// scout leaving the marines in play.
		rollTwoDice(hudButton("warpHQButton"), new int[] {1, 1}, new int[] {2, 2});
		waitUntil(() -> !SpecialActionsTest.game.getUnitsLayer().getMarines().containsValue(scout), 15);
		assertTrue(shows(SpecialActionsTest.game.getHud().getWarpResultPopup(), "window", "warpsucceed"));
		onGl(() -> {
			assertTrue(hq.isMoved());
			assertFalse(SpecialActionsTest.game.getHexLayer().getTiles().get("4,7").isOccupiedByMarine());
		});
	}

	// ---- J24 and J25 in Scenario 2 ----

	@Test
	public void j24TheHqRequestBringsAReserveUnitInByTeleportOnTheHexThePlayerPicks() {
		newGame(GameMode.SCENARIO_2);
		GameUnit hq = marine("HQ");
		UnitSelectionPanel panel = SpecialActionsTest.game.getHud().getUnitSelectionPanel();
		touchUnit(hq);
		assertTrue(column().contains("ReinforcementsButton"));
		ReinforcementsButton request = (ReinforcementsButton) hudButton("reinforceHQButton");
		// The request's roll is forced to 3; the assertion below expects three children in the
		// selection panel's bottom group.
		tapAnd(request, () -> setField(request, "rollResult", 3));
		waitUntil(() -> panel.getBottomGroup().isVisible(), 10);
		assertEquals(3, (int) onGl(() -> panel.getBottomGroup().getChildren().size));

		// Child 1 is cast to UnitButton; its private unit field is the marine expected to arrive.
		UnitButton icon = onGl(() -> (UnitButton) panel.getBottomGroup().getChildren().get(1));
		GameUnit arriving = field(icon, "unit");
		Object teleport = SpecialActionsTest.game.getTeleportController();
		// A 5: the player picks one of the free landing hexes.
		tapAnd(icon, () -> setField(teleport, "rollResult", 5));
		assertFalse(onGl(() -> panel.getBottomGroup().isVisible()));
		waitUntil(() -> SpecialActionsTest.game.isChoosingTeleportLanding(), 10);
		// Sorted because the test does not rely on the order of highlighted().
		assertEquals(List.of("3,9", "8,10", "9,5"), highlighted().stream().sorted().toList());
		touchHex("8,10");
		assertOnHex(arriving, "8,10");
		onGl(() -> {
			assertFalse(SpecialActionsTest.game.getUnitsLayer().getMarinePool().containsKey(arriving.getId()));
			assertFalse(SpecialActionsTest.game.isChoosingTeleportLanding());
			assertFalse(SpecialActionsTest.game.isReinforcementsActive());
		});
		assertTrue(highlighted().isEmpty());

		// A stunned HQ's 3 is a 2: no reinforcement, the HQ has acted.
		newGame(GameMode.SCENARIO_2);
		GameUnit hq2 = marine("HQ");
		// A stunned HQ with the same roll of 3 gets no panel: only the banner shows, and the HQ
		// ends up spent.
		onGl(() -> hq2.setMarineStunned(true));
		touchUnit(hq2);
		ReinforcementsButton request2 = (ReinforcementsButton) hudButton("reinforceHQButton");
		tapAnd(request2, () -> setField(request2, "rollResult", 3));
		waitUntil(() -> hq2.isMoved(), 10);
		assertTrue(shows(SpecialActionsTest.game.getHud().getReinforcementRequestBanner(), "banner", "reinforcementrequest"));
		assertFalse(onGl(() -> SpecialActionsTest.game.getHud().getUnitSelectionPanel().getBottomGroup().isVisible()));
	}

	@Test
	public void j25ADueUnitTeleportsToTheRolledHexAndAnOccupiedOneTurnsItBack() {
		newGame(GameMode.SCENARIO_2);
		UnitSelectionPanel panel = SpecialActionsTest.game.getHud().getUnitSelectionPanel();
		Actor sidebarButton = field(SpecialActionsTest.game.getSidebarButtons(), "reinforcementsButton");
		Object teleport = SpecialActionsTest.game.getTeleportController();
		GameUnit squad = marine("MarineSquad");
		// Putting MarineSquad on 9,5 makes that landing hex occupied for the roll of 1 below.
		placeOn(squad, "9,5");
		touchUnit(squad);
		onGl(() -> {
			// At turn 2, activateReinforcements makes the scout with id 7 due; it is offered in
			// the panel's top group once the sidebar button is tapped.
			SpecialActionsTest.game.setGameTurn(2);
			SpecialActionsTest.game.getUnitsLayer().activateReinforcements();
		});
		tapAnd(sidebarButton, () -> { });
		UnitButton icon = onGl(() -> (UnitButton) panel.getTopGroup().getChildren().get(1));
		GameUnit scout = field(icon, "unit");
		assertEquals(7, scout.getId());
		// A 1 lands on 9,5, which a marine holds.
		tapAnd(icon, () -> setField(teleport, "rollResult", 1));
		// The occupied landing leaves the scout among the due reinforcements and off the map.
		waitUntil(() -> showing(SpecialActionsTest.game.getHud().getLandingZoneDialog(), "notice", "landingzoneoccupied"), 10);
		onGl(() -> {
			assertTrue(SpecialActionsTest.game.getUnitsLayer().getReinforcements().containsKey(7));
			assertFalse(SpecialActionsTest.game.getUnitsLayer().getMarines().containsValue(scout));
		});

		// Its button went with the tap; still due, it is offered again when the next turn hands out
		// the due units, and a 2 brings it in on 3,9.
		onGl(() -> SpecialActionsTest.game.getUnitsLayer().activateReinforcements());
		tapAnd(sidebarButton, () -> { });
		UnitButton again = onGl(() -> (UnitButton) panel.getTopGroup().getChildren().get(1));
		assertSame(scout, field(again, "unit"));
		tapAnd(again, () -> setField(teleport, "rollResult", 2));
		// A 2 lands on 3,9. The wait is on the scout joining the marines in play, after which it
		// has left the due list.
		waitUntil(() -> SpecialActionsTest.game.getUnitsLayer().getMarines().containsValue(scout), 10);
		assertOnHex(scout, "3,9");
		assertFalse(onGl(() -> SpecialActionsTest.game.getUnitsLayer().getReinforcements().containsKey(7)));
	}
}
