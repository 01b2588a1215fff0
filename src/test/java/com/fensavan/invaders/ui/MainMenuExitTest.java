package com.fensavan.invaders.ui;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.GameHarness;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * J9: Exit on the main menu asks libGDX to end the application and the process to exit with
 * status 0. A security manager refuses the exit and records its status, so the test JVM lives on.
 */
public class MainMenuExitTest {

	/** Thrown in place of the exit, out of the button's listener. */
	private static final class ExitRefused extends SecurityException {
		ExitRefused(int status) {
			super("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void j9ExitEndsTheApplicationAndAsksForStatusZero() {
		GameHarness.start();
		MainMenuScreen menu = (MainMenuScreen) GameHarness.screen();
		waitUntil(() -> (Boolean) field(menu, "assetsLoaded"), 60);
		Actor exitButton = field(menu, "exitButton");
		assertTrue((Boolean) field(Gdx.app, "running"));

		List<Integer> statuses = new ArrayList<>();
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				statuses.add(status);
				throw new ExitRefused(status);
			}
		});
		Throwable refused = null;
		try {
			tap(exitButton);
		} catch (AssertionError e) {
			refused = e.getCause();
		} finally {
			System.setSecurityManager(previous);
		}

		assertTrue(String.valueOf(refused), refused instanceof ExitRefused);
		assertEquals(List.of(0), statuses);
		// Gdx.app.exit() ran first: the application loop is told to stop, and the button stays
		// enlarged while it closes.
		assertFalse((Boolean) field(Gdx.app, "running"));
		assertTrue((Boolean) field(menu, "exitRequested"));
	}
}
