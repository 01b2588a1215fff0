/*
 * Drives a running game through GameHarness to check four things: the logging options popup opened
 * by the L key, its two check boxes and the preferences file they write, the P-key screenshot, and
 * the Exit to Menu dialog. The game is started once for the class, and the app, Game and first
 * menu are kept in static fields that every test shares. Before each test, onABoard starts a
 * Scenario 1 board if the screen is not already a GameScreen. That matters after j39, which ends
 * on the menu. No method order is fixed, so each test closes whatever popup it opened.
 */
package com.fensavan.invaders.ui;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.key;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.tapScreen;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.GameScreen;
import com.fensavan.invaders.InvadersGame;
import com.fensavan.invaders.ai.VictoryType;
import com.fensavan.invaders.logging.LoggingOptionsPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J39 (Exit to Menu and its dialog), J40/J42 (the logging options popup on the L key) and J41
 * (the screenshot on the P key), on a Scenario 1 board.
 */
public class GameOptionsTest {

	private static InvadersGame app;
	/**
	 * Read once from the app's "game" field, so later tests and the turn check in j39 use this
	 * same Game object.
	 */
	private static Game game;
	/**
	 * The menu shown at launch, kept so j39 can check that Yes builds a different MainMenuScreen.
	 */
	private static MainMenuScreen firstMenu;

	@BeforeClass
	public static void startGame() {
		app = GameHarness.start();
		game = field(app, "game");
		firstMenu = (MainMenuScreen) GameHarness.screen();
	}

	/** Each test plays on a board: started from the menu as the menu's Next does. */
	@Before
	public void onABoard() {
		// Nothing is done when a board is already showing, so only the first test and any test
		// after j39 pays for a start.
		if (!(GameHarness.screen() instanceof GameScreen)) {
			MainMenuScreen menu = (MainMenuScreen) GameHarness.screen();
			// startGame needs the menu's assets loaded first; the start itself is run through onGl
			// like other game calls.
			waitUntil(() -> (Boolean) field(menu, "assetsLoaded"), 60);
			onGl(() -> app.startGame(false, GameMode.SCENARIO_1));
			waitUntil(() -> app.getScreen() instanceof GameScreen, 30);
			// Lets a few frames draw before the test touches the board.
			frames(5);
		}
	}

	/**
	 * Reads the named actor field by name, then asks it for isVisible through onGl.
	 */
	private static boolean visible(Object owner, String name) {
		Actor actor = field(owner, name);
		return onGl(() -> actor.isVisible());
	}

	/** The logging preferences as written to disk. */
	private static Properties loggingPrefs() throws Exception {
		// The file is read afresh on each call, so each assertion sees what the last tap wrote;
		// loadFromXML expects the Properties XML format.
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(GameHarness.PREFS_DIR + "invaders_logging_level")) {
			p.loadFromXML(in);
		}
		return p;
	}

	@Test
	public void j40j42TheLKeyOpensTheLoggingOptionsWhoseBoxesAreKept() throws Exception {
		LoggingOptionsPopup popup = game.getHud().getLoggingOptionsPopup();
		CheckBox console = field(popup, "consoleCheckBox");
		CheckBox file = field(popup, "fileCheckBox");
		assertFalse(visible(popup, "window"));

		key(Input.Keys.L);
		assertTrue(visible(popup, "window"));
		assertTrue(visible(popup, "consoleCheckBox"));
		assertTrue(visible(popup, "fileCheckBox"));
		// Initial state is console on and file off; the reopen near the end checks this same state
		// again.
		assertTrue(onGl(() -> console.isChecked() && !file.isChecked()));

		// One tap must turn console logging off in both the box and the logger, and write "false"
		// to disk.
		tap(console);
		assertFalse(onGl(() -> console.isChecked() || game.getLogger().isLogToConsole()));
		assertEquals("false", loggingPrefs().getProperty("log_to_console"));
		tap(file);
		assertTrue(onGl(() -> file.isChecked() && game.getLogger().isLogToFile()));
		assertEquals("true", loggingPrefs().getProperty("log_to_file"));
		// Ticking both boxes again puts back console on and file off, the state the reopen below
		// expects.
		tap(console);
		tap(file);
		assertEquals("true", loggingPrefs().getProperty("log_to_console"));
		assertEquals("false", loggingPrefs().getProperty("log_to_file"));

		// A touch on the window's background, away from the boxes, closes all three.
		Actor window = field(popup, "window");
		// Picks a point 10 units in from the window's right edge and 10 up from its bottom, in the
		// window's own coordinates. It converts that point to stage and then screen coordinates,
		// so tapScreen lands on the background and not on a box.
		Vector2 corner = onGl(() -> window.getStage().stageToScreenCoordinates(
				window.localToStageCoordinates(new Vector2(window.getWidth() - 10, 10))));
		tapScreen((int) corner.x, (int) corner.y);
		assertFalse(visible(popup, "window"));
		assertFalse(visible(popup, "consoleCheckBox"));
		assertFalse(visible(popup, "fileCheckBox"));
		key(Input.Keys.L);
		assertTrue(visible(popup, "window"));
		assertTrue(onGl(() -> console.isChecked() && !file.isChecked()));
		// Closes the popup again so the next test starts with it hidden.
		tapScreen((int) corner.x, (int) corner.y);
	}

	/** The log file the file box writes under the user's home, and its folders if left empty. */
	@AfterClass
	public static void removeTheLogFile() {
		// Runs once after every test. File.delete on a non-empty folder returns false and leaves
		// it, so the two parent folders go only if nothing else is in them.
		File log = ((FileHandle) field(game.getLogger(), "logFile")).file();
		log.delete();
		log.getParentFile().delete();
		log.getParentFile().getParentFile().delete();
	}

	@Test
	public void j40TheFileBoxAppendsEachLoggedLineToTheLogFileWhileTicked() {
		CheckBox file = field(game.getHud().getLoggingOptionsPopup(), "fileCheckBox");
		key(Input.Keys.L);
		tap(file);
		onGl(() -> game.getLogger().log("one"));
		tap(file);
		onGl(() -> game.getLogger().log("two"));
		key(Input.Keys.L);
		String text = onGl(() -> ((FileHandle) field(game.getLogger(), "logFile")).readString());
		// endsWith ignores earlier file content, such as lines from j40j42, which also ticked the
		// box. "two" must not follow "one", which shows that unticking stopped the writes.
		assertTrue(text, text.endsWith("Logging to file enabled\none\n"));
	}

	@Test
	public void j42TheLKeyClosesTheLoggingOptionsItOpened() {
		LoggingOptionsPopup popup = game.getHud().getLoggingOptionsPopup();
		key(Input.Keys.L);
		assertTrue(visible(popup, "window"));
		key(Input.Keys.L);
		assertFalse(visible(popup, "window") || visible(popup, "consoleCheckBox") || visible(popup, "fileCheckBox"));
	}

	@Test
	public void j41ThePKeyWritesTheScreenAsAPngUnderTheExternalFolder() throws Exception {
		// The screenshot folder sits inside a root folder under external storage; both are removed
		// at the end only if this test made them.
		File folder = onGl(() -> Gdx.files.external("/Invaders From Dimension X/Screenshots/").file());
		File root = folder.getParentFile();
		boolean rootExisted = root.exists();
		boolean folderExisted = folder.exists();
		// File names already present are kept so only the files these two presses add are counted.
		List<String> earlier = folderExisted ? Arrays.asList(folder.list()) : new ArrayList<>();
		List<File> written = new ArrayList<>();
		try {
			key(Input.Keys.P);
			// The pause between presses is there so the two presses yield two separate files,
			// which the count of 2 below requires.
			Thread.sleep(20);
			key(Input.Keys.P);
			for (File f : folder.listFiles()) {
				if (!earlier.contains(f.getName())) {
					written.add(f);
				}
			}
			assertEquals(2, written.size());
			// Each shot must match the back buffer size, not the logical window size.
			int width = onGl(() -> Gdx.graphics.getBackBufferWidth());
			int height = onGl(() -> Gdx.graphics.getBackBufferHeight());
			for (File shot : written) {
				assertTrue(shot.getName(), shot.getName().matches("\\d{13}\\.png"));
				int[] read = onGl(() -> {
					Pixmap p = new Pixmap(Gdx.files.absolute(shot.getPath()));
					// r holds width, height, the low byte of the centre pixel, and 1 if the corner
					// pixel differs from the centre. Pixmap pixels are RGBA8888, so & 0xff is
					// alpha, and 0xff means opaque.
					int[] r = {p.getWidth(), p.getHeight(), p.getPixel(p.getWidth() / 2, p.getHeight() / 2) & 0xff,
							p.getPixel(0, 0) == p.getPixel(p.getWidth() / 2, p.getHeight() / 2) ? 0 : 1};
					p.dispose();
					return r;
				});
				assertEquals(width, read[0]);
				assertEquals(height, read[1]);
				assertEquals(0xff, read[2]);
				assertEquals("the board is drawn, not a blank frame", 1, read[3]);
			}
		} finally {
			for (File f : written) {
				f.delete();
			}
			if (!folderExisted) {
				folder.delete();
			}
			if (!rootExisted) {
				root.delete();
			}
		}
	}

	@Test
	public void j39ExitToMenuAsksFirstThenYesLeavesForAFreshMenu() throws Exception {
		// Typed as Object because only its fields are read.
		Object sidebar = game.getSidebarButtons();
		ExitDialog dialog = game.getExitDialog();
		assertFalse(visible(dialog, "background"));

		// The sidebar's exit button shows the dialog without leaving; No hides all three dialog
		// actors and keeps the board.
		tap(field(sidebar, "exitButton"));
		assertTrue(visible(dialog, "background"));
		assertTrue(visible(dialog, "yesButton"));
		tap(field(dialog, "noButton"));
		assertFalse(visible(dialog, "background"));
		assertFalse(visible(dialog, "yesButton"));
		assertFalse(visible(dialog, "noButton"));
		assertTrue(GameHarness.screen() instanceof GameScreen);
		// The result window of a finished battle, once dismissed, asks the same question.
		onGl(() -> game.getBattleResultPopup().show(VictoryType.MINOR_VICTORY));
		tap(field(game.getBattleResultPopup(), "window"));
		assertFalse(visible(game.getBattleResultPopup(), "window"));
		assertTrue(visible(dialog, "yesButton"));
		tap(field(dialog, "noButton"));
		assertFalse(visible(dialog, "background"));

		// The board's music, watched for the stop that Yes asks for.
		Music music = field(game.getHud(), "music");
		List<String> calls = new ArrayList<>();
		// Wraps the real Music in a proxy that records each method name and then forwards the
		// call. It is installed only now, so calls holds just what happens from this point.
		setField(game.getHud(), "music", Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class},
				(proxy, method, args) -> {
					calls.add(method.getName());
					return method.invoke(music, args);
				}));
		tap(field(sidebar, "exitButton"));
		assertTrue(visible(dialog, "noButton"));
		// Opening the dialog must not touch the music; only Yes may.
		assertTrue(calls.isEmpty());
		tap(field(dialog, "yesButton"));
		// Exactly one call, stop, so Yes stops the music once and does nothing else to it.
		assertEquals(List.of("stop"), calls);
		assertTrue(GameHarness.screen() instanceof MainMenuScreen);
		MainMenuScreen menu = (MainMenuScreen) GameHarness.screen();
		// Yes builds a new menu rather than returning to firstMenu, and hands input to the new
		// menu's stage.
		assertNotSame(firstMenu, menu);
		assertTrue(onGl(() -> Gdx.input.getInputProcessor() == field(menu, "stage")));
		waitUntil(() -> (Boolean) field(menu, "assetsLoaded"), 60);
		for (String button : new String[] {"newGameButton", "continueButton", "instructionsButton", "creditsButton", "exitButton"}) {
			Actor actor = field(menu, button);
			assertTrue(button, onGl(() -> actor.isVisible()));
		}
		// The shared Game reads turn 1 after leaving the board.
		assertEquals(1, (int) onGl(() -> game.getGameTurn()));
	}
}
