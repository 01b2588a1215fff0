/*
 * Builds a hidden panel on the given stage that shows the successful-recon sprite centred on
 * screen, sized by the inverse of the camera zoom. showPanel() makes the panel opaque and visible,
 * then fades it out over three seconds and hides it. A click on the panel hides it at once.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;

public class ReconPopup
{
	private com.badlogic.gdx.scenes.scene2d.ui.Image panel;
	
	private Game game;
	
	public ReconPopup(Game game, com.badlogic.gdx.scenes.scene2d.Stage stage)
	{
		this.game = game;
		
		addPanel(stage);
	}
	
	private void addPanel(com.badlogic.gdx.scenes.scene2d.Stage stage)
	{
		panel = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		panel.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
				GameAssets.INSTANCE.sidebarSprites.regions.get("successfulrecon"))));
		// Dividing by zoom enlarges the panel when zoom is below 1. At zoom 0.5 it is 558 wide and
		// 510 tall.
		panel.setHeight(255.0f / game.getCamera().zoom);
		panel.setWidth(279.0f / game.getCamera().zoom);
		panel.setVisible(false);
		// The centring offsets are half the sizes above, rounded down: 279/2 gives 139 and 255/2
		// gives 127. At 1920×1080 with zoom of 1, the corner lands at 821, 413.
		panel.setPosition(Gdx.graphics.getWidth() / 2 - 139.0f * (1.0f / game.getCamera().zoom),
				Gdx.graphics.getHeight() / 2 - 127.0f * (1.0f / game.getCamera().zoom));
		
		panel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				if (!event.getType().equals("touchUp"))
			   	{
					panel.setVisible(false);
			   	}
			}
		});

		stage.addActor(panel);
	}
	
	public void showPanel()
	{
		// The fade below leaves alpha at 0, so alpha is set back to 1 first. Without this, a
		// second showing would stay invisible.
		panel.setColor(panel.getColor().r, panel.getColor().g, panel.getColor().b, 1);
		panel.setVisible(true);
		/* Show for three seconds, then run the follow-up action */
		panel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(3.0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.hide()));
	}
}
