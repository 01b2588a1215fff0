/*
 * Shows a splash image and a loading percentage while an AssetManager loads the game's atlases and
 * maps a step per frame, then builds a scene2d menu on a Stage that takes the input. The
 * constructor blocks only for the splash atlas and the three sounds, queues everything else, reads
 * the saved game and starts a version check. On the first frame the manager reports done, render
 * passes the manager to GameAssets, swaps atlas to the menu atlas and creates every widget. The
 * widgets then move between the main buttons, the scenario cards and a briefing with difficulty
 * boxes by toggling visibility and two menu flags, and a chosen mode goes to
 * screenSwitcher.startGame.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.InvadersGame;

/**
 * Declared as both Screen and InputProcessor, but the constructor makes the stage the input
 * processor, and every InputProcessor method here returns false, so clicks reach the widgets
 * through the stage's own listeners.
 */
public class MainMenuScreen implements com.badlogic.gdx.InputProcessor, com.badlogic.gdx.Screen {

    /**
     * Default font for the loading and version text drawn in render; on screens under 800 pixels
     * tall the constructor enlarges it by 1.2.
     */
    com.badlogic.gdx.graphics.g2d.BitmapFont font = new com.badlogic.gdx.graphics.g2d.BitmapFont();

    boolean paused = false;

    /**
     * Receives the startGame calls from the continue button, the three briefing panels and the
     * next button.
     */
    private final InvadersGame screenSwitcher;
    /**
     * Supplies the camera whose zoom divides every widget size and offset, the batch render draws
     * with, the version string, and the scenario and level that the menu writes.
     */
    private Game game;
    private float buttonBaseY;
    private Stage stage;
    /**
     * Owned by this screen: created in the constructor, polled by render until loading completes,
     * and disposed in dispose.
     */
    com.badlogic.gdx.assets.AssetManager assets;

    private SpriteBatch batch;
    /**
     * Holds the splash atlas until loading ends, then the menu atlas; every add method reads its
     * regions from it, so they may only run after the swap in render.
     */
    private TextureAtlas atlas;
    /**
     * Taken from the splash atlas in the constructor and drawn on every frame, both before and
     * after loading.
     */
    private TextureRegion splashRegion;
    /**
     * The soundtrack loops and fades in during loading; it is stopped and disposed just before
     * each startGame call, while buttonSound plays on most clicks.
     */
    private com.badlogic.gdx.audio.Music soundtrack, buttonSound, menuSound;
    /**
     * Font for the two difficulty check boxes, whose label text is empty.
     */
    private com.badlogic.gdx.graphics.g2d.BitmapFont buttonFont;

    /**
     * Holds both difficulty boxes with exactly one checked; it is created in addNormalCheckBox, so
     * addVeteranCheckBox must run after that method.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup difficultyGroup;

    /**
     * Becomes true once, at the end of the render block that builds the widgets; until then every
     * widget field is still null and no click handler exists.
     */
    private boolean assetsLoaded;
    /**
     * newGameMenuOpen is true while the scenario cards show, scenarioMenuOpen while a briefing
     * shows; the back button reads them in that order to decide which view to return to.
     */
    private boolean newGameMenuOpen, scenarioMenuOpen;


    private com.badlogic.gdx.scenes.scene2d.ui.Button newGameButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button continueButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button creditsButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button instructionsButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button exitButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button backButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Button nextButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Image scenario1Button;
    private com.badlogic.gdx.scenes.scene2d.ui.Image scenario1Briefing;
    private com.badlogic.gdx.scenes.scene2d.ui.Image scenario2Briefing;
    private com.badlogic.gdx.scenes.scene2d.ui.Image campaignBriefing;
    private com.badlogic.gdx.scenes.scene2d.ui.Image scenario2Button;
    private com.badlogic.gdx.scenes.scene2d.ui.Image campaignButton;
    private CheckBox normalCheckBox;
    private com.badlogic.gdx.scenes.scene2d.ui.Image creditsDetails;
    private com.badlogic.gdx.scenes.scene2d.ui.Image hardnessLevel;

    float scaleX;
    float scaleY;

    /**
     * Mode name read from preferences; the continue handler maps SCENARIO_1, SCENARIO_2 or
     * CAMPAIGN to a GameMode, and any other value leaves the game's current scenario unchanged.
     */
    private String savedScenario;

    /**
     * True only when preferences hold the gameScenario key; it decides the continue button's
     * images, its half alpha, whether it grows on hover and whether a click does anything.
     */
    private boolean hasSavedGame;

    /**
     * Runs before any frame: it blocks on the splash atlas and the three sounds, starts the
     * soundtrack almost silent, queues the rest of the files for render to finish, reads the save
     * and starts the version check.
     */
    public MainMenuScreen(final InvadersGame screenSwitcher, Game game) {
        this.screenSwitcher = screenSwitcher;
        this.game = game;

        // buttonBaseY ends as two thirds of the camera's viewportHeight. For example, viewportHeight = 1080 gives 1080 - 360
        // = 720. Every main button and the briefings are placed relative to this value.
        buttonBaseY = game.getCamera().viewportHeight / 3.0f;
        buttonBaseY = game.getCamera().viewportHeight - buttonBaseY;

        stage = new Stage();
        stage.clear();
        // Since the stage, not this screen, is the processor, the stage's hit testing decides
        // which widget gets each click.
        Gdx.input.setInputProcessor(stage);

        assets = new com.badlogic.gdx.assets.AssetManager();
        // Each of these single requests is followed by assets.finishLoading() before assets.get(path) reads the
        // result. Reading before that call would not find the entry.
        assets.load("menus/splashscreen.txt", TextureAtlas.class);
        assets.finishLoading();

        batch = new SpriteBatch();

        atlas = assets.get("menus/splashscreen.txt");
        // Fetched now because render draws the splash from its very first frame, long before the
        // queued atlases are ready.
        splashRegion = atlas.findRegion("splashscreen");

        assets.load("sound/soundtrack.mp3", com.badlogic.gdx.audio.Music.class);
        assets.finishLoading();
        // Volume starts at 0.01; render adds 0.01 on each loading frame and sets 1 when loading
        // ends. For example, after 50 loading frames the volume is about 0.51.
        soundtrack = assets.get("sound/soundtrack.mp3");
        soundtrack.setLooping(true);
        soundtrack.setVolume(0.01f);
        soundtrack.play();
        assets.load("sound/menubutton.mp3", com.badlogic.gdx.audio.Music.class);
        assets.finishLoading();
        buttonSound = assets.get("sound/menubutton.mp3");

        assets.load("sound/menusound.mp3", com.badlogic.gdx.audio.Music.class);
        assets.finishLoading();
        menuSound = assets.get("sound/menusound.mp3");

        // Read straight from internal files rather than through the manager, so this font is not
        // among the things assets.dispose releases.
        buttonFont = new com.badlogic.gdx.graphics.g2d.BitmapFont(Gdx.files.internal("fonts/roboto24.fnt"), Gdx.files.internal("fonts/roboto24.png"), false);


        // Only Desktop changes these loader parameters. Every other platform passes the defaults
        // of TmxMapLoader.Parameters.
        TmxMapLoader.Parameters loaderParams = new TmxMapLoader.Parameters();
        switch (Gdx.app.getType()) {
            case Desktop:
                // Mip-mapped minification keeps the map tiles smooth when the camera is zoomed out
                // and they are drawn smaller than their texture size.
                loaderParams.generateMipMaps = true;
                loaderParams.textureMinFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapNearestLinear;
                break;

        }
        // The loader for TiledMap is registered before the two map requests that use that type.
        assets.setLoader(TiledMap.class, new TmxMapLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        // The two maps are the only requests that pass parameters, and both share the same
        // loaderParams object.
        assets.load("tiles/map1.tmx", TiledMap.class, loaderParams);
        assets.load("tiles/map2.tmx", TiledMap.class, loaderParams);

        // ratio of the splash image size to the screen size
        scaleX = ((float) splashRegion.getRegionWidth() / Gdx.graphics.getWidth());
        scaleY = (float) splashRegion.getRegionHeight() / Gdx.graphics.getHeight();

        // This batch is not read here. Nothing in it is touched until render sees assets.update()
        // return true and hands the manager to GameAssets.
        assets.load("hexassets/hexassets.txt", TextureAtlas.class);
        assets.load("marines/marines.txt", TextureAtlas.class);
        assets.load("aliens/alien.txt", TextureAtlas.class);
        assets.load("buttons/buttons.txt", TextureAtlas.class);
        assets.load("extras/markers.txt", TextureAtlas.class);
        assets.load("effects/reddice/dicefronts.txt", TextureAtlas.class);
        assets.load("effects/bluedice/dicefrontsblue.txt", TextureAtlas.class);
        assets.load("effects/radar/radar.txt", TextureAtlas.class);
        assets.load("effects/vortex/vortex.txt", TextureAtlas.class);
        assets.load("activationcards/activationcards.txt", TextureAtlas.class);
        assets.load("activationcards/activationcardssmall.txt", TextureAtlas.class);
        assets.load("actionbar/actionbar.txt", TextureAtlas.class);
        assets.load("activationcards/alienobjectives.txt", TextureAtlas.class);
        assets.load("extras/funanimations.txt", TextureAtlas.class);
        assets.load("menus/menu.txt", TextureAtlas.class);
        assets.load("sidebar/sidebar.txt", TextureAtlas.class);
        assets.load("missiles/missiles.txt", TextureAtlas.class);
        assets.load("victory/victory.txt", TextureAtlas.class);
        assets.load("utils/utils.txt", TextureAtlas.class);
        assets.load("extras/tooltip.txt", TextureAtlas.class);
        assets.load("extras/helpscreens.txt", TextureAtlas.class);

        // Below 800 pixels of height the default font is scaled by 1.2 and drawn at whole-pixel
        // positions so the scaled glyphs land on pixel boundaries; setOwnsTexture makes a later
        // dispose of the font release its texture as well.
        if (Gdx.graphics.getHeight() < 800) {
            font.setOwnsTexture(true);

            font.getData().setScale(1.2f, 1.2f);

            font.setUseIntegerPositions(true);

        }

        // Save data sits in the preferences store named InvadersSavedGame; only its gameScenario
        // key is read here.
        com.badlogic.gdx.Preferences prefs = Gdx.app.getPreferences("InvadersSavedGame");


        // Without the key, savedScenario stays null and hasSavedGame false, which keeps the
        // continue handler from ever reaching its switch on savedScenario with a null value.
        if (prefs.contains("gameScenario")) {
            savedScenario = prefs.getString("gameScenario");
            hasSavedGame = true;
        }

        // The returned flag is not used; the real result arrives later through the response
        // listener, which sets updateAvailable.
        checkForUpdates();
    }

    /**
     * Top main button. Clicking it hides the five main buttons, the first briefing and the credits
     * panel, shows the three scenario cards and the back button, and marks the card view open so
     * back can return to the main buttons.
     */
    private void addNewGameButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("newgame")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("newgameh")));
        style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("newgameh")));
        newGameButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        // The resting size is 478 by 52, divided by the camera's zoom. For example, zoom = 2 gives 239
        // by 26. The first callback below grows the button to 502 by 70. The second restores the
        // resting size unless isOver() is true.
        newGameButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        newGameButton.setPosition(0.0f, buttonBaseY);
        newGameButton.setVisible(true);
        stage.addActor(newGameButton);
        newGameButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();
                    menuSound.stop();

                    // A scene2d Button toggles its checked state on each click, and checked uses
                    // the highlighted image; resetting it keeps the highlight from sticking after
                    // the click. The other main buttons do the same.
                    newGameButton.setChecked(false);
                    newGameButton.setVisible(false);
                    continueButton.setVisible(false);
                    exitButton.setVisible(false);
                    instructionsButton.setVisible(false);
                    creditsButton.setVisible(false);

                    scenario1Button.setVisible(true);
                    scenario2Button.setVisible(true);
                    campaignButton.setVisible(true);

                    scenario1Briefing.setVisible(false);

                    creditsDetails.setVisible(false);

                    backButton.setVisible(true);
                    newGameMenuOpen = true;
                }
            }
        });

        // enter grows the button when the pointer moves onto it; exit shrinks it only when isOver
        // no longer reports true, so a button still under the pointer keeps its grown size.
        newGameButton.addListener(new InputListener() {
            @Override
            public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {
                newGameButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {
                if (!newGameButton.isOver()) {
                    newGameButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });
    }

    /**
     * Builds the second main button, 70/zoom below the first. It resumes the saved scenario and is
     * inert without a saved game.
     */
    private void addContinueButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();

        // With a save, hover and checked use the highlighted continueh image; without one, all
        // three states use the plain image and the button's alpha is halved below, so it looks
        // disabled.
        if (hasSavedGame) {
            style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continue")));
            style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continueh")));
            style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continueh")));
        }

        else {
            style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continue")));
            style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continue")));
            style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("continue")));
        }

        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        continueButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        // The main buttons step down by 70/zoom: 0, 70, 140, 210 and 280. That matches the enlarged
        // height, so a grown button reaches its neighbour but does not cover it.
        continueButton.setPosition(0.0f, buttonBaseY - (70f / game.getCamera().zoom));
        continueButton.setVisible(true);

        if (!hasSavedGame)
            continueButton.setColor(continueButton.getColor().r, continueButton.getColor().g, continueButton.getColor().b, 0.5f);

        stage.addActor(continueButton);
        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // hasSavedGame is tested again because the faded button stays on the stage and
                // still receives clicks.
                if (!event.getType().equals("touchUp") && hasSavedGame) {
                    buttonSound.play();
                    continueButton.setChecked(false);
                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    creditsDetails.setVisible(false);

                    // Stopped and disposed before the screen switch, in the same order as the
                    // three briefing panels and the next button.
                    soundtrack.stop();
                    soundtrack.dispose();


                    // A saved name that matches none of the three cases falls through, so
                    // startGame then receives whatever scenario the game already held.
                    switch (savedScenario) {
                        case "SCENARIO_1":
                            game.setScenario(GameMode.SCENARIO_1);
                            break;
                        case "SCENARIO_2":
                            game.setScenario(GameMode.SCENARIO_2);
                            break;
                        case "CAMPAIGN":
                            game.setScenario(GameMode.CAMPAIGN);
                            break;
                    }

                    // Passes true to mark a resumed game; every new-game path passes false
                    // instead.
                    screenSwitcher.startGame(true, game.getScenario());
                }
            }
        });

        continueButton.addListener(new InputListener() {

            @Override
            public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {
                // Without a save the button never grows, so the exit callback has nothing to
                // shrink either.
                if (hasSavedGame) {
                    continueButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
                }
            }

            @Override
            public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {
                if ((hasSavedGame) && (!continueButton.isOver())) {
                    continueButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }

        });
    }

    /**
     * Third main button, 140/zoom below the first. Clicking it hides the scenario cards, the
     * credits panel and the first briefing, then asks the platform to open the manual's address;
     * the main buttons stay visible.
     */
    private void addInstructionsButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("instructions")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("instructionsh")));
        style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("instructionsh")));
        instructionsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        instructionsButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        instructionsButton.setPosition(0.0f, buttonBaseY - (140f / game.getCamera().zoom));
        instructionsButton.setVisible(true);
        stage.addActor(instructionsButton);
        instructionsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();
                    menuSound.stop();

                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    creditsDetails.setVisible(false);

                    instructionsButton.setChecked(false);
                    scenario1Briefing.setVisible(false);

                    Gdx.net.openURI("https://steamcdn-a.akamaihd.net/steam/apps/STEAM_APP_ID/manuals/Invaders_From_Dimension_X_Manual.pdf?t=1540683759");
                }
            }
        });

        instructionsButton.addListener(new InputListener() {

            @Override
            public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {

                instructionsButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {

                if (!instructionsButton.isOver()) {
                    instructionsButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });

    }

    /**
     * Fourth main button, 210/zoom below the first. Clicking it shows the credits panel beside the
     * main buttons and hides the cards and the first briefing; only the new game, continue and
     * instructions handlers hide the panel again.
     */
    private void addCreditsButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("credits")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("creditsh")));
        style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("creditsh")));
        creditsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        creditsButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        creditsButton.setPosition(0.0f, buttonBaseY - (210f / game.getCamera().zoom));
        creditsButton.setVisible(true);
        stage.addActor(creditsButton);
        creditsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();

                    creditsButton.setChecked(false);
                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    creditsDetails.setVisible(true);

                    scenario1Briefing.setVisible(false);
                }
            }
        });

        creditsButton.addListener(new InputListener() {

            @Override
            public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {

                creditsButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {

                if (!creditsButton.isOver()) {
                    creditsButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });
    }

    /**
     * The bottom main button, 280/zoom below the first.
     */
    private void addExitButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exit")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exith")));
        style.checked = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exith")));
        exitButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        exitButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        exitButton.setPosition(0.0f, buttonBaseY - (280f / game.getCamera().zoom));
        exitButton.setVisible(true);
        stage.addActor(exitButton);
        exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();

                    // Read by this button's exit callback, which then keeps the grown size instead
                    // of shrinking while the application shuts down.
                    exitRequested = true;

                    // Gdx.app.exit asks the application to close; System.exit(0) then ends the
                    // process at once, so nothing after it runs.
                    Gdx.app.exit();

                    System.exit(0);
                }
            }
        });

        exitButton.addListener(new InputListener() {

            @Override
            public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {

                exitButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {
                if (exitRequested) {
                    exitButton.setSize(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
                } else if (!exitButton.isOver()) {
                    exitButton.setSize(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);

                }
            }
        });
    }

    /**
     * Briefings are 1013/zoom wide and start 506/zoom left of the screen centre, which centres them to
     * within half a unit. For example, width 1920 and zoom = 1 give x from 454 to 1467. Clicking the
     * panel starts the scenario at once, just like next.
     */
    private void addScenario1Briefing() {
        scenario1Briefing = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("scenario1briefing")));
        scenario1Briefing.setSize(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        // All three briefings share this rectangle, 600/zoom below buttonBaseY. For example,
        // viewportHeight 1080 and zoom 1 give y = 720 - 600 = 120, so the 900-tall panel spans 120
        // to 1020. getWidth() / 2 is integer division, so an odd width loses half a pixel before
        // the offset is subtracted.
        scenario1Briefing.setPosition(Gdx.graphics.getWidth() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        scenario1Briefing.setVisible(false);
        stage.addActor(scenario1Briefing);
        scenario1Briefing.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();
                    soundtrack.stop();
                    soundtrack.dispose();
                    screenSwitcher.startGame(false, GameMode.SCENARIO_1);

                }
            }
        });
    }

    /**
     * Same layout and click behaviour as the first briefing; only the image and the mode passed to
     * startGame differ.
     */
    private void addScenario2Briefing() {
        scenario2Briefing = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("scenario2briefing")));
        scenario2Briefing.setSize(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        scenario2Briefing.setPosition(Gdx.graphics.getWidth() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        scenario2Briefing.setVisible(false);
        stage.addActor(scenario2Briefing);
        scenario2Briefing.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();
                    soundtrack.stop();
                    soundtrack.dispose();
                    screenSwitcher.startGame(false, GameMode.SCENARIO_2);

                }
            }
        });
    }

    /**
     * Uses the scenario3briefing region and starts the CAMPAIGN mode; otherwise it matches the
     * other two briefings.
     */
    private void addCampaignBriefing() {
        campaignBriefing = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("scenario3briefing")));
        campaignBriefing.setSize(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        campaignBriefing.setPosition(Gdx.graphics.getWidth() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        campaignBriefing.setVisible(false);
        stage.addActor(campaignBriefing);
        campaignBriefing.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();
                    soundtrack.stop();
                    soundtrack.dispose();
                    screenSwitcher.startGame(false, GameMode.CAMPAIGN);

                }
            }
        });
    }

    /**
     * The three scenario cards are 400/zoom wide at offsets -650, -200 and +250 from the centre. That
     * gives spans -650..-250, -200..200 and 250..650: a row symmetric about the centre with 50/zoom
     * gaps.
     */
    private void addScenario1Button() {
        scenario1Button = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("scenario1")));
        scenario1Button.setSize(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        // y is 260/zoom below the vertical centre, which centres the 523-tall card to within two
        // units. For example, height 1080 and zoom 1 give y = 540 - 260 = 280 and a top edge at
        // 803.
        scenario1Button.setPosition(Gdx.graphics.getWidth() / 2 - (650f / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - (260f / game.getCamera().zoom));
        scenario1Button.setVisible(false);
        stage.addActor(scenario1Button);
        scenario1Button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();

                    // Opening a briefing replaces the cards with the briefing, the difficulty
                    // label, both boxes and the next button, and moves the flags from the card
                    // view to the briefing view so back returns to the cards.
                    scenario1Briefing.setVisible(true);
                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    veteranCheckBox.setVisible(true);
                    normalCheckBox.setVisible(true);
                    hardnessLevel.setVisible(true);

                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.setVisible(true);
                }
            }
        });
    }

    /**
     * Middle card, spanning 200/zoom either side of the centre; its click opens the second
     * briefing with the same steps as the first card.
     */
    private void addScenario2Button() {
        scenario2Button = new com.badlogic.gdx.scenes.scene2d.ui.Image((new TextureRegion(atlas.findRegion("scenario2"))));
        scenario2Button.setSize(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        scenario2Button.setPosition(Gdx.graphics.getWidth() / 2 - (200f / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - (260f / game.getCamera().zoom));
        scenario2Button.setVisible(false);
        stage.addActor(scenario2Button);
        scenario2Button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();

                    scenario2Briefing.setVisible(true);
                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    veteranCheckBox.setVisible(true);
                    normalCheckBox.setVisible(true);
                    hardnessLevel.setVisible(true);

                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.setVisible(true);
                }
            }
        });
    }

    /**
     * Right card, starting 250/zoom right of the centre; its click opens the campaign briefing
     * with the same steps as the other cards.
     */
    private void addCampaignButton() {
        campaignButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("campaign")));
        campaignButton.setSize(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        campaignButton.setPosition(Gdx.graphics.getWidth() / 2 + (250f / game.getCamera().zoom), Gdx.graphics.getHeight() / 2 - (260f / game.getCamera().zoom));
        campaignButton.setVisible(false);
        stage.addActor(campaignButton);
        campaignButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    buttonSound.play();

                    campaignBriefing.setVisible(true);
                    scenario1Button.setVisible(false);
                    scenario2Button.setVisible(false);
                    campaignButton.setVisible(false);

                    veteranCheckBox.setVisible(true);
                    normalCheckBox.setVisible(true);
                    hardnessLevel.setVisible(true);

                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.setVisible(true);
                }
            }
        });
    }

    /**
     * Credits panel, 905 by 304 divided by zoom, placed 520/zoom from the left edge, so it stays
     * clear of the main buttons even when one is grown to 502/zoom.
     */
    private void addCreditsDetails() {
        creditsDetails = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("creditsdetails")));
        creditsDetails.setSize(905f / game.getCamera().zoom, 304f / game.getCamera().zoom);
        creditsDetails.setPosition(520f / game.getCamera().zoom, buttonBaseY - (300f / game.getCamera().zoom));
        creditsDetails.setVisible(false);
        stage.addActor(creditsDetails);
        creditsDetails.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {

                }
            }
        });
    }

    /**
     * Bottom-left button, shown in the card and briefing views. A click steps back one view: from
     * the cards to the main buttons, or from a briefing to the cards. With neither flag set it
     * does nothing, not even play the sound.
     */
    private void addBackButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("back")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backon")));
        backButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        backButton.setPosition(10f / game.getCamera().zoom, 10f / game.getCamera().zoom);
        backButton.setHeight(77f / game.getCamera().zoom);
        backButton.setWidth(88f / game.getCamera().zoom);
        backButton.setVisible(false);
        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {

                    if (newGameMenuOpen) {

                        buttonSound.play();

                        newGameMenuOpen = false;

                        scenario1Button.setVisible(false);
                        scenario2Button.setVisible(false);
                        campaignButton.setVisible(false);

                        // Back hides itself on the way to the main view; the new game handler
                        // shows it again.
                        backButton.setVisible(false);

                        scenario1Briefing.setVisible(false);
                        scenario2Briefing.setVisible(false);
                        campaignBriefing.setVisible(false);

                        veteranCheckBox.setVisible(false);
                        normalCheckBox.setVisible(false);
                        hardnessLevel.setVisible(false);

                        newGameButton.setVisible(true);
                        continueButton.setVisible(true);
                        instructionsButton.setVisible(true);
                        exitButton.setVisible(true);
                        creditsButton.setVisible(true);

                    } else if (scenarioMenuOpen) {
                        buttonSound.play();

                        scenarioMenuOpen = false;

                        scenario1Button.setVisible(true);
                        scenario2Button.setVisible(true);
                        campaignButton.setVisible(true);

                        scenario1Briefing.setVisible(false);
                        scenario2Briefing.setVisible(false);
                        campaignBriefing.setVisible(false);

                        veteranCheckBox.setVisible(false);
                        normalCheckBox.setVisible(false);
                        hardnessLevel.setVisible(false);

                        nextButton.setVisible(false);

                        // Returning to the cards reopens the card view, so a second click on back
                        // goes on to the main buttons.
                        newGameMenuOpen = true;
                    }
                }
            }
        });
        stage.addActor(backButton);
    }

    /**
     * Next is placed 98/zoom from the right edge and is 88/zoom wide, leaving 10/zoom to the edge. Back
     * mirrors it at 10/zoom from the left.
     */
    private void addNextButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("next")));
        style.over = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("nexton")));
        nextButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        // For example, width 1920 and zoom 1 put x at 1822, so the button ends at 1910, 10 units
        // from the right edge.
        nextButton.setPosition(Gdx.graphics.getWidth() - (98f / game.getCamera().zoom), 10f / game.getCamera().zoom);
        nextButton.setHeight(77f / game.getCamera().zoom);
        nextButton.setWidth(88f / game.getCamera().zoom);
        nextButton.setVisible(false);
        nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {

                    buttonSound.play();

                    scenario1Button.setVisible(true);
                    scenario2Button.setVisible(true);
                    campaignButton.setVisible(true);

                    scenarioMenuOpen = false;
                    newGameMenuOpen = false;

                    nextButton.setVisible(false);

                    soundtrack.stop();
                    soundtrack.dispose();
                    // The visible briefing decides the mode, tested in the order first scenario,
                    // second scenario, campaign; the briefing is hidden before the switch.
                    if (scenario1Briefing.isVisible()) {
                        scenario1Briefing.setVisible(false);
                        screenSwitcher.startGame(false, GameMode.SCENARIO_1);
                    } else if (scenario2Briefing.isVisible()) {
                        scenario2Briefing.setVisible(false);
                        screenSwitcher.startGame(false, GameMode.SCENARIO_2);
                    } else if (campaignBriefing.isVisible()) {
                        campaignBriefing.setVisible(false);
                        screenSwitcher.startGame(false, GameMode.CAMPAIGN);
                    }
                }
            }
        });
        stage.addActor(nextButton);
    }

    /**
     * Sends an asynchronous GET and returns false at once; the body arrives later on
     * handleHttpResponse, and a failure goes to failed.
     */
    private boolean checkForUpdates() {
        com.badlogic.gdx.Net.HttpRequest request = new com.badlogic.gdx.Net.HttpRequest("GET");
        request.setUrl("https://itch.io/api/1/x/wharf/latest?game_id=ITCH_GAME_ID&channel_name=windows-alpha-build");
        Gdx.net.sendHttpRequest(request, new com.badlogic.gdx.Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(com.badlogic.gdx.Net.HttpResponse response) {
                latestVersion = response.getResultAsString();
                Gdx.app.log("",latestVersion);
                // substring(11, 17) takes the six characters at indices 11 through 16 of the body
                // and compares them with game.getVersion(); a difference sets updateAvailable.
                if((latestVersion!= null) && !game.getVersion().equals(latestVersion.substring(11, 17))) {
                    latestVersion.substring(11,17);
                    updateAvailable = true;
                }

            }

            @Override
            public void failed(Throwable t) {
                // On failure updateAvailable stays false, and the text failed is logged together
                // with the error.
                latestVersion = "failed";
                Gdx.app.log("",latestVersion + " " + t);
            }

            @Override
            public void cancelled() {
            }
        });
        return false;
    }

    /**
     * Placed 35/zoom right of and 35/zoom above scenario1Briefing, so it must be built after that
     * briefing exists. All three briefings share one position, so it fits each of them.
     */
    private void addHardnessLabel() {
        hardnessLevel = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegion(atlas.findRegion("hardnesslevel")));
        // For example, zoom 1 places the 279 by 250 label 35 units in from the briefing's
        // lower-left corner.
        hardnessLevel.setSize(279f / game.getCamera().zoom, 250f / game.getCamera().zoom);
        hardnessLevel.setPosition(scenario1Briefing.getX() + (35f / game.getCamera().zoom), scenario1Briefing.getY() + (35f / game.getCamera().zoom));
        hardnessLevel.setVisible(false);
        stage.addActor(hardnessLevel);
    }

    /**
     * Set only by the exit button's click and read only by that button's exit callback.
     */
    private boolean exitRequested;
    /**
     * Created in addVeteranCheckBox, after hardnessLevel, because its position is read from that
     * label.
     */
    private CheckBox veteranCheckBox;
    /**
     * Written by the version-check callback.
     */
    private boolean updateAvailable;
    private String latestVersion;

    /**
     * Creates the default difficulty box already checked and sets the game's level to normal at
     * once, so a game started without touching the boxes runs on normal. It also creates the group
     * that keeps one of the two boxes checked.
     */
    private void addNormalCheckBox() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();

        style.checkboxOn = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("checked")));
        style.checkboxOff = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("unchecked")));
        style.font = buttonFont;

        normalCheckBox = new CheckBox("", style);
        // 30/zoom right of and 138/zoom above the label's origin.
        normalCheckBox.setPosition(hardnessLevel.getX() + (30f / game.getCamera().zoom), hardnessLevel.getY() + (138f / game.getCamera().zoom));
        normalCheckBox.setVisible(false);
        normalCheckBox.setChecked(true);

        game.setLevel("normal");

        normalCheckBox.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // The box's own click listener, added by its constructor, toggles it before
                    // this one runs, so isChecked reports the state after the click.
                    if (normalCheckBox.isChecked())
                       game.setLevel("normal");
                }
            }
        });


        // A maximum and minimum of one make the boxes act as radio buttons: checking veteran
        // unchecks normal, and clicking the box that is already checked leaves it checked.
        difficultyGroup = new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup<CheckBox>();
        difficultyGroup.add(normalCheckBox);
        difficultyGroup.setMaxCheckCount(1);
        difficultyGroup.setMinCheckCount(1);



        stage.addActor(normalCheckBox);
    }

    private void addVeteranCheckBox() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();

        style.checkboxOn = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("checked")));
        style.checkboxOff = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("unchecked")));
        style.font = buttonFont;

        veteranCheckBox = new CheckBox("", style);
        // 45/zoom below the normal box, which sits at +138/zoom.
        veteranCheckBox.setPosition(hardnessLevel.getX() + (30f / game.getCamera().zoom), hardnessLevel.getY() + (93f / game.getCamera().zoom));
        veteranCheckBox.setVisible(false);
        // Added to the group unchecked, so normal stays the single checked box.
        veteranCheckBox.setChecked(false);

        veteranCheckBox.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    // Writes veteran only when this click left the box checked; going back to
                    // normal is written by the normal box's own listener.
                    if (veteranCheckBox.isChecked())
                        game.setLevel("veteran");
                }
            }
        });


        difficultyGroup.add(veteranCheckBox);
        stage.addActor(veteranCheckBox);
    }

    /**
     * Clears the screen, draws the splash and the status text with the game's batch, polls the
     * manager, builds the menu on the frame loading completes, then lets the stage act and draw
     * the widgets on top.
     */
    @Override
    public void render(float delta) {
        // Read before this frame's update, so the shown percentage trails the manager by one step.
        // For example, 0.456 is shown as 46%.
        float progress = assets.getProgress();
        Gdx.gl.glClearColor(0, 0, 0.2f, 1);
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        // The camera's matrices are refreshed before the batch takes its combined projection, so
        // any zoom change shows in the same frame.
        game.getCamera().update();

        game.getBatch().setProjectionMatrix(game.getCamera().combined);
        game.getBatch().begin();

        // The splash is stretched to the screen size multiplied by the camera's zoom.
        game.getBatch().draw(splashRegion, 0, 0, Gdx.graphics.getWidth() * game.getCamera().zoom,
                Gdx.graphics.getHeight() * game.getCamera().zoom);

        if (!assetsLoaded) {

            font.setColor(com.badlogic.gdx.graphics.Color.WHITE);
            font.draw(game.getBatch(), "Version:" + game.getVersion() + " Loading at " + Math.round(progress * 100) + "%", 10, 50);
            // The volume climbs 0.01 per loading frame, so the music fades in for as long as
            // loading lasts.
            soundtrack.setVolume(soundtrack.getVolume() + 0.01f);
        } else if ((!newGameMenuOpen) && (!scenarioMenuOpen)) {
            // After loading, the version alone is shown, and only in the main view, so it does not
            // sit beneath the cards or a briefing.
            font.setColor(com.badlogic.gdx.graphics.Color.WHITE);

            font.draw(game.getBatch(), game.getVersion(), 10, 50);
        }

        if(updateAvailable) {
        }

        game.getBatch().end();

        // The single & evaluates assets.update() on every frame, even after assetsLoaded is true. The
        // block itself runs only once.
        if (((!assetsLoaded) & (assets.update()))) {

            // Called once, on the frame every queued file has finished loading.
            GameAssets.INSTANCE.loadAssets(assets);

            // From here on atlas is the menu atlas; splashRegion was taken from the splash atlas
            // earlier, so the splash keeps drawing.
            atlas = assets.get("menus/menu.txt");

            // Order matters: the briefings exist before the label, which reads scenario1Briefing's
            // position; the label before both boxes, which read its position; and the normal box
            // before the veteran box, since it creates difficultyGroup.
            addNewGameButton();
            addContinueButton();
            addInstructionsButton();
            addCreditsButton();
            addExitButton();
            addScenario1Button();
            addScenario1Briefing();
            addScenario2Briefing();
            addCampaignBriefing();
            addScenario2Button();
            addCampaignButton();
            addCreditsDetails();
            addBackButton();
            addNextButton();
            addHardnessLabel();
            addNormalCheckBox();
            addVeteranCheckBox();

            // Loading is done, so the fade-in is cut short at full volume.
            soundtrack.setVolume(1f);

            assetsLoaded = true;

        }
        // The stage draws after the batch has ended, so the widgets appear above the splash and
        // the text.
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * Disposing the manager unloads everything it loaded: the splash atlas, the three sounds, both
     * maps and every queued atlas.
     */
    public void dispose() {
        assets.dispose();
    }

    /**
     * Clears the menu's widgets from its stage before the game screen takes over.
     */
    public void reset() {
        stage.clear();
    }

    /**
     * Returns false so the event is left unhandled; the stage is the input processor, so these
     * methods receive events only if something forwards them here.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        return false;
    }

    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {


        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }
}
