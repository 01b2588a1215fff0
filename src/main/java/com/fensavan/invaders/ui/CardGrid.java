package com.fensavan.invaders.ui;

import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.g;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.aq;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.alien.PointLabel;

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
	private h stage;

	/**
	 * A reference to the game being managed.
	 */
	private Game game;

	/**
	 * The horizontal screen extent at construction; the grid is laid out beyond it.
	 */
	private float viewLeft;

	/**
	 * The height of the screen.
	 */
	private float viewHeight;

	/**
	 * The offset of the first card row below the top of the screen. Used during instantiation of
	 * cards to position them accurately.
	 */
	private float rowSpacing;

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
	private boolean enabled;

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
	private f background;

	/**
	 * The card representing the alien frenzy operation.
	 */
	private f alienFrenzyCard;

	/**
	 * The card representing the first alien rush operation.
	 */
	private f alienRush1Card;

	/**
	 * The card representing the second alien rush operation.
	 */
	private f alienRush2Card;

	/**
	 * The card representing the third alien rush operation.
	 */
	private f alienRush3Card;

	/**
	 * The card representing the bug out operation.
	 */
	private f bugOutCard;

	/**
	 * The card representing the first drop pods operation.
	 */
	private f dropPods1Card;

	/**
	 * The card representing the second drop pods operation.
	 */
	private f dropPods2Card;

	/**
	 * The card representing the third drop pods operation.
	 */
	private f dropPods3Card;

	/**
	 * The card representing the first energy volley operation.
	 */
	private f energyVolley1Card;

	/**
	 * The card representing the second energy volley operation.
	 */
	private f energyVolley2Card;

	/**
	 * The card representing the third energy volley operation.
	 */
	private f energyVolley3Card;

	/**
	 * The card representing the MFPN operation.
	 */
	private f multiFrequencyNullifierCard;

	/**
	 * The card representing the overlords command operation.
	 */
	private f overlordsCommandCard;

	/**
	 * The card representing the PSD operation.
	 */
	private f phaseShiftDepolarizerCard;

	/**
	 * The card representing the reboot operation.
	 */
	private f rebootCard;

	/**
	 * The card representing the shutdown odd operation.
	 */
	private f shutDownOddCard;

	/**
	 * The card representing the shutdown even operation.
	 */
	private f shutDownEvenCard;

	/**
	 * The card representing the terror from beyond operation.
	 */
	private f terrorFromBeyondCard;

	/**
	 * The card representing the warp jump odd operation.
	 */
	private f warpJumpOddCard;

	/**
	 * The card representing the warp jump even operation.
	 */
	private f warpJumpEvenCard;

	/**
	 * A list of the cards that still show their back.
	 */
	private ArrayList<f> hiddenCards;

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
		stage = game.getHudUI().getStage();
		viewLeft = g_2.b.b();
		viewHeight = g_2.b.c();
		// Every layout distance in this class is divided by the camera's m, so all of them scale
		// together. With m = 2, for example, the first row sits 145 units below the top instead of
		// 290.
		rowSpacing = 290f / game.getCamera().m;
		// The grid starts 70/m beyond viewLeft and only comes into view as scrollCards moves it
		// left by up to scrollLimit.
		originX = viewLeft + 70f / game.getCamera().m;
		// Four rows need room: the lowest row of slotPosition sits at viewHeight - (290 + 720)/m =
		// viewHeight - 1010/m. Below 1080/m, the wide layout with three rows of up to seven
		// columns is used instead.
		if (viewHeight < 1080f / game.getCamera().m) {
			// The wider panel needs a longer scroll: 1370/m instead of 1040/m.
			scrollLimit = 1370f / game.getCamera().m;
			wide = true;
		} else {
			scrollLimit = 1040f / game.getCamera().m;
		}
		// This must run after wide, originX, rowSpacing and scrollLimit are set, because slot and
		// background positions are computed from them.
		layoutCards();
		// Registration comes only after all card fields exist, because update dereferences them
		// for each finished flip event.
		game.getOverlayLayer().addObserver(this);
	}

	/**
	 * Retrieves the screen position for the slot at the specified index.
	 * 
	 * @param n
	 *            The index of the slot to retrieve the position for.
	 */
	private n slotPosition(int n) {
		// Five columns 180/m apart starting at 30/m, and four rows 240/m apart starting rowSpacing
		// below viewHeight. Slot 8, for example, is row two, column three: x = originX + 390/m, y
		// = viewHeight - rowSpacing - 240/m. Slots 1 to 20 each map to a distinct position.
		n position;
		switch (n) {
			case 1:// First slot.
				position = new n(originX + 30f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 2:// Second slot.
				position = new n(originX + 210f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 3:// Third slot.
				position = new n(originX + 390f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 4:// Fourth slot.
				position = new n(originX + 570f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 5:// Fifth slot.
				position = new n(originX + 750f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 6:// First slot of second row.
				position = new n(originX + 30f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 7:// Second slot of second row.
				position = new n(originX + 210f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 8:// Third slot of second row.
				position = new n(originX + 390f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 9:// Fourth slot of second row.
				position = new n(originX + 570f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 10:// Fifth slot of second row.
				position = new n(originX + 750f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 11:// First slot of third row.
				position = new n(originX + 30f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 12:// Second slot of third row.
				position = new n(originX + 210f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 13:// Third slot of third row.
				position = new n(originX + 390f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 14:// Fourth slot of third row.
				position = new n(originX + 570f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 15:// Fifth slot of third row.
				position = new n(originX + 750f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 16:// First slot of fourth row.
				position = new n(originX + 30f / game.getCamera().m, viewHeight - rowSpacing
						- 720f / game.getCamera().m);
				break;
			case 17:// Second slot of fourth row.
				position = new n(originX + 210f / game.getCamera().m, viewHeight - rowSpacing
						- 720f / game.getCamera().m);
				break;
			case 18:// Third slot of fourth row.
				position = new n(originX + 390f / game.getCamera().m, viewHeight - rowSpacing
						- 720f / game.getCamera().m);
				break;
			case 19:// Fourth slot of fourth row.
				position = new n(originX + 570f / game.getCamera().m, viewHeight - rowSpacing
						- 720f / game.getCamera().m);
				break;
			case 20:// Fifth slot of fourth row.
				position = new n(originX + 750f / game.getCamera().m, viewHeight - rowSpacing
						- 720f / game.getCamera().m);
				break;
			// layoutCards only passes 1 to 20, so it never reaches this case. Unlike every other
			// case, the 20 here is not divided by m.
			default:// Invalid slot
				position = new n(originX, viewHeight - 20f);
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
	private void addAlienFrenzyCard(n position, String texture) {
		// The texture key doubles as the card's name. z() is later compared with "cardbacksmall"
		// to tell a face-down card, and toXml saves it, so the key passed in must exist in
		// smallCardSprites.
		alienFrenzyCard = new f();
		alienFrenzyCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienFrenzyCard.a(texture);
		alienFrenzyCard.a(position.d, position.e);
		new PointLabel(position, "alienfrenzycardsmall");
		// The position is stored on the actor as its origin. resetLayout and toXml cast it back to
		// n, so anything else stored here would break them.
		alienFrenzyCard.a((Object) position);
		// c takes the height and b the width, as in addBackground where c gets viewHeight. Each
		// card is 176/m by 230/m, leaving 4/m between columns 180/m apart and 10/m between rows
		// 240/m apart.
		alienFrenzyCard.c(230f / game.getCamera().m);
		alienFrenzyCard.b(176f / game.getCamera().m);
		stage.b(alienFrenzyCard);
		alienFrenzyCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				// Every event whose j() is not "touchUp" goes on. flipRandomCard relies on this by
				// sending a synthetic touchDown event through this same listener.
				if (!event.j().equals("touchUp")) {
					// A card can turn only while game.isRestarting() is true. Otherwise the tap
					// just stops the scroll-in and starts the grid scrolling back out.
					if (game.isRestarting()) {
						// A card turns at most once through this path, because its name stops
						// being "cardbacksmall" below. Nothing turns while flipLocked is set.
						if (alienFrenzyCard.z().equals("cardbacksmall") && !flipLocked) {
							// The scroll-out and the lock apply only when the board is unlocked or
							// the overlay is ready. Otherwise the card still turns and the overlay
							// is still asked to show it, but the scroll flags stay as they were
							// and further flips stay allowed.
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							// The card is renamed before showCard, so it counts as face up at once
							// and further events are ignored. Its small image stays the card back
							// until update receives the matching FINISHED event.
							alienFrenzyCard.a("alienfrenzycardsmall");
							// update matches the event passed here to swap in the small face
							// image, so it must pair with this card's branch there.
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienfrenzycardlarge")),
									GameEvent.FINISHED_ALIENFRENZY_CARDFLIP, alienFrenzyCard);
						}
					} else {
						enabled = false;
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
	private n wideSlotPosition(int n) {
		// Same row spacing as slotPosition but only three rows, with columns starting at 25/m.
		// Slots 1 to 15 fill five columns; 16 to 20 continue into columns six and seven at 925/m
		// and 1105/m. The seventh column of the third row stays empty.
		n position;
		switch (n) {
			case 1:// First slot.
				position = new n(originX + 25f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 2:// Second slot.
				position = new n(originX + 205f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 3:// Third slot.
				position = new n(originX + 385f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 4:// Fourth slot.
				position = new n(originX + 565f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 5:// Fifth slot.
				position = new n(originX + 745f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 6:// First slot of second row.
				position = new n(originX + 25f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 7:// Second slot of second row.
				position = new n(originX + 205f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 8:// Third slot of second row.
				position = new n(originX + 385f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 9:// Fourth slot of second row.
				position = new n(originX + 565f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 10:// Fifth slot of second row.
				position = new n(originX + 745f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 11:// First slot of third row.
				position = new n(originX + 25f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 12:// Second slot of third row.
				position = new n(originX + 205f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 13:// Third slot of third row.
				position = new n(originX + 385f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 14:// Fourth slot of third row.
				position = new n(originX + 565f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 15:// Fifth slot of third row.
				position = new n(originX + 745f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			case 16:// Sixth slot of first row.
				position = new n(originX + 925f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 17:// Seventh slot of first row.
				position = new n(originX + 1105f / game.getCamera().m, viewHeight - rowSpacing);
				break;
			case 18:// Sixth slot of second row.
				position = new n(originX + 925f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 19:// Seventh slot of second row.
				position = new n(originX + 1105f / game.getCamera().m, viewHeight - rowSpacing
						- 240f / game.getCamera().m);
				break;
			case 20:// Sixth slot of third row.
				position = new n(originX + 925f / game.getCamera().m, viewHeight - rowSpacing
						- 480f / game.getCamera().m);
				break;
			// layoutCards only passes 1 to 20, so it never reaches this case; the 20 here is not
			// divided by m.
			default:// Invalid slot
				position = new n(originX, viewHeight - 20f);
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
	private void addAlienRush1Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; only its face names and FINISHED event
		// differ, and those must match this card's branch in update.
		alienRush1Card = new f();
		alienRush1Card.a(texture);
		alienRush1Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush1Card.a(position.d, position.e);
		new PointLabel(position, "alienfrenzycardsmall");
		alienRush1Card.a((Object) position);
		alienRush1Card.c(230f / game.getCamera().m);
		alienRush1Card.b(176f / game.getCamera().m);
		stage.b(alienRush1Card);
		alienRush1Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (alienRush1Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush1Card.a("alienrushcard26small");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcard26large")),
									GameEvent.FINISHED_ALIENRUSH1_CARDFLIP, alienRush1Card);
						}
					} else {
						enabled = false;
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
	private void addAlienRush2Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		alienRush2Card = new f();
		alienRush2Card.a(texture);
		alienRush2Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush2Card.a(position.d, position.e);
		alienRush2Card.a((Object) position);
		alienRush2Card.c(230f / game.getCamera().m);
		alienRush2Card.b(176f / game.getCamera().m);
		stage.b(alienRush2Card);
		alienRush2Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (alienRush2Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush2Card.a("alienrushcard812small");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcard812large")),
									GameEvent.FINISHED_ALIENRUSH2_CARDFLIP, alienRush2Card);
						}
					} else {
						enabled = false;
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
	private void addAlienRush3Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		alienRush3Card = new f();
		alienRush3Card.a(texture);
		alienRush3Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		alienRush3Card.a(position.d, position.e);
		alienRush3Card.a((Object) position);
		alienRush3Card.c(230f / game.getCamera().m);
		alienRush3Card.b(176f / game.getCamera().m);
		stage.b(alienRush3Card);
		alienRush3Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (alienRush3Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							alienRush3Card.a("alienrushcardoverlordsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("alienrushcardoverlordlarge")),
									GameEvent.FINISHED_ALIENRUSH3_CARDFLIP, alienRush3Card);
						}
					} else {
						enabled = false;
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
	private void addBugOutCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		bugOutCard = new f();
		bugOutCard.a(texture);
		bugOutCard
				.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions.get(texture))));
		bugOutCard.a(position.d, position.e);
		bugOutCard.a((Object) position);
		bugOutCard.c(230f / game.getCamera().m);
		bugOutCard.b(176f / game.getCamera().m);
		stage.b(bugOutCard);
		bugOutCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (bugOutCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							bugOutCard.a("bugoutcardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("bugoutcardlarge")),
									GameEvent.FINISHED_BUGOUT_CARDFLIP, bugOutCard);
						}
					} else {
						enabled = false;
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
	private void addDropPods1Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard. The three drop pods cards share one face
		// name and differ only in their FINISHED event.
		dropPods1Card = new f();
		dropPods1Card.a(texture);
		dropPods1Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods1Card.a(position.d, position.e);
		dropPods1Card.a((Object) position);
		dropPods1Card.c(230f / game.getCamera().m);
		dropPods1Card.b(176f / game.getCamera().m);
		stage.b(dropPods1Card);
		dropPods1Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (dropPods1Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods1Card.a("droppodscardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS1_CARDFLIP, dropPods1Card);
						}
					} else {
						enabled = false;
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
	private void addDropPods2Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard, with the shared drop pods face name and its
		// own FINISHED event.
		dropPods2Card = new f();
		dropPods2Card.a(texture);
		dropPods2Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods2Card.a(position.d, position.e);
		dropPods2Card.a((Object) position);
		dropPods2Card.c(230f / game.getCamera().m);
		dropPods2Card.b(176f / game.getCamera().m);
		stage.b(dropPods2Card);
		dropPods2Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (dropPods2Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods2Card.a("droppodscardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS2_CARDFLIP, dropPods2Card);
						}
					} else {
						enabled = false;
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
	private void addDropPods3Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard, with the shared drop pods face name and its
		// own FINISHED event.
		dropPods3Card = new f();
		dropPods3Card.a(texture);
		dropPods3Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		dropPods3Card.a(position.d, position.e);
		dropPods3Card.a((Object) position);
		dropPods3Card.c(230f / game.getCamera().m);
		dropPods3Card.b(176f / game.getCamera().m);
		stage.b(dropPods3Card);
		dropPods3Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (dropPods3Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							dropPods3Card.a("droppodscardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("droppodscardlarge")),
									GameEvent.FINISHED_DROPPODS3_CARDFLIP, dropPods3Card);
						}
					} else {
						enabled = false;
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
	private void addEnergyVolley1Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley1Card = new f();
		energyVolley1Card.a(texture);
		energyVolley1Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley1Card.a(position.d, position.e);
		energyVolley1Card.a((Object) position);
		energyVolley1Card.c(230f / game.getCamera().m);
		energyVolley1Card.b(176f / game.getCamera().m);
		stage.b(energyVolley1Card);
		energyVolley1Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (energyVolley1Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley1Card.a("energyvolleycard26small");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycard26large")),
									GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP, energyVolley1Card);
						}
					} else {
						enabled = false;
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
		com.badlogic.gdx.graphics.g2d.f region =
				new com.badlogic.gdx.graphics.g2d.f(GameAssets.INSTANCE.smallCardSprites.regions.get("background"), 140,
						50, 30, 260);
		background = new f();
		background.a(new g(region));
		background.c(viewHeight);
		// Narrow: the panel starts at originX - 70/m, which equals viewLeft, and is 1040/m wide,
		// the same as its scrollLimit. Wide: it starts 30/m before viewLeft (originX - 100/m) and
		// is 1430/m wide, reaching past the seventh column, whose right edge is 1105/m + 176/m =
		// 1281/m from originX.
		if (wide) {
			background.b(1430f / game.getCamera().m);
			background.a(originX - 100f / game.getCamera().m, 0f);
		} else {
			background.b(1040f / game.getCamera().m);
			background.a(originX - 70f / game.getCamera().m, 0f);
		}
		// The origin is taken after positioning, so resetLayout and toXml return the panel to this
		// place; this must come after the a(x, y) calls above.
		background.a((Object) new n(background.m(), background.n()));
		stage.b(background);
	}

	/**
	 * Adds the second energy volley card to the card layout screen.
	 * 
	 * @param position
	 *            The position of the card.
	 * @param texture
	 *            The texture to use.
	 */
	private void addEnergyVolley2Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley2Card = new f();
		energyVolley2Card.a(texture);
		energyVolley2Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley2Card.a(position.d, position.e);
		energyVolley2Card.a((Object) position);
		energyVolley2Card.c(230f / game.getCamera().m);
		energyVolley2Card.b(176f / game.getCamera().m);
		stage.b(energyVolley2Card);
		energyVolley2Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (energyVolley2Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley2Card.a("energyvolleycard812small");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycard812large")),
									GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP, energyVolley2Card);
						}
					} else {
						enabled = false;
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
	private void addEnergyVolley3Card(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		energyVolley3Card = new f();
		energyVolley3Card.a(texture);
		energyVolley3Card.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		energyVolley3Card.a(position.d, position.e);
		energyVolley3Card.a((Object) position);
		energyVolley3Card.c(230f / game.getCamera().m);
		energyVolley3Card.b(176f / game.getCamera().m);
		stage.b(energyVolley3Card);
		energyVolley3Card.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (energyVolley3Card.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							energyVolley3Card.a("energyvolleycardoverlordsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("energyvolleycardoverlordlarge")),
									GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP, energyVolley3Card);
						}
					} else {
						enabled = false;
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
	private void addMultiFrequencyNullifierCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		multiFrequencyNullifierCard = new f();
		multiFrequencyNullifierCard.a(texture);
		multiFrequencyNullifierCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		multiFrequencyNullifierCard.a(position.d, position.e);
		multiFrequencyNullifierCard.a((Object) position);
		multiFrequencyNullifierCard.c(230f / game.getCamera().m);
		multiFrequencyNullifierCard.b(176f / game.getCamera().m);
		stage.b(multiFrequencyNullifierCard);
		multiFrequencyNullifierCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (multiFrequencyNullifierCard.z().equals("cardbacksmall")
								&& !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							multiFrequencyNullifierCard.a("multifrequencynullifiercardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("multifrequencynullifiercardlarge")),
									GameEvent.FINISHED_MFPN_CARDFLIP, multiFrequencyNullifierCard);
						}
					} else {
						enabled = false;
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
	private void addOverlordsCommandCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		overlordsCommandCard = new f();
		overlordsCommandCard.a(texture);
		overlordsCommandCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		overlordsCommandCard.a(position.d, position.e);
		overlordsCommandCard.a((Object) position);
		overlordsCommandCard.c(230f / game.getCamera().m);
		overlordsCommandCard.b(176f / game.getCamera().m);
		stage.b(overlordsCommandCard);
		overlordsCommandCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (overlordsCommandCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							overlordsCommandCard.a("overlordcommandcardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("overlordcommandcardlarge")),
									GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP,
									overlordsCommandCard);
						}
					} else {
						enabled = false;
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
	private void addPhaseShiftDepolarizerCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		phaseShiftDepolarizerCard = new f();
		phaseShiftDepolarizerCard.a(texture);
		phaseShiftDepolarizerCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		phaseShiftDepolarizerCard.a(position.d, position.e);
		phaseShiftDepolarizerCard.a((Object) position);
		phaseShiftDepolarizerCard.c(230f / game.getCamera().m);
		phaseShiftDepolarizerCard.b(176f / game.getCamera().m);
		stage.b(phaseShiftDepolarizerCard);
		phaseShiftDepolarizerCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (phaseShiftDepolarizerCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							phaseShiftDepolarizerCard.a("phaseshiftdepolarizercardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("phaseshiftdepolarizercardlarge")),
									GameEvent.FINISHED_PSD_CARDFLIP, phaseShiftDepolarizerCard);
						}
					} else {
						enabled = false;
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
	private void addRebootCard(n position, String texture) {
		// This card is set up like addAlienFrenzyCard; its face names and FINISHED event must
		// match this card's branch in update.
		rebootCard = new f();
		rebootCard.a(texture);
		rebootCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		rebootCard.a(position.d, position.e);
		rebootCard.a((Object) position);
		rebootCard.c(230f / game.getCamera().m);
		rebootCard.b(176f / game.getCamera().m);
		stage.b(rebootCard);
		rebootCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (rebootCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
						}
						game.getOverlayLayer().showCard(
								new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
										.get("rebootcardlarge")),
								GameEvent.FINISHED_REBOOT_CARDFLIP, rebootCard);
						rebootCard.a("rebootcardsmall");
					} else {
						enabled = false;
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
	private void addShutDownOddCard(n position, String texture) {
		// This card is set up like addAlienFrenzyCard; its face names and FINISHED event must
		// match this card's branch in update.
		shutDownOddCard = new f();
		shutDownOddCard.a(texture);
		shutDownOddCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		shutDownOddCard.a(position.d, position.e);
		shutDownOddCard.a((Object) position);
		shutDownOddCard.c(230f / game.getCamera().m);
		shutDownOddCard.b(176f / game.getCamera().m);
		stage.b(shutDownOddCard);
		shutDownOddCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (shutDownOddCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
						}
						game.getOverlayLayer().showCard(
								new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
										.get("shutdowncardoddlarge")),
								GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP, shutDownOddCard);
						shutDownOddCard.a("shutdowncardoddsmall");
					} else {
						enabled = false;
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
	private void addShutDownEvenCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		shutDownEvenCard = new f();
		shutDownEvenCard.a(texture);
		shutDownEvenCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		shutDownEvenCard.a(position.d, position.e);
		shutDownEvenCard.a((Object) position);
		shutDownEvenCard.c(230f / game.getCamera().m);
		shutDownEvenCard.b(176f / game.getCamera().m);
		stage.b(shutDownEvenCard);
		shutDownEvenCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (shutDownEvenCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							shutDownEvenCard.a("shutdowncardevensmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("shutdowncardevenlarge")),
									GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP, shutDownEvenCard);
						}
					} else {
						enabled = false;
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
	private void addTerrorFromBeyondCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		terrorFromBeyondCard = new f();
		terrorFromBeyondCard.a(texture);
		terrorFromBeyondCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		terrorFromBeyondCard.a(position.d, position.e);
		terrorFromBeyondCard.a((Object) position);
		terrorFromBeyondCard.c(230f / game.getCamera().m);
		terrorFromBeyondCard.b(176f / game.getCamera().m);
		stage.b(terrorFromBeyondCard);
		terrorFromBeyondCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (terrorFromBeyondCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							terrorFromBeyondCard.a("terrorfrombeyondcardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("terrorfrombeyondcardlarge")),
									GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP,
									terrorFromBeyondCard);
						}
					} else {
						enabled = false;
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
	private void addWarpJumpEvenCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		warpJumpEvenCard = new f();
		warpJumpEvenCard.a(texture);
		warpJumpEvenCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		warpJumpEvenCard.a(position.d, position.e);
		warpJumpEvenCard.a((Object) position);
		warpJumpEvenCard.c(230f / game.getCamera().m);
		warpJumpEvenCard.b(176f / game.getCamera().m);
		stage.b(warpJumpEvenCard);
		warpJumpEvenCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (warpJumpEvenCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							warpJumpEvenCard.a("warpjumpevencardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("warpjumpevencardlarge")),
									GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP, warpJumpEvenCard);
						}
					} else {
						enabled = false;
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
	private void addWarpJumpOddCard(n position, String texture) {
		// This card is built like addAlienFrenzyCard; its face names and FINISHED event must match
		// this card's branch in update.
		warpJumpOddCard = new f();
		warpJumpOddCard.a(texture);
		warpJumpOddCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
				.get(texture))));
		warpJumpOddCard.a(position.d, position.e);
		warpJumpOddCard.a((Object) position);
		warpJumpOddCard.c(230f / game.getCamera().m);
		warpJumpOddCard.b(176f / game.getCamera().m);
		stage.b(warpJumpOddCard);
		warpJumpOddCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				if (!event.j().equals("touchUp")) {
					if (game.isRestarting()) {
						if (warpJumpOddCard.z().equals("cardbacksmall") && !flipLocked) {
							if (!game.isBoardLocked() || game.getOverlayLayer().isReady()) {
								enabled = false;
								flipPending = true;
								flipLocked = true;
							}
							warpJumpOddCard.a("warpjumpoddcardsmall");
							game.getOverlayLayer().showCard(
									new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.largeCardSprites.regions
											.get("warpjumpoddcardlarge")),
									GameEvent.FINISHED_WARPJUMPODD_CARDFLIP, warpJumpOddCard);
						}
					} else {
						enabled = false;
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
		hiddenCards = new ArrayList<f>();
		if (alienFrenzyCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(alienFrenzyCard);
		}
		if (alienRush1Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush1Card);
		}
		if (alienRush2Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush2Card);
		}
		if (alienRush3Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(alienRush3Card);
		}
		if (bugOutCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(bugOutCard);
		}
		if (dropPods1Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods1Card);
		}
		if (dropPods2Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods2Card);
		}
		if (dropPods3Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(dropPods3Card);
		}
		if (energyVolley1Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley1Card);
		}
		if (energyVolley2Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley2Card);
		}
		if (energyVolley3Card.z().equals("cardbacksmall")) {
			this.hiddenCards.add(energyVolley3Card);
		}
		if (multiFrequencyNullifierCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(multiFrequencyNullifierCard);
		}
		if (overlordsCommandCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(overlordsCommandCard);
		}
		if (phaseShiftDepolarizerCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(phaseShiftDepolarizerCard);
		}
		if (rebootCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(rebootCard);
		}
		if (shutDownEvenCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(shutDownEvenCard);
		}
		if (shutDownOddCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(shutDownOddCard);
		}
		if (terrorFromBeyondCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(terrorFromBeyondCard);
		}
		if (warpJumpEvenCard.z().equals("cardbacksmall")) {
			this.hiddenCards.add(warpJumpEvenCard);
		}
		if (warpJumpOddCard.z().equals("cardbacksmall")) {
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
		// Scroll-in phase. It runs while enabled is set and the grid has not yet moved scrollLimit
		// to the left. Each call moves every actor by scrollSpeed * delta: at 1000 units per
		// second and delta = 0.016 that is 16 units, so a 1040 unit limit takes about 65 frames.
		// The bound is checked before the step, so the offset can pass -scrollLimit by up to one
		// step. scrollSpeed is not divided by the camera's m, unlike the layout distances.
		if (isEnabled() && scrollOffset > -scrollLimit) {
			scrollOffset -= scrollSpeed * delta;
			// Every actor, background included, gets the same step here and in the block below. An
			// actor left out would drift away from the rest of the grid.
			background.a(background.m() - scrollSpeed * delta, background.n());
			alienFrenzyCard.a(alienFrenzyCard.m() - scrollSpeed * delta,
					alienFrenzyCard.n());
			alienRush1Card.a(alienRush1Card.m() - scrollSpeed * delta,
					alienRush1Card.n());
			alienRush2Card.a(alienRush2Card.m() - scrollSpeed * delta,
					alienRush2Card.n());
			alienRush3Card.a(alienRush3Card.m() - scrollSpeed * delta,
					alienRush3Card.n());
			bugOutCard.a(bugOutCard.m() - scrollSpeed * delta, bugOutCard.n());
			dropPods1Card.a(dropPods1Card.m() - scrollSpeed * delta, dropPods1Card.n());
			dropPods2Card.a(dropPods2Card.m() - scrollSpeed * delta, dropPods2Card.n());
			dropPods3Card.a(dropPods3Card.m() - scrollSpeed * delta, dropPods3Card.n());
			energyVolley1Card.a(energyVolley1Card.m() - scrollSpeed * delta,
					energyVolley1Card.n());
			energyVolley2Card.a(energyVolley2Card.m() - scrollSpeed * delta,
					energyVolley2Card.n());
			energyVolley3Card.a(energyVolley3Card.m() - scrollSpeed * delta,
					energyVolley3Card.n());
			multiFrequencyNullifierCard.a(
					multiFrequencyNullifierCard.m() - scrollSpeed * delta,
					multiFrequencyNullifierCard.n());
			overlordsCommandCard.a(overlordsCommandCard.m() - scrollSpeed * delta,
					overlordsCommandCard.n());
			phaseShiftDepolarizerCard.a(
					phaseShiftDepolarizerCard.m() - scrollSpeed * delta,
					phaseShiftDepolarizerCard.n());
			rebootCard.a(rebootCard.m() - scrollSpeed * delta, rebootCard.n());
			shutDownOddCard.a(shutDownOddCard.m() - scrollSpeed * delta,
					shutDownOddCard.n());
			shutDownEvenCard.a(shutDownEvenCard.m() - scrollSpeed * delta,
					shutDownEvenCard.n());
			terrorFromBeyondCard.a(terrorFromBeyondCard.m() - scrollSpeed * delta,
					terrorFromBeyondCard.n());
			warpJumpOddCard.a(warpJumpOddCard.m() - scrollSpeed * delta,
					warpJumpOddCard.n());
			warpJumpEvenCard.a(warpJumpEvenCard.m() - scrollSpeed * delta,
					warpJumpEvenCard.n());
		}
		// Scroll-out phase. It runs whenever flipPending is set, independently of the block above,
		// and moves the actors right until scrollOffset reaches +scrollLimit. From a fully
		// scrolled-in grid that is twice scrollLimit, ending scrollLimit to the right of the
		// stored origins. Both blocks can run in one call if enabled and flipPending are both set;
		// the card listeners clear enabled whenever they set flipPending.
		if (isFlipPending()) {
			if (scrollOffset < scrollLimit) {
				scrollOffset += scrollSpeed * delta;
				background.a(background.m() + scrollSpeed * delta, background.n());
				alienFrenzyCard.a(alienFrenzyCard.m() + scrollSpeed * delta,
						alienFrenzyCard.n());
				alienRush1Card.a(alienRush1Card.m() + scrollSpeed * delta,
						alienRush1Card.n());
				alienRush2Card.a(alienRush2Card.m() + scrollSpeed * delta,
						alienRush2Card.n());
				alienRush3Card.a(alienRush3Card.m() + scrollSpeed * delta,
						alienRush3Card.n());
				bugOutCard.a(bugOutCard.m() + scrollSpeed * delta, bugOutCard.n());
				dropPods1Card.a(dropPods1Card.m() + scrollSpeed * delta,
						dropPods1Card.n());
				dropPods2Card.a(dropPods2Card.m() + scrollSpeed * delta,
						dropPods2Card.n());
				dropPods3Card.a(dropPods3Card.m() + scrollSpeed * delta,
						dropPods3Card.n());
				energyVolley1Card.a(energyVolley1Card.m() + scrollSpeed * delta,
						energyVolley1Card.n());
				energyVolley2Card.a(energyVolley2Card.m() + scrollSpeed * delta,
						energyVolley2Card.n());
				energyVolley3Card.a(energyVolley3Card.m() + scrollSpeed * delta,
						energyVolley3Card.n());
				multiFrequencyNullifierCard.a(
						multiFrequencyNullifierCard.m() + scrollSpeed * delta,
						multiFrequencyNullifierCard.n());
				overlordsCommandCard.a(overlordsCommandCard.m() + scrollSpeed * delta,
						overlordsCommandCard.n());
				phaseShiftDepolarizerCard.a(
						phaseShiftDepolarizerCard.m() + scrollSpeed * delta,
						phaseShiftDepolarizerCard.n());
				rebootCard.a(rebootCard.m() + scrollSpeed * delta, rebootCard.n());
				shutDownOddCard.a(shutDownOddCard.m() + scrollSpeed * delta,
						shutDownOddCard.n());
				shutDownEvenCard.a(shutDownEvenCard.m() + scrollSpeed * delta,
						shutDownEvenCard.n());
				terrorFromBeyondCard.a(
						terrorFromBeyondCard.m() + scrollSpeed * delta,
						terrorFromBeyondCard.n());
				warpJumpOddCard.a(warpJumpOddCard.m() + scrollSpeed * delta,
						warpJumpOddCard.n());
				warpJumpEvenCard.a(warpJumpEvenCard.m() + scrollSpeed * delta,
						warpJumpEvenCard.n());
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
		aq parser = new aq();
		aq.a root = parser.a(xml);
		a_2<aq.a> children = root.f("card");
		for (Iterator<aq.a> i = children.iterator(); i.hasNext();) {
			aq.a child = i.next();
			aq.a cardNode = child.e("card");
			String cardValue = cardNode.a("value");
			// An entry with an unknown key matches no case and is skipped. A card absent from the
			// XML keeps the actor from the previous layout in its field.
			switch (cardValue) {
				case "alienFrenzy":
					// The saved position becomes both the placement and the stored origin, so
					// resetLayout later returns the card here. The saved name is used as the
					// texture key, so a card saved face up loads face up. Float.parseFloat throws
					// NumberFormatException on a malformed coordinate.
					addAlienFrenzyCard(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "alienRush1":
					addAlienRush1Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "alienRush2":
					addAlienRush2Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "alienRush3":
					addAlienRush3Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "bugOut":
					addBugOutCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "dropPods1":
					addDropPods1Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "dropPods2":
					addDropPods2Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "dropPods3":
					addDropPods3Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "energyVolley1":
					addEnergyVolley1Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "energyVolley2":
					addEnergyVolley2Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "energyVolley3":
					addEnergyVolley3Card(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "multiFrequencyPhaseNullifier":
					addMultiFrequencyNullifierCard(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "overlordsCommand":
					addOverlordsCommandCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "phaseShiftDepolarizer":
					addPhaseShiftDepolarizerCard(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "reboot":
					addRebootCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "shutDownOdd":
					addShutDownOddCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "shutDownEven":
					addShutDownEvenCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "terrorFromBeyond":
					addTerrorFromBeyondCard(
							new n(Float.parseFloat(child.e("positionX")
									.a("value")), Float.parseFloat(child.e("positionY")
									.a("value"))), child.e("name").a("value"));
					break;
				case "warpJumpEven":
					addWarpJumpEvenCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
					break;
				case "warpJumpOdd":
					addWarpJumpOddCard(
							new n(Float.parseFloat(child.e("positionX").a("value")),
									Float.parseFloat(child.e("positionY").a("value"))),
							child.e("name").a("value"));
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
	 * @param enabled
	 *            The new value of the enabled variable.
	 */
	public void resetLayout(boolean enabled) {
		// Every actor moves back to the origin stored at creation, and scrollOffset returns to 0
		// so both scroll phases measure from the origin again. flipPending and flipLocked are left
		// as they are.
		n position;
		position = (n) alienFrenzyCard.l();
		alienFrenzyCard.a(position.d, position.e);
		position = (n) alienRush1Card.l();
		alienRush1Card.a(position.d, position.e);
		position = (n) alienRush2Card.l();
		alienRush2Card.a(position.d, position.e);
		position = (n) alienRush3Card.l();
		alienRush3Card.a(position.d, position.e);
		position = (n) energyVolley1Card.l();
		energyVolley1Card.a(position.d, position.e);
		position = (n) energyVolley2Card.l();
		energyVolley2Card.a(position.d, position.e);
		position = (n) energyVolley3Card.l();
		energyVolley3Card.a(position.d, position.e);
		position = (n) dropPods1Card.l();
		dropPods1Card.a(position.d, position.e);
		position = (n) dropPods2Card.l();
		dropPods2Card.a(position.d, position.e);
		position = (n) dropPods3Card.l();
		dropPods3Card.a(position.d, position.e);
		position = (n) multiFrequencyNullifierCard.l();
		multiFrequencyNullifierCard.a(position.d, position.e);
		position = (n) phaseShiftDepolarizerCard.l();
		phaseShiftDepolarizerCard.a(position.d, position.e);
		position = (n) rebootCard.l();
		rebootCard.a(position.d, position.e);
		position = (n) shutDownEvenCard.l();
		shutDownEvenCard.a(position.d, position.e);
		position = (n) shutDownOddCard.l();
		shutDownOddCard.a(position.d, position.e);
		position = (n) overlordsCommandCard.l();
		overlordsCommandCard.a(position.d, position.e);
		position = (n) terrorFromBeyondCard.l();
		terrorFromBeyondCard.a(position.d, position.e);
		position = (n) bugOutCard.l();
		bugOutCard.a(position.d, position.e);
		position = (n) warpJumpEvenCard.l();
		warpJumpEvenCard.a(position.d, position.e);
		position = (n) warpJumpOddCard.l();
		warpJumpOddCard.a(position.d, position.e);
		position = (n) background.l();
		background.a(position.d, position.e);
		scrollOffset = 0f;
		this.enabled = enabled;
	}

	/**
	 * Chooses a hidden card at random and flips it by sending a touch down event to its click
	 * listeners.
	 */
	public void flipRandomCard() {
		Random rand = new Random();
		// With more than one card the index comes from nextInt(size - 1), range 0 to size - 2. The
		// single-card case is kept apart because that bound would be 0, and Random.nextInt(0)
		// throws IllegalArgumentException. An empty list does nothing.
		if (hiddenCards.size() > 1) {
			int i = rand.nextInt(hiddenCards.size() - 1);
			com.badlogic.gdx.g.a.f result = new com.badlogic.gdx.g.a.f();
			// The event carries a touchDown type, so it passes the listeners' "touchUp" check. The
			// x and y of 0 are never read by the card listeners.
			result.a(com.badlogic.gdx.g.a.f.a.touchDown);
			a_2 listeners = hiddenCards.get(i).b();
			// The chosen card leaves hiddenCards before its listeners run.
			hiddenCards.remove(i);
			for (int j = 0; j < listeners.b; j++) {
				// Only listeners of type c are called. Whether the card actually turns still
				// depends on isRestarting, its name and flipLocked, even though it has already
				// left hiddenCards.
				if (listeners.a(j) instanceof c) {
					((c) listeners.a(j)).b(result, 0, 0);
				}
			}
		} else if (hiddenCards.size() == 1) {
			com.badlogic.gdx.g.a.f result = new com.badlogic.gdx.g.a.f();
			result.a(com.badlogic.gdx.g.a.f.a.touchDown);
			a_2 listeners = hiddenCards.get(0).b();
			hiddenCards.remove(0);
			for (int j = 0; j < listeners.b; j++) {
				if (listeners.a(j) instanceof c) {
					((c) listeners.a(j)).b(result, 0, 0);
				}
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Resets all cards to their origin positions and serialises the layout to XML.
	 * 
	 * @return The layout as an XML string.
	 */
	public String toXml() {
		String xml;
		n position;
		// Positions are reset to the stored origins first, so the saved coordinates do not depend
		// on how far the grid has scrolled. As a side effect, this moves the actors on screen.
		position = (n) alienFrenzyCard.l();
		alienFrenzyCard.a(position.d, position.e);
		position = (n) alienRush1Card.l();
		alienRush1Card.a(position.d, position.e);
		position = (n) alienRush2Card.l();
		alienRush2Card.a(position.d, position.e);
		position = (n) alienRush3Card.l();
		alienRush3Card.a(position.d, position.e);
		position = (n) energyVolley1Card.l();
		energyVolley1Card.a(position.d, position.e);
		position = (n) energyVolley2Card.l();
		energyVolley2Card.a(position.d, position.e);
		position = (n) energyVolley3Card.l();
		energyVolley3Card.a(position.d, position.e);
		position = (n) dropPods1Card.l();
		dropPods1Card.a(position.d, position.e);
		position = (n) dropPods2Card.l();
		dropPods2Card.a(position.d, position.e);
		position = (n) dropPods3Card.l();
		dropPods3Card.a(position.d, position.e);
		position = (n) multiFrequencyNullifierCard.l();
		multiFrequencyNullifierCard.a(position.d, position.e);
		position = (n) phaseShiftDepolarizerCard.l();
		phaseShiftDepolarizerCard.a(position.d, position.e);
		position = (n) rebootCard.l();
		rebootCard.a(position.d, position.e);
		position = (n) shutDownEvenCard.l();
		shutDownEvenCard.a(position.d, position.e);
		position = (n) shutDownOddCard.l();
		shutDownOddCard.a(position.d, position.e);
		position = (n) overlordsCommandCard.l();
		overlordsCommandCard.a(position.d, position.e);
		position = (n) terrorFromBeyondCard.l();
		terrorFromBeyondCard.a(position.d, position.e);
		position = (n) bugOutCard.l();
		bugOutCard.a(position.d, position.e);
		position = (n) warpJumpEvenCard.l();
		warpJumpEvenCard.a(position.d, position.e);
		position = (n) warpJumpOddCard.l();
		warpJumpOddCard.a(position.d, position.e);
		position = (n) background.l();
		background.a(position.d, position.e);
		// There is one entry per card, in a fixed order. The inner card value is the key
		// loadLayout switches on, so a key renamed here needs the same change there. Floats are
		// written by string concatenation, which Float.parseFloat reads back.
		xml = "<cards>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienFrenzy\"/>\n";
		xml += "<name value=\"" + alienFrenzyCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + alienFrenzyCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + alienFrenzyCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush1\"/>\n";
		xml += "<name value=\"" + alienRush1Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush1Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush1Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush2\"/>\n";
		xml += "<name value=\"" + alienRush2Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush2Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush2Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"alienRush3\"/>\n";
		xml += "<name value=\"" + alienRush3Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + alienRush3Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + alienRush3Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"bugOut\"/>\n";
		xml += "<name value=\"" + bugOutCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + bugOutCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + bugOutCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods1\"/>\n";
		xml += "<name value=\"" + dropPods1Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods1Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods1Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods2\"/>\n";
		xml += "<name value=\"" + dropPods2Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods2Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods2Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"dropPods3\"/>\n";
		xml += "<name value=\"" + dropPods3Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + dropPods3Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + dropPods3Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley1\"/>\n";
		xml += "<name value=\"" + energyVolley1Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley1Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley1Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley2\"/>\n";
		xml += "<name value=\"" + energyVolley2Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley2Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley2Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"energyVolley3\"/>\n";
		xml += "<name value=\"" + energyVolley3Card.z() + "\"/>\n";
		xml += "<positionX value=\"" + energyVolley3Card.m() + "\"/>\n";
		xml += "<positionY value=\"" + energyVolley3Card.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"multiFrequencyPhaseNullifier\"/>\n";
		xml += "<name value=\"" + multiFrequencyNullifierCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + multiFrequencyNullifierCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + multiFrequencyNullifierCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"overlordsCommand\"/>\n";
		xml += "<name value=\"" + overlordsCommandCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + overlordsCommandCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + overlordsCommandCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"phaseShiftDepolarizer\"/>\n";
		xml += "<name value=\"" + phaseShiftDepolarizerCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + phaseShiftDepolarizerCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + phaseShiftDepolarizerCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"reboot\"/>\n";
		xml += "<name value=\"" + rebootCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + rebootCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + rebootCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"shutDownOdd\"/>\n";
		xml += "<name value=\"" + shutDownOddCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + shutDownOddCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + shutDownOddCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"shutDownEven\"/>\n";
		xml += "<name value=\"" + shutDownEvenCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + shutDownEvenCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + shutDownEvenCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"terrorFromBeyond\"/>\n";
		xml += "<name value=\"" + terrorFromBeyondCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + terrorFromBeyondCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + terrorFromBeyondCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"warpJumpEven\"/>\n";
		xml += "<name value=\"" + warpJumpEvenCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + warpJumpEvenCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + warpJumpEvenCard.n() + "\"/>\n";
		xml += "</card>\n";
		xml += "<card>\n";
		xml += "<card value=\"warpJumpOdd\"/>\n";
		xml += "<name value=\"" + warpJumpOddCard.z() + "\"/>\n";
		xml += "<positionX value=\"" + warpJumpOddCard.m() + "\"/>\n";
		xml += "<positionY value=\"" + warpJumpOddCard.n() + "\"/>\n";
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
	public boolean isEnabled() {
		return enabled;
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
	public boolean hasFlippedCard() {
		// Only the first check can set true; every later one can only clear it. The result is
		// therefore true only when all twenty cards have a name other than "cardbacksmall", and
		// false while any card stays face down.
		boolean result = false;
		if (!this.alienFrenzyCard.z().equals("cardbacksmall")) {
			result = true;
		}
		if (this.alienRush1Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (alienRush2Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (alienRush3Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley1Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley2Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (energyVolley3Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods1Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods2Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (dropPods3Card.z().equals("cardbacksmall")) {
			result = false;
		}
		if (multiFrequencyNullifierCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (phaseShiftDepolarizerCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (rebootCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (shutDownEvenCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (shutDownOddCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (overlordsCommandCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (terrorFromBeyondCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (bugOutCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (warpJumpEvenCard.z().equals("cardbacksmall")) {
			result = false;
		}
		if (warpJumpOddCard.z().equals("cardbacksmall")) {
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

	@Override
	public void update(Observable obs, Object object) {
		// Events are matched by identity against the GameEvent constants the card listeners pass
		// to showCard; any other object is ignored. Each branch swaps in the small face image and
		// sets the name again. The key used here must be the same string the card's listener
		// renamed it to, or the name and the image disagree.
		if (object == GameEvent.FINISHED_MFPN_CARDFLIP) {
			multiFrequencyNullifierCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("multifrequencynullifiercardsmall"))));
			multiFrequencyNullifierCard.a("multifrequencynullifiercardsmall");
		}
		if (object == GameEvent.FINISHED_BUGOUT_CARDFLIP) {
			bugOutCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("bugoutcardsmall"))));
			bugOutCard.a("bugoutcardsmall");
		}
		if (object == GameEvent.FINISHED_ALIENFRENZY_CARDFLIP) {
			alienFrenzyCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("alienfrenzycardsmall"))));
			alienFrenzyCard.a("alienfrenzycardsmall");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH1_CARDFLIP) {
			alienRush1Card
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("alienrushcard26small"))));
			alienRush1Card.a("alienrushcard26small");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH2_CARDFLIP) {
			alienRush2Card.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("alienrushcard812small"))));
			alienRush2Card.a("alienrushcard812small");
		}
		if (object == GameEvent.FINISHED_ALIENRUSH3_CARDFLIP) {
			alienRush3Card.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("alienrushcardoverlordsmall"))));
			alienRush3Card.a("alienrushcardoverlordsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS1_CARDFLIP) {
			dropPods1Card
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods1Card.a("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS2_CARDFLIP) {
			dropPods2Card
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods2Card.a("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_DROPPODS3_CARDFLIP) {
			dropPods3Card
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("droppodscardsmall"))));
			dropPods3Card.a("droppodscardsmall");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY1_CARDFLIP) {
			energyVolley1Card.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycard26small"))));
			energyVolley1Card.a("energyvolleycard26small");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY2_CARDFLIP) {
			energyVolley2Card.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycard812small"))));
			energyVolley2Card.a("energyvolleycard812small");
		}
		if (object == GameEvent.FINISHED_ENERGYVOLLEY3_CARDFLIP) {
			energyVolley3Card.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("energyvolleycardoverlordsmall"))));
			energyVolley3Card.a("energyvolleycardoverlordsmall");
		}
		if (object == GameEvent.FINISHED_OVERLORDCOMMAND_CARDFLIP) {
			overlordsCommandCard.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("overlordcommandcardsmall"))));
			overlordsCommandCard.a("overlordcommandcardsmall");
		}
		if (object == GameEvent.FINISHED_WARPJUMPODD_CARDFLIP) {
			warpJumpOddCard.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("warpjumpoddcardsmall"))));
			warpJumpOddCard.a("warpjumpoddcardsmall");
		}
		if (object == GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP) {
			warpJumpEvenCard.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("warpjumpevencardsmall"))));
			warpJumpEvenCard.a("warpjumpevencardsmall");
		}
		if (object == GameEvent.FINISHED_TERRORFROMBEYOND_CARDFLIP) {
			terrorFromBeyondCard.a(new j(
					new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
							.get("terrorfrombeyondcardsmall"))));
			terrorFromBeyondCard.a("terrorfrombeyondcardsmall");
		}
		if (object == GameEvent.FINISHED_REBOOT_CARDFLIP) {
			rebootCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("rebootcardsmall"))));
			rebootCard.a("rebootcardsmall");
		}
		if (object == GameEvent.FINISHED_PSD_CARDFLIP) {
			phaseShiftDepolarizerCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("phaseshiftdepolarizercardsmall"))));
			phaseShiftDepolarizerCard.a("phaseshiftdepolarizercardsmall");
		}
		if (object == GameEvent.FINISHED_SHUTDOWNODD_CARDFLIP) {

			shutDownOddCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("shutdowncardoddsmall"))));
			shutDownOddCard.a("shutdowncardoddsmall");
		}
		if (object == GameEvent.FINISHED_SHUTDOWNEVEN_CARDFLIP) {
			shutDownEvenCard
					.a(new j(
							new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.smallCardSprites.regions
									.get("shutdowncardevensmall"))));
			shutDownEvenCard.a("shutdowncardevensmall");
		}
	}
}
