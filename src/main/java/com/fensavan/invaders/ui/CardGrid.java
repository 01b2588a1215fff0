package com.fensavan.invaders.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * A CardGrid lays out the deck of cards on a scrolling panel and is responsible for
 * instantiating the card actors. A CardGrid instance should not be instantiated before the
 * H.U.D has been initialised, since the cards are added to its stage.
 */
public class CardGrid implements Observer {

	/**
	 * The scroll speed in pixels per second.
	 */
	private float scrollSpeed = 1000;

	/**
	 * A reference to the stage to which the card actors are added.
	 */
	private Stage stage;

	/**
	 * A reference to the game being managed.
	 */
	private Game game;

	/**
	 * The horizontal screen extent at construction; the grid is laid out beyond it.
	 */
	private float viewWidth;

	/**
	 * The height of the screen.
	 */
	private float viewHeight;

	/**
	 * The offset of the first card row below the top of the screen. Used during instantiation of
	 * cards to position them accurately.
	 */
	private float firstRowOffset;

	/**
	 * The x axis origin position of the grid.
	 */
	private float originX;

	/**
	 * The current scroll offset along the x axis.
	 */
	private float scrollOffset;

	/**
	 * The distance to scroll over before the limit is reached.
	 */
	private float scrollLimit;

	/**
	 * Whether the grid is currently scrolling into view.
	 */
	private boolean scrollingIn;

	/**
	 * Whether the grid is scrolling back out of view, as happens after a card has been flipped.
	 */
	private boolean flipPending;

	/**
	 * Whether card flips are currently blocked. It is set once a card has been flipped.
	 */
	private boolean flipLocked;

	/**
	 * A background panel for the cards.
	 */
	private Image background;

	/**
	 * The card representing the alien frenzy operation.
	 */
	private Image alienFrenzyCard;

	/**
	 * The card representing the first alien rush operation.
	 */
	private Image alienRush1Card;

	/**
	 * The card representing the second alien rush operation.
	 */
	private Image alienRush2Card;

	/**
	 * The card representing the third alien rush operation.
	 */
	private Image alienRush3Card;

	/**
	 * The card representing the bug out operation.
	 */
	private Image bugOutCard;

	/**
	 * The card representing the first drop pods operation.
	 */
	private Image dropPods1Card;

	/**
	 * The card representing the second drop pods operation.
	 */
	private Image dropPods2Card;

	/**
	 * The card representing the third drop pods operation.
	 */
	private Image dropPods3Card;

	/**
	 * The card representing the first energy volley operation.
	 */
	private Image energyVolley1Card;

	/**
	 * The card representing the second energy volley operation.
	 */
	private Image energyVolley2Card;

	/**
	 * The card representing the third energy volley operation.
	 */
	private Image energyVolley3Card;

	/**
	 * The card representing the MFPN operation.
	 */
	private Image multiFrequencyNullifierCard;

	/**
	 * The card representing the overlords command operation.
	 */
	private Image overlordsCommandCard;

	/**
	 * The card representing the PSD operation.
	 */
	private Image phaseShiftDepolarizerCard;

	/**
	 * The card representing the reboot operation.
	 */
	private Image rebootCard;

	/**
	 * The card representing the shutdown odd operation.
	 */
	private Image shutDownOddCard;

	/**
	 * The card representing the shutdown even operation.
	 */
	private Image shutDownEvenCard;

	/**
	 * The card representing the terror from beyond operation.
	 */
	private Image terrorFromBeyondCard;

	/**
	 * The card representing the warp jump odd operation.
	 */
	private Image warpJumpOddCard;

	/**
	 * The card representing the warp jump even operation.
	 */
	private Image warpJumpEvenCard;

	/**
	 * A list of the cards that still show their back.
	 */
	private ArrayList<Image> hiddenCards;

	/**
	 * Whether the wider layout is used, which happens when the screen is shorter than 1080
	 * scaled units.
	 */
	private boolean wide;

	/**
	 * Constructs a new CardGrid instance and adds its card actors to the HUD stage of the given
	 * game. The HUD must already have been initialised otherwise nothing will show.
	 * 
	 * @param game
	 *            The game whose HUD stage the CardGrid should draw on.
	 */
	public CardGrid(Game game) {
		wide = false;
		// Flips stay blocked from construction until setFlipLocked(false) is called, since every
		// card listener tests this flag before turning a card.
		flipLocked = true;
		this.game = game;
		// The stage is captured here, and layoutCards adds every card actor to it, so the HUD must
		// already exist when this runs.
		stage = game.getHud().getStage();
		viewWidth = Gdx.graphics.getWidth();
		viewHeight = Gdx.graphics.getHeight();
		// Every layout distance in this class is divided by the camera's zoom, so all of them scale
		// together. With zoom = 2, for example, the first row sits 145 units below the top instead of
		// 290.
		firstRowOffset = 290f / game.getCamera().zoom;
		// The grid starts 70/zoom beyond viewWidth and only comes into view as scrollCards moves it
		// left by up to scrollLimit.
		originX = viewWidth + 70f / game.getCamera().zoom;
		// Four rows need room: the lowest row of slotPosition sits at viewHeight - (290 + 720)/zoom =
		// viewHeight - 1010/zoom. Below 1080/zoom, the wide layout with three rows of up to seven
		// columns is used instead.
		if (viewHeight < 1080f / game.getCamera().zoom) {
			// The wider panel needs a longer scroll: 1370/zoom instead of 1040/zoom.
			scrollLimit = 1370f / game.getCamera().zoom;
			wide = true;
		} else {
			scrollLimit = 1040f / game.getCamera().zoom;
		}
		// This must run after wide, originX, firstRowOffset and scrollLimit are set, because slot and
		// background positions are computed from them.
		layoutCards();
		// Registration comes only after all card fields exist, because update dereferences them
		// for each finished flip event.
		game.getCardFlip().addObserver(this);
	}

	/**
	 * Retrieves the screen position for the slot at the specified index.
	 * 
	 * @param n
	 *            The index of the slot to retrieve the position for.
	 */
	private Vector2 slotPosition(int n) {
		// Five columns 180/zoom apart starting at 30/zoom, and four rows 240/zoom apart starting firstRowOffset
		// below viewHeight. Slot 8, for example, is row two, column three: x = originX + 390/zoom, y
		// = viewHeight - firstRowOffset - 240/zoom. Slots 1 to 20 each map to a distinct position.
		Vector2 position;
		switch (n) {
			case 1:// First slot.
				position = new Vector2(originX + 30f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 2:// Second slot.
				position = new Vector2(originX + 210f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 3:// Third slot.
				position = new Vector2(originX + 390f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 4:// Fourth slot.
				position = new Vector2(originX + 570f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 5:// Fifth slot.
				position = new Vector2(originX + 750f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 6:// First slot of second row.
				position = new Vector2(originX + 30f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 7:// Second slot of second row.
				position = new Vector2(originX + 210f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 8:// Third slot of second row.
				position = new Vector2(originX + 390f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 9:// Fourth slot of second row.
				position = new Vector2(originX + 570f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 10:// Fifth slot of second row.
				position = new Vector2(originX + 750f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 11:// First slot of third row.
				position = new Vector2(originX + 30f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 12:// Second slot of third row.
				position = new Vector2(originX + 210f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 13:// Third slot of third row.
				position = new Vector2(originX + 390f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 14:// Fourth slot of third row.
				position = new Vector2(originX + 570f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 15:// Fifth slot of third row.
				position = new Vector2(originX + 750f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 16:// First slot of fourth row.
				position = new Vector2(originX + 30f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 720f / game.getCamera().zoom);
				break;
			case 17:// Second slot of fourth row.
				position = new Vector2(originX + 210f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 720f / game.getCamera().zoom);
				break;
			case 18:// Third slot of fourth row.
				position = new Vector2(originX + 390f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 720f / game.getCamera().zoom);
				break;
			case 19:// Fourth slot of fourth row.
				position = new Vector2(originX + 570f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 720f / game.getCamera().zoom);
				break;
			case 20:// Fifth slot of fourth row.
				position = new Vector2(originX + 750f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 720f / game.getCamera().zoom);
				break;
			// layoutCards only passes 1 to 20, so it never reaches this case. Unlike every other
			// case, the 20 here is not divided by zoom.
			default:// Invalid slot
				position = new Vector2(originX, viewHeight - 20f);
		}
		return position;
	}

	/**
	 * Adds an alien frenzy card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addAlienFrenzyCard(Vector2 position, String texture) {
		// The texture key doubles as the card's name. getName() is later compared with "cardbacksmall"
		// to tell a face-down card, and toXml saves it, so the key passed in must exist in
		// smallCardSprites.
		alienFrenzyCard = new Image();
		alienFrenzyCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienFrenzyCard.setName(texture);
		alienFrenzyCard.setPosition(position.x, position.y);
		// The position is stored on the actor as its origin. resetLayout and toXml cast it back to
		// Vector2, so anything else stored here would break them.
		alienFrenzyCard.setUserObject(position);
		// setHeight takes the height and setWidth the width, as in addBackground. Each
		// card is 176/zoom by 230/zoom, leaving 4/zoom between columns 180/zoom apart and 10/zoom between rows
		// 240/zoom apart.
		alienFrenzyCard.setHeight(230f / game.getCamera().zoom);
		alienFrenzyCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(alienFrenzyCard);
		alienFrenzyCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Every event whose getType() is not "touchUp" goes on. flipRandomCard relies on this by
				// sending a synthetic touchDown event through this same listener.
				if (!event.getType().equals("touchUp")) {
					// A card can turn only while game.isAlienTurn() is true. Otherwise the tap
					// just stops the scroll-in and starts the grid scrolling back out.
					if (game.isAlienTurn()) {
						// A card turns at most once through this path, because its name stops
						// being "cardbacksmall" below. Nothing turns while flipLocked is set.
						if (alienFrenzyCard.getName().equals("cardbacksmall") && !flipLocked) {
							// The scroll-out and the lock apply only without a successful recon or
							// once the card flip is dealing. Otherwise the card still turns and the card flip
							// is still asked to show it, but the scroll flags stay as they were
							// and further flips stay allowed.
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							// The card is renamed before dealWideCard, so it counts as face up at once
							// and further events are ignored. Its small image stays the card back
							// until update receives the matching FINISHED event.
							alienFrenzyCard.setName("alienfrenzycardsmall");
							// update matches the event passed here to swap in the small face
							// image, so it must pair with this card's branch there.
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienfrenzycardlarge")),
									GameEvent.FINISHED_ALIENFRENZY_CARDFLIP, alienFrenzyCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Retrieves the screen position for the slot at the specified index in the wide layout.
	 * 
	 * @param n
	 *            The index of the slot to retrieve the position for.
	 */
	private Vector2 wideSlotPosition(int n) {
		// Same row spacing as slotPosition but only three rows, with columns starting at 25/zoom.
		// Slots 1 to 15 fill five columns; 16 to 20 continue into columns six and seven at 925/zoom
		// and 1105/zoom. The seventh column of the third row stays empty.
		Vector2 position;
		switch (n) {
			case 1:// First slot.
				position = new Vector2(originX + 25f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 2:// Second slot.
				position = new Vector2(originX + 205f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 3:// Third slot.
				position = new Vector2(originX + 385f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 4:// Fourth slot.
				position = new Vector2(originX + 565f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 5:// Fifth slot.
				position = new Vector2(originX + 745f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 6:// First slot of second row.
				position = new Vector2(originX + 25f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 7:// Second slot of second row.
				position = new Vector2(originX + 205f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 8:// Third slot of second row.
				position = new Vector2(originX + 385f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 9:// Fourth slot of second row.
				position = new Vector2(originX + 565f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 10:// Fifth slot of second row.
				position = new Vector2(originX + 745f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 11:// First slot of third row.
				position = new Vector2(originX + 25f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 12:// Second slot of third row.
				position = new Vector2(originX + 205f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 13:// Third slot of third row.
				position = new Vector2(originX + 385f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 14:// Fourth slot of third row.
				position = new Vector2(originX + 565f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 15:// Fifth slot of third row.
				position = new Vector2(originX + 745f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			case 16:// Sixth slot of first row.
				position = new Vector2(originX + 925f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 17:// Seventh slot of first row.
				position = new Vector2(originX + 1105f / game.getCamera().zoom, viewHeight - firstRowOffset);
				break;
			case 18:// Sixth slot of second row.
				position = new Vector2(originX + 925f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 19:// Seventh slot of second row.
				position = new Vector2(originX + 1105f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 240f / game.getCamera().zoom);
				break;
			case 20:// Sixth slot of third row.
				position = new Vector2(originX + 925f / game.getCamera().zoom, viewHeight - firstRowOffset
						- 480f / game.getCamera().zoom);
				break;
			// layoutCards only passes 1 to 20, so it never reaches this case; the 20 here is not
			// divided by zoom.
			default:// Invalid slot
				position = new Vector2(originX, viewHeight - 20f);
		}
		return position;
	}

	/**
	 * Adds an alien rush card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addAlienRush1Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; only its face names and FINISHED event
		// differ, and those must match this card's branch in update.
		alienRush1Card = new Image();
		alienRush1Card.setName(texture);
		alienRush1Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush1Card.setPosition(position.x, position.y);
		alienRush1Card.setUserObject(position);
		alienRush1Card.setHeight(230f / game.getCamera().zoom);
		alienRush1Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(alienRush1Card);
		alienRush1Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (alienRush1Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush1Card.setName("alienrushcard26small");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcard26large")),
									GameEvent.FINISHED_ALIENRUSH1_CARDFLIP, alienRush1Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds an alien rush card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addAlienRush2Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		alienRush2Card = new Image();
		alienRush2Card.setName(texture);
		alienRush2Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush2Card.setPosition(position.x, position.y);
		alienRush2Card.setUserObject(position);
		alienRush2Card.setHeight(230f / game.getCamera().zoom);
		alienRush2Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(alienRush2Card);
		alienRush2Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (alienRush2Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush2Card.setName("alienrushcard812small");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcard812large")),
									GameEvent.FINISHED_ALIENRUSH2_CARDFLIP, alienRush2Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds an alien rush card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addAlienRush3Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		alienRush3Card = new Image();
		alienRush3Card.setName(texture);
		alienRush3Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush3Card.setPosition(position.x, position.y);
		alienRush3Card.setUserObject(position);
		alienRush3Card.setHeight(230f / game.getCamera().zoom);
		alienRush3Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(alienRush3Card);
		alienRush3Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (alienRush3Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush3Card.setName("alienrushcardoverlordsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcardoverlordlarge")),
									GameEvent.FINISHED_ALIENRUSH3_CARDFLIP, alienRush3Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a bug out card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addBugOutCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		bugOutCard = new Image();
		bugOutCard.setName(texture);
		bugOutCard
				.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions.get(texture))));
		bugOutCard.setPosition(position.x, position.y);
		bugOutCard.setUserObject(position);
		bugOutCard.setHeight(230f / game.getCamera().zoom);
		bugOutCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(bugOutCard);
		bugOutCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (bugOutCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							bugOutCard.setName("bugoutcardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("bugoutcardlarge")),
									GameEvent.FINISHED_BUGOUT_CARDFLIP, bugOutCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a drop pods card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addDropPods1Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard. The three drop pods cards share one face
		// name and differ only in their FINISHED event.
		dropPods1Card = new Image();
		dropPods1Card.setName(texture);
		dropPods1Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods1Card.setPosition(position.x, position.y);
		dropPods1Card.setUserObject(position);
		dropPods1Card.setHeight(230f / game.getCamera().zoom);
		dropPods1Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(dropPods1Card);
		dropPods1Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (dropPods1Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods1Card.setName("droppodscardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS1_CARDFLIP, dropPods1Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a drop pods card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addDropPods2Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard, with the shared drop pods face name and its
		// own FINISHED event.
		dropPods2Card = new Image();
		dropPods2Card.setName(texture);
		dropPods2Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods2Card.setPosition(position.x, position.y);
		dropPods2Card.setUserObject(position);
		dropPods2Card.setHeight(230f / game.getCamera().zoom);
		dropPods2Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(dropPods2Card);
		dropPods2Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (dropPods2Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods2Card.setName("droppodscardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS2_CARDFLIP, dropPods2Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a drop pods card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addDropPods3Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard, with the shared drop pods face name and its
		// own FINISHED event.
		dropPods3Card = new Image();
		dropPods3Card.setName(texture);
		dropPods3Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods3Card.setPosition(position.x, position.y);
		dropPods3Card.setUserObject(position);
		dropPods3Card.setHeight(230f / game.getCamera().zoom);
		dropPods3Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(dropPods3Card);
		dropPods3Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (dropPods3Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods3Card.setName("droppodscardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS3_CARDFLIP, dropPods3Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds an energy volley card to the stage.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addEnergyVolley1Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley1Card = new Image();
		energyVolley1Card.setName(texture);
		energyVolley1Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley1Card.setPosition(position.x, position.y);
		energyVolley1Card.setUserObject(position);
		energyVolley1Card.setHeight(230f / game.getCamera().zoom);
		energyVolley1Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(energyVolley1Card);
		energyVolley1Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (energyVolley1Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley1Card.setName("energyvolleycard26small");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycard26large")),
									GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP, energyVolley1Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Shuffles the order of the card layout slots using an implementation of the Fisher-Yates
	 * Shuffle.
	 */
	private int[] shuffledSlots() {
		// Slot numbers are 1-based to match the cases of slotPosition and wideSlotPosition, and
		// there must be exactly one per card, twenty in all. The Random is unseeded, so each
		// construction gives a different layout.
		int[] slots = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
				20};

		Random rand = new Random();

		// Fisher–Yates from the end: nextInt(i + 1) picks from 0 to i inclusive, so every order of
		// the twenty slots is equally likely.
		for (int i = slots.length - 1; i > 0; i--) {
			int index = rand.nextInt(i + 1);
			// The XOR swap needs two distinct elements: with index == i the first XOR would set
			// the element to zero and the slot number would be lost.
			if (index != i) {
				slots[index] ^= slots[i];
				slots[i] ^= slots[index];
				slots[index] ^= slots[i];
			}
		}
		return slots;
	}

	/**
	 * Adds the nine-patch background panel behind the card layout.
	 */
	private void addBackground() {
		// The four integers are the nine-patch split sizes around the "background" region. The
		// panel spans the full view height from y = 0.
		com.badlogic.gdx.graphics.g2d.NinePatch region =
				new com.badlogic.gdx.graphics.g2d.NinePatch(GameAssets.INSTANCE.smallCardSprites.regions.get("background"), 140,
						50, 30, 260);
		background = new Image();
		background.setDrawable(new NinePatchDrawable(region));
		background.setHeight(viewHeight);
		// Narrow: the panel starts at originX - 70/zoom, which equals viewWidth, and is 1040/zoom wide,
		// the same as its scrollLimit. Wide: it starts 30/zoom before viewWidth (originX - 100/zoom) and
		// is 1430/zoom wide, reaching past the seventh column, whose right edge is 1105/zoom + 176/zoom =
		// 1281/zoom from originX.
		if (wide) {
			background.setWidth(1430f / game.getCamera().zoom);
			background.setPosition(originX - 100f / game.getCamera().zoom, 0f);
		} else {
			background.setWidth(1040f / game.getCamera().zoom);
			background.setPosition(originX - 70f / game.getCamera().zoom, 0f);
		}
		// The origin is taken after positioning, so resetLayout and toXml return the panel to this
		// place; this must come after the setPosition(x, y) calls above.
		background.setUserObject(new Vector2(background.getX(), background.getY()));
		stage.addActor(background);
	}

	/**
	 * Adds the second energy volley card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addEnergyVolley2Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley2Card = new Image();
		energyVolley2Card.setName(texture);
		energyVolley2Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley2Card.setPosition(position.x, position.y);
		energyVolley2Card.setUserObject(position);
		energyVolley2Card.setHeight(230f / game.getCamera().zoom);
		energyVolley2Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(energyVolley2Card);
		energyVolley2Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (energyVolley2Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley2Card.setName("energyvolleycard812small");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycard812large")),
									GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP, energyVolley2Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds the third energy volley card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addEnergyVolley3Card(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley3Card = new Image();
		energyVolley3Card.setName(texture);
		energyVolley3Card.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley3Card.setPosition(position.x, position.y);
		energyVolley3Card.setUserObject(position);
		energyVolley3Card.setHeight(230f / game.getCamera().zoom);
		energyVolley3Card.setWidth(176f / game.getCamera().zoom);
		stage.addActor(energyVolley3Card);
		energyVolley3Card.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (energyVolley3Card.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley3Card.setName("energyvolleycardoverlordsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycardoverlordlarge")),
									GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP, energyVolley3Card);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a multifrequency nullifier card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addMultiFrequencyNullifierCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		multiFrequencyNullifierCard = new Image();
		multiFrequencyNullifierCard.setName(texture);
		multiFrequencyNullifierCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		multiFrequencyNullifierCard.setPosition(position.x, position.y);
		multiFrequencyNullifierCard.setUserObject(position);
		multiFrequencyNullifierCard.setHeight(230f / game.getCamera().zoom);
		multiFrequencyNullifierCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(multiFrequencyNullifierCard);
		multiFrequencyNullifierCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (multiFrequencyNullifierCard.getName().equals("cardbacksmall")
								&& !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							multiFrequencyNullifierCard.setName("multifrequencynullifiercardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("multifrequencynullifiercardlarge")),
									GameEvent.FINISHED_MFPN_CARDFLIP, multiFrequencyNullifierCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds an overlords command card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addOverlordsCommandCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		overlordsCommandCard = new Image();
		overlordsCommandCard.setName(texture);
		overlordsCommandCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		overlordsCommandCard.setPosition(position.x, position.y);
		overlordsCommandCard.setUserObject(position);
		overlordsCommandCard.setHeight(230f / game.getCamera().zoom);
		overlordsCommandCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(overlordsCommandCard);
		overlordsCommandCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (overlordsCommandCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							overlordsCommandCard.setName("overlordcommandcardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("overlordcommandcardlarge")),
									GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP,
									overlordsCommandCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a phase shift depolarizer card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addPhaseShiftDepolarizerCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		phaseShiftDepolarizerCard = new Image();
		phaseShiftDepolarizerCard.setName(texture);
		phaseShiftDepolarizerCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		phaseShiftDepolarizerCard.setPosition(position.x, position.y);
		phaseShiftDepolarizerCard.setUserObject(position);
		phaseShiftDepolarizerCard.setHeight(230f / game.getCamera().zoom);
		phaseShiftDepolarizerCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(phaseShiftDepolarizerCard);
		phaseShiftDepolarizerCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (phaseShiftDepolarizerCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							phaseShiftDepolarizerCard.setName("phaseshiftdepolarizercardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("phaseshiftdepolarizercardlarge")),
									GameEvent.FINISHED_PSD_CARDFLIP, phaseShiftDepolarizerCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a reboot card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addRebootCard(Vector2 position, String texture) {
		// This card is set up like addAlienFrenzyCard; its face names and FINISHED event must
		// match this card's branch in update.
		rebootCard = new Image();
		rebootCard.setName(texture);
		rebootCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		rebootCard.setPosition(position.x, position.y);
		rebootCard.setUserObject(position);
		rebootCard.setHeight(230f / game.getCamera().zoom);
		rebootCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(rebootCard);
		rebootCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (rebootCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
						game.getCardFlip().dealWideCard(
								new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
										.get("rebootcardlarge")),
								GameEvent.FINISHED_REBOOT_CARDFLIP, rebootCard);
						rebootCard.setName("rebootcardsmall");
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a shutdown odd card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addShutDownOddCard(Vector2 position, String texture) {
		// This card is set up like addAlienFrenzyCard; its face names and FINISHED event must
		// match this card's branch in update.
		shutDownOddCard = new Image();
		shutDownOddCard.setName(texture);
		shutDownOddCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		shutDownOddCard.setPosition(position.x, position.y);
		shutDownOddCard.setUserObject(position);
		shutDownOddCard.setHeight(230f / game.getCamera().zoom);
		shutDownOddCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(shutDownOddCard);
		shutDownOddCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (shutDownOddCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
						game.getCardFlip().dealWideCard(
								new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
										.get("shutdowncardoddlarge")),
								GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP, shutDownOddCard);
						shutDownOddCard.setName("shutdowncardoddsmall");
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a shutdown even card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addShutDownEvenCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		shutDownEvenCard = new Image();
		shutDownEvenCard.setName(texture);
		shutDownEvenCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		shutDownEvenCard.setPosition(position.x, position.y);
		shutDownEvenCard.setUserObject(position);
		shutDownEvenCard.setHeight(230f / game.getCamera().zoom);
		shutDownEvenCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(shutDownEvenCard);
		shutDownEvenCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (shutDownEvenCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							shutDownEvenCard.setName("shutdowncardevensmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("shutdowncardevenlarge")),
									GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP, shutDownEvenCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a terror from beyond card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addTerrorFromBeyondCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		terrorFromBeyondCard = new Image();
		terrorFromBeyondCard.setName(texture);
		terrorFromBeyondCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		terrorFromBeyondCard.setPosition(position.x, position.y);
		terrorFromBeyondCard.setUserObject(position);
		terrorFromBeyondCard.setHeight(230f / game.getCamera().zoom);
		terrorFromBeyondCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(terrorFromBeyondCard);
		terrorFromBeyondCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (terrorFromBeyondCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							terrorFromBeyondCard.setName("terrorfrombeyondcardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("terrorfrombeyondcardlarge")),
									GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP,
									terrorFromBeyondCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a warp jump even card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addWarpJumpEvenCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		warpJumpEvenCard = new Image();
		warpJumpEvenCard.setName(texture);
		warpJumpEvenCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		warpJumpEvenCard.setPosition(position.x, position.y);
		warpJumpEvenCard.setUserObject(position);
		warpJumpEvenCard.setHeight(230f / game.getCamera().zoom);
		warpJumpEvenCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(warpJumpEvenCard);
		warpJumpEvenCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (warpJumpEvenCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							warpJumpEvenCard.setName("warpjumpevencardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("warpjumpevencardlarge")),
									GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP, warpJumpEvenCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Adds a warp jump odd card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addWarpJumpOddCard(Vector2 position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		warpJumpOddCard = new Image();
		warpJumpOddCard.setName(texture);
		warpJumpOddCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		warpJumpOddCard.setPosition(position.x, position.y);
		warpJumpOddCard.setUserObject(position);
		warpJumpOddCard.setHeight(230f / game.getCamera().zoom);
		warpJumpOddCard.setWidth(176f / game.getCamera().zoom);
		stage.addActor(warpJumpOddCard);
		warpJumpOddCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!event.getType().equals("touchUp")) {
					if (game.isAlienTurn()) {
						if (warpJumpOddCard.getName().equals("cardbacksmall") && !flipLocked) {
							if (!game.isReconSuccess() || game.getCardFlip().isDealing()) {
								scrollingIn = false;
								flipPending = true;
								flipLocked = true;
							}
							warpJumpOddCard.setName("warpjumpoddcardsmall");
							game.getCardFlip().dealWideCard(
									new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.largeCardSprites.regions
											.get("warpjumpoddcardlarge")),
									GameEvent.FINISHED_WARPJUMPODD_CARDFLIP, warpJumpOddCard);
						}
					} else {
						scrollingIn = false;
						flipPending = true;
					}
				}
			}
		});
	}

	/**
	 * Lays out all of the card actors on the card layout screen in shuffled slots.
	 */
	private void layoutCards() {
		// Card k takes slots[k], so each card gets a distinct random slot. The background is added
		// before any card.
		int[] slots = shuffledSlots();
		addBackground();
		if (wide) {
			addAlienFrenzyCard(wideSlotPosition(slots[0]), "cardbacksmall");
			addAlienRush1Card(wideSlotPosition(slots[1]), "cardbacksmall");
			addAlienRush2Card(wideSlotPosition(slots[2]), "cardbacksmall");
			addAlienRush3Card(wideSlotPosition(slots[3]), "cardbacksmall");
			addBugOutCard(wideSlotPosition(slots[4]), "cardbacksmall");
			addDropPods1Card(wideSlotPosition(slots[5]), "cardbacksmall");
			addDropPods2Card(wideSlotPosition(slots[6]), "cardbacksmall");
			addDropPods3Card(wideSlotPosition(slots[7]), "cardbacksmall");
			addEnergyVolley1Card(wideSlotPosition(slots[8]), "cardbacksmall");
			addEnergyVolley2Card(wideSlotPosition(slots[9]), "cardbacksmall");
			addEnergyVolley3Card(wideSlotPosition(slots[10]), "cardbacksmall");
			addMultiFrequencyNullifierCard(wideSlotPosition(slots[11]), "cardbacksmall");
			addOverlordsCommandCard(wideSlotPosition(slots[12]), "cardbacksmall");
			addPhaseShiftDepolarizerCard(wideSlotPosition(slots[13]), "cardbacksmall");
			addRebootCard(wideSlotPosition(slots[14]), "cardbacksmall");
			addShutDownEvenCard(wideSlotPosition(slots[15]), "cardbacksmall");
			addShutDownOddCard(wideSlotPosition(slots[16]), "cardbacksmall");
			addTerrorFromBeyondCard(wideSlotPosition(slots[17]), "cardbacksmall");
			addWarpJumpEvenCard(wideSlotPosition(slots[18]), "cardbacksmall");
			addWarpJumpOddCard(wideSlotPosition(slots[19]), "cardbacksmall");

		} else {
			addAlienFrenzyCard(slotPosition(slots[0]), "cardbacksmall");
			addAlienRush1Card(slotPosition(slots[1]), "cardbacksmall");
			addAlienRush2Card(slotPosition(slots[2]), "cardbacksmall");
			addAlienRush3Card(slotPosition(slots[3]), "cardbacksmall");
			addBugOutCard(slotPosition(slots[4]), "cardbacksmall");
			addDropPods1Card(slotPosition(slots[5]), "cardbacksmall");
			addDropPods2Card(slotPosition(slots[6]), "cardbacksmall");
			addDropPods3Card(slotPosition(slots[7]), "cardbacksmall");
			addEnergyVolley1Card(slotPosition(slots[8]), "cardbacksmall");
			addEnergyVolley2Card(slotPosition(slots[9]), "cardbacksmall");
			addEnergyVolley3Card(slotPosition(slots[10]), "cardbacksmall");
			addMultiFrequencyNullifierCard(slotPosition(slots[11]), "cardbacksmall");
			addOverlordsCommandCard(slotPosition(slots[12]), "cardbacksmall");
			addPhaseShiftDepolarizerCard(slotPosition(slots[13]), "cardbacksmall");
			addRebootCard(slotPosition(slots[14]), "cardbacksmall");
			addShutDownEvenCard(slotPosition(slots[15]), "cardbacksmall");
			addShutDownOddCard(slotPosition(slots[16]), "cardbacksmall");
			addTerrorFromBeyondCard(slotPosition(slots[17]), "cardbacksmall");
			addWarpJumpEvenCard(slotPosition(slots[18]), "cardbacksmall");
			addWarpJumpOddCard(slotPosition(slots[19]), "cardbacksmall");
		}
		// Every card starts as "cardbacksmall" here, so the hidden list holds all twenty.
		collectHiddenCards();
	}

	/**
	 * Collects all cards that still show their back.
	 */
	public void collectHiddenCards() {
		// The list is rebuilt from scratch from each card's current name, so calling this again
		// after flips drops the cards that show their faces. Its order is fixed by this method,
		// not by slot.
		hiddenCards = new ArrayList<Image>();
		if (alienFrenzyCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(alienFrenzyCard);
		}
		if (alienRush1Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush1Card);
		}
		if (alienRush2Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush2Card);
		}
		if (alienRush3Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush3Card);
		}
		if (bugOutCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(bugOutCard);
		}
		if (dropPods1Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods1Card);
		}
		if (dropPods2Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods2Card);
		}
		if (dropPods3Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods3Card);
		}
		if (energyVolley1Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley1Card);
		}
		if (energyVolley2Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley2Card);
		}
		if (energyVolley3Card.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley3Card);
		}
		if (multiFrequencyNullifierCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(multiFrequencyNullifierCard);
		}
		if (overlordsCommandCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(overlordsCommandCard);
		}
		if (phaseShiftDepolarizerCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(phaseShiftDepolarizerCard);
		}
		if (rebootCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(rebootCard);
		}
		if (shutDownEvenCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(shutDownEvenCard);
		}
		if (shutDownOddCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(shutDownOddCard);
		}
		if (terrorFromBeyondCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(terrorFromBeyondCard);
		}
		if (warpJumpEvenCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(warpJumpEvenCard);
		}
		if (warpJumpOddCard.getName().equals("cardbacksmall")) {
			this.hiddenCards.add(warpJumpOddCard);
		}
	}

	/**
	 * Scrolls the grid's contents in either direction.
	 * 
	 * @param delta
	 *            The time span between the current frame and the last frame in seconds.
	 */
	public void scrollCards(float delta) {
		// Scroll-in phase. It runs while scrollingIn is set and the grid has not yet moved scrollLimit
		// to the left. Each call moves every actor by scrollSpeed * delta: at 1000 units per
		// second and delta = 0.016 that is 16 units, so a 1040 unit limit takes about 65 frames.
		// The bound is checked before the step, so the offset can pass -scrollLimit by up to one
		// step. scrollSpeed is not divided by the camera's zoom, unlike the layout distances.
		if (isScrollingIn() && scrollOffset > -scrollLimit) {
			scrollOffset -= scrollSpeed * delta;
			// Every actor, background included, gets the same step here and in the block below. An
			// actor left out would drift away from the rest of the grid.
			background.setPosition(background.getX() - scrollSpeed * delta, background.getY());
			alienFrenzyCard.setPosition(alienFrenzyCard.getX() - scrollSpeed * delta,
					alienFrenzyCard.getY());
			alienRush1Card.setPosition(alienRush1Card.getX() - scrollSpeed * delta,
					alienRush1Card.getY());
			alienRush2Card.setPosition(alienRush2Card.getX() - scrollSpeed * delta,
					alienRush2Card.getY());
			alienRush3Card.setPosition(alienRush3Card.getX() - scrollSpeed * delta,
					alienRush3Card.getY());
			bugOutCard.setPosition(bugOutCard.getX() - scrollSpeed * delta, bugOutCard.getY());
			dropPods1Card.setPosition(dropPods1Card.getX() - scrollSpeed * delta, dropPods1Card.getY());
			dropPods2Card.setPosition(dropPods2Card.getX() - scrollSpeed * delta, dropPods2Card.getY());
			dropPods3Card.setPosition(dropPods3Card.getX() - scrollSpeed * delta, dropPods3Card.getY());
			energyVolley1Card.setPosition(energyVolley1Card.getX() - scrollSpeed * delta,
					energyVolley1Card.getY());
			energyVolley2Card.setPosition(energyVolley2Card.getX() - scrollSpeed * delta,
					energyVolley2Card.getY());
			energyVolley3Card.setPosition(energyVolley3Card.getX() - scrollSpeed * delta,
					energyVolley3Card.getY());
			multiFrequencyNullifierCard.setPosition(
					multiFrequencyNullifierCard.getX() - scrollSpeed * delta,
					multiFrequencyNullifierCard.getY());
			overlordsCommandCard.setPosition(overlordsCommandCard.getX() - scrollSpeed * delta,
					overlordsCommandCard.getY());
			phaseShiftDepolarizerCard.setPosition(
					phaseShiftDepolarizerCard.getX() - scrollSpeed * delta,
					phaseShiftDepolarizerCard.getY());
			rebootCard.setPosition(rebootCard.getX() - scrollSpeed * delta, rebootCard.getY());
			shutDownOddCard.setPosition(shutDownOddCard.getX() - scrollSpeed * delta,
					shutDownOddCard.getY());
			shutDownEvenCard.setPosition(shutDownEvenCard.getX() - scrollSpeed * delta,
					shutDownEvenCard.getY());
			terrorFromBeyondCard.setPosition(terrorFromBeyondCard.getX() - scrollSpeed * delta,
					terrorFromBeyondCard.getY());
			warpJumpOddCard.setPosition(warpJumpOddCard.getX() - scrollSpeed * delta,
					warpJumpOddCard.getY());
			warpJumpEvenCard.setPosition(warpJumpEvenCard.getX() - scrollSpeed * delta,
					warpJumpEvenCard.getY());
		}
		// Scroll-out phase. It runs whenever flipPending is set, independently of the block above,
		// and moves the actors right until scrollOffset reaches +scrollLimit. From a fully
		// scrolled-in grid that is twice scrollLimit, ending scrollLimit to the right of the
		// stored origins. Both blocks can run in one call if scrollingIn and flipPending are both set;
		// the card listeners clear scrollingIn whenever they set flipPending.
		if (isFlipPending()) {
			if (scrollOffset < scrollLimit) {
				scrollOffset += scrollSpeed * delta;
				background.setPosition(background.getX() + scrollSpeed * delta, background.getY());
				alienFrenzyCard.setPosition(alienFrenzyCard.getX() + scrollSpeed * delta,
						alienFrenzyCard.getY());
				alienRush1Card.setPosition(alienRush1Card.getX() + scrollSpeed * delta,
						alienRush1Card.getY());
				alienRush2Card.setPosition(alienRush2Card.getX() + scrollSpeed * delta,
						alienRush2Card.getY());
				alienRush3Card.setPosition(alienRush3Card.getX() + scrollSpeed * delta,
						alienRush3Card.getY());
				bugOutCard.setPosition(bugOutCard.getX() + scrollSpeed * delta, bugOutCard.getY());
				dropPods1Card.setPosition(dropPods1Card.getX() + scrollSpeed * delta,
						dropPods1Card.getY());
				dropPods2Card.setPosition(dropPods2Card.getX() + scrollSpeed * delta,
						dropPods2Card.getY());
				dropPods3Card.setPosition(dropPods3Card.getX() + scrollSpeed * delta,
						dropPods3Card.getY());
				energyVolley1Card.setPosition(energyVolley1Card.getX() + scrollSpeed * delta,
						energyVolley1Card.getY());
				energyVolley2Card.setPosition(energyVolley2Card.getX() + scrollSpeed * delta,
						energyVolley2Card.getY());
				energyVolley3Card.setPosition(energyVolley3Card.getX() + scrollSpeed * delta,
						energyVolley3Card.getY());
				multiFrequencyNullifierCard.setPosition(
						multiFrequencyNullifierCard.getX() + scrollSpeed * delta,
						multiFrequencyNullifierCard.getY());
				overlordsCommandCard.setPosition(overlordsCommandCard.getX() + scrollSpeed * delta,
						overlordsCommandCard.getY());
				phaseShiftDepolarizerCard.setPosition(
						phaseShiftDepolarizerCard.getX() + scrollSpeed * delta,
						phaseShiftDepolarizerCard.getY());
				rebootCard.setPosition(rebootCard.getX() + scrollSpeed * delta, rebootCard.getY());
				shutDownOddCard.setPosition(shutDownOddCard.getX() + scrollSpeed * delta,
						shutDownOddCard.getY());
				shutDownEvenCard.setPosition(shutDownEvenCard.getX() + scrollSpeed * delta,
						shutDownEvenCard.getY());
				terrorFromBeyondCard.setPosition(
						terrorFromBeyondCard.getX() + scrollSpeed * delta,
						terrorFromBeyondCard.getY());
				warpJumpOddCard.setPosition(warpJumpOddCard.getX() + scrollSpeed * delta,
						warpJumpOddCard.getY());
				warpJumpEvenCard.setPosition(warpJumpEvenCard.getX() + scrollSpeed * delta,
						warpJumpEvenCard.getY());
			}
		}
	}

	/**
	 * Recreates the cards from an XML layout as produced by {@link #toXml()}.
	 * 
	 * @param xml
	 *            The saved layout.
	 */
	public void loadLayout(String xml) {
		// This expects the format toXml writes: a root whose "card" children each hold an inner
		// "card" element carrying the card key, plus "name", "positionX" and "positionY" elements,
		// each read through its value attribute.
		XmlReader parser = new XmlReader();
		XmlReader.Element root = parser.parse(xml);
		Array<XmlReader.Element> children = root.getChildrenByName("card");
		for (Iterator<XmlReader.Element> i = children.iterator(); i.hasNext();) {
			XmlReader.Element child = i.next();
			XmlReader.Element cardNode = child.getChildByNameRecursive("card");
			String cardValue = cardNode.getAttribute("value");
			// An entry with an unknown key matches no case and is skipped. A card absent from the
			// XML keeps the actor from the previous layout in its field.
			switch (cardValue) {
				case "alienFrenzy":
					// The saved position becomes both the placement and the stored origin, so
					// resetLayout later returns the card here. The saved name is used as the
					// texture key, so a card saved face up loads face up. Float.parseFloat throws
					// NumberFormatException on a malformed coordinate.
					alienFrenzyCard.remove();
					addAlienFrenzyCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "alienRush1":
					alienRush1Card.remove();
					addAlienRush1Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "alienRush2":
					alienRush2Card.remove();
					addAlienRush2Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "alienRush3":
					alienRush3Card.remove();
					addAlienRush3Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "bugOut":
					bugOutCard.remove();
					addBugOutCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "dropPods1":
					dropPods1Card.remove();
					addDropPods1Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "dropPods2":
					dropPods2Card.remove();
					addDropPods2Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "dropPods3":
					dropPods3Card.remove();
					addDropPods3Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "energyVolley1":
					energyVolley1Card.remove();
					addEnergyVolley1Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "energyVolley2":
					energyVolley2Card.remove();
					addEnergyVolley2Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "energyVolley3":
					energyVolley3Card.remove();
					addEnergyVolley3Card(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "multiFrequencyPhaseNullifier":
					multiFrequencyNullifierCard.remove();
					addMultiFrequencyNullifierCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "overlordsCommand":
					overlordsCommandCard.remove();
					addOverlordsCommandCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "phaseShiftDepolarizer":
					phaseShiftDepolarizerCard.remove();
					addPhaseShiftDepolarizerCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "reboot":
					rebootCard.remove();
					addRebootCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "shutDownOdd":
					shutDownOddCard.remove();
					addShutDownOddCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "shutDownEven":
					shutDownEvenCard.remove();
					addShutDownEvenCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "terrorFromBeyond":
					terrorFromBeyondCard.remove();
					addTerrorFromBeyondCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX")
									.getAttribute("value")), Float.parseFloat(child.getChildByNameRecursive("positionY")
									.getAttribute("value"))), child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "warpJumpEven":
					warpJumpEvenCard.remove();
					addWarpJumpEvenCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
				case "warpJumpOdd":
					warpJumpOddCard.remove();
					addWarpJumpOddCard(
							new Vector2(Float.parseFloat(child.getChildByNameRecursive("positionX").getAttribute("value")),
									Float.parseFloat(child.getChildByNameRecursive("positionY").getAttribute("value"))),
							child.getChildByNameRecursive("name").getAttribute("value"));
					break;
			}
		}
		// The list is rebuilt after loading because the saved names decide which cards are still
		// face down.
		collectHiddenCards();
	}

	/**
	 * Resets the position of all of the contained card actors and the background to their origin
	 * positions.
	 * 
	 * @param scrollIn
	 *            The new value of the scrollingIn variable.
	 */
	public void resetLayout(boolean scrollIn) {
		// Every actor moves back to the origin stored at creation, and scrollOffset returns to 0
		// so both scroll phases measure from the origin again. flipPending and flipLocked are left
		// as they are.
		Vector2 position;
		position = (Vector2) alienFrenzyCard.getUserObject();
		alienFrenzyCard.setPosition(position.x, position.y);
		position = (Vector2) alienRush1Card.getUserObject();
		alienRush1Card.setPosition(position.x, position.y);
		position = (Vector2) alienRush2Card.getUserObject();
		alienRush2Card.setPosition(position.x, position.y);
		position = (Vector2) alienRush3Card.getUserObject();
		alienRush3Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley1Card.getUserObject();
		energyVolley1Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley2Card.getUserObject();
		energyVolley2Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley3Card.getUserObject();
		energyVolley3Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods1Card.getUserObject();
		dropPods1Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods2Card.getUserObject();
		dropPods2Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods3Card.getUserObject();
		dropPods3Card.setPosition(position.x, position.y);
		position = (Vector2) multiFrequencyNullifierCard.getUserObject();
		multiFrequencyNullifierCard.setPosition(position.x, position.y);
		position = (Vector2) phaseShiftDepolarizerCard.getUserObject();
		phaseShiftDepolarizerCard.setPosition(position.x, position.y);
		position = (Vector2) rebootCard.getUserObject();
		rebootCard.setPosition(position.x, position.y);
		position = (Vector2) shutDownEvenCard.getUserObject();
		shutDownEvenCard.setPosition(position.x, position.y);
		position = (Vector2) shutDownOddCard.getUserObject();
		shutDownOddCard.setPosition(position.x, position.y);
		position = (Vector2) overlordsCommandCard.getUserObject();
		overlordsCommandCard.setPosition(position.x, position.y);
		position = (Vector2) terrorFromBeyondCard.getUserObject();
		terrorFromBeyondCard.setPosition(position.x, position.y);
		position = (Vector2) bugOutCard.getUserObject();
		bugOutCard.setPosition(position.x, position.y);
		position = (Vector2) warpJumpEvenCard.getUserObject();
		warpJumpEvenCard.setPosition(position.x, position.y);
		position = (Vector2) warpJumpOddCard.getUserObject();
		warpJumpOddCard.setPosition(position.x, position.y);
		position = (Vector2) background.getUserObject();
		background.setPosition(position.x, position.y);
		scrollOffset = 0f;
		this.scrollingIn = scrollIn;
	}

	/**
	 * Chooses a hidden card at random and flips it by sending a touch down event to its click
	 * listeners.
	 */
	public void flipRandomCard() {
		Random rand = new Random();
		// With more than one card the index comes from nextInt(size), so any hidden card can be
		// chosen. An empty list does nothing.
		if (hiddenCards.size() > 1) {
			int i = rand.nextInt(hiddenCards.size());
			com.badlogic.gdx.scenes.scene2d.InputEvent touch = new com.badlogic.gdx.scenes.scene2d.InputEvent();
			// The event carries a touchDown type, so it passes the listeners' "touchUp" check. The
			// x and y of 0 are never read by the card listeners.
			touch.setType(com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown);
			Array listeners = hiddenCards.get(i).getListeners();
			// The chosen card leaves hiddenCards before its listeners run.
			hiddenCards.remove(i);
			for (int j = 0; j < listeners.size; j++) {
				// Only ClickListeners are called. Whether the card actually turns still
				// depends on isAlienTurn, its name and flipLocked, even though it has already
				// left hiddenCards.
				if (listeners.get(j) instanceof ClickListener) {
					((ClickListener) listeners.get(j)).clicked(touch, 0, 0);
				}
			}
		} else if (hiddenCards.size() == 1) {
			com.badlogic.gdx.scenes.scene2d.InputEvent touch = new com.badlogic.gdx.scenes.scene2d.InputEvent();
			touch.setType(com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown);
			Array listeners = hiddenCards.get(0).getListeners();
			hiddenCards.remove(0);
			for (int j = 0; j < listeners.size; j++) {
				if (listeners.get(j) instanceof ClickListener) {
					((ClickListener) listeners.get(j)).clicked(touch, 0, 0);
				}
			}
		}
	}

	public void setScrollingIn(boolean scrollingIn) {
		this.scrollingIn = scrollingIn;
	}

	/**
	 * Resets all cards to their origin positions and serialises the layout to XML.
	 * 
	 * @return The layout as an XML string.
	 */
	public String toXml() {
		String xml;
		Vector2 position;
		// Positions are reset to the stored origins first, so the saved coordinates do not depend
		// on how far the grid has scrolled. As a side effect, this moves the actors on screen.
		position = (Vector2) alienFrenzyCard.getUserObject();
		alienFrenzyCard.setPosition(position.x, position.y);
		position = (Vector2) alienRush1Card.getUserObject();
		alienRush1Card.setPosition(position.x, position.y);
		position = (Vector2) alienRush2Card.getUserObject();
		alienRush2Card.setPosition(position.x, position.y);
		position = (Vector2) alienRush3Card.getUserObject();
		alienRush3Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley1Card.getUserObject();
		energyVolley1Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley2Card.getUserObject();
		energyVolley2Card.setPosition(position.x, position.y);
		position = (Vector2) energyVolley3Card.getUserObject();
		energyVolley3Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods1Card.getUserObject();
		dropPods1Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods2Card.getUserObject();
		dropPods2Card.setPosition(position.x, position.y);
		position = (Vector2) dropPods3Card.getUserObject();
		dropPods3Card.setPosition(position.x, position.y);
		position = (Vector2) multiFrequencyNullifierCard.getUserObject();
		multiFrequencyNullifierCard.setPosition(position.x, position.y);
		position = (Vector2) phaseShiftDepolarizerCard.getUserObject();
		phaseShiftDepolarizerCard.setPosition(position.x, position.y);
		position = (Vector2) rebootCard.getUserObject();
		rebootCard.setPosition(position.x, position.y);
		position = (Vector2) shutDownEvenCard.getUserObject();
		shutDownEvenCard.setPosition(position.x, position.y);
		position = (Vector2) shutDownOddCard.getUserObject();
		shutDownOddCard.setPosition(position.x, position.y);
		position = (Vector2) overlordsCommandCard.getUserObject();
		overlordsCommandCard.setPosition(position.x, position.y);
		position = (Vector2) terrorFromBeyondCard.getUserObject();
		terrorFromBeyondCard.setPosition(position.x, position.y);
		position = (Vector2) bugOutCard.getUserObject();
		bugOutCard.setPosition(position.x, position.y);
		position = (Vector2) warpJumpEvenCard.getUserObject();
		warpJumpEvenCard.setPosition(position.x, position.y);
		position = (Vector2) warpJumpOddCard.getUserObject();
		warpJumpOddCard.setPosition(position.x, position.y);
		position = (Vector2) background.getUserObject();
		background.setPosition(position.x, position.y);
		scrollOffset = 0f;
		// There is one entry per card, in a fixed order. The inner card value is the key
		// loadLayout switches on, so a key renamed here needs the same change there. Floats are
		// written by string concatenation, which Float.parseFloat reads back.
		xml = "<cards>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienFrenzy\"/>\n";
		xml += "<name value=\"" + alienFrenzyCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + alienFrenzyCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + alienFrenzyCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush1\"/>\n";
		xml += "<name value=\"" + alienRush1Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush1Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush1Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush2\"/>\n";
		xml += "<name value=\"" + alienRush2Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush2Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush2Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush3\"/>\n";
		xml += "<name value=\"" + alienRush3Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush3Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush3Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"bugOut\"/>\n";
		xml += "<name value=\"" + bugOutCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + bugOutCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + bugOutCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods1\"/>\n";
		xml += "<name value=\"" + dropPods1Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods1Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods1Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods2\"/>\n";
		xml += "<name value=\"" + dropPods2Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods2Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods2Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods3\"/>\n";
		xml += "<name value=\"" + dropPods3Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods3Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods3Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley1\"/>\n";
		xml += "<name value=\"" + energyVolley1Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley1Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley1Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley2\"/>\n";
		xml += "<name value=\"" + energyVolley2Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley2Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley2Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley3\"/>\n";
		xml += "<name value=\"" + energyVolley3Card.getName() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley3Card.getX() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley3Card.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"multiFrequencyPhaseNullifier\"/>\n";
		xml += "<name value=\"" + multiFrequencyNullifierCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + multiFrequencyNullifierCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + multiFrequencyNullifierCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"overlordsCommand\"/>\n";
		xml += "<name value=\"" + overlordsCommandCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + overlordsCommandCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + overlordsCommandCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"phaseShiftDepolarizer\"/>\n";
		xml += "<name value=\"" + phaseShiftDepolarizerCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + phaseShiftDepolarizerCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + phaseShiftDepolarizerCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"reboot\"/>\n";
		xml += "<name value=\"" + rebootCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + rebootCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + rebootCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"shutDownOdd\"/>\n";
		xml += "<name value=\"" + shutDownOddCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + shutDownOddCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + shutDownOddCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"shutDownEven\"/>\n";
		xml += "<name value=\"" + shutDownEvenCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + shutDownEvenCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + shutDownEvenCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"terrorFromBeyond\"/>\n";
		xml += "<name value=\"" + terrorFromBeyondCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + terrorFromBeyondCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + terrorFromBeyondCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"warpJumpEven\"/>\n";
		xml += "<name value=\"" + warpJumpEvenCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + warpJumpEvenCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + warpJumpEvenCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"warpJumpOdd\"/>\n";
		xml += "<name value=\"" + warpJumpOddCard.getName() + "\"/>\n";
		xml += "<positionX value=\"" + warpJumpOddCard.getX() + "\"/>\n";
		xml += "<positionY value=\"" + warpJumpOddCard.getY() + "\"/>\n";
		xml += "</card>\n";
		xml += "</cards>\n";
		return xml;
	}

	public void setFlipPending(boolean flipPending) {
		this.flipPending = flipPending;
	}

	public void setFlipLocked(boolean flipLocked) {
		this.flipLocked = flipLocked;
	}

	/**
	 * @return Whether the grid is scrolling into view.
	 */
	public boolean isScrollingIn() {
		return scrollingIn;
	}

	/**
	 * @return Whether the grid is scrolling back out of view after a flip.
	 */
	public boolean isFlipPending() {
		return flipPending;
	}

	/**
	 * @return Whether every card has been turned face up.
	 */
	public boolean allCardsFlipped() {
		// Only the first check can set true; every later one can only clear it. The result is
		// therefore true only when all twenty cards have a name other than "cardbacksmall", and
		// false while any card stays face down.
		boolean result = false;
		if (!this.alienFrenzyCard.getName().equals("cardbacksmall")) {
			result = true;
		}
		if (this.alienRush1Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (alienRush2Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (alienRush3Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley1Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley2Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley3Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods1Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods2Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods3Card.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (multiFrequencyNullifierCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (phaseShiftDepolarizerCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (rebootCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (shutDownEvenCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (shutDownOddCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (overlordsCommandCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (terrorFromBeyondCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (bugOutCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (warpJumpEvenCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		if (warpJumpOddCard.getName().equals("cardbacksmall")) {
			result = false;
		}
		return result;
	}

	/**
	 * This counts the list as last rebuilt by collectHiddenCards, minus the cards flipRandomCard
	 * has removed. Cards turned by touch are not subtracted until the list is rebuilt.
	 */
	public int hiddenCount() {
		return hiddenCards.size();
	}

	/**
	 * Returns the grid to its origin and scrolls it into view, as at the start of the alien
	 * phase. A scroll-out left set by the last flip would cancel the scroll-in, so it is stopped
	 * first.
	 */
	public void reopen() {
		flipPending = false;
		resetLayout(true);
	}

	@Override
	public void update(Observable obs, Object object) {
		// Events are matched by identity against the GameEvent constants the card listeners pass
		// to dealWideCard; any other object is ignored. Each branch swaps in the small face image and
		// sets the name again. The key used here must be the same string the card's listener
		// renamed it to, or the name and the image disagree.
		if (object == GameEvent.FINISHED_MFPN_CARDFLIP) {
			multiFrequencyNullifierCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("multifrequencynullifiercardsmall"))));
			multiFrequencyNullifierCard.setName("multifrequencynullifiercardsmall");
		}
		if (object == GameEvent.FINISHED_BUGOUT_CARDFLIP) {
			bugOutCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("bugoutcardsmall"))));
			bugOutCard.setName("bugoutcardsmall");
		}
		if (object == GameEvent.FINISHED_ALIENFRENZY_CARDFLIP) {
			alienFrenzyCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("alienfrenzycardsmall"))));
			alienFrenzyCard.setName("alienfrenzycardsmall");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH1_CARDFLIP) {
			alienRush1Card
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("alienrushcard26small"))));
			alienRush1Card.setName("alienrushcard26small");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH2_CARDFLIP) {
			alienRush2Card.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("alienrushcard812small"))));
			alienRush2Card.setName("alienrushcard812small");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH3_CARDFLIP) {
			alienRush3Card.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("alienrushcardoverlordsmall"))));
			alienRush3Card.setName("alienrushcardoverlordsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS1_CARDFLIP) {
			dropPods1Card
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods1Card.setName("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS2_CARDFLIP) {
			dropPods2Card
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods2Card.setName("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS3_CARDFLIP) {
			dropPods3Card
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods3Card.setName("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP) {
			energyVolley1Card.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycard26small"))));
			energyVolley1Card.setName("energyvolleycard26small");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP) {
			energyVolley2Card.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycard812small"))));
			energyVolley2Card.setName("energyvolleycard812small");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP) {
			energyVolley3Card.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycardoverlordsmall"))));
			energyVolley3Card.setName("energyvolleycardoverlordsmall");
		}
		if (object == GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP) {
			overlordsCommandCard.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("overlordcommandcardsmall"))));
			overlordsCommandCard.setName("overlordcommandcardsmall");
		}
		if (object == GameEvent.FINISHED_WARPJUMPODD_CARDFLIP) {
			warpJumpOddCard.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("warpjumpoddcardsmall"))));
			warpJumpOddCard.setName("warpjumpoddcardsmall");
		}
		if (object == GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP) {
			warpJumpEvenCard.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("warpjumpevencardsmall"))));
			warpJumpEvenCard.setName("warpjumpevencardsmall");
		}
		if (object == GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP) {
			terrorFromBeyondCard.setDrawable(new TextureRegionDrawable(
					new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
							.get("terrorfrombeyondcardsmall"))));
			terrorFromBeyondCard.setName("terrorfrombeyondcardsmall");
		}
		if (object == GameEvent.FINISHED_REBOOT_CARDFLIP) {
			rebootCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("rebootcardsmall"))));
			rebootCard.setName("rebootcardsmall");
		}
		if (object == GameEvent.FINISHED_PSD_CARDFLIP) {
			phaseShiftDepolarizerCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("phaseshiftdepolarizercardsmall"))));
			phaseShiftDepolarizerCard.setName("phaseshiftdepolarizercardsmall");
		}
		if (object == GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP) {

			shutDownOddCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("shutdowncardoddsmall"))));
			shutDownOddCard.setName("shutdowncardoddsmall");
		}
		if (object == GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP) {
			shutDownEvenCard
					.setDrawable(new TextureRegionDrawable(
							new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.smallCardSprites.regions
									.get("shutdowncardevensmall"))));
			shutDownEvenCard.setName("shutdowncardevensmall");
		}
	}
}
