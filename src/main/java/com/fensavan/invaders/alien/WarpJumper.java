/*
 * Moves awake aliens to random board hexes when a warp-jump card is flipped, one alien at a time,
 * driven by events. A card-flip event picks the even or odd group by activation id, queues it and
 * fades out the first alien. Each FINISHED_FADING_OUT lands the current alien and starts its
 * fade-in, and each FINISHED_FADING_IN starts the next alien or ends the turn. Landing updates the
 * aliens map, tile flags and camera, kills a marine on the landing hex and stuns or paralyzes one
 * nearby. The warping flag and pendingAliens carry state across these callbacks.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

public class WarpJumper extends Observable implements Observer{

	/**
	 * Aliens still to warp this turn, taken from the front.
	 */
	private ArrayList<GameUnit> pendingAliens;
	private boolean warping;
	
	private GameUnit currentAlien;
	
	private Game game;
	
	private com.badlogic.gdx.audio.Sound teleportSound;
	
	public WarpJumper(Game game) {
		this.game = game;
		pendingAliens = new ArrayList<GameUnit>();
		teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
		game.getCardFlip().addObserver(this);
	}
	
	private void landAlien(GameUnit alien){
		Random rand = new Random();
		// Three d6 results are joined into a key, e.g. rolls 3, 1, 5 give "315", which findTileByLabel
		// maps to a hex.
		String hexKey = "" + (rand.nextInt(6)+1) + (rand.nextInt(6)+1) + (rand.nextInt(6)+1);
		
		HexTile landingHex = game.getHexLayer().findTileByLabel(hexKey);
		game.getLogger().log("WarpJumpAlien landingHex: " + hexKey);
		// Scatter when the hex already holds an alien. The result is the last neighbour, in queue
		// order, that has no alien and a label above 0. If none qualifies, the first neighbour is
		// used even if it holds an alien.
		if(game.getUnitsLayer().getAliens().containsKey(landingHex.getKey())){
			Queue<HexTile> frontier = game.getHexLayer().getNeighbors(landingHex);
			
			landingHex = frontier.remove();
			
			while(!frontier.isEmpty()){
				HexTile hex = frontier.remove();
				
				if(!game.getUnitsLayer().getAliens().containsKey(hex.getKey()) && Integer.parseInt(hex.getLabel())>0){
					landingHex = hex;
				}
			}
			
		}
		
		game.getLogger().log("Final Landing Hex:" + landingHex.getKey());
			
		// The old tile is cleared before the new one is marked occupied, so an alien landing on
		// its own hex stays marked.
		game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
		game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
		
		game.getUnitsLayer().getAliens().put(landingHex.getKey(), alien);
		alien.setHexPosition(landingHex.getKey());
		game.getHexLayer().getTiles().get(landingHex.getKey()).setOccupiedByAlien(true);
		alien.setPosition(HexUtils.parseHexPosition(alien.getHexPosition(), game.getCamera()));
		alien.startFadingIn();
		game.getHexLayer().centerOnTile(alien.getHexPosition());
		game.getUnitsLayer().setFadeInFinished(false);
		
		// A marine on the landing hex is removed and observers of this class receive
		// MARINE_KILLED. The alien is already in place when they hear it.
		if(game.getUnitsLayer().getMarines().containsKey(landingHex.getKey())){
			game.getUnitsLayer().getMarines().remove(landingHex.getKey());
			landingHex.setOccupiedByMarine(false);
			game.getCombatEffects().showMarineSkeleton(alien.getPosition());
			setChanged();
			notifyObservers(GameEvent.MARINE_KILLED);
		}
		
		// Stun or paralyze the marine on the deepest hex around the landing hex
		Queue<HexTile> frontier = game.getHexLayer().getNeighbors(landingHex);
		
		landingHex = frontier.remove();

		// Starts from the first neighbour's label only if that neighbour holds a marine, else from
		// 0, so the marine on the highest label wins. E.g. marines on 412 and 425 pick 425. With
		// no neighbouring marine, nothing happens.
		int deepestLabel = 0;
		
		if(game.getUnitsLayer().getMarines().containsKey(landingHex.getKey())){
			deepestLabel = Integer.parseInt(landingHex.getLabel());
		}
		
		while(!frontier.isEmpty()){
			HexTile hex = frontier.remove();
			
			if(game.getUnitsLayer().getMarines().containsKey(hex.getKey()) && Integer.parseInt(hex.getLabel())>deepestLabel ){
				deepestLabel = Integer.parseInt(hex.getLabel());
				landingHex = hex;
			}
		}
		
		if(game.getUnitsLayer().getMarines().containsKey(landingHex.getKey())){
			// An unstunned marine becomes stunned, and one already stunned becomes paralyzed and
			// loses the stun.
			if(!game.getUnitsLayer().getMarines().get(landingHex.getKey()).isMarineStunned()){
				game.getUnitsLayer().getMarines().get(landingHex.getKey()).setMarineStunned(true);
			}else{
				game.getUnitsLayer().getMarines().get(landingHex.getKey()).setMarineParalyzed(true);
				game.getUnitsLayer().getMarines().get(landingHex.getKey()).setMarineStunned(false);
			}
		}
		
		
	}
	
	/**
	 * Later aliens do not recenter the camera before fading out, but landAlien centers on each
	 * landing.
	 */
	private void startNextAlien(){
		if(pendingAliens.size()>0){
			currentAlien = pendingAliens.get(0);
			pendingAliens.remove(0);
			currentAlien.startFadingOut();
			game.getUnitsLayer().setFadeOutFinished(false);
			teleportSound.play();
		}
	}
	
	public void startEvenWarp(){
			
			for(GameUnit alien: game.getUnitsLayer().getAliens().values()){
				// Dormant aliens of the matching parity are woken instead of warped, so they move
				// only on a later warp. The alien with activation id 13 is never queued. E.g. with
				// ids 2 active and 4 dormant, 2 warps and 4 wakes.
				if(alien.getActivationId()%2==0&&!alien.isDormant()&&alien.getActivationId()!=13){
					pendingAliens.add(alien);
				}else if(alien.getActivationId()%2 == 0 && alien.isDormant()){
						alien.setDormant(false);
				}
			}
			
			if(pendingAliens.size()>0){
				warping = true;
				// Registering again is harmless because Observable.addObserver skips an observer
				// already present.
				game.getUnitsLayer().addObserver(this);
				
				currentAlien = pendingAliens.get(0);
				game.getHexLayer().centerOnTile(currentAlien.getHexPosition());
				pendingAliens.remove(0);
				currentAlien.startFadingOut();
				game.getUnitsLayer().setFadeOutFinished(false);
				
				teleportSound.play();
				
			}else{
				// With nothing to warp the turn ends at once. warping stays false, so stray fade
				// events are ignored.
				game.getHud().getNoAlienActivityBanner().animate();
				game.endTurn();
			}
		
	}

	public void startOddWarp(){

		for(GameUnit alien: game.getUnitsLayer().getAliens().values()){
			if(alien.getActivationId()%2!=0&&!alien.isDormant()&&alien.getActivationId()!=13){
				pendingAliens.add(alien);
			}else if(alien.getActivationId()%2!=0&&alien.isDormant()){
					alien.setDormant(false);
			}
		}
		
		if(pendingAliens.size()>0){
			warping = true;
			game.getUnitsLayer().addObserver(this);
			
			currentAlien = pendingAliens.get(0);
			pendingAliens.remove(0);
			currentAlien.startFadingOut();
			game.getUnitsLayer().setFadeOutFinished(false);
			
			teleportSound.play();
		}else{
			game.getHud().getNoAlienActivityBanner().animate();
			game.endTurn();
		}
		
	}
	
	@Override
	public void update(Observable observable, Object arg) {

		// Fade events count only while warping, so fades started by other features do not advance
		// the queue.
		if(arg == GameEvent.FINISHED_FADING_IN && warping){

			if(pendingAliens.size()>0){
				startNextAlien();
			}else{
				warping = false;
				game.endTurn();					
			}
		}

		if(arg == GameEvent.FINISHED_FADING_OUT && warping){

			landAlien(currentAlien);
		}
		
		if(arg == GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP){
			startEvenWarp();
		}
		
		if(arg == GameEvent.FINISHED_WARPJUMPODD_CARDFLIP){
			startOddWarp();
		}
		
	}
}
