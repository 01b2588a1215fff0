package com.fensavan.invaders.combat;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.tapScreen;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingMode;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J15 fire, J16 Special Ops bump gun, J17 Shoot and Scoot, driven on Scenario 1's board through
 * the HUD buttons and the board touches a player makes; then the rules they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MarineFireTest {

	public static Game game;
	/** Each marine's and each (non-Monolith) alien's hex at the start, to put them back per test. */
	static final Map<GameUnit, String> marineHomes = new LinkedHashMap<>();
	static final Map<GameUnit, String> alienHomes = new LinkedHashMap<>();
	static com.badlogic.gdx.math.Vector3 view;
	static com.badlogic.gdx.math.Vector2 gravity;

	@BeforeClass
	public static void startScenario() {
		boot();
	}

	/** Starts the real game and Scenario 1 as the menu does (one game per test JVM). */
	public static void boot() {
		game = GameHarness.startScenario(GameMode.SCENARIO_1);
		frames(20);
		onGl(() -> {
			view = game.getViewport().cpy();
			gravity = game.getViewportOffset().cpy();
			for (GameUnit m : game.getUnitsLayer().getMarines().values()) marineHomes.put(m, m.getHexPosition());
			for (GameUnit a : game.getUnitsLayer().getAliens().values()) {
				// Activation 7 would also stop the spawner when killed; keep to plain aliens.
				if (!a.getUnitType().equals("Monolith") && a.getActivationId() != 7) alienHomes.put(a, a.getHexPosition());
			}
		});
	}

	/** Every test starts from the opening position: units home and fresh, no mode, no banner. */
	@Before
	public void resetBoard() {
		reset();
	}

	public static void reset() {
		// Let a combat that an earlier test started finish first, so it can't mark a unit later.
		waitUntil(() -> !(Boolean) field(game.getMarineCombat(), "resolving") && !(Boolean) field(game.getLaserBeam(), "firing")
				&& !(Boolean) field(game.getDiceRoller(), "redRoll1Active") && !(Boolean) field(game.getDiceRoller(), "blueRoll1Active"), 30);
		onGl(() -> {
			// A warp jump centres the board on the alien: pan back.
			game.getViewport().set(view);
			game.getViewportOffset().set(gravity);
			game.getCamera().position.set(view);
			game.getCamera().update();
			game.getHud().clearSelection();
			game.setChoosingTarget(false);
			game.setChoosingMoveDestination(false);
			game.setShootAndScoot(false);
			game.setFollowUpMove(false);
			game.setFollowUpFire(false);
			game.setSelectingUnit(true);
			game.getHud().getMoveButton().resetTiles();
			for (String panel : new String[] {"selectTargetBanner", "noValidTargetsBanner", "outOfAmmoBanner", "rallyFailedBanner"}) {
				Actor banner = field(field(game.getHud(), panel), "banner");
				banner.clearActions();
				banner.setVisible(false);
			}
			for (Map.Entry<GameUnit, String> e : marineHomes.entrySet()) {
				GameUnit m = e.getKey();
				Map<String, GameUnit> marines = game.getUnitsLayer().getMarines();
				marines.remove(m.getHexPosition());
				game.getHexLayer().getTiles().get(m.getHexPosition()).setOccupiedByMarine(false);
				m.setHexPosition(e.getValue());
				m.setPosition(HexUtils.parseHexPosition(e.getValue(), game.getCamera()));
				game.getHexLayer().getTiles().get(e.getValue()).setOccupiedByMarine(true);
				marines.put(e.getValue(), m);
				m.setMoved(false);
				m.setMarineStunned(false);
				m.setMarineParalyzed(false);
				m.setOutOfAmmo(false);
			}
			for (Map.Entry<GameUnit, String> e : alienHomes.entrySet()) {
				putAlien(e.getKey(), e.getValue());
				e.getKey().setKnownAdm(false);
				e.getKey().setDormant(false);
			}
		});
		frames(2);
	}

	// ---- board helpers ----

	/** Screen point (y down) of a hex centre, the inverse of HexUtils.getHexAt. */
	public static int[] hexScreen(String key) {
		return GameHarness.hexScreen(game, key);
	}

	public static void touchHex(String key) {
		int[] p = hexScreen(key);
		tapScreen(p[0], p[1]);
	}

	public static void hoverHex(String key) {
		int[] p = hexScreen(key);
		onGl(() -> Gdx.input.getInputProcessor().mouseMoved(p[0], p[1]));
		frames(1);
	}

	public static GameUnit marine(String type) {
		return onGl(() -> marineHomes.keySet().stream().filter(m -> m.getUnitType().equals(type)).findFirst().get());
	}

	public static GameUnit alien(int index) {
		return new ArrayList<>(alienHomes.keySet()).get(index);
	}

	/** Moves an alien (back) into play on the hex, as the alien cards do. */
	public static void putAlien(GameUnit a, String key) {
		Map<String, GameUnit> aliens = game.getUnitsLayer().getAliens();
		if (aliens.get(a.getHexPosition()) == a) {
			aliens.remove(a.getHexPosition());
			game.getHexLayer().getTiles().get(a.getHexPosition()).setOccupiedByAlien(false);
		}
		game.getUnitsLayer().getKilledAliens().remove(a.getId());
		a.setHexPosition(key);
		a.setPosition(HexUtils.parseHexPosition(key, game.getCamera()));
		game.getHexLayer().getTiles().get(key).setOccupiedByAlien(true);
		aliens.put(key, a);
	}

	/** Touches the marine's hex in select mode: its action column opens. */
	public static void select(GameUnit m) {
		touchHex(onGl(() -> m.getHexPosition()));
		waitUntil(() -> game.getSelectedUnit() == m && game.getHud().isVisible(), 5);
		frames(1);
	}

	public static Actor button(String name) {
		return field(game.getHud(), name);
	}

	public static boolean shown(String name) {
		return onGl(() -> button(name).isVisible());
	}

	public static boolean bannerShown(String panel) {
		return onGl(() -> ((Actor) field(field(game.getHud(), panel), "banner")).isVisible());
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		return (T) field(owner, name);
	}

	static boolean targetLocked() {
		return onGl(() -> (Boolean) field(game.getInputHandler(), "targetLocked"));
	}

	/** Exceed marks of the dice on show, in MarineCombat's order (die 1 red 1, die 2 blue 1, ...). */
	static int diceAbove(int dice) {
		String[] flags = {"red1Exceeds", "blue1Exceeds", "red2Exceeds", "blue2Exceeds", "red3Exceeds", "blue3Exceeds", "red4Exceeds", "blue4Exceeds"};
		int count = 0;
		for (int i = 0; i < Math.min(dice, 8); i++) {
			if ((Boolean) field(game.getDiceRoller(), flags[i])) count++;
		}
		return count;
	}

	// ---- jobs ----

	@Test
	public void j15FireRollsTheDiceAndScoresHitsAboveTheDefence() {
		GameUnit squad = marine("MarineSquad");
		GameUnit target = alien(0);
		onGl(() -> putAlien(target, "10,8"));
		select(squad);
		assertTrue(shown("fireButton"));
		tap(button("fireButton"));
		// Targeting starts with the "select target" banner; the action column closes.
		assertTrue("targeting starts, not the no-target banner (shown: " + bannerShown("noValidTargetsBanner") + ")", game.isChoosingTarget());
		assertTrue(bannerShown("selectTargetBanner"));
		assertFalse(game.getHud().isVisible());

		touchHex("10,8");
		assertFalse("targeting ends with the touch", game.isChoosingTarget());
		MarineCombat combat = game.getMarineCombat();
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 60);
		int[] roll = onGl(() -> new int[] {get(combat, "diceCount"), get(combat, "hitCount"), get(combat, "oneCount"),
				diceAbove(get(combat, "diceCount")), get(game.getDiceRoller(), "threshold")});
		// CF 3, +1 for the HQ next to the squad; the target is in the open, active, three hexes off.
		assertEquals(4, roll[0]);
		assertEquals(target.getDefenseNumber(), roll[4]);
		assertEquals("hits are the dice shown above the defence number", roll[3], roll[1]);

		waitUntil(squad::isMoved, 60);
		onGl(() -> {
			boolean inPlay = game.getUnitsLayer().getAliens().get("10,8") == target;
			if (roll[1] >= 3) {
				assertFalse(inPlay);
				assertTrue(game.getUnitsLayer().getKilledAliens().containsValue(target));
			} else {
				assertTrue(inPlay);
				assertEquals(roll[1] > 0, target.hasKnownAdm());
			}
			assertEquals(roll[2] >= 2, squad.isOutOfAmmo());
			assertTrue("select mode returns", game.isSelectingUnit());
		});
		// The squad has acted: touched again, it is offered no fire.
		select(squad);
		assertFalse(shown("fireButton"));
	}

	@Test
	public void j16SpecialOpsBumpGunRollsOneDie() {
		GameUnit ops = marine("SpecialOps");
		GameUnit target = alien(1);
		onGl(() -> putAlien(target, "10,8"));
		select(ops);
		tap(button("fireButton"));
		assertTrue(game.isChoosingTarget());
		touchHex("10,8");
		BumpGunCombat bump = game.getBumpGunCombat();
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 60);
		int roll = onGl(() -> (Integer) get(bump, "dieRoll") + (Integer) get(bump, "modifier"));
		waitUntil(ops::isMoved, 60);
		onGl(() -> {
			boolean onHex = game.getUnitsLayer().getAliens().get("10,8") == target;
			switch (Math.max(roll, 1)) {
				case 1: assertTrue(ops.isOutOfAmmo()); assertTrue(onHex); break;
				case 2: assertTrue(ops.isMarineStunned()); assertTrue(onHex); break;
				case 3: assertFalse("warp-jumped away", onHex); break;
				default: assertFalse(onHex); assertTrue(game.getUnitsLayer().getKilledAliens().containsValue(target));
			}
		});
	}

	@Test
	public void j16OnATouchScreenTheTouchOnTheAlienAimsAndFiresTheBumpGun() {
		GameUnit ops = marine("SpecialOps");
		GameUnit target = alien(1);
		onGl(() -> putAlien(target, "10,8"));
		select(ops);
		tap(button("fireButton"));
		// No pointer hovers on a touch screen, and nothing before has set the bump gun's attacker.
		int[] p = hexScreen("10,8");
		onGl(() -> {
			setField(game, "touchScreen", true);
			game.getBumpGunCombat().setAttacker(null);
			Gdx.input.getInputProcessor().touchDown(p[0], p[1], 0, 0);
			Gdx.input.getInputProcessor().touchUp(p[0], p[1], 0, 0);
			setField(game, "touchScreen", false);
		});
		waitUntil(ops::isMoved, 60);
		assertEquals(ops, field(game.getBumpGunCombat(), "marine"));
	}

	@Test
	public void j17ShootAndScootFiresAtMinusOneThenMovesHalf() {
		GameUnit squad = marine("MarineSquad");
		GameUnit target = alien(0);
		onGl(() -> putAlien(target, "10,8"));
		select(squad);
		tap(button("shootScootButton"));
		// The column stays, now offering only the two halves of the action.
		assertTrue(game.isShootAndScoot());
		assertTrue(shown("moveButton"));
		assertTrue(shown("fireButton"));
		assertFalse(shown("shootScootButton"));

		tap(button("fireButton"));
		touchHex("10,8");
		MarineCombat combat = game.getMarineCombat();
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 60);
		assertEquals("3 + HQ - Shoot and Scoot", 3, (int) onGl(() -> get(combat, "diceCount")));
		// After the fire the move half starts by itself: half of 4 MP.
		waitUntil(() -> game.isChoosingMoveDestination(), 60);
		assertFalse(squad.isMoved());
		onGl(() -> {
			assertTrue(game.getHexLayer().getTiles().get("7,8").isVisible());
			assertFalse("three hexes off", game.getHexLayer().getTiles().get("10,7").isVisible());
		});
		touchHex("7,8");
		waitUntil(squad::isMoved, 10);
		onGl(() -> {
			assertEquals("7,8", squad.getHexPosition());
			assertFalse(game.isShootAndScoot());
			assertFalse(game.hasFollowUpMove());
			assertFalse(game.hasFollowUpFire());
		});

		// A later fire is plain again: full dice and it ends the unit's action.
		reset();
		onGl(() -> putAlien(target, "10,8"));
		select(squad);
		tap(button("fireButton"));
		touchHex("10,8");
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 60);
		assertEquals(4, (int) onGl(() -> get(combat, "diceCount")));
		waitUntil(squad::isMoved, 60);
		assertFalse(game.isChoosingMoveDestination());
	}

	@Test
	public void j17ShootAndScootMovesFirstThenFires() {
		GameUnit squad = marine("MarineSquad");
		GameUnit target = alien(0);
		onGl(() -> putAlien(target, "9,8"));
		select(squad);
		tap(button("shootScootButton"));
		tap(button("moveButton"));
		assertTrue(game.isChoosingMoveDestination());
		touchHex("8,7");
		// The walk ends with the unit's fire still to use: targeting and the "select target" banner.
		waitUntil(() -> game.isChoosingTarget(), 10);
		assertTrue(bannerShown("selectTargetBanner"));
		assertFalse(squad.isMoved());
		touchHex("9,8");
		waitUntil(squad::isMoved, 60);
		onGl(() -> {
			assertEquals("8,7", squad.getHexPosition());
			assertFalse(game.isShootAndScoot());
			assertFalse(game.hasFollowUpFire());
		});
	}

	@Test
	public void j17ShootAndScootMoveWithNoTargetLeftEndsTheAction() {
		GameUnit squad = marine("MarineSquad");
		// Out of ammo the squad reaches only adjacent aliens, and none will be next to it.
		onGl(() -> squad.setOutOfAmmo(true));
		select(squad);
		tap(button("shootScootButton"));
		tap(button("moveButton"));
		touchHex("7,8");
		waitUntil(squad::isMoved, 10);
		assertTrue(bannerShown("noValidTargetsBanner"));
		assertFalse(game.isChoosingTarget());
		assertFalse(game.isShootAndScoot());
		assertFalse(game.hasFollowUpFire());
	}

	// ---- rules ----

	@Test
	public void lineOfFireLocksOnlyAClearTargetInRange() {
		GameUnit squad = marine("MarineSquad");
		GameUnit a = alien(0), b = alien(1);
		select(squad);
		tap(button("fireButton"));
		assertTrue(game.isChoosingTarget());
		// Behind the Building hex 8,8: no lock, and a touch fires nothing.
		onGl(() -> putAlien(a, "9,8"));
		hoverHex("9,8");
		assertFalse(targetLocked());
		touchHex("9,8");
		frames(5);
		assertTrue("still choosing a target", game.isChoosingTarget());
		assertFalse(onGl(() -> (Boolean) field(game.getMarineCombat(), "resolving")));
		// Straight down the column, through open hexes: locked; with a unit on the line: not.
		onGl(() -> putAlien(a, "10,7"));
		hoverHex("10,7");
		assertTrue(targetLocked());
		onGl(() -> putAlien(b, "9,7"));
		hoverHex("10,7");
		assertFalse(targetLocked());
		// The Monolith is never a target (taken from play or from the reserve, and put back).
		GameUnit mono = onGl(() -> java.util.stream.Stream.concat(game.getUnitsLayer().getAliens().values().stream(), game.getUnitsLayer().getReserveAliens().values().stream())
				.filter(u -> u.getUnitType().equals("Monolith")).findFirst().get());
		String monoHome = onGl(() -> game.getUnitsLayer().getReserveAliens().remove(mono.getId()) != null ? null : mono.getHexPosition());
		onGl(() -> putAlien(mono, "10,8"));
		hoverHex("10,8");
		assertFalse(targetLocked());
		onGl(() -> {
			if (monoHome != null) {
				putAlien(mono, monoHome);
			} else {
				game.getUnitsLayer().getAliens().remove("10,8");
				game.getHexLayer().getTiles().get("10,8").setOccupiedByAlien(false);
				game.getUnitsLayer().getReserveAliens().put(mono.getId(), mono);
			}
		});
		// Out of ammo: close combat only, against an adjacent alien.
		onGl(() -> squad.setOutOfAmmo(true));
		onGl(() -> putAlien(b, "12,12"));
		hoverHex("10,7");
		assertFalse(targetLocked());
		onGl(() -> putAlien(b, "7,8"));
		hoverHex("7,8");
		assertTrue(targetLocked());
		// A touch on a hex with no alien gives up the target.
		touchHex("9,9");
		assertFalse(game.isChoosingTarget());

		// Special Ops' bump gun reaches 6 hexes, line or no line.
		reset();
		GameUnit ops = marine("SpecialOps");
		onGl(() -> putAlien(a, "9,8"));
		select(ops);
		tap(button("fireButton"));
		hoverHex("9,8");
		assertTrue(targetLocked());
		onGl(() -> putAlien(a, "8,12"));
		hoverHex("9,9");
		hoverHex("8,12");
		assertFalse(targetLocked());

		// Logistics fires at an adjacent alien only: with none, the "no valid targets" banner.
		reset();
		select(marine("Logistics"));
		tap(button("fireButton"));
		assertTrue(bannerShown("noValidTargetsBanner"));
		assertFalse(game.isChoosingTarget());
	}

	@Test
	public void fireModifiersSetTheNumberOfDice() {
		GameUnit squad = marine("MarineSquad");
		GameUnit a = alien(0);
		MarineCombat combat = game.getMarineCombat();
		// Stunned, in Shoot and Scoot, at a target in a Forest: 3 + 1 (HQ) - 1 - 1 - 1.
		int far = onGl(() -> {
			putAlien(a, "11,8");
			squad.setMarineStunned(true);
			game.setShootAndScoot(true);
			game.setSelectedUnit(squad);
			combat.setAttacker(squad);
			combat.setTarget(a);
			combat.calculateFiringLine();
			combat.startCombat();
			return (Integer) get(combat, "diceCount");
		});
		assertEquals(1, far);
		waitUntil(squad::isMoved, 60);
		assertFalse("the action's end drops Shoot and Scoot", game.isShootAndScoot());
		// An adjacent, dormant target: 3 + 1 (HQ) + 1 + 1.
		reset();
		int near = onGl(() -> {
			putAlien(a, "7,8");
			a.setDormant(true);
			game.setSelectedUnit(squad);
			combat.setAttacker(squad);
			combat.setTarget(a);
			combat.calculateFiringLine();
			combat.startCombat();
			return (Integer) get(combat, "diceCount");
		});
		assertEquals(6, near);
		waitUntil(squad::isMoved, 60);
	}

	@Test
	public void aShotOfNoDiceEndsWithNoHits() {
		GameUnit scout = marine("Scout");
		GameUnit a = alien(0);
		MarineCombat combat = game.getMarineCombat();
		// CF 1 at an active target in a Forest, not adjacent: 1 - 1.
		int dice = onGl(() -> {
			putAlien(a, "11,8");
			game.setSelectedUnit(scout);
			combat.setAttacker(scout);
			combat.setTarget(a);
			combat.calculateFiringLine();
			combat.startCombat();
			return (Integer) get(combat, "diceCount");
		});
		assertEquals(0, dice);
		waitUntil(scout::isMoved, 60);
		onGl(() -> {
			assertEquals(a, game.getUnitsLayer().getAliens().get("11,8"));
			assertFalse(a.hasKnownAdm() || scout.isOutOfAmmo());
		});
	}

	@Test
	public void hitsRevealThenEliminateAndTwoOnesEmptyTheGun() {
		GameUnit squad = marine("MarineSquad");
		GameUnit a = alien(0);
		MarineCombat combat = game.getMarineCombat();
		onGl(() -> {
			putAlien(a, "10,8");
			game.setSelectedUnit(squad);
			combat.setAttacker(squad);
			combat.setTarget(a);
			// Two hits on an unknown ADM reveal it; two 1s leave the marine out of ammo.
			setField(combat, "hitCount", 2);
			setField(combat, "oneCount", 2);
			combat.finishMarineCombat();
			assertTrue(a.hasKnownAdm());
			assertEquals(a, game.getUnitsLayer().getAliens().get("10,8"));
			assertTrue(squad.isOutOfAmmo());
			assertTrue(squad.isMoved());
			// One 1 leaves the gun; three hits eliminate and free the hex.
			squad.setOutOfAmmo(false);
			setField(combat, "hitCount", 3);
			setField(combat, "oneCount", 1);
			combat.finishMarineCombat();
			assertFalse(squad.isOutOfAmmo());
			assertFalse(game.getUnitsLayer().getAliens().containsKey("10,8"));
			assertEquals(a, game.getUnitsLayer().getKilledAliens().get(a.getId()));
			assertFalse(game.getHexLayer().getTiles().get("10,8").isOccupiedByAlien());
		});
		assertTrue(bannerShown("outOfAmmoBanner"));
	}

	@Test
	public void bumpGunResultFollowsTheModifiedDie() {
		GameUnit ops = marine("SpecialOps");
		GameUnit a = alien(0);
		BumpGunCombat bump = game.getBumpGunCombat();
		onGl(() -> {
			putAlien(a, "10,8");
			game.setSelectedUnit(ops);
			bump.setAttacker(ops);
			bump.setTarget(a);
			setField(bump, "modifier", 0);
			setField(bump, "dieRoll", 2);
			bump.applyCombatResult();
			assertTrue("2 stuns the marine", ops.isMarineStunned());
			assertFalse(ops.isOutOfAmmo());
			// Stunned and in Shoot and Scoot, a 2 falls to 0 and counts as 1: out of ammo.
			setField(bump, "modifier", -2);
			setField(bump, "dieRoll", 2);
			bump.applyCombatResult();
			assertTrue(ops.isOutOfAmmo());
			assertEquals(a, game.getUnitsLayer().getAliens().get("10,8"));
			// 3 warp-jumps the alien away; 4 eliminates it.
			setField(bump, "modifier", 0);
			setField(bump, "dieRoll", 3);
			bump.applyCombatResult();
			assertNotEquals("10,8", a.getHexPosition());
			assertFalse(game.getUnitsLayer().getAliens().containsKey("10,8"));
			putAlien(a, "10,8");
			setField(bump, "dieRoll", 4);
			bump.applyCombatResult();
			assertFalse(game.getUnitsLayer().getAliens().containsValue(a));
			assertEquals(a, game.getUnitsLayer().getKilledAliens().get(a.getId()));
			// A second kill before the first skeleton has faded.
			putAlien(a, "10,8");
			bump.applyCombatResult();
		});
		// Each skeleton leaves the HUD once faded: none is left to take the touches of the
		// buttons under it.
		waitUntil(() -> java.util.Arrays.stream(game.getHud().getStage().getActors().toArray()).noneMatch(x -> "alienSkeleton".equals(x.getName())), 10);
	}

	/** A bump-gun kill frees the alien's hex for Move and Jump, as a fire kill does. */
	@Test
	public void j16BumpGunKillFreesTheAliensHex() {
		GameUnit ops = marine("SpecialOps");
		GameUnit target = alien(1);
		BumpGunCombat bump = game.getBumpGunCombat();
		onGl(() -> putAlien(target, "10,8"));
		select(ops);
		tap(button("fireButton"));
		touchHex("10,8");
		waitUntil(() -> (Boolean) field(game.getDiceRoller(), "redRoll1Active"), 60);
		onGl(() -> { setField(bump, "dieRoll", 4); setField(bump, "modifier", 0); });
		waitUntil(ops::isMoved, 60);
		onGl(() -> {
			assertTrue(game.getUnitsLayer().getKilledAliens().containsValue(target));
			assertFalse(game.getHexLayer().getTiles().get("10,8").isOccupiedByAlien());
		});
		// A 3 onto a free hex holds the alien's new hex against Move and Jump and frees the old one;
		// a 3 whose landing hex holds only paralysed marines removes the alien the same way as a
		// kill (every hex is given one). The alien starts alone on a hex no three-dice label names.
		reset();
		onGl(() -> {
			Map<String, GameUnit> marines = game.getUnitsLayer().getMarines(), aliens = game.getUnitsLayer().getAliens();
			Map<String, GameUnit> keptMarines = new LinkedHashMap<>(marines), keptAliens = new LinkedHashMap<>(aliens);
			Map<String, HexTile> tiles = game.getHexLayer().getTiles();
			String home = tiles.values().stream().filter(t -> t.getLabel().equals("0") && !marines.containsKey(t.getKey()) && !aliens.containsKey(t.getKey())).findFirst().get().getKey();
			aliens.clear();
			marines.clear();
			putAlien(target, home);
			game.setSelectedUnit(ops);
			bump.setAttacker(ops);
			bump.setTarget(target);
			setField(bump, "dieRoll", 3);
			bump.applyCombatResult();
			String landing = target.getHexPosition();
			boolean landingHeld = tiles.get(landing).isOccupiedByAlien(), homeHeld = tiles.get(home).isOccupiedByAlien();
			putAlien(target, home);
			keptMarines.values().forEach(m -> m.setMarineParalyzed(true));
			for (String key : tiles.keySet()) marines.put(key, ops);
			setField(bump, "dieRoll", 3);
			bump.applyCombatResult();
			marines.clear();
			marines.putAll(keptMarines);
			aliens.clear();
			aliens.putAll(keptAliens);
			assertNotEquals(home, landing);
			assertTrue(landingHeld);
			assertFalse(homeHeld);
			assertTrue(game.getUnitsLayer().getKilledAliens().containsValue(target));
			assertFalse(tiles.get(home).isOccupiedByAlien());
		});
		// A 3 onto a taken hex moves the alien to the highest-labelled neighbour that holds no unit
		// (the first neighbour if none is free). Even labels hold an alien, labels of 1 modulo 4
		// a marine; the log names each rolled hex.
		onGl(() -> {
			Map<String, GameUnit> marines = game.getUnitsLayer().getMarines(), aliens = game.getUnitsLayer().getAliens();
			Map<String, GameUnit> keptMarines = new LinkedHashMap<>(marines), keptAliens = new LinkedHashMap<>(aliens);
			LoggingSettings keptLog = get(bump, "log");
			List<String> lines = new ArrayList<>();
			setField(bump, "log", new LoggingSettings(LoggingMode.NO_LOGGING) {
				@Override
				public void log(String line) { lines.add(line); }
			});
			String home = target.getHexPosition();
			ops.setMarineParalyzed(false);
			for (int i = 0; i < 30; i++) {
				aliens.clear();
				marines.clear();
				for (HexTile t : game.getHexLayer().getTiles().values()) {
					int label = Integer.parseInt(t.getLabel());
					if (label % 2 == 0) aliens.put(t.getKey(), alien(0));
					else if (label % 4 == 1) marines.put(t.getKey(), ops);
				}
				Set<String> taken = new HashSet<>(aliens.keySet());
				taken.addAll(marines.keySet());
				putAlien(target, home);
				lines.clear();
				setField(bump, "dieRoll", 3);
				bump.applyCombatResult();
				String roll = lines.stream().filter(l -> l.startsWith("WarpJumpAlien landingHex: ")).findFirst().get();
				HexTile rolled = game.getHexLayer().findTileByLabel(roll.substring("WarpJumpAlien landingHex: ".length()));
				String expected = taken.contains(rolled.getKey()) ? GameHarness.highestNeighbour(game, rolled, k -> !taken.contains(k)) : rolled.getKey();
				assertEquals(expected, target.getHexPosition());
				putAlien(target, home);
			}
			setField(bump, "log", keptLog);
			game.getHexLayer().getTiles().get(home).setOccupiedByAlien(false);
			marines.clear();
			marines.putAll(keptMarines);
			aliens.clear();
			aliens.putAll(keptAliens);
		});
	}

	/** Last (it starts the alien phase): Finish Turn drops a Shoot and Scoot left half used. */
	@Test
	public void zFinishTurnDropsAnUnfinishedShootAndScoot() {
		select(marine("MarineSquad"));
		tap(button("shootScootButton"));
		assertTrue(game.hasFollowUpMove() && game.hasFollowUpFire());
		tap((Actor) field(game.getSidebarButtons(), "nextButton"));
		assertTrue(game.isAlienTurn());
		assertFalse(game.isShootAndScoot());
		assertFalse(game.hasFollowUpMove());
		assertFalse(game.hasFollowUpFire());
	}
}
