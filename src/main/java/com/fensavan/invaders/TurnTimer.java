package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Scrolls the view when the mouse sits at a screen edge. It sends arrow key presses to the input
 * handler, about ten per second.
 */
public class TurnTimer {

	private float interval = 0.1f;
	private float elapsed = 0.0f;
	private Game game;
	private boolean running = false;

	public TurnTimer(Game game) {
		this.game = game;
	}

	public void handleScreenEdge() {
		running = true;
	}

	/**
	 * Does nothing until handleScreenEdge is called. Nothing sets running back to false.
	 */
	public void update(float delta) {
		// Only add delta while running
		if (running) {
			elapsed += delta;

			// if 0.1s has passed then restart the count and test the coordinates
			if (elapsed > interval) {
				elapsed = 0.0f;

				// Check if the mouse is across the screen border
				final int x = Gdx.input.getX();
				final int y = Gdx.input.getY();

				// Left and top need exactly 0. Right and bottom accept the last 3 pixels.
				if (x == 0) {
					game.getInputHandler().keyDown(Input.Keys.LEFT);
				}
				if (x >= Gdx.graphics.getWidth() - 3) {
					game.getInputHandler().keyDown(Input.Keys.RIGHT);
				}
				if (y == 0) {
					game.getInputHandler().keyDown(Input.Keys.UP);
				}
				if (y >= Gdx.graphics.getHeight() - 3) {
					game.getInputHandler().keyDown(Input.Keys.DOWN);
				}

			}

		}

	}

}
