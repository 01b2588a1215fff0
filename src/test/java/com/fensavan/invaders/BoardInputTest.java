package com.fensavan.invaders;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.key;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.tapScreen;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fensavan.invaders.actions.MoveButton;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

/**
 * J10 to J14 on the Scenario 1 board: camera panning, hover feedback, tooltips, selecting a marine
 * and moving it; then the movement rules (costs, flood fill, path) the move rests on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardInputTest {

	private static InvadersGame app;
	private static Game game;

	@BeforeClass
	public static void startScenarioOne() {
		game = GameHarness.startScenario(GameMode.SCENARIO_1);
		app = GameHarness.start();
	}

	// ---- helpers ----

	private static GameUnit marine(String type) {
		return onGl(() -> {
			for (GameUnit unit : game.getUnitsLayer().getMarines().values()) {
				if (unit.getUnitType().equals(type)) return unit;
			}
			throw new AssertionError("no " + type);
		});
	}

	private static HexTile tile(String key) {
		return onGl(() -> game.getHexLayer().getTiles().get(key));
	}

	/** The hex the program picks under a screen point (y down), as its touch and hover handlers do. */
	private static HexTile pick(int x, int y) {
		return onGl(() -> HexUtils.getHexAt(x, y, game.getViewportOffset(), game.getCamera(), game.getHexLayer().getTiles(), game.getCameraTop()));
	}

	/** Screen point (y down) of the middle of a unit's counter as GameUnit.render draws it. */
	private static int[] drawnCentre(GameUnit unit) {
		return onGl(() -> {
			float zoom = game.getCamera().zoom;
			float x = unit.getPosition().x - game.getCenteredOffset().x / zoom + 46 / zoom;
			float y = unit.getPosition().y - game.getCenteredOffset().y / zoom + 54 / zoom;
			return new int[] {Math.round(x), Math.round(Gdx.graphics.getHeight() - y)};
		});
	}

	/** Screen point (y down) of the middle of a hex, by the same grid the picker reads. */
	private static int[] hexCentre(String key) {
		int[] p = GameHarness.hexScreen(game, key);
		assertEquals(key, pick(p[0], p[1]).getKey());
		return p;
	}

	private static void touchHex(String key) {
		int[] p = hexCentre(key);
		tapScreen(p[0], p[1]);
	}

	private static void touchUnit(GameUnit unit) {
		int[] p = drawnCentre(unit);
		assertEquals(onGl(unit::getHexPosition), pick(p[0], p[1]).getKey());
		tapScreen(p[0], p[1]);
	}

	private static int[] actorCentre(Actor actor) {
		Vector2 p = onGl(() -> actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		return new int[] {(int) p.x, (int) p.y};
	}

	private static void hover(int x, int y) {
		onGl(() -> Gdx.input.getInputProcessor().mouseMoved(x, y));
		frames(2);
	}

	/** A click as a mouse gives it: the pointer rests on the button for a few frames first. */
	private static void click(Actor actor) {
		int[] p = actorCentre(actor);
		hover(p[0], p[1]);
		onGl(() -> {
			Gdx.input.getInputProcessor().touchDown(p[0], p[1], 0, 0);
			Gdx.input.getInputProcessor().touchUp(p[0], p[1], 0, 0);
		});
		frames(2);
	}

	private static float camX() {
		return onGl(() -> game.getCamera().position.x);
	}

	private static float camY() {
		return onGl(() -> game.getCamera().position.y);
	}

	/** Arrow keys to the lower left limits, where the board starts. */
	private static void panHome() {
		onGl(() -> {
			for (int i = 0; i < 20; i++) {
				Gdx.input.getInputProcessor().keyDown(Input.Keys.LEFT);
				Gdx.input.getInputProcessor().keyDown(Input.Keys.DOWN);
			}
		});
		frames(2);
	}

	/** The action buttons shown on the HUD, top to bottom. */
	private static List<Actor> column() {
		return onGl(() -> {
			List<Actor> shown = new ArrayList<>();
			for (Actor actor : game.getHud().getStage().getActors()) {
				if (actor.isVisible() && actor.getClass().getName().startsWith("com.fensavan.invaders.actions.")) shown.add(actor);
			}
			shown.sort((a, b) -> Float.compare(b.getY(), a.getY()));
			return shown;
		});
	}

	private static List<String> columnNames() {
		List<String> names = new ArrayList<>();
		for (Actor actor : column()) names.add(actor.getClass().getSimpleName());
		return names;
	}

	private static Set<String> reachable() {
		return onGl(() -> {
			Set<String> keys = new HashSet<>();
			for (HexTile t : game.getHexLayer().getTiles().values()) if (t.isVisible()) keys.add(t.getKey());
			return keys;
		});
	}

	/** A Music or Sound that records the calls made on it (the test machine has no audio device). */
	@SuppressWarnings("unchecked")
	private static <T> T recorder(Class<T> type, String name, List<String> calls) {
		Map<String, Boolean> playing = new HashMap<>();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "play":
				calls.add(name + ".play");
				playing.put(name, true);
				break;
			case "stop":
				if (playing.getOrDefault(name, false)) calls.add(name + ".stop");
				playing.put(name, false);
				break;
			case "isPlaying":
				return playing.getOrDefault(name, false);
			default:
				break;
			}
			Class<?> r = method.getReturnType();
			if (r == boolean.class) return Boolean.FALSE;
			if (r == long.class) return Long.valueOf(0);
			if (r == float.class) return Float.valueOf(0);
			if (r == int.class) return Integer.valueOf(System.identityHashCode(proxy));
			return method.getName().equals("toString") ? name : null;
		});
	}

	/** An alien (not the Monolith) whose counter is drawn on the board part of the screen. */
	private static GameUnit alienOnScreen() {
		for (GameUnit alien : onGl(() -> new ArrayList<>(game.getUnitsLayer().getAliens().values()))) {
			int[] p = drawnCentre(alien);
			if (alien.getUnitType().equals("Alien") && p[0] > 50 && p[0] < 1000 && p[1] > 50 && p[1] < onGl(() -> Gdx.graphics.getHeight()) - 50) return alien;
		}
		throw new AssertionError("no alien on screen");
	}

	private static Object input(String name) {
		return field(Gdx.input, name);
	}

	private static long window() {
		return onGl(() -> ((com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window) input("window")).getWindowHandle());
	}

	// ---- J10 ----

	@Test
	public void j10aKeysPanTheBoardAndStopAtTheMapLimits() {
		GameUnit hq = marine("HQ");
		float x0 = camX(), y0 = camY();
		assertEquals(onGl(() -> game.getMapUi().getMinX()), x0, 0.01f);
		assertEquals(onGl(() -> game.getMapUi().getMinY()), y0, 0.01f);

		key(Input.Keys.D);
		key(Input.Keys.W);
		assertEquals(x0 + 96, camX(), 0.01f);
		assertEquals(y0 + 56, camY(), 0.01f);
		// The picker follows the camera: the HQ's counter, where it is now drawn, still picks its hex.
		touchUnit(hq);
		key(Input.Keys.RIGHT);
		key(Input.Keys.A);
		key(Input.Keys.A);
		assertEquals(x0, camX(), 0.01f);
		key(Input.Keys.S);
		assertEquals(y0, camY(), 0.01f);

		// Past a limit the camera stays on it, and picking stays true to the drawing.
		onGl(() -> {
			for (int i = 0; i < 30; i++) {
				Gdx.input.getInputProcessor().keyDown(Input.Keys.UP);
				Gdx.input.getInputProcessor().keyDown(Input.Keys.RIGHT);
			}
		});
		assertEquals(onGl(() -> game.getMapUi().getMaxX()), camX(), 0.01f);
		assertEquals(onGl(() -> game.getMapUi().getMaxY()), camY(), 0.01f);
		GameUnit alien = alienOnScreen();
		int[] p = drawnCentre(alien);
		assertEquals(onGl(alien::getHexPosition), pick(p[0], p[1]).getKey());
		key(Input.Keys.DOWN);
		assertEquals(onGl(() -> game.getMapUi().getMaxY()) - 56, camY(), 0.01f);
		panHome();
		assertEquals(x0, camX(), 0.01f);
		assertEquals(y0, camY(), 0.01f);
	}

	@Test
	public void j10bHeldKeysAndThePointerAtAScreenEdgeKeepPanning() {
		long window = window();
		float x0 = camX();
		// A real key press through the backend: the key stays down for a few frames.
		onGl(() -> ((GLFWKeyCallback) input("keyCallback")).invoke(window, GLFW.GLFW_KEY_D, 0, GLFW.GLFW_PRESS, 0));
		frames(4);
		onGl(() -> ((GLFWKeyCallback) input("keyCallback")).invoke(window, GLFW.GLFW_KEY_D, 0, GLFW.GLFW_RELEASE, 0));
		frames(2);
		float held = camX();
		assertTrue("held key pans more than one step: " + (held - x0), held - x0 > 96);
		frames(3);
		assertEquals(held, camX(), 0.01f);

		// The pointer rests on the left edge: the view scrolls left, about ten steps a second.
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 0, 400));
		waitUntil(() -> game.getCamera().position.x <= x0, 5);
		assertEquals(x0, camX(), 0.01f);
		// On the bottom edge it scrolls down as far as the limit; in the middle it stops.
		key(Input.Keys.UP);
		key(Input.Keys.UP);
		assertTrue(camY() > onGl(() -> game.getMapUi().getMinY()));
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 600, Gdx.graphics.getHeight() - 1));
		waitUntil(() -> game.getCamera().position.y <= game.getMapUi().getMinY(), 5);
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 600, 400));
		key(Input.Keys.UP);
		float y = camY();
		frames(20);
		assertEquals(y, camY(), 0.01f);
		panHome();
	}

	@Test
	public void j10cDragMovesTheBoardWithTheFinger() {
		long window = window();
		float x0 = camX(), y0 = camY();
		// Press on an empty hex, drag 60 px left and 60 px down, release.
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 400, 450));
		onGl(() -> ((GLFWMouseButtonCallback) input("mouseButtonCallback")).invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0));
		frames(2);
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 370, 480));
		frames(2);
		assertEquals("a short drag does not move the board", x0, camX(), 0.01f);
		onGl(() -> ((GLFWCursorPosCallback) input("cursorPosCallback")).invoke(window, 340, 510));
		frames(2);
		onGl(() -> ((GLFWMouseButtonCallback) input("mouseButtonCallback")).invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0));
		frames(2);
		// Finger to the left: the view goes right by a step; finger down: the view goes up.
		assertEquals(x0 + 128, camX(), 0.01f);
		assertEquals(y0 + 84, camY(), 0.01f);
		touchUnit(marine("Logistics"));
		panHome();
	}

	// ---- J11 ----

	@Test
	public void j11HoverPlaysTerrainAndAlienSoundsAndShowsTheAmmoCursor() {
		List<String> calls = new ArrayList<>();
		InputHandler handler = onGl(() -> game.getInputHandler());
		for (String name : new String[] {"forestSound", "factorySound", "creatureSound", "monolithSound", "lavaSound"}) {
			setField(handler, name, recorder(Music.class, name, calls));
		}
		int[] forest = hexCentre("10,6");
		hover(forest[0], forest[1]);
		int[] building = hexCentre("8,8");
		hover(building[0], building[1]);
		int[] plain = hexCentre("9,3");
		hover(plain[0], plain[1]);
		assertEquals(List.of("forestSound.play", "forestSound.stop", "factorySound.play", "factorySound.stop"), calls);

		// The aliens stand at the top of the board.
		onGl(() -> {
			for (int i = 0; i < 14; i++) Gdx.input.getInputProcessor().keyDown(Input.Keys.UP);
		});
		calls.clear();
		int[] a = drawnCentre(alienOnScreen());
		hover(a[0], a[1]);
		hover(a[0], a[1]);
		assertEquals(List.of("creatureSound.play"), calls);
		panHome();
		hover(plain[0], plain[1]);
		assertEquals(List.of("creatureSound.play", "creatureSound.stop"), calls);

		// Resupply: the pointer on an adjacent out-of-ammo marine turns into the ammo cursor.
		GameUnit hq = marine("HQ");
		GameUnit logistics = marine("Logistics");
		onGl(() -> hq.setOutOfAmmo(true));
		touchUnit(logistics);
		Actor resupply = onGl(() -> field(game.getHud(), "resupplyButton"));
		assertTrue(onGl(resupply::isVisible));
		click(resupply);
		List<String> cursors = new ArrayList<>();
		int[] h = drawnCentre(hq);
		for (int[] p : new int[][] {h, plain}) {
			onGl(() -> {
				Graphics real = Gdx.graphics;
				Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (proxy, method, args) -> {
					// The pointer is set, not made anew, on each move.
					if (method.getName().equals("newCursor")) cursors.add("new");
					if (method.getName().equals("setCursor")) cursors.add("custom");
					if (method.getName().equals("setSystemCursor")) cursors.add(args[0].toString());
					return method.invoke(real, args);
				});
				try {
					Gdx.input.getInputProcessor().mouseMoved(p[0], p[1]);
				} finally {
					Gdx.graphics = real;
				}
			});
		}
		assertEquals(List.of("custom", Cursor.SystemCursor.Arrow.toString()), cursors);
		// A touch elsewhere leaves resupply mode without refilling.
		touchHex("9,3");
		assertFalse(onGl(game::isResupplying));
		assertTrue(onGl(hq::isOutOfAmmo));
		onGl(() -> hq.setOutOfAmmo(false));
	}

	// ---- J12 ----

	/** The tooltip fully shown on the HUD stage, if any (read on the render thread). */
	private static Container<?> tooltip() {
		for (Actor actor : game.getHud().getStage().getActors()) {
			if (actor instanceof Container && actor.getClass().getName().startsWith("com.badlogic.gdx.scenes.scene2d.ui.Tooltip")
					&& actor.getColor().a > 0.99f) return (Container<?>) actor;
		}
		return null;
	}

	private static void assertTooltip(Actor button, String firstLine) {
		int[] p = actorCentre(button);
		hover(p[0], p[1]);
		waitUntil(() -> tooltip() != null, 5);
		Container<?> tip = onGl(() -> tooltip());
		String text = onGl(() -> ((Label) tip.getActor()).getText().toString());
		assertTrue(text, text.startsWith(firstLine));
		float x = onGl(() -> tip.getX()), width = onGl(() -> tip.getWidth());
		assertTrue("tooltip within the screen: " + x + " + " + width, x >= 0 && x + width <= onGl(() -> Gdx.graphics.getWidth()));
		int[] away = hexCentre("9,3");
		hover(away[0], away[1]);
		waitUntil(() -> tooltip() == null, 5);
	}

	@Test
	public void j12ActionAndSidebarButtonsShowTheirRulesTooltips() {
		touchUnit(marine("HQ"));
		assertTooltip(game.getHud().getMoveButton(), "Units may normally move from one hex to an adjacent hex,");
		assertTooltip(onGl(() -> field(game.getSidebarButtons(), "reinforcementsButton")), "Flashes if new units available to deploy");
	}

	@Test
	public void j12bATooltipDoesNotOutliveItsButtonsUse() {
		GameUnit hq = marine("HQ");
		touchUnit(hq);
		// Pointer and press in one frame, as a touch or a quick click gives them.
		int[] p = actorCentre(game.getHud().getMoveButton());
		tapScreen(p[0], p[1]);
		assertTrue(onGl(game::isChoosingMoveDestination));
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) assertNull(onGl(() -> tooltip()));
		// The unit's own hex is out of reach: the move is called off.
		touchUnit(hq);
		assertFalse(onGl(game::isChoosingMoveDestination));
	}

	// ---- J13 ----

	@Test
	public void j13TouchOnAMarineSelectsItAndShowsItsActionColumn() {
		GameUnit logistics = marine("Logistics");
		touchUnit(logistics);
		assertSame(logistics, onGl(game::getSelectedUnit));
		assertEquals(List.of("MoveButton", "FireButton", "StrongpointButton"), columnNames());
		// One column beside the unit, one row per button.
		List<Actor> column = column();
		float unitX = onGl(() -> logistics.getPosition().x);
		for (int i = 0; i < column.size(); i++) {
			assertEquals(unitX + 95, column.get(i).getX(), 0.01f);
			assertEquals(column.get(0).getY() - 22 * i, column.get(i).getY(), 0.01f);
		}

		GameUnit hq = marine("HQ");
		touchUnit(hq);
		assertSame(hq, onGl(game::getSelectedUnit));
		assertEquals(List.of("MoveButton", "FireButton", "ReinforcementsAction"), columnNames());

		// A touch on a hex without a marine changes nothing; a second touch on the unit neither.
		touchHex("9,3");
		touchUnit(hq);
		assertSame(hq, onGl(game::getSelectedUnit));
		assertEquals(List.of("MoveButton", "FireButton", "ReinforcementsAction"), columnNames());

		GameUnit specialOps = marine("SpecialOps");
		onGl(() -> specialOps.setMarineStunned(true));
		touchUnit(specialOps);
		assertSame(specialOps, onGl(game::getSelectedUnit));
		assertEquals(List.of("MoveButton", "FireButton", "JumpPackButton", "RallyButton"), columnNames());
		onGl(() -> specialOps.setMarineStunned(false));
	}

	private static void place(GameUnit unit, String from, String to) {
		onGl(() -> {
			game.getUnitsLayer().getMarines().put(to, game.getUnitsLayer().getMarines().remove(from));
			unit.setHexPosition(to);
			unit.setPosition(HexUtils.parseHexPosition(to, game.getCamera()));
		});
	}

	@Test
	public void j13bAtTheBoardsRightEndAColumn15UnitCanPressItsButtons() {
		GameUnit heavy = marine("HeavyWeapons");
		String home = onGl(heavy::getHexPosition);
		place(heavy, home, "7,15");
		onGl(() -> {
			for (int i = 0; i < 20; i++) Gdx.input.getInputProcessor().keyDown(Input.Keys.RIGHT);
		});
		touchUnit(heavy);
		MoveButton move = game.getHud().getMoveButton();
		// The button lies within the sidebar's 263 px.
		assertTrue(actorCentre(move)[0] > onGl(() -> Gdx.graphics.getWidth() - 263 / game.getCamera().zoom));
		click(move);
		assertTrue(onGl(game::isChoosingMoveDestination));
		touchUnit(heavy);
		assertFalse(onGl(game::isChoosingMoveDestination));
		place(heavy, "7,15", home);
		panHome();
	}

	// ---- J14 ----

	@Test
	public void j14MoveWalksToAReachableHexAndATouchOutOfReachDoesNothing() {
		List<String> sounds = new ArrayList<>();
		MoveButton move = game.getHud().getMoveButton();
		setField(move, "moveSound", recorder(Sound.class, "run", sounds));
		GameUnit hq = marine("HQ");
		touchUnit(hq);
		click(move);
		assertTrue(onGl(game::isChoosingMoveDestination));
		assertTrue(column().isEmpty());
		Set<String> reach = reachable();
		assertTrue(reach.containsAll(Set.of("7,4", "6,6", "9,7", "8,9")));
		// Marine-held hexes and hexes beyond 3.5 MP are not offered.
		assertFalse(reach.contains("7,5"));
		assertFalse(reach.contains("7,6"));
		assertFalse(reach.contains("10,3"));

		touchHex("10,3");
		assertEquals("7,6", onGl(hq::getHexPosition));
		assertFalse(onGl(hq::isMoved));
		assertFalse(onGl(game::isChoosingMoveDestination));
		assertTrue(reachable().isEmpty());
		assertTrue(column().isEmpty());

		touchUnit(hq);
		click(move);
		int[] dest = hexCentre("9,7");
		List<String> path = onGl(() -> {
			Gdx.input.getInputProcessor().mouseMoved(dest[0], dest[1]);
			Gdx.input.getInputProcessor().touchDown(dest[0], dest[1], 0, 0);
			Gdx.input.getInputProcessor().touchUp(dest[0], dest[1], 0, 0);
			List<String> keys = new ArrayList<>();
			for (HexTile t : game.getPathFinder().getPath()) keys.add(0, t.getKey());
			return keys;
		});
		assertEquals("9,7", path.get(path.size() - 1));
		assertEquals(List.of("run.play"), sounds);
		// The counter is drawn only on hexes of the path, and ends on the last.
		List<Vector2> drawn = new ArrayList<>();
		waitUntil(() -> {
			Vector2 p = hq.getPosition();
			if (drawn.isEmpty() || !drawn.get(drawn.size() - 1).equals(p)) drawn.add(p.cpy());
			return !move.isMoving();
		}, 60);
		List<Vector2> expected = new ArrayList<>();
		expected.add(onGl(() -> HexUtils.parseHexPosition("7,6", game.getCamera())));
		for (String k : path) expected.add(onGl(() -> HexUtils.parseHexPosition(k, game.getCamera())));
		assertTrue(expected.containsAll(drawn));
		assertEquals(expected.get(expected.size() - 1), drawn.get(drawn.size() - 1));

		assertEquals("9,7", onGl(hq::getHexPosition));
		assertSame(hq, onGl(() -> game.getUnitsLayer().getMarines().get("9,7")));
		assertNull(onGl(() -> game.getUnitsLayer().getMarines().get("7,6")));
		assertTrue(tile("9,7").isOccupiedByMarine());
		assertFalse(tile("7,6").isOccupiedByMarine());
		assertTrue(onGl(hq::isMoved));
		assertFalse(onGl(game::isChoosingMoveDestination));
		assertTrue(reachable().isEmpty());
		assertEquals(List.of("run.play", "run.stop"), sounds);
		// Choosing the destination shows no "no valid targets" banner.
		Actor banner = onGl(() -> field(game.getHud().getNoValidTargetsBanner(), "banner"));
		assertFalse(onGl(banner::isVisible));

		// Another marine along the road: 0.5 MP a hex.
		GameUnit squad = marine("MarineSquad");
		touchUnit(squad);
		click(move);
		assertEquals(1.5f, tile("6,9").getPathCost(), 0f);
		touchHex("6,9");
		waitUntil(() -> !move.isMoving(), 10);
		assertEquals("6,9", onGl(squad::getHexPosition));
		assertTrue(onGl(squad::isMoved));
	}

	// ---- movement rules ----

	private static Vector3 direction(HexTile from, HexTile to) {
		for (Vector3 o : new HexNeighbors().getOffsets(from)) {
			if ((int) (from.getRow() + o.x) == to.getRow() && (int) (from.getCol() + o.y) == to.getCol()) return o;
		}
		return null;
	}

	private static float cost(String from, String to) {
		HexTile a = tile(from), b = tile(to);
		Vector3 d = direction(a, b);
		assertNotNull(from + " next to " + to, d);
		return onGl(() -> game.getHud().getMoveButton().movementCost(a, b, d));
	}

	@Test
	public void r1MoveCostsFollowRoadsBuildingsAndTerrain() {
		// Along a connected road, either way: half a point.
		assertEquals(0.5f, cost("7,6", "7,7"), 0f);
		assertEquals(0.5f, cost("7,7", "7,6"), 0f);
		assertEquals(0.5f, cost("8,9", "7,9"), 0f);
		// Two road hexes whose roads do not join across this side: the hex's own cost.
		assertEquals(1f, cost("6,6", "7,6"), 0f);
		assertEquals(1f, cost("6,9", "7,8"), 0f);
		// Into a building: half a point; forest and rough: two; lava: out of any unit's reach.
		assertEquals(0.5f, cost("7,7", "8,8"), 0f);
		assertEquals(2f, cost("9,7", "10,7"), 0f);
		assertEquals(2f, cost("9,1", "10,1"), 0f);
		assertEquals(9f, cost("10,12", "11,12"), 0f);
		assertEquals(1f, cost("9,3", "9,4"), 0f);
	}

	/** Floods from the unit's hex as the Move button does and returns the reachable hexes' costs. */
	private static Map<String, Float> flood(GameUnit unit) {
		return onGl(() -> {
			game.setSelectedUnit(unit);
			MoveButton move = game.getHud().getMoveButton();
			move.resetTiles();
			move.highlightMovable();
			game.setChoosingMoveDestination(false);
			Map<String, Float> costs = new HashMap<>();
			for (HexTile t : game.getHexLayer().getTiles().values()) if (t.isVisible()) costs.put(t.getKey(), t.getPathCost());
			return costs;
		});
	}

	@Test
	public void r2FloodKeepsToTheBudgetAndNeverEntersAliens() {
		GameUnit logistics = marine("Logistics");
		Map<String, Float> costs = flood(logistics);
		assertEquals(4f, costs.values().stream().max(Float::compare).get(), 0f);
		assertEquals(1f, costs.get("9,6"), 0f);
		assertEquals(1.5f, costs.get("8,8"), 0f);
		assertEquals(2f, costs.get("7,9"), 0f);
		// Stunned: one point less.
		onGl(() -> logistics.setMarineStunned(true));
		Map<String, Float> stunned = flood(logistics);
		onGl(() -> logistics.setMarineStunned(false));
		assertEquals(3f, stunned.values().stream().max(Float::compare).get(), 0f);
		for (Map.Entry<String, Float> c : costs.entrySet()) assertEquals(c.getKey(), c.getValue() <= 3f, stunned.containsKey(c.getKey()));

		// The Scout (6 MP, 1 lost on its start hex) reaches the aliens' row but never an alien's hex.
		GameUnit scout = marine("Scout");
		Map<String, Float> scoutCosts = flood(scout);
		Set<String> alienHexes = onGl(() -> {
			Set<String> keys = new HashSet<>();
			for (GameUnit alien : game.getUnitsLayer().getAliens().values()) keys.add(alien.getHexPosition());
			return keys;
		});
		assertTrue(scoutCosts.values().stream().allMatch(c -> c <= 5f));
		assertTrue(scoutCosts.keySet().stream().anyMatch(k -> k.startsWith("0,")));
		for (String k : alienHexes) assertFalse(k, scoutCosts.containsKey(k));
		onGl(() -> game.getHud().getMoveButton().resetTiles());
	}

	@Test
	public void r3PathStepsFromTheDestinationBackToTheStart() {
		GameUnit scout = marine("Scout");
		Map<String, Float> costs = flood(scout);
		HexTile start = tile(onGl(scout::getHexPosition));
		Map<String, List<HexTile>> paths = onGl(() -> {
			Map<String, List<HexTile>> found = new HashMap<>();
			for (String target : costs.keySet()) {
				// Each search returns only its own path, with none of the one before.
				found.put(target, new ArrayList<>(game.getPathFinder().findPath(start, game.getHexLayer().getTiles().get(target))));
			}
			return found;
		});
		assertEquals(costs.keySet(), paths.keySet());
		for (String target : costs.keySet()) {
			List<HexTile> path = paths.get(target);
			assertEquals(target, path.get(0).getKey());
			assertNotNull(direction(path.get(path.size() - 1), start));
			for (int i = 1; i < path.size(); i++) {
				assertNotNull(direction(path.get(i - 1), path.get(i)));
				assertTrue(path.get(i).getPathCost() < path.get(i - 1).getPathCost());
				assertFalse(path.get(i).isOccupiedByAlien());
			}
		}
		onGl(() -> game.getHud().getMoveButton().resetTiles());
	}
}
