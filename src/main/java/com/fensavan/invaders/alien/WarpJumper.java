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

/**
 * Moves the aliens of one activation parity one at a time. Each fades out, lands, then fades in,
 * and the next alien starts only when that fade-in event arrives.
 */
public class WarpJumper extends Observable implements Observer{

	private ArrayList<GameUnit> pendingAliens;
	private boolean warping;
	
	private GameUnit currentAlien;
	
	private Game game;
	
	private com.badlogic.gdx.audio.Sound teleportSound;
	
	public WarpJumper(Game game) {
		this.game = game;
		pendingAliens = new ArrayList<GameUnit>();
		teleportSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
		game.getOverlayLayer().addObserver(this);
	}
	
	private void landAlien(GameUnit alien){
		Random rand = new Random();
		// Three d6 results are joined into a key, e.g. rolls 3, 1, 5 give "315", which findTile
		// maps to a hex.
		String roll = "" + (rand.nextInt(6)+1) + (rand.nextInt(6)+1) + (rand.nextInt(6)+1);
		
		HexTile landingHex = game.getHexLayer().findTile(roll);
		game.getLogger().log("WarpJumpAlien landingHex: " + roll);
		// If the rolled hex already holds an alien, its ring is searched. The last ring hex with
		// no alien and a positive label wins; otherwise the first ring entry is used.
		if(game.getUnitsLayer().getAlienMap().containsKey(landingHex.getKey())){
			Queue<HexTile> frontier = game.getHexLayer().findRing(landingHex);
			
			landingHex = frontier.remove();
			
			while(!frontier.isEmpty()){
				HexTile hex = frontier.remove();
				
				if(!game.getUnitsLayer().getAlienMap().containsKey(hex.getKey()) && Integer.parseInt(hex.getLabel())>0){
					landingHex = hex;
				}
			}
			
		}
		
		game.getLogger().log("Final Landing Hex:" + landingHex.getKey());
			
		// The old tile is cleared before the new one is marked animating, so an alien landing on
		// its own hex stays marked.
		game.getUnitsLayer().getAlienMap().remove(alien.getHexPosition());
		game.getHexLayer().getTiles().get(alien.getHexPosition()).setAnimating(false);
		
		game.getUnitsLayer().getAlienMap().put(landingHex.getKey(), alien);
		alien.setHexPosition(landingHex.getKey());
		game.getHexLayer().getTiles().get(landingHex.getKey()).setAnimating(true);
		alien.setPosition(HexUtils.layoutTile(alien.getHexPosition(), game.getCamera()));
		alien.startFadingIn();
		game.getHexLayer().activateHex(alien.getHexPosition());
		game.getUnitsLayer().setAlienTurn(false);
		
		// A marine on the landing hex is removed and its hex unlocked before observers receive
		// MARINE_KILLED.
		if(game.getUnitsLayer().getMarineMap().containsKey(landingHex.getKey())){
			game.getUnitsLayer().getMarineMap().remove(landingHex.getKey());
			landingHex.setLocked(false);
			game.getScenarioTable().recordKill(alien.getPosition());
			setChanged();
			notifyObservers(GameEvent.MARINE_KILLED);
		}
		
		// Stun or paralyze the marine on the deepest hex around the landing hex
		Queue<HexTile> frontier = game.getHexLayer().findRing(landingHex);
		
		landingHex = frontier.remove();

		// Only a marine-held hex with a strictly higher label replaces the pick, so ties keep the
		// earlier hex.
		int deepestHex = 0;
		
		if(game.getUnitsLayer().getMarineMap().containsKey(landingHex.getKey())){
			deepestHex = Integer.parseInt(landingHex.getLabel());
		}
		
		while(!frontier.isEmpty()){
			HexTile hex = frontier.remove();
			
			if(game.getUnitsLayer().getMarineMap().containsKey(hex.getKey()) && Integer.parseInt(hex.getLabel())>deepestHex ){
				deepestHex = Integer.parseInt(hex.getLabel());
				landingHex = hex;
			}
		}
		
		// A second hit on an already stunned marine paralyzes it and clears the stun.
		if(game.getUnitsLayer().getMarineMap().containsKey(landingHex.getKey())){
			if(!game.getUnitsLayer().getMarineMap().get(landingHex.getKey()).isMarineStunned()){
				game.getUnitsLayer().getMarineMap().get(landingHex.getKey()).setMarineStunned(true);
			}else{
				game.getUnitsLayer().getMarineMap().get(landingHex.getKey()).setMarineParalyzed(true);
				game.getUnitsLayer().getMarineMap().get(landingHex.getKey()).setMarineStunned(false);
			}
		}
		
		
	}
	
	private void startNextAlien(){
		if(pendingAliens.size()>0){
			currentAlien = pendingAliens.get(0);
			pendingAliens.remove(0);
			currentAlien.startFadingOut();
			game.getUnitsLayer().setMarineTurn(false);
			teleportSound.play();
		}
	}
	
	public void startEvenWarp(){
			
			for(GameUnit alien: game.getUnitsLayer().getAlienMap().values()){
				// Activation id 13 never warps. Dormant aliens of this parity are woken instead of
				// moved this time.
				if(alien.getActivationId()%2==0&&!alien.isDormant()&&alien.getActivationId()!=13){
					pendingAliens.add(alien);
				}else if(alien.getActivationId()%2 == 0 && alien.isDormant()){
						alien.setDormant(false);
				}
			}
			
			// With nothing to warp the turn ends at once. Otherwise warping stays true until
			// update sees a fade-in with the queue empty.
			if(pendingAliens.size()>0){
				warping = true;
				// Registered here so fade events from the units layer reach update.
				game.getUnitsLayer().addObserver(this);
				
				currentAlien = pendingAliens.get(0);
				game.getHexLayer().activateHex(currentAlien.getHexPosition());
				pendingAliens.remove(0);
				currentAlien.startFadingOut();
				game.getUnitsLayer().setMarineTurn(false);
				
				teleportSound.play();
				
			}else{
				game.getHudUI().getNoAlienActivityBanner().animate();
				game.endTurn();
			}
		
	}

	public void startOddWarp(){

		for(GameUnit alien: game.getUnitsLayer().getAlienMap().values()){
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
			game.getUnitsLayer().setMarineTurn(false);
			
			teleportSound.play();
		}else{
			game.getHudUI().getNoAlienActivityBanner().animate();
			game.endTurn();
		}
		
	}
	
	@Override
	public void update(Observable arg0, Object arg1) {

		// Fade events count only while warping is true, so fades outside a warp do not advance the
		// queue.
		if(arg1 == GameEvent.FINISHED_FADING_IN && warping){

			if(pendingAliens.size()>0){
				startNextAlien();
			}else{
				warping = false;
				game.endTurn();					
			}
		}

		if(arg1 == GameEvent.FINISHED_FADING_OUT && warping){

			landAlien(currentAlien);
		}
		
		if(arg1 == GameEvent.FINISHED_WARPJUMPEVEN_CARDFLIP){
			startEvenWarp();
		}
		
		if(arg1 == GameEvent.FINISHED_WARPJUMPODD_CARDFLIP){
			startOddWarp();
		}
		
	}
}
