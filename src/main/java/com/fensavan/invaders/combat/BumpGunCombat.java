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
 * Flow of one attack: startCombat fires the laser, FINISHED_LASER_FIRE triggers
 * rollFiringDie, and FINISHED_DIE_ROLL triggers applyCombatResult. Both events are ignored while
 * resolving is false.
 */
public class BumpGunCombat implements Observer{
	
	
	/*
	 * A BumpGunCombat object resolves a bump gun attack
	 * by a marine against an alien unit.
	 * Because this involves hard-coded event listeners, you
	 * can only resolve one attack at a time.
	 */
	private GameUnit marine;
	private GameUnit alien;
	private CombatFlags flags;
	private ArrayList<Vector2> firingLine;
	private int combatFactor;
	private int dieRoll;
	private boolean resolving=false;
	private int modifier=0;
	private Game game;
	private LoggingSettings log;
	
	public BumpGunCombat(Game game) {
		this.game=game;
		this.log=game.getLogger();
		game.getLaserBeam().addObserver(this);
	}
	
	
	
	/**
	 * The map shows the raw roll. The modifier is kept apart and only applied in
	 * applyCombatResult.
	 */
	private void rollFiringDie() {
		Random random = new Random();
		game.getDiceRoller().configure(true, alien.getDefenseNumber());
		this.modifier=0;
		this.dieRoll=random.nextInt(6)+1;
		if (marine.isMarineStunned()) {
			modifier-=1;
			log.log("Marine Stunned-1");
		}
		if (game.isShootAndScoot()) {
			modifier-=1;
			log.log("Marine Shoot&Scoot-1");
		}
		game.getDiceRoller().rollRedDice1(dieRoll);
	}
	
	private void placeWarpJumpAlien() {
		Random random=new Random();
		String landingHex;
		landingHex="";
		// The label is three d6 digits. For example, rolls 3, 5 and 2 give "352", so each digit is
		// 1 to 6.
		landingHex+=random.nextInt(6)+1;
		landingHex+=random.nextInt(6)+1;
		landingHex+=random.nextInt(6)+1;
		HexTile landing = game.getHexLayer().findTileByLabel(landingHex);
		log.log("WarpJumpAlien landingHex: "+landingHex);
		
		// && binds tighter than ||, so the hex counts as taken if an alien holds it or a marine
		// that is not paralyzed holds it.
		if (game.getUnitsLayer().getAliens().containsKey(landing.getKey())||
				game.getUnitsLayer().getMarines().containsKey(landing.getKey()) &&
					!game.getUnitsLayer().getMarines().get(landing.getKey()).isMarineParalyzed()) {
			//landing hex is taken: move to the free neighbour with the highest label
			Queue<HexTile> neighbors=game.getHexLayer().getNeighbors(landing);
			// getNeighbors must return at least one hex, which stays the pick when no neighbour is
			// free. Labels must parse as integers.
			HexTile finalPlacement=neighbors.peek();
			int highest=0;
			while (!neighbors.isEmpty()) {
				HexTile neighbor = neighbors.remove();
				if (!game.getUnitsLayer().getAliens().containsKey(neighbor.getKey()) && !game.getUnitsLayer().getMarines().containsKey(neighbor.getKey())
						&& Integer.parseInt(neighbor.getLabel())>highest) {
					highest=Integer.parseInt(neighbor.getLabel());
					finalPlacement=neighbor;
				}
			}
			// The aliens map is keyed by hex position, so the old entry goes before setHexPosition
			// changes the key.
			game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
			game.getUnitsLayer().getAliens().put(finalPlacement.getKey(), alien);
			alien.setHexPosition(finalPlacement.getKey());
			alien.setPosition(HexUtils.parseHexPosition(alien.getHexPosition(), game.getCamera()));
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(true);
			game.getHexLayer().centerOnTile(alien.getHexPosition());
		} else if (game.getUnitsLayer().getMarines().containsKey(landing.getKey())) {
			//a paralyzed unit holds the landing hex
			game.getCombatEffects().showAlienSkeleton(alien.getPosition());
			game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
			game.getUnitsLayer().getKilledAliens().put(alien.getId(), alien);
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
		} else {
			//simple warp jump
			game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
			game.getUnitsLayer().getAliens().put(landing.getKey(), alien);
			alien.setHexPosition(landing.getKey());
			alien.setPosition(HexUtils.parseHexPosition(alien.getHexPosition(), game.getCamera()));
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(true);
			game.getHexLayer().centerOnTile(alien.getHexPosition());
		}
	}

	public void setAttacker(GameUnit marine) {
		this.marine=marine;
	}

	/**
	 * Builds the firing line startCombat uses.
	 * The alien must be set first, because its hex is read here.
	 */
	public boolean calculateFiringLine() {
		log.log("Bump Gun1 calculateFiringLine");
		this.flags=new CombatFlags();
		boolean continueCombat=false;
		if (marine != null) {
			firingLine=HexUtils.lineBetween(
					game.getHexLayer().getTiles().get(marine.getHexPosition()).getCenter(), game.getHexLayer().getTiles().get(alien.getHexPosition()).getCenter());
			continueCombat=true;

		}
		return continueCombat;
	}
		
	
	public void startCombat() {
		log.log("resolveBumpGunCombat");
		game.getDiceRoller().addObserver(this);
		this.combatFactor = 1;
		log.log("Marine CF"+combatFactor);
		// This must be set before the laser starts, or update drops the laser-finished event.
		resolving=true;
		game.getLaserBeam().start(combatFactor, firingLine);
	}

	public void setTarget(GameUnit alien) {
		log.log("Bump Gun setAlienUnit");
		this.alien=alien;
	}

	/**
	 * Special Ops fire: the unit becomes the attacker and targeting starts when an alien other
	 * than a Monolith is within the bump gun's 6 hexes (no line of sight needed). Otherwise only
	 * the "no valid targets" banner shows. Out of ammo, the unit fires as any other marine.
	 */
	public void fire(GameUnit source) {
		if (source.isOutOfAmmo()) {
			game.getMarineCombat().fire(source);
			return;
		}
		setAttacker(source);
		for (GameUnit other:game.getUnitsLayer().getAliens().values()) {
			if (!other.getUnitType().equals("Monolith")
					&& HexUtils.hexDistance(game.getHexLayer().getTiles().get(other.getHexPosition()), game.getHexLayer().getTiles().get(source.getHexPosition()))<=6) {
				game.setChoosingTarget(true);
				game.getHud().getSelectTargetBanner().animate();
				return;
			}
		}
		game.getHud().getNoValidTargetsBanner().animate();
	}

	public void applyCombatResult() {
		// The modified roll is clamped to 1. For example, a 2 while stunned with shoot-and-scoot
		// gives 0, which counts as 1 and leaves the marine out of ammo. A 1 means out of ammo, a 2
		// stuns the marine, a 3 warp-jumps the alien, and 4 or more eliminates it.
		dieRoll+=modifier;
		if (dieRoll<1) dieRoll=1;
		if (dieRoll==1) {
			marine.setOutOfAmmo(true);
			game.getHud().getOutOfAmmoBanner().animate();
		}else if (dieRoll==2) {
			marine.setMarineStunned(true);
		}else if (dieRoll==3) {
			placeWarpJumpAlien();
		} else {
			game.getCombatEffects().showAlienSkeleton(alien.getPosition());
			game.getUnitsLayer().getAliens().remove(alien.getHexPosition());
			game.getUnitsLayer().getKilledAliens().put(alien.getId(), alien);
			game.getHexLayer().getTiles().get(alien.getHexPosition()).setOccupiedByAlien(false);
			// Eliminating activation id 7 stops an active spawner, except in campaign mode or
			// while spawning is locked.
			if (alien.getActivationId()==7 && !game.getScenario().equals(GameMode.CAMPAIGN) && !game.isSpawnLocked() && game.getObjectiveCards().isActive()) {
				game.getObjectiveCards().setActive(false);
				game.getObjectiveCards().setPending(false);
				game.getHud().getAlienObjectivePopup().hide();
			}
		}
		// Stop listening, so later die rolls on the map do not resolve this attack again.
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
	
	@Override
	public void update(Observable o, Object arg) {
		if (arg == GameEvent.FINISHED_DIE_ROLL&&resolving) {
			applyCombatResult();
		}
		if (arg == GameEvent.FINISHED_LASER_FIRE&&resolving) {
			rollFiringDie();
		}
		
	}
	
}
