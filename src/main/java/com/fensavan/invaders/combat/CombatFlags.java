/*
 * Holds the results of tracing one firing line as boolean flags that start false and change only
 * through their setters. MarineCombat reads the flags from HexUtils.buildTileFlags and refuses a
 * line when any of lava, forest or building, blocked, or unit is true.
 */
package com.fensavan.invaders.combat;

/**
 * Every flag starts false. throughUnit gets Java's default of false.
 */
public class CombatFlags {

	/*
	 * Instances of a combat resolution object.
	 * Represents the results of a simulated firing solution.
	 */
	
	private boolean
	throughStrongpoint = false,
	throughForestOrBuilding = false,
	throughLava = false,
	throughRough = false,
	throughUnit,
	lineBlocked=false,
	adjacent=false;
	
	public void setThroughStrongpoint(boolean throughStrongpoint) {
		this.throughStrongpoint = throughStrongpoint;
	}
	public boolean isThroughStrongpoint() {
		return throughStrongpoint;
	}
	public void setThroughForestOrBuilding(boolean throughForestOrBuilding) {
		this.throughForestOrBuilding = throughForestOrBuilding;
	}
	public boolean isThroughForestOrBuilding() {
		return throughForestOrBuilding;
	}
	/**
	 * A true lava flag makes both calculateFiringLine and canTargetAlien in MarineCombat reject
	 * the line.
	 */
	public void setThroughLava(boolean throughLava) {
		this.throughLava = throughLava;
	}
	public boolean isThroughLava() {
		return throughLava;
	}
	public void setThroughRough(boolean throughRough) {
		this.throughRough = throughRough;
	}
	public boolean isThroughRough() {
		return throughRough;
	}
	/**
	 * MarineCombat's firing checks do not read the adjacency flag. startCombat works out adjacency
	 * from hex distance instead.
	 */
	public void setAdjacent(boolean adjacent) {
		this.adjacent = adjacent;
	}
	public boolean isAdjacent() {
		return adjacent;
	}
	/**
	 * A true unit flag rejects the line in MarineCombat, just as lava does.
	 */
	public void setThroughUnit (boolean throughUnit) {
		this.throughUnit = throughUnit;
	}
	public boolean isThroughUnit() {
		return throughUnit;
	}
	public boolean isLineBlocked() {
		return lineBlocked;
	}
	
}
