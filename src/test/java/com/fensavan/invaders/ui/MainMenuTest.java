/*
 * Tests the main menu by tapping its own actors and reading their fields, against one app started
 * once for the class. NAME_ASCENDING fixes the order j1, j2, j3j4, j6, j7, j8, j9z, and the tests
 * rely on it. j3j4 and j8 finish with Back taps that return to the five main buttons, which the
 * next test expects. j9z runs last because it leaves the menu for a Scenario 2 board.
 */
package com.fensavan.invaders.ui;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.GameScreen;
import com.fensavan.invaders.InvadersGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J1 to J8: the main menu, driven through its own stage as a user would. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {

	private static InvadersGame app;
	private static MainMenuScreen menu;

	@BeforeClass
	public static void startGame() {
		app = GameHarness.start();
		menu = (MainMenuScreen) GameHarness.screen();
		// Every test reads actors that exist only once the menu's assets have loaded.
		waitUntil(() -> (Boolean) field(menu, "assetsLoaded"), 60);
	}

	private static Actor actor(String name) {
		return field(menu, name);
	}

	private static boolean visible(String name) {
		// Looks the actor up again on each call and reads its visibility through onGl.
		return onGl(() -> actor(name).isVisible());
	}

	@Test
	public void j1LoadingEndsWithTheFiveMainButtonsAndEveryRegion() throws Exception {
		for (String button : new String[] {"newGameButton", "continueButton", "instructionsButton", "creditsButton", "exitButton"}) {
			assertTrue(button, visible(button));
		}
		// The scenario buttons stay hidden until New Game is tapped.
		assertFalse(visible("scenario1Button"));
		// Every region that GameAssets asks its atlases for was found.
		List<String> missing = new ArrayList<>();
		// Skips static fields and fields whose type is a libGDX class. Each remaining public field
		// is expected to have a "regions" map, where a null value means the lookup found no region
		// of that name.
		for (Field holder : GameAssets.class.getFields()) {
			Object sprites = holder.get(GameAssets.INSTANCE);
			if (java.lang.reflect.Modifier.isStatic(holder.getModifiers()) || holder.getType().getName().startsWith("com.badlogic")) {
				continue;
			}
			Map<?, ?> regions = field(sprites, "regions");
			regions.forEach((key, region) -> {
				if (region == null) missing.add(holder.getName() + ":" + key);
			});
		}
		// The message lists every miss as fieldName:key.
		assertTrue("regions missing: " + missing, missing.isEmpty());
		assertNotNull(GameAssets.INSTANCE.tileMap1);
		assertNotNull(GameAssets.INSTANCE.tileMap2);
	}

	@Test
	public void j2UpdateCheckAnswersOrFailsAndTheMenuGoesOn() {
		// A non-null latestVersion means the check finished, with an answer or a failure, and the
		// menu must still be current.
		waitUntil(() -> field(menu, "latestVersion") != null, 30);
		assertTrue(GameHarness.screen() == menu);
	}

	@Test
	public void j3j4BrowseScenariosChooseVeteranAndStepBack() {
		Game game = field(app, "game");
		tap(actor("newGameButton"));
		assertTrue(visible("scenario1Button"));
		assertTrue(visible("campaignButton"));
		assertFalse(visible("newGameButton"));

		tap(actor("scenario2Button"));
		assertTrue(visible("scenario2Briefing"));
		assertTrue(visible("nextButton"));
		assertFalse(visible("scenario1Button"));
		// The level stays "normal" until the veteran box is ticked; ticking it must also untick
		// the normal box.
		assertEquals("normal", game.getLevel());

		tap(actor("veteranCheckBox"));
		assertEquals("veteran", game.getLevel());
		assertFalse(onGl(() -> ((com.badlogic.gdx.scenes.scene2d.ui.CheckBox) actor("normalCheckBox")).isChecked()));

		// Two Backs step from the briefing to the scenario list and then to the main buttons.
		tap(actor("backButton"));
		assertFalse(visible("scenario2Briefing"));
		assertTrue(visible("scenario2Button"));
		tap(actor("backButton"));
		assertFalse(visible("scenario2Button"));
		assertTrue(visible("newGameButton"));
	}

	@Test
	public void j6ContinueWithoutSaveStaysDimmedAndDoesNothing() {
		// Alpha 0.5 marks Continue as dimmed when there is no save, and a tap must leave the menu
		// showing.
		assertEquals(0.5f, onGl(() -> actor("continueButton").getColor().a), 0.001f);
		tap(actor("continueButton"));
		assertTrue(GameHarness.screen() == menu);
	}

	@Test
	public void j7InstructionsOpenTheManualAddress() {
		List<String> opened = new ArrayList<>();
		Net real = Gdx.net;
		// Swaps in a Net that passes every call to the real one except openURI, which only records
		// the address and returns true. The real Net is put back in finally even if the tap fails.
		Gdx.net = new Net() {
			public void sendHttpRequest(HttpRequest r, HttpResponseListener l) { real.sendHttpRequest(r, l); }
			public void cancelHttpRequest(HttpRequest r) { real.cancelHttpRequest(r); }
			public ServerSocket newServerSocket(Protocol p, String h, int port, ServerSocketHints hints) { return real.newServerSocket(p, h, port, hints); }
			public ServerSocket newServerSocket(Protocol p, int port, ServerSocketHints hints) { return real.newServerSocket(p, port, hints); }
			public Socket newClientSocket(Protocol p, String h, int port, SocketHints hints) { return real.newClientSocket(p, h, port, hints); }
			public boolean openURI(String uri) { opened.add(uri); return true; }
		};
		try {
			tap(actor("instructionsButton"));
		} finally {
			Gdx.net = real;
		}
		assertEquals(1, opened.size());
		// Exactly one address is opened, and only its ending is checked.
		assertTrue(opened.get(0), opened.get(0).endsWith(".pdf?t=1540683759"));
	}

	@Test
	public void j8CreditsShowBesideTheButtonsAndNewGameHidesThem() {
		tap(actor("creditsButton"));
		assertTrue(visible("creditsDetails"));
		assertTrue(visible("newGameButton"));
		// New Game hides the credits; Back then returns to the main buttons for the next test.
		tap(actor("newGameButton"));
		assertFalse(visible("creditsDetails"));
		tap(actor("backButton"));
	}

	@Test
	public void j9zStartScenarioTwoAsVeteran() {
		Game game = field(app, "game");
		tap(actor("newGameButton"));
		tap(actor("scenario2Button"));
		tap(actor("veteranCheckBox"));
		tap(actor("nextButton"));
		waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
		GameHarness.frames(5);
		assertEquals(GameMode.SCENARIO_2, game.getScenario());
		// Scenario 2 deploys ten aliens; the veteran reserve (aliens.xml) holds the rest.
		assertEquals(10, (int) onGl(() -> game.getUnitsLayer().getAliens().size()));
		assertEquals(4, (int) onGl(() -> game.getUnitsLayer().getReserveAliens().size()));
		assertFalse(onGl(() -> game.getUnitsLayer().getMarines().isEmpty()));
	}
}
