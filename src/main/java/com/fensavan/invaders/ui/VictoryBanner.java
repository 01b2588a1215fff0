package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;

/**
 * Victory banner that slides horizontally. slide() must be called each frame with the delta, and
 * it moves the banner only while a direction flag is set.
 */
public class VictoryBanner
{
	private com.badlogic.gdx.g.a.b.f banner;

	private float slideSpeed = 1000;
	private float slideLimit = 1100;
	private float offset;
	private float startX;

	private boolean movingLeft;
	private boolean movingRight;

	private Game game;
	private com.badlogic.gdx.g.a.h stage;

	public VictoryBanner(Game game, com.badlogic.gdx.g.a.h stage)
	{
		this.game = game;
		this.stage = stage;

		startX = g_2.b.b() + 70.0f / game.getCamera().zoom;
		
		// SCENARIO_1 gets banner 1 and campaign outside debug mode gets banner 3. Everything else,
		// SCENARIO_2 or debug campaign, gets banner 2, the same split the sidebar uses for
		// placement layers.
		if (game.getScenario().equals(GameMode.SCENARIO_1))
		{
			addScenario1Banner();
		}
		else if (game.getScenario().equals(GameMode.CAMPAIGN) && !game.isDebugMode())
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
		banner = new com.badlogic.gdx.g.a.b.f();
		banner.a(new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.victorySprites.regions.get("scenario1victory"))));
		// 384 is half of the 768 passed to c() below. Unlike the sidebar, these sizes are not
		// divided by the camera's m.
		banner.a(startX / game.getCamera().zoom,
				g_2.b.c() / 2 - 384);
		banner.c(768.0f);
		banner.b(900.0f);

		banner.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					if (!event.j().equals("touchUp"))
					{
						// A click always sends the banner right, cancelling any leftward move.
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.b(banner);
		banner.a(0);
	}

	private void addScenario2Banner()
	{
		banner = new com.badlogic.gdx.g.a.b.f();
		banner.a(new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.victorySprites.regions.get("scenario2victory"))));
		banner.a(startX / game.getCamera().zoom,
				g_2.b.c() / 2 - 384);
		banner.c(768.0f);
		banner.b(900.0f);

		banner.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					if (!event.j().equals("touchUp"))
					{
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.b(banner);
		banner.a(0);
	}
	
	private void addScenario3Banner()
	{
		banner = new com.badlogic.gdx.g.a.b.f();
		banner.a(new com.badlogic.gdx.g.a.c.j(
				new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.victorySprites.regions.get("scenario3victory"))));
		banner.a(startX / game.getCamera().zoom,
				g_2.b.c() / 2 - 384);
		banner.c(768.0f);
		banner.b(900.0f);

		banner.a(new com.badlogic.gdx.g.a.c.c()
			{
				@Override
				public void b(com.badlogic.gdx.g.a.f event, float x, float y)
				{
					if (!event.j().equals("touchUp"))
					{
						movingLeft = false;
						movingRight = true;
					}
				}
			});
		
		stage.b(banner);
		banner.a(0);
	}
	
	public void slide(float delta)
	{
		// offset counts travel from the start, capped at ±1100 but checked before each step, so it
		// can overshoot: from -1095 with delta 0.016 it ends at -1111. offset is never reset, so
		// after a full left slide the banner can travel 2200 right. If both flags are set, the
		// steps cancel.
		if (isMovingLeft() && offset > -slideLimit)
		{
			offset -= slideSpeed * delta;
			banner.a(banner.m() - slideSpeed * delta, banner.n());
		}
		
		if (isMovingRight() && offset < slideLimit)
		{
			offset += slideSpeed * delta;
			banner.a(banner.m() + slideSpeed * delta, banner.n());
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
