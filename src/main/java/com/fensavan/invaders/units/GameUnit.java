package com.fensavan.invaders.units;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.entities.HexUtils;

import java.util.Map;

/**
 * One marine or alien counter. Its definition (type, factors, abilities, start) comes from a unit
 * element of the unit files; its state (hex, stun, ammo, ...) changes during play and is written
 * back by toMarineXml/toAlienXml as one unit element with the same attributes and the state ones.
 */
public class GameUnit {
    /**
     * Seconds a fade in or fade out takes.
     */
    private static final float FADE_TIME = 1f;

    private Game game;

    private int id;
    /**
     * HQ, Scout, Logistics, HeavyWeapons, MarineSquad, SpecialOps for marines; Alien, Overlord,
     * Monolith for aliens.
     */
    private String unitType;
    private int typeId;
    /**
     * Region name of the unit's plain face: a MarineSprites base name for marines, an AlienSprites
     * name for aliens.
     */
    private String image;
    private boolean alien;
    private int activationId;
    private int defenseNumber;
    private int combatFactor;
    private float movement;
    private float movementPenalty;
    private String abilities;
    /**
     * Tile label (TileID) the unit starts or arrives on.
     */
    private String startLocation;
    private int turnAppearance;
    /**
     * "row,col" key of the unit's hex; null until the unit is put on a hex.
     */
    private String hexPosition;
    private String targetLocation;
    private Vector2 position;

    private boolean dormant;
    private boolean knownAdm;
    private boolean stunned;
    private boolean paralyzed;
    private boolean outOfAmmo;
    private boolean moved;
    private boolean selected;
    private boolean abilityUsed;

    private boolean fadingIn;
    private boolean fadingOut;
    private float alpha = 1f;

    public GameUnit(Game game) {
        this.game = game;
    }

    /**
     * Reads a marine definition (marines/units.xml, marines/units2.xml).
     */
    public void loadMarine(XmlReader.Element unit) {
        id = unit.getIntAttribute("id");
        unitType = unit.getAttribute("type");
        typeId = unit.getIntAttribute("typeId");
        image = unit.getAttribute("image");
        combatFactor = unit.getIntAttribute("cf");
        defenseNumber = unit.getIntAttribute("adm");
        movement = unit.getFloatAttribute("mp");
        abilities = unit.getAttribute("abilities");
        startLocation = unit.getAttribute("start");
        turnAppearance = unit.getIntAttribute("turn");
    }

    /**
     * Reads an alien definition (aliens/aliens.xml, aliens/aliensnormal.xml); used for every alien,
     * the Monolith among them.
     */
    public void loadAlienDefinition(XmlReader.Element unit) {
        alien = true;
        id = unit.getIntAttribute("id");
        unitType = unit.getAttribute("type");
        image = unit.getAttribute("image");
        activationId = unit.getIntAttribute("activation");
        defenseNumber = unit.getIntAttribute("adm");
        combatFactor = unit.getIntAttribute("cf");
        dormant = unit.getBooleanAttribute("dormant");
    }

    /**
     * Reads a marine written by toMarineXml: the definition plus its state. A unit saved with a
     * hex is laid out on it again.
     */
    public void loadMarineState(XmlReader.Element unit) {
        loadMarine(unit);
        hexPosition = unit.getAttribute("hex", null);
        if (hexPosition != null)
            position = HexUtils.parseHexPosition(hexPosition, game.getCamera());
        movementPenalty = unit.getFloatAttribute("penalty");
        stunned = unit.getBooleanAttribute("stunned");
        paralyzed = unit.getBooleanAttribute("paralyzed");
        outOfAmmo = unit.getBooleanAttribute("outOfAmmo");
        moved = unit.getBooleanAttribute("moved");
        selected = unit.getBooleanAttribute("selected");
        abilityUsed = unit.getBooleanAttribute("abilityUsed");
    }

    /**
     * Reads an alien in play written by toAlienXml and lays it out on its hex.
     */
    public void loadAlienInPlay(XmlReader.Element unit) {
        loadAlienState(unit);
        position = HexUtils.parseHexPosition(hexPosition, game.getCamera());
    }

    /**
     * Reads an alien off the map (reserve or killed) written by toAlienXml.
     */
    public void loadAlienState(XmlReader.Element unit) {
        loadAlienDefinition(unit);
        knownAdm = unit.getBooleanAttribute("knownAdm");
        hexPosition = unit.getAttribute("hex", null);
    }

    public String toMarineXml() {
        String xml = "<unit id=\"" + id + "\" type=\"" + unitType + "\" typeId=\"" + typeId + "\" image=\"" + image + "\"";
        xml += " cf=\"" + combatFactor + "\" adm=\"" + defenseNumber + "\" mp=\"" + movement + "\"";
        xml += " abilities=\"" + abilities + "\" start=\"" + startLocation + "\" turn=\"" + turnAppearance + "\"";
        if (hexPosition != null)
            xml += " hex=\"" + hexPosition + "\"";
        xml += " penalty=\"" + movementPenalty + "\" stunned=\"" + stunned + "\" paralyzed=\"" + paralyzed + "\"";
        xml += " outOfAmmo=\"" + outOfAmmo + "\" moved=\"" + moved + "\" selected=\"" + selected + "\"";
        xml += " abilityUsed=\"" + abilityUsed + "\"/>\n";
        return xml;
    }

    public String toAlienXml() {
        String xml = "<unit id=\"" + id + "\" type=\"" + unitType + "\" image=\"" + image + "\"";
        xml += " activation=\"" + activationId + "\" adm=\"" + defenseNumber + "\" cf=\"" + combatFactor + "\"";
        if (hexPosition != null)
            xml += " hex=\"" + hexPosition + "\"";
        xml += " dormant=\"" + dormant + "\" knownAdm=\"" + knownAdm + "\"/>\n";
        return xml;
    }

    /**
     * Draws the unit at its position with the batch already begun by UnitsLayer.update, and moves
     * a fade on by delta. A marine that has acted gets the "moved" marker over it.
     */
    public void render(Game game, float delta) {
        if (fadingIn) {
            alpha += delta / FADE_TIME;
            if (alpha >= 1f) {
                alpha = 1f;
                fadingIn = false;
            }
        }
        if (fadingOut) {
            alpha -= delta / FADE_TIME;
            if (alpha <= 0f) {
                alpha = 0f;
                fadingOut = false;
            }
        }

        float zoom = game.getCamera().zoom;
        float x = position.x - game.getCenteredOffset().x / zoom;
        float y = position.y - game.getCenteredOffset().y / zoom;

        game.getBatch().setColor(1f, 1f, 1f, alpha);
        TextureRegion region = getIcon();
        game.getBatch().draw(region, x, y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1 / zoom, 1 / zoom, 0);
        if (!alien && moved) {
            region = GameAssets.INSTANCE.marineSprites.regions.get("moved");
            game.getBatch().draw(region, x, y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1 / zoom, 1 / zoom, 0);
        }
        game.getBatch().setColor(1f, 1f, 1f, 1f);
    }

    /**
     * The face that shows the unit's state: for marines the base name plus "paralyzed", "pistol"
     * (out of ammo), "pistolstunned" or "stunned"; for aliens the image plus "d" while dormant,
     * where the atlas has such a face.
     */
    public TextureRegion getIcon() {
        if (alien) {
            Map<String, AtlasRegion> regions = GameAssets.INSTANCE.alienSprites.regions;
            if (dormant && regions.containsKey(image + "d"))
                return regions.get(image + "d");
            return regions.get(image);
        }
        String key = image;
        if (paralyzed)
            key += "paralyzed";
        else if (outOfAmmo)
            key += stunned ? "pistolstunned" : "pistol";
        else if (stunned)
            key += "stunned";
        return GameAssets.INSTANCE.marineSprites.regions.get(key);
    }

    public void startFadingIn() {
        alpha = 0f;
        fadingOut = false;
        fadingIn = true;
    }

    public void startFadingOut() {
        alpha = 1f;
        fadingIn = false;
        fadingOut = true;
    }

    /**
     * True while fading in.
     */
    public boolean isFadingIn() {
        return fadingIn;
    }

    /**
     * True while fading out.
     */
    public boolean isFadingOut() {
        return fadingOut;
    }

    public int getId() {
        return id;
    }

    public String getUnitType() {
        return unitType;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getActivationId() {
        return activationId;
    }

    public int getDefenseNumber() {
        return defenseNumber;
    }

    public int getCombatFactor() {
        return combatFactor;
    }

    /**
     * Movement points less the penalty of the hex the unit arrived on this turn.
     */
    public float getEffectiveMovement() {
        return movement - movementPenalty;
    }

    public void setMovementPenalty(float movementPenalty) {
        this.movementPenalty = movementPenalty;
    }

    /**
     * Comma-separated action names, in the order the buttons are shown.
     */
    public String getAbilities() {
        return abilities;
    }

    public String getStartLocation() {
        return startLocation;
    }

    /**
     * 0: on the map at the start; below 99: reinforcement due on that turn; 99 and above: only in
     * the HQ pool.
     */
    public int getTurnAppearance() {
        return turnAppearance;
    }

    public void setTurnAppearance(int turnAppearance) {
        this.turnAppearance = turnAppearance;
    }

    public String getHexPosition() {
        return hexPosition;
    }

    public void setHexPosition(String hexPosition) {
        this.hexPosition = hexPosition;
    }

    /**
     * Column part of the hex position.
     */
    public int getCol() {
        return Integer.parseInt(hexPosition.split(",")[1]);
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public void setTargetLocation(String targetLocation) {
        this.targetLocation = targetLocation;
    }

    public boolean isDormant() {
        return dormant;
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    public boolean hasKnownAdm() {
        return knownAdm;
    }

    public void setKnownAdm(boolean knownAdm) {
        this.knownAdm = knownAdm;
    }

    public boolean isMarineStunned() {
        return stunned;
    }

    public void setMarineStunned(boolean stunned) {
        this.stunned = stunned;
    }

    public boolean isMarineParalyzed() {
        return paralyzed;
    }

    public void setMarineParalyzed(boolean paralyzed) {
        this.paralyzed = paralyzed;
    }

    public boolean isOutOfAmmo() {
        return outOfAmmo;
    }

    public void setOutOfAmmo(boolean outOfAmmo) {
        this.outOfAmmo = outOfAmmo;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean isAbilityUsed() {
        return abilityUsed;
    }

    /**
     * True while the HUD shows this unit's action column.
     */
    public boolean isCardOpen() {
        return game.getHud().isVisible() && game.getSelectedUnit() == this;
    }

    /**
     * Opens the unit's card: any other unit's action column closes and this unit's appears.
     */
    public void openCard() {
        game.getHud().clearSelection();
        game.getHud().showActions(this);
    }
}
