package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

/**
 * Popup centred on screen. Any event other than "touchUp" on it hides it again.
 */
public class ReconPopup
{
	private com.badlogic.gdx.g.a.b.f panel;
	
	private Game game;
	
	public ReconPopup(Game game, com.badlogic.gdx.g.a.h stage)
	{
		this.game = game;
		
		addPanel(stage);
	}
	
	private void addPanel(com.badlogic.gdx.g.a.h stage)
	{
		panel = new com.badlogic.gdx.g.a.b.f();
		panel.a(new com.badlogic.gdx.g.a.c.j(new com.badlogic.gdx.graphics.g2d.n(
				GameAssets.INSTANCE.sidebarSprites.regions.get("successfulrecon"))));
		panel.c(255.0f / game.getCamera().m);
		panel.b(279.0f / game.getCamera().m);
		panel.a(false);
		// The centring offsets are half the sizes above, rounded down: 279/2 gives 139 and 255/2
		// gives 127. At 1920×1080 with m of 1, the corner lands at 821, 413.
		panel.a(g_2.b.b() / 2 - 139.0f * (1.0f / game.getCamera().m),
				g_2.b.c() / 2 - 127.0f * (1.0f / game.getCamera().m));
		
		panel.a(new com.badlogic.gdx.g.a.c.c()
		{
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y)
			{
				if (!event.j().equals("touchUp"))
			   	{
					panel.a(false);
			   	}
			}
		});

		stage.b(panel);
	}
	
	public void showPanel()
	{
		panel.b(panel.y().I, panel.y().J, panel.y().K, 1);
		panel.a(true);
		/* Show for three seconds, then run the follow-up action */
		panel.a(com.badlogic.gdx.g.a.a.a.a(com.badlogic.gdx.g.a.a.a.a(3.0f), com.badlogic.gdx.g.a.a.a.a()));
	}
}
