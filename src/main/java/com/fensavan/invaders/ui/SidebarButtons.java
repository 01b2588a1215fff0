/*
 * Builds the right-hand sidebar on the HUD stage: a background image that ignores touches, then
 * seven sprite buttons stacked 70/zoom apart in one column. Each button has its own style and a
 * hover sound, and all the text tooltips share one style and one tooltip manager. Clicks act
 * through Game: ending the player's turn, opening the alien card and objective views, sliding the
 * victory banner, and toggling the unit picker, the help overlay and the exit dialog. Next, alien
 * cards, objectives and reinforcements do nothing while game.isAlienTurn() is true. Given elapsed
 * seconds, updateNextFlash and updateReinforcementsFlash blink two buttons by swapping their up
 * sprite.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.ai.VictoryType;
import com.fensavan.invaders.entities.HexTile;

public class SidebarButtons
{
	/* Variables */
	private com.badlogic.gdx.scenes.scene2d.ui.Image sidebarImage;

	/**
	 * Each button gets a ButtonStyle of its own, so swapping style.up in a handler or a flash
	 * method changes only that button.
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.Button nextButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button alienCardsButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button alienObjectivesButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button victoryStatusButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button reinforcementsButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button exitButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button helpButton;

	/**
	 * Blink phase for updateReinforcementsFlash: true means the plain sprite is up, false the
	 * hover sprite. It starts false, so the first toggle shows the plain one.
	 */
	private boolean reinforcementsOn;
	private boolean nextOn;

	/**
	 * Seconds since the last blink toggle. A toggle sets it back to 0, so any time past the 0.3 s
	 * threshold is dropped, not carried into the next period.
	 */
	private float reinforcementsTimer;
	/**
	 * Same role as reinforcementsTimer, for the Next button.
	 */
	private float nextTimer;

	private Game game;
	private com.badlogic.gdx.scenes.scene2d.Stage stage;

	/**
	 * Read once in the constructor. Every position below is computed from these when the actor is
	 * built, and nothing in this class moves the actors afterwards.
	 */
	private float screenHeight;
	private float screenWidth;

	private com.badlogic.gdx.scenes.scene2d.ui.TextTooltip.TextTooltipStyle tooltipStyle;
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;
	/**
	 * A separate manager rather than the shared TooltipManager instance, so the delays and edge
	 * distance set below apply only to these tooltips.
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.TooltipManager tooltipManager;

	private PageDialog helpOverlay;
	
	/**
	 * One sound serves every hover. Each button plays it at its own volume: 0.3, 0.4, 0.5, 0.6 and
	 * 0.7 from Next down to reinforcements, with help and exit both at 0.8.
	 */
	private com.badlogic.gdx.audio.Sound menuSound;
	private com.badlogic.gdx.audio.Sound exitSound;
	
	/* Constructor */
	public SidebarButtons(Game game)
	{
		this.game = game;
		// The HUD must already exist: every actor built here, and the help overlay, use its stage.
		stage = game.getHud().getStage();
		screenHeight = Gdx.graphics.getHeight();
		screenWidth = Gdx.graphics.getWidth();

		helpOverlay = new PageDialog(game, stage);
		
		// Used only by the tooltip labels. The false flip argument keeps the glyphs upright for
		// the stage's y-up coordinates.
		font = new com.badlogic.gdx.graphics.g2d.BitmapFont(Gdx.files.internal("fonts/roboto24.fnt"),
				Gdx.files.internal("fonts/roboto24.png"), false);
		
		tooltipStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip.TextTooltipStyle();

		tooltipStyle.label = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		tooltipStyle.label.font = font;
		// The four 10-pixel borders stay fixed while the centre stretches, so the background grows
		// around text of any length without distorting its corners.
		com.badlogic.gdx.graphics.g2d.NinePatch tooltipPatch = new com.badlogic.gdx.graphics.g2d.NinePatch(
				GameAssets.INSTANCE.tooltipSprites.regions.get("tooltip"), 10, 10, 10, 10);
		tooltipStyle.background = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(tooltipPatch);
		// libGDX 1.11 wraps a text tooltip at the style's wrapWidth (1.9.8 sized it to the text).
		tooltipStyle.wrapWidth = 260;
		
		tooltipManager = new com.badlogic.gdx.scenes.scene2d.ui.TooltipManager();
		// Zero offsets place each tooltip right at the pointer rather than shifted away from it.
		tooltipManager.offsetY = 0;
		tooltipManager.offsetX = 0;
		// Every authored size in this class is divided by the same camera zoom, so all sidebar pieces
		// keep their proportions to each other.
		tooltipManager.edgeDistance = 130.0f / game.getCamera().zoom;
		// With initialTime and subsequentTime both 0.5 and resetTime 0, every tooltip waits half a
		// second, whether or not another one was shown just before.
		tooltipManager.initialTime = 0.5f;
		tooltipManager.resetTime = 0;
		tooltipManager.subsequentTime = 0.5f;

		// Stage actors draw in the order they are added, so the sidebar image goes first and every
		// button draws over it. The buttons do not overlap, so their own order does not matter.
		addSidebar();
		addNextButton();
		addAlienCardsButton();
		addAlienObjectivesButton();
		addVictoryStatusButton();
		addExitButton();
		addReinforcementsButton();
		addHelpButton();

		// Loaded after the buttons exist. The hover listeners read menuSound when they fire, not
		// when they are created, so this order holds as long as no hover arrives before the
		// constructor returns.
		menuSound = Gdx.audio.newSound(Gdx.files.internal("sound/menusound.mp3"));
		exitSound = Gdx.audio.newSound(Gdx.files.internal("sound/exit.mp3"));
	}

	/* Methods */
	private void addSidebar()
	{
		sidebarImage = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		sidebarImage.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("sidebar"))));
		// Placed 263/zoom left of the right screen edge. The same 263/zoom is passed to setWidth() below, and
		// setHeight() gets the full screenHeight.
		sidebarImage.setPosition(screenWidth - 263.0f / game.getCamera().zoom, 0);
		sidebarImage.setHeight(screenHeight);
		sidebarImage.setWidth(263.0f / game.getCamera().zoom);
		// Only its buttons' strip is drawn solid: the board and a column-15 unit's action buttons
		// under the rest take their own touches.
		sidebarImage.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

		stage.addActor(sidebarImage);
	}

	/**
	 * Builds the Finish Turn button at the top of the column. A click either shows an
	 * instant-victory result or hands the turn to the aliens, clearing player-side state on the
	 * way.
	 */
	private void addNextButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("next")));

		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get("nexton")));

		nextButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		// At 1920×1080 and zoom 1 the corner is at 1812, 1009. The button is 65 tall, so its top
		// sits 6 pixels below the screen top. Each later button is 70/zoom lower.
		nextButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 71.0f / game.getCamera().zoom);
		nextButton.setHeight(65.0f / game.getCamera().zoom);
		nextButton.setWidth(69.0f / game.getCamera().zoom);

		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					// Events whose getType() is "touchUp" are ignored, and so is any press during the
					// alien turn.
					if (!event.getType().equals("touchUp") && !game.isAlienTurn())
					{
						// The unit panel is closed on every path through this handler, before any
						// victory check.
						game.getHud().getUnitSelectionPanel().hideBottomGroup();
						game.getHud().getUnitSelectionPanel().hide();

						/* An instant victory ends the game instead of the turn */
						if (game.getScenario().equals(GameMode.SCENARIO_1)
								&& game.getLogisticsVictory().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							// SCENARIO_1 reads getLogisticsVictory, while SCENARIO_2 and the
							// campaign's second scenario read getSurvivalVictory. The campaign's first scenario
							// always takes the end-of-turn path.
							game.getBattleResultPopup().show(
									VictoryType.INSTANT_VICTORY);
						}
						else if (game.getScenario().equals(GameMode.SCENARIO_2)
								&& game.getSurvivalVictory().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							game.getBattleResultPopup().show(
									VictoryType.INSTANT_VICTORY);
						}
						else if (game.getScenario().equals(GameMode.CAMPAIGN)
								&& game.isCampaignSecondScenario() && game.getSurvivalVictory().getVictoryType().equals(
										VictoryType.INSTANT_VICTORY))
						{
							game.getBattleResultPopup().show(
									VictoryType.INSTANT_VICTORY);
						}
						else
						{
							// Setting alienTurn first turns further presses of this and the other
							// gated buttons into no-ops until the flag is cleared.
							game.setAlienTurn(true);
							// Clears every player-side mode, so no selection, pathing, targeting,
							// shoot-and-scoot, or follow-up move or fire survives into the alien
							// turn.
							game.setSelectingUnit(false);
							game.setFollowUpMove(false);
							game.setHexLayerEnabled(false);
							game.setPathingEnabled(false);
							game.setTargetingEnabled(false);
							game.setPathFinderEnabled(false);
							game.setShootAndScoot(false);
							game.setFollowUpFire(false);
							
							// Every tile is hidden and zeroed, so no visibility, pathCost, movementLeft or
							// visited state carries over.
							for (HexTile tile : game.getHexLayer().getTiles().values())
							{
								tile.setVisible(false);
								tile.setPathCost(0);
								tile.setMovementLeft(0);
								tile.setVisited(false);
							}

							// Puts the plain sprite back, whatever phase updateNextFlash left it
							// in. nextOn is not reset, so if it was false the next toggle shows
							// the plain sprite again, keeping it for two periods.
							nextButton.getStyle().up = 
									new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
											GameAssets.INSTANCE.sidebarSprites.regions.get("next")));

							// Unlocked before the recon check, so card flipping is allowed in
							// either branch below.
							game.getCardGrid().setFlipLocked(false);
							
							// Each active effect is stopped and its flag cleared before the turn
							// passes, so neither runs on into the alien turn. An inactive one is
							// left alone.
							if (game.isNullifierActive())
							{
								game.getPhaseNullifier().stop();
								game.setNullifierActive(false);
							}
							
							if (game.isDepolarizerActive())
							{
								game.getDepolarizer().stop();
								game.setDepolarizerActive(false);
							}
							
							// hiddenCount is the number of cards still face down, as last
							// collected. With more than one, the recon popup is shown, otherwise
							// the HUD is hidden.
							if (game.isReconSuccess() && game.getCardGrid().hiddenCount() > 1)
							{
								game.getHud().getReconPopup().showPanel();
								game.getCardGrid().reopen();
							}
							else
							{
								// The HUD is hidden only on this branch. When the recon popup
								// shows, the HUD stays visible.
								game.setHudVisible(false);	
							}
							
							// Reached on every end-of-turn path, after the recon choice.
							game.getCardGrid().reopen();
						}
					}
				}
			});

		// enter fires each time the pointer crosses into the button, so moving in and out
		// repeatedly plays the sound each time. The volume is set on that one playback id.
		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.3f);
				}
			});

		// The tooltip is itself an input listener on the button, timed by the shared manager
		// above.
		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip("Finish Turn", tooltipManager,
				tooltipStyle));

		stage.addActor(nextButton);
	}

	/**
	 * Second button, 141/zoom below the top. Outside the alien turn, a click resets the alien card
	 * grid layout, clears a pending flip and marks the alien cards as shown.
	 */
	private void addAlienCardsButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"aliencards")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"aliencardson")));

		alienCardsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		alienCardsButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 141.0f / game.getCamera().zoom);
		alienCardsButton.setHeight(65.0f / game.getCamera().zoom);
		alienCardsButton.setWidth(69.0f / game.getCamera().zoom);

		alienCardsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{		
					if (!event.getType().equals("touchUp")	&& !game.isAlienTurn())
					{	
						game.getCardGrid().resetLayout(true);
						game.getCardGrid().setFlipPending(false);
						game.setAlienCardsShown(true);
					}
				}
			});

		alienCardsButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.4f);
				}
			});

		alienCardsButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Display Alien Action Cards", tooltipManager, tooltipStyle));

		stage.addActor(alienCardsButton);
	}

	/**
	 * Third button, 211/zoom below the top. Outside the alien turn, a click activates the
	 * objective cards with right scrolling off and marks the objectives as shown.
	 */
	private void addAlienObjectivesButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"alienobjectives")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"alienobjectiveson")));

		alienObjectivesButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		alienObjectivesButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 211.0f / game.getCamera().zoom);
		alienObjectivesButton.setHeight(65.0f / game.getCamera().zoom);
		alienObjectivesButton.setWidth(69.0f / game.getCamera().zoom);

		alienObjectivesButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{		
					if (!event.getType().equals("touchUp") && !game.isAlienTurn())
					{
						game.getObjectiveCards().setActive(true);
						game.getObjectiveCards().setScrollingRight(false);
						
						game.setObjectivesShown(true);
					}
				}
			});

		alienObjectivesButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.5f);
				}
			});

		alienObjectivesButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Show Alien Objectives", tooltipManager, tooltipStyle));

		stage.addActor(alienObjectivesButton);
	}

	/**
	 * Fourth button, 281/zoom below the top. Its handler only sets VictoryBanner's direction
	 * flags; the banner moves when its slide() is called.
	 */
	private void addVictoryStatusButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"victorystatus")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"victorystatuson")));

		victoryStatusButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		victoryStatusButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 281.0f / game.getCamera().zoom);
		victoryStatusButton.setHeight(65.0f / game.getCamera().zoom);
		victoryStatusButton.setWidth(69.0f / game.getCamera().zoom);

		victoryStatusButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					// There is no alien-turn check here. Each press reverses the victory banner's
					// direction, and a banner moving neither way starts moving left.
					if (!event.getType().equals("touchUp"))
					{
						// The banner starts past the right screen edge. The first press sets it
						// moving left, into view, and the next press sends it back right.
						if (game.getHud().getVictoryBanner().isMovingLeft())
						{
							game.getHud().getVictoryBanner().setMovingLeft(false);
							game.getHud().getVictoryBanner().setMovingRight(true);
						}
						else
						{
							game.getHud().getVictoryBanner().setMovingLeft(true);
							game.getHud().getVictoryBanner().setMovingRight(false);
						}
					}
				}
			});

		victoryStatusButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.6f);
				}
			});

		victoryStatusButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Show Victory Status", tooltipManager, tooltipStyle));

		stage.addActor(victoryStatusButton);
	}

	/**
	 * Fifth button, 351/zoom below the top. Its up sprite is also swapped by
	 * updateReinforcementsFlash and resetReinforcementsIcon.
	 */
	private void addReinforcementsButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"reinforcements")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"reinforcementson")));

		reinforcementsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		reinforcementsButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 351.0f / game.getCamera().zoom);
		reinforcementsButton.setHeight(65.0f / game.getCamera().zoom);
		reinforcementsButton.setWidth(69.0f / game.getCamera().zoom);

		reinforcementsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					if (!event.getType().equals("touchUp") && !game.isAlienTurn())
					{
						// Toggles on the top group's isVisible(): true hides the panel, false shows it.
						// A reinforcement is marked pending only when showing, and only in the campaign's second scenario.
						if (game.getHud().getUnitSelectionPanel()
								.getTopGroup().isVisible())
						{
							game.getHud().getUnitSelectionPanel().hide();
						}
						else
						{
							game.getHud().getUnitSelectionPanel().showPicker();
							
							if (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())
							{
								game.setReinforcementPending(true);
							}
						}

					}
				}
			});

		reinforcementsButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.7f);
				}
			});

		reinforcementsButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Flashes if new units available to deploy", tooltipManager, tooltipStyle));

		stage.addActor(reinforcementsButton);
	}

	/**
	 * Sixth button, 421/zoom below the top. It toggles the help overlay using the button's own
	 * checked state.
	 */
	private void addHelpButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"help")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"helpon")));

		helpButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		helpButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 421.0f / game.getCamera().zoom);
		helpButton.setHeight(65.0f / game.getCamera().zoom);
		helpButton.setWidth(69.0f / game.getCamera().zoom);

		helpButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					// Runs even during the alien turn. The overlay follows helpButton.isChecked() rather than
					// tracking its own shown state.
					if (!event.getType().equals("touchUp"))
					{
						// Button's constructor adds its own click listener, which runs before this
						// one and flips the checked state. So the first click reads true and shows
						// the overlay, and the second reads false and hides it.
						if (helpButton.isChecked())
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

		helpButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.8f);
				}
			});

		helpButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Help", tooltipManager, tooltipStyle));

		stage.addActor(helpButton);
	}

	/**
	 * Bottom button, 491/zoom below the top and 70/zoom under help. At zoom 1 on a 1080-high
	 * screen its corner is at y 589.
	 */
	private void addExitButton()
	{
		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		style.up =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"exit")));

		style.over =
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.sidebarSprites.regions.get(
						"exiton")));

		exitButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
		exitButton.setPosition(screenWidth - 108.0f / game.getCamera().zoom,
				screenHeight - 491.0f / game.getCamera().zoom);
		exitButton.setHeight(65.0f / game.getCamera().zoom);
		exitButton.setWidth(69.0f / game.getCamera().zoom);

		exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					// Runs even during the alien turn. The battle result's sounds are stopped before
					// the exit dialog shows.
					if (!event.getType().equals("touchUp"))
					{
						game.getBattleResultPopup().stopSounds();
						game.getExitDialog().show();
					}
				}
			});

		exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener(){
				@Override
				public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor)
				{
					long soundId = menuSound.play();
					menuSound.setVolume(soundId, 0.8f);
				}
			});

		exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
				"Exit to Menu", tooltipManager, tooltipStyle));

		stage.addActor(exitButton);
	}

	/**
	 * Sets the plain sprite without touching reinforcementsOn or reinforcementsTimer, so if
	 * flashing resumes it continues from its saved phase.
	 */
	public void resetReinforcementsIcon()
	{
		reinforcementsButton.getStyle().up = 
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcements")));
	}

	/**
	 * Accumulates elapsed seconds and toggles the sprite once the total passes 0.3. With delta
	 * 0.25, the first call leaves 0.25. The second reaches 0.5, toggles and resets the timer to 0,
	 * dropping the extra 0.2.
	 */
	public void updateReinforcementsFlash(float delta)
	{
		reinforcementsTimer += delta;

		if (reinforcementsTimer > 0.3f)
		{
			reinforcementsTimer = 0;
			reinforcementsOn = !reinforcementsOn;

			// The on phase shows the plain sprite and the off phase the hover sprite, so the blink
			// alternates between the button's two looks.
			if (reinforcementsOn)
			{
				reinforcementsButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcements")));
			}
			else
			{
				reinforcementsButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
						GameAssets.INSTANCE.sidebarSprites.regions.get("reinforcementson")));
			}
		}
	}

	/**
	 * Only visibility changes. scene2d does not hit hidden actors, so a hidden Next button takes
	 * no clicks or hovers.
	 */
	public void setNextEnabled(boolean enabled)
	{
		nextButton.setVisible(enabled);
	}
	
	/**
	 * Same timing as updateReinforcementsFlash, with its own nextTimer and nextOn, blinking
	 * between next and nexton.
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
				nextButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
						GameAssets.INSTANCE.sidebarSprites.regions.get("next")));
			}
			else
			{
				nextButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
						GameAssets.INSTANCE.sidebarSprites.regions.get("nexton")));
			}
		}
	}
}
