package com.fensavan.invaders.ui;

import com.badlogic.gdx.e.b.b_2;
import com.badlogic.gdx.e.b.i;
import com.badlogic.gdx.g.a.b.d;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.g;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.InvadersGame;

/**
 * Main menu screen. It shows the splash image and a loading percentage until every queued asset is
 * ready. It then builds all menu widgets once and drives the new-game, scenario and difficulty
 * sub-menus by toggling which widgets are visible.
 */
public class MainMenuScreen implements com.badlogic.gdx.l, com.badlogic.gdx.p {

    com.badlogic.gdx.graphics.g2d.c font = new com.badlogic.gdx.graphics.g2d.c();

    boolean paused = false;

    private final InvadersGame screenSwitcher;
    private Game game;
    private float buttonBaseY;
    private h stage;
    com.badlogic.gdx.a.e assets;

    private l batch;
    private m atlas;
    private n splashRegion;
    private com.badlogic.gdx.b.a soundtrack, buttonSound, menuSound;
    private com.badlogic.gdx.graphics.g2d.c buttonFont;

    private com.badlogic.gdx.g.a.b.b difficultyGroup;

    private boolean assetsLoaded;
    private boolean newGameMenuOpen, scenarioMenuOpen;


    private com.badlogic.gdx.g.a.b.a newGameButton;
    private com.badlogic.gdx.g.a.b.a continueButton;
    private com.badlogic.gdx.g.a.b.a creditsButton;
    private com.badlogic.gdx.g.a.b.a instructionsButton;
    private com.badlogic.gdx.g.a.b.a exitButton;
    private com.badlogic.gdx.g.a.b.a backButton;
    private com.badlogic.gdx.g.a.b.a nextButton;
    private com.badlogic.gdx.g.a.b.f scenario1Button;
    private com.badlogic.gdx.g.a.b.f scenario1Briefing;
    private com.badlogic.gdx.g.a.b.f scenario2Briefing;
    private com.badlogic.gdx.g.a.b.f campaignBriefing;
    private com.badlogic.gdx.g.a.b.f scenario2Button;
    private com.badlogic.gdx.g.a.b.f campaignButton;
    private d normalCheckBox;
    private com.badlogic.gdx.g.a.b.f creditsDetails;
    private com.badlogic.gdx.g.a.b.f hardnessLevel;

    float scaleX;
    float scaleY;

    private String savedScenario;

    private boolean hasSavedGame;

    /**
     * The splash atlas and the three sounds must be readable before the first frame, because
     * render draws splashRegion and touches soundtrack from its first call. The larger atlas batch
     * is only queued here.
     */
    public MainMenuScreen(final InvadersGame screenSwitcher, Game game) {
        this.screenSwitcher = screenSwitcher;
        this.game = game;

        // buttonBaseY ends as two thirds of the camera's k. For example, k = 1080 gives 1080 - 360
        // = 720. Every main button and the briefings are placed relative to this value.
        buttonBaseY = game.getCamera().k / 3.0f;
        buttonBaseY = game.getCamera().k - buttonBaseY;

        stage = new h();
        stage.e();
        g_2.d.a(stage);

        assets = new com.badlogic.gdx.a.e();
        // Each of these single requests is followed by assets.b() before assets.a(path) reads the
        // result. Reading before that call would not find the entry.
        assets.b("menus/splashscreen.txt", m.class);
        assets.b();

        batch = new l();

        atlas = assets.a("menus/splashscreen.txt");
        splashRegion = atlas.a("splashscreen");

        assets.b("sound/soundtrack.mp3", com.badlogic.gdx.b.a.class);
        assets.b();
        soundtrack = assets.a("sound/soundtrack.mp3");
        soundtrack.a(true);
        // This starts at 0.01 and grows by 0.01 on every loading frame in render, then is set to 1
        // once loading ends.
        soundtrack.a(0.01f);
        soundtrack.a();
        assets.b("sound/menubutton.mp3", com.badlogic.gdx.b.a.class);
        assets.b();
        buttonSound = assets.a("sound/menubutton.mp3");

        assets.b("sound/menusound.mp3", com.badlogic.gdx.b.a.class);
        assets.b();
        menuSound = assets.a("sound/menusound.mp3");

        buttonFont = new com.badlogic.gdx.graphics.g2d.c(g_2.e.b("fonts/roboto24.fnt"), g_2.e.b("fonts/roboto24.png"), false);


        // Only Desktop changes these loader parameters. Every other platform passes the defaults
        // of i.a.
        i.a loaderParams = new i.a();
        switch (g_2.a.c()) {
            case Desktop:
                loaderParams.b = true;
                loaderParams.c = com.badlogic.gdx.graphics.n.a.MipMapNearestLinear;
                break;

        }
        // The loader for b_2 is registered before the two map requests that use that type.
        assets.a(b_2.class, new i(new com.badlogic.gdx.a.a.a.a()));
        assets.a("tiles/map1.tmx", b_2.class, loaderParams);
        assets.a("tiles/map2.tmx", b_2.class, loaderParams);

        // ratio of the splash image size to the screen size
        scaleX = ((float) splashRegion.r() / g_2.b.b());
        scaleY = (float) splashRegion.s() / g_2.b.c();

        // This batch is not read here. Nothing in it is touched until render sees assets.a()
        // return true and hands the manager to GameAssets.
        assets.b("hexassets/hexassets.txt", m.class);
        assets.b("marines/marines.txt", m.class);
        assets.b("aliens/alien.txt", m.class);
        assets.b("buttons/buttons.txt", m.class);
        assets.b("extras/markers.txt", m.class);
        assets.b("effects/reddice/dicefronts.txt", m.class);
        assets.b("effects/bluedice/dicefrontsblue.txt", m.class);
        assets.b("effects/radar/radar.txt", m.class);
        assets.b("effects/vortex/vortex.txt", m.class);
        assets.b("activationcards/activationcards.txt", m.class);
        assets.b("activationcards/activationcardssmall.txt", m.class);
        assets.b("actionbar/actionbar.txt", m.class);
        assets.b("activationcards/alienobjectives.txt", m.class);
        assets.b("extras/funanimations.txt", m.class);
        assets.b("menus/menu.txt", m.class);
        assets.b("sidebar/sidebar.txt", m.class);
        assets.b("missiles/missiles.txt", m.class);
        assets.b("victory/victory.txt", m.class);
        assets.b("utils/utils.txt", m.class);
        assets.b("extras/tooltip.txt", m.class);
        assets.b("extras/helpscreens.txt", m.class);

        // This applies only on screens shorter than 800 pixels, which get the font scaled by 1.2
        // in both axes.
        if (g_2.b.c() < 800) {
            font.b(true);

            font.i().a(1.2f, 1.2f);

            font.a(true);

        }

        com.badlogic.gdx.o prefs = g_2.a.a("InvadersSavedGame");


        // hasSavedGame becomes true only together with the assignment of savedScenario. The
        // continue handler relies on this before switching on savedScenario.
        if (prefs.b("gameScenario")) {
            savedScenario = prefs.a("gameScenario");
            hasSavedGame = true;
        }

        // The boolean result is not used. The outcome arrives later in the callbacks, which set
        // latestVersion and updateAvailable.
        checkForUpdates();
    }

    /**
     * Builds the top main-menu button at buttonBaseY. A click hides the five main buttons and
     * shows the three scenario choices plus the back button, entering the new-game state.
     */
    private void addNewGameButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("newgame")));
        style.c = new j(new n(atlas.a("newgameh")));
        style.d = new j(new n(atlas.a("newgameh")));
        newGameButton = new com.badlogic.gdx.g.a.b.a(style);
        // The resting size is 478 by 52, divided by the camera's m. For example, m = 2 gives 239
        // by 26. The first callback below grows the button to 502 by 70. The second restores the
        // resting size unless a_() is true.
        newGameButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        newGameButton.a(0.0f, buttonBaseY);
        newGameButton.a(true);
        stage.b(newGameButton);
        newGameButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();
                    menuSound.b();

                    newGameButton.d(false);
                    newGameButton.a(false);
                    continueButton.a(false);
                    exitButton.a(false);
                    instructionsButton.a(false);
                    creditsButton.a(false);

                    scenario1Button.a(true);
                    scenario2Button.a(true);
                    campaignButton.a(true);

                    scenario1Briefing.a(false);

                    creditsDetails.a(false);

                    backButton.a(true);
                    // Back reads this flag to return to the main buttons.
                    newGameMenuOpen = true;
                }
            }
        });

        newGameButton.a(new g() {
            @Override
            public void a(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {
                newGameButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {
                if (!newGameButton.a_()) {
                    newGameButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });
    }

    /**
     * Builds the second main button, 70/m below the first. It resumes the saved scenario and is
     * inert without a saved game.
     */
    private void addContinueButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();

        // Without a saved game, all three style slots use the same region, so the button shows no
        // change. Its colour is also set to 0.5 in the fourth component below.
        if (hasSavedGame) {
            style.a = new j(new n(atlas.a("continue")));
            style.c = new j(new n(atlas.a("continueh")));
            style.d = new j(new n(atlas.a("continueh")));
        }

        else {
            style.a = new j(new n(atlas.a("continue")));
            style.c = new j(new n(atlas.a("continue")));
            style.d = new j(new n(atlas.a("continue")));
        }

        continueButton = new com.badlogic.gdx.g.a.b.a(style);
        continueButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        // The main buttons step down by 70/m: 0, 70, 140, 210 and 280. That matches the enlarged
        // height, so a grown button reaches its neighbour but does not cover it.
        continueButton.a(0.0f, buttonBaseY - (70f / game.getCamera().zoom));
        continueButton.a(true);

        if (!hasSavedGame)
            continueButton.b(continueButton.y().I, continueButton.y().J, continueButton.y().K, 0.5f);

        stage.b(continueButton);
        continueButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                // Without a saved game, clicks do nothing and the size callbacks below skip the
                // grow and shrink.
                if (!event.j().equals("touchUp") && hasSavedGame) {
                    buttonSound.a();
                    continueButton.d(false);
                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    creditsDetails.a(false);

                    soundtrack.b();
                    soundtrack.d();


                    // A stored name other than these three leaves the game mode unchanged.
                    // startGame then receives whatever mode the game already held.
                    switch (savedScenario) {
                        case "SCENARIO_1":
                            game.setGameMode(GameMode.SCENARIO_1);
                            break;
                        case "SCENARIO_2":
                            game.setGameMode(GameMode.SCENARIO_2);
                            break;
                        case "CAMPAIGN":
                            game.setGameMode(GameMode.CAMPAIGN);
                            break;
                    }

                    // true is passed only on this path. The briefing and next paths all pass
                    // false.
                    screenSwitcher.startGame(true, game.getGameMode());
                }
            }
        });

        continueButton.a(new g() {

            @Override
            public void a(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {
                if (hasSavedGame) {
                    continueButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
                }
            }

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {
                if ((hasSavedGame) && (!continueButton.a_())) {
                    continueButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }

        });
    }

    private void addInstructionsButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("instructions")));
        style.c = new j(new n(atlas.a("instructionsh")));
        style.d = new j(new n(atlas.a("instructionsh")));
        instructionsButton = new com.badlogic.gdx.g.a.b.a(style);
        instructionsButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        instructionsButton.a(0.0f, buttonBaseY - (140f / game.getCamera().zoom));
        instructionsButton.a(true);
        stage.b(instructionsButton);
        instructionsButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();
                    menuSound.b();

                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    creditsDetails.a(false);

                    instructionsButton.d(false);
                    scenario1Briefing.a(false);

                    g_2.f.a("https://steamcdn-a.akamaihd.net/steam/apps/STEAM_APP_ID/manuals/Invaders_From_Dimension_X_Manual.pdf?t=1540683759");
                }
            }
        });

        instructionsButton.a(new g() {

            @Override
            public void a(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {

                instructionsButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {

                if (!instructionsButton.a_()) {
                    instructionsButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });

    }

    /**
     * Credits shows the details panel without hiding the main buttons. Opening the new-game menu
     * hides the panel again.
     */
    private void addCreditsButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("credits")));
        style.c = new j(new n(atlas.a("creditsh")));
        style.d = new j(new n(atlas.a("creditsh")));
        creditsButton = new com.badlogic.gdx.g.a.b.a(style);
        creditsButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        creditsButton.a(0.0f, buttonBaseY - (210f / game.getCamera().zoom));
        creditsButton.a(true);
        stage.b(creditsButton);
        creditsButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();

                    creditsButton.d(false);
                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    creditsDetails.a(true);

                    scenario1Briefing.a(false);
                }
            }
        });

        creditsButton.a(new g() {

            @Override
            public void a(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {

                creditsButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {

                if (!creditsButton.a_()) {
                    creditsButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
                }
            }
        });
    }

    /**
     * The bottom main button, 280/m below the first.
     */
    private void addExitButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("exit")));
        style.c = new j(new n(atlas.a("exith")));
        style.d = new j(new n(atlas.a("exith")));
        exitButton = new com.badlogic.gdx.g.a.b.a(style);
        exitButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);
        exitButton.a(0.0f, buttonBaseY - (280f / game.getCamera().zoom));
        exitButton.a(true);
        stage.b(exitButton);
        exitButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();

                    // Set before shutdown starts, so the second size callback keeps the button
                    // enlarged rather than shrinking it while the application closes.
                    exitRequested = true;

                    g_2.a.d();

                    System.exit(0);
                }
            }
        });

        exitButton.a(new g() {

            @Override
            public void a(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {

                exitButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
            }

            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y, int pointer, com.badlogic.gdx.g.a.b_2 button) {
                if (exitRequested) {
                    exitButton.c(502f / game.getCamera().zoom, 70f / game.getCamera().zoom);
                } else if (!exitButton.a_()) {
                    exitButton.c(478f / game.getCamera().zoom, 52f / game.getCamera().zoom);

                }
            }
        });
    }

    /**
     * Briefings are 1013/m wide and start 506/m left of the screen centre, which centres them to
     * within half a unit. For example, width 1920 and m = 1 give x from 454 to 1467. Clicking the
     * panel starts the scenario at once, just like next.
     */
    private void addScenario1Briefing() {
        scenario1Briefing = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("scenario1briefing")));
        scenario1Briefing.c(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        scenario1Briefing.a(g_2.b.b() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        scenario1Briefing.a(false);
        stage.b(scenario1Briefing);
        scenario1Briefing.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();
                    soundtrack.b();
                    soundtrack.d();
                    screenSwitcher.startGame(false, GameMode.SCENARIO_1);

                }
            }
        });
    }

    private void addScenario2Briefing() {
        scenario2Briefing = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("scenario2briefing")));
        scenario2Briefing.c(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        scenario2Briefing.a(g_2.b.b() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        scenario2Briefing.a(false);
        stage.b(scenario2Briefing);
        scenario2Briefing.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();
                    soundtrack.b();
                    soundtrack.d();
                    screenSwitcher.startGame(false, GameMode.SCENARIO_2);

                }
            }
        });
    }

    private void addCampaignBriefing() {
        campaignBriefing = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("scenario3briefing")));
        campaignBriefing.c(1013f / game.getCamera().zoom, 900f / game.getCamera().zoom);
        campaignBriefing.a(g_2.b.b() / 2 - (506f / game.getCamera().zoom), buttonBaseY - (600f / game.getCamera().zoom));
        campaignBriefing.a(false);
        stage.b(campaignBriefing);
        campaignBriefing.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();
                    soundtrack.b();
                    soundtrack.d();
                    screenSwitcher.startGame(false, GameMode.CAMPAIGN);

                }
            }
        });
    }

    /**
     * The three scenario cards are 400/m wide at offsets -650, -200 and +250 from the centre. That
     * gives spans -650..-250, -200..200 and 250..650: a row symmetric about the centre with 50/m
     * gaps.
     */
    private void addScenario1Button() {
        scenario1Button = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("scenario1")));
        scenario1Button.c(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        scenario1Button.a(g_2.b.b() / 2 - (650f / game.getCamera().zoom), g_2.b.c() / 2 - (260f / game.getCamera().zoom));
        scenario1Button.a(false);
        stage.b(scenario1Button);
        scenario1Button.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();

                    scenario1Briefing.a(true);
                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    // These widgets are created in render before any handler can fire, so they are
                    // never null here.
                    veteranCheckBox.a(true);
                    normalCheckBox.a(true);
                    hardnessLevel.a(true);

                    // Exactly one of the two menu flags is true while a sub-menu is open. Back
                    // reads them to decide how far to go back.
                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.a(true);
                }
            }
        });
    }

    private void addScenario2Button() {
        scenario2Button = new com.badlogic.gdx.g.a.b.f((new n(atlas.a("scenario2"))));
        scenario2Button.c(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        scenario2Button.a(g_2.b.b() / 2 - (200f / game.getCamera().zoom), g_2.b.c() / 2 - (260f / game.getCamera().zoom));
        scenario2Button.a(false);
        stage.b(scenario2Button);
        scenario2Button.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();

                    scenario2Briefing.a(true);
                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    veteranCheckBox.a(true);
                    normalCheckBox.a(true);
                    hardnessLevel.a(true);

                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.a(true);
                }
            }
        });
    }

    private void addCampaignButton() {
        campaignButton = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("campaign")));
        campaignButton.c(400f / game.getCamera().zoom, 523f / game.getCamera().zoom);
        campaignButton.a(g_2.b.b() / 2 + (250f / game.getCamera().zoom), g_2.b.c() / 2 - (260f / game.getCamera().zoom));
        campaignButton.a(false);
        stage.b(campaignButton);
        campaignButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    buttonSound.a();

                    campaignBriefing.a(true);
                    scenario1Button.a(false);
                    scenario2Button.a(false);
                    campaignButton.a(false);

                    veteranCheckBox.a(true);
                    normalCheckBox.a(true);
                    hardnessLevel.a(true);

                    scenarioMenuOpen = true;
                    newGameMenuOpen = false;

                    nextButton.a(true);
                }
            }
        });
    }

    private void addCreditsDetails() {
        creditsDetails = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("creditsdetails")));
        creditsDetails.c(905f / game.getCamera().zoom, 304f / game.getCamera().zoom);
        creditsDetails.a(520f / game.getCamera().zoom, buttonBaseY - (300f / game.getCamera().zoom));
        creditsDetails.a(false);
        stage.b(creditsDetails);
        creditsDetails.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {

                }
            }
        });
    }

    /**
     * Back works in two levels. From the scenario choice it returns to the main buttons. From a
     * briefing it returns to the scenario choice and sets newGameMenuOpen again.
     */
    private void addBackButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("back")));
        style.c = new j(new n(atlas.a("backon")));
        backButton = new com.badlogic.gdx.g.a.b.a(style);
        backButton.a(10f / game.getCamera().zoom, 10f / game.getCamera().zoom);
        backButton.c(77f / game.getCamera().zoom);
        backButton.b(88f / game.getCamera().zoom);
        backButton.a(false);
        backButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {

                    if (newGameMenuOpen) {

                        buttonSound.a();

                        newGameMenuOpen = false;

                        scenario1Button.a(false);
                        scenario2Button.a(false);
                        campaignButton.a(false);

                        backButton.a(false);

                        scenario1Briefing.a(false);
                        scenario2Briefing.a(false);
                        campaignBriefing.a(false);

                        veteranCheckBox.a(false);
                        normalCheckBox.a(false);
                        hardnessLevel.a(false);

                        newGameButton.a(true);
                        continueButton.a(true);
                        instructionsButton.a(true);
                        exitButton.a(true);
                        creditsButton.a(true);

                    } else if (scenarioMenuOpen) {
                        buttonSound.a();

                        scenarioMenuOpen = false;

                        scenario1Button.a(true);
                        scenario2Button.a(true);
                        campaignButton.a(true);

                        scenario1Briefing.a(false);
                        scenario2Briefing.a(false);
                        campaignBriefing.a(false);

                        veteranCheckBox.a(false);
                        normalCheckBox.a(false);
                        hardnessLevel.a(false);

                        nextButton.a(false);

                        // Re-arms the first level, so a second back press returns to the main
                        // buttons.
                        newGameMenuOpen = true;
                    }
                }
            }
        });
        stage.b(backButton);
    }

    /**
     * Next is placed 98/m from the right edge and is 77/m wide, leaving 21/m to the edge. Back
     * mirrors it at 10/m from the left.
     */
    private void addNextButton() {
        com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
        style.a = new j(new n(atlas.a("next")));
        style.c = new j(new n(atlas.a("nexton")));
        nextButton = new com.badlogic.gdx.g.a.b.a(style);
        nextButton.a(g_2.b.b() - (98f / game.getCamera().zoom), 10f / game.getCamera().zoom);
        nextButton.c(77f / game.getCamera().zoom);
        nextButton.b(88f / game.getCamera().zoom);
        nextButton.a(false);
        nextButton.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {

                    buttonSound.a();

                    scenario1Button.a(true);
                    scenario2Button.a(true);
                    campaignButton.a(true);

                    scenarioMenuOpen = false;
                    newGameMenuOpen = false;

                    nextButton.a(false);

                    soundtrack.b();
                    soundtrack.d();
                    // Only one briefing is visible at a time, because each scenario card shows
                    // just its own. The checks run in scenario 1, scenario 2, campaign order. If
                    // none is visible, the music stops but no game starts.
                    if (scenario1Briefing.k()) {
                        scenario1Briefing.a(false);
                        screenSwitcher.startGame(false, GameMode.SCENARIO_1);
                    } else if (scenario2Briefing.k()) {
                        scenario2Briefing.a(false);
                        screenSwitcher.startGame(false, GameMode.SCENARIO_2);
                    } else if (campaignBriefing.k()) {
                        campaignBriefing.a(false);
                        screenSwitcher.startGame(false, GameMode.CAMPAIGN);
                    }
                }
            }
        });
        stage.b(nextButton);
    }

    /**
     * Sends a GET request for the latest build and returns at once with false. The callbacks fill
     * latestVersion and updateAvailable later.
     */
    private boolean checkForUpdates() {
        com.badlogic.gdx.n.a request = new com.badlogic.gdx.n.a("GET");
        request.a("https://itch.io/api/1/x/wharf/latest?game_id=ITCH_GAME_ID&channel_name=windows-alpha-build");
        g_2.f.a(request, new com.badlogic.gdx.n.c() {
            @Override
            public void a(com.badlogic.gdx.n.b response) {
                latestVersion = response.a();
                g_2.a.a("",latestVersion);
                // Characters 11 to 16 of the response body are compared with getVersion(). Any
                // difference sets updateAvailable.
                if((latestVersion!= null) && !game.getVersion().equals(latestVersion.substring(11, 17))) {
                    latestVersion.substring(11,17);
                    updateAvailable = true;
                }

            }

            @Override
            public void a(Throwable t) {
                // On failure, latestVersion holds "failed" and updateAvailable stays false.
                latestVersion = "failed";
            }
        });
        return false;
    }

    /**
     * Placed 35/m right of and 35/m above scenario1Briefing, so it must be built after that
     * briefing exists. All three briefings share one position, so it fits each of them.
     */
    private void addHardnessLabel() {
        hardnessLevel = new com.badlogic.gdx.g.a.b.f(new n(atlas.a("hardnesslevel")));
        hardnessLevel.c(279f / game.getCamera().zoom, 250f / game.getCamera().zoom);
        hardnessLevel.a(scenario1Briefing.m() + (35f / game.getCamera().zoom), scenario1Briefing.n() + (35f / game.getCamera().zoom));
        hardnessLevel.a(false);
        stage.b(hardnessLevel);
    }

    private boolean exitRequested;
    private d veteranCheckBox;
    private boolean updateAvailable;
    private String latestVersion;

    /**
     * Normal starts checked. The saved-game name is set to "normal" here, so a game started
     * without touching either box uses it.
     */
    private void addNormalCheckBox() {
        d.a style = new d.a();

        style.m = new j(new n(atlas.a("checked")));
        style.n = new j(new n(atlas.a("unchecked")));
        style.r = buttonFont;

        normalCheckBox = new d("", style);
        normalCheckBox.a(hardnessLevel.m() + (30f / game.getCamera().zoom), hardnessLevel.n() + (138f / game.getCamera().zoom));
        normalCheckBox.a(false);
        normalCheckBox.d(true);

        game.setSavedGameName("normal");

        normalCheckBox.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    if (normalCheckBox.J())
                       game.setSavedGameName("normal");
                }
            }
        });


        // The group is created here. addVeteranCheckBox adds to it, so it must run after this
        // method.
        difficultyGroup = new com.badlogic.gdx.g.a.b.b<d>();
        difficultyGroup.a(normalCheckBox);
        difficultyGroup.b(1);
        difficultyGroup.a(1);



        stage.b(normalCheckBox);
    }

    /**
     * Must follow addNormalCheckBox, which creates difficultyGroup, and addHardnessLabel, which
     * fixes the position used here.
     */
    private void addVeteranCheckBox() {
        d.a style = new d.a();

        style.m = new j(new n(atlas.a("checked")));
        style.n = new j(new n(atlas.a("unchecked")));
        style.r = buttonFont;

        veteranCheckBox = new d("", style);
        // 45/m below the normal box, which sits at +138/m.
        veteranCheckBox.a(hardnessLevel.m() + (30f / game.getCamera().zoom), hardnessLevel.n() + (93f / game.getCamera().zoom));
        veteranCheckBox.a(false);
        veteranCheckBox.d(false);

        veteranCheckBox.a(new com.badlogic.gdx.g.a.c.c() {
            @Override
            public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
                if (!event.j().equals("touchUp")) {
                    if (veteranCheckBox.J())
                        game.setSavedGameName("veteran");
                }
            }
        });


        difficultyGroup.a(veteranCheckBox);
        stage.b(veteranCheckBox);
    }

    /**
     * Each frame draws the splash and status text, then polls loading. On the first frame where
     * loading is complete, it builds the widgets, then updates and draws the stage.
     */
    @Override
    public void a(float delta) {
        float progress = assets.c();
        g_2.g.glClearColor(0, 0, 0.2f, 1);
        g_2.g.glClear(16384); // color buffer bit
        game.getCamera().a();

        game.getDebugText().a(game.getCamera().f);
        game.getDebugText().a();

        // The splash is stretched to the screen size multiplied by the camera's m.
        game.getDebugText().a(splashRegion, 0, 0, (float) g_2.b.b() * game.getCamera().zoom,
                (float) g_2.b.c() * game.getCamera().zoom);

        if (!assetsLoaded) {

            font.a(com.badlogic.gdx.graphics.b.c);
            // The percentage is rounded. For example, progress 0.456 shows 46%.
            font.a(game.getDebugText(), "Version:" + game.getVersion() + " Loading at " + Math.round(progress * 100) + "%", 10, 50);
            // Rises by 0.01 per frame while loading, so about 99 frames take it from 0.01 to 1.0.
            soundtrack.a(soundtrack.e() + 0.01f);
        } else if ((!newGameMenuOpen) && (!scenarioMenuOpen)) {
            font.a(com.badlogic.gdx.graphics.b.c);

            font.a(game.getDebugText(), game.getVersion(), 10, 50);
        }

        if(updateAvailable) {
        }

        game.getDebugText().b();

        // The single & evaluates assets.a() on every frame, even after assetsLoaded is true. The
        // block itself runs only once.
        if (((!assetsLoaded) & (assets.a()))) {

            GameAssets.INSTANCE.loadAssets(assets);

            // The menu regions come from this atlas. splashRegion still refers to the splash atlas
            // read in the constructor.
            atlas = assets.a("menus/menu.txt");

            // Order matters. The hardness label reads scenario1Briefing's position, the checkboxes
            // read the label's, and the veteran box joins the group made with the normal box.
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

            soundtrack.a(1f);

            assetsLoaded = true;

        }
        stage.b();
        stage.a();
    }

    @Override
    public void a() {

    }

    @Override
    public void b(int width, int height) {
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    public void e() {
    }

    /**
     * Every input callback below returns false, whatever the input.
     */
    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean b(int keycode) {

        return false;
    }

    @Override
    public boolean a(char character) {

        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {


        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {

        return false;
    }

    @Override
    public boolean c(int amount) {

        return false;
    }
}
