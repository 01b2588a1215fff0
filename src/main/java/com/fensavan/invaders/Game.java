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

/**
 * Central game state: it owns the camera, the input chain and every layer and UI component, and
 * each component is given this instance in its constructor. Most members are plain getters and
 * setters; setup and turn flow live in initCamera, initLayers, createLayers, setupStage, loadGame
 * and endTurn.
 */
public class Game {

	/**
	 * IMPORTANT STATE
	 */
	com.fensavan.invaders.units.GameUnit selectedUnit;
	private com.badlogic.gdx.math.Vector2 gravity;
	private int playerCount;
	InputMultiplexer uiStage;
	public float zoom;
	InvadersGame game;
	private float cameraTop;
	private OrthographicCamera camera;
	private PathFinder pathFinder;
	private InputHandler inputHandler;
	private boolean restarting;
	private com.fensavan.invaders.units.UnitsLayer unitsLayer;
	private Depolarizer hudState;
	private boolean menuOpen;
	private com.fensavan.invaders.effects.CombatEffects scenarioTable;
	private LaserBeam rules;
	private com.fensavan.invaders.effects.DiceRoller mapLayer;
	private TeleportController teleportController;
	private BattleResultPopup battleResultPopup;
	private GameMode scenario;
	private boolean boardLocked;
	private boolean mapReady;
	private boolean loaded;
	private boolean unitsReady;
	private String savedGameName;
	private boolean gameReady;
	private boolean campaign;
	private com.fensavan.invaders.combat.MarineCombat cardDeck;
	private boolean cameraLocked;
	private boolean endingTurn;
	private com.fensavan.invaders.ui.ExitDialog exitDialog;
	private boolean victoryShown, defeatShown, pauseShown;
	private PhaseNullifier combatLayer;
	private com.fensavan.invaders.combat.BumpGunCombat cardSystem;
	private ObjectiveCards spawner;
	private boolean hexHighlight;
	private int gameTurn = 1;
	private Vortex spawnerState;
	private int difficulty;
	private boolean loadingDone;
	private TurnTimer turnTimer;
	private RedRadar moveLayer;
	private MarineTurnBanner marineTurnBanner;
	private LoggingSettings logger;
	private com.fensavan.invaders.ui.MapUI mapUi;
	private GameSaver gameSaver;
	private SidebarButtons sidebarButtons;
	private boolean runningState;
	private boolean cameraFrozen;
	private boolean versionShown = true;
	private String debugText = "";
	private String loggingTag = "StateEngine::";
	private boolean alertsEnabled;
	private CardFlip overlays;
	private boolean soundOn;
	private CardGrid cardGrid;
	private boolean paused;
	private LogisticsVictory logisticsVictory;
	private SurvivalVictory survivalVictory;
	private ScenarioReset scenarioReset;
	private boolean campaignActive;
	private boolean scenarioOver;
	private AiTriggers aiTriggers;
	private boolean inputBlocked;
	private boolean refreshPending;
	private String version = "1.0.10";
	private ScreenshotTaker screenshotTaker;
	private FontProvider fontProvider;
	private boolean pauseRequested;
	private SpriteBatch stage;
	private com.fensavan.invaders.ui.Hud hud;
	private boolean sceneReady;
	private Vector3 cameraBounds;
	private com.badlogic.gdx.math.Vector2 cameraOffset;
	private HexLayer hexLayer;
	private boolean tutorialOpen;
	private AlienManager engineComponent;
	private boolean shootAndScoot;
	private boolean spawnLocked;
	private boolean popupShown;
	private boolean overlayShown;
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
	private boolean hudVisible, turnActive, hexLayerEnabled, pathingEnabled;
	private boolean targetingEnabled, pathFinderEnabled, inProgress, freshStart;



	/**
	 * Runs initCamera first so a camera exists at once, before loadGame calls initLayers and
	 * replaces it. The logger is created here because initLayers and createLayers log through it,
	 * so it must exist before loadGame runs.
	 */
	public Game(InvadersGame InvadersGame) {

		this.game = InvadersGame;

		// Initialize stage and camera
		stage = new SpriteBatch();

		initCamera();

		LoggingMode loggingMode;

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
		// Any other stored value is overwritten with NO_LOGGING, so the next read matches a case.
		default:
			loggingMode = LoggingMode.NO_LOGGING;
			resetLoggingLevel();
			break;

		}

		logger = new LoggingSettings(LoggingMode.LOG_TO_CONSOLE);

	}

	/**
	 * Needs hud and inputHandler, so it must run after createLayers. InputMultiplexer offers each
	 * event to its processors in the order added and stops at the first that handles it. The HUD
	 * stage therefore gets first claim, then gestures, then the raw handler.
	 */
	private void setupStage() {

		uiStage = new InputMultiplexer();
		uiStage.addProcessor(hud.getStage());
		uiStage.addProcessor(inputHandler.gestureDetector);
		uiStage.addProcessor(inputHandler);

		Gdx.input.setInputProcessor(uiStage);



	}

	public PhaseNullifier getCombatLayer() {
		return combatLayer;
	}

	private String readLoggingLevel() {

		// Reads the same preferences file and key that resetLoggingLevel writes.
		return Gdx.app.getPreferences("logging_level").getString("logLevel");

	}

	private void resetLoggingLevel() {

		// Instance to the Preference object
		Preferences prefs = Gdx.app.getPreferences("logging_level");
		prefs.putString("logLevel", "NO_LOGGING");
		prefs.flush();
	}

	public void setCampaignActive(boolean campaignActive) {
		this.campaignActive = campaignActive;
	}

	public Depolarizer getHudState() {
		return hudState;
	}

	public CardGrid getAlerts() {
		return cardGrid;
	}

	public boolean isSceneReady() {
		return sceneReady;
	}

	public com.fensavan.invaders.combat.MarineCombat getCardDeck() {
		return cardDeck;
	}

	public boolean isCameraFrozen() {
		return cameraFrozen;
	}

	public com.fensavan.invaders.effects.DiceRoller getMapLayer() {
		return mapLayer;
	}

	public boolean isAlertsEnabled() {
		return alertsEnabled;
	}

	public boolean isInputBlocked() {
		return inputBlocked;
	}

	public boolean isBoardLocked() {
		return boardLocked;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public LaserBeam getRules() {
		return rules;
	}

	public boolean isRestarting() {
		return restarting;
	}

	public ObjectiveCards getSpawner() {
		return spawner;
	}

	public com.fensavan.invaders.effects.CombatEffects getScenarioTable() {
		return scenarioTable;
	}

	public boolean isPaused() {
		return pauseRequested;
	}

	public boolean isUnitsReady() {
		return unitsReady;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public GameMode getScenario() {
		return scenario;
	}

	public Vortex getSpawnerState() {
		return spawnerState;
	}

	public boolean isMapReady() {
		return mapReady;
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public com.fensavan.invaders.ui.ExitDialog getSavedGame() {
		return exitDialog;
	}

	public SidebarButtons getUnits() {
		return sidebarButtons;
	}

	public boolean isHoverEnabled() {
		return campaign;
	}

	public boolean isScenarioOver() {
		return scenarioOver;
	}

	/**
	 * Builds a first camera for the constructor. On Android and iOS it also sets campaign. It
	 * rebuilds stage, which the constructor has just built.
	 */
	public void initCamera() {

		/**
		 * CAMERA
		 */

		stage = new SpriteBatch();

		camera = new OrthographicCamera();
		// Create the client projection using the screen size
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		/**
		 * Identify the platform and handle the camera accordingly
		 */

		switch (Gdx.app.getType()) {
		case Android:
			campaign = true;
			// Scales the view so 1536 world units span the screen width. For example, a 768 px
			// wide screen gets zoom 2.
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case iOS:
			campaign = true;
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case Desktop:
			// Screens shorter than 800 px zoom out to 1.2 so more of the board fits.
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

		camera.update();

	}

	public void setTurnCounter(int gameTurn) {
		this.gameTurn = gameTurn;
	}

	public void setScenario(GameMode scenario) {
		this.scenario = scenario;
	}

	public void setSelectedUnit(com.fensavan.invaders.units.GameUnit selectedUnit) {
		this.selectedUnit = selectedUnit;
	}

	public void setSavedGameName(String savedGameName) {
		this.savedGameName = savedGameName;
	}

	/**
	 * Order matters. createLayers runs after initLayers, so camera and logger exist. hud is
	 * created before battleResultPopup, which takes its stage. unitsLayer must exist before
	 * activateReinforcements at the end.
	 */
	public void createLayers(boolean loading) {



		turnTimer = new TurnTimer(this);

		fontProvider = new FontProvider();

		rules = new LaserBeam(this);

		mapLayer = new com.fensavan.invaders.effects.DiceRoller(this);

		long mapStartTime = System.currentTimeMillis();

		mapUi = new MapUI(this);

		logger.log("Initialized MapLayer. Time elapsed in seconds: " + (System.currentTimeMillis() - mapStartTime));

		long hexGridStartTime = System.currentTimeMillis();

		hexLayer = new HexLayer(this);

		logger.log("Initialized HexLayer. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - hexGridStartTime));

		long userInputStartTime = System.currentTimeMillis();

		inputHandler = new InputHandler(this);

		logger.log("Initialized UserInput. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - userInputStartTime));

		long unitsLayerStartTime = System.currentTimeMillis();

		unitsLayer = new com.fensavan.invaders.units.UnitsLayer(this, loading);

		logger.log("Initialized unitsLayer. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - unitsLayerStartTime));

		long hudUIStartTime = System.currentTimeMillis();

		hud = new com.fensavan.invaders.ui.Hud(this);

		logger.log("Initialized hudUI. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - hudUIStartTime));

		long aStarPathFindingStartTime = System.currentTimeMillis();

		pathFinder = new PathFinder(this);

		logger.log("Initialized AStarPathFinding. Time elapsed in seconds = "
				+ (System.currentTimeMillis() - aStarPathFindingStartTime));

		moveLayer = new RedRadar(this);

		overlays = new CardFlip(this);

		combatLayer = new PhaseNullifier(this);

		hudState = new Depolarizer(this);

		sidebarButtons = new SidebarButtons(this);

		cardGrid = new CardGrid(this);

		engineComponent = new AlienManager(this);

		spawner = new ObjectiveCards(this);

		cardDeck = new com.fensavan.invaders.combat.MarineCombat(this);

		cardSystem = new BumpGunCombat(this);

		mapLayer = new com.fensavan.invaders.effects.DiceRoller(this);

		scenarioTable = new com.fensavan.invaders.effects.CombatEffects(this);

		spawnerState = new Vortex(this);

		exitDialog = new com.fensavan.invaders.ui.ExitDialog(this);

		gameSaver = new GameSaver(this);

		marineTurnBanner = new MarineTurnBanner(this);

		teleportController = new com.fensavan.invaders.ui.TeleportController(this);

		logisticsVictory = new LogisticsVictory(this);

		survivalVictory = new SurvivalVictory(this);

		scenarioReset = new ScenarioReset(this);

		aiTriggers = new AiTriggers(this);

		battleResultPopup = new BattleResultPopup(this, this.getHudUI().getStage());

		screenshotTaker = new  ScreenshotTaker();

		unitsLayer.activateReinforcements();

	}

	/**
	 * When loading, the scenario comes from the saved-game preferences. A value that matches no
	 * case leaves the current scenario unchanged. The setup order is fixed: camera, then layers,
	 * then input, then spawner, then the saved state.
	 */
	public void loadGame(boolean loading, GameMode scenario) {

		if (loading) {

			String scenarioPref = Gdx.app.getPreferences("InvadersSavedGame").getString("gameScenario");
			switch (scenarioPref) {
			case "SCENARIO_1":
				setScenario(GameMode.SCENARIO_1);
				break;
			case "SCENARIO_2":
				setScenario(GameMode.SCENARIO_2);
				break;
			case "CAMPAIGN":
				setScenario(GameMode.CAMPAIGN);
			// CAMPAIGN falls through into default, which only breaks.
			default:
				break;

			}
			initLayers();
			createLayers(loading);
			setupStage();

			// This tests the scenario argument, not the value just read from preferences.
			if (scenario.equals(GameMode.SCENARIO_2)) {
				// Tiles are keyed by string and cast to HexTile. The spawner is placed before
				// gameSaver.load, so load runs after it is positioned and started.
				spawnerState.setEntity((com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles().get("4,7"));
				spawnerState.start();
			} else if (campaignActive) {

				spawnerState
						.setEntity((com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles().get("4,7"));
				spawnerState.start();

			}

			gameSaver.load();

			// With hexHighlight on, marines within getDifficulty() hex steps of the combat layer's
			// entity are marked as moved. endTurn repeats the same rule.
			for (com.fensavan.invaders.units.GameUnit marine : unitsLayer.getMarines().values()) {

				com.fensavan.invaders.entities.HexTile dest = (com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles()
						.get(marine.getHexPosition());

				if (isHexHighlight()) {
					if (HexUtils.hexDistance(getCombatLayer().getEntity(), dest) <= getDifficulty()) {
						marine.setMoved(true);
					}
				}

			}



		} else {

			// A new game takes the scenario from the argument and clears restarting once setup is
			// done.
			setScenario(scenario);
			initLayers();
			createLayers(loading);
			setupStage();
			if (scenario.equals(GameMode.SCENARIO_2)) {
				spawnerState.setEntity((com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles().get("4,7"));
				spawnerState.start();
			} else if (campaignActive) {

				spawnerState
						.setEntity((com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles().get("4,7"));
				spawnerState.start();

			}



			setRestarting(false);

		}

	}

	public BumpGunCombat getCardSystem() {
		return cardSystem;
	}

	public TeleportController getHudStatus() {
		return teleportController;
	}

	public boolean isGameReady() {
		return gameReady;
	}

	public LogisticsVictory getPlacementLayer() {
		return logisticsVictory;
	}

	public SurvivalVictory getPlacementLayerB() {
		return survivalVictory;
	}

	public AiTriggers getFogLayer() {
		return aiTriggers;
	}

	public BattleResultPopup getEventQueue() {
		return battleResultPopup;
	}

	public int getTurnPhase() {
		return playerCount;
	}

	public boolean isVictoryShown() {
		return victoryShown;
	}

	public boolean isDefeatShown() {
		return defeatShown;
	}

	public boolean isPauseShown() {
		return pauseShown;
	}

	public boolean isDebugMode() {
		return campaignActive;
	}

	public boolean isTutorialOpen() {
		return tutorialOpen;
	}

	public boolean isLoadingDone() {
		return loadingDone;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public ScreenshotTaker getSettings() {
		return screenshotTaker;
	}

	public FontProvider getFontManager() {
		return fontProvider;
	}

	public TurnTimer getTurnTimer() {
		return turnTimer;
	}

	public String getVersion() {
		return version;
	}

	public String getSavedGameNameValue() {
		return savedGameName;
	}

	/**
	 * Replaces the camera made by initCamera. Here Desktop always uses zoom 1 whatever the height,
	 * and campaign is left as it was.
	 */
	public void initLayers() {

		/**
		 * CAMERA
		 */

		stage = new SpriteBatch();

		camera = new OrthographicCamera();
		// Create the client projection using the screen size
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		gravity = new com.badlogic.gdx.math.Vector2(0, -112);

		logger.log("We are running on: " + Gdx.app.getType());

		logger.log("Screen Size: " + Gdx.graphics.getWidth() + "," + Gdx.graphics.getHeight());

		/**
		 * Identify the platform and handle the camera accordingly
		 */

		switch (Gdx.app.getType()) {
		case Android:
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case iOS:
			camera.zoom = 1536f / Gdx.graphics.getWidth();
			break;
		case Desktop:
			camera.zoom = 1f;
			logger.log("Camera Zoom: " + camera.zoom);
			break;
		default:
			camera.zoom = 1f;
			break;
		}

		// At zoom 1 on a 720 px screen: 56 + 14 * 112 - 720 = 904.
		cameraTop = 56f / camera.zoom + 14f * (112f / camera.zoom) - Gdx.graphics.getHeight();

		// Place the camera offset from the screen center
		camera.position.set((Gdx.graphics.getWidth() / 2 + 96f / camera.zoom) * camera.zoom,
				(Gdx.graphics.getHeight() / 2 + 56f / camera.zoom) * camera.zoom, 0f);

		camera.update();

		// Both keep the starting camera position. getCenteredOffset measures panning against it.
		cameraBounds = new Vector3(camera.position.x, camera.position.y, 0f);
		cameraOffset = new com.badlogic.gdx.math.Vector2(camera.position.x, camera.position.y);

	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setRunningState(boolean runningState) {
		this.runningState = runningState;
	}

	/**
	 * A flipped card ends play: the scenario's victory check decides the result popup. With no
	 * flipped card, the game moves on to the next turn.
	 */
	public void endTurn() {
		if (getAlerts().allCardsFlipped()) {


			if (getScenario().equals(GameMode.SCENARIO_1)) {
				final VictoryType victory = getPlacementLayer().checkVictoryLevel();
				battleResultPopup.show(victory);
			}

			if (getScenario().equals(GameMode.SCENARIO_2)) {
				final VictoryType victory = getPlacementLayerB().checkVictoryLevel();
				battleResultPopup.show(victory);
			}


			if (getScenario().equals(GameMode.CAMPAIGN)) {
				// The first campaign end rebuilds the map and hex layer before the spawner is
				// placed. The spawner tile then comes from the new layer. The turn count restarts
				// at 0.
				if (!campaignActive) {
					campaignActive = true;
					mapUi = new MapUI(this);
					hexLayer = new HexLayer(this);
					spawnerState.setEntity((com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles().get("4,7"));
					spawnerState.start();
					scenarioReset.resetScenario();
					hud.refresh();
					cardGrid = new CardGrid(this);
					gameTurn = 0;
					setRestarting(false);
					unitsLayer.activateReinforcements();
					setVersionShown(true);

				} else {

					// Later campaign ends use the same victory check as SCENARIO_2.
					final VictoryType victory = getPlacementLayerB().checkVictoryLevel();
					battleResultPopup.show(victory);
				}
			}



		} else {
			// The counter goes up before save, so a save that reads the turn stores the new one.
			gameTurn++;
			logger.log("increaseGameTurn: " + gameTurn);

			gameSaver.save();
			setRestarting(false);
			unitsLayer.resetMarines();
			unitsLayer.activateReinforcements();
			endingTurn = false;
			sidebarButtons.setNextEnabled(true);
			marineTurnBanner.animate();
			setVersionShown(true);
		}



		for (com.fensavan.invaders.units.GameUnit marine : unitsLayer.getMarines().values()) {

			com.fensavan.invaders.entities.HexTile dest = (com.fensavan.invaders.entities.HexTile) getHexLayer().getTiles()
					.get(marine.getHexPosition());

			if (isHexHighlight()) {
				if (HexUtils.hexDistance(getCombatLayer().getEntity(), dest) <= getDifficulty()) {
					marine.setMoved(true);
				}
			}

		}

	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public void setVersionShown(boolean versionShown) {
		this.versionShown = versionShown;
	}

	public MapUI getMapUnits() {
		return mapUi;
	}

	public void setRefreshPending(boolean refreshPending) {
		this.refreshPending = refreshPending;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public void setNullifierActive(boolean hexHighlight) {
		this.hexHighlight = hexHighlight;
	}

	public com.badlogic.gdx.math.Vector2 getCameraOffset() {
		return cameraOffset;
	}

	public void setMonolithLanded(boolean paused) {
		this.paused = paused;
	}

	public Vector3 getViewport() {
		return cameraBounds;
	}

	public void setDepolarizerActive(boolean cameraLocked) {
		this.cameraLocked = cameraLocked;
	}

	public com.badlogic.gdx.math.Vector2 getGravity() {
		return gravity;
	}

	public void setSceneReady(boolean sceneReady) {
		this.sceneReady = sceneReady;
	}

	public float getCameraTop() {
		return cameraTop;
	}

	public void setCameraFrozen(boolean cameraFrozen) {
		this.cameraFrozen = cameraFrozen;
	}

	public HexLayer getHexLayer() {
		return hexLayer;
	}

	public void setAlertsEnabled(boolean alertsEnabled) {
		this.alertsEnabled = alertsEnabled;
	}

	public com.fensavan.invaders.units.UnitsLayer getUnitsLayer() {
		return unitsLayer;
	}

	public void setInputBlocked(boolean inputBlocked) {
		this.inputBlocked = inputBlocked;
	}

	public Hud getHudUI() {
		return hud;
	}

	public void setBoardLocked(boolean boardLocked) {
		this.boardLocked = boardLocked;
	}

	public InputHandler getUserInput() {
		return inputHandler;
	}

	public void setRestarting(boolean restarting) {
		this.restarting = restarting;
	}

	public PathFinder getPathFinder() {
		return pathFinder;
	}

	public void setPauseRequested(boolean pauseRequested) {
		this.pauseRequested = pauseRequested;
	}

	public SpriteBatch getDebugText() {
		return stage;
	}

	public void setUnitsReady(boolean unitsReady) {
		this.unitsReady = unitsReady;
	}

	public int getGameTurn() {
		return gameTurn;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public InvadersGame getGame() {
		return game;
	}

	public void setMapReady(boolean mapReady) {
		this.mapReady = mapReady;
	}

	public boolean isRunningState() {
		return runningState;
	}

	public boolean isVersionShown() {
		return versionShown;
	}

	public void setMenuOpen(boolean menuOpen) {
		this.menuOpen = menuOpen;
	}

	public void setAdjusting(boolean scenarioOver) {
		this.scenarioOver = scenarioOver;
	}

	public com.fensavan.invaders.units.GameUnit getSelectedUnit() {
		return selectedUnit;
	}

	public void setReady(boolean gameReady) {
		this.gameReady = gameReady;
	}

	public LoggingSettings getLogger() {
		return logger;
	}

	public void setFlagAt(boolean victoryShown) {
		this.victoryShown = victoryShown;
	}

	/**
	 * The camera's distance from where initLayers placed it, as a new vector. It is (0,0) until
	 * the camera moves.
	 */
	public com.badlogic.gdx.math.Vector2 getCenteredOffset() {

		return new com.badlogic.gdx.math.Vector2(getCamera().position.x - getCameraOffset().x,
				getCamera().position.y - getCameraOffset().y);

	}

	public void setFlagAr(boolean defeatShown) {
		this.defeatShown = defeatShown;
	}

	public void setFlagAs(boolean pauseShown) {
		this.pauseShown = pauseShown;
	}

	public boolean isHexHighlight() {
		return hexHighlight;
	}

	public void setHomeWorldDiscovered(boolean tutorialOpen) {
		this.tutorialOpen = tutorialOpen;
	}

	public boolean isCameraShaking() {
		return paused;
	}

	public void setFlagAu(boolean loadingDone) {
		this.loadingDone = loadingDone;
	}

	public boolean isCameraLocked() {
		return cameraLocked;
	}

	public void setFlagAv(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public CardFlip getOverlayLayer() {
		return overlays;
	}

	public GameMode getGameMode() {
		return getScenario();
	}

	public void setGameMode(GameMode gameMode) {
		setScenario(gameMode);
	}

	public OrthographicCamera getScreenInfo() {
		return getCamera();
	}

	public BumpGunCombat getSpecialOpsAction() {
		return getCardSystem();
	}

	public void setCameraEnabled(boolean nullifierActive) {
		setNullifierActive(nullifierActive);
	}

	public void setViewportEnabled(boolean depolarizerActive) {
		setDepolarizerActive(depolarizerActive);
	}

	public void setPlayerCountActive(boolean homeWorldDiscovered) {
		setHomeWorldDiscovered(homeWorldDiscovered);
	}

	public void setReconSuccess(boolean boardLocked) {
		setBoardLocked(boardLocked);
	}

	public void setReinforcementPending(boolean soundOn) {
		setFlagAv(soundOn);
	}

	public void setMonolithActive(boolean monolithLanded) {
		setMonolithLanded(monolithLanded);
	}

	/**
	 * Shoot and Scoot: set when the action is chosen. Its unit fires at -1, moves with half its MP
	 * and jumps at -1 (isReactionPhase, isSpecialMode and isDeploymentPhase read the same flag).
	 * setMoveActive(false) or setActionPending(false) clears it when the unit's action ends,
	 * setDebugTextVisible(false) at the turn's end.
	 */
	public void setDebugText(boolean shootAndScoot) {
		this.shootAndScoot = shootAndScoot;
	}

	public void setReacting(boolean attacksSpent) {
		setAttacksSpent(attacksSpent);
	}

	public void setDebugTextVisible(boolean shootAndScoot) {
		setDebugText(shootAndScoot);
	}

	public boolean isShootAndScoot() {
		return shootAndScoot;
	}

	public boolean isReactionPhase() {
		return isShootAndScoot();
	}

	public boolean isSpecialMode() {
		return isShootAndScoot();
	}

	/**
	 * Shoot and Scoot leaves its unit a move (unitsReady) and a fire (pauseRequested) to use, in
	 * either order: the end of a move clears the one (setMoveSelected), the end of a combat the other
	 * (setCombatActive).
	 */
	public void setMovesSpent(boolean movesSpent) {
		setUnitsReady(movesSpent);
	}

	public boolean hasFollowUpMove() {
		return isUnitsReady();
	}

	public void setAttacksSpent(boolean attacksSpent) {
		setPauseRequested(attacksSpent);
	}

	public boolean hasFollowUpFire() {
		return isPaused();
	}

	public boolean isDeploymentPhase() {
		return isShootAndScoot();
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
	public boolean isCutsceneActive() {
		return isGameReady();
	}

	public void setCutsceneActive(boolean gameReady) {
		setReady(gameReady);
	}

	public TeleportController getCutscenePlayer() {
		return getHudStatus();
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

	public void setActionComplete(boolean actionComplete) {
		setVersionShown(actionComplete);
	}

	/**
	 * The move action is in progress from the Move button until the walk ends: the move-destination
	 * mode that a touch on a reachable hex acts on.
	 */
	public void setActionInProgress(boolean actionInProgress) {
		setRunningState(actionInProgress);
	}

	public void setChoosingAction(boolean choosingAction) {
		this.choosingAction = choosingAction;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public void setSelecting(boolean selecting) {
		setVersionShown(selecting);
	}

	public void setAbilityActive(boolean abilityActive) {
		this.abilityActive = abilityActive;
	}

	public void setActionChosen(boolean actionChosen) {
		this.actionChosen = actionChosen;
	}

	public void setCanChooseMotion(boolean canChooseMotion) {
		setVersionShown(canChooseMotion);
	}

	public void setMoveEnabled(boolean moveEnabled) {
		this.moveEnabled = moveEnabled;
	}

	public void setMoveActive(boolean shootAndScoot) {
		setDebugText(shootAndScoot);
	}

	public void setPlacing(boolean placing) {
		this.placing = placing;
	}

	public void setMoveSelected(boolean movesSpent) {
		setMovesSpent(movesSpent);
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

	public void setCombatActive(boolean attacksSpent) {
		setAttacksSpent(attacksSpent);
	}

	public void setFiring(boolean firing) {
		this.firing = firing;
	}

	public void setActionPending(boolean shootAndScoot) {
		setDebugText(shootAndScoot);
	}

	/**
	 * Fire-target mode, as after a Shoot and Scoot move that leaves the unit its fire.
	 */
	public void setRallying(boolean rallying) {
		setCameraFrozen(rallying);
	}

	/**
	 * Resupply mode: a touch on an out-of-ammo marine in range refills it (InputHandler).
	 */
	public void setResupplying(boolean resupplying) {
		setInputBlocked(resupplying);
	}

	/**
	 * The recon sub-menu (isVictoryShown): a Kay'otz search closes it as it starts its roll.
	 */
	public void setAbilityPending(boolean abilityPending) {
		setFlagAt(abilityPending);
	}

	/**
	 * Jump-destination mode: a touch on a highlighted hex starts the jump (InputHandler).
	 */
	public void setHighlighting(boolean highlighting) {
		setAlertsEnabled(highlighting);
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
	 * A granted reinforcement request (isScenarioOver): the unit picked next comes from the reserve.
	 */
	public void setReinforcementsActive(boolean reinforcementsActive) {
		setAdjusting(reinforcementsActive);
	}

	public void setBattleResultShown(boolean battleResultShown) {
		this.battleResultShown = battleResultShown;
	}

	public void setAlienCardsShown(boolean alienCardsShown) {
		this.alienCardsShown = alienCardsShown;
	}

	/**
	 * The objectives panel is the menu that isMenuOpen reports: while it is shown, a click on one
	 * of its cards scrolls it out (ObjectiveCards); a touch on the board clears it (InputHandler).
	 */
	public void setObjectivesShown(boolean objectivesShown) {
		this.menuOpen = objectivesShown;
	}

	public void setHudVisible(boolean hudVisible) {
		this.hudVisible = hudVisible;
	}

	public void setTurnActive(boolean turnActive) {
		setVersionShown(turnActive);
	}

	/**
	 * The turn's end (Finish Turn) drops a Shoot and Scoot move or fire left unused.
	 */
	public void setUnitsLayerEnabled(boolean movesSpent) {
		setMovesSpent(movesSpent);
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

	public void setGameTurnFrozen(boolean attacksSpent) {
		setAttacksSpent(attacksSpent);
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
			popupShown = false;
		}
	}

	/**
	 * A touch-screen panel (the map screen, the bottom menu) that a touch outside it closes.
	 */
	public class TouchPanel {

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
