package com.fensavan.invaders.combat;

/**
 * Every flag starts false. inCover gets Java's default of false.
 */
public class CombatFlags {

	/*
	 * Instances of a combat resolution object.
	 * Represents the results of a simulated firing solution.
	 */
	
	private boolean
	canAttack = false,
	blockedByWall = false,
	blockedByAlien = false,
	blockedByTerrain = false,
	inCover,
	lineBlocked=false,
	pending=false,
	inRange=false;
	
	public void setCanAttack(boolean canAttack) {
		this.canAttack = canAttack;
	}
	public boolean getCanAttack() {
		return canAttack;
	}
	public void setBlockedByWall(boolean blockedByWall) {
		this.blockedByWall = blockedByWall;
	}
	public boolean getBlockedByWall() {
		return blockedByWall;
	}
	public void setBlockedByAlien(boolean blockedByAlien) {
		this.blockedByAlien = blockedByAlien;
	}
	public boolean getBlockedByAlien() {
		return blockedByAlien;
	}
	public void setBlockedByTerrain(boolean blockedByTerrain) {
		this.blockedByTerrain = blockedByTerrain;
	}
	public boolean getBlockedByTerrain() {
		return blockedByTerrain;
	}
	public void setInRange(boolean inRange) {
		this.inRange = inRange;
	}
	public boolean getInRange() {
		return inRange;
	}
	public void setInCover (boolean inCover) {
		this.inCover = inCover;
	}
	public boolean getInCover() {
		return inCover;
	}
	/**
	 * lineBlocked has no setter, so within this class it stays false.
	 */
	public boolean getLineBlocked() {
		return lineBlocked;
	}
	
}
