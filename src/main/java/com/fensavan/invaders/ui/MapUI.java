/*
 * Picks the tiled hex map for the current scenario and draws it with the game camera. At
 * construction it reads the map's size in hexes, works out the camera limits from that size, the
 * screen size and the zoom, and shows overlay layer 1. loadTiles turns each cell of terrain layer
 * 0 into a HexTile, filled from tileset 0's properties and laid out by HexUtils. It returns the
 * tiles keyed by each tile's Hex property.
 */
package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingSettings;

import java.util.HashMap;
import java.util.Map;

public class MapUI extends com.badlogic.gdx.ScreenAdapter{

	/**
	 * Prefixed only to the loadTiles message; the constructor's messages are logged without it.
	 */
	private String logTag = "MapUI::";
	
	private TiledMap map;
	private com.badlogic.gdx.maps.tiled.renderers.HexagonalTiledMapRenderer renderer;
	private TiledMapTileLayer overlay;
	private LoggingSettings log;
	
	private Game game;
	
	/**
	 * Map size in hexes; it bounds the loops in loadTiles and the camera limits.
	 */
	private int mapHeight;
	private int mapWidth;
	/**
	 * Camera limits, computed once in the constructor with the zoom of that moment and not
	 * recomputed here.
	 */
	private float maxY;
	private float minY;
	private float maxX;
	private float minX;

	public MapUI(Game game){
		
		this.game = game;
		this.log = game.getLogger();
		
		log.log("Initializing MapUI");
			
			// Campaign uses tileMap2 in its second scenario and tileMap1 otherwise. Any other scenario
			// leaves map null, and the setup below throws.
			if(game.getScenario().equals(GameMode.SCENARIO_1)){
				map = GameAssets.INSTANCE.tileMap1;		
			}else if(game.getScenario().equals(GameMode.SCENARIO_2)){
				map = GameAssets.INSTANCE.tileMap2;
			}else if(game.getScenario().equals(GameMode.CAMPAIGN)){
				if(game.isCampaignSecondScenario()){
					map = GameAssets.INSTANCE.tileMap2;
				}else{
					map = GameAssets.INSTANCE.tileMap1;
				}
			}
		
		renderer = new com.badlogic.gdx.maps.tiled.renderers.HexagonalTiledMapRenderer(map);
				
		// toString then parseInt accepts the property whether it is stored as a number or as text.
		// A missing property throws.
		mapHeight = Integer.parseInt(map.getProperties().get("height").toString()); //hexes
		mapWidth = Integer.parseInt(map.getProperties().get("width").toString()); //hexes
	
				
		// Rows are 112 units apart and columns 96. For example, mapHeight 10, getHeight() 720 and zoom 1 give
		// maxY = 1120 - 360 = 760 and minY = 360 + 56 = 416.
		maxY = ((mapHeight * 112) - ((Gdx.graphics.getHeight()/2) * game.getCamera().zoom));
		minY = (((Gdx.graphics.getHeight()/2) * game.getCamera().zoom)+56) ;
		// Columns are 96 apart, and both X limits carry an extra 96. For example, mapWidth 20,
		// getWidth() 1280 and zoom 1 give maxX = 1920 - 640 + 96 = 1376 and minX = 640 + 96 = 736.
		maxX = ((mapWidth * 96) - ((Gdx.graphics.getWidth()/2) * game.getCamera().zoom))+96;
		minX = (((Gdx.graphics.getWidth()/2)* game.getCamera().zoom))
				+ 96 ;

		// Layer index 1 is cast to a tile layer and made visible. A map with fewer than two
		// layers, or with a different layer type there, fails here.
		overlay = (TiledMapTileLayer) map.getLayers().get(1);
		overlay.setVisible(true);
		
		log.log("Finished Initializing MapUI");			

	}
	
	/**
	 * setView takes the camera's current view each call, so panning and zoom apply without
	 * rebuilding the renderer.
	 */
	public void render(){
		renderer.setView(game.getCamera());
		renderer.render();
	}
	
	public Map<String, HexTile> loadTiles(){
		log.log(logTag + "Loading Tile data into HexLayer");

		
		Map<String, HexTile> tiles = new HashMap<String, HexTile>();
		
		// A cell's tile id is looked up again in tileset 0 to read the terrain properties. An
		// empty cell makes getCell return null and throws.
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(0); 
		for(int x=0; x<mapWidth;x++){
			for(int y=0; y<mapHeight;y++){
				HexTile tile = new HexTile();
				int tileId = layer.getCell(x, y).getTile().getId();
				TiledMapTile staticTile = map.getTileSets().getTileSet(0).getTile(tileId);
				// The Hex property is the map key, so two cells with the same Hex value leave only
				// the last one read.
				tile.setKey(staticTile.getProperties().get("Hex").toString());
				// Each property goes to the setter named after it (Forest to setForest,
				// MovementCost to setMovementCost, RoadBottom to setRoadBottom).
				tile.setForest(Boolean.parseBoolean(staticTile.getProperties().get("Forest").toString()));
				tile.setLava(Boolean.parseBoolean(staticTile.getProperties().get("Lava").toString()));
				tile.setRough(Boolean.parseBoolean(staticTile.getProperties().get("Rough").toString()));
				tile.setBuilding(Boolean.parseBoolean(staticTile.getProperties().get("Building").toString()));
				tile.setMovementCost(Integer.parseInt(staticTile.getProperties().get("MovementCost").toString()));
				tile.setLabel(staticTile.getProperties().get("TileID").toString());
				tile.setRoadBottom(Boolean.parseBoolean(staticTile.getProperties().get("RoadBottom").toString()));
				tile.setRoadTop(Boolean.parseBoolean(staticTile.getProperties().get("RoadTop").toString()));
				tile.setRoadTopLeft(Boolean.parseBoolean(staticTile.getProperties().get("RoadTopLeft").toString()));
				tile.setRoadTopRight(Boolean.parseBoolean(staticTile.getProperties().get("RoadTopRight").toString()));
				tile.setRoadBottomLeft(Boolean.parseBoolean(staticTile.getProperties().get("RoadBottomLeft").toString()));
				tile.setRoadBottomRight(Boolean.parseBoolean(staticTile.getProperties().get("RoadBottomRight").toString()));
				
				// The tile returned by layoutTile is the one stored, and its key is read only
				// after layout.
				tile = HexUtils.layoutTile(tile, game);
				
				tiles.put(tile.getKey(), tile);
			}	
		}
		
		// A new map is built on each call, with at most mapWidth × mapHeight entries.
		return tiles;
	}
	
	public float getMinY(){
		return minY;
	}
	
	public float getMinX(){
		return minX;
	}
	
	public float getMaxX(){
		return maxX;
	}
	
	public float getMaxY(){
		return maxY;
	}

	
	
}
