package com.fensavan.invaders.combat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.units.GameUnit;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

/**
 * Flow: calculateFiringLine builds the line, startCombat sets the dice count and fires the
 * laser, FINISHED_LASER_FIRE triggers rollMarineDice, and FINISHED_DIE_ROLL triggers
 * finishMarineCombat.
 */
public class MarineCombat implements Observer{
	
	/*
	 * A MarineCombat object resolves a marine attack
	 * against an alien unit.
	 * Because this involves hard-coded event listeners, you
	 * can only resolve one marine attack at a time.
	 */
	private GameUnit marine;
	private GameUnit alien;
	private CombatFlags flags;
	private ArrayList<Vector2> firingLine;
	private int oneCount;
	private int hitCount;
	private int diceCount;
	private boolean resolving=false;
	private Game game;
	private LoggingSettings log;
	
	public MarineCombat(Game game) {
		this.game=game;
		this.log=game.getLogger();
		game.getLaserBeam().addObserver(this);
	}
	
	
	
	private void rollMarineDice() {
		game.getDiceRoller().reset();
		oneCount=0;
		hitCount=0;
		Random random = new Random();
		game.getDiceRoller().configure(true, alien.getDefenseNumber());
		// One die is rolled per point of diceCount. Only the first eight are shown on the
		// map, but every die counts. A value of zero or less rolls nothing, so the attack has no
		// effect.
		for (int i=0; i<diceCount;i++) {
			int roll = random.nextInt(6)+1;
			if (i==0) {
				game.getDiceRoller().rollRedDice1(roll);
			}
			if (i==1) {
				game.getDiceRoller().rollBlueDice1(roll);
			}
			if (i==2) {
				game.getDiceRoller().rollRedDice2(roll);
			}
			if (i==3) {
				game.getDiceRoller().rollBlueDice2(roll);
			}
			if (i==4) {
				game.getDiceRoller().rollRedDice3(roll);
			}
			if (i==5) {
				game.getDiceRoller().rollBlueDice3(roll);
			}
			if (i==6) {
				game.getDiceRoller().rollRedDice4(roll);
			}
			if (i==7) {
				game.getDiceRoller().rollBlueDice4(roll);
			}
				// A hit needs strictly more than the defense number. For example, defense 4 hits
				// only on 5 and 6.
				if (roll>alien.getDefenseNumber()) hitCount++;
				if(roll==1)oneCount++;
			
		};
	}

	public boolean calculateFiringLine() {
		this.flags=new CombatFlags();
		boolean continueCombat=false;
		if (marine != null) {
			firingLine=HexUtils.lineBetween(
					game.getHexLayer().getTiles().get(marine.getHexPosition()).getCenter(), game.getHexLayer().getTiles().get(alien.getHexPosition()).getCenter());
			flags=HexUtils.buildTileFlags(firingLine, game.getHexLayer().getTiles(), game);
			// Combat continues only when none of the four blocking flags is set.
			if (!flags.isThroughLava()
					&& !flags.isThroughForestOrBuilding()
					&& !flags.isLineBlocked()
					&& !flags.isThroughUnit()) 
						continueCombat=true;
		}
		return continueCombat;
	}
	
	public boolean canTargetAlien(GameUnit source) {
		boolean canFire=true;
		this.flags=new CombatFlags();
		int range;
		// Range is 1 when the unit is out of ammo or Logistics, 6 for SpecialOps, and 99 for all
		// others. Monolith aliens are never targets.
		if (source.isOutOfAmmo()||source.getUnitType().equals("Logistics")) {
			range=1;
			
		} else {
			if (source.getUnitType().equals("SpecialOps")) {
				range=6;
			} else {
				range=99;
			}
		}
		//true as soon as one alien in range has a clear firing line
		for (GameUnit other:game.getUnitsLayer().getAliens().values()) {
			if (!other.getUnitType().equals("Monolith")) {
				// Distance is measured from the selected unit, while the line starts at source.
				// The two agree only when source is the selected unit.
				float distance=HexUtils.hexDistance(game.getHexLayer().getTiles().get(other.getHexPosition()), game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));
				if (distance<=range) {
					// firingLine and flags are overwritten for each alien checked, so they end up
					// holding the last one.
					firingLine=HexUtils.lineBetween(
							game.getHexLayer().getTiles().get(source.getHexPosition()).getCenter(), game.getHexLayer().getTiles().get(other.getHexPosition()).getCenter());
					flags=HexUtils.buildTileFlags(firingLine, game.getHexLayer().getTiles(), game);
					if (!flags.isThroughLava()
							&& !flags.isThroughForestOrBuilding()
							&& !flags.isLineBlocked()
							&& !flags.isThroughUnit()) 
								return canFire;
				}
			}
		}
		canFire=false;
		return canFire;
	}

	/**
	 * Fire button: the unit becomes the attacker and targeting starts (hover and touch are
	 * handled by InputHandler while a target is chosen) when some alien can be fired on.
	 * Otherwise only the "no valid targets" banner shows.
	 */
	public void fire(GameUnit source) {
		setAttacker(source);
		if (canTargetAlien(source)) {
			game.setChoosingTarget(true);
			game.getHud().getSelectTargetBanner().animate();
		} else {
			game.getHud().getNoValidTargetsBanner().animate();
		}
	}

	/**
	 * Shoot and Scoot: the unit becomes the attacker and the target left from an earlier attack
	 * is dropped, so its attack starts with no target loaded.
	 */
	public void prepareShootAndScoot(GameUnit source) {
		setAttacker(source);
		setTarget(null);
	}



	public void startCombat() {
		log.log("resolveMarineCombat");
		game.getDiceRoller().addObserver(this);
		this.diceCount = 0;
		// Example: factor 3, terrain -1, adjacent +1, dormant +1 and one adjacent HQ +1
		// give 5 dice.
		diceCount+=marine.getCombatFactor();
		log.log("Marine CF: "+diceCount);
		HexTile alienTile=game.getHexLayer().getTiles().get(alien.getHexPosition());
		float distance = HexUtils.hexDistance(alienTile, game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));
		if((alienTile.isForest()||alienTile.isRough()||alienTile.isBuilding())){
			diceCount-=1;
			log.log("Terrain: -1");
		}
		if (marine.isMarineStunned()) {
			diceCount-=1;
			log.log("Marine Stunned-1");
		}
		if (game.isShootAndScoot()) {
			diceCount-=1;
			log.log("Marine Shoot&Scoot-1");
		}
		if (distance==1) {
			diceCount+=1;
			log.log("Alien Adjacent1");
		}
		if (alien.isDormant()) {
			diceCount+=1;
			log.log("Alien Dormant1");
		}
		// Each neighbouring HQ that is not paralyzed adds one die.
		Queue<HexTile> neighbors=game.getHexLayer().getNeighbors(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));
		while (!neighbors.isEmpty()) {
			HexTile neighbor=neighbors.remove();
			if (game.getUnitsLayer().getMarines().containsKey(neighbor.getKey())) {
				if (game.getUnitsLayer().getMarines().get(neighbor.getKey()).getUnitType().equals("HQ")) {
					if (!game.getUnitsLayer().getMarines().get(neighbor.getKey()).isMarineParalyzed()) {
						diceCount+=1;
						log.log("Adjacent HQ1");
					}
				}
			}
		}
		resolving=true;
		// This uses the firingLine left by calculateFiringLine or canTargetAlien. A count of zero
		// or less fires and rolls nothing: the shot ends with no hits.
		if (diceCount > 0) {
			game.getLaserBeam().start(diceCount , firingLine);
		} else {
			oneCount=0;
			hitCount=0;
			finishMarineCombat();
		}
	}
	

	public void setAttacker(GameUnit marine) {
		this.marine=marine;
	}

	public void finishMarineCombat() {
		resolving=false;
		// Two or more ones put the marine out of ammo.
		if (oneCount>1) {
			marine.setOutOfAmmo(true);
			game.getHud().getOutOfAmmoBanner().animate();
		}
		// One or two hits reveal an alien with an unknown ADM and move it to the placement
		// position. On a known ADM they do nothing. Three or more hits eliminate the alien.
		if (hitCount>0&&hitCount<3&&!alien.hasKnownAdm()) {
			alien.setKnownAdm(true);
			alien.setPosition(game.getUnitsLayer().getPlacementPosition());
		} else if (hitCount>2) {
			game.getCombatEffects().showAlienSkeleton(alien.getPosition());
			game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
			game.getUnitsLayer().getKilledAliens().put(alien.getId(), alien);
			// getHexPosition still returns the old hex here, since elimination leaves the alien's
			// hex unchanged.
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
			if (alien.getActivationId()==7 && !game.getScenario().equals(GameMode.CAMPAIGN) && !game.isSpawnLocked() && game.getObjectiveCards().isActive()) {
				game.getObjectiveCards().setActive(false);
				game.getObjectiveCards().setPending(false);
				game.getHud().getAlienObjectivePopup().hide();
			}
		}
		game.getDiceRoller().deleteObserver(this);
		game.setFollowUpFire(false);
		if (!game.hasFollowUpMove()&&!game.hasFollowUpFire()) {
			game.setTargeting(false);
			game.setSelectingUnit(true);
			game.setMoving(false);
			game.getSelectedUnit().setMoved(true);
			game.setShootAndScoot(false);
		} else if (game.isShootAndScoot()){
			game.setMoving(true);
			game.getHud().getMoveButton().highlightMovable();
			
		}
		game.setFiring(false);
		Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
		resolving=false;
	}

	public void setTarget(GameUnit alien) {
		this.alien=alien;
	}

	public GameUnit getTarget() {
		return alien;
	}



	@Override
	public void update(Observable o, Object arg) {
		if (arg == GameEvent.FINISHED_DIE_ROLL&&resolving) {
			finishMarineCombat();
		}
		if (arg == GameEvent.FINISHED_LASER_FIRE&&resolving) {
			rollMarineDice();
		}
		
	}
	
}
