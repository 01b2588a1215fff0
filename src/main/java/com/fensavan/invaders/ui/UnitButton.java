package com.fensavan.invaders.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

public class UnitButton extends Image{

	private GameUnit unit;
	private Game game;
	
	public UnitButton(GameUnit unit, Game game){
		this.unit = unit;
		this.game = game;
		// These sizes are fixed, not divided by the camera's zoom as in the dialogs.
		setWidth(140);
		setHeight(21);
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(!event.getType().equals("touchUp")){	
					// Scenario 1 and the campaign's first part place the unit directly. Scenario 2
					// and the second part hand it to beginTeleport instead.
					if(game.getScenario().equals(GameMode.SCENARIO_1) || (game.getScenario().equals(GameMode.CAMPAIGN) && !game.isCampaignSecondScenario())){
						boolean placed = placeUnit();
						game.getHud().getUnitSelectionPanel().hide();
						game.getHud().getUnitSelectionPanel().refresh();
						if(placed){
							// remove() runs here only when placement succeeded. The teleport branch
							// calls it before the roll is known.
							UnitButton.this.remove();
						}
					}else if(game.getScenario().equals(GameMode.SCENARIO_2) || (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())){
						game.getHud().getUnitSelectionPanel().hide();
						game.getHud().getUnitSelectionPanel().refresh();
						game.getTeleportController().beginTeleport(unit);
						UnitButton.this.remove();
					}
					
				}
			}
		});
		
	}
	
	/**
	 * Tries the unit's own hex, then the fallback hexes "4,0", "6,0" and "7,0" in that order.
	 * Returns false when no case places the unit.
	 */
	private boolean placeUnit(){
		game.getLogger().log("placeUnitOnMap");
		boolean placed = false;
		
		// On a free hex the unit is placed with movement penalty 0.5 and its hex marked as held.
		if(!game.getUnitsLayer().getMarines().containsKey(unit.getHexPosition()) &&
				!game.getUnitsLayer().getAliens().containsKey(unit.getHexPosition())){
			unit.setMoved(false);
			unit.setMovementPenalty(0.5f);
			game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(true);
			game.getUnitsLayer().getMarines().put(unit.getHexPosition(), unit);
			
			// The unit is removed from the reserve units after a granted request, otherwise from
			// the incoming units.
			if(game.isReinforcementsActive()){
				game.getUnitsLayer().getMarinePool().remove(unit.getId());
			}else{
				game.getUnitsLayer().getReinforcements().remove(unit.getId());
			}
			
			placed = true;
			
		}else if(game.getUnitsLayer().getAliens().containsKey(unit.getHexPosition()) && 
				unit.getTurnAppearance() > game.getGameTurn() && unit.getTurnAppearance() < 99){
			
			// With an enemy on the hex and the unit due on a later turn below 99, only the hex
			// position changes. The unit is not added to the marines, no tile is marked and
			// setPosition is not called.
			if(!(game.getUnitsLayer().getMarines().containsKey("4,0"))
					&& !game.getUnitsLayer().getAliens().containsKey("4,0")){
				
				unit.setHexPosition("4,0");
				placed = true;
				
			}else if(!(game.getUnitsLayer().getMarines().containsKey("6,0"))
					&& !game.getUnitsLayer().getAliens().containsKey("6,0")){
		
				unit.setHexPosition("6,0");
				placed = true;
				
			}else if(!(game.getUnitsLayer().getMarines().containsKey("7,0"))
					&& !game.getUnitsLayer().getAliens().containsKey("7,0")){
		
				unit.setHexPosition("7,0");
				placed = true;
				
			}
			
		}else{
			
				
				// With an own unit on the hex, the unit is placed at the first free fallback with
				// penalty 1. If all three are taken, placed stays false. An enemy-held hex that
				// fails the turn test also ends here unplaced.
				if(game.getUnitsLayer().getMarines().containsKey(unit.getHexPosition())){
					if(!(game.getUnitsLayer().getMarines().containsKey("4,0"))
							&& !game.getUnitsLayer().getAliens().containsKey("4,0")){
		
						unit.setHexPosition("4,0");
						unit.setPosition(HexUtils.parseHexPosition(unit.getHexPosition(), game.getCamera()));
						unit.setMovementPenalty(1f);
						unit.setMoved(false);
						game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(true);
						game.getUnitsLayer().getMarines().put(unit.getHexPosition(), unit);
						if(game.isReinforcementsActive()){
							game.getUnitsLayer().getMarinePool().remove(unit.getId());
						}else{
							game.getUnitsLayer().getReinforcements().remove(unit.getId());
						}
						
						placed = true;
						
					}else if(!(game.getUnitsLayer().getMarines().containsKey("6,0"))
							&& !game.getUnitsLayer().getAliens().containsKey("6,0")){
		
						unit.setHexPosition("6,0");
						unit.setPosition(HexUtils.parseHexPosition(unit.getHexPosition(), game.getCamera()));
						unit.setMovementPenalty(1f);
						unit.setMoved(false);
						game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(true);
						game.getUnitsLayer().getMarines().put(unit.getHexPosition(), unit);
						if(game.isReinforcementsActive()){
							game.getUnitsLayer().getMarinePool().remove(unit.getId());
						}else{
							game.getUnitsLayer().getReinforcements().remove(unit.getId());
						}
						
						placed = true;
						
					}else if(!(game.getUnitsLayer().getMarines().containsKey("7,0"))
							&& !game.getUnitsLayer().getAliens().containsKey("7,0")){
		
						unit.setHexPosition("7,0");
						unit.setPosition(HexUtils.parseHexPosition(unit.getHexPosition(), game.getCamera()));
						unit.setMovementPenalty(1f);
						unit.setMoved(false);
						game.getHexLayer().getTiles().get(unit.getHexPosition()).setOccupiedByMarine(true);
						game.getUnitsLayer().getMarines().put(unit.getHexPosition(), unit);
						if(game.isReinforcementsActive()){
							game.getUnitsLayer().getMarinePool().remove(unit.getId());
						}else{
							game.getUnitsLayer().getReinforcements().remove(unit.getId());
						}
						
						placed = true;
						
					}
				}
			
		}
		
		// After a granted request, the game returns to idle and the selected unit (the requesting
		// HQ) has acted, whether or not placement succeeded.
		if(game.isReinforcementsActive()){
			game.setReinforcementsActive(false);
			game.setMoving(false);
			game.setIdle(true);
			game.setAttacking(false);
			game.getSelectedUnit().setMoved(true);
		}
		
		// In these modes every hex tile is hidden, including the three teleport candidates.
		if(game.getScenario().equals(GameMode.SCENARIO_2) || (game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario())){
			for(HexTile t: game.getHexLayer().getTiles().values()){
				t.setVisible(false);
			}
		}
		
		return placed;
	}

}
