/*
 * Builds one scenario-specific victory banner image, 900 by 768, placed past the right screen
 * edge, centred vertically and moved to the back of the given stage. slide(delta) moves it 1000
 * units per second left or right according to two direction flags. The flags are set through the
 * setters, or by a click on the banner, which always sends it right. offset records net travel and
 * stops each direction at 1100.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;

public class VictoryBanner
{
	private com.badlogic.gdx.scenes.scene2d.ui.Image banner;

	/**
	 * Units per second. slide() multiplies it by delta, so the speed does not depend on frame
	 * rate.
	 */
	private float slideSpeed = 1000;
	private float slideLimit = 1100;
	/**
	 * Net travel since construction, negative to the left. It is tracked apart from getX(), so the
	 * limits do not depend on where the banner started.
	 */
	private float offset;
	private float startX;

	private boolean movingLeft;
	private boolean movingRight;

	private Game game;
	private com.badlogic.gdx.scenes.scene2d.Stage stage;

	public VictoryBanner(Game game, com.badlogic.gdx.scenes.scene2d.Stage stage)
	{
		this.game = game;
		this.stage = stage;

		// At 1920 wide and zoom 1 this is 1990, 70 pixels past the right edge. The banners divide
		// it by zoom again, so at zoom 0.5 it is 2060 and the banner's x is 4120.
		startX = Gdx.graphics.getWidth() + 70.0f / game.getCamera().zoom;
		
		// SCENARIO_1 gets banner 1 and campaign in its first scenario gets banner 3. Everything else,
		// SCENARIO_2 or the campaign's second scenario, gets banner 2, the same split the sidebar uses for
		// the victory checks.
		if (game.getScenario().equals(GameMode.SCENARIO_1))
		{
			addScenario1Banner();
		}
		else if (game.getScenario().equals(GameMode.CAMPAIGN) && !game.isCampaignSecondScenario())
		{
			addScenario3Banner();
		}
		else
		{	
			addScenario2Banner();
		}
	}

	private void addScenario1Banner()
	{
		banner = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		banner.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.victorySprites.regions.get("scenario1victory"))));
		// 384 is half of the 768 passed to setHeight() below. Unlike the sidebar, these sizes are not
		// divided by the camera's zoom.
		banner.setPosition(startX / game.getCamera().zoom,
				Gdx.graphics.getHeight() / 2 - 384);
		banner.setHeight(768.0f);
		banner.setWidth(900.0f);

		banner.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					// A click always sends the banner right, whatever its current direction.
					if (!event.getType().equals("touchUp"))
					{
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.addActor(banner);
		// Index 0 makes the banner the stage's first child, so it draws beneath every actor
		// already added.
		banner.setZIndex(0);
	}

	private void addScenario2Banner()
	{
		banner = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		banner.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.victorySprites.regions.get("scenario2victory"))));
		banner.setPosition(startX / game.getCamera().zoom,
				Gdx.graphics.getHeight() / 2 - 384);
		banner.setHeight(768.0f);
		banner.setWidth(900.0f);

		banner.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					if (!event.getType().equals("touchUp"))
					{
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.addActor(banner);
		banner.setZIndex(0);
	}
	
	private void addScenario3Banner()
	{
		banner = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		banner.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.victorySprites.regions.get("scenario3victory"))));
		banner.setPosition(startX / game.getCamera().zoom,
				Gdx.graphics.getHeight() / 2 - 384);
		banner.setHeight(768.0f);
		banner.setWidth(900.0f);

		banner.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
			{
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
				{
					if (!event.getType().equals("touchUp"))
					{
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.addActor(banner);
		banner.setZIndex(0);
	}
	
	/**
	 * Starting from offset 0 at x 1990, moving left stops once offset reaches -1100, near x 890,
	 * so the 900-wide banner ends at 1790 on a 1920 screen. Moving right then runs until offset
	 * reaches 1100, 2200 units further. Each limit is checked before the step, so one frame can
	 * overshoot it.
	 */
	public void slide(float delta)
	{
		if (isMovingLeft() && offset > -slideLimit)
		{
			offset -= slideSpeed * delta;
			banner.setPosition(banner.getX() - slideSpeed * delta, banner.getY());
		}
		
		if (isMovingRight() && offset < slideLimit)
		{
			offset += slideSpeed * delta;
			banner.setPosition(banner.getX() + slideSpeed * delta, banner.getY());
		}
	}

	public void setMovingLeft(boolean movingLeft)
	{
		this.movingLeft = movingLeft;
	}

	public boolean isMovingLeft()
	{
		return movingLeft;
	}

	public void setMovingRight(boolean movingRight)
	{
		this.movingRight = movingRight;
	}

	public boolean isMovingRight()
	{
		return movingRight;
	}
}
