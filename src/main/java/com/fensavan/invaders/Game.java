/*
 * Holds the state of one play session and builds and wires the objects that run it. The
 * constructor makes the sprite batch, a first camera and the logger. loadGame then calls
 * initLayers, createLayers and setupStage in that order and places the vortex for the second
 * scenario, restoring saved state when loading. The components each receive this Game and reach
 * one another through its getters, so a component getter returns null until createLayers has built
 * that component. endTurn either counts up the turn, saves and starts the marines' turn, or, once
 * every card is flipped, shows the scenario's result or moves the campaign to its second map.
 */
package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.fensavan.invaders.effects.CardFlip;
import com.fensavan.invaders.effects.Depolarizer;
import com.fensavan.invaders.effects.LaserBeam;
import com.fensavan.invaders.effects.PhaseNullifier;
import com.fensavan.invaders.effects.RedRadar;
import com.fensavan.invaders.effects.Vortex;
import com.fensavan.invaders.combat.BumpGunCombat;
import com.fensavan.invaders.alien.AlienManager;
import com.fensavan.invaders.entities.HexLayer;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingMode;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.ai.AiTriggers;
import com.fensavan.invaders.ai.LogisticsVictory;
import com.fensavan.invaders.ai.ScenarioReset;
import com.fensavan.invaders.ai.SurvivalVictory;
import com.fensavan.invaders.ai.VictoryType;
import com.fensavan.invaders.ui.BattleResultPopup;
import com.fensavan.invaders.ui.CardGrid;
import com.fensavan.invaders.ui.FontProvider;
import com.fensavan.invaders.ui.Hud;
import com.fensavan.invaders.ui.MapUI;
import com.fensavan.invaders.ui.MarineTurnBanner;
import com.fensavan.invaders.ui.ObjectiveCards;
import com.fensavan.invaders.ui.ScreenshotTaker;
import com.fensavan.invaders.ui.SidebarButtons;
import com.fensavan.invaders.ui.TeleportController;

public class Game {

	/**
	 * IMPORTANT STATE
	 */
	com.fensavan.invaders.units.GameUnit selectedUnit;
	/**
	 * Set to (0, -112) by initLayers and handed out as is by getViewportOffset. It stays null
	 * until initLayers runs.
	 */
	private com.badlogic.gdx.math.Vector2 viewportOffset;
	private int homeWorldNumber;
	InputMultiplexer inputMultiplexer;
	public float zoom;
	InvadersGame invadersGame;
	/**
	 * Derived from the zoom and the screen height in initLayers; see the worked numbers there.
	 */
	private float cameraTop;
	/**
	 * Built by initCamera and then replaced by initLayers. Since loadGame calls initLayers after
	 * the constructor, the game runs with the second camera.
	 */
	private OrthographicCamera camera;
	private PathFinder pathFinder;
	private InputHandler inputHandler;
	/**
	 * Written only through setAlienTurn. loadGame clears it for a new game, and endTurn clears it
	 * on both paths that start a marine turn.
	 */
	private boolean alienTurn;
	private com.fensavan.invaders.units.UnitsLayer unitsLayer;
	private Depolarizer depolarizer;
	private boolean objectivesShown;
	private com.fensavan.invaders.effects.CombatEffects combatEffects;
	private LaserBeam laserBeam;
	private com.fensavan.invaders.effects.DiceRoller diceRoller;
	private TeleportController teleportController;
	private BattleResultPopup battleResultPopup;
	private GameMode scenario;
	private boolean reconSuccess;
	private boolean mapScreenShown;
	private boolean loaded;
	private boolean followUpMove;
	private String level;
	private boolean choosingTeleportLanding;
	private boolean touchScreen;
	private com.fensavan.invaders.combat.MarineCombat marineCombat;
	private boolean depolarizerActive;
	private boolean endingTurn;
	private com.fensavan.invaders.ui.ExitDialog exitDialog;
	private boolean reconMenuOpen, oneScoutExtracted, severalScoutsExtracted;
	private PhaseNullifier phaseNullifier;
	private com.fensavan.invaders.combat.BumpGunCombat bumpGunCombat;
	private ObjectiveCards objectiveCards;
	private boolean nullifierActive;
	/**
	 * Starts at 1. Each ordinary endTurn adds 1 before saving, the first campaign end sets it to
	 * 0, and setGameTurn overwrites it.
	 */
	private int gameTurn = 1;
	private Vortex vortex;
	/**
	 * Hex-step radius used by the phase nullifier rule in loadGame and endTurn. It is 0 until
	 * setEffectRadius is called.
	 */
	private int effectRadius;
	private boolean loadingDone;
	private TurnTimer turnTimer;
	private RedRadar redRadar;
	private MarineTurnBanner marineTurnBanner;
	private LoggingSettings logger;
	private com.fensavan.invaders.ui.MapUI mapUi;
	private GameSaver gameSaver;
	private SidebarButtons sidebarButtons;
	private boolean choosingMoveDestination;
	private boolean choosingTarget;
	/**
	 * Starts true, so unit selection is the mode in force before any action. endTurn sets it true
	 * again on both paths that begin a marine turn.
	 */
	private boolean selectingUnit = true;
	private String debugText = "";
	private String loggingTag = "StateEngine::";
	private boolean choosingJumpDestination;
	private CardFlip cardFlip;
	private boolean reinforcementPending;
	private CardGrid cardGrid;
	private boolean monolithLanded;
	private LogisticsVictory logisticsVictory;
	private SurvivalVictory survivalVictory;
	private ScenarioReset scenarioReset;
	/**
	 * Set by endTurn at the first campaign end or by setCampaignSecondScenario. loadGame and
	 * endTurn read it to decide whether the vortex goes on tile "4,7" and which victory check
	 * runs.
	 */
	private boolean campaignSecondScenario;
	private boolean reinforcementsActive;
	private AiTriggers aiTriggers;
	private boolean resupplying;
	private boolean refreshPending;
	private String version = "1.0.10";
	private ScreenshotTaker screenshotTaker;
	private FontProvider fontProvider;
	private boolean followUpFire;
	private SpriteBatch batch;
	private com.fensavan.invaders.ui.Hud hud;
	private boolean loadingScreenActive;
	/**
	 * Copy of the camera position taken at the end of initLayers. Nothing in this class moves it
	 * afterwards.
	 */
	private Vector3 viewport;
	/**
	 * Start position of the camera, recorded by initLayers. getCenteredOffset measures camera
	 * movement from here.
	 */
	private com.badlogic.gdx.math.Vector2 cameraStart;
	private HexLayer hexLayer;
	private boolean homeWorldDiscovered;
	private AlienManager alienManager;
	private boolean shootAndScoot;
	private boolean spawnLocked;
	private boolean popupShown;
	private boolean overlayShown;
	/**
	 * These three are built with the Game itself, unlike the components made in createLayers, so
	 * their getters never return null. Being inner classes, each writes this Game's fields or its
	 * own.
	 */
	private Popup popup = new Popup();
	private TouchPanel mapScreen = new TouchPanel();
	private TouchPanel bottomMenu = new TouchPanel();
	// Written by the action, combat, effect, HUD and input code and by InvadersGame; nothing
	// reads them.
	private boolean idle, actionComplete, choosingAction, moving, selecting;
	private boolean abilityActive, actionChosen, canChooseMotion, moveEnabled, placing;
	private boolean cardOpen, attacking, targeting, firing;
	private boolean awaitingRoll, fireArmed, cardActive, jumping, warpActive, optionsOpen;
	private boolean battleResultShown, alienCardsShown;
	private boolean turnActive, hexLayerEnabled, pathingEnabled;
	private boolean targetingEnabled, pathFinderEnabled, inProgress, freshStart;



	public Game(InvadersGame invadersGame) {

		this.invadersGame = invadersGame;

		// Initialize batch and camera
		batch = new SpriteBatch();

		// initCamera needs Gdx.graphics and Gdx.app, so the Game must be constructed after the
		// libGDX application has started.
		initCamera();

		LoggingMode loggingMode;

		// The string comes from the "logging_level" preferences under the key "logLevel". Each of
		// the three known names maps to the LoggingMode of the same name.
		switch (readLoggingLevel()) {
		case "NO_LOGGING":
			loggingMode = LoggingMode.NO_LOGGING;
			break;
		case "LOG_TO_FILE":
			loggingMode = LoggingMode.LOG_TO_FILE;
			break;
		case "LOG_TO_CONSOLE":
			loggingMode = LoggingMode.LOG_TO_CONSOLE;
			break;
		// A stored value that matches no case is rewritten as NO_LOGGING. This means the next
		// launch reads one of the known names.
		default:
			loggingMode = LoggingMode.NO_LOGGING;
			resetLoggingLevel();
			break;

		}

		// The logger must exist before loadGame runs, because initLayers and createLayers both log
		// through it.
		logger = new LoggingSettings(LoggingMode.LOG_TO_CONSOLE);

	}

	/**
	 * hud and inputHandler are dereferenced here, so this must run after createLayers. loadGame
	 * keeps that order on both of its paths.
	 */
	private void setupStage() {

		inputMultiplexer = new InputMultiplexer();
		// InputMultiplexer offers each event to its processors in the order added and stops at the
		// first that handles it. The HUD stage therefore sees touches before the gesture detector,
		// and both come before InputHandler's own touch and key methods. A button press thus never
		// reaches the board.
		inputMultiplexer.addProcessor(hud.getStage());
		inputMultiplexer.addProcessor(inputHandler.gestureDetector);
		inputMultiplexer.addProcessor(inputHandler);

		// Replaces whatever input processor was installed before. Each call builds a fresh
		// multiplexer rather than adding to the old one.
		Gdx.input.setInputProcessor(inputMultiplexer);



	}

	public PhaseNullifier getPhaseNullifier() {
		return phaseNullifier;
	}

	private String readLoggingLevel() {

		return Gdx.app.getPreferences("logging_level").getString("logLevel");

	}

	private void resetLoggingLevel() {

		// Instance to the Preference object
		Preferences prefs = Gdx.app.getPreferences("logging_level");
		// The value is written as a name that the constructor's switch recognises.
		prefs.putString("logLevel", "NO_LOGGING");
		// flush writes the preference to storage. Without it the reset value would be held only in
		// memory.
		prefs.flush();
	}

	public void setCampaignSecondScenario(boolean campaignSecondScenario) {
		this.campaignSecondScenario = campaignSecondScenario;
	}

	public Depolarizer getDepolarizer() {
		return depolarizer;
	}

	public CardGrid getCardGrid() {
		return cardGrid;
	}

	public boolean isLoadingScreenActive() {
		return loadingScreenActive;
	}

	public com.fensavan.invaders.combat.MarineCombat getMarineCombat() {
		return marineCombat;
	}

	public boolean isChoosingTarget() {
		return choosingTarget;
	}

	public com.fensavan.invaders.effects.DiceRoller getDiceRoller() {
		return diceRoller;
	}

	public boolean isChoosingJumpDestination() {
		return choosingJumpDestination;
	}

	public boolean isResupplying() {
		return resupplying;
	}

	public boolean isReconSuccess() {
		return reconSuccess;
	}

	public int getEffectRadius() {
		return effectRadius;
	}

	public LaserBeam getLaserBeam() {
		return laserBeam;
	}

	public boolean isAlienTurn() {
		return alienTurn;
	}

	public ObjectiveCards getObjectiveCards() {
		return objectiveCards;
	}

	public com.fensavan.invaders.effects.CombatEffects getCombatEffects() {
		return combatEffects;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public GameMode getScenario() {
		return scenario;
	}

	public Vortex getVortex() {
		return vortex;
	}

	public boolean isMapScreenShown() {
		return mapScreenShown;
	}

	public boolean isObjectivesShown() {
		return objectivesShown;
	}

	public com.fensavan.invaders.ui.ExitDialog getExitDialog() {
		return exitDialog;
	}

	public SidebarButtons getSidebarButtons() {
		return sidebarButtons;
	}

	public boolean isTouchScreen() {
		return touchScreen;
	}

	public boolean isReinforcementsActive() {
		return reinforcementsActive;
	}

	/**
	 * Builds a first camera for the constructor. On Android and iOS it also sets touchScreen. It
	 * rebuilds batch, which the constructor has just built.
	 */
	public void initCamera() {

		/**
		 * CAMERA
		 */

		batch = new SpriteBatch();

		// setToOrtho sizes the view to the screen in pixels with y pointing up. zoom then scales
		// how much world each pixel covers.
		camera = new OrthographicCamera();
		// Create the client projection using the screen size
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		/**
		 * Identify the platform and handle the camera accordingly
		 */

		switch (Gdx.app.getType()) {
		case Android:
			touchScreen = true;
			// The zoom makes the visible width 1536 world units on any device. For example, a
			// screen 768 pixels wide gets zoom 2, and one 3072 wide gets 0.5.
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case iOS:
			touchScreen = true;
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case Desktop:
			// A desktop window under 800 pixels high shows 20% more of the world, through zoom
			// 1.2. A window of 800 or more stays at 1.
			if (Gdx.graphics.getHeight() < 800) {
				camera.zoom = 1.2f;
			} else {
				camera.zoom = 1f;
			}

			break;
		default:
			camera.zoom = 1f;
			break;
		}

		// Center the camera on the screen
		camera.position.set((Gdx.graphics.getWidth() / 2) * camera.zoom, (Gdx.graphics.getHeight() / 2) * camera.zoom, 0f);

		// Position and zoom only reach the projection matrices when update is called, so anything
		// drawn before this line would use the old view.
		camera.update();

	}

	public void setGameTurn(int gameTurn) {
		this.gameTurn = gameTurn;
	}

	public void setScenario(GameMode scenario) {
		this.scenario = scenario;
	}

	public void setSelectedUnit(com.fensavan.invaders.units.GameUnit selectedUnit) {
		this.selectedUnit = selectedUnit;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void createLayers(boolean loading) {



		// Every component is built with this Game and may read earlier components through its
		// getters while constructing. The order of these lines is therefore the order in which
		// each becomes available.
		turnTimer = new TurnTimer(this);

		fontProvider = new FontProvider();

		laserBeam = new LaserBeam(this);

		diceRoller = new com.fensavan.invaders.effects.DiceRoller(this);

		// Each timing line logs the difference between System.currentTimeMillis readings taken
		// around one constructor.
		long mapStartTime = System.currentTimeMillis();

		mapUi = new MapUI(this);

		logger.log("Initialized MapLayer. Time elapsed in seconds: " + (System.currentTimeMillis() - mapStartTime));

		long hexLayerStartTime = System.currentTimeMillis();

		hexLayer = new HexLayer(this);

		logger.log("Initialized HexLayer. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - hexLayerStartTime));

		long inputHandlerStartTime = System.currentTimeMillis();

		inputHandler = new InputHandler(this);

		logger.log("Initialized UserInput. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - inputHandlerStartTime));

		long unitsLayerStartTime = System.currentTimeMillis();

		// The loading flag is passed on so that UnitsLayer can tell a restored game from a new
		// one.
		unitsLayer = new com.fensavan.invaders.units.UnitsLayer(this, loading);

		logger.log("Initialized unitsLayer. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - unitsLayerStartTime));

		long hudStartTime = System.currentTimeMillis();

		// hud is built after unitsLayer and before battleResultPopup, whose constructor takes the
		// HUD's stage.
		hud = new com.fensavan.invaders.ui.Hud(this);

		logger.log("Initialized hudUI. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - hudStartTime));

		long pathFinderStartTime = System.currentTimeMillis();

		pathFinder = new PathFinder(this);

		logger.log("Initialized AStarPathFinding. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - pathFinderStartTime));

		redRadar = new RedRadar(this);

		cardFlip = new CardFlip(this);

		phaseNullifier = new PhaseNullifier(this);

		depolarizer = new Depolarizer(this);

		sidebarButtons = new SidebarButtons(this);

		cardGrid = new CardGrid(this);

		alienManager = new AlienManager(this);

		objectiveCards = new ObjectiveCards(this);

		marineCombat = new com.fensavan.invaders.combat.MarineCombat(this);

		bumpGunCombat = new BumpGunCombat(this);

		diceRoller = new com.fensavan.invaders.effects.DiceRoller(this);

		combatEffects = new com.fensavan.invaders.effects.CombatEffects(this);

		vortex = new Vortex(this);

		exitDialog = new com.fensavan.invaders.ui.ExitDialog(this);

		gameSaver = new GameSaver(this);

		marineTurnBanner = new MarineTurnBanner(this);

		teleportController = new com.fensavan.invaders.ui.TeleportController(this);

		logisticsVictory = new LogisticsVictory(this);

		survivalVictory = new SurvivalVictory(this);

		scenarioReset = new ScenarioReset(this);

		aiTriggers = new AiTriggers(this);

		// getHud() must already return the HUD here. Moving this line above the Hud construction
		// would pass the stage of a null HUD and fail.
		battleResultPopup = new BattleResultPopup(this, this.getHud().getStage());

		screenshotTaker = new  ScreenshotTaker();

		// Runs last, once every component above exists.
		unitsLayer.activateReinforcements();

	}

	/**
	 * When loading, the scenario comes from the saved-game preferences. A value that matches no
	 * case leaves the current scenario unchanged. The setup order is fixed: camera, then layers,
	 * then input, then vortex, then the saved state.
	 */
	public void loadGame(boolean loading, GameMode scenario) {

		if (loading) {

			// The scenario name comes from the "InvadersSavedGame" preferences under the key
			// "gameScenario". Each case maps a stored name to the GameMode of the same name.
			String scenarioPref = Gdx.app.getPreferences("InvadersSavedGame").getString("gameScenario");
			switch (scenarioPref) {
			case "SCENARIO_1":
				setScenario(GameMode.SCENARIO_1);
				break;
			case "SCENARIO_2":
				setScenario(GameMode.SCENARIO_2);
				break;
			// CAMPAIGN has no break and falls into the empty default. The result is the same as if
			// it stopped here.
			case "CAMPAIGN":
				setScenario(GameMode.CAMPAIGN);
			default:
				break;

			}
			// Same order as a new game: camera, then components, then input wiring. setupStage
			// needs the HUD and InputHandler that createLayers builds.
			initLayers();
			createLayers(loading);
			setupStage();

			// This test reads the scenario argument, not the value just set from preferences.
			if (scenario.equals(GameMode.SCENARIO_2)) {
				// Tiles are keyed by "row,col" strings. The vortex is placed before
				// gameSaver.load, so load runs after it is positioned and started.
				vortex.setHex(getHexLayer().getTiles().get("4,7"));
				vortex.start();
			} else if (campaignSecondScenario) {

				vortex
						.setHex(getHexLayer().getTiles().get("4,7"));
				vortex.start();

			}

			// gameSaver.load runs after createLayers, so every component it may restore into
			// already exists.
			gameSaver.load();

			// With nullifierActive on, marines within getEffectRadius() hex steps of the phase nullifier's
			// hex are marked as moved. endTurn repeats the same rule.
			for (com.fensavan.invaders.units.GameUnit marine : unitsLayer.getMarines().values()) {

				// A marine's hex position is the key into the tile map. The tile found is the one
				// passed to the distance check.
				com.fensavan.invaders.entities.HexTile dest = getHexLayer().getTiles()
						.get(marine.getHexPosition());

				// With radius 2, a marine two hex steps from the nullifier is marked as moved,
				// while one three steps away is not.
				if (isNullifierActive()) {
					if (HexUtils.hexDistance(getPhaseNullifier().getHex(), dest) <= getEffectRadius()) {
						marine.setMoved(true);
					}
				}

			}



		} else {

			// A new game takes the scenario from the argument and clears alienTurn once setup is
			// done.
			setScenario(scenario);
			// Unlike loading, the scenario is set from the argument before the components are
			// built. The components can then read it through getScenario while constructing.
			initLayers();
			createLayers(loading);
			setupStage();
			if (scenario.equals(GameMode.SCENARIO_2)) {
				vortex.setHex(getHexLayer().getTiles().get("4,7"));
				vortex.start();
			} else if (campaignSecondScenario) {

				vortex
						.setHex(getHexLayer().getTiles().get("4,7"));
				vortex.start();

			}



			// Leaves the game on the marines' side once setup is done.
			setAlienTurn(false);

		}

	}

	public BumpGunCombat getBumpGunCombat() {
		return bumpGunCombat;
	}

	public TeleportController getTeleportController() {
		return teleportController;
	}

	public LogisticsVictory getLogisticsVictory() {
		return logisticsVictory;
	}

	public SurvivalVictory getSurvivalVictory() {
		return survivalVictory;
	}

	public AiTriggers getAiTriggers() {
		return aiTriggers;
	}

	public BattleResultPopup getBattleResultPopup() {
		return battleResultPopup;
	}

	public int getHomeWorldNumber() {
		return homeWorldNumber;
	}

	public boolean isReconMenuOpen() {
		return reconMenuOpen;
	}

	public boolean isOneScoutExtracted() {
		return oneScoutExtracted;
	}

	public boolean isSeveralScoutsExtracted() {
		return severalScoutsExtracted;
	}

	public boolean isCampaignSecondScenario() {
		return campaignSecondScenario;
	}

	public boolean isHomeWorldDiscovered() {
		return homeWorldDiscovered;
	}

	public boolean isLoadingDone() {
		return loadingDone;
	}

	public boolean isReinforcementPending() {
		return reinforcementPending;
	}

	public ScreenshotTaker getScreenshotTaker() {
		return screenshotTaker;
	}

	public FontProvider getFontProvider() {
		return fontProvider;
	}

	public TurnTimer getTurnTimer() {
		return turnTimer;
	}

	public String getVersion() {
		return version;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Replaces the camera made by initCamera. Here Desktop always uses zoom 1 whatever the height,
	 * and touchScreen is left as it was.
	 */
	public void initLayers() {

		/**
		 * CAMERA
		 */

		batch = new SpriteBatch();

		camera = new OrthographicCamera();
		// Create the client projection using the screen size
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// The offset is (0, -112) and does not depend on zoom or platform.
		viewportOffset = new com.badlogic.gdx.math.Vector2(0, -112);

		logger.log("We are running on: " + Gdx.app.getType());

		logger.log("Screen Size: " + Gdx.graphics.getWidth() + "," + Gdx.graphics.getHeight());

		/**
		 * Identify the platform and handle the camera accordingly
		 */

		switch (Gdx.app.getType()) {
		case Android:
			// Same rule as initCamera: a screen 768 pixels wide gives zoom 2. Unlike initCamera,
			// touchScreen is not written here.
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case iOS:
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case Desktop:
			// Desktop zoom is 1 here even for a window under 800 pixels high, where initCamera
			// would have used 1.2.
			camera.zoom = 1f;
			logger.log("Camera Zoom: " + camera.zoom);
			break;
		default:
			camera.zoom = 1f;
			break;
		}

		// With zoom 1 and a screen 720 pixels high, the result is 56 + 14 × 112 − 720 = 56 + 1568
		// − 720 = 904. With zoom 2, the same height gives 28 + 784 − 720 = 92.
		cameraTop = 56f / camera.zoom + 14f * (112f / camera.zoom) - Gdx.graphics.getHeight();

		// Place the camera offset from the screen center
		camera.position.set((Gdx.graphics.getWidth() / 2 + 96f / camera.zoom) * camera.zoom,
				(Gdx.graphics.getHeight() / 2 + 56f / camera.zoom) * camera.zoom, 0f);

		// Applies the offset position just set. The copies taken below then match what is drawn.
		camera.update();

		// viewport and cameraStart are built as new vectors holding the numbers. They do not share
		// the camera's position object, so later camera moves leave them at the start values.
		viewport = new Vector3(camera.position.x, camera.position.y, 0f);
		cameraStart = new com.badlogic.gdx.math.Vector2(camera.position.x, camera.position.y);

	}

	public void setEffectRadius(int effectRadius) {
		this.effectRadius = effectRadius;
	}

	/**
	 * Ends the current turn by one of two paths. If the card grid reports every card flipped, it
	 * settles the scenario or moves the campaign on. Otherwise it counts up the turn, saves, and
	 * starts a new marine turn. After either path, marines near an active phase nullifier are
	 * marked as moved. Each test below calls getScenario() and compares the result, so the
	 * scenario must be set first, which loadGame does.
	 */
	public void endTurn() {
		if (getCardGrid().allCardsFlipped()) {


			// Scenario 1 is judged by the logistics victory check and scenario 2 by the survival
			// check. The popup shows whichever VictoryType the check returns.
			if (getScenario().equals(GameMode.SCENARIO_1)) {
				final VictoryType victory = getLogisticsVictory().checkVictoryLevel();
				battleResultPopup.show(victory);
			}

			if (getScenario().equals(GameMode.SCENARIO_2)) {
				final VictoryType victory = getSurvivalVictory().checkVictoryLevel();
				battleResultPopup.show(victory);
			}


			if (getScenario().equals(GameMode.CAMPAIGN)) {
				// The first campaign end rebuilds the map and hex layer before the vortex is
				// placed. The vortex tile then comes from the new layer. The turn count restarts
				// at 0.
				if (!campaignSecondScenario) {
					// Setting the flag first sends the next all-cards-flipped end of a campaign to
					// the else branch below. That branch shows the survival result instead of
					// rebuilding again.
					campaignSecondScenario = true;
					mapUi = new MapUI(this);
					hexLayer = new HexLayer(this);
					vortex.setHex(getHexLayer().getTiles().get("4,7"));
					vortex.start();
					scenarioReset.resetScenario();
					hud.refresh();
					// A fresh CardGrid replaces the one whose cards were all flipped. Without it
					// the next endTurn would find every card flipped again straight away.
					cardGrid = new CardGrid(this);
					gameTurn = 0;
					setAlienTurn(false);
					unitsLayer.activateReinforcements();
					setSelectingUnit(true);

				} else {

					// The campaign's second map ends with the same survival check as scenario 2.
					final VictoryType victory = getSurvivalVictory().checkVictoryLevel();
					battleResultPopup.show(victory);
				}
			}



		} else {
			// The turn is counted before gameSaver.save, so a loaded game resumes with the new
			// turn number.
			gameTurn++;
			logger.log("increaseGameTurn: " + gameTurn);

			gameSaver.save();
			setAlienTurn(false);
			unitsLayer.resetMarines();
			unitsLayer.activateReinforcements();
			// Turn-ending state is cleared and the Next button is enabled again for the new marine
			// turn.
			endingTurn = false;
			sidebarButtons.setNextEnabled(true);
			marineTurnBanner.animate();
			setSelectingUnit(true);
		}



		// This runs after both branches and, on the ordinary path, after unitsLayer.resetMarines.
		// Marines in range therefore start the turn marked as moved. With radius 1, a marine on a
		// hex next to the nullifier is caught.
		for (com.fensavan.invaders.units.GameUnit marine : unitsLayer.getMarines().values()) {

			com.fensavan.invaders.entities.HexTile dest = getHexLayer().getTiles()
					.get(marine.getHexPosition());

			if (isNullifierActive()) {
				if (HexUtils.hexDistance(getPhaseNullifier().getHex(), dest) <= getEffectRadius()) {
					marine.setMoved(true);
				}
			}

		}

	}

	public void setHomeWorldNumber(int homeWorldNumber) {
		this.homeWorldNumber = homeWorldNumber;
	}

	public void setSelectingUnit(boolean selectingUnit) {
		this.selectingUnit = selectingUnit;
	}

	public MapUI getMapUi() {
		return mapUi;
	}

	public void setRefreshPending(boolean refreshPending) {
		this.refreshPending = refreshPending;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public void setNullifierActive(boolean nullifierActive) {
		this.nullifierActive = nullifierActive;
	}

	public com.badlogic.gdx.math.Vector2 getCameraStart() {
		return cameraStart;
	}

	public void setMonolithLanded(boolean monolithLanded) {
		this.monolithLanded = monolithLanded;
	}

	public Vector3 getViewport() {
		return viewport;
	}

	public void setDepolarizerActive(boolean depolarizerActive) {
		this.depolarizerActive = depolarizerActive;
	}

	public com.badlogic.gdx.math.Vector2 getViewportOffset() {
		return viewportOffset;
	}

	public void setLoadingScreenActive(boolean loadingScreenActive) {
		this.loadingScreenActive = loadingScreenActive;
	}

	public float getCameraTop() {
		return cameraTop;
	}

	public HexLayer getHexLayer() {
		return hexLayer;
	}

	public com.fensavan.invaders.units.UnitsLayer getUnitsLayer() {
		return unitsLayer;
	}

	public Hud getHud() {
		return hud;
	}

	public InputHandler getInputHandler() {
		return inputHandler;
	}

	public void setAlienTurn(boolean alienTurn) {
		this.alienTurn = alienTurn;
	}

	public PathFinder getPathFinder() {
		return pathFinder;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public int getGameTurn() {
		return gameTurn;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public InvadersGame getInvadersGame() {
		return invadersGame;
	}

	public void setMapScreenShown(boolean mapScreenShown) {
		this.mapScreenShown = mapScreenShown;
	}

	public boolean isChoosingMoveDestination() {
		return choosingMoveDestination;
	}

	public boolean isSelectingUnit() {
		return selectingUnit;
	}

	public com.fensavan.invaders.units.GameUnit getSelectedUnit() {
		return selectedUnit;
	}

	public LoggingSettings getLogger() {
		return logger;
	}

	/**
	 * Returns a new vector each call: the camera position minus cameraStart. For example, a camera
	 * at (900, 500) that started at (736, 416) gives (164, 84). The result is (0, 0) when the
	 * camera has not moved.
	 */
	public com.badlogic.gdx.math.Vector2 getCenteredOffset() {

		return new com.badlogic.gdx.math.Vector2(getCamera().position.x - getCameraStart().x,
				getCamera().position.y - getCameraStart().y);

	}

	public void setOneScoutExtracted(boolean oneScoutExtracted) {
		this.oneScoutExtracted = oneScoutExtracted;
	}

	public void setSeveralScoutsExtracted(boolean severalScoutsExtracted) {
		this.severalScoutsExtracted = severalScoutsExtracted;
	}

	public boolean isNullifierActive() {
		return nullifierActive;
	}

	public void setHomeWorldDiscovered(boolean homeWorldDiscovered) {
		this.homeWorldDiscovered = homeWorldDiscovered;
	}

	public boolean isMonolithLanded() {
		return monolithLanded;
	}

	public void setLoadingDone(boolean loadingDone) {
		this.loadingDone = loadingDone;
	}

	public boolean isDepolarizerActive() {
		return depolarizerActive;
	}

	public void setReinforcementPending(boolean reinforcementPending) {
		this.reinforcementPending = reinforcementPending;
	}

	public CardFlip getCardFlip() {
		return cardFlip;
	}

	public void setReconSuccess(boolean reconSuccess) {
		this.reconSuccess = reconSuccess;
	}

	/**
	 * Shoot and Scoot: set when the action is chosen. Its unit fires at -1, moves with half its MP
	 * and jumps at -1. setShootAndScoot(false) clears it when the unit's action ends and at the
	 * turn's end.
	 */
	public void setShootAndScoot(boolean shootAndScoot) {
		this.shootAndScoot = shootAndScoot;
	}

	public boolean isShootAndScoot() {
		return shootAndScoot;
	}

	/**
	 * Shoot and Scoot leaves its unit a move (followUpMove) and a fire (followUpFire) to use, in
	 * either order: the end of a move clears the one, the end of a combat the other. The turn's end
	 * (Finish Turn) drops a move or fire left unused.
	 */
	public void setFollowUpMove(boolean followUpMove) {
		this.followUpMove = followUpMove;
	}

	public boolean hasFollowUpMove() {
		return followUpMove;
	}

	public void setFollowUpFire(boolean followUpFire) {
		this.followUpFire = followUpFire;
	}

	public boolean hasFollowUpFire() {
		return followUpFire;
	}

	public boolean isSpawnLocked() {
		return spawnLocked;
	}

	public boolean isPopupShown() {
		return popupShown;
	}

	public Popup getPopup() {
		return popup;
	}

	public TouchPanel getMapScreen() {
		return mapScreen;
	}

	public TouchPanel getBottomMenu() {
		return bottomMenu;
	}

	/**
	 * A teleport landing to choose (a roll of 4 to 6, TeleportController): a touch on one of the
	 * highlighted landing hexes places the unit there (InputHandler).
	 */
	public boolean isChoosingTeleportLanding() {
		return choosingTeleportLanding;
	}

	public void setChoosingTeleportLanding(boolean choosingTeleportLanding) {
		this.choosingTeleportLanding = choosingTeleportLanding;
	}

	public boolean isOverlayShown() {
		return overlayShown;
	}

	public void setOverlayShown(boolean overlayShown) {
		this.overlayShown = overlayShown;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	/**
	 * The move action is in progress from the Move button until the walk ends: the move-destination
	 * mode that a touch on a reachable hex acts on.
	 */
	public void setChoosingMoveDestination(boolean choosingMoveDestination) {
		this.choosingMoveDestination = choosingMoveDestination;
	}

	public void setChoosingAction(boolean choosingAction) {
		this.choosingAction = choosingAction;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public void setAbilityActive(boolean abilityActive) {
		this.abilityActive = abilityActive;
	}

	public void setActionChosen(boolean actionChosen) {
		this.actionChosen = actionChosen;
	}

	public void setMoveEnabled(boolean moveEnabled) {
		this.moveEnabled = moveEnabled;
	}

	public void setPlacing(boolean placing) {
		this.placing = placing;
	}

	public void setCardOpen(boolean cardOpen) {
		this.cardOpen = cardOpen;
	}

	public void setAttacking(boolean attacking) {
		this.attacking = attacking;
	}

	public void setTargeting(boolean targeting) {
		this.targeting = targeting;
	}

	public void setFiring(boolean firing) {
		this.firing = firing;
	}

	/**
	 * Fire-target mode, as after a Shoot and Scoot move that leaves the unit its fire.
	 */
	public void setChoosingTarget(boolean choosingTarget) {
		this.choosingTarget = choosingTarget;
	}

	/**
	 * Resupply mode: a touch on an out-of-ammo marine in range refills it (InputHandler).
	 */
	public void setResupplying(boolean resupplying) {
		this.resupplying = resupplying;
	}

	/**
	 * The recon sub-menu (isReconMenuOpen): a Kay'otz search closes it as it starts its roll.
	 */
	public void setReconMenuOpen(boolean reconMenuOpen) {
		this.reconMenuOpen = reconMenuOpen;
	}

	/**
	 * Jump-destination mode: a touch on a highlighted hex starts the jump (InputHandler).
	 */
	public void setChoosingJumpDestination(boolean choosingJumpDestination) {
		this.choosingJumpDestination = choosingJumpDestination;
	}

	public void setAwaitingRoll(boolean awaitingRoll) {
		this.awaitingRoll = awaitingRoll;
	}

	public void setFireArmed(boolean fireArmed) {
		this.fireArmed = fireArmed;
	}

	public void setCardActive(boolean cardActive) {
		this.cardActive = cardActive;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	public void setWarpActive(boolean warpActive) {
		this.warpActive = warpActive;
	}

	public void setOptionsOpen(boolean optionsOpen) {
		this.optionsOpen = optionsOpen;
	}

	/**
	 * A granted reinforcement request (isReinforcementsActive): the unit picked next comes from the reserve.
	 */
	public void setReinforcementsActive(boolean reinforcementsActive) {
		this.reinforcementsActive = reinforcementsActive;
	}

	public void setBattleResultShown(boolean battleResultShown) {
		this.battleResultShown = battleResultShown;
	}

	public void setAlienCardsShown(boolean alienCardsShown) {
		this.alienCardsShown = alienCardsShown;
	}

	/**
	 * The objectives panel is the menu that isObjectivesShown reports: while it is shown, a click on one
	 * of its cards scrolls it out (ObjectiveCards); a touch on the board clears it (InputHandler).
	 */
	public void setObjectivesShown(boolean objectivesShown) {
		this.objectivesShown = objectivesShown;
	}

	/** Hiding the HUD closes its action column, as the action buttons close it. */
	public void setHudVisible(boolean hudVisible) {
		// Only hiding has an effect. Passing true leaves the HUD as it is.
		if (!hudVisible) {
			hud.clearSelection();
		}
	}

	public void setHexLayerEnabled(boolean hexLayerEnabled) {
		this.hexLayerEnabled = hexLayerEnabled;
	}

	public void setPathingEnabled(boolean pathingEnabled) {
		this.pathingEnabled = pathingEnabled;
	}

	public void setTargetingEnabled(boolean targetingEnabled) {
		this.targetingEnabled = targetingEnabled;
	}

	public void setPathFinderEnabled(boolean pathFinderEnabled) {
		this.pathFinderEnabled = pathFinderEnabled;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public void setFreshStart(boolean freshStart) {
		this.freshStart = freshStart;
	}

	/**
	 * The popup a touch removes while isPopupShown is true.
	 */
	public class Popup {

		public void dismiss() {
			// Writes the enclosing Game's popupShown, so isPopupShown reports false afterwards.
			popupShown = false;
		}
	}

	/**
	 * A touch-screen panel (the map screen, the bottom menu) that a touch outside it closes.
	 */
	public class TouchPanel {

		/**
		 * Both flags start false and are written only through their setters in this class.
		 */
		private boolean active;
		private boolean hidden;

		public void setActive(boolean active) {
			this.active = active;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
	}
}
