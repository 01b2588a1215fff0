/*
 * Checks the victory and alien-win rules of Scenario 1 by calling the rule objects directly,
 * without playing turns. A snapshot of marines, reinforcements and alien positions is taken once,
 * and before each test the live maps are restored from it with Enslave left as the only face-down
 * objective. Tests then change the maps to move marines out, count aliens as eliminated, place
 * aliens or flag marines, and read the logistics and survival ladders or the alien-win check.
 * Every read and write of game state goes through onGl, on the render thread.
 */
package com.fensavan.invaders.ai;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;
import com.fensavan.invaders.units.UnitsLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules J32 and J37 rest on, on Scenario 1's units: the instant victories, the two result
 * ladders, and the alien-win check with one objective left face down (so its draw is known).
 */
public class VictoryRulesTest {

	/**
	 * Names of the objective card fields; faceDownOnly renames each one.
	 */
	private static final String[] OBJECTIVES = {"decapitateCard", "enslaveCard", "interdimensionalCard",
			"pillageCard", "possessSleeperCard", "summoningCard"};

	private static Game game;
	private static UnitsLayer units;
	/**
	 * The snapshot maps are copies, but they hold the same unit objects the tests change, so
	 * positions and flags are restored on the units themselves.
	 */
	private static Map<String, GameUnit> marinesAtStart;
	private static Map<Integer, GameUnit> incomingAtStart;
	private static Map<String, GameUnit> aliensAtStart;
	/**
	 * Alien hexes are kept apart because place changes each alien's hex position.
	 */
	private static Map<String, String> alienHexesAtStart = new HashMap<>();
	/** Every alien of the normal set, in play or in reserve (13). */
	private static List<GameUnit> allAliens = new ArrayList<>();

	@BeforeClass
	public static void startScenario() {
		game = GameHarness.startScenario(GameMode.SCENARIO_1);
		onGl(() -> {
			units = game.getUnitsLayer();
			marinesAtStart = new HashMap<>(units.getMarines());
			incomingAtStart = new HashMap<>(units.getReinforcements());
			aliensAtStart = new HashMap<>(units.getAliens());
			aliensAtStart.forEach((key, alien) -> alienHexesAtStart.put(key, alien.getHexPosition()));
			// Board aliens come first, then reserve aliens; eliminate and alien() both rely on
			// this order.
			allAliens.addAll(units.getAliens().values());
			allAliens.addAll(units.getReserveAliens().values());
		});
	}

	@Before
	public void backToTheStart() {
		// Restores every map from the snapshot, puts each alien back on its starting hex, and
		// clears the stunned and paralyzed flags of the starting marines.
		onGl(() -> {
			units.getMarines().clear();
			units.getMarines().putAll(marinesAtStart);
			units.getReinforcements().clear();
			units.getReinforcements().putAll(incomingAtStart);
			units.getExitedUnits().clear();
			units.getKilledAliens().clear();
			units.getAliens().clear();
			units.getAliens().putAll(aliensAtStart);
			aliensAtStart.forEach((key, alien) -> alien.setHexPosition(alienHexesAtStart.get(key)));
			for (GameUnit marine : marinesAtStart.values()) {
				marine.setMarineStunned(false);
				marine.setMarineParalyzed(false);
			}
		});
		// With only Enslave face down and no marine stunned, the alien-win check starts out false.
		faceDownOnly("enslaveCard");
	}

	/** Leaves one objective face down: the alien-win check can draw only that one. */
	private static void faceDownOnly(String objective) {
		onGl(() -> {
			// An objective reads as face down by the name cardback; every other one is named
			// revealed.
			for (String card : OBJECTIVES) {
				((Actor) field(game.getObjectiveCards(), card)).setName(card.equals(objective) ? "cardback" : "revealed");
			}
		});
	}

	/** Moves the marines with these ids (on the board or still to come) to the extracted units. */
	private static void extract(int... ids) {
		onGl(() -> {
			for (int id : ids) {
				// A marine still to come is taken from the reinforcements; one on the board is
				// found among the starting marines and removed by its hex.
				GameUnit unit = units.getReinforcements().remove(id);
				if (unit == null) {
					unit = byId(id);
					units.getMarines().remove(unit.getHexPosition());
				}
				units.getExitedUnits().put(id, unit);
			}
		});
	}

	private static GameUnit byId(int id) {
		// Only the marines on the board at the start are searched, which is why reinforcements are
		// tried first in extract.
		for (GameUnit marine : marinesAtStart.values()) {
			if (marine.getId() == id) return marine;
		}
		throw new AssertionError("no marine " + id);
	}

	/**
	 * Replaces, rather than adds to, the eliminated set: eliminate(11) after eliminate(12) leaves
	 * eleven.
	 */
	private static void eliminate(int count) {
		onGl(() -> {
			units.getKilledAliens().clear();
			for (GameUnit alien : allAliens.subList(0, count)) units.getKilledAliens().put(alien.getId(), alien);
		});
	}

	/**
	 * Returns the first alien of the type in board-then-reserve order.
	 */
	private static GameUnit alien(String type) {
		for (GameUnit alien : allAliens) {
			if (alien.getUnitType().equals(type)) return alien;
		}
		throw new AssertionError("no " + type);
	}

	/** Puts the alien in play on the hex. */
	private static void place(GameUnit alien, String hex) {
		// The alien map is keyed by hex, so the old entry is removed by value before the alien is
		// filed under its new hex.
		units.getAliens().values().remove(alien);
		alien.setHexPosition(hex);
		alien.setPosition(HexUtils.parseHexPosition(hex, game.getCamera()));
		units.getAliens().put(hex, alien);
	}

	/** A free, numbered hex next to the marine. */
	private static String besideOf(GameUnit marine) {
		// Neighbours are tried in the hex layer's order; a hex counts as numbered when its label
		// is a positive integer with no leading zero.
		for (HexTile tile : game.getHexLayer().getNeighbors(game.getHexLayer().getTiles().get(marine.getHexPosition()))) {
			if (!units.getMarines().containsKey(tile.getKey()) && !units.getAliens().containsKey(tile.getKey())
					&& tile.getLabel().matches("[1-9][0-9]*")) return tile.getKey();
		}
		throw new AssertionError("no free hex beside " + marine.getHexPosition());
	}

	private static VictoryType logistics() {
		return onGl(() -> game.getLogisticsVictory().checkVictoryLevel());
	}

	private static VictoryType survival() {
		return onGl(() -> game.getSurvivalVictory().checkVictoryLevel());
	}

	private static boolean alienWon() {
		return onGl(() -> game.getAiTriggers().hasAlienWon());
	}

	// Scenario 1's marines: 1 HQ, 2 Scout, 3 Logistics, 4 HeavyWeapons, 5 MarineSquad, 6 SpecialOps on
	// the board; 7 MarineSquad, 8 Scout, 9 SpecialOps, 12 Logistics to come.

	@Test
	public void logisticsInstantVictoryNeedsTwoLogisticsAnHqAndACombatUnit() {
		// Logistics 3 and 12, HQ 1 and Scout 2 out is not enough; adding HeavyWeapons 4 gives the
		// instant victory. With only one Logistics out, HQ, a squad and two SpecialOps still give
		// none.
		extract(3, 12, 1, 2);
		assertEquals(VictoryType.NONE, onGl(() -> game.getLogisticsVictory().getVictoryType()));
		extract(4);
		assertEquals(VictoryType.INSTANT_VICTORY, onGl(() -> game.getLogisticsVictory().getVictoryType()));
		backToTheStart();
		extract(3, 1, 5, 6, 9);
		assertEquals(VictoryType.NONE, onGl(() -> game.getLogisticsVictory().getVictoryType()));
	}

	@Test
	public void logisticsLadderRanksExtractedLogisticsThenTwelveEliminated() {
		// Trace: nothing done is a minor defeat, twelve eliminated a minor victory, plus one
		// Logistics out a major victory; with eleven eliminated it drops to average; two Logistics
		// out stays average until twelve are eliminated, which gives a decisive victory.
		assertEquals(VictoryType.MINOR_DEFEAT, logistics());
		eliminate(12);
		assertEquals(VictoryType.MINOR_VICTORY, logistics());
		extract(3);
		assertEquals(VictoryType.MAJOR_VICTORY, logistics());
		eliminate(11);
		assertEquals(VictoryType.AVERAGE_VICTORY, logistics());
		extract(12);
		assertEquals(VictoryType.AVERAGE_VICTORY, logistics());
		eliminate(12);
		assertEquals(VictoryType.DECISIVE_VICTORY, logistics());
	}

	@Test
	public void survivalInstantVictoryCountsScoutsHqsSquadsAndSpecialOps() {
		// Two Logistics, HeavyWeapons, Scout and HQ out give no instant victory; adding
		// MarineSquad 7 does.
		extract(3, 12, 4, 2, 1);
		assertEquals(VictoryType.NONE, onGl(() -> game.getSurvivalVictory().getVictoryType()));
		extract(7);
		assertEquals(VictoryType.INSTANT_VICTORY, onGl(() -> game.getSurvivalVictory().getVictoryType()));
	}

	@Test
	public void survivalLadderRanksKeyUnitsOutThenTheVortexHexAndEliminated() {
		GameUnit onVortex = alien("Alien");
		// An alien on hex 4,7 keeps the ladder at a minor defeat until enough key units are out.
		onGl(() -> place(onVortex, "4,7"));
		eliminate(12);
		assertEquals(VictoryType.MINOR_DEFEAT, survival());
		// HeavyWeapons and Logistics leave the ladder unchanged; SpecialOps 6 makes it major, and
		// Scout 8 makes it decisive.
		extract(4, 3);
		assertEquals(VictoryType.MINOR_DEFEAT, survival());
		extract(6);
		assertEquals(VictoryType.MAJOR_VICTORY, survival());
		extract(8);
		assertEquals(VictoryType.DECISIVE_VICTORY, survival());

		backToTheStart();
		// After the reset, hex 4,7 is cleared, so only the elimination count ranks: eleven gives
		// minor and twelve average.
		onGl(() -> units.getAliens().remove("4,7"));
		eliminate(11);
		assertEquals(VictoryType.MINOR_VICTORY, survival());
		eliminate(12);
		assertEquals(VictoryType.AVERAGE_VICTORY, survival());
	}

	@Test
	public void anAlienWinOverridesBothLadders() {
		// Both ladders reach decisive before Decapitate is left face down; with the HQ out the
		// aliens then win, and both ladders report an alien victory.
		extract(3, 12, 1, 2);
		eliminate(12);
		assertEquals(VictoryType.DECISIVE_VICTORY, logistics());
		assertEquals(VictoryType.DECISIVE_VICTORY, survival());
		faceDownOnly("decapitateCard");
		assertEquals(VictoryType.ALIEN_VICTORY, logistics());
		assertEquals(VictoryType.ALIEN_VICTORY, survival());
	}

	@Test
	public void objectivesOnTheMarinesDecapitatePillageEnslaveAndPossess() {
		faceDownOnly("decapitateCard");
		// Decapitate needs the HQ out and Pillage a Logistics out; each check is false before the
		// extraction and true after it.
		assertFalse(alienWon());
		extract(1);
		assertTrue(alienWon());

		faceDownOnly("pillageCard");
		assertFalse(alienWon());
		extract(3);
		assertTrue(alienWon());

		// Enslave: more than half of the marines stunned or paralyzed (4 left on the board).
		faceDownOnly("enslaveCard");
		// Two of the four marines left disabled is not more than half; a third stunned marine is.
		onGl(() -> {
			List<GameUnit> left = new ArrayList<>(units.getMarines().values());
			left.get(0).setMarineStunned(true);
			left.get(1).setMarineParalyzed(true);
		});
		assertFalse(alienWon());
		onGl(() -> new ArrayList<>(units.getMarines().values()).get(2).setMarineStunned(true));
		assertTrue(alienWon());

		// Possess Sleeper Agent: a stunned or paralyzed marine beside an alien.
		backToTheStart();
		faceDownOnly("possessSleeperCard");
		GameUnit hq = byId(1);
		onGl(() -> place(alien("Alien"), besideOf(hq)));
		assertFalse(alienWon());
		onGl(() -> hq.setMarineParalyzed(true));
		assertTrue(alienWon());
	}

	@Test
	public void objectivesOnTheAliensSummoningAndThePortal() {
		// Summoning: eight aliens awake.
		faceDownOnly("summoningCard");
		onGl(() -> {
			// Every alien is woken and the board is cleared; seven aliens on row 0 fall short of
			// Summoning and an eighth meets it.
			for (GameUnit alien : allAliens) alien.setDormant(false);
			units.getAliens().clear();
			for (int i = 0; i < 7; i++) place(allAliens.get(i), "0," + (2 * i));
		});
		assertFalse(alienWon());
		onGl(() -> place(allAliens.get(7), "1,0"));
		assertTrue(alienWon());

		// The portal: a Monolith within 3 hexes of a marine, and the Overlord too when there is one.
		backToTheStart();
		faceDownOnly("interdimensionalCard");
		GameUnit monolith = alien("Monolith");
		GameUnit overlord = alien("Overlord");
		GameUnit hq = byId(1);
		onGl(() -> {
			// Without the Overlord, the Monolith alone decides; on hex 0,0 it does not open the
			// portal, and beside the HQ it does.
			units.getAliens().values().remove(overlord);
			place(monolith, "0,0");
		});
		assertFalse(alienWon());
		onGl(() -> place(monolith, besideOf(hq)));
		assertTrue(alienWon());
		onGl(() -> {
			// On a numbered hex at least 4 from every marine, the Overlord keeps the portal shut.
			for (HexTile tile : game.getHexLayer().getTiles().values()) {
				if (!tile.getLabel().matches("[1-9][0-9]*") || units.getAliens().containsKey(tile.getKey())) continue;
				boolean far = true;
				for (GameUnit marine : units.getMarines().values()) {
					far &= HexUtils.hexDistance(tile, game.getHexLayer().getTiles().get(marine.getHexPosition())) > 3;
				}
				if (far) {
					place(overlord, tile.getKey());
					return;
				}
			}
		});
		assertFalse(alienWon());
		// With the Overlord also beside the HQ, the portal opens again.
		onGl(() -> place(overlord, besideOf(hq)));
		assertTrue(alienWon());
	}
}
