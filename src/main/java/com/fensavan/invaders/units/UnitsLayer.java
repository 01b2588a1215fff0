/*
 * Keeps the game's marine and alien units in separate maps by state, and moves units between those
 * maps during setup, turns and saved-game restoring. A new game loads the alien reserve from an
 * internal XML file chosen by difficulty level. It then deploys the opening aliens from that
 * reserve onto fixed hexes and loads the marines, whose turnAppearance sends each one to the map,
 * the reinforcement schedule or the pool. A loaded game starts with empty maps that the public
 * load methods fill from saved XML. Units on the map are keyed by their hex key string and the
 * rest by unit id, and placing a unit on the map also flags its HexTile as occupied. Each frame,
 * update draws the units and, as an Observable, reports when the aliens have finished fading in or
 * out; a shuffled alien spawn order built at construction is handed out one entry at a time.
 */
package com.fensavan.invaders.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.GameMode;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

/**
 * Extends java.util.Observable so update can send GameEvent values with setChanged and
 * notifyObservers.
 */
public class UnitsLayer extends Observable {
    /**
     * Marines kept off the map, keyed by unit id; the new-game loaders put units with a
     * turnAppearance of 99 or more here.
     */
    private Map<Integer, GameUnit> marinePool;
    /**
     * Marines on the map, keyed by the key of the HexTile they stand on, so the map holds one
     * marine per hex; rendering, turn checks, HQ checks and resupply checks all read it.
     */
    private Map<String, GameUnit> marines;
    /**
     * Marines still to arrive, keyed by unit id; activateReinforcements offers those that are due
     * but leaves them in this map.
     */
    private Map<Integer, GameUnit> reinforcements;
    private Map<Integer, GameUnit> killedMarines;
    private Map<Integer, GameUnit> exitedUnits;

    /**
     * Aliens not yet on the map, keyed by unit id; the deploy methods take their aliens from here,
     * so it must be filled before they run.
     */
    private Map<Integer, GameUnit> reserveAliens;
    /**
     * Aliens on the map, keyed by hex key; update both renders them and reads their fade state.
     */
    private Map<String, GameUnit> aliensInPlay;
    private Map<Integer, GameUnit> killedAliens;

    /**
     * Both flags start true, so update sends no fade event until setFadeInFinished(false) or
     * setFadeOutFinished(false) arms its check.
     */
    private boolean fadedIn;
    private boolean fadedOut;

    private Game game;

    /**
     * Remaining spawn values in shuffled order; popNextSpawn removes them from the front.
     */
    private int[] spawnOrder;
    private LoggingSettings logger;

    private String logPrefix = "UnitsLayer::";

    public UnitsLayer(Game game, boolean loadFromSave) {
        fadedIn = true;
        fadedOut = true;
        this.game = game;
        marinePool = new HashMap<Integer, GameUnit>();
        marines = new HashMap<String, GameUnit>();
        reinforcements = new HashMap<Integer, GameUnit>();
        reserveAliens = new HashMap<Integer, GameUnit>();
        aliensInPlay = new HashMap<String, GameUnit>();
        killedMarines = new HashMap<Integer, GameUnit>();
        exitedUnits = new HashMap<Integer, GameUnit>();
        killedAliens = new HashMap<Integer, GameUnit>();
        this.logger = game.getLogger();

        // A loaded game starts with every map empty and relies on the save loaders GameSaver
        // calls to fill them.
        if (!loadFromSave) {
            //Load alien units from file
            if (game.getLevel().equals("veteran"))
                loadAlienUnitsFromXml("aliens/aliens.xml");
            else
                loadAlienUnitsFromXml("aliens/aliensnormal.xml");

            //Load marines from file as well as initial alien units
            if (game.getScenario().equals(GameMode.SCENARIO_1)) {
                // Runs after the reserve load above, because deployment removes its aliens from
                // reserveAliens.
                deployScenario1Aliens();
                loadMarineUnitsFromFile("marines/units.xml");
            } else if (game.getScenario().equals(GameMode.SCENARIO_2)) {
                deployScenario2Aliens();
                loadMarineUnitsScenario2("marines/units2.xml");
            } else if (game.getScenario().equals(GameMode.CAMPAIGN)) {
                // The campaign starts with the same alien deployment and marine file as scenario
                // 1. A scenario matching none of the three branches still fills the reserve, but
                // it deploys no aliens and loads no marines.
                deployScenario1Aliens();
                loadMarineUnitsFromFile("marines/units.xml");
            }
        }

        //Create spawn order for aliens
        spawnOrder = createSpawnOrder();
    }

    /**
     * Load marine units from a file, store in marinePool (not placed on map), marines(placed on map), and reinforcements (placed on turn track)
     *
     * @param fileName path of the internal XML file
     */
    private void loadMarineUnitsFromFile(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsFromXMLFile");
        FileHandle f = Gdx.files.internal(fileName);
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        // Fresh maps replace the ones the constructor made, so units from an earlier load are not
        // mixed in.
        marinePool = new HashMap<Integer, GameUnit>();
        marines = new HashMap<String, GameUnit>();
        reinforcements = new HashMap<Integer, GameUnit>();

        root = reader.parse(f);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarine(unit);

            // turnAppearance 0 puts the unit on the map, values below 99 (including negatives)
            // schedule a reinforcement, and 99 or more keeps it only in marinePool.
            if (gameUnit.getTurnAppearance() == 0) {
                // Scans every tile for a label equal to the unit's start location and does not
                // stop at a match, so if two tiles shared a label, the last one in the map's
                // iteration order would win.
                for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
                    if (hexTile.getLabel().equals(gameUnit.getStartLocation())) {
                        gameUnit.setHexPosition(hexTile.getKey());
                        // The screen position is derived from the hex key through the camera, so
                        // the unit is drawn at the hex it occupies.
                        gameUnit.setPosition(HexUtils.parseHexPosition(gameUnit.getHexPosition(), game.getCamera()));
                        // Starts unmoved so that the unit counts in isTurnDone and can act on the
                        // first turn.
                        gameUnit.setMoved(false);
                        if (hexTile.getLabel().equals("322"))
                            gameUnit.setMovementPenalty(0.5f);
                        if (hexTile.getLabel().equals("255"))
                            gameUnit.setMovementPenalty(1f);
                    }
                }

                // The tile is looked up by the unit's hex key, so the start location has to match
                // a tile label. The tile is flagged before the unit enters marines under the same
                // key, and a second unit on the same hex would replace the first in the map.
                game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).setOccupiedByMarine(true);
                marines.put(gameUnit.getHexPosition(), gameUnit);
            } else if (gameUnit.getTurnAppearance() < 99) {
                reinforcements.put(gameUnit.getId(), gameUnit);
            } else {
                // Units at 99 or more get a map position and are marked moved, but are never
                // put into marines.
                for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
                    if (hexTile.getLabel().equals(gameUnit.getStartLocation())) {
                        gameUnit.setHexPosition(hexTile.getKey());
                        gameUnit.setPosition(HexUtils.parseHexPosition(gameUnit.getHexPosition(), game.getCamera()));
                        gameUnit.setMoved(true);
                        if (hexTile.getLabel().equals("322"))
                            gameUnit.setMovementPenalty(0.5f);
                    }
                }

                marinePool.put(gameUnit.getId(), gameUnit);
            }
        }
    }

    /**
     * Splits units into marines, reinforcements and marinePool using the same turnAppearance
     * thresholds as loadMarineUnitsFromFile. It only sets hex and screen positions on the units it
     * places.
     */
    private void loadMarineUnitsScenario2(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsFromXMLFile");
        FileHandle f = Gdx.files.internal(fileName);
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        marinePool = new HashMap<Integer, GameUnit>();
        marines = new HashMap<String, GameUnit>();
        reinforcements = new HashMap<Integer, GameUnit>();

        root = reader.parse(f);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarine(unit);

            if (gameUnit.getTurnAppearance() == 0) {
                for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
                    if (hexTile.getLabel().equals(gameUnit.getStartLocation())) {
                        // This loader sets no moved flag and no movement penalty, unlike
                        // loadMarineUnitsFromFile.
                        gameUnit.setHexPosition(hexTile.getKey());
                        gameUnit.setPosition(HexUtils.parseHexPosition(gameUnit.getHexPosition(), game.getCamera()));
                    }
                }

                // As in the other loader, the start location must match a tile label for this
                // lookup to find a tile.
                game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).setOccupiedByMarine(true);
                marines.put(gameUnit.getHexPosition(), gameUnit);
            } else if (gameUnit.getTurnAppearance() < 99) {
                reinforcements.put(gameUnit.getId(), gameUnit);
            } else {
                marinePool.put(gameUnit.getId(), gameUnit);
            }
        }
    }

    /**
     * Deploy initial aliens
     */
    private void deployScenario1Aliens() {
        // Replaces the alien map; tiles flagged by any earlier deployment keep their occupied
        // flag.
        aliensInPlay = new HashMap<String, GameUnit>();

        //Deploy Aliens A-G
        Object[] keys;
        GameUnit tempUnit;

        //Alien A - fixed reserve entry at index 1
        keys = reserveAliens.keySet().toArray();
        // keys[1] is the second key in iteration order, so the reserve needs at least two aliens
        // here and at least seven for all draws in this method.
        tempUnit = reserveAliens.get(keys[1]);
        reserveAliens.remove(keys[1]);
        // Hex keys are strings, so the tiles map must hold a tile under "0,4" for the get below.
        tempUnit.setHexPosition("0,4");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        // Each deployed alien's tile is set occupied; update() waits on the aliens' own
        // isFadingIn before sending FINISHED_FADING_IN.
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien B - Other Scenario 1 Aliens
        Random random = new Random();
        // nextInt(size) gives an index from 0 to size-1 among the remaining keys; for example,
        // with 9 aliens left it returns 0 to 8. nextInt throws IllegalArgumentException once the
        // reserve is empty.
        int rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,0");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien C - Other Scenario 1 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,2");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien D - Other Scenario 1 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,6");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien E - Other Scenario 1 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,8");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien F - Other Scenario 1 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,10");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien G - Other Scenario 1 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,14");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);
    }

    private int[] createSpawnOrder() {
        int[] spawnOrder = null;

        // Both arrays hold 18 entries, so popNextSpawn can be called 18 times. Shuffling only
        // reorders them: veteran gives two each of 1, 2 and 3 and six each of 4 and 5, while the
        // other level gives two 1s, three 2s, seven 3s and six 4s.
        if (game.getLevel().equals("veteran"))
            spawnOrder = new int[]{1, 2, 3, 4, 4, 4, 5, 5, 5, 1, 2, 3, 4, 4, 4, 5, 5, 5};
        else
            spawnOrder = new int[]{1, 2, 3, 3, 3, 3, 4, 4, 4, 1, 2, 2, 3, 3, 3, 4, 4, 4};

        //Randomly shuffle spawn order
        Random rnd = new Random();
        // Fisher-Yates shuffle: walking i down from the last index, each slot swaps with a random
        // index in 0..i, which yields a uniform random permutation.
        for (int i = spawnOrder.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // The XOR swap needs two distinct slots, because swapping a slot with itself would
            // zero it (x ^ x is 0). With 3 at index and 4 at i, index becomes 7, then i becomes 3,
            // then index becomes 4.
            if (index != i) {
                spawnOrder[index] ^= spawnOrder[i];
                spawnOrder[i] ^= spawnOrder[index];
                spawnOrder[index] ^= spawnOrder[i];
            }
        }

        return spawnOrder;
    }

    /**
     * Render all game units
     *
     * @param delta time since last call
     */
    public void update(float delta) {
        // All unit rendering sits between begin() and end() of the game's sprite batch.
        game.getBatch().begin();

        //Render units in play except those currently being placed
        for (GameUnit unit : marines.values()) {
            unit.render(game, delta);
        }
        for (GameUnit unit : aliensInPlay.values()) {
            unit.render(game, delta);
        }

        //Render currently selected unit (in front)
        if (game.getHud().isVisible()) {
            // Drawn last within the same batch, so the selected unit appears over the others.
            game.getSelectedUnit().render(game, delta);
        }

        // The fade checks below run after the batch has ended, once per frame.
        game.getBatch().end();

        //Notifications for fading
        if (!fadedIn) {
            // Runs every frame while fadedIn is false. Setting fadedIn to true before notifying
            // stops the event from repeating, and with no aliens in play the event fires on the
            // first frame.
            boolean anyFadingIn = false;
            for (GameUnit unit : aliensInPlay.values()) {
                if (unit.isFadingIn()) {
                    anyFadingIn = true;
                }
            }
            if (!anyFadingIn) {
                fadedIn = true;
                // notifyObservers only reaches observers after setChanged has been called.
                setChanged();
                notifyObservers(GameEvent.FINISHED_FADING_IN);
            }
        }

        if (!fadedOut) {
            boolean anyFadingOut = false;
            for (GameUnit unit : aliensInPlay.values()) {
                // Fading out is judged by isFadingOut, while fading in is judged by isFadingIn.
                if (unit.isFadingOut()) {
                    anyFadingOut = true;
                }
            }
            if (!anyFadingOut) {
                // Set before notifying, so FINISHED_FADING_OUT is sent once per
                // setFadeOutFinished(false).
                fadedOut = true;
                setChanged();
                notifyObservers(GameEvent.FINISHED_FADING_OUT);
            }
        }
    }

    /**
     * Load marinePool from saved game XML
     */
    public void loadMarinePool(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsFromSavedGameXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        marinePool = new HashMap<Integer, GameUnit>();

        // fileName is passed to XmlReader.parse(String), which parses its argument as XML text
        // rather than opening a path, unlike the FileHandle parse in the new-game loaders.
        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            // loadMarineState restores the saved unit state; pool units are not placed on any
            // tile.
            gameUnit.loadMarineState(unit);
            marinePool.put(gameUnit.getId(), gameUnit);
        }
    }

    /**
     * Set flag for fading in; false waits until no alien is fading in
     */
    public void setFadeInFinished(boolean value) {
        fadedIn = value;
    }

    /**
     * Collects reinforcements whose turnAppearance is at or below the current turn (a negative
     * value is always due), places each on its start hex and passes them to the HUD's top group.
     * Units stay in reinforcements, and no tile is flagged occupied here. Returns true if at least
     * one unit was due.
     */
    public boolean activateReinforcements() {
        boolean appearNew = false;
        Map<Integer, GameUnit> availableReinforcements = new HashMap<Integer, GameUnit>();

        for (GameUnit unit : reinforcements.values()) {
            if (unit.getTurnAppearance() <= game.getGameTurn()) {
                for (HexTile hexTile : game.getHexLayer().getTiles().values()) {
                    if (hexTile.getLabel().equals(unit.getStartLocation())) {
                        unit.setHexPosition(hexTile.getKey());
                        unit.setPosition(HexUtils.parseHexPosition(unit.getHexPosition(), game.getCamera()));
                    }
                }
                availableReinforcements.put(unit.getId(), unit);
                appearNew = true;
            }
        }

        // The panel is filled on every call, so a turn with nothing due passes it an empty map.
        game.getHud().getUnitSelectionPanel().fillTopGroup(availableReinforcements);
        return appearNew;
    }

    /**
     * True when a marine out of ammo stands on one of the tile's nearby hexes, as the resupply
     * hover in InputHandler finds them.
     */
    public boolean canResupply(HexTile hexTile) {
        boolean outOfAmmoNearby = false;
        for (HexTile hex : game.getHexLayer().getNeighbors(hexTile)) {
            // The ternary only ever changes the flag from false to true, so one out-of-ammo marine
            // on any neighbour is enough; a neighbour hex without a marine leaves the flag as it
            // is.
            outOfAmmoNearby = marines.containsKey(hex.getKey()) && marines.get(hex.getKey()).isOutOfAmmo() ? true : outOfAmmoNearby;
        }
        return outOfAmmoNearby;
    }

    /**
     * Resets only marines on the map; units in the pool or in reinforcements keep their flags.
     */
    public void resetMarines() {
        for (GameUnit unit : marines.values()) {
            unit.setMoved(false);
            // Clears any start-tile movement penalty along with the per-turn flag.
            unit.setMovementPenalty(0f);
        }
    }

    /**
     * Replaces reinforcements with the units parsed from saved XML text passed to
     * XmlReader.parse(String); activateReinforcements later decides which of them are due.
     */
    public void loadMarineScheduledReinforcements(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsScheduledReinforcementsFromSavedGameXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        reinforcements = new HashMap<Integer, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarineState(unit);
            reinforcements.put(gameUnit.getId(), gameUnit);
        }
    }

    /**
     * Passing false makes update send FINISHED_FADING_OUT once no alien in play reports
     * isFadingOut.
     */
    public void setFadeOutFinished(boolean value) {
        fadedOut = value;
    }

    /**
     * Replaces aliensInPlay and moves ten aliens out of the reserve: two from fixed key-array
     * positions and eight by random draw. The reserve therefore needs at least ten aliens.
     */
    public void deployScenario2Aliens() {
        aliensInPlay = new HashMap<String, GameUnit>();

        //Deploy Aliens A-J
        Object[] keys;
        GameUnit tempUnit;

        // Alien A - fixed reserve entry at index 1
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[1]);
        reserveAliens.remove(keys[1]);
        tempUnit.setHexPosition("10,0");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien B - fixed reserve entry at index 2
        Random random = new Random();
        // Rebuilt after the remove above, so keys[2] is the third key of the reduced set, not of
        // the original one.
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[2]);
        reserveAliens.remove(keys[2]);
        tempUnit.setHexPosition("1,17");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien C - Other Scenario 2 Aliens
        int rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("4,0");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien D - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("7,0");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien E - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("12,5");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien F - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("12,11");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien G - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("11,17");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien H - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("5,17");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien I - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,14");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);

        // Alien J - Other Scenario 2 Aliens
        rand = random.nextInt(reserveAliens.size());
        keys = reserveAliens.keySet().toArray();
        tempUnit = reserveAliens.get(keys[rand]);
        reserveAliens.remove(keys[rand]);
        tempUnit.setHexPosition("0,4");
        tempUnit.setPosition(HexUtils.parseHexPosition(tempUnit.getHexPosition(), game.getCamera()));
        game.getHexLayer().getTiles().get(tempUnit.getHexPosition()).setOccupiedByAlien(true);
        aliensInPlay.put(tempUnit.getHexPosition(), tempUnit);
    }

    /**
     * Replaces killedMarines with units parsed from saved XML text; these units are neither
     * rendered nor placed on a tile.
     */
    public void loadMarineKilledInPlay(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsKilledFromSavedGameXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        killedMarines = new HashMap<Integer, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarineState(unit);
            killedMarines.put(gameUnit.getId(), gameUnit);
        }
    }

    /**
     * Replaces exitedUnits with units parsed from saved XML text; like killed units, they take no
     * tile.
     */
    public void loadMarineUnitsExitedMap(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsExitedMapFromSavedGameXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        exitedUnits = new HashMap<Integer, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarineState(unit);
            exitedUnits.put(gameUnit.getId(), gameUnit);
        }
    }

    /**
     * True when no marine on the map is unmoved, which includes an empty marines map; units in the
     * pool or in reinforcements are not counted.
     */
    public boolean isTurnDone() {
        boolean allMoved = true;
        for (GameUnit unit : marines.values()) {
            allMoved = unit.isMoved() ? allMoved : false;
        }
        return allMoved;
    }

    /**
     * Replaces marines with units parsed from saved XML text, keyed by their restored hex key.
     */
    public void loadMarineUnitsInPlay(String fileName) {
        logger.log(logPrefix + "loadMarineUnitsInPlayFromSavedGameXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        marines = new HashMap<String, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadMarineState(unit);
            // The restored hex key must name an existing tile for this get to return one.
            game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).setOccupiedByMarine(true);
            marines.put(gameUnit.getHexPosition(), gameUnit);
        }
    }

    /**
     * Check if there are any HQ units alive to activate
     */
    public boolean hasActiveHq() {
        // An HQ counts only while it is unmoved and not paralyzed; activateHq uses the same test,
        // so it acts exactly when this returns true.
        for (GameUnit unit : marines.values()) {
            if (unit.getUnitType().equals("HQ") && !unit.isMoved() && !unit.isMarineParalyzed())
                return true;
        }
        return false;
    }

    /**
     * Activate one of the HQ units
     */
    public void activateHq() {
        // Marks the first eligible HQ in the HashMap's iteration order as moved and stops, so each
        // call uses up one HQ; if no HQ is eligible, it does nothing.
        for (GameUnit unit : marines.values()) {
            if (unit.getUnitType().equals("HQ") && !unit.isMoved() && !unit.isMarineParalyzed()) {
                unit.setMoved(true);
                break;
            }
        }
    }

    /**
     * Loads alien units from an internal XML file into the reserve
     */
    public void loadAlienUnitsFromXml(String fileName) {
        logger.log(logPrefix + "loadAlienUnitsFromXMLFile");
        FileHandle f = Gdx.files.internal(fileName);
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        // Replaces the whole reserve, so it must run before a deploy method draws from it.
        reserveAliens = new HashMap<Integer, GameUnit>();

        root = reader.parse(f);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            // loadAlienDefinition reads a new unit from the game data, whereas the saved-game
            // loaders use loadAlienState or loadAlienInPlay.
            gameUnit.loadAlienDefinition(unit);
            reserveAliens.put(gameUnit.getId(), gameUnit);
        }
    }

    /**
     * Like the other getters, returns the live map rather than a copy, so changes made by the
     * caller change this layer's state.
     */
    public Map<Integer, GameUnit> getMarinePool() {
        return marinePool;
    }

    /**
     * Loads alien units in play from saved game XML
     */
    public void loadAlienUnitsInPlay(String fileName) {
        logger.log(logPrefix + "loadAlienUnitsInPlayFromXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        aliensInPlay = new HashMap<String, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            // loadAlienInPlay restores the alien together with its hex position, which must name
            // an existing tile for the lookup below.
            gameUnit.loadAlienInPlay(unit);
            // Tiles of restored aliens are set occupied the same way as freshly deployed ones.
            game.getHexLayer().getTiles().get(gameUnit.getHexPosition()).setOccupiedByAlien(true);
            aliensInPlay.put(gameUnit.getHexPosition(), gameUnit);
        }
    }

    public Map<String, GameUnit> getMarines() {
        return marines;
    }

    /**
     * Loads aliens killed from saved game XML
     */
    public void loadAlienKilledInPlay(String fileName) {
        logger.log(logPrefix + "loadAlienUnitsKilledFromXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        killedAliens = new HashMap<Integer, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            // Killed aliens are restored with loadAlienState and take no tile.
            gameUnit.loadAlienState(unit);
            killedAliens.put(gameUnit.getId(), gameUnit);
        }
    }

    public Map<String, GameUnit> getAliens() {
        return aliensInPlay;
    }

    /**
     * Restores the reserve from saved XML text with loadAlienState, replacing whatever the
     * constructor put there.
     */
    public void loadReserveAliens(String fileName) {
        logger.log(logPrefix + "loadAlienUnitsInReserveFromXMLFile");
        XmlReader reader = new XmlReader();
        XmlReader.Element root;

        reserveAliens = new HashMap<Integer, GameUnit>();

        root = reader.parse(fileName);
        Iterable<XmlReader.Element> unitNodes = root.getChildrenByName("unit");

        for (XmlReader.Element unit : unitNodes) {
            GameUnit gameUnit = new GameUnit(game);
            gameUnit.loadAlienState(unit);
            reserveAliens.put(gameUnit.getId(), gameUnit);
        }
    }

    public Map<Integer, GameUnit> getReserveAliens() {
        return reserveAliens;
    }

    public Map<Integer, GameUnit> getKilledMarines() {
        return killedMarines;
    }

    public Map<Integer, GameUnit> getKilledAliens() {
        return killedAliens;
    }

    public Map<Integer, GameUnit> getReinforcements() {
        return reinforcements;
    }

    public Map<Integer, GameUnit> getExitedUnits() {
        return exitedUnits;
    }

    /**
     * Runs after a saved game has been restored: clears the marines' per-turn flags, as endTurn
     * does right after its save, and hands the reinforcements due by the restored turn to the panel.
     */
    public void finishLoading() { resetMarines(); activateReinforcements(); }

    /**
     * Screen position of the hex of the alien under marine fire, where an alien whose ADM was just
     * revealed is laid out again.
     */
    public Vector2 getPlacementPosition() {
        // Converts the current combat target's hex key to screen coordinates with the camera, so
        // the marine combat must have a target when this is called.
        return HexUtils.parseHexPosition(game.getMarineCombat().getTarget().getHexPosition(), game.getCamera());
    }

    /**
     * True when every alien in play has a known ADM, and also when none is in play.
     */
    public boolean isAllRevealed() {
        for (GameUnit unit : aliensInPlay.values()) {
            if (!unit.hasKnownAdm())
                return false;
        }
        return true;
    }

    /**
     * Returns the front value and replaces spawnOrder with a copy one entry shorter; for example,
     * {4,1,5} returns 4 and leaves {1,5}. The array must be non-empty when this is called, which
     * limits a game to 18 calls.
     */
    public int popNextSpawn() {
        int toReturn = spawnOrder[0];
        int[] tempArray = new int[spawnOrder.length - 1];
        if (spawnOrder.length != 0) {
            System.arraycopy(spawnOrder, 1, tempArray, 0, spawnOrder.length - 1);
        }
        spawnOrder = tempArray;
        return toReturn;
    }
}
