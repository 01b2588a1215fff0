package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.ai.VictoryType;
import com.fensavan.invaders.entities.HexTile;

/**
 * Builds the right-hand sidebar and its seven buttons, and drives the flashing of the next and
 * reinforcements icons. The flashing only advances while updateNextFlash and
 * updateReinforcementsFlash are called with the frame delta.
 */
public class SidebarButtons
{
	/* Variables */
	private com.badlogic.gdx.g.a.b.f sidebarTable;

	private com.badlogic.gdx.g.a.b.a nextButton;
	private com.badlogic.gdx.g.a.b.a alienCardsButton;
	private com.badlogic.gdx.g.a.b.a alienObjectivesButton;
	private com.badlogic.gdx.g.a.b.a victoryStatusButton;
	private com.badlogic.gdx.g.a.b.a reinforcementsButton;
	private com.badlogic.gdx.g.a.b.a exitButton;
	private com.badlogic.gdx.g.a.b.a helpButton;

	/**
	 * Flash phase flags. True selects the plain sprite and false the sprite with the "on" suffix.
	 * Both start false, so the first toggle shows the plain sprite.
	 */
	private boolean reinforcementsOn;
	private boolean nextOn;

	private float reinforcementsTimer;
	private float nextTimer;

	private Game game;
	private com.badlogic.gdx.g.a.h stage;

	private float screenHeight;
	private float screenWidth;

	private com.badlogic.gdx.g.a.b.k.a buttonStyle;
	private com.badlogic.gdx.graphics.g2d.c font;
	private com.badlogic.gdx.g.a.b.m tooltipStyle;

	private PageDialog helpOverlay;
	
	private com.badlogic.gdx.b.b menuSound;
	private com.badlogic.gdx.b.b exitSound;
	
	/* Constructor */
	public SidebarButtons(Game game)
	{
		this.game = game;
		stage = game.getHudUI().getStage();
		// Screen size and camera are read once. The add methods below bake them into positions, so
		// they must be set before those calls, and later size changes do not move anything here.
		screenHeight = g_2.b.c();
		screenWidth = g_2.b.b();

		helpOverlay = new PageDialog(game, stage);
		
		font = new com.badlogic.gdx.graphics.g2d.c(g_2.e.b("fonts/roboto24.fnt"),
				g_2.e.b("fonts/roboto24.png"), false);
		
		buttonStyle = new com.badlogic.gdx.g.a.b.k.a();

		buttonStyle.a = new com.badlogic.gdx.g.a.b.g.a();
		buttonStyle.a.a = font;
		com.badlogic.gdx.graphics.g2d.f tooltipPatch = new com.badlogic.gdx.graphics.g2d.f(
				GameAssets.INSTANCE.tooltipSprites.regions.get("tooltip"), 10, 10, 10, 10);
		buttonStyle.b = new com.badlogic.gdx.g.a.c.g(tooltipPatch);
		
		tooltipStyle = new com.badlogic.gdx.g.a.b.m();
		tooltipStyle.h = 0;
		tooltipStyle.g = 0;
		// Every authored size in this class is divided by the same camera m, so all sidebar pieces
		// keep their proportions to each other.
		tooltipStyle.i = 130.0f / game.getCamera().m;
		tooltipStyle.a_3 = 0.5f;
		tooltipStyle.c = 0;
		tooltipStyle.b = 0.5f;

		// Before scaling, all buttons share x offset 108 and are stacked 70 apart. Next sits at
		// 71, cards 141, objectives 211, victory status 281, reinforcements 351, help 421 and exit
		// 491.
		addSidebar();
		addNextButton();
		addAlienCardsButton();
		addAlienObjectivesButton();
		addVictoryStatusButton();
		addExitButton();
		addReinforcementsButton();
		addHelpButton();

		// The listeners read menuSound only when they fire, not when they are registered, so
		// assigning it after the buttons is enough.
		menuSound = g_2.c.a(g_2.e.b("sound/menusound.mp3"));
		exitSound = g_2.c.a(g_2.e.b("sound/exit.mp3"));
	}

	/* Methods */
	private void addSidebar()
	{
		sidebarTable = new com.badlogic.gdx.g.a.b.f();
		sidebarTable.a(new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("sidebar"))));
		// Placed 263/m left of the right screen edge. The same 263/m is passed to b() below, and
		// c() gets the full screenHeight.
		sidebarTable.a(screenWidth - 263.0f / game.getCamera().m, 0);
		sidebarTable.c(screenHeight);
		sidebarTable.b(263.0f / game.getCamera().m);

		stage.b(sidebarTable);
	}

	/**
	 * Finish Turn ends the game instead when an instant victory is available, otherwise it winds
	 * down the current turn.
	 */
	private void addNextButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a = new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("next")));

		style.c = new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get("nexton")));

		nextButton = new com.badlogic.gdx.g.a.b.a(style);
		nextButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 71.0f / game.getCamera().m);
		nextButton.c(65.0f / game.getCamera().m);
		nextButton.b(69.0f / game.getCamera().m);

		nextButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					// Events whose j() is "touchUp" are ignored, and so is any press while the
					// game is restarting.
					if (!event.j().equals("touchUp") && !game.isRestarting())
					{
						// The panel is reset and hidden on every accepted press, whether the turn
						// or the game ends.
						game.getHudUI().getPanel().reset();
						game.getHudUI().getPanel().hide();

						/* An instant victory ends the game instead of the turn */
						if (game.getScenario().equals(GameMode.SCENARIO_1)
								&& game.getPlacementLayer().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							// SCENARIO_1 reads getPlacementLayer, while SCENARIO_2 and debug
							// campaign read getPlacementLayerB. A campaign outside debug mode
							// always takes the end-of-turn path.
							game.getEventQueue().push(
									VictoryType.INSTANT_VICTORY);
						}
						else if (game.getScenario().equals(GameMode.SCENARIO_2)
								&& game.getPlacementLayerB().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							game.getEventQueue().push(
									VictoryType.INSTANT_VICTORY);
						}
						else if (game.getScenario().equals(GameMode.CAMPAIGN)
								&& game.isDebugMode() && game.getPlacementLayerB().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							game.getEventQueue().push(
									VictoryType.INSTANT_VICTORY);
						}
						else
						{
							// Setting restarting first turns further presses of this and the other
							// gated buttons into no-ops until the flag is cleared.
							game.setRestarting(true);
							game.setTurnActive(false);
							game.setUnitsLayerEnabled(false);
							game.setHexLayerEnabled(false);
							game.setPathingEnabled(false);
							game.setTargetingEnabled(false);
							game.setPathFinderEnabled(false);
							game.setDebugTextVisible(false);
							game.setGameTurnFrozen(false);
							
							// Every tile is hidden and zeroed, so no visibility, alpha, timer or
							// highlight state carries over.
							for (HexTile tile : game.getHexLayer().getTiles().values())
							{
								tile.setVisible(false);
								tile.setAlpha(0);
								tile.setTimer(0);
								tile.setHighlighted(false);
							}

							// Restores the plain sprite in case updateNextFlash left the "on" one
							// showing. nextOn and nextTimer keep their values.
							nextButton.N().a = 
									new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
											GameAssets.INSTANCE.sidebarSprites.regions.get("next")));

							game.getAlerts().setShown(false);
							
							if (game.isHexHighlight())
							{
								game.getCombatLayer().clear();
								game.setCameraEnabled(false);
							}
							
							if (game.isCameraLocked())
							{
								game.getHudState().clear();
								game.setViewportEnabled(false);
							}
							
							// getCount must be read here, before the unconditional clear below
							// empties the alerts. With more than one alert the status panel is
							// shown, otherwise the HUD is hidden.
							if (game.isBoardLocked() && game.getAlerts().getCount() > 1)
							{
								game.getHudUI().getStatusPanel().show();
								game.getAlerts().clear();
							}
							else
							{
								game.setHudVisible(false);	
							}
							
							game.getAlerts().clear();
						}
					}
				}
			});

		nextButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					// Each button passes its own second argument here. Next uses 0.3, rising by
					// 0.1 per button to 0.8 for help, and exit also uses 0.8.
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.3f);
				}
			});

		nextButton.a(new com.badlogic.gdx.g.a.b.k("Finish Turn", tooltipStyle,
				buttonStyle));

		stage.b(nextButton);
	}

	private void addAlienCardsButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"aliencards")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"aliencardson")));

		alienCardsButton = new com.badlogic.gdx.g.a.b.a(style);
		alienCardsButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 141.0f / game.getCamera().m);
		alienCardsButton.c(65.0f / game.getCamera().m);
		alienCardsButton.b(69.0f / game.getCamera().m);

		alienCardsButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{		
					if (!event.j().equals("touchUp")	&& !game.isRestarting())
					{	
						game.getAlerts().setActive(true);
						game.getAlerts().setPending(false);
						game.setAlienCardsShown(true);
					}
				}
			});

		alienCardsButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.4f);
				}
			});

		alienCardsButton.a(new com.badlogic.gdx.g.a.b.k(
				"Display Alien Action Cards", tooltipStyle, buttonStyle));

		stage.b(alienCardsButton);
	}

	private void addAlienObjectivesButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"alienobjectives")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"alienobjectiveson")));

		alienObjectivesButton = new com.badlogic.gdx.g.a.b.a(style);
		alienObjectivesButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 211.0f / game.getCamera().m);
		alienObjectivesButton.c(65.0f / game.getCamera().m);
		alienObjectivesButton.b(69.0f / game.getCamera().m);

		alienObjectivesButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{		
					if (!event.j().equals("touchUp") && !game.isRestarting())
					{
						game.getSpawner().setActive(true);
						game.getSpawner().setPaused(false);
						
						game.setObjectivesShown(true);
					}
				}
			});

		alienObjectivesButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.5f);
				}
			});

		alienObjectivesButton.a(new com.badlogic.gdx.g.a.b.k(
				"Show Alien Objectives", tooltipStyle, buttonStyle));

		stage.b(alienObjectivesButton);
	}

	private void addVictoryStatusButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"victorystatus")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"victorystatuson")));

		victoryStatusButton = new com.badlogic.gdx.g.a.b.a(style);
		victoryStatusButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 281.0f / game.getCamera().m);
		victoryStatusButton.c(65.0f / game.getCamera().m);
		victoryStatusButton.b(69.0f / game.getCamera().m);

		victoryStatusButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					// There is no restart check here. Each press reverses the turn panel's
					// direction, and a panel moving neither way starts moving left.
					if (!event.j().equals("touchUp"))
					{
						if (game.getHudUI().getTurnPanel().isMovingLeft())
						{
							game.getHudUI().getTurnPanel().setMovingLeft(false);
							game.getHudUI().getTurnPanel().setMovingRight(true);
						}
						else
						{
							game.getHudUI().getTurnPanel().setMovingLeft(true);
							game.getHudUI().getTurnPanel().setMovingRight(false);
						}
					}
				}
			});

		victoryStatusButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.6f);
				}
			});

		victoryStatusButton.a(new com.badlogic.gdx.g.a.b.k(
				"Show Victory Status", tooltipStyle, buttonStyle));

		stage.b(victoryStatusButton);
	}

	private void addReinforcementsButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"reinforcements")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"reinforcementson")));

		reinforcementsButton = new com.badlogic.gdx.g.a.b.a(style);
		reinforcementsButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 351.0f / game.getCamera().m);
		reinforcementsButton.c(65.0f / game.getCamera().m);
		reinforcementsButton.b(69.0f / game.getCamera().m);

		reinforcementsButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					if (!event.j().equals("touchUp") && !game.isRestarting())
					{
						// Toggles on the panel table's k(): true hides the panel, false shows it.
						// flagAv is set only when showing, and only in debug campaign.
						if (game.getHudUI().getPanel()
								.getTable().k())
						{
							game.getHudUI().getPanel().hide();
						}
						else
						{
							game.getHudUI().getPanel().show();
							
							if (game.getScenario().equals(GameMode.CAMPAIGN) && game.isDebugMode())
							{
								game.setFlagAv(true);
							}
						}

					}
				}
			});

		reinforcementsButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.7f);
				}
			});

		reinforcementsButton.a(new com.badlogic.gdx.g.a.b.k(
				"Flashes if new units available to deploy", tooltipStyle, buttonStyle));

		stage.b(reinforcementsButton);
	}

	private void addHelpButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"help")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"helpon")));

		helpButton = new com.badlogic.gdx.g.a.b.a(style);
		helpButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 421.0f / game.getCamera().m);
		helpButton.c(65.0f / game.getCamera().m);
		helpButton.b(69.0f / game.getCamera().m);

		helpButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					// Runs even while restarting. The overlay follows helpButton.J() rather than
					// tracking its own shown state.
					if (!event.j().equals("touchUp"))
					{
						if (helpButton.J())
						{
							helpOverlay.show();
						}
						else
						{
							helpOverlay.hide();
						}
					}
				}
			});

		helpButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.8f);
				}
			});

		helpButton.a(new com.badlogic.gdx.g.a.b.k(
				"Help", tooltipStyle, buttonStyle));

		stage.b(helpButton);
	}

	private void addExitButton()
	{
		com.badlogic.gdx.g.a.b.a.a_2 style = new com.badlogic.gdx.g.a.b.a.a_2();
		style.a =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"exit")));

		style.c =
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"exiton")));

		exitButton = new com.badlogic.gdx.g.a.b.a(style);
		exitButton.a(screenWidth - 108.0f / game.getCamera().m,
				screenHeight - 491.0f / game.getCamera().m);
		exitButton.c(65.0f / game.getCamera().m);
		exitButton.b(69.0f / game.getCamera().m);

		exitButton.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					// Runs even while restarting. The event queue is emptied before save() runs,
					// so a pending INSTANT_VICTORY pushed by the next button is discarded first.
					if (!event.j().equals("touchUp"))
					{
						game.getEventQueue().clear();
						game.getSavedGame().save();
					}
				}
			});

		exitButton.a(new com.badlogic.gdx.g.a.g(){
				@Override
				public void a(com.badlogic.gdx.g.a.f event, float x,
						float y, int pointer, com.badlogic.gdx.g.a.b_2 button)
				{
					long soundId = menuSound.a();
					menuSound.a(soundId, 0.8f);
				}
			});

		exitButton.a(new com.badlogic.gdx.g.a.b.k(
				"Exit to Menu", tooltipStyle, buttonStyle));

		stage.b(exitButton);
	}

	/**
	 * Forces the plain sprite without touching reinforcementsOn or the timer, so the next
	 * updateReinforcementsFlash continues from the current phase.
	 */
	public void resetReinforcementsIcon()
	{
		reinforcementsButton.N().a = 
				new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcements")));
	}

	/**
	 * Toggles the sprite once the accumulated delta exceeds 0.3, about 0.6 per full cycle.
	 * Resetting to zero drops the overshoot: at 0.25 per frame the toggle comes every second
	 * frame, every 0.5.
	 */
	public void updateReinforcementsFlash(float delta)
	{
		reinforcementsTimer += delta;

		if (reinforcementsTimer > 0.3f)
		{
			reinforcementsTimer = 0;
			reinforcementsOn = !reinforcementsOn;

			if (reinforcementsOn)
			{
				reinforcementsButton.N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcements")));
			}
			else
			{
				reinforcementsButton.N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcementson")));
			}
		}
	}

	public void setNextEnabled(boolean enabled)
	{
		nextButton.a(enabled);
	}
	
	/**
	 * Same timing as updateReinforcementsFlash, with its own timer and phase flag.
	 */
	public void updateNextFlash(float delta)
	{
		nextTimer += delta;

		if (nextTimer > 0.3f)
		{
			nextTimer = 0;
			nextOn = !nextOn;

			if (nextOn)
			{
				nextButton.N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
						GameAssets.INSTANCE.sidebarSprites.regions.get("next")));
			}
			else
			{
				nextButton.N().a = new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
						GameAssets.INSTANCE.sidebarSprites.regions.get("nexton")));
			}
		}
	}
}
