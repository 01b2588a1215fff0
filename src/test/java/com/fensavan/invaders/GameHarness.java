package com.fensavan.invaders;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the real InvadersGame on libGDX's LWJGL3 backend, as the stand-in launcher does, and
 * runs test steps on its render thread. One game per test JVM (surefire forks a JVM per class).
 */
public final class GameHarness {

	/** A fresh preferences folder for each test JVM, so no saved game leaks between tests. */
	public static final String PREFS_DIR = System.getProperty("java.io.tmpdir") + "/invaders-prefs-" + ProcessHandle.current().pid() + "/";

	private static InvadersGame game;

	private GameHarness() {
	}

	public static synchronized InvadersGame start() {
		if (game != null) {
			return game;
		}
		game = new InvadersGame();
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setTitle("Invaders test");
			config.setWindowedMode(1280, 720);
			config.setPreferencesConfig(PREFS_DIR, Files.FileType.Absolute);
			new Lwjgl3Application(game, config);
		}, "gdx");
		thread.setDaemon(true);
		thread.start();
		waitUntil(() -> Gdx.app != null && game.getScreen() != null, 30);
		return game;
	}

	/** Runs the step on the render thread and returns its result. */
	public static <T> T onGl(Callable<T> step) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(step.call());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(30, TimeUnit.SECONDS)) {
				throw new AssertionError("render thread did not run the step");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
		return result.get();
	}

	public static void onGl(Runnable step) {
		onGl(() -> {
			step.run();
			return null;
		});
	}

	/**
	 * Waits, frame by frame, until the condition (read on the render thread) holds. The bound given is
	 * an idle machine's; software GL on a busy one can take several times that, so each gets a minute at least.
	 */
	public static void waitUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + Math.max(seconds, 60) * 1000L;
		while (System.currentTimeMillis() < end) {
			try {
				if (Gdx.app != null && Boolean.TRUE.equals(onGl(condition::getAsBoolean))) {
					return;
				}
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met in " + seconds + " s");
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			onGl(() -> null);
		}
	}

	public static Screen screen() {
		return onGl(() -> game.getScreen());
	}

	/** Starts the game and, once the menu has loaded, the scenario as the menu starts it; returns the board. */
	public static Game startScenario(GameMode mode) {
		InvadersGame app = start();
		waitUntil(() -> (Boolean) field(app.getScreen(), "assetsLoaded"), 60);
		onGl(() -> app.startGame(false, mode));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 60);
		frames(10);
		return field(app, "game");
	}

	/** Screen point (y down) of a hex's middle, from the board's layout: columns 96 apart, rows 112, odd columns half a row down. */
	public static int[] hexScreen(Game board, String key) {
		return onGl(() -> {
			HexTile t = board.getHexLayer().getTiles().get(key);
			float x = t.getCol() * 96 + 64, y = t.getRow() * 112 + (t.getCol() % 2 == 0 ? 56 : 112);
			float zoom = board.getCamera().zoom;
			return new int[] {Math.round((x + board.getViewportOffset().x) / zoom + 1), Math.round((y - board.getViewportOffset().y) / zoom - board.getCameraTop())};
		});
	}

	/** The middle (y down) of the part of the hex left of the sidebar, by the program's own hex lookup. */
	public static int[] screenPointOf(Game board, String key) {
		return onGl(() -> {
			long sx = 0, sy = 0, n = 0;
			for (int y = 2; y < Gdx.graphics.getHeight() - 2; y += 4) {
				for (int x = 2; x < 1010; x += 4) {
					HexTile t = HexUtils.getHexAt(x, y, board.getViewportOffset(), board.getCamera(), board.getHexLayer().getTiles(), board.getCameraTop());
					if (t != null && t.getKey().equals(key)) {
						sx += x;
						sy += y;
						n++;
					}
				}
			}
			if (n < 8) throw new AssertionError("hex " + key + " not on screen");
			return new int[] {(int) (sx / n), (int) (sy / n)};
		});
	}

	/** A private field of the program's object, read for checking or to find an actor to touch. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a private field of the program's object, e.g. a die the game has rolled or a sound to record. */
	public static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * Touches the middle of an actor through the input processor the program has set, in the frame
	 * that finds it on top: a banner still fading out over it would take the touch, so the touch
	 * waits (a minute at most) until nothing covers it.
	 */
	public static void tap(Actor actor) {
		long end = System.currentTimeMillis() + 60000;
		String cover;
		while ((cover = onGl(() -> {
			Actor top = topAt(actor);
			if (top == null || !top.isDescendantOf(actor)) {
				return String.valueOf(top);
			}
			Vector2 p = touchPoint(actor);
			touch((int) p.x, (int) p.y);
			return null;
		})) != null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(cover + " covers " + actor);
			}
			frames(1);
		}
		frames(2);
	}

	/** The screen pixel (y down) that tap touches: the actor's middle, rounded. On the render thread. */
	private static Vector2 touchPoint(Actor actor) {
		Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		return p.set(Math.round(p.x), Math.round(p.y));
	}

	/** The actor that takes a touch on the pixel that tap touches for this one. On the render thread. */
	public static Actor topAt(Actor actor) {
		Vector2 c = actor.getStage().screenToStageCoordinates(touchPoint(actor));
		return actor.getStage().hit(c.x, c.y, true);
	}

	/**
	 * The key of the tile's highest-labelled neighbour whose key passes, or of its first neighbour
	 * if none does: where the drop pods and the bump gun's warp put an alien. On the render thread.
	 */
	public static String highestNeighbour(Game game, HexTile tile, java.util.function.Predicate<String> wanted) {
		java.util.Queue<HexTile> around = game.getHexLayer().getNeighbors(tile);
		String best = around.peek().getKey();
		int label = 0;
		for (HexTile n : around) {
			if (wanted.test(n.getKey()) && Integer.parseInt(n.getLabel()) > label) {
				label = Integer.parseInt(n.getLabel());
				best = n.getKey();
			}
		}
		return best;
	}

	/** Touches a screen point (y down) through the input processor the program has set. */
	public static void tapScreen(int x, int y) {
		onGl(() -> touch(x, y));
		frames(2);
	}

	private static void touch(int x, int y) {
		Gdx.input.getInputProcessor().mouseMoved(x, y);
		Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
		Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
	}

	public static void key(int keycode) {
		onGl(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
		frames(2);
	}
}
