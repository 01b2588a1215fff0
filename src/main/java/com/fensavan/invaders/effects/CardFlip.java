/*
 * Turns cards face up in the middle of the screen and reports when the player dismisses them. deal
 * and dealWideCard store a front region and a GameEvent, add a hidden Image to the HUD stage,
 * mirror the front and mark the card active. update then draws the card with the game's batch each
 * frame, squeezing its width through zero from back to front. When the turn ends the Image is
 * shown in its place, and its click handler hides it, unlocks the card grid, clears the card-open
 * flag and notifies observers with the stored event. While reconSuccess is set, two dealWideCard
 * calls deal a pair that turns together, and all sizes and positions are shared fields that each
 * deal rewrites.
 */
package com.fensavan.invaders.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.Observable;

/**
 * Observers registered with the inherited addObserver receive the GameEvent stored when the
 * dismissed card was dealt.
 */
public class CardFlip extends Observable {
    /**
     * Seconds counted down by update while the matching card is active; once below zero the
     * matching Ready flag is raised.
     */
    float firstDelay = 0.5f;
    float secondDelay = 0.5f;
    /**
     * update draws and turns the first card only while this is true; the deal methods set it and
     * update clears it when the turn completes.
     */
    boolean firstActive;
    /**
     * Raised once the delay has run out; the width shrinks only while it is set, and the click
     * handler lowers it again.
     */
    boolean firstReady;
    boolean secondActive;
    boolean secondReady;
    private TextureRegion firstFront;
    private TextureRegion firstBack;
    private TextureRegion secondFront;
    private TextureRegion secondBack;
    private Image firstCardActor;
    private Image secondCardActor;
    private Image firstDealActor;
    private Image secondDealActor;
    /**
     * Drawn widths, running from baseWidth down to -baseWidth: a positive width shows the back,
     * zero or negative shows the front.
     */
    private float firstWidth;
    private float secondWidth;
    /**
     * Shared by both cards, so a second card always turns at the same size as the first.
     */
    private float height;
    private float baseWidth;
    private Game game;
    /**
     * Set by the first half of a recon pair and cleared only through setDealing.
     */
    private boolean dealing = false;
    float firstX;
    float firstY;
    float secondX;
    float secondY;
    float thirdX;
    float thirdY;
    /**
     * Sent to observers when the first or second card is clicked away.
     */
    private GameEvent firstEvent;
    private GameEvent secondEvent;

    /**
     * Reads the camera zoom here, and every deal method reads it again, so a zoom change is picked
     * up at the next deal.
     */
    public CardFlip(Game game) {
        // Every size and offset is divided by getCamera().zoom so they scale together. 191 and 250
        // are half of 382 and 500. With zoom = 2 the card is 191 by 250 and firstX is
        // Gdx.graphics.getWidth() / 2 - 95.5, which puts its midpoint at Gdx.graphics.getWidth() / 2.
        firstWidth = 382f / game.getCamera().zoom;
        secondWidth = 382f / game.getCamera().zoom;
        height = 500f / game.getCamera().zoom;
        baseWidth = 382f / game.getCamera().zoom;
        this.game = game;
        firstBack = GameAssets.INSTANCE.largeCardSprites.regions.get("cardbacklarge");
        secondBack = GameAssets.INSTANCE.largeCardSprites.regions.get("cardbacklarge");
        // getWidth() returns an int, so / 2 is integer division: a 1281-pixel screen gives 640
        // before the float offset is subtracted.
        firstX = Gdx.graphics.getWidth() / 2 - 191f / game.getCamera().zoom;
        firstY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
        // The second and third positions sit 130 / zoom to either side of the first.
        secondX = Gdx.graphics.getWidth() / 2 - 191f / game.getCamera().zoom - 130f / game.getCamera().zoom;
        secondY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
        thirdX = Gdx.graphics.getWidth() / 2 - 191f / game.getCamera().zoom + 130f / game.getCamera().zoom;
        thirdY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
    }

    /**
     * The small card is 268 by 350, with halves 134 and 175. This overwrites height and baseWidth,
     * which update() also uses for a second card, so dealWideCard sets them back to 382 and 500 first.
     */
    private void setupSmallCard(TextureRegion smallFront) {
        // firstBack is also what update draws as the back of the second card, so this change
        // reaches later wide deals too.
        firstBack = GameAssets.INSTANCE.alienObjectiveSprites.regions.get("cardback");
        height = 350f / game.getCamera().zoom;
        baseWidth = 268f / game.getCamera().zoom;
        firstWidth = 268f / game.getCamera().zoom;
        firstCardActor = new Image();
        firstCardActor.setHeight(350f / game.getCamera().zoom);
        firstCardActor.setWidth(268f / game.getCamera().zoom);
        // The actor stays hidden until update() finishes the turn and calls setVisible(true).
        firstCardActor.setVisible(false);
        firstX = Gdx.graphics.getWidth() / 2 - 134f / game.getCamera().zoom;
        firstY = Gdx.graphics.getHeight() / 2 - 175f / game.getCamera().zoom;
        firstCardActor.setPosition(firstX, firstY);
        firstCardActor.setDrawable(new TextureRegionDrawable(smallFront));
        game.getHud().getStage().addActor(firstCardActor);
        firstCardActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    firstCardActor.setVisible(false);
                    firstActive = false;
                    // Width goes back to full so the next turn starts on the back face.
                    firstWidth = 268f / game.getCamera().zoom;
                    firstReady = false;
                    // The grid lock and card-open flag are cleared before observers are told, so
                    // anything reacting to the event sees both released.
                    game.getCardGrid().setFlipLocked(false);
                    game.setCardOpen(false);
                    // Observable.notifyObservers does nothing unless setChanged was called first,
                    // and it clears the changed flag after notifying.
                    setChanged();
                    notifyObservers(firstEvent);
                }
            }
        });
    }

    /**
     * Same steps as setupSmallCard at the full 382 by 500 size, centred; it leaves firstBack and
     * height untouched, so dealWideCard sets height itself.
     */
    private void setupWideCard(TextureRegion largeFront) {
        firstCardActor = new Image();
        firstCardActor.setHeight(500f / game.getCamera().zoom);
        firstCardActor.setWidth(382f / game.getCamera().zoom);
        firstCardActor.setVisible(false);
        firstX = Gdx.graphics.getWidth() / 2 - 191f / game.getCamera().zoom;
        firstY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
        firstCardActor.setPosition(firstX, firstY);
        baseWidth = 382f / game.getCamera().zoom;
        firstWidth = 382f / game.getCamera().zoom;
        firstCardActor.setDrawable(new TextureRegionDrawable(largeFront));
        game.getHud().getStage().addActor(firstCardActor);
        firstCardActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    firstCardActor.setVisible(false);
                    // secondCardActor stays null until a pair has been dealt, so a single wide
                    // card dealt before that skips this.
                    if (secondCardActor != null) {
                        secondCardActor.setVisible(false);
                    }
                    firstActive = false;
                    firstWidth = 382f / game.getCamera().zoom;
                    firstReady = false;
                    game.getCardGrid().setFlipLocked(false);
                    game.setCardOpen(false);
                    // After a successful recon a pair was dealt. The other card's deal actor gets
                    // "cardbacksmall" back before reconSuccess is cleared.
                    if(game.isReconSuccess()) {
                        if(!secondDealActor.getName().equals("cardbacksmall")) {
                            secondDealActor.setName("cardbacksmall");
                        }
                        game.setReconSuccess(false);
                    }
                    game.getCardGrid().collectHiddenCards();
                      setChanged();
                    notifyObservers(firstEvent);
                }
            }
        });

    }

    /**
     * Makes the right-hand actor of a pair; dealWideCard positions it after this returns. It sets
     * no widths, because dealWideCard has just reset them.
     */
    private void setupSecondCard(TextureRegion largeFront) {
        secondCardActor = new Image();
        secondCardActor.setHeight(500f / game.getCamera().zoom);
        secondCardActor.setWidth(382f / game.getCamera().zoom);
        secondCardActor.setVisible(false);
        secondCardActor.setDrawable(new TextureRegionDrawable(largeFront));
        game.getHud().getStage().addActor(secondCardActor);
        secondCardActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    secondCardActor.setVisible(false);
                    // Closing the right card closes the left one too, without running the left
                    // card's handler, so only secondEvent is sent.
                    firstCardActor.setVisible(false);
                    secondActive = false;
                    secondWidth = 382f / game.getCamera().zoom;
                    secondReady = false;
                    game.getCardGrid().setFlipLocked(false);
                    game.setCardOpen(false);
                    if(game.isReconSuccess()) {
                        if(!firstDealActor.getName().equals("cardbacksmall")) {
                            firstDealActor.setName("cardbacksmall");
                        }
                        game.setReconSuccess(false);
                    }
                    game.getCardGrid().collectHiddenCards();
                    setChanged();
                    notifyObservers(secondEvent);
                }
            }
        });

    }

    /**
     * Call once per frame. After a 0.5 s pause the drawn width goes from baseWidth to -baseWidth
     * at 400 per second. With zoom = 1 a wide card takes 764 / 400 = 1.91 s to turn.
     */
    public void update(float deltaTime) {
        // The card is drawn on every active frame, during the pause as well as the turn, so the
        // back shows while the delay runs.
        if (firstActive) {
            // Shrink the drawn width through zero so the card turns over to its front
            if (firstReady) {
                // With baseWidth 382 and deltaTime 1/60 each step is about 6.67; the step that
                // passes -382 is clamped there, and the next frame takes the else branch.
                if (firstWidth > -baseWidth) {
                    firstWidth -= 400 * deltaTime;

                    if (firstWidth < -baseWidth) {
                        firstWidth = -baseWidth;
                    }
                } else {
                    // End of the turn: the Image takes over showing the card, and this flip undoes
                    // the one made when the card was dealt.
                    firstActive = false;
                    firstCardActor.setVisible(true);
                    firstFront.flip(true, false);
                }
            }

            firstDelay -= deltaTime;
            game.getBatch().begin();

            // The x term keeps the card centred on firstX + baseWidth / 2: width 382 starts at
            // firstX, width 0 at firstX + 191, and width -382 at firstX + 382, extending left. A
            // negative width mirrors the region, which is why the front was flipped when dealt;
            // here it reads the right way round.
            if (firstWidth > 0) {
                game.getBatch().draw(firstBack, firstX + (baseWidth - firstWidth) / 2, firstY, firstWidth, height);
            } else {
                game.getBatch().draw(firstFront, firstX + (baseWidth - firstWidth) / 2, firstY, firstWidth, height);
            }
            game.getBatch().end();

            // Checked after drawing, so shrinking starts on the frame after the delay runs out.
            if (firstDelay < 0) {
                firstReady = true;
            }

            if (!firstActive && !secondActive) {
            }
        }

        // Same steps as the first card with its own width, delay and flags, but sharing baseWidth
        // and height.
        if (secondActive) {
            if (secondReady) {
                if (secondWidth > -baseWidth) {
                    secondWidth -= 400 * deltaTime;
                    if (secondWidth < -baseWidth) {
                        secondWidth = -baseWidth;
                    }
                } else {
                    secondActive = false;
                    secondCardActor.setVisible(true);
                    secondFront.flip(true, false);
                }
            }
            secondDelay -= deltaTime;
            game.getBatch().begin();


            if (secondWidth > 0) {
                // The back face comes from firstBack, the same field the first card draws.
                game.getBatch().draw(firstBack, secondX + (baseWidth - secondWidth) / 2, secondY, secondWidth, height);
            } else {
                game.getBatch().draw(secondFront, secondX + (baseWidth - secondWidth) / 2, secondY, secondWidth, height);
            }
            game.getBatch().end();

            if (secondDelay < 0) {
                secondReady = true;
            }

            if (!firstActive && !secondActive) {
            }

        }
    }

    /**
     * Deals a single small card at the middle. The actor stays where setupSmallCard placed it.
     */
    public void deal(TextureRegion front, GameEvent event) {
        firstEvent = event;
        // The actor's drawable is built from front before the flip below; the flip lets update's
        // negative-width draw show the face the right way round.
        setupSmallCard(front);
        firstFront = front;
        firstFront.flip(true, false);
        // setupSmallCard has already set firstWidth to the full small width, so the turn starts
        // from the back.
        firstActive = true;
        firstX = Gdx.graphics.getWidth() / 2 - 134f / game.getCamera().zoom;
        firstY = Gdx.graphics.getHeight() / 2 - 175f / game.getCamera().zoom;
    }

    /**
     * Deals a 382 by 500 card. Without reconSuccess it deals one centred card as deal does; with
     * it, calls alternate between the two halves of a pair. actor is kept only for pairs, so each
     * card's click handler can rename the other card's deal actor.
     */
    public void dealWideCard(TextureRegion front, GameEvent event, Image actor) {
        // Resizes any card actor left from an earlier deal; the branches that call setupWideCard
        // then replace it with a new one.
        if(firstCardActor != null) {
            firstCardActor.setHeight(500f / game.getCamera().zoom);
            firstCardActor.setWidth(382f / game.getCamera().zoom);
        }
        // Undoes the smaller sizes setupSmallCard may have left; setupWideCard sets baseWidth and
        // firstWidth again but never height.
        baseWidth = 382f / game.getCamera().zoom;
        firstWidth = 382f / game.getCamera().zoom;
        secondWidth = 382f / game.getCamera().zoom;
        height = 500f / game.getCamera().zoom;
        baseWidth = 382f / game.getCamera().zoom;

        // After a successful recon a pair is dealt over two calls. The first only prepares the left
        // card; the second prepares the right one and starts both turning together.
        if(game.isReconSuccess()) {
            if (dealing == false) {
                dealing = true;
                firstEvent = event;
                firstFront = front;
                setupWideCard(front);
                firstFront.flip(true, false);
                // 392 = 382 + 10, so the cards span Gdx.graphics.getWidth() / 2 - 392 / zoom to
                // -10 / zoom and +10 / zoom to +392 / zoom. This leaves a 20 / zoom gap at the middle.
                firstX = Gdx.graphics.getWidth() / 2 - 392f / game.getCamera().zoom;
                firstY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
                firstCardActor.setPosition(firstX, firstY);
                // Kept so the right card's click handler can rename it.
                firstDealActor = actor;
            } else {
                secondEvent = event;
                secondFront = front;
                setupSecondCard(front);
                secondFront.flip(true, false);
                secondX = Gdx.graphics.getWidth() / 2 + 10f / game.getCamera().zoom;
                secondY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
                secondCardActor.setPosition(secondX, secondY);
                // Kept so the left card's click handler can rename it.
                secondDealActor = actor;
                // Neither card turns until both are prepared; setting both flags here starts both
                // countdowns in the same frame.
                firstActive = true;
                secondActive = true;
            }
        }else{
            firstEvent = event;
            setupWideCard(front);
            firstFront = front;
            firstFront.flip(true, false);
            firstActive = true;
            firstX = Gdx.graphics.getWidth() / 2 - 191f / game.getCamera().zoom;
            firstY = Gdx.graphics.getHeight() / 2 - 250f / game.getCamera().zoom;
        }
    }

    /**
     * The only way to clear dealing; until it is cleared, every recon deal takes the second-card
     * branch.
     */
    public void setDealing(boolean dealing) {
        this.dealing = dealing;
    }

    // True once the first card of a recon's pair is waiting, so the click that deals the
    // second card locks the grid.
    public boolean isDealing(){
        return dealing;
    }

}
