/*
 * Runs one game session. The constructor loads or starts the game in the chosen mode, and render()
 * drives each frame. A frame clears to black, updates the camera, then advances the timer, draws
 * the map, hexes and units, ticks effects and animations, and polls input, all against the shared
 * Game. Any exception during a frame is printed, logged line by line and ends the application.
 */
package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

public class GameScreen extends ScreenAdapter {

    private Game game;

    public GameScreen(boolean loading,Game game, GameMode gameMode)
    {
        super();
        this.game = game;
        // loadGame runs here, so the game is ready before the first render() call.
        this.game.loadGame(loading, gameMode);
    }

    @Override
    public void render(float delta)
    {
         try
        {
            Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // The camera is updated before anything is drawn, so every layer in this frame uses
            // its current matrices.
            game.getCamera().update();

            //tick timer
            game.getTurnTimer().update(delta);
            game.getMapUi().render();

            //draw hexes
            game.getHexLayer().draw();

            game.getHud().drawStrongpoints();

            game.getUnitsLayer().update(delta);

            game.getPhaseNullifier().render(delta);

            game.getDepolarizer().render(delta);
            game.getVortex().render(delta);

            game.getDiceRoller().update(delta);
            game.getHud().update(delta);

            //handle input
            game.getInputHandler().poll();
            game.getCardFlip().update(delta);
            game.getCardGrid().scrollCards(delta);
            game.getObjectiveCards().scroll(delta);
            game.getHud().getVictoryBanner().slide(delta);
            game.getLaserBeam().update(delta);
            // The reinforcements icon flashes only while the selection panel lists more than one
            // item; otherwise it shows its plain sprite.
            if (game.getHud().getUnitSelectionPanel().getTopGroup().getChildren().size > 1) {
                game.getSidebarButtons().updateReinforcementsFlash(delta);
            } else {
                game.getSidebarButtons().resetReinforcementsIcon();
            }
            if (game.getUnitsLayer().isTurnDone()) {
                // The next button does not flash during the alien turn.
                if (!game.isAlienTurn()) {
                    game.getSidebarButtons().updateNextFlash(delta);
                }
            }
            game.getCombatEffects().hideFinishedHits();
        }

        catch (Exception e)
        {
            e.printStackTrace();
            // Each stack frame goes to the game's logger, followed by the message, before the app
            // exits; getMessage() can be null.
            StackTraceElement[] s = e.getStackTrace();
            for (int i = 0; i < s.length; i++) {
                game.getLogger().log(s[i].toString());
            }
            game.getLogger().log(e.getMessage());
            Gdx.app.exit();
        }
    }

    /**
     * show() and resize() do nothing, so the screen needs no setup when shown or resized.
     */
    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {

    }
}
