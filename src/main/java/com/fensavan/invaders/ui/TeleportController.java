package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Places a unit by die roll. Rolls 1 to 3 send it to a fixed hex; rolls 4 to 6 reveal every free
 * hex of the same three.
 */
public class TeleportController implements Observer {

	private Game game;
	private boolean rollPending;
	private int rollResult;
	private GameUnit unit;
	
	private Sound teleportSound;
	
	public TeleportController(Game game){
		this.game = game;
		this.teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
	}
	
	public void beginTeleport(GameUnit unit){
		this.unit = unit;
		this.rollPending = true;
		// (6 - 1) + 1 is 6, so nextInt gives 0 to 5 and the result is 1 to 6.
		this.rollResult = new Random().nextInt((6 - 1 ) + 1) + 1;
		
		// Observable ignores a second addObserver of the same instance. The observer is never
		// removed here, but rollPending stops later rolls from being resolved.
		game.getDiceRoller().addObserver(this);
		game.getDiceRoller().configure(false, 0);
		game.getDiceRoller().rollRedDice1(rollResult);	

	}
	
	
	private void resolveRoll(){
		
		boolean available = false;
		
		switch (this.rollResult){
		
			case 1:
				// If the fixed hex is taken, teleportTo shows the landing zone notice and returns without
				// moving the unit.
				teleportTo("9,5");
				break;
			case 2:
				teleportTo("3,9");
				break;
			case 3:
				teleportTo("8,10");
				break;
			case 4: case 5: case 6:
				available  = false;
				
				// The hex map must contain "9,5", "3,9" and "8,10"; a missing key throws here.
				HexTile hexTile0 = game.getHexLayer().getTiles().get("9,5");
				if(!game.getUnitsLayer().getAliens().containsKey(hexTile0.getKey()) &&  
						!game.getUnitsLayer().getMarines().containsKey(hexTile0.getKey())){
					hexTile0.setVisible(true);
					available = true;
				}
				
				HexTile hexTile1 = game.getHexLayer().getTiles().get("3,9");
				if(!game.getUnitsLayer().getAliens().containsKey(hexTile1.getKey()) &&  
						!game.getUnitsLayer().getMarines().containsKey(hexTile1.getKey())){
					hexTile1.setVisible(true);
					available = true;
				}
				
				HexTile hexTile2 = game.getHexLayer().getTiles().get("8,10");
				if(!game.getUnitsLayer().getAliens().containsKey(hexTile2.getKey()) &&  
						!game.getUnitsLayer().getMarines().containsKey(hexTile2.getKey())){
					hexTile2.setVisible(true);
					available = true;
				}

				break;
		}
		
		// The landing choice is offered only when at least one candidate hex is free.
		if(available){
			game.setChoosingTeleportLanding(true);
		}
		
		game.setReinforcementsActive(false);
		game.setMoving(false);
		game.setIdle(true);
		game.setAttacking(false);
		
		// When isReinforcementPending is true, every incoming unit appears one turn later and units are
		// refreshed. Otherwise the selected unit (the requesting HQ), if any, has acted.
		if(game.isReinforcementPending()){
			game.setReinforcementPending(false);
			
			for(GameUnit u: game.getUnitsLayer().getReinforcements().values()){
				int currentAppearance = u.getTurnAppearance();
				u.setTurnAppearance(currentAppearance+1);
			}
			
			game.getUnitsLayer().activateReinforcements();
			
		}else if(game.getSelectedUnit() != null){
			game.getSelectedUnit().setMoved(true);
		}
	
	}
	
	// Lands the unit on the given hex: the fixed hex of a roll of 1 to 3, or the one the player
	// touched among those highlighted on a roll of 4 to 6.
	public void teleportTo(String hexPosition){
		
		//Check for occupation
		if(game.getUnitsLayer().getAliens().containsKey(hexPosition) || 
				game.getUnitsLayer().getMarines().containsKey(hexPosition)){
			game.getHud().getLandingZoneDialog().show();
			return;
			
		}else{
			
			unit.setHexPosition(hexPosition);
			unit.setPosition(HexUtils.parseHexPosition(unit.getHexPosition(), game.getCamera()));
			unit.setMoved(false);
			unit.startFadingIn();
			
			game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(true);
			game.getUnitsLayer().getMarines().put(unit.getHexPosition(), unit);
			game.getUnitsLayer().getMarinePool().remove(unit.getId());
			game.getUnitsLayer().getReinforcements().remove(unit.getId());
			
			game.getUnitsLayer().setFadeInFinished(false);
			
			game.getHexLayer().centerOnTile(unit.getHexPosition());
			
			teleportSound.play();
			
			// After a successful move, all three candidate tiles are hidden again, whichever hex
			// was used.
			rollPending = false;
			
			game.getHexLayer().getTiles().get("9,5").setVisible(false);
			game.getHexLayer().getTiles().get("3,9").setVisible(false);
			game.getHexLayer().getTiles().get("8,10").setVisible(false);
			
			game.setIdle(true);
		}
		
	}

	@Override
	public void update(Observable o, Object arg) {
		if(arg == GameEvent.FINISHED_DIE_ROLL && rollPending){
			// rollPending is cleared before resolving, so a second FINISHED_DIE_ROLL cannot
			// resolve the same roll.
			rollPending = false;
			resolveRoll();
		}
	}
}
