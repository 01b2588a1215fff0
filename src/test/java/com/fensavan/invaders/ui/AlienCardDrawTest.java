package com.fensavan.invaders.ui;

import static com.fensavan.invaders.GameHarness.field;
import static com.fensavan.invaders.GameHarness.frames;
import static com.fensavan.invaders.GameHarness.onGl;
import static com.fensavan.invaders.GameHarness.setField;
import static com.fensavan.invaders.GameHarness.tap;
import static com.fensavan.invaders.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameHarness;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.effects.CardFlip;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J33: drawing an alien activation card from the grid during the alien phase (and choosing one of
 * two after a successful recon); J34: every one of the twenty cards reaches a card handler.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlienCardDrawTest {

	/** The grid's twenty card fields, in CardGrid's order. */
	private static final String[] CARDS = {"alienFrenzyCard", "alienRush1Card", "alienRush2Card", "alienRush3Card",
			"bugOutCard", "dropPods1Card", "dropPods2Card", "dropPods3Card", "energyVolley1Card", "energyVolley2Card",
			"energyVolley3Card", "multiFrequencyNullifierCard", "overlordsCommandCard", "phaseShiftDepolarizerCard",
			"rebootCard", "shutDownOddCard", "shutDownEvenCard", "terrorFromBeyondCard", "warpJumpOddCard",
			"warpJumpEvenCard"};

	/** Cards whose handler ends the alien phase at once on a board without targets. */
	private static final String[] QUICK = {"shutDownEvenCard", "shutDownOddCard", "rebootCard", "warpJumpEvenCard",
			"warpJumpOddCard", "alienRush1Card", "alienRush2Card", "energyVolley1Card", "energyVolley2Card"};

	private static Game game;
	private static CardGrid grid;
	private static CardFlip flip;
	/** Every event CardFlip sends, in order, from the start of the game. */
	private static final List<Object> sent = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void startScenario() {
		game = GameHarness.startScenario(GameMode.SCENARIO_2);
		grid = game.getCardGrid();
		flip = game.getCardFlip();
		onGl(() -> flip.addObserver((o, arg) -> sent.add(arg)));
	}

	private static Image card(String name) {
		return field(grid, name);
	}

	private static String name(Image card) {
		return onGl(() -> card.getName());
	}

	private static Actor bigCard() {
		return field(flip, "firstCardActor");
	}

	private static boolean visible(Actor actor) {
		return onGl(() -> actor != null && actor.isVisible());
	}

	/** The board as a quick handler leaves it alone: no alien awake, no marine to shoot at. */
	private static void quietBoard() {
		onGl(() -> {
			for (GameUnit alien : game.getUnitsLayer().getAliens().values()) {
				alien.setDormant(true);
			}
			for (GameUnit marine : game.getUnitsLayer().getMarines().values()) {
				marine.setMarineParalyzed(true);
			}
		});
	}

	/** Taps Finish Turn once nothing (the grid passing on its way out) lies over it. */
	private static void finishTurn() {
		tap(field(game.getSidebarButtons(), "nextButton"));
		assertTrue("the alien phase starts", onGl(() -> game.isAlienTurn()));
	}

	private static void waitForGridIn() {
		waitUntil(() -> grid.isScrollingIn() && (float) field(grid, "scrollOffset") <= -(float) field(grid, "scrollLimit"), 20);
		frames(2);
	}

	/** Whether the middle of the card is on the screen (a slow frame can scroll the grid past its stop). */
	private static boolean onScreen(Image card) {
		return onGl(() -> {
			Vector2 p = card.getStage().stageToScreenCoordinates(card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2)));
			return p.x > 10 && p.x < Gdx.graphics.getWidth() - 10;
		});
	}

	/** Taps the card as a user does: a banner lying over it is tapped away first. */
	private static void tapCard(Image card) {
		for (int i = 0; i < 3; i++) {
			Actor top = onGl(() -> GameHarness.topAt(card));
			if (top == card || top == null) {
				break;
			}
			tap(top);
		}
		tap(card);
	}

	/** A face-down card with a quick handler whose middle is on the screen. */
	private static Image quickCard(Image... not) {
		for (String name : QUICK) {
			Image card = card(name);
			if (name(card).equals("cardbacksmall") && onScreen(card) && !java.util.Arrays.asList(not).contains(card)) {
				return card;
			}
		}
		throw new AssertionError("no face-down quick card on the screen");
	}

	/** Sends the card's listeners the touch that CardGrid.flipRandomCard sends. */
	private static void touch(Actor card) {
		onGl(() -> {
			InputEvent touch = new InputEvent();
			touch.setType(InputEvent.Type.touchDown);
			for (Object listener : card.getListeners()) {
				if (listener instanceof ClickListener) {
					((ClickListener) listener).clicked(touch, 0, 0);
				}
			}
		});
	}

	private static boolean shows(Image card, String region) {
		return onGl(() -> {
			TextureRegion shown = ((TextureRegionDrawable) card.getDrawable()).getRegion();
			TextureRegion face = GameAssets.INSTANCE.smallCardSprites.regions.get(region);
			return shown.getTexture() == face.getTexture() && shown.getRegionX() == face.getRegionX()
					&& shown.getRegionY() == face.getRegionY();
		});
	}

	@Test
	public void j33aDrawTurnsTheCardShowsItLargeAndTheGameGoesOnWhenDismissed() {
		int turn = onGl(() -> game.getGameTurn());
		quietBoard();
		finishTurn();
		waitForGridIn();
		Image reboot = card("rebootCard");
		Image shutDownOdd = card("shutDownOddCard");
		Image card = quickCard(reboot, shutDownOdd);
		int sentBefore = sent.size();

		tapCard(card);
		String face = name(card);
		assertNotEquals("cardbacksmall", face);
		assertTrue("the grid scrolls out", onGl(() -> grid.isFlipPending() && !grid.isScrollingIn()));
		assertTrue("the card is turning", (Boolean) field(flip, "firstActive"));
		assertFalse("the large face shows only once turned", visible(bigCard()));

		// A second card while the first is out is not drawn.
		Object drawn = field(flip, "firstEvent");
		touch(reboot);
		touch(shutDownOdd);
		assertEquals("cardbacksmall", name(reboot));
		assertEquals("cardbacksmall", name(shutDownOdd));
		assertSame(drawn, field(flip, "firstEvent"));

		waitUntil(() -> bigCard().isVisible(), 10);
		Actor big = bigCard();
		assertEquals(382f / game.getCamera().zoom, big.getWidth(), 0.01f);
		assertEquals(500f / game.getCamera().zoom, big.getHeight(), 0.01f);
		assertEquals("nothing is resolved before the card is dismissed", sentBefore, sent.size());
		assertTrue(onGl(() -> game.isAlienTurn()));

		tap(big);
		assertFalse(visible(big));
		assertEquals(sentBefore + 1, sent.size());
		assertTrue("the small card now shows its face", shows(card, face));
		waitUntil(() -> !game.isAlienTurn(), 20);
		assertEquals("the handler ended the alien phase", turn + 1, (int) onGl(() -> game.getGameTurn()));
		assertEquals("cardbacksmall", name(reboot));
		assertEquals("cardbacksmall", name(shutDownOdd));
	}

	@Test
	public void j33bOutsideTheAlienPhaseATapOnlyClosesTheGrid() {
		waitUntil(() -> !game.isAlienTurn(), 20);
		tap(field(game.getSidebarButtons(), "alienCardsButton"));
		waitForGridIn();
		Image card = quickCard();
		tapCard(card);
		assertEquals("cardbacksmall", name(card));
		assertTrue("the grid scrolls out", onGl(() -> grid.isFlipPending() && !grid.isScrollingIn()));
		assertFalse((Boolean) field(flip, "firstActive"));
	}

	@Test
	public void j33cAfterASuccessfulReconOneOfTwoCardsIsChosen() {
		waitUntil(() -> !game.isAlienTurn(), 20);
		int turn = onGl(() -> game.getGameTurn());
		int hidden = onGl(() -> grid.hiddenCount());
		quietBoard();
		// What ReconButton does on a successful roll.
		onGl(() -> {
			game.setReconSuccess(true);
			flip.setDealing(false);
		});
		finishTurn();
		assertTrue("the successful recon panel shows", visible(field(game.getHud().getReconPopup(), "panel")));
		waitForGridIn();
		Image left = quickCard();
		Image right = quickCard(left);
		int sentBefore = sent.size();

		tapCard(left);
		assertNotEquals("cardbacksmall", name(left));
		assertFalse("the grid stays for the second card", onGl(() -> grid.isFlipPending()));
		assertFalse((Boolean) field(flip, "firstActive"));
		tapCard(right);
		String face = name(right);
		assertNotEquals("cardbacksmall", face);
		assertTrue(onGl(() -> grid.isFlipPending()));
		assertTrue((Boolean) field(flip, "firstActive") && (Boolean) field(flip, "secondActive"));

		waitUntil(() -> bigCard().isVisible() && ((Actor) field(flip, "secondCardActor")).isVisible(), 10);
		Actor first = bigCard();
		Actor second = field(flip, "secondCardActor");
		assertTrue("side by side", onGl(() -> first.getX() + first.getWidth() <= second.getX()));

		tap(second);
		assertFalse(visible(first));
		assertFalse(visible(second));
		assertEquals("only the chosen card is resolved", sentBefore + 1, sent.size());
		assertEquals("the other card goes back to the deck", "cardbacksmall", name(left));
		assertTrue(shows(right, face));
		assertFalse(onGl(() -> game.isReconSuccess()));
		assertEquals(hidden - 1, (int) onGl(() -> grid.hiddenCount()));
		waitUntil(() -> !game.isAlienTurn(), 20);
		assertEquals(turn + 1, (int) onGl(() -> game.getGameTurn()));
	}

	/**
	 * A later successful recon, this time by the HQ's Recon button, again offers two cards side by
	 * side (the card overlay starts a new pair, as after ReconButton).
	 */
	@Test
	public void j33dASecondReconPairWonWithTheHq() {
		waitUntil(() -> !game.isAlienTurn(), 20);
		GameUnit hq = onGl(() -> game.getUnitsLayer().getMarines().values().stream()
				.filter(m -> m.getUnitType().equals("HQ")).findFirst().get());
		Actor button = field(game.getHud(), "reconHQButton");
		onGl(() -> {
			hq.setMarineParalyzed(false);
			hq.setMarineStunned(false);
			game.setSelectedUnit(hq);
		});
		touch(button);
		// The die shows its own face; the roll the button resolves is set to a success.
		onGl(() -> setField(button, "reconHqRoll", 6));
		waitUntil(() -> !(Boolean) field(button, "awaitingRoll"), 10);
		assertTrue("the recon succeeded", onGl(() -> game.isReconSuccess()));

		quietBoard();
		finishTurn();
		waitForGridIn();
		Image left = quickCard();
		Image right = quickCard(left);
		tapCard(left);
		String face = name(left);
		assertNotEquals("cardbacksmall", face);
		assertFalse("the grid stays for the second card", onGl(() -> grid.isFlipPending()));
		tapCard(right);
		assertNotEquals("cardbacksmall", name(right));
		waitUntil(() -> bigCard().isVisible() && ((Actor) field(flip, "secondCardActor")).isVisible(), 10);
		Actor first = bigCard();
		assertTrue("the left card shows the first card drawn", onGl(() -> {
			TextureRegion shown = ((TextureRegionDrawable) ((Image) first).getDrawable()).getRegion();
			return shown.getRegionX() == GameAssets.INSTANCE.largeCardSprites.regions.get(face.replace("small", "large")).getRegionX()
					&& shown.getTexture() == GameAssets.INSTANCE.largeCardSprites.regions.get(face.replace("small", "large")).getTexture();
		}));
		int count = sent.size();
		tap(first);
		assertEquals(count + 1, sent.size());
		assertEquals("cardbacksmall", name(right));
		assertTrue(shows(left, face));
		waitUntil(() -> !game.isAlienTurn(), 20);
	}

	/**
	 * Draws every card still face down, one alien phase after another, through the card's own
	 * listener as CardGrid.flipRandomCard does, and dismisses each large card with a tap. Each
	 * card's handler either ends the alien phase or (Overlord's Command, Terror from Beyond) draws
	 * the next card; the last card ends the game.
	 */
	@Test
	public void j34zEveryCardReachesAHandler() {
		Set<GameEvent> cardEvents = EnumSet.noneOf(GameEvent.class);
		for (GameEvent event : GameEvent.values()) {
			if (event.name().endsWith("_CARDFLIP") && event != GameEvent.FINISHED_OBJECTIVE_CARDFLIP) {
				cardEvents.add(event);
			}
		}
		assertEquals(20, cardEvents.size());

		for (String cardName : CARDS) {
			Image card = card(cardName);
			if (!name(card).equals("cardbacksmall")) {
				continue;
			}
			waitUntil(() -> !game.isAlienTurn(), 30);
			dismissObjectiveCard();
			int turn = onGl(() -> game.getGameTurn());
			quietBoard();
			finishTurn();
			touch(card);
			assertNotEquals(cardName, "cardbacksmall", name(card));
			// Dismiss the card, and any card its handler draws next, until the phase is over.
			for (int draws = 0; draws < 20; draws++) {
				waitUntil(() -> bigCard().isVisible(), 10);
				Object before = sent.isEmpty() ? null : sent.get(sent.size() - 1);
				int count = sent.size();
				tap(bigCard());
				assertEquals(count + 1, sent.size());
				assertNotEquals(before, sent.get(count));
				waitUntil(() -> !game.isAlienTurn() || bigCard().isVisible() || resultShown(), 30);
				if (onGl(() -> !game.isAlienTurn() || resultShown())) {
					break;
				}
			}
			if (!onGl(() -> resultShown())) {
				assertEquals(cardName, turn + 1, (int) onGl(() -> game.getGameTurn()));
			}
		}

		List<GameEvent> events = new ArrayList<>();
		for (Object event : sent) {
			if (cardEvents.contains(event)) events.add((GameEvent) event);
		}
		assertEquals("each card's event was sent once: " + events, 20, events.size());
		assertEquals(cardEvents, EnumSet.copyOf(events));
		for (String cardName : CARDS) {
			assertNotEquals(cardName, "cardbacksmall", name(card(cardName)));
		}
		assertTrue(onGl(() -> grid.allCardsFlipped()));
		assertTrue("the last card ends the game", onGl(() -> resultShown()));
	}

	/** The battle result window, which the alien phase after the last card opens. */
	private static boolean resultShown() {
		return ((Actor) field(game.getBattleResultPopup(), "window")).isVisible();
	}

	/** A pending spawn deals an objective card after a bug-out; the player taps it away. */
	private static void dismissObjectiveCard() {
		if (!(Boolean) field(game.getObjectiveCards(), "finished")) {
			waitUntil(() -> bigCard().isVisible(), 10);
			tap(bigCard());
			assertSame(GameEvent.FINISHED_OBJECTIVE_CARDFLIP, sent.get(sent.size() - 1));
		}
	}
}
