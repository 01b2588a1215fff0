package com.fensavan.invaders.alien;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.effects.CardFlip;
import com.fensavan.invaders.effects.CombatEffects;
import com.fensavan.invaders.effects.DiceRoller;
import com.fensavan.invaders.effects.LaserBeam;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingMode;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.units.GameUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J34: what the card handlers AlienManager builds do to the board when their card is dismissed,
 * and which aliens (by activation number) each card wakes or sends; J35: the dice and laser they
 * show. Scenario 2 has one alien of each activation number 2 to 13 (board and reserve); each test
 * lays the aliens out on the board first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlienTurnTest {

	private static Game game;
	private static CardFlip flip;
	private static Object manager;
	/** Alien by activation number, 2 to 13. */
	private static final Map<Integer, GameUnit> aliens = new HashMap<>();
	/** The marines by hex at the start: a drop pod that lands on one kills it. */
	private static final Map<String, GameUnit> marineHomes = new HashMap<>();

	@BeforeClass
	public static void startScenario() {
		game = GameHarness.startScenario(GameMode.SCENARIO_2);
		flip = game.getCardFlip();
		manager = field(game, "alienManager");
		onGl(() -> {
			for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
				aliens.put(alien.getActivationId(), alien);
			}
			for (GameUnit alien : game.getUnitsLayer().getReserveAliens().values()) {
				aliens.put(alien.getActivationId(), alien);
			}
			marineHomes.putAll(game.getUnitsLayer().getMarines());
		});
		assertEquals(12, aliens.size());
	}

	/**
	 * Every card back in the deck; every alien on the board, dormant, at least 6 hexes from any
	 * marine and 4 from each other; every marine back and unhurt.
	 */
	@Before
	public void parkEveryAlien() {
		waitUntil(() -> !game.isAlienTurn(), 60);
		onGl(() -> {
			for (GameEvent event : GameEvent.values()) {
				if (event.name().endsWith("_CARDFLIP") && event != GameEvent.FINISHED_OBJECTIVE_CARDFLIP) {
					((Image) field(game.getCardGrid(), cardOf(event))).setName("cardbacksmall");
				}
			}
			game.getCardGrid().collectHiddenCards();
			game.getUnitsLayer().getReserveAliens().clear();
			game.getUnitsLayer().getAliens().clear();
			List<String> used = new ArrayList<>();
			game.getUnitsLayer().getMarines().putAll(marineHomes);
			for (String hex : marineHomes.keySet()) {
				game.getHexLayer().getTiles().get(hex).setOccupiedByMarine(true);
			}
			for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
				marine.setMarineParalyzed(false);
				marine.setMarineStunned(false);
			}
			for (int activation = 2; activation <= 13; activation++) {
				String hex = freeHex(key -> {
					for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
						if (dist(key, marine.getHexPosition()) < 6) return false;
					}
					for (String other : used) {
						if (dist(key, other) < 4) return false;
					}
					return true;
				});
				used.add(hex);
				put(aliens.get(activation), hex, true);
			}
		});
	}

	// ---- board helpers (call on the render thread) ----

	private static int dist(String a, String b) {
		Map<String, HexTile> tiles = game.getHexLayer().getTiles();
		return (int) HexUtils.hexDistance(tiles.get(a), tiles.get(b));
	}

	private static String freeHex(java.util.function.Predicate<String> wanted) {
		for (String key : new TreeSet<>(game.getHexLayer().getTiles().keySet())) {
			HexTile tile = game.getHexLayer().getTiles().get(key);
			if (!tile.isLava() && !game.getUnitsLayer().getMarines().containsKey(key)
					&& !game.getUnitsLayer().getAliens().containsKey(key) && wanted.test(key)) {
				return key;
			}
		}
		throw new AssertionError("no free hex");
	}

	/** A free hex at exactly the given distance from each of the given hexes. */
	private static String hexAt(Object... hexAndDistance) {
		return freeHex(key -> {
			for (int i = 0; i < hexAndDistance.length; i += 2) {
				if (dist(key, (String) hexAndDistance[i]) != (Integer) hexAndDistance[i + 1]) return false;
			}
			return true;
		});
	}

	/** More than 3 hexes from every alien but the given ones. */
	private static boolean farFromAliens(String key, int... except) {
		for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
			if (!set(except).contains(alien.getActivationId()) && dist(key, alien.getHexPosition()) <= 3) return false;
		}
		return true;
	}

	private static void put(GameUnit alien, String hex, boolean dormant) {
		game.getUnitsLayer().getAliens().values().remove(alien);
		game.getUnitsLayer().getReserveAliens().values().remove(alien);
		alien.setHexPosition(hex);
		alien.setPosition(HexUtils.parseHexPosition(hex, game.getCamera()));
		alien.setDormant(dormant);
		game.getUnitsLayer().getAliens().put(hex, alien);
	}

	private static void move(int activation, String hex, boolean dormant) {
		put(aliens.get(activation), hex, dormant);
	}

	/** The marine that can be shot at; every other one is paralyzed. */
	private static GameUnit target() {
		return onGl(() -> {
			GameUnit chosen = game.getUnitsLayer().getMarines().get(new TreeSet<>(game.getUnitsLayer().getMarines().keySet()).first());
			for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
				marine.setMarineParalyzed(marine != chosen);
			}
			return chosen;
		});
	}

	private static Set<Integer> awake() {
		return onGl(() -> aliens.values().stream().filter(a -> game.getUnitsLayer().getAliens().containsValue(a) && !a.isDormant())
				.map(GameUnit::getActivationId).collect(Collectors.toCollection(TreeSet::new)));
	}

	private static Set<Integer> set(int... activations) {
		Set<Integer> result = new TreeSet<>();
		for (int a : activations) result.add(a);
		return result;
	}

	private static Set<Integer> range(int from, int to) {
		Set<Integer> result = new TreeSet<>();
		for (int a = from; a <= to; a++) result.add(a);
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T> T handler(Class<T> type) {
		for (Field f : manager.getClass().getDeclaredFields()) {
			if (f.getType() == type) return field(manager, f.getName());
		}
		throw new AssertionError(type.toString());
	}

	/** The grid card of each event. */
	private static String cardOf(GameEvent event) {
		switch (event) {
		case FINISHED_ALIENFRENZY_CARDFLIP: return "alienFrenzyCard";
		case FINISHED_ALIENRUSH1_CARDFLIP: return "alienRush1Card";
		case FINISHED_ALIENRUSH2_CARDFLIP: return "alienRush2Card";
		case FINISHED_ALIENRUSH3_CARDFLIP: return "alienRush3Card";
		case FINISHED_BUGOUT_CARDFLIP: return "bugOutCard";
		case FINISHED_DROPPODS1_CARDFLIP: return "dropPods1Card";
		case FINISHED_DROPPODS2_CARDFLIP: return "dropPods2Card";
		case FINISHED_DROPPODS3_CARDFLIP: return "dropPods3Card";
		case FINISHED_ENERGYVOLLEY1_CARDFLIP: return "energyVolley1Card";
		case FINISHED_ENERGYVOLLEY2_CARDFLIP: return "energyVolley2Card";
		case FINISHED_ENERGYVOLLEY3_CARDFLIP: return "energyVolley3Card";
		case FINISHED_MFPN_CARDFLIP: return "multiFrequencyNullifierCard";
		case FINISHED_OVERLORDCOMMAND_CARDFLIP: return "overlordsCommandCard";
		case FINISHED_PSD_CARDFLIP: return "phaseShiftDepolarizerCard";
		case FINISHED_REBOOT_CARDFLIP: return "rebootCard";
		case FINISHED_SHUTDOWNODD_CARDFLIP: return "shutDownOddCard";
		case FINISHED_SHUTDOWNEVEN_CARDFLIP: return "shutDownEvenCard";
		case FINISHED_TERRORFROMBEYOND_CARDFLIP: return "terrorFromBeyondCard";
		case FINISHED_WARPJUMPODD_CARDFLIP: return "warpJumpOddCard";
		case FINISHED_WARPJUMPEVEN_CARDFLIP: return "warpJumpEvenCard";
		default: throw new AssertionError(event);
		}
	}

	/**
	 * Finish Turn, then the card drawn and dismissed: the grid card gets the touch that
	 * CardGrid.flipRandomCard sends, and the large card the player's click without waiting for it
	 * to turn. A card is put back in the deck first (as CardFlip does with the card not chosen),
	 * so a card can be played more than once in this game.
	 */
	private static void play(GameEvent event) {
		tap(field(game.getSidebarButtons(), "nextButton"));
		assertTrue(onGl(() -> game.isAlienTurn()));
		Image card = field(game.getCardGrid(), cardOf(event));
		onGl(() -> card.setName("cardbacksmall"));
		click(card);
		assertSame(event, field(flip, "firstEvent"));
		click(field(flip, "firstCardActor"));
	}

	/** Leaves only the given cards face down in the grid, so a card drawn at random is one of them. */
	private static void leaveInDeck(String... cards) {
		onGl(() -> {
			for (GameEvent event : GameEvent.values()) {
				if (!event.name().endsWith("_CARDFLIP") || event == GameEvent.FINISHED_OBJECTIVE_CARDFLIP) continue;
				Image card = field(game.getCardGrid(), cardOf(event));
				card.setName(java.util.Arrays.asList(cards).contains(cardOf(event)) ? "cardbacksmall" : "played");
			}
			game.getCardGrid().collectHiddenCards();
		});
	}

	private static void click(Actor actor) {
		onGl(() -> {
			InputEvent touch = new InputEvent();
			touch.setType(InputEvent.Type.touchDown);
			for (Object listener : actor.getListeners()) {
				if (listener instanceof ClickListener) {
					((ClickListener) listener).clicked(touch, 0, 0);
				}
			}
		});
	}

	private static void waitForPhaseEnd(int seconds) {
		waitUntil(() -> !game.isAlienTurn(), seconds);
	}

	/** A hit stuns, a hit on a stunned marine or three hits paralyze (the rule every attack shares). */
	private static void assertHitResult(GameUnit marine, int hits) {
		if (hits == 0) {
			assertFalse(marine.isMarineStunned() || marine.isMarineParalyzed());
		} else if (hits < 3) {
			assertTrue(marine.isMarineStunned() && !marine.isMarineParalyzed());
		} else {
			assertTrue(marine.isMarineParalyzed());
		}
	}

	// ---- effects ----

	/**
	 * Energy Volley 2-6: an active alien next to the marine fires from where it stands. The laser
	 * runs once per die, the dice land at the foot of the screen with a mark on each die above the
	 * marine's defence number, and the hits decide the marine's state (J35).
	 */
	@Test
	public void attackWithLaserAndDice() {
		GameUnit marine = target();
		String at = onGl(() -> hexAt(marine.getHexPosition(), 1));
		onGl(() -> move(3, at, false));
		EnergyVolleyCombat volley = handler(EnergyVolleyCombat.class);
		LaserBeam laser = game.getLaserBeam();
		DiceRoller dice = game.getDiceRoller();
		CombatEffects marks = game.getCombatEffects();

		play(GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP);
		int dieCount = field(volley, "dieCount");
		assertEquals("combat factor +1 when adjacent (no hex lies between)", aliens.get(3).getCombatFactor() + 1, dieCount);
		assertTrue((Boolean) field(laser, "firing"));
		assertEquals("one pass per die", dieCount - 1, (int) field(laser, "repeatsLeft"));
		Object[] frames = ((Animation<?>) field(laser, "animation")).getKeyFrames();
		assertSame("alien fire is orange", ((Object[]) field(laser, "orangeFrames"))[0], frames[0]);

		Object[] before = new Object[8];
		for (int i = 0; i < 8; i++) before[i] = field(marks, "hitEffect" + (i + 1));
		waitUntil(() -> (Boolean) field(dice, "resultShowing"), 20);
		int hits = field(volley, "hits");
		int shown = 0;
		int marked = 0;
		String[] flags = {"redRoll1Active", "blueRoll1Active", "redRoll2Active", "blueRoll2Active", "redRoll3Active",
				"blueRoll3Active", "redRoll4Active", "blueRoll4Active"};
		for (int i = 0; i < 8; i++) {
			if ((Boolean) field(dice, flags[i])) shown++;
			if (field(marks, "hitEffect" + (i + 1)) != before[i]) marked++;
		}
		assertEquals("dice 1 to 8 alternate red and blue", Math.min(dieCount, 8), shown);
		assertEquals("one mark per hit", hits, marked);
		waitForPhaseEnd(20);
		onGl(() -> assertHitResult(marine, hits));
	}

	/**
	 * No dice: the 2 (combat factor 2) fires two hexes up the marine's column through a Forest hex
	 * holding a strongpoint. The attack hits nothing and the alien phase ends (J35).
	 */
	@Test
	public void attackWithNoDiceHitsNothingAndThePhaseEnds() {
		GameUnit marine = target();
		HexTile between = onGl(() -> {
			String[] rc = marine.getHexPosition().split(",");
			move(2, (Integer.parseInt(rc[0]) - 2) + "," + rc[1], false);
			return game.getHexLayer().getTiles().get((Integer.parseInt(rc[0]) - 1) + "," + rc[1]);
		});
		boolean[] was = onGl(() -> new boolean[] {between.isForest(), between.isFading()});
		onGl(() -> {
			between.setForest(true);
			between.setFading(true);
		});
		play(GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP);
		waitForPhaseEnd(20);
		onGl(() -> {
			between.setForest(was[0]);
			between.setFading(was[1]);
			assertEquals(0, (int) field(handler(EnergyVolleyCombat.class), "dieCount"));
			assertHitResult(marine, 0);
		});
	}

	/** Alien Rush 2-6: an active alien fades out, reappears beside its nearest marine and fires. */
	@Test
	public void rushMovesAnAlienBesideItsNearestMarine() {
		GameUnit marine = target();
		GameUnit alien = aliens.get(4);
		String from = onGl(() -> alien.getHexPosition());
		onGl(() -> alien.setDormant(false));
		AlienRush rush = handler(AlienRush.class);

		play(GameEvent.FINISHED_ALIENRUSH1_CARDFLIP);
		waitForPhaseEnd(30);
		onGl(() -> {
			assertNotEquals(from, alien.getHexPosition());
			assertEquals(1, dist(alien.getHexPosition(), marine.getHexPosition()));
			assertSame(alien, game.getUnitsLayer().getAliens().get(alien.getHexPosition()));
			assertFalse(game.getUnitsLayer().getAliens().containsKey(from));
			assertHitResult(marine, field(rush, "hits"));
		});
	}

	/** Bug Out: an alien next to a marine leaves for the reserve; the pending spawn deals an objective card. */
	@Test
	public void bugOutSendsAliensBesideMarinesToTheReserve() {
		GameUnit marine = target();
		onGl(() -> move(5, hexAt(marine.getHexPosition(), 1), false));
		play(GameEvent.FINISHED_BUGOUT_CARDFLIP);
		waitForPhaseEnd(20);
		onGl(() -> {
			assertFalse(game.getUnitsLayer().getAliens().containsValue(aliens.get(5)));
			assertSame(aliens.get(5), game.getUnitsLayer().getReserveAliens().get(aliens.get(5).getId()));
			assertEquals(11, game.getUnitsLayer().getAliens().size());
			assertFalse("the spawn fired", game.getObjectiveCards().isPending());
		});
		waitUntil(() -> ((Actor) field(flip, "firstCardActor")).isVisible(), 10);
		tap((Actor) field(flip, "firstCardActor"));
		assertTrue((Boolean) field(game.getObjectiveCards(), "finished"));
	}

	/**
	 * Drop Pods: one die (the second, blue) gives the number of pods; each lands a reserve alien
	 * on the hex labelled by three dice, or beside it if an alien is there.
	 */
	@Test
	public void dropPodsLandReserveAliens() {
		onGl(() -> {
			for (int activation : new int[] {2, 6, 9}) {
				game.getUnitsLayer().getAliens().values().remove(aliens.get(activation));
				game.getUnitsLayer().getReserveAliens().put(aliens.get(activation).getId(), aliens.get(activation));
			}
		});
		DropPods pods = handler(DropPods.class);
		DiceRoller dice = game.getDiceRoller();
		int marines = onGl(() -> game.getUnitsLayer().getMarines().size());

		play(GameEvent.FINISHED_DROPPODS1_CARDFLIP);
		int count = field(pods, "podsRemaining");
		assertTrue(count >= 1 && count <= (game.isMonolithLanded() ? 8 : 6));
		assertTrue((Boolean) field(dice, "blueRoll1Active"));
		assertFalse((Boolean) field(dice, "redRoll1Active"));
		waitForPhaseEnd(30);
		int landed = Math.min(count, 3);
		onGl(() -> {
			assertEquals(3 - landed, game.getUnitsLayer().getReserveAliens().size());
			assertEquals(9 + landed, game.getUnitsLayer().getAliens().size());
			for (Map.Entry<String, GameUnit> entry : game.getUnitsLayer().getAliens().entrySet()) {
				assertEquals(entry.getKey(), entry.getValue().getHexPosition());
				assertFalse("a marine on a landing hex is killed", game.getUnitsLayer().getMarines().containsKey(entry.getKey()));
			}
			assertTrue(game.getUnitsLayer().getMarines().size() >= marines - landed);
		});

		// A pod whose rolled hex holds an alien lands on the highest-labelled neighbour with no
		// alien, and paralyses the marine on the highest-labelled hex beside where it lands. Even
		// labels hold an alien and odd ones a marine of their own; the log names each rolled hex.
		onGl(() -> {
			Map<String, HexTile> tiles = game.getHexLayer().getTiles();
			Map<String, GameUnit> onBoard = game.getUnitsLayer().getAliens(), held = game.getUnitsLayer().getMarines();
			Set<String> wasAnimating = tiles.keySet().stream().filter(k -> tiles.get(k).isOccupiedByAlien()).collect(Collectors.toSet());
			LoggingSettings keptLog = game.getLogger();
			List<String> lines = new ArrayList<>();
			GameHarness.setField(game, "logger", new LoggingSettings(LoggingMode.NO_LOGGING) {
				@Override
				public void log(String line) { lines.add(line); }
			});
			GameUnit pod = aliens.get(2);
			for (int i = 0; i < 40; i++) {
				onBoard.clear();
				held.clear();
				for (HexTile t : tiles.values()) {
					if (Integer.parseInt(t.getLabel()) % 2 == 0) onBoard.put(t.getKey(), aliens.get(3));
					else held.put(t.getKey(), new GameUnit(game));
				}
				Map<String, GameUnit> marinesBefore = new HashMap<>(held);
				// The pod is the only alien in reserve (the card above may have left some there).
				game.getUnitsLayer().getReserveAliens().clear();
				game.getUnitsLayer().getReserveAliens().put(pod.getId(), pod);
				lines.clear();
				pods.landPod();
				String rolled = lines.stream().filter(l -> l.startsWith("DropPod landingHex: ")).findFirst().get().substring("DropPod landingHex: ".length());
				String landing = rolled;
				if (Integer.parseInt(tiles.get(rolled).getLabel()) % 2 == 0) {
					landing = GameHarness.highestNeighbour(game, tiles.get(rolled), k -> Integer.parseInt(tiles.get(k).getLabel()) % 2 == 1);
				}
				assertEquals(landing, pod.getHexPosition());
				String paralysed = GameHarness.highestNeighbour(game, tiles.get(landing), held::containsKey);
				for (Map.Entry<String, GameUnit> m : marinesBefore.entrySet()) {
					assertEquals(m.getKey(), m.getKey().equals(paralysed), m.getValue().isMarineParalyzed());
				}
			}
			GameHarness.setField(game, "logger", keptLog);
			held.clear();
			for (HexTile t : tiles.values()) t.setOccupiedByAlien(wasAnimating.contains(t.getKey()));
		});
	}

	/** Warp Jump Even: active even aliens (never 13) jump to random hexes; dormant even ones wake. */
	@Test
	public void warpJumpTeleportsOneParity() {
		target();
		Map<Integer, String> before = new HashMap<>();
		onGl(() -> {
			aliens.get(4).setDormant(false);
			aliens.get(8).setDormant(false);
			aliens.get(5).setDormant(false);
			aliens.get(13).setDormant(false);
			for (GameUnit alien : aliens.values()) before.put(alien.getActivationId(), alien.getHexPosition());
		});
		WarpJumper warp = handler(WarpJumper.class);

		play(GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP);
		assertTrue((Boolean) field(warp, "warping"));
		waitForPhaseEnd(30);
		assertEquals("dormant even aliens woke; odd ones are untouched", set(2, 4, 5, 6, 8, 10, 12, 13), awake());
		onGl(() -> {
			for (int activation : new int[] {3, 5, 7, 9, 11, 13, 2, 6, 10, 12}) {
				assertEquals("only active even aliens jump", before.get(activation), aliens.get(activation).getHexPosition());
			}
			for (Map.Entry<String, GameUnit> entry : game.getUnitsLayer().getAliens().entrySet()) {
				assertEquals(entry.getKey(), entry.getValue().getHexPosition());
			}
			assertEquals(12, game.getUnitsLayer().getAliens().size());
		});
	}

	/**
	 * The Multi-Frequency Phase Nullifier paralyzes every marine within 4 hexes of a random hex
	 * and leaves a zone whose marines count as moved next turn; the Phase Shift Depolarizer stuns
	 * (never un-paralyzes) the marines within 4 hexes of its hex.
	 */
	@Test
	public void nullifierAndDepolarizerZones() {
		List<GameUnit> marines = onGl(() -> new ArrayList<>(game.getUnitsLayer().getMarines().values()));
		play(GameEvent.FINISHED_MFPN_CARDFLIP);
		HexTile zone = onGl(() -> game.getPhaseNullifier().getHex());
		assertNotNull(zone);
		assertTrue(onGl(() -> game.isNullifierActive()));
		waitForPhaseEnd(20);
		onGl(() -> {
			int radius = game.getEffectRadius();
			assertEquals(game.isMonolithLanded() ? 6 : 4, radius);
			for (GameUnit marine : marines) {
				boolean inside = dist(zone.getKey(), marine.getHexPosition()) <= radius;
				assertEquals(inside, marine.isMarineParalyzed());
				assertEquals("marines in the zone count as moved", inside, marine.isMoved());
			}
		});

		onGl(() -> {
			for (GameUnit marine : marines) marine.setMarineParalyzed(marine == marines.get(0));
		});
		play(GameEvent.FINISHED_PSD_CARDFLIP);
		assertFalse("Finish Turn ended the nullifier zone", onGl(() -> game.isNullifierActive()));
		HexTile target = onGl(() -> game.getDepolarizer().getHex());
		waitForPhaseEnd(20);
		onGl(() -> {
			for (GameUnit marine : marines) {
				boolean inside = dist(target.getKey(), marine.getHexPosition()) <= game.getEffectRadius();
				assertEquals(marine == marines.get(0), marine.isMarineParalyzed());
				assertEquals(inside && marine != marines.get(0), marine.isMarineStunned());
			}
		});
	}

	// ---- which aliens each card wakes or sends ----

	/** Alien Rush and Energy Volley 2-6 / 8-12 wake their group; Warp Jump wakes its parity (13 included). */
	@Test
	public void rulesGroupCardsWakeTheirActivationNumbers() {
		Object[][] cards = {
				{GameEvent.FINISHED_ALIENRUSH1_CARDFLIP, range(2, 6)},
				{GameEvent.FINISHED_ALIENRUSH2_CARDFLIP, range(8, 12)},
				{GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP, range(2, 6)},
				{GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP, range(8, 12)},
				{GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP, set(2, 4, 6, 8, 10, 12)},
				{GameEvent.FINISHED_WARPJUMPODD_CARDFLIP, set(3, 5, 7, 9, 11, 13)}};
		for (Object[] card : cards) {
			onGl(() -> aliens.values().forEach(a -> a.setDormant(true)));
			int turn = onGl(() -> game.getGameTurn());
			play((GameEvent) card[0]);
			waitForPhaseEnd(10);
			assertEquals(card[0].toString(), card[1], awake());
			assertEquals(turn + 1, (int) onGl(() -> game.getGameTurn()));
		}
	}

	/** Alien Frenzy rolls two dice (red and blue); the aliens with that activation number wake. */
	@Test
	public void rulesFrenzyWakesTheRolledNumber() {
		AlienFrenzy frenzy = handler(AlienFrenzy.class);
		DiceRoller dice = game.getDiceRoller();
		play(GameEvent.FINISHED_ALIENFRENZY_CARDFLIP);
		assertTrue((Boolean) field(dice, "redRoll1Active") && (Boolean) field(dice, "blueRoll1Active"));
		int level = field(frenzy, "activationRoll");
		assertTrue(level >= 2 && level <= 12);
		waitForPhaseEnd(20);
		assertEquals(set(level), awake());
	}

	/**
	 * Shut Down Even sends every even alien to sleep after waking those within 3 hexes of an
	 * active 13; Shut Down Odd does the same for odd ones (13 too). Reboot wakes every dormant
	 * alien while a 13 is active, and any within 3 hexes of an active 7.
	 */
	@Test
	public void rulesShutdownAndReboot() {
		onGl(() -> {
			move(3, hexAt(aliens.get(13).getHexPosition(), 2), true);
			aliens.values().forEach(a -> a.setDormant(a.getActivationId() == 3 || a.getActivationId() == 5));
		});
		play(GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP);
		waitForPhaseEnd(10);
		assertEquals("3 woke beside the 13, 5 stays asleep", set(3, 7, 9, 11, 13), awake());

		onGl(() -> aliens.values().forEach(a -> a.setDormant(false)));
		play(GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP);
		waitForPhaseEnd(10);
		assertEquals(set(2, 4, 6, 8, 10, 12), awake());

		onGl(() -> aliens.values().forEach(a -> a.setDormant(a.getActivationId() != 13)));
		play(GameEvent.FINISHED_REBOOT_CARDFLIP);
		waitForPhaseEnd(10);
		assertEquals(range(2, 13), awake());

		onGl(() -> {
			move(10, hexAt(aliens.get(7).getHexPosition(), 3), true);
			aliens.values().forEach(a -> a.setDormant(a.getActivationId() != 7));
		});
		play(GameEvent.FINISHED_REBOOT_CARDFLIP);
		waitForPhaseEnd(10);
		assertTrue("10 woke within 3 hexes of the 7", awake().containsAll(set(7, 10)));
	}

	/**
	 * The Overlord cards: Energy Volley Overlord and Alien Rush Overlord send the active 7 and the
	 * active aliens within 3 hexes of an active 7 or 13; Overlord's Command only those of the 7.
	 * Alien Rush Overlord also wakes the dormant ones within 3 hexes of them.
	 */
	@Test
	public void rulesOverlordCardsSendTheSevenAndItsNeighbours() {
		GameUnit marine = target();
		onGl(() -> {
			String seven = hexAt(marine.getHexPosition(), 1);
			move(7, seven, false);
			move(4, hexAt(marine.getHexPosition(), 1, seven, 1), false);
			String thirteen = aliens.get(13).getHexPosition();
			move(9, freeHex(key -> dist(key, thirteen) == 3 && dist(key, seven) > 3), false);
			aliens.get(13).setDormant(false);
			aliens.get(5).setDormant(false);
			move(10, hexAt(seven, 2, marine.getHexPosition(), 3), true);
			move(3, freeHex(key -> dist(key, thirteen) == 2 && dist(key, seven) > 3), true);
		});
		Set<Integer> sent = set(4, 7, 9);

		play(GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP);
		assertEquals(sent, queue(handler(EnergyVolleyCombat.class), "attacker"));
		waitForPhaseEnd(40);
		assertEquals("nobody woke", set(4, 5, 7, 9, 13), awake());

		onGl(() -> marine.setMarineStunned(false));
		onGl(() -> marine.setMarineParalyzed(false));
		leaveInDeck("rebootCard", "shutDownEvenCard", "overlordsCommandCard");
		play(GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP);
		assertEquals(set(4, 7), queue(handler(OverlordCommand.class), "attacker"));
		waitUntil(() -> !game.isAlienTurn() || ((Actor) field(flip, "firstCardActor")).isVisible(), 40);
		if (onGl(() -> game.isAlienTurn())) {
			// Overlord's Command drew the next card from the grid; it is dismissed as a player would.
			tap((Actor) field(flip, "firstCardActor"));
		}
	}

	@SuppressWarnings("unchecked")
	private static Set<Integer> queue(Object handler, String current) {
		return onGl(() -> {
			Set<Integer> result = new TreeSet<>();
			result.add(((GameUnit) field(handler, current)).getActivationId());
			for (GameUnit alien : (List<GameUnit>) field(handler, "pendingAliens")) result.add(alien.getActivationId());
			return result;
		});
	}

	@Test
	public void rulesRushOverlordWakesAroundTheSevenAndThirteen() {
		GameUnit marine = target();
		onGl(() -> {
			String thirteen = aliens.get(13).getHexPosition();
			String seven = freeHex(key -> dist(key, marine.getHexPosition()) == 4 && farFromAliens(key, 7));
			move(7, seven, false);
			aliens.get(13).setDormant(false);
			move(10, freeHex(key -> dist(key, seven) == 3 && dist(key, thirteen) > 3 && farFromAliens(key, 7, 10)), true);
			move(3, freeHex(key -> dist(key, thirteen) == 2 && dist(key, seven) > 3 && farFromAliens(key, 3, 13)), true);
		});
		play(GameEvent.FINISHED_ALIENRUSH3_CARDFLIP);
		assertEquals(set(7), queue(handler(AlienRush.class), "alien"));
		waitForPhaseEnd(30);
		assertEquals("10 and 3 woke; 12 far away did not", set(3, 7, 10, 13), awake());
		onGl(() -> assertEquals(1, dist(aliens.get(7).getHexPosition(), marine.getHexPosition())));
	}

	/**
	 * Terror from Beyond paralyzes marines next to an alien or within 3 hexes of the Monolith,
	 * then, with cards still face down, draws the next card from the grid.
	 */
	@Test
	public void zTerrorParalyzesMarinesNearAliensAndDrawsTheNextCard() {
		List<GameUnit> marines = onGl(() -> new ArrayList<>(new java.util.TreeMap<>(game.getUnitsLayer().getMarines()).values()));
		GameUnit near = marines.get(0);
		onGl(() -> move(6, hexAt(near.getHexPosition(), 1), true));
		List<GameUnit> expected = onGl(() -> marines.stream().filter(m -> {
			for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
				int d = dist(m.getHexPosition(), alien.getHexPosition());
				if (d <= 1 || (alien.getUnitType().equals("Monolith") && d <= 3)) return true;
			}
			return false;
		}).collect(Collectors.toList()));
		assertTrue(expected.contains(near));
		assertTrue(expected.size() < marines.size());

		leaveInDeck("rebootCard", "shutDownEvenCard", "terrorFromBeyondCard");
		play(GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP);
		onGl(() -> {
			for (GameUnit marine : marines) {
				assertEquals(expected.contains(marine), marine.isMarineParalyzed());
			}
		});
		assertTrue("a card is being drawn", (Boolean) field(flip, "firstActive"));
		Object drawn = field(flip, "firstEvent");
		assertTrue(drawn == GameEvent.FINISHED_REBOOT_CARDFLIP || drawn == GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP);
		waitUntil(() -> ((Actor) field(flip, "firstCardActor")).isVisible(), 10);
		tap((Actor) field(flip, "firstCardActor"));
		waitForPhaseEnd(20);
		assertEquals("one card is left face down", 1, (int) onGl(() -> game.getCardGrid().hiddenCount()));
	}
}
