/*
 * Builds and runs the in-game action overlay. It is a libGDX Stage holding one hidden button per
 * unit action, each with a hover tooltip, plus banners and popups that other code reaches through
 * the getters. The constructor must run first: it creates the stage, fonts, tooltip settings and
 * buttons, then starts looping background music. Each frame, update re-runs showActions for the
 * selected unit, which stacks the applicable buttons in a column beside it. It then steps the
 * stage and the move and jump walks. clearSelection hides the column and forgets the unit.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.actions.ExitMapButton;
import com.fensavan.invaders.actions.FireButton;
import com.fensavan.invaders.actions.JumpPackButton;
import com.fensavan.invaders.actions.MoveButton;
import com.fensavan.invaders.actions.ReconButton;
import com.fensavan.invaders.actions.ReconHqButton;
import com.fensavan.invaders.actions.ReconKayotzAction;
import com.fensavan.invaders.actions.ReconKayotzHqAction;
import com.fensavan.invaders.actions.ReinforcementsAction;
import com.fensavan.invaders.actions.ReinforcementsButton;
import com.fensavan.invaders.actions.RallyButton;
import com.fensavan.invaders.actions.ResupplyButton;
import com.fensavan.invaders.actions.ShootAndScootAction;
import com.fensavan.invaders.actions.StrongpointButton;
import com.fensavan.invaders.actions.WarpAction;
import com.fensavan.invaders.actions.WarpHqAction;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingOptionsPopup;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.units.GameUnit;

public class Hud {
  /**
   * The create methods called from the constructor assign these button fields, so all of them are
   * non-null after construction. The one exception is the reinforcement pair, where
   * createReinforceButton builds only one of the two.
   */
  private MoveButton moveButton;
  private StrongpointButton buildButton;
  private FireButton fireButton;
  private RallyButton rallyButton;
  private ReconHqButton reconHQButton;
  private ReconKayotzHqAction findHQButton;
  private ReconButton reconButton;
  private ReconKayotzAction findButton;
  private WarpAction warpButton;
  private WarpHqAction warpHQButton;
  private ReinforcementsAction reinforceButton;
  private ReinforcementsButton reinforceHQButton;
  private ResupplyButton resupplyButton;
  private ShootAndScootAction shootScootButton;
  private JumpPackButton jumpButton;
  private ExitMapButton exitButton;
  /**
   * placeX and placeY are working values rebuilt on every showActions call. They hold the spot for
   * the next button in the column, and placeY drops by one step for each button actually shown.
   */
  private float placeX;
  private float placeY;
  /**
   * Set by showActions and cleared by clearSelection. While it is non-null, update rebuilds the
   * column from it every frame, so the buttons follow the unit and react to game-state changes
   * without any other call.
   */
  private GameUnit selectedUnit;
  /**
   * True from the first showActions until clearSelection, and isVisible reports it. It says
   * nothing about which individual buttons are showing.
   */
  private boolean visible;
  private String logPrefix = "HudUI::";
  private Game game;
  private LoggingSettings loggingSettings;
  /**
   * The one stage that the buttons, the selection panel and every banner and popup are handed. It
   * is created before anything that needs it.
   */
  private com.badlogic.gdx.scenes.scene2d.Stage stage;
  private UnitSelectionPanel unitSelectionPanel;
  private BitmapFont smallFont;
  private BitmapFont largeFont;
  private com.badlogic.gdx.scenes.scene2d.ui.TextTooltip.TextTooltipStyle tooltipStyle;
  /**
   * A single manager is shared by every tooltip built here, so its timings apply to all of them
   * and clearSelection can close whichever one is open with one call.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.TooltipManager tooltipManager;
  private NoValidTargetsBanner noValidTargetsBanner;
  private RallyFailedBanner rallyFailedBanner;
  private JumpPackDialog jumpPackDialog;
  private OutOfAmmoBanner outOfAmmoBanner;
  private VictoryBanner victoryBanner;
  private ReinforcementRequestBanner reinforcementRequestBanner;
  private ReconBanner reconBanner;
  private AlienObjectivePopup alienObjectivePopup;
  private NoAlienActivityBanner noAlienActivityBanner;
  private WarpResultPopup warpResultPopup;
  private SelectTargetBanner selectTargetBanner;
  private LandingZoneDialog landingZoneDialog;
  private ReconPopup reconPopup;
  private LoggingOptionsPopup loggingOptionsPopup;
  /**
   * Created and started in the constructor, and stopped only through stopMusic.
   */
  com.badlogic.gdx.audio.Music music;

  /**
   * Order matters here. The stage comes first because the panel, buttons and banners all receive
   * it. The tooltip style and manager are filled in before any create method runs, because each
   * create method passes both to a TextTooltip; calling one earlier would give it a null style and
   * manager.
   */
  public Hud(final Game game) {
    this.game = game;
    loggingSettings = game.getLogger();
    stage = new com.badlogic.gdx.scenes.scene2d.Stage();
    unitSelectionPanel = new UnitSelectionPanel(game, stage);
    // Each font loads from a glyph descriptor plus its page image in internal assets. Flip is
    // false, so glyphs keep the y-up orientation. Only smallFont is wired into the tooltip label
    // here.
    smallFont = new BitmapFont(Gdx.files.internal("fonts/roboto16.fnt"), Gdx.files.internal("fonts/roboto16.png"), false);
    largeFont = new BitmapFont(Gdx.files.internal("fonts/roboto24.fnt"), Gdx.files.internal("fonts/roboto24.png"), false);
    tooltipStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip.TextTooltipStyle();
    tooltipStyle.label = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
    tooltipStyle.label.font = smallFont;
    // The four 10s are the left, right, top and bottom border widths that NinePatch keeps
    // unscaled; only the middle stretches. A 300 by 120 tooltip therefore keeps 10-pixel edges and
    // stretches the centre to 280 by 100.
    final NinePatch tooltipPatch =
        new NinePatch(GameAssets.INSTANCE.tooltipSprites.regions.get("tooltip"), 10, 10, 10, 10);
    tooltipStyle.background = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(tooltipPatch);
    // libGDX 1.11 wraps a text tooltip at the style's wrapWidth (1.9.8 sized it to the text): the
    // widest authored line is about 400 pixels.
    tooltipStyle.wrapWidth = 410;
    tooltipManager = new com.badlogic.gdx.scenes.scene2d.ui.TooltipManager();
    // With resetTime at zero the follow-up delay never applies. Here both delays are half a second
    // anyway, so every tooltip appears after the same half second of hover.
    tooltipManager.initialTime = 0.5f;
    tooltipManager.resetTime = 00.00f;
    tooltipManager.subsequentTime = 0.5f;
    // Each create method stores its button in a field and returns it for addActor. These positions
    // only matter until showActions moves a button, which it does before making that button
    // visible. Buttons that share 1000,10 or 1850,10 here therefore never show at those spots.
    stage.addActor(createMoveButton(new Vector2(100, 10)));
    stage.addActor(createBuildButton(new Vector2(250, 10)));
    stage.addActor(createFireButton(new Vector2(400, 10)));
    stage.addActor(createRallyButton(new Vector2(550, 10)));
    // The returned button is whichever reinforcement variant the scenario calls for, so this
    // single call puts just that variant on the stage.
    stage.addActor(createReinforceButton(new Vector2(700, 10)));
    stage.addActor(createResupplyButton(new Vector2(850, 10)));
    stage.addActor(createReconButton(new Vector2(1000, 10)));
    stage.addActor(createReconHQButton(new Vector2(1000, 10)));
    stage.addActor(createShootScootButton(new Vector2(1300, 10)));
    stage.addActor(createJumpButton(new Vector2(1700, 10)));
    stage.addActor(createExitButton(new Vector2(1850, 10)));
    stage.addActor(createFindButton(new Vector2(1850, 10)));
    stage.addActor(createFindHQButton(new Vector2(1850, 10)));
    stage.addActor(createWarpButton(new Vector2(1850, 10)));
    stage.addActor(createWarpHQButton(new Vector2(1850, 10)));
    // Each banner and popup receives the game and the shared stage. This class only keeps the
    // instance so its getter can return it.
    noValidTargetsBanner = new NoValidTargetsBanner(game, stage);
    rallyFailedBanner = new RallyFailedBanner(game, stage);
    jumpPackDialog = new JumpPackDialog(game, stage);
    outOfAmmoBanner = new OutOfAmmoBanner(game, stage);
    victoryBanner = new VictoryBanner(game, stage);
    reinforcementRequestBanner = new ReinforcementRequestBanner(game, stage);
    reconBanner = new ReconBanner(game, stage);
    alienObjectivePopup = new AlienObjectivePopup(game, stage);
    noAlienActivityBanner = new NoAlienActivityBanner(game, stage);
    warpResultPopup = new WarpResultPopup(game, stage);
    selectTargetBanner = new SelectTargetBanner(game, stage);
    landingZoneDialog = new LandingZoneDialog(game, stage);
    reconPopup = new ReconPopup(game, stage);
    loggingOptionsPopup = new LoggingOptionsPopup(game, stage);

    // libGDX Music streams the file rather than loading it whole. Looping keeps it playing until
    // stopMusic, and setPan(0, 1) centres the sound at full volume.
    music = Gdx.audio.newMusic(Gdx.files.internal("sound/background.mp3"));

    music.setLooping(true);
    music.setPan(0, 1);
    music.play();
  }

  /**
   * Every create method follows the same steps. It makes a fresh, empty ButtonStyle so no two
   * buttons share style state, builds the button with the game, places it, hides it, and attaches
   * a TextTooltip tied to the shared manager and style. The tooltip text carries its own line
   * breaks, each line kept under the style's wrapWidth.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createMoveButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    moveButton = new MoveButton(style, game);
    moveButton.setPosition(position.x, position.y);
    moveButton.setVisible(false);
    moveButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Units may normally move from one hex to an adjacent hex,\n"
            + "expending 1 MP per hex entered. However, Forest and\n"
            + "Rough terrain hexes cost 2 MP each. Also, moving from a\n"
            + "Road hex into a directly connected Road hex (i.e., moving\n"
            + "along the road) counts only as ½ MP for each such hex\n"
            + "\n"
            + "Units may never enter a Lava Flow hex unless\n"
            + "moving along a Road through that hex. A “Stunned” unit\n"
            + "“reduces its MP by one (-1 MP)and a “Paralyzed” unit \n"
            + "may not move at all",
        tooltipManager, tooltipStyle));
    return moveButton;
  }

  /**
   * JumpPackButton takes an extra float, 1.0F here. showActions later calls setSpeed(99F) on it
   * each time it shows the button.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createJumpButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    jumpButton = new JumpPackButton(style, 1.0F, game);
    jumpButton.setPosition(position.x, position.y);
    jumpButton.setVisible(false);
    jumpButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Choose the desired destination hex and roll one die. Deduct\n"
            + "one (-1) from the die roll if the jump is being done with a\n"
            + "Shoot and Scoot action and deduct one (-1) if the unit has\n"
            + "a “Stunned” marker.\n"
            + "\n"
            + "1 = Malfunction! Land in a random hex, and become stunned.\n"
            + "If it lands on an Active alien unit, the jumping Marine unit \n"
            + "is eliminated from the game.\n"
            + "2 – 3 = Scattered! The unit lands in random hex next to its\n"
            + "destination hex. \n"
            + "4– 6 = Safe Landing! Place the unit in its destination hex.",
        tooltipManager, tooltipStyle));
    return jumpButton;
  }

  /**
   * This button is used beyond its own press. drawStrongpoints calls its drawPoints, and
   * showActions reads its isComplete to decide whether to offer the build action at all.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createBuildButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    buildButton = new StrongpointButton(style, game);
    buildButton.setPosition(position.x, position.y);
    buildButton.setVisible(false);
    buildButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Marine Squad, Special Ops and Heavy\n"
            + "Weapons units may attempt to build a “Strongpoint”\n"
            + "in their hex. The player rolls one die and a score of\n"
            + "“4”or more successfully builds the Strongpoint. Add one\n"
            + "to the die roll (+1) if the unit is adjacent to an Active HQ\n"
            + "unit and deduct one (-1) if the unit is Stunned. If a Marine\n"
            + "unit with a “Strongpoint” marker in its hex is targeted, or\n"
            + "the alien’s “line of fire” passes through a Strongpoint hex,\n"
            + "it reduces the Combating alien’s CF by an additional one (-\n"
            + "1). Once deployed, the “Strongpoint” marker never moves\n"
            + "from that hex and can never be destroyed. Alien units can\n"
            + "enter a hex with a Strongpoint marker but get no benefit\n"
            + "from it. A Strongpoint marker itself does not block LOS. A\n"
            + "maximum of three Strongpoints can be in the game at one\n"
            + "time.",
        tooltipManager, tooltipStyle));
    return buildButton;
  }

  private com.badlogic.gdx.scenes.scene2d.ui.Button createFireButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    fireButton = new FireButton(style, game);
    fireButton.setPosition(position.x, position.y);
    fireButton.setVisible(false);
    fireButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        " A Marine unit using a Full Fire action rolls a\n"
            + "number of dice equal to its Combat Factor. The unit reduces\n"
            + "its CF by one (-1) in each of the following qualifying cases:\n"
            + "\n"
            + "a) The unit chooses the Shoot & Scoot action using\n"
            + "regular gunfire (such units may move first and then\n"
            + "conduct Combat or vice versa);\n"
            + "b) The firing unit is Stunned;\n"
            + "c) The targeted alien unit is in a Forest, Rough or\n"
            + "Building terrain hex.\n"
            + "\n"
            + "A Marine unit increases its CF by one (+1) in each of the\n"
            + "following qualifying cases:\n"
            + "\n"
            + "a) The unit is adjacent to an Active Marine HQ unit\n"
            + "when it conducts combat;\n"
            + "b) The targeted alien unit is Dormant;\n"
            + "c) The targeted alien unit is in an adjacent hex. \n",
        tooltipManager, tooltipStyle));
    return fireButton;
  }

  /**
   * The rally button is the only action that showActions offers to a paralyzed unit. It appears
   * only when the unit is stunned or paralyzed.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createRallyButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    rallyButton = new RallyButton(style, game);
    rallyButton.setPosition(position.x, position.y);
    rallyButton.setVisible(false);
    rallyButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        " All types of units may attempt to Rally. A Rally\n"
            + "action allows a “Stunned” or “Paralyzed” unit to attempt\n"
            + "to remove/downgrade that marker. Roll one die for each\n"
            + "such unit – on a roll of “5” or more, removes the “Stunned”\n"
            + "marker or “Paralyzed” marker moves to\n"
            + "“Stunned”. Add two to the die roll (+2) if an Active\n"
            + "Logistics unit is adjacent to the Rallying unit. Add one to\n"
            + "the die roll (+1) if the Rallying unit is adjacent to an Active\n"
            + "HQ unit. Subtract one from the die roll (-1) if the unit is\n"
            + "adjacent to any Active alien unit(s). These die roll\n"
            + "modifiers are cumulative.",
        tooltipManager, tooltipStyle));
    return rallyButton;
  }

  /**
   * showActions handles this button under the token "warp". It is shown only after the home
   * dimension is discovered and when the unit stands on one specific hex.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createWarpButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    warpButton = new WarpAction(style, game);
    warpButton.setPosition(position.x, position.y);
    warpButton.setVisible(false);
    warpButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip("Marine can attempt to Warp to Kay'otz Home Dimension.\n"
        + "\n"
        + "Roll two dice and if the sums equals the previously\n"
        + "discovered Kay'otz Home Dimension number the unit\n"
        + "successfully warps.",
        tooltipManager, tooltipStyle));
    return warpButton;
  }

  private com.badlogic.gdx.scenes.scene2d.ui.Button createWarpHQButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    warpHQButton = new WarpHqAction(style, game);
    warpHQButton.setPosition(position.x, position.y);
    warpHQButton.setVisible(false);
    warpHQButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip("Marine can attempt to Warp to Kay'otz Home Dimension with assistance from HQ unit.\n"
        + "\n"
        + "Roll two dice and if the sums equals the previously\n"
        + "discovered Kay'otz Home Dimension number the unit\n"
        + "successfully warps. If unsuccessful the unit\n"
        + "rolls again due to assistance from the HQ unit",
        tooltipManager, tooltipStyle));
    return warpHQButton;
  }

  /**
   * ReconKayotzAction is kept in the field findButton and is matched in showActions by the token
   * "reconkayotz".
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createFindButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    findButton = new ReconKayotzAction(style, game);
    findButton.setPosition(position.x, position.y);
    findButton.setVisible(false);
    findButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip("Marine can attempt to find Kay'otz Home Dimension.\n\nRoll two dice and if doubles are rolled a\nsuccessful discovery is made and the Kay'otz home\ndimension is the sum of the doubles.",
        tooltipManager, tooltipStyle));
    return findButton;
  }

  /**
   * showActions offers plain recon without checking whether the recon menu is open. The HQ recon
   * and Kay'otz recon variants all require the menu to be open.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createReconButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    reconButton = new ReconButton(style, game);
    reconButton.setPosition(position.x, position.y);
    reconButton.setVisible(false);
    reconButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Only a Scout Marine unit may conduct this action.\n"
            + "deduct one (-1) if the Scout unit is Stunned.\n"
            + "If the net die roll is “4” or more, the Recon is successful.\n"
            + "During the subsequent Kay’otz Activation Phase,\n"
            + "the player may choose from two cards what the aliens\n"
            + "next action will be.",
        tooltipManager, tooltipStyle));
    return reconButton;
  }

  /**
   * ReconKayotzHqAction is kept in findHQButton and is matched by the token "reconkayotzHQ". It
   * needs an active HQ on top of the findButton tests.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createFindHQButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    findHQButton = new ReconKayotzHqAction(style, game);
    findHQButton.setPosition(position.x, position.y);
    findHQButton.setVisible(false);
    findHQButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Marine can attempt to find Kay'otz Home Dimension with help from HQ unit\n"
            + "\n"
            + "Only a Scout Marine unit may conduct this action.\n"
            + "deduct one (-1) if the Scout unit is Stunned.\n"
            + "If the net die roll is “4” or more, the Recon is successful.\n"
            + "During the subsequent Kay’otz Activation Phase,\n"
            + "the player may choose from two cards what the aliens\n"
            + "next action will be.",
        tooltipManager, tooltipStyle));
    return findHQButton;
  }

  private com.badlogic.gdx.scenes.scene2d.ui.Button createReconHQButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    reconHQButton = new ReconHqButton(style, game);
    reconHQButton.setPosition(position.x, position.y);
    reconHQButton.setVisible(false);
    reconHQButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "Only a Scout Marine unit may conduct this action.\n"
            + "An Active HQ unit anywhere on the map will also “assist”\n"
            + "that Scout unit with the Recon action (this counts as a\n"
            + "Special Action for the HQ unit).\n"
            + "Add one to the die roll (+1) and deduct one (-1) if the Scout\n"
            + "unit is Stunned.\n"
            + "If the net die roll is “4” or more, the Recon is successful.\n"
            + "During the subsequent Kay’otz Activation Phase,\n"
            + "the player may choose from two cards what the aliens\n"
            + "next action will be.",
        tooltipManager, tooltipStyle));
    return reconHQButton;
  }

  /**
   * refresh also calls this method after construction. The scenario state may have changed by
   * then, so the branch taken can differ from the first call, and the other field keeps whatever
   * it held before.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createReinforceButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();

    com.badlogic.gdx.scenes.scene2d.ui.Button result;

    // Exactly one of reinforceButton and reinforceHQButton is created, and the other field stays
    // null. SCENARIO_1, and CAMPAIGN in its first scenario, get reinforceButton; every other scenario
    // gets reinforceHQButton. showActions and clearSelection depend on this split.
    if (game.getScenario().equals(GameMode.SCENARIO_1)
        || (game.getScenario().equals(GameMode.CAMPAIGN) && !game.isCampaignSecondScenario())) {
      reinforceButton = new ReinforcementsAction(style, game);
      reinforceButton.setPosition(position.x, position.y);
      reinforceButton.setVisible(false);
      reinforceButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
          "An Active HQ unit may request that one additional\n"
              + "Marine unit of any type be brought onto the map.\n"
              + "Deduct one (-1) if the HQ unit is Stunned.\n"
              + "The player rolls one die and on a roll of “3” or more, he\n"
              + "then recieves one Marine unit from the available pool of\n"
              + "units. This newly arriving unit may activate immediately\n"
              + "and perform an eligible action.",
          tooltipManager, tooltipStyle));

      result = reinforceButton;
    } else {
      reinforceHQButton = new ReinforcementsButton(style, game);
      reinforceHQButton.setPosition(position.x, position.y);
      reinforceHQButton.setVisible(false);
      reinforceHQButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
          "An Active HQ unit may request\n"
              + "that one additional Marine unit of any type be brought\n"
              + "onto the map. Deduct one (-1) if the HQ unit is Stunned.\n"
              + "The player rolls one die and on a roll of “3” or more, he\n"
              + "then recieves one Marine unit from the available pool of\n"
              + "units. This newly arriving unit\n"
              + "This newly arriving unit may activate immediately \n"
              + "and perform an eligible action.",
          tooltipManager, tooltipStyle));

      result = reinforceHQButton;
    }

    return result;
  }

  /**
   * applyResupply forwards to this button. showActions only offers it when the units layer's
   * canResupply accepts the tile under the selected unit.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createResupplyButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    resupplyButton = new ResupplyButton(style, game);
    resupplyButton.setPosition(position.x, position.y);
    resupplyButton.setVisible(false);
    resupplyButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        " An Active Logistic unit may re-supply one(only)\n"
            + "adjacent Marine unit (in any condition) that is on its “Out\n"
            + "of Ammo” side.",
        tooltipManager, tooltipStyle));
    return resupplyButton;
  }

  private com.badlogic.gdx.scenes.scene2d.ui.Button createShootScootButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    shootScootButton = new ShootAndScootAction(style, game);
    shootScootButton.setPosition(position.x, position.y);
    shootScootButton.setVisible(false);
    shootScootButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip(
        "A unit choosing a Shoot and Scoot action allows the\n"
            + "unit to use only half of its MP (rounded down and\n"
            + "after any other adjustments to its MP) but does allow\n"
            + "it to also conduct Combat (but at lower\n"
            + "effectiveness). The unit may conduct all its movement\n"
            + "first and then perform Combat or vice versa",
        tooltipManager, tooltipStyle));
    return shootScootButton;
  }

  /**
   * Whether this button appears is decided by its own canReach for the selected unit, checked in
   * showActions after the shared action tests.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Button createExitButton(final Vector2 position) {
    com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
    exitButton = new ExitMapButton(style, game);
    exitButton.setPosition(position.x, position.y);
    exitButton.setVisible(false);
    exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.ui.TextTooltip("Unit can exit the map", tooltipManager, tooltipStyle));
    return exitButton;
  }

  /**
   * Expected once per frame, after construction. The column is rebuilt before drawing so the frame
   * shows the current state. The steps then run in order: shift the combat actors, act and draw
   * the stage, advance the move and jump walks, take finished combat actors off the stage, and
   * shift the rest back.
   */
  public void update(final float delta) {
    if (selectedUnit != null) {
      showActions(selectedUnit);
    }

    // The centred offset divided by game.getCamera().zoom is subtracted here and the same term is
    // added back after the stage pass below. The two shifts cancel only if the offset and the
    // camera factor stay unchanged in between. Each actor is fetched again and null-checked for
    // every use.
    if (game.getCombatEffects().getMarineActor() != null) {
      game.getCombatEffects().getMarineActor().setPosition(game.getCombatEffects().getMarineActor().getX() - game.getCenteredOffset().x / game.getCamera().zoom,
          game.getCombatEffects().getMarineActor().getY() - game.getCenteredOffset().y / game.getCamera().zoom);
    }
    if (game.getCombatEffects().getAlienActor() != null) {
      game.getCombatEffects().getAlienActor().setPosition(game.getCombatEffects().getAlienActor().getX() - game.getCenteredOffset().x / game.getCamera().zoom,
          game.getCombatEffects().getAlienActor().getY() - game.getCenteredOffset().y / game.getCamera().zoom);
    }

    // act advances every actor's actions by delta seconds and draw renders them. The combat actors
    // carry the shifted position only during this pass.
    stage.act(delta);
    stage.draw();

    // The walks advance after drawing, so a step taken here shows on the next frame. moveButton's
    // advance takes no time argument, while the jump uses delta.
    moveButton.advanceMove();
    jumpButton.advanceMove(delta);

    // A combat actor with no actions left is taken off the stage. The shift back below still
    // applies to it for as long as getMarineActor keeps returning it.
    if (game.getCombatEffects().getMarineActor() != null && game.getCombatEffects().getMarineActor().getActions().size == 0) {
      game.getCombatEffects().getMarineActor().remove();
    }
    if (game.getCombatEffects().getMarineActor() != null) {
      game.getCombatEffects().getMarineActor().setPosition(game.getCombatEffects().getMarineActor().getX() + game.getCenteredOffset().x / game.getCamera().zoom,
          game.getCombatEffects().getMarineActor().getY() + game.getCenteredOffset().y / game.getCamera().zoom);

    }

    // Same rule for the alien actor: remove it once its action list is empty, then undo the shift
    // if the accessor still returns it.
    if (game.getCombatEffects().getAlienActor() != null && game.getCombatEffects().getAlienActor().getActions().size == 0) {
      game.getCombatEffects().getAlienActor().remove();
    }

    if (game.getCombatEffects().getAlienActor() != null) {
      game.getCombatEffects().getAlienActor().setPosition(game.getCombatEffects().getAlienActor().getX() + game.getCenteredOffset().x / game.getCamera().zoom,
          game.getCombatEffects().getAlienActor().getY() + game.getCenteredOffset().y / game.getCamera().zoom);
    }
  }

  /**
   * Forwards the tile to resupplyButton, so the constructor must have run first.
   */
  public void applyResupply(final HexTile tile) {
    resupplyButton.applyResupply(tile);
  }

  /**
   * Rebuilds the column for the unit from its comma-separated ability list. Each known token runs
   * its own availability test; if the test passes, its button goes to the current slot and the
   * slot moves down. Token order in getAbilities sets top-to-bottom order. For "move,fire" with
   * zoom 1 and spacing 22, move sits at placeY+80 and fire at placeY+58.
   */
  public void showActions(final GameUnit unit) {
    // The split does no trimming. A token such as " fire" with a leading space matches no case and
    // is silently skipped, as is any unknown token.
    String[] actions = unit.getAbilities().split(",");
    visible = true;
    // The anchor starts at the unit's position minus the centred offset divided by the camera
    // zoom, the same term update applies to combat actors. A unit at x 500 with offset x 100 and
    // zoom 2 gives placeX 450.
    placeX = unit.getPosition().x - game.getCenteredOffset().x / game.getCamera().zoom;
    placeY = unit.getPosition().y - game.getCenteredOffset().y / game.getCamera().zoom;
    selectedUnit = unit;

    // Units past column 15 get the column on their left, and the buttons switch to reversed
    // images. placeX moves back a further 235 divided by the zoom: with the numbers above, 500
    // minus 117.5 minus 50 gives 332.5.
    if (unit.getCol() > 15) {
      placeX =
          unit.getPosition().x - 235 / game.getCamera().zoom - game.getCenteredOffset().x / game.getCamera().zoom;

      moveButton.useReversedImages();
      fireButton.useReversedImages();
      shootScootButton.useReversedImages();
      buildButton.useReversedImages();
      rallyButton.useReversedImages();
      jumpButton.useReversedImages();
      reconButton.useReversedImages();
      reconHQButton.useReversedImages();
      findButton.useReversedImages();
      findHQButton.useReversedImages();
      resupplyButton.useReversedImages();
      // Each reinforcement call sits behind a scenario test that guarantees its button was built.
      // SCENARIO_1 always builds reinforceButton, and SCENARIO_2 or CAMPAIGN's second scenario always builds
      // reinforceHQButton. Calling the unbuilt one would throw NullPointerException.
      if (game.getScenario().equals(GameMode.SCENARIO_1)) {
        reinforceButton.useReversedImages();
      }
      if (game.getScenario().equals(GameMode.SCENARIO_2)
          || (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())) {
        reinforceHQButton.useReversedImages();
      }
      exitButton.useReversedImages();
    } else {
      moveButton.useNormalImages();
      fireButton.useNormalImages();
      shootScootButton.useNormalImages();
      buildButton.useNormalImages();
      rallyButton.useNormalImages();
      jumpButton.useNormalImages();
      reconButton.useNormalImages();
      reconHQButton.useNormalImages();
      findButton.useNormalImages();
      findHQButton.useNormalImages();
      resupplyButton.useNormalImages();
      if (game.getScenario().equals(GameMode.SCENARIO_1)) {
        reinforceButton.useNormalImages();
      }
      if (game.getScenario().equals(GameMode.SCENARIO_2)
          || (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())) {
        reinforceHQButton.useNormalImages();
      }
      exitButton.useNormalImages();
    }

    int spacing;

    // Spacing is in pixels before the zoom division. iOS uses 32 and every other platform 22, so
    // buttons stand further apart on iOS.
    if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
      spacing = 32;
    } else {
      spacing = 22;
    }

    // Cases differ in what a failed test does. shootandscoot, build, recon, reconHQ, reconkayotz,
    // reconkayotzHQ, warp, warpHQ and the reinforce branches hide their button. resupply and
    // exitmap hide it only when their outer test fails. move, fire, rally and jumppack leave it as
    // it was, so once shown it stays up until clearSelection.
    for (int i = 0; i < actions.length; i++) {
      switch (actions[i]) {
        case "move":
          // During a shoot-and-scoot, movement is offered only as its follow-up move.
          if (!unit.isMarineParalyzed() && (!game.isShootAndScoot() || game.hasFollowUpMove()) && !game.isReconMenuOpen()) {
            moveButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            // Only a button that is shown lowers placeY, so hidden actions leave no gap in the
            // column. The step is spacing divided by game.getCamera().zoom; with spacing 22 and a
            // factor of 2, each shown button lowers the next one by 11.
            placeY -= spacing / game.getCamera().zoom;
            moveButton.setVisible(true);
          }
          break;

        case "fire":
          // During a shoot-and-scoot, fire is offered only as its follow-up fire. A Logistics unit
          // that is out of ammo never gets it.
          if (!unit.isMarineParalyzed() && !game.isReconMenuOpen() && !unit.isMoved()
              && (!game.isShootAndScoot() || game.hasFollowUpFire())
              && !(unit.getUnitType().equals("Logistics") && unit.isOutOfAmmo())) {
            fireButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            fireButton.setVisible(true);
          }
          break;

        // Offered only before any shoot-and-scoot has started and only to an unmoved unit. Once
        // isShootAndScoot is true this button hides, and move or fire return only as its
        // follow-ups.
        case "shootandscoot":
          if (!unit.isMarineParalyzed() && !game.isReconMenuOpen() && !unit.isMoved() && !game.isShootAndScoot()) {
            shootScootButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            shootScootButton.setVisible(true);
          } else {
            shootScootButton.setVisible(false);
          }
          break;

        // Beyond the usual paralysis, recon-menu, moved and shoot-and-scoot tests, the build
        // action hides once buildButton reports isComplete.
        case "build":
          if (!unit.isMarineParalyzed() && !game.isReconMenuOpen() && !buildButton.isComplete() && !unit.isMoved()
              && !game.isShootAndScoot()) {
            buildButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            buildButton.setVisible(true);
          } else {
            buildButton.setVisible(false);
          }
          break;

        case "rally":
          // A unit that is neither stunned nor paralyzed never gets rally, whatever the device
          // state below.
          if (!game.isReconMenuOpen() && (unit.isMarineParalyzed() || unit.isMarineStunned())) {
            // Rally is withheld while the unit's hex is within game.getEffectRadius() hexes of an
            // active device. With the depolarizer active, that is the depolarizer's hex. Otherwise
            // it is the phase nullifier's hex, and only while the nullifier is active. With
            // radius 2, a unit 2 hexes away gets no button and one 3 hexes away does. With
            // neither device active, no range test applies and the button shows.
            if (game.isDepolarizerActive()
                ? HexUtils.hexDistance(game.getDepolarizer().getHex(),
                    game.getHexLayer().getTiles().get(unit.getHexPosition())) <= game
                        .getEffectRadius()
                : game.isNullifierActive() && HexUtils.hexDistance(game.getPhaseNullifier().getHex(),
                    game.getHexLayer().getTiles().get(unit.getHexPosition())) <= game
                        .getEffectRadius()) {
              // no rally within range of the device
            } else {
              rallyButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
              placeY -= spacing / game.getCamera().zoom;
              rallyButton.setVisible(true);
            }
          }
          break;

        // A unit that has already moved cannot jump, even though the move button has no such test.
        // During a shoot-and-scoot the jump shows only with a follow-up move. The speed reset
        // happens on every showing, which means every frame while the unit stays selected.
        case "jumppack":
          if (!unit.isMarineParalyzed() && !game.isReconMenuOpen() && !unit.isMoved()
              && (!game.isShootAndScoot() || game.hasFollowUpMove())) {
            jumpButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            jumpButton.setVisible(true);
            jumpButton.setSpeed(99F);
          }
          break;

        // Recon is withheld after the unit moved or while a follow-up fire or move is pending.
        // Unlike the other recon variants it does not look at the recon menu.
        case "recon":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove()) {
            reconButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            reconButton.setVisible(true);
          } else {
            reconButton.setVisible(false);
          }
          break;

        // The HQ recon also needs the recon menu open and some active HQ reported by the units
        // layer's hasActiveHq.
        case "reconHQ":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove() && game.isReconMenuOpen() && game.getUnitsLayer().hasActiveHq()) {
            reconHQButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            reconHQButton.setVisible(true);
          } else {
            reconHQButton.setVisible(false);
          }
          break;

        // Offered only until the home dimension is discovered and only with the recon menu open.
        // The warp cases need both the reverse, so a unit is never offered find and warp together.
        case "reconkayotz":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove() && game.isReconMenuOpen() && !game.isHomeWorldDiscovered()) {
            findButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            findButton.setVisible(true);
          } else {
            findButton.setVisible(false);
          }
          break;

        case "reconkayotzHQ":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove() && game.isReconMenuOpen() && game.getUnitsLayer().hasActiveHq()
              && !game.isHomeWorldDiscovered()) {
            findHQButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            findHQButton.setVisible(true);
          } else {
            findHQButton.setVisible(false);
          }
          break;

        // The hex test is an exact string comparison, so getHexPosition must return exactly "4,7"
        // with no spaces. Warp also needs a discovered home dimension and a closed recon menu.
        case "warp":
          if (unit.getHexPosition().equals("4,7") && !unit.isMarineParalyzed()
              && !game.isReconMenuOpen() && !unit.isMoved() && !game.hasFollowUpFire() && !game.hasFollowUpMove()
              && game.isHomeWorldDiscovered()) {
            warpButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            warpButton.setVisible(true);
          } else {
            warpButton.setVisible(false);
          }
          break;

        // warpHQ runs the same tests as warp plus an active HQ anywhere on the units layer.
        case "warpHQ":
          if (unit.getHexPosition().equals("4,7") && !unit.isMarineParalyzed()
              && !game.isReconMenuOpen()
              && game.getUnitsLayer().hasActiveHq() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove() && game.isHomeWorldDiscovered()) {
            warpHQButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
            placeY -= spacing / game.getCamera().zoom;
            warpHQButton.setVisible(true);
          } else {
            warpHQButton.setVisible(false);
          }
          break;

        // If only canResupply fails, nothing here hides the button, so a button shown on an
        // earlier pass stays visible. The else hides it only when the shared tests fail.
        case "resupply":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire() && !game.hasFollowUpMove()
              && !game.isReconMenuOpen()) {
            if (game.getUnitsLayer()
                .canResupply(game.getHexLayer().getTiles().get(unit.getHexPosition()))) {
              resupplyButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
              placeY -= spacing / game.getCamera().zoom;
              resupplyButton.setVisible(true);
            }
          } else {
            resupplyButton.setVisible(false);
          }
          break;

        // This branch uses the same scenario test as createReinforceButton, so it touches
        // reinforceButton only when that button was built, provided the scenario state has not
        // changed since. The HQ branch also requires at least one unit in the marine pool.
        case "reinforce":
          if (game.getScenario().equals(GameMode.SCENARIO_1)
              || (game.getScenario().equals(GameMode.CAMPAIGN) && !game.isCampaignSecondScenario())) {
            if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
                && !game.hasFollowUpMove() && !game.isReconMenuOpen()) {
              reinforceButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
              placeY -= spacing / game.getCamera().zoom;
              reinforceButton.setVisible(true);
            } else {
              reinforceButton.setVisible(false);
            }
            break;
          } else {
            if (game.getScenario().equals(GameMode.SCENARIO_2)
                || (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())) {
              if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
                  && !game.hasFollowUpMove() && !game.isReconMenuOpen()
                  && game.getUnitsLayer().getMarinePool().size() >= 1) {
                reinforceHQButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
                placeY -= spacing / game.getCamera().zoom;
                reinforceHQButton.setVisible(true);
              } else {
                reinforceHQButton.setVisible(false);
              }
              break;
            }
          }
          // any other scenario falls through to the exit-map check

        case "exitmap":
          if (!unit.isMarineParalyzed() && !unit.isMoved() && !game.hasFollowUpFire()
              && !game.hasFollowUpMove() && !game.isReconMenuOpen()) {
            if (exitButton.canReach(unit)) {
              exitButton.setPosition(placeX + 95 / game.getCamera().zoom, placeY + 80 / game.getCamera().zoom);
              placeY -= spacing / game.getCamera().zoom;
              exitButton.setVisible(true);
            }
          } else {
            exitButton.setVisible(false);
          }
          break;
      }
    }
  }

  /**
   * setMoveEnabled and isMoveEnabled both go to moveButton, so the moving flag lives in that
   * button and not in this class.
   */
  public void setMoveEnabled(final boolean enabled) {
    moveButton.setMoving(enabled);
  }

  /**
   * The jump button is marked as moving before it gets the destination tile, so the advanceMove
   * call that update makes each frame finds it moving with a target set.
   */
  public void beginJump(final boolean flag, final HexTile tile) {
    jumpButton.setMoving(true);
    jumpButton.startMove(tile);
  }

  public boolean isMoveEnabled() {
    return moveButton.isMoving();
  }

  /**
   * Draws through buildButton.drawPoints. The caller chooses when in the frame this runs relative
   * to update.
   */
  public void drawStrongpoints() {
    buildButton.drawPoints();
  }

  /**
   * Clears whatever tiles moveButton marked. resetSelection calls this after clearSelection.
   */
  public void resetMove() {
    moveButton.resetTiles();
  }

  /**
   * Clearing selectedUnit stops update from calling showActions each frame, so the buttons hidden
   * here stay hidden. Only one reinforcement button is ever built, hence the null checks on that
   * pair.
   */
  public void clearSelection() {
    selectedUnit = null;
    moveButton.setVisible(false);
    fireButton.setVisible(false);
    shootScootButton.setVisible(false);
    buildButton.setVisible(false);
    rallyButton.setVisible(false);
    jumpButton.setVisible(false);
    reconButton.setVisible(false);
    reconHQButton.setVisible(false);
    findHQButton.setVisible(false);
    resupplyButton.setVisible(false);
    warpButton.setVisible(false);
    warpHQButton.setVisible(false);
    findButton.setVisible(false);
    visible = false;
    if (reinforceButton != null) {
      reinforceButton.setVisible(false);
    }
    if (reinforceHQButton != null) {
      reinforceHQButton.setVisible(false);
    }
    exitButton.setVisible(false);
    // A button hidden by its own press may never get its exit event, which alone cancels the
    // tooltip the press scheduled.
    tooltipManager.hideAll();
  }

  /**
   * Expects reinforceButton to exist, since it is dereferenced first, and expects the current
   * scenario state to send createReinforceButton to its HQ branch. Only reinforceHQButton is then
   * added to the stage; the button createReinforceButton returns is not added. After an HQ
   * rebuild, reinforceButton still refers to the removed button.
   */
  public void refresh() {
    reinforceButton.remove();
    // The position is read after remove. Actor.remove only detaches an actor from its parent, so
    // the rebuilt button takes the old spot.
    createReinforceButton(new Vector2(reinforceButton.getX(), reinforceButton.getY()));
    stage.addActor(reinforceHQButton);
    // The campaign's second part is judged by the Scenario 2 conditions: its victory status shows
    // them (the part-1 banner stays off screen).
    victoryBanner = new VictoryBanner(game, stage);
  }

  /**
   * Returns the single stage shared by the buttons, the selection panel and every banner and
   * popup.
   */
  public com.badlogic.gdx.scenes.scene2d.Stage getStage() {
    return stage;
  }

  public UnitSelectionPanel getUnitSelectionPanel() {
    return unitSelectionPanel;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * Gives callers direct access to moveButton, the same object that update advances each frame and
   * that the move methods here forward to.
   */
  public MoveButton getMoveButton() {
    return moveButton;
  }

  public NoValidTargetsBanner getNoValidTargetsBanner() {
    return noValidTargetsBanner;
  }

  public RallyFailedBanner getRallyFailedBanner() {
    return rallyFailedBanner;
  }

  public JumpPackDialog getJumpPackDialog() {
    return jumpPackDialog;
  }

  public OutOfAmmoBanner getOutOfAmmoBanner() {
    return outOfAmmoBanner;
  }

  /**
   * Returns whichever banner refresh created last. A reference taken earlier keeps pointing at the
   * replaced instance.
   */
  public VictoryBanner getVictoryBanner() {
    return victoryBanner;
  }

  public ReinforcementRequestBanner getReinforcementRequestBanner() {
    return reinforcementRequestBanner;
  }

  public ReconBanner getReconBanner() {
    return reconBanner;
  }

  public NoAlienActivityBanner getNoAlienActivityBanner() {
    return noAlienActivityBanner;
  }

  public WarpResultPopup getWarpResultPopup() {
    return warpResultPopup;
  }

  public SelectTargetBanner getSelectTargetBanner() {
    return selectTargetBanner;
  }

  public LandingZoneDialog getLandingZoneDialog() {
    return landingZoneDialog;
  }

  public ReconPopup getReconPopup() {
    return reconPopup;
  }

  public LoggingOptionsPopup getLoggingOptionsPopup() {
    return loggingOptionsPopup;
  }

  public AlienObjectivePopup getAlienObjectivePopup() {
    return alienObjectivePopup;
  }

  /**
   * Stops the looping track started in the constructor. Nothing in this class starts it again.
   */
  public void stopMusic() {
    music.stop();
  }

  // A touch out of reach drops the selection: the column closes and the marked destinations clear.
  public void resetSelection() { clearSelection(); resetMove(); }

  // A move destination was chosen: the walk starts, with the running sound its end stops.
  public void beginMove(final boolean enabled) { setMoveEnabled(enabled); moveButton.playSound(); }
}
