/*
 * Runs a jump-pack move for the selected marine as a staged exchange with the game. A click makes
 * every empty, non-lava tile outside column 18 visible for the player to pick, and the chosen hex
 * is then handed to startMove. The adjusted roll may scatter or replace that destination. On
 * landing, the unit's tile, the marines map and the game's mode flags are updated. State such as
 * the roll, target hex, displacement and stun flag lives on the button between frames, and moving
 * must be switched on through setMoving before advanceMove does anything.
 */
package com.fensavan.invaders.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

/**
 * Jump-pack move. startMove rolls the jump die, FINISHED_DIE_ROLL from the dice roller triggers the
 * destination choice, and advanceMove slides the unit there frame by frame.
 */
public class JumpPackButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements Observer{

	/**
	 * Set false on landing or when the unit dies mid-jump. setMoving is the way to switch it on.
	 */
	private boolean moving;
	private float speed;
	private com.badlogic.gdx.math.Vector2 target;
	private HexTile targetHex;

	/**
	 * Total displacement from the unit's tile to the target. advanceMove applies it scaled by
	 * frame delta, so the slide covers it in about one second of frame time.
	 */
	private float dx, dy;
	/**
	 * Displacement applied so far, compared in magnitude with dx and dy to detect arrival.
	 */
	private float movedX, movedY;
	private Game game;
	private HexNeighbors neighbourFinder;
	private com.badlogic.gdx.audio.Sound jetpackSound;
	
	/**
	 * Raw roll from startMove, lowered in place by rollAndChooseDestination.
	 */
	private int jumpRoll;
	/**
	 * Set by startMove and cleared on the first FINISHED_DIE_ROLL, so only the roll this button
	 * asked for starts a destination choice.
	 */
	private boolean awaitingDieRoll = false;
	/**
	 * Set when a roll of 1 lands the unit, and consumed on landing to stun it.
	 */
	private boolean stunOnLanding = false;
	
	/**
	 * Accumulated frame time. advanceMove moves the unit once this passes 0.001 seconds, then sets
	 * it back to 0.
	 */
	private float elapsed;
	
	public JumpPackButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, float speed, Game game) {
		super(style);
		this.speed = speed;
		this.game = game;
		neighbourFinder = new HexNeighbors();
		jetpackSound = Gdx.audio.newSound(Gdx.files.internal("sound/jetpack.mp3"));

		style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppack")));
		style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppackhighlight")));
		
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
                        highlightMovable();
                    	
                        game.getHud().clearSelection();
                    }
            	}
        });
		
		elapsed = Gdx.graphics.getDeltaTime();
	}


	/**
	 * Clears the scratch fields on every tile, including the visibility set by highlightMovable.
	 */
	private void resetHexes(){

			for(HexTile hex: game.getHexLayer().getTiles().values()){
					hex.setVisible(false);
					hex.setPathCost(0);
					hex.setMovementLeft(0);
					hex.setVisited(false);		
			}
	}

	private void rollAndChooseDestination(){
		
		// Shoot and Scoot and a stunned unit each take one off the roll, and the roll never drops
		// below 1.
		if(game.isShootAndScoot())
			jumpRoll--;
		
		if(game.getSelectedUnit().isMarineStunned()){
			jumpRoll--;
		}
		
		if(jumpRoll < 1){
			jumpRoll = 1;
		}

		// With a roll of 1 the destination comes from a three-d6 key such as "246", not from the
		// hex chosen in startMove.
		if(jumpRoll == 1){
			Random rand = new Random();
			String roll = "" + (rand.nextInt(6)+1) + (rand.nextInt(6)+1) + (rand.nextInt(6)+1);

			// The tile found for this key is used without a null check, so every key this roll can
			// produce must name a tile.
			HexTile landingHex = game.getHexLayer().findTileByLabel(roll);
			game.getHud().getJumpPackDialog().show();

			// && binds before ||: a marine is on the hex, or a dormant alien is.
			if(landingHex.isOccupiedByMarine() || landingHex.isOccupiedByAlien() && game.getUnitsLayer().getAliens().get(landingHex.getKey()).isDormant()){

				// Scatter: the first neighbour is only a reference. targetHex becomes the last
				// later neighbour, in queue order, whose numeric label exceeds that first label
				// and which holds no marine or alien. If none qualifies, targetHex keeps the hex
				// chosen in startMove. E.g. neighbours 311, then 312 (empty), 310 and 314 (empty)
				// give 314.
				Queue<HexTile> ring = game.getHexLayer().getNeighbors(landingHex);
				
				landingHex = ring.remove();
				
				while(!ring.isEmpty()){
					HexTile hex = ring.remove();
					
					if(Integer.parseInt(hex.getLabel()) > Integer.parseInt(landingHex.getLabel()) && !game.getUnitsLayer().getMarines().containsKey(hex.getKey()) && !game.getUnitsLayer().getAliens().containsKey(hex.getKey())){
						targetHex = hex;
					}
				}
				
				stunOnLanding = true;
				
			}else{
				// Landing on an alien hex sends the unit to the killed marines and off the board,
				// and targetHex is left as it was.
				if(landingHex.isOccupiedByAlien()){					
					game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);
					game.getUnitsLayer().getKilledMarines().put(game.getSelectedUnit().getId(), game.getSelectedUnit());
					game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
					moving = false;
					resetHexes();
					game.setChoosingJumpDestination(false);
					game.setSelectingUnit(true);
				}else{
					game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);		
					targetHex = landingHex;
					stunOnLanding = true;
				}
			}

		}else if(jumpRoll==2 || jumpRoll == 3){
			game.getHud().getJumpPackDialog().show();
			
			Queue<HexTile> ring = game.getHexLayer().getNeighbors(targetHex);
			
			HexTile firstHex = ring.remove();
			
			while(!ring.isEmpty()){
				HexTile hex = ring.remove();
				
				if(Integer.parseInt(hex.getLabel()) > Integer.parseInt(firstHex.getLabel()) && !game.getUnitsLayer().getMarines().containsKey(hex.getKey()) && !game.getUnitsLayer().getAliens().containsKey(hex.getKey())){
					targetHex = hex;
				}
			}	
		}
			
		// Runs on every branch, including the one that removed the marine. It measures from the
		// selected unit's current tile.
		updateDirection();
		target = targetHex.getPosition();

	}

	public void useNormalImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppack")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppackhighlight")));
	}
	
	public void useReversedImages(){
		getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppackreversed")));
		getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites.regions.get("jumppackreversedhighlight")));
	}
	
	public void startMove(HexTile hex){
		Random rand = new Random();
		// A jump roll from 1 to 6, also rolled on the dice roller.
		jumpRoll = rand.nextInt(6) + 1;
		
		// Removing before adding keeps a single registration however many jumps are started.
		game.getDiceRoller().deleteObserver(this);
		game.getDiceRoller().addObserver(this);
		game.getDiceRoller().rollRedDice1(jumpRoll);
		awaitingDieRoll = true;
		
		// The player's choice stays the destination for rolls of 4 and above, and is the scatter
		// centre for 2 and 3.
		targetHex = hex;		
	}


	/**
	 * Turns off normal movement while the destination is chosen. The candidate tiles are not
	 * limited by distance.
	 */
	public void highlightMovable(){
		game.setChoosingJumpDestination(true);
		game.setMoveEnabled(false);
		
		for(HexTile tile: game.getHexLayer().getTiles().values()){
			if(!tile.isOccupiedByAlien() && !tile.isOccupiedByMarine() && tile.getCol() != 18 && !tile.isLava()){
				tile.setVisible(true);
			}
		}
	}

	/**
	 * dx and dy become target minus the unit's tile position, sign included, e.g. tile x 100 and
	 * target x 40 give dx -60. When a coordinate is equal the old value is kept, and advanceMove
	 * zeroes both after each landing.
	 */
	public void updateDirection(){

		target = targetHex.getPosition();
		
		if(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().x < target.x){
			dx = target.x - game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().x;
		}else if(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().x > target.x){
			dx = target.x - game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().x;
		}
		
		if(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().y < target.y ){
			dy =  target.y - game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().y;
		}else if(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().y > target.y ){
			dy =  target.y - game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).getPosition().y;
		}
	}

	public void advanceMove(float delta){
		if(moving){

			game.getHud().clearSelection();
			
			elapsed += delta;
			
			// A frame whose accumulated time is not above 0.001 s moves nothing, and the next
			// frame then moves by its own delta only.
			if(elapsed>0.001f){
				game.getSelectedUnit().getPosition().x += dx * delta;
				game.getSelectedUnit().getPosition().y += dy * delta;
				movedX += dx * delta;
				movedY += dy * delta;
				elapsed = 0;
					
				// Arrival needs movement on some axis and |movedX| ≥ |dx| and |movedY| ≥ |dy|. The
				// unit may overshoot by up to one frame's step, which the snap below removes.
				if((movedX > 0 || movedY > 0) && (Math.abs(movedX) >= Math.abs(dx) && Math.abs(movedY) >= Math.abs(dy))
						||(movedX < 0 || movedY < 0) && (Math.abs(movedX) >= Math.abs(dx) && Math.abs(movedY) >= Math.abs(dy))){
					moving = false;
	
					elapsed = 0;
					movedX = 0;
					movedY = 0;
					dx = 0;
					dy = 0;
					
					resetHexes();
					game.setJumping(false);
					
					// The marines map is keyed by hex position, so the entry is removed under the
					// old key before setHexPosition and put back under the new one. The sprite
					// position is then recomputed from the hex key, which discards any overshoot.
					game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
					game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()).setOccupiedByMarine(false);
					game.getSelectedUnit().setHexPosition(targetHex.getKey());
					game.getSelectedUnit().setPosition(HexUtils.parseHexPosition(game.getSelectedUnit().getHexPosition(), game.getCamera()));
					game.getUnitsLayer().getMarines().put(game.getSelectedUnit().getHexPosition(), game.getSelectedUnit());
						
					// Without a follow-up move or fire the unit's action simply ends. In Shoot and
					// Scoot a unit with no alien to fire on ends its action; otherwise fire is armed.
					if(!game.hasFollowUpMove() && !game.hasFollowUpFire()){
						game.setPlacing(false);
		                game.setSelectingUnit(true);
		                game.setMoveEnabled(false);
		                game.getSelectedUnit().setMoved(true);
		                game.setAwaitingRoll(false);
					}else if (game.isShootAndScoot()){
						if(!game.getMarineCombat().canTargetAlien(game.getSelectedUnit())){
							game.setWarpActive(false);
							game.setPlacing(false);
							game.setSelectingUnit(true);
							game.setMoveEnabled(false);
			                game.getSelectedUnit().setMoved(true);
			                game.setAwaitingRoll(false);	
			                game.getHud().getNoValidTargetsBanner().animate();
						}else
							game.setFireArmed(true);
						}
					
					// A landing after a roll of 1 always leaves the marine stunned.
					if(stunOnLanding){
						stunOnLanding = false;
						game.getSelectedUnit().setMarineStunned(true);
					}
					
					// The destination tile is marked only after the follow-up checks. The jetpack
					// sound that update started is stopped here.
					targetHex.setOccupiedByMarine(true);
					game.setChoosingJumpDestination(false);
					jetpackSound.stop();
					
				}
			}
		
		}	
	}


	public void setMoving(boolean moving){
		this.moving = moving;
	}

	public void setSpeed(float speed){
		this.speed = speed;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Other events, and die rolls while no jump is waiting, are ignored. The flag is cleared
		// first so a repeated event does nothing.
		if(awaitingDieRoll){
			if(arg == GameEvent.FINISHED_DIE_ROLL){
				awaitingDieRoll = false;
				jetpackSound.play();
				rollAndChooseDestination();
			}
		}		
	}
}
