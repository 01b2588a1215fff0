/*
 * Saves and restores a game in the Preferences store named InvadersSavedGame. save() clears the
 * store, writes each unit group as XML wrapped in a units element, adds the zone and home-world
 * entries only when they are active, then the turn, both card layouts and the level, and flushes.
 * load() reads the same keys back into the shared Game, checking the optional keys before reading
 * them. It calls finishLoading() last, after every group, the turn, the decks and the level are
 * set.
 */
package com.fensavan.invaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.fensavan.invaders.units.GameUnit;

public class GameSaver 
{

	Game game;
	
	public GameSaver(Game game)
	{
		this.game = game;
	}
	
	/**
	 * Expects a store written by save(): a missing gameTurn key reads as an empty string, and
	 * parseInt then throws NumberFormatException.
	 */
	public void load()
	{
		Preferences prefs = Gdx.app.getPreferences("InvadersSavedGame");
		
		//load units
		
		String marineUnitsIP = prefs.getString("marineUnitsInPlay");
		// The five marine groups are read in the same order and from the same keys that save()
		// writes them.
		game.getUnitsLayer().loadMarineUnitsInPlay(marineUnitsIP);
		String marineUnitsEM= prefs.getString("marineUnitsExitedMap");
		game.getUnitsLayer().loadMarineUnitsExitedMap(marineUnitsEM);
		String marineUnitsKIP = prefs.getString("marineKilledInPlay");
		game.getUnitsLayer().loadMarineKilledInPlay(marineUnitsKIP);
		String marineUnitsSR = prefs.getString("marineScheduledReinforcements");
		game.getUnitsLayer().loadMarineScheduledReinforcements(marineUnitsSR);
		String marineUnitsR = prefs.getString("marineUnits");
		game.getUnitsLayer().loadMarinePool(marineUnitsR);
		
		String enemyUnitsIP = prefs.getString("alienUnitsInPlay");
		game.getUnitsLayer().loadAlienUnitsInPlay(enemyUnitsIP);
		String enemyUnitsR = prefs.getString("alienUnits");
		game.getUnitsLayer().loadReserveAliens(enemyUnitsR);
		String enemyUnitsKIP = prefs.getString("alienKilledInPlay");
		game.getUnitsLayer().loadAlienKilledInPlay(enemyUnitsKIP);
		
		// This key exists only if the phase nullifier was active at save time, so its presence
		// alone switches the nullifier back on.
		if(prefs.contains("MFPN")) {
			String nullifierXml = prefs.getString("MFPN");
			game.getPhaseNullifier().restoreFromXml(nullifierXml);
			game.setNullifierActive(true);
		}
		if(prefs.contains("PSD")) {
			String depolarizerXml = prefs.getString("PSD");
			game.getDepolarizer().restoreFromXml(depolarizerXml);
			game.setDepolarizerActive(true);
		}

		if(prefs.contains("KayotzHomeWorldDiscovered"))
		{
			// The stored text is getHomeWorldNumber() from save(); parseInt throws if it is not an
			// integer.
			game.setHomeWorldNumber(Integer.parseInt(prefs.getString("KayotzHomeWorldDiscovered")));
			// A discovered home world also puts the campaign into its second scenario.
			game.setHomeWorldDiscovered(true);
			game.setCampaignSecondScenario(true);
		}

		//load turn

		int turn = Integer.parseInt(prefs.getString("gameTurn"));
		game.setGameTurn(turn);
		
		//load deck

		String enemyCards = prefs.getString("alienActivationCards");
		game.getCardGrid().loadLayout(enemyCards);
		
		//load objectives
		
		String objectiveCards = prefs.getString("alienObjectiveCards");
		game.getObjectiveCards().loadLayout(objectiveCards);
		
		//load level
		
		String level = prefs.getString("level");
		game.setLevel(level);

		// Runs after the units, zones, turn, decks and level are all in place.
		game.getUnitsLayer().finishLoading();
	}
	
	public void save()
	{	
		Preferences prefs = Gdx.app.getPreferences("InvadersSavedGame");
		// Clearing first removes keys from an earlier save, so an inactive zone or an undiscovered
		// home world leaves no stale MFPN, PSD or KayotzHomeWorldDiscovered entry for load() to
		// find.
		prefs.clear();
		
		// Each group is built the same way: the opening tag, one toMarineXml() fragment per unit
		// in the map's iteration order, then the closing tag; an empty group still yields a units
		// element with nothing inside.
		String unitsMarineInPlay = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getMarines().values())
		{
			unitsMarineInPlay += unit.toMarineXml();
		}
		unitsMarineInPlay += "</units>\n";
		prefs.putString("marineUnitsInPlay", unitsMarineInPlay);
		
		String unitsMarineEM = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getExitedUnits().values())
		{
			unitsMarineEM += unit.toMarineXml();
		}
		unitsMarineEM += "</units>\n";
		prefs.putString("marineUnitsExitedMap", unitsMarineEM);
		
		String unitsMarineKIP = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getKilledMarines().values())
		{
			unitsMarineKIP += unit.toMarineXml();
		}
		unitsMarineKIP += "</units>\n";
		prefs.putString("marineKilledInPlay", unitsMarineKIP);
		
		String unitsMarineSR = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getReinforcements().values())
		{
			unitsMarineSR += unit.toMarineXml();
		}
		unitsMarineSR += "</units>\n";
		prefs.putString("marineScheduledReinforcements", unitsMarineSR);
		
		String unitsMarineR = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getMarinePool().values())
		{
			unitsMarineR += unit.toMarineXml();
		}
		unitsMarineR += "</units>\n";
		prefs.putString("marineUnits", unitsMarineR);

		//alien units
		String unitsAlienIP = "<units>\n";
		
		// Alien groups use toAlienXml() instead of toMarineXml(); these three keys match the ones
		// load() reads.
		for(GameUnit unit : game.getUnitsLayer().getAliens().values())
		{
			unitsAlienIP += unit.toAlienXml();
		}
		unitsAlienIP += "</units>\n";
		prefs.putString("alienUnitsInPlay", unitsAlienIP);
		
		String unitsAlienR = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getReserveAliens().values())
		{
			unitsAlienR += unit.toAlienXml();
		}
		unitsAlienR += "</units>\n";
		prefs.putString("alienUnits", unitsAlienR);

		String unitsAlienKIP = "<units>\n";
		
		for(GameUnit unit : game.getUnitsLayer().getKilledAliens().values())
		{
			unitsAlienKIP += unit.toAlienXml();
		}
		unitsAlienKIP += "</units>\n";
		prefs.putString("alienKilledInPlay", unitsAlienKIP);
		
		//mfpn
		if(game.isNullifierActive()) {
			// Written only when isNullifierActive() is true, which is why load() checks for the key
			// first.
			String nullifierXml = game.getPhaseNullifier().toXml();
			prefs.putString("MFPN", nullifierXml);
		}
		//psd
		if(game.isDepolarizerActive()) {
			// Written only when isDepolarizerActive() is true.
			String depolarizerXml = game.getDepolarizer().toXml();
			prefs.putString("PSD", depolarizerXml);
		}

		if(game.isHomeWorldDiscovered())
		{
			// load() parses this value as an integer for setHomeWorldNumber.
			prefs.putString("KayotzHomeWorldDiscovered", "" + game.getHomeWorldNumber());
		}
		//scenario
		
		prefs.putString("gameScenario", "" + game.getScenario().toString());
		
		//turn
		prefs.putString("gameTurn", "" + game.getGameTurn());
		
		//enemy deck
		
		String enemyCards = game.getCardGrid().toXml();
		prefs.putString("alienActivationCards", enemyCards);
		
		//objective cards
		
		String objectiveCards = game.getObjectiveCards().toXml();
		prefs.putString("alienObjectiveCards", objectiveCards);
		
		//level
		
		prefs.putString("level", game.getLevel());
		
		// Nothing is written to persistent storage until flush(), so a failure before this line
		// loses the whole save.
		prefs.flush();
	}

}
