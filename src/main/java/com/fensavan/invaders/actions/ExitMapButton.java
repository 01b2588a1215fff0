/*
 * Provides the action-bar button that takes the selected marine off the board, and a test of
 * whether a unit could reach the exit edge this turn. A click moves the selected unit out of the
 * marines map, which is keyed by hex position, into the exited-units map, which is keyed by id. It
 * then frees the unit's tile and returns the game to unit selection. canReach runs a breadth-first
 * search from the unit's hex, and expandFrontier and relaxNeighbour write path cost and remaining
 * movement into the shared HexTile objects. That scratch state lives on the tiles, so every search
 * ends with resetHexes and the next one starts from zero.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class ExitMapButton extends com.badlogic.gdx.scenes.scene2d.ui.Button{

	private HexNeighbors neighbourFinder;
	private Game game;
	
	private float clock;
	
	public ExitMapButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style,Game game) {
		super(style);
		this.game = game;
		neighbourFinder = new HexNeighbors();

		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmap")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmaphighlight")));
		if(Gdx.app.getType().equals(Application.ApplicationType.iOS)){
			setHeight(30/game.getCamera().zoom);
			setWidth(210/game.getCamera().zoom);
		}else{
			setHeight(21/game.getCamera().zoom);
			setWidth(140/game.getCamera().zoom);
		}
		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                    if (!event.getType().equals("touchUp")){
                    	// The marines-map removal and the tile lookup below both use the selected
                    	// unit's current hex key, while the exited map stores the same unit object
                    	// under its id.
                    	game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
                    	game.getUnitsLayer().getExitedUnits().put(game.getSelectedUnit().getId(), game.getSelectedUnit());
                    	
                    	game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);
                    
                    	game.setPlacing(false);
                    	game.setSelectingUnit(true);
                    	game.setMoveEnabled(false);
                    	game.getHud().clearSelection();
                    }
            	}
        });
		clock = Gdx.graphics.getDeltaTime();
	}
	
	/**
	 * Visits six neighbours, so getOffsets must supply at least six offsets. Each neighbour key is
	 * built by adding offset x to the row and offset y to the column, e.g. tile 4,7 with offset
	 * (-1, 0) gives "3,7". A key outside the map yields null, which relaxNeighbour rejects. Offset
	 * z travels on as the road direction, and accepted neighbours are appended to the same queue
	 * that is returned.
	 */
	private Queue<HexTile> expandFrontier(HexTile current, Queue<HexTile> frontier, float movementLeft){
		
		ArrayList<com.badlogic.gdx.math.Vector3> offsets = neighbourFinder.getOffsets(current);

		for(int i = 0; i < 6; i++){
			com.badlogic.gdx.math.Vector3 offset = offsets.get(i);
			int row = (int) (current.getRow() + offset.x);
			int col = (int) (current.getCol() + offset.y);
			HexTile next = game.getHexLayer().getTiles().get(row + "," + col);

			if(relaxNeighbour(current, next, movementLeft, offset)){
				frontier.add(next);
			}

		}

		return frontier;
	}
	
	/**
	 * Clears the search scratch state (visibility, pathCost, movementLeft, visited) so the next search and
	 * draw start from zero.
	 */
	private void resetHexes(){

	for(HexTile hex: game.getHexLayer().getTiles().values()){
			hex.setVisible(false);
			hex.setPathCost(0);
			hex.setMovementLeft(0);
			hex.setVisited(false);		
	}
}

	public static boolean canPass(HexTile current, HexTile next, com.badlogic.gdx.math.Vector3 offset){
	
		// The cheap rate needs a road on both tiles and next's road for the direction in offset.z.
		if(current.hasRoad() && next.hasRoad()){
			if(next.isRoadSet((int) offset.z)){
				return true;
			}
		}
		
		return false;
	}
	
	public void useNormalImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmap")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmaphighlight")));
	}
	
	public void useReversedImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmapreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("exitmapreversedhighlight")));
	}
	
	/**
	 * A passable edge costs 0.5; otherwise the cost is next's movementCost, e.g. movementCost 2 costs 2.
	 */
	public float movementCost(HexTile current, HexTile next, com.badlogic.gdx.math.Vector3 dir){

		float cost = 0;
		
		if(canPass(current, next, dir)){
			cost += 0.5;
		}else{
			cost += next.getMovementCost();
		}

		return cost;
	}
	
 	/**
 	 * PathCost holds the accumulated cost, with 0 meaning unvisited. MovementLeft holds the movement left
 	 * after reaching the hex. Alien hexes and a zero budget are never entered. Returns true
 	 * when the neighbour should be queued.
 	 */
 	public boolean relaxNeighbour(HexTile current, HexTile neighbour, float movementLeft, com.badlogic.gdx.math.Vector3 dir){
		
		boolean processed = false;

		if(neighbour != null){

			if(!neighbour.isOccupiedByAlien() && movementLeft != 0){

			
				float cost = movementCost(current, neighbour, dir);

				if(cost > movementLeft){
					// if we can't afford the cost then cancel
				}else if(neighbour.getPathCost()>0 && current.getPathCost()+cost < neighbour.getPathCost()){
					neighbour.setPathCost(current.getPathCost()+cost);
					// Here the remaining movement is taken from current's stored value. The
					// first-visit branch below uses the movementLeft argument instead.
					// expandFrontier passes current's stored value for every tile except the
					// origin.
					neighbour.setMovementLeft(current.getMovementLeft()-cost);
					neighbour.setVisited(false);
					processed = true;
				}else if(!(neighbour.getPathCost()>0)){
					// First visit: from a tile with pathCost 1 and 3 movement left, a road edge
					// sets pathCost 1.5 and movementLeft 2.5.
					if(!neighbour.isOccupiedByAlien()){	
						neighbour.setPathCost(current.getPathCost()+cost);
						neighbour.setMovementLeft(movementLeft-cost);
						processed = true;
					}else
						neighbour.setVisited(true);
				}

			}
		}

		return processed;
	}
	
	public boolean canReach(GameUnit unit){
		// The unit's hex must be a key in the tile map. relaxNeighbour tells new tiles apart by
		// pathCost, not by the visited flag set here.
		HexTile origin = game.getHexLayer().getTiles().get(unit.getHexPosition());
		Queue<HexTile> frontier = new LinkedList<HexTile>();
		origin.setVisited(true);
		
		float movementLeft = unit.getEffectiveMovement();
		
		// Shoot and Scoot halves the budget, e.g. movement 5 becomes 2.5.
		if(game.isShootAndScoot())
			movementLeft/=2;
		// The origin is expanded with the budget passed in directly rather than through its own
		// tile fields.
		frontier = expandFrontier(origin, frontier, movementLeft);

		while(!frontier.isEmpty()){
			

			HexTile current = frontier.remove();
			
			// Tiles leave the queue in insertion order, so the search stops at the first
			// exit-column tile dequeued. Any affordable path is enough for a true result.
			frontier = expandFrontier(current, frontier, current.getMovementLeft());
			// column 18 is the map's exit edge
			if(current.getCol()==18){
				// Both return paths reset the tiles, so no scratch values survive a call.
				resetHexes();
				return true;
			}
				
		}

		resetHexes();
		return false;
	}
}
