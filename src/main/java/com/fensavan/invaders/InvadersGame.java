package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.h;
import com.fensavan.invaders.ui.MainMenuScreen;

public class InvadersGame extends com.badlogic.gdx.Game {
	private MainMenuScreen menuScreen;
	private Game game;

	@Override
	public void a() {



		//create new game world
		game = new Game(this);
		// initialize main menu
		menuScreen = new MainMenuScreen(this, game);

		setScreen(menuScreen);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
	
	public void startGame(Boolean startOver, GameMode gameMode)
	{
		//clear the menu
		menuScreen.reset();
		h.c prev_input = Gdx.b.g();
		h.b prev_gesture = Gdx.b.h();
		Gdx.b.a(prev_input);
		Gdx.b.a(prev_gesture);

		//start a new game
		setScreen(new GameScreen(startOver.booleanValue(), game, gameMode));
	}
	
	@Override
	public void b() {
		// Clears to dark blue (RGBA 0, 0, 0.2, 1) before the active screen renders.
		Gdx.g.glClearColor(0, 0, 0.2f, 1);
		Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.b();
	}
	
	public void restart(){
		b();
		game.initCamera();
		// Resets the turn and progress flags on the shared game before a new menu is shown.
		game.setTurnCounter(1);
		game.setInProgress(false);
		game.setFreshStart(true);
		menuScreen = new MainMenuScreen(this, game);
		setScreen(menuScreen);
	}
}
