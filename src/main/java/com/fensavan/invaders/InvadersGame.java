package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Graphics;
import com.fensavan.invaders.ui.MainMenuScreen;

public class InvadersGame extends com.badlogic.gdx.Game {
	private MainMenuScreen menuScreen;
	private Game game;

	@Override
	public void create() {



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
	
	public void startGame(Boolean loading, GameMode gameMode)
	{
		//clear the menu
		menuScreen.reset();
		Graphics.Monitor monitor = Gdx.graphics.getMonitor();
		Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
		Gdx.graphics.getDisplayMode(monitor);
		Gdx.graphics.setFullscreenMode(displayMode);

		//start a new game
		setScreen(new GameScreen(loading.booleanValue(), game, gameMode));
	}
	
	@Override
	public void render() {
		// Clears to dark blue (RGBA 0, 0, 0.2, 1) before the active screen renders.
		Gdx.gl.glClearColor(0, 0, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}
	
	public void exit(){
		render();
		game.initCamera();
		// Resets the turn and progress flags on the shared game before a new menu is shown.
		game.setGameTurn(1);
		game.setAlienTurn(false);
		game.setInProgress(false);
		game.setFreshStart(true);
		// The zones (and their looping sounds), the home dimension and the campaign's second part
		// end with the game left, so the next game neither shows nor saves them.
		game.getPhaseNullifier().stop();
		game.getDepolarizer().stop();
		game.setNullifierActive(false);
		game.setDepolarizerActive(false);
		game.setHomeWorldDiscovered(false);
		game.setHomeWorldNumber(0);
		game.setCampaignSecondScenario(false);
		// The game left drew from the previous menu's assets; the new menu loads its own.
		MainMenuScreen previousMenu = menuScreen;
		menuScreen = new MainMenuScreen(this, game);
		setScreen(menuScreen);
		previousMenu.dispose();
	}
}
