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
	 * Reads the preferences under "InvadersSavedGame", the same name save() writes; every key here
	 * must match its save() key.
	 */
	public void load()
	{
		Preferences prefs = Gdx.a.a("InvadersSavedGame");
		
		//load units
		
		String marineUnitsIP = prefs.a("marineUnitsInPlay");
		// Units are restored first, but finishLoading waits until all other state is set.
		game.getUnitsLayer().loadMarineUnitsInPlay(marineUnitsIP);
		String marineUnitsEM= prefs.a("marineUnitsExitedMap");
		game.getUnitsLayer().loadMarineUnitsExitedMap(marineUnitsEM);
		String marineUnitsKIP = prefs.a("marineKilledInPlay");
		game.getUnitsLayer().loadMarineKilledInPlay(marineUnitsKIP);
		String marineUnitsSR = prefs.a("marineScheduledReinforcements");
		game.getUnitsLayer().loadMarineScheduledReinforcements(marineUnitsSR);
		String marineUnitsR = prefs.a("marineUnits");
		game.getUnitsLayer().loadMarineUnits(marineUnitsR);
		
		String enemyUnitsIP = prefs.a("alienUnitsInPlay");
		game.getUnitsLayer().loadAlienUnitsInPlay(enemyUnitsIP);
		String enemyUnitsR = prefs.a("alienUnits");
		game.getUnitsLayer().loadAlienUnits(enemyUnitsR);
		String enemyUnitsKIP = prefs.a("alienKilledInPlay");
		game.getUnitsLayer().loadAlienKilledInPlay(enemyUnitsKIP);
		
		// MFPN, PSD and KayotzHomeWorldDiscovered are written only under conditions in save(), so
		// each is guarded here.
		if(prefs.b("MFPN")) {
			String MFPN = prefs.a("MFPN");
			game.getCombatLayer().load(MFPN);
			game.setMfpnFound(true);
		}
		if(prefs.b("PSD")) {
			String PSD = prefs.a("PSD");
			game.getHudState().load(PSD);
			game.setPsdFound(true);
		}

		if(prefs.b("KayotzHomeWorldDiscovered"))
		{
			// The stored text is getTurnPhase() from save(); parseInt throws if it is not an
			// integer.
			game.setPlayerCount(Integer.parseInt(prefs.a("KayotzHomeWorldDiscovered")));
			game.setHomeWorldDiscovered(true);
			game.setCampaignActive(true);
		}

		//load turn

		int turn = Integer.parseInt(prefs.a("gameTurn"));
		// gameTurn must hold an integer. parseInt above throws otherwise, aborting the load after
		// the units were already restored.
		game.setTurnCounter(turn);
		
		//load deck

		String enemyCards = prefs.a("alienActivationCards");
		game.getAlerts().load(enemyCards);
		
		//load objectives
		
		String objectiveCards = prefs.a("alienObjectiveCards");
		game.getSpawner().load(objectiveCards);
		
		//load level
		
		String level = prefs.a("level");
		game.setSavedGameName(level);

		// Runs last so it sees every restored collection and flag.
		game.getUnitsLayer().finishLoading();
	}
	
	public void save()
	{	
		Preferences prefs = Gdx.a.a("InvadersSavedGame");
		prefs.a();
		
		// Each collection is saved as "<units>\n", one XML entry per unit, then "</units>\n". An
		// empty collection gives just the two tags.
		String unitsMarineInPlay = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getMarineUnitsInPlay().values())
		{
			// Each value must be a GameUnit, or the cast throws ClassCastException.
			unitsMarineInPlay += ((GameUnit) unit).toMarineXml();
		}
		unitsMarineInPlay += "</units>\n";
		prefs.a("marineUnitsInPlay", unitsMarineInPlay);
		
		String unitsMarineEM = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getMarineUnitsExitedMap().values())
		{
			unitsMarineEM += ((GameUnit) unit).toMarineXml();
		}
		unitsMarineEM += "</units>\n";
		prefs.a("marineUnitsExitedMap", unitsMarineEM);
		
		String unitsMarineKIP = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getMarineKilledInPlay().values())
		{
			unitsMarineKIP += ((GameUnit) unit).toMarineXml();
		}
		unitsMarineKIP += "</units>\n";
		prefs.a("marineKilledInPlay", unitsMarineKIP);
		
		String unitsMarineSR = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getMarineScheduledReinforcements().values())
		{
			unitsMarineSR += ((GameUnit) unit).toMarineXml();
		}
		unitsMarineSR += "</units>\n";
		prefs.a("marineScheduledReinforcements", unitsMarineSR);
		
		String unitsMarineR = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getMarineUnits().values())
		{
			unitsMarineR += ((GameUnit) unit).toMarineXml();
		}
		unitsMarineR += "</units>\n";
		prefs.a("marineUnits", unitsMarineR);

		//alien units
		String unitsAlienIP = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getAlienUnitsInPlay().values())
		{
			// Alien collections use toAlienXml, marine ones toMarineXml.
			unitsAlienIP += ((GameUnit) unit).toAlienXml();
		}
		unitsAlienIP += "</units>\n";
		prefs.a("alienUnitsInPlay", unitsAlienIP);
		
		String unitsAlienR = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getAlienUnits().values())
		{
			unitsAlienR += ((GameUnit) unit).toAlienXml();
		}
		unitsAlienR += "</units>\n";
		prefs.a("alienUnits", unitsAlienR);

		String unitsAlienKIP = "<units>\n";
		
		for(Object unit : game.getUnitsLayer().getAlienKilledInPlay().values())
		{
			unitsAlienKIP += ((GameUnit) unit).toAlienXml();
		}
		unitsAlienKIP += "</units>\n";
		prefs.a("alienKilledInPlay", unitsAlienKIP);
		
		//mfpn
		if(game.isHexHighlight()) {
			// Written only when isHexHighlight() is true, which is why load() checks for the key
			// first.
			String MFPN = game.getCombatLayer().save();
			prefs.a("MFPN", MFPN);
		}
		//psd
		if(game.isCameraLocked()) {
			// Written only when isCameraLocked() is true.
			String PSD = game.getHudState().save();
			prefs.a("PSD", PSD);
		}

		if(game.isTutorialOpen())
		{
			// load() parses this value as an integer for setPlayerCount.
			prefs.a("KayotzHomeWorldDiscovered", "" + game.getTurnPhase());
		}
		//scenario
		
		prefs.a("gameScenario", "" + game.getScenario().toString());
		
		//turn
		prefs.a("gameTurn", "" + game.getGameTurn());
		
		//enemy deck
		
		String enemyCards = game.getAlerts().save();
		prefs.a("alienActivationCards", enemyCards);
		
		//objective cards
		
		String objectiveCards = game.getSpawner().save();
		prefs.a("alienObjectiveCards", objectiveCards);
		
		//level
		
		prefs.a("level", game.getSavedGameNameValue());
		
		prefs.b();
	}

}
