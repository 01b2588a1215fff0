/*
 * Holds the game's tile maps and sprite images after an AssetManager has loaded them, and exposes
 * them through one shared instance. loadAssets fetches two TiledMaps and a set of TextureAtlases
 * from the manager by file path. It wraps each atlas in a small inner class whose constructor
 * copies named AtlasRegions into a public string-keyed map. Callers then read an image by group
 * field and key, for example alienSprites.regions.get("w2"). Every group field stays null until
 * loadAssets has run, and the regions depend on the manager keeping their atlases loaded, because
 * dispose here releases nothing.
 */
package com.fensavan.invaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both AssetErrorListener and Disposable, so it can be passed wherever either is
 * expected; both overrides at the bottom have empty bodies. The sprite wrappers are non-static
 * inner classes, so each wrapper instance is bound to the GameAssets that created it. The only
 * GameAssets the shown code creates is INSTANCE.
 */
public class GameAssets implements AssetErrorListener, Disposable {
    /**
     * Created eagerly when the class is initialised, before any asset exists. Reading a sprite or
     * map field right after startup therefore gives null until loadAssets has been called on this
     * instance.
     */
    public final static GameAssets INSTANCE = new GameAssets();

    /**
     * Private, so INSTANCE is the single shared holder. The body assigns nothing, so every field
     * starts as null.
     */
    private GameAssets() {
    }

    /**
     * Both maps are fetched by path in loadAssets and remain owned by the AssetManager that loaded
     * them. They are null before that call.
     */
    public TiledMap tileMap1;
    public TiledMap tileMap2;

    /**
     * One field per atlas group. Each is replaced with a fresh wrapper on every loadAssets call.
     * The fields are public and non-final, so any caller can overwrite them. A lookup such as
     * hexSprites.regions.get(...) on a field that was never assigned throws NullPointerException.
     */
    public HexSprites hexSprites;
    public MarineSprites marineSprites;
    public AlienSprites alienSprites;
    public ButtonSprites buttonSprites;
    public RedDiceSprites redDiceSprites;
    public BlueDiceSprites blueDiceSprites;
    public MarkerSprites markerSprites;
    public VortexSprites vortexSprites;
    public RadarSprites radarSprites;
    public LargeCardSprites largeCardSprites;
    public SmallCardSprites smallCardSprites;
    public ActionBarSprites actionBarSprites;
    public AlienObjectiveSprites alienObjectiveSprites;
    public CombatEffectSprites funAnimationSprites;
    /**
     * Despite its CombatEffectSprites type, this field is filled from the extras/funanimations.txt
     * atlas in loadAssets.
     */
    public MenuSprites menuSprites;
    public SidebarSprites sidebarSprites;
    public MissileSprites missileSprites;
    public VictorySprites victorySprites;
    public UtilitySprites utilitySprites;
    public TooltipSprites tooltipSprites;
    public HelpScreenSprites helpScreenSprites;





    /**
     * Every wrapper below follows the same pattern: its constructor calls TextureAtlas.findRegion
     * once per name and stores the result under a string key. The key equals the region name in
     * every case except two ActionBarSprites entries. findRegion returns null for a name the atlas
     * lacks, so a missing image becomes a null map value at load time rather than an exception.
     * Map.get on an unknown key also returns null, so callers cannot tell these two cases apart.
     */
    public class CombatEffectSprites {
        /**
         * Not final, unlike the maps in several later wrappers, so the whole map can be replaced
         * as well as edited. HashMap keeps no insertion order, so code must look regions up by key
         * and not by position during iteration.
         */
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public CombatEffectSprites(TextureAtlas atlas) {
            regions.put("ammo", atlas.findRegion("ammo"));
            regions.put("alienskeleton", atlas.findRegion("alienskeleton"));
            regions.put("marineskeleton", atlas.findRegion("marineskeleton"));
            regions.put("hit", atlas.findRegion("hit"));
        }
    }

    /**
     * Nine button images from buttons/buttons.txt. Keys such as fire, move, rally and recon also
     * appear in ActionBarSprites, but those resolve against a different atlas. The same key can
     * therefore yield different images depending on which map is read.
     */
    public class ButtonSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public ButtonSprites(TextureAtlas atlas) {
            regions.put("fire", atlas.findRegion("fire"));
            regions.put("shootandscoot", atlas.findRegion("shootandscoot"));
            regions.put("scootandshoot", atlas.findRegion("scootandshoot"));
            regions.put("move", atlas.findRegion("move"));
            regions.put("nextturn", atlas.findRegion("nextturn"));
            regions.put("rally", atlas.findRegion("rally"));
            regions.put("recon", atlas.findRegion("recon"));
            regions.put("reinforce", atlas.findRegion("reinforce"));
            regions.put("resupply", atlas.findRegion("resupply"));
        }
    }

    /**
     * Keys are copied verbatim from the alien atlas, and the series are not complete. There is no
     * plain "1", only 3 and 4 have a q form, and the w series runs 2 to 6 and 8 to 12, skipping 7.
     * Each w key also has a form with a trailing d. A key built by concatenation, such as "w" + 7,
     * therefore returns null from get.
     */
    public class AlienSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public AlienSprites(TextureAtlas atlas) {
            regions.put("1y", atlas.findRegion("1y"));
            regions.put("2", atlas.findRegion("2"));
            regions.put("2y", atlas.findRegion("2y"));
            regions.put("3", atlas.findRegion("3"));
            regions.put("3q", atlas.findRegion("3q"));
            regions.put("3y", atlas.findRegion("3y"));
            regions.put("4", atlas.findRegion("4"));
            regions.put("4q", atlas.findRegion("4q"));
            regions.put("4y", atlas.findRegion("4y"));
            regions.put("5", atlas.findRegion("5"));
            regions.put("5y", atlas.findRegion("5y"));
            regions.put("ol", atlas.findRegion("ol"));
            regions.put("old", atlas.findRegion("old"));
            regions.put("w2", atlas.findRegion("w2"));
            regions.put("w2d", atlas.findRegion("w2d"));
            regions.put("w3", atlas.findRegion("w3"));
            regions.put("w3d", atlas.findRegion("w3d"));
            regions.put("w4", atlas.findRegion("w4"));
            regions.put("w4d", atlas.findRegion("w4d"));
            regions.put("w5", atlas.findRegion("w5"));
            regions.put("w5d", atlas.findRegion("w5d"));
            regions.put("w6", atlas.findRegion("w6"));
            regions.put("w6d", atlas.findRegion("w6d"));
            regions.put("w8", atlas.findRegion("w8"));
            regions.put("w8d", atlas.findRegion("w8d"));
            regions.put("w9", atlas.findRegion("w9"));
            regions.put("w9d", atlas.findRegion("w9d"));
            regions.put("w10", atlas.findRegion("w10"));
            regions.put("w10d", atlas.findRegion("w10d"));
            regions.put("w11", atlas.findRegion("w11"));
            regions.put("w11d", atlas.findRegion("w11d"));
            regions.put("w12", atlas.findRegion("w12"));
            regions.put("w12d", atlas.findRegion("w12d"));
            regions.put("mono", atlas.findRegion("mono"));
        }
    }

    /**
     * Six unit names (hq, heavyweapon, logistics, marine, scout, specialops) each have five
     * images: the bare name plus the suffixes paralyzed, pistol, pistolstunned and stunned. That
     * gives 30 entries, and strongpoint and moved bring the total to 32.
     */
    public class MarineSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        /**
         * A key can be assembled from a unit name and a suffix, for example "scout" +
         * "pistolstunned" gives "scoutpistolstunned". No pistolparalyzed combination is stored, so
         * "scout" + "pistolparalyzed" would return null.
         */
        public MarineSprites(TextureAtlas atlas) {
            regions.put("hq", atlas.findRegion("hq"));
            regions.put("hqparalyzed", atlas.findRegion("hqparalyzed"));
            regions.put("hqpistol", atlas.findRegion("hqpistol"));
            regions.put("hqpistolstunned", atlas.findRegion("hqpistolstunned"));
            regions.put("hqstunned", atlas.findRegion("hqstunned"));
            regions.put("heavyweapon", atlas.findRegion("heavyweapon"));
            regions.put("heavyweaponparalyzed", atlas.findRegion("heavyweaponparalyzed"));
            regions.put("heavyweaponpistol", atlas.findRegion("heavyweaponpistol"));
            regions.put("heavyweaponpistolstunned", atlas.findRegion("heavyweaponpistolstunned"));
            regions.put("heavyweaponstunned", atlas.findRegion("heavyweaponstunned"));
            regions.put("logistics", atlas.findRegion("logistics"));
            regions.put("logisticsparalyzed", atlas.findRegion("logisticsparalyzed"));
            regions.put("logisticspistol", atlas.findRegion("logisticspistol"));
            regions.put("logisticspistolstunned", atlas.findRegion("logisticspistolstunned"));
            regions.put("logisticsstunned", atlas.findRegion("logisticsstunned"));
            regions.put("marine", atlas.findRegion("marine"));
            regions.put("marineparalyzed", atlas.findRegion("marineparalyzed"));
            regions.put("marinepistol", atlas.findRegion("marinepistol"));
            regions.put("marinepistolstunned", atlas.findRegion("marinepistolstunned"));
            regions.put("marinestunned", atlas.findRegion("marinestunned"));
            regions.put("scout", atlas.findRegion("scout"));
            regions.put("scoutparalyzed", atlas.findRegion("scoutparalyzed"));
            regions.put("scoutpistol", atlas.findRegion("scoutpistol"));
            regions.put("scoutpistolstunned", atlas.findRegion("scoutpistolstunned"));
            regions.put("scoutstunned", atlas.findRegion("scoutstunned"));
            regions.put("specialops", atlas.findRegion("specialops"));
            regions.put("specialopsparalyzed", atlas.findRegion("specialopsparalyzed"));
            regions.put("specialopspistol", atlas.findRegion("specialopspistol"));
            regions.put("specialopspistolstunned", atlas.findRegion("specialopspistolstunned"));
            regions.put("specialopsstunned", atlas.findRegion("specialopsstunned"));
            regions.put("strongpoint", atlas.findRegion("strongpoint"));
            regions.put("moved", atlas.findRegion("moved"));
        }
    }

    /**
     * Nine entries keyed by the digit strings 0 through 8. An int index i can be looked up with
     * String.valueOf(i); an index of 9 or a negative index returns null.
     */
    public class HelpScreenSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public HelpScreenSprites(TextureAtlas atlas) {
            regions.put("0", atlas.findRegion("0"));
            regions.put("1", atlas.findRegion("1"));
            regions.put("2", atlas.findRegion("2"));
            regions.put("3", atlas.findRegion("3"));
            regions.put("4", atlas.findRegion("4"));
            regions.put("5", atlas.findRegion("5"));
            regions.put("6", atlas.findRegion("6"));
            regions.put("7", atlas.findRegion("7"));
            regions.put("8", atlas.findRegion("8"));
        }
    }


    /**
     * marineparalyzed and marinestunned also exist as keys in MarineSprites. Here they are read
     * from extras/markers.txt, so they are separate images that happen to share a key.
     */
    public class MarkerSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public MarkerSprites(TextureAtlas atlas) {
            regions.put("marineparalyzed", atlas.findRegion("marineparalyzed"));
            regions.put("marinestrongpoint", atlas.findRegion("marinestrongpoint"));
            regions.put("marinestunned", atlas.findRegion("marinestunned"));
            regions.put("multifrequencyphasenullifier", atlas.findRegion("multifrequencyphasenullifier"));
            regions.put("phaseshiftdepolorizer", atlas.findRegion("phaseshiftdepolorizer"));
        }
    }

    /**
     * Keys are number words, not digits, so a rolled value must be converted before lookup. A roll
     * of 3 is read with get("three"); get("3") returns null.
     */
    public class BlueDiceSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public BlueDiceSprites(TextureAtlas atlas) {

            regions.put("one", atlas.findRegion("one"));
            regions.put("two", atlas.findRegion("two"));
            regions.put("three", atlas.findRegion("three"));
            regions.put("four", atlas.findRegion("four"));
            regions.put("five", atlas.findRegion("five"));
            regions.put("six", atlas.findRegion("six"));
        }
    }

    /**
     * Uses exactly the same six keys as BlueDiceSprites but a different atlas path, so choosing
     * which map to read is what chooses the dice colour.
     */
    public class RedDiceSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public RedDiceSprites(TextureAtlas atlas) {
            regions.put("one", atlas.findRegion("one"));
            regions.put("two", atlas.findRegion("two"));
            regions.put("three", atlas.findRegion("three"));
            regions.put("four", atlas.findRegion("four"));
            regions.put("five", atlas.findRegion("five"));
            regions.put("six", atlas.findRegion("six"));
        }
    }

    /**
     * Three entries whose keys are a colour prefix followed by "missile", for example "red" +
     * "missile" gives "redmissile". Any other colour prefix returns null.
     */
    public class MissileSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public MissileSprites(TextureAtlas atlas) {
            regions.put("bluemissile", atlas.findRegion("bluemissile"));
            regions.put("redmissile", atlas.findRegion("redmissile"));
            regions.put("orangemissile", atlas.findRegion("orangemissile"));
        }
    }

    /**
     * Keys follow the form scenario<n>victory for n from 1 to 3. A scenario number of 0, or of 4
     * or higher, formatted into that pattern yields null.
     */
    public class VictorySprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public VictorySprites(TextureAtlas atlas) {
            regions.put("scenario1victory", atlas.findRegion("scenario1victory"));
            regions.put("scenario2victory", atlas.findRegion("scenario2victory"));
            regions.put("scenario3victory", atlas.findRegion("scenario3victory"));
        }
    }

    /**
     * Holds a single region, highlighthex, from hexassets/hexassets.txt.
     */
    public class HexSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public HexSprites(TextureAtlas atlas) {
            regions.put("highlighthex", atlas.findRegion("highlighthex"));
        }
    }


    /**
     * Stores six objective images plus cardback and background, all from the alienobjectives
     * atlas. The cardback key here is distinct from cardbacksmall and cardbacklarge in the card
     * maps, and background is a separate image from the one in SmallCardSprites.
     */
    public class AlienObjectiveSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public AlienObjectiveSprites(TextureAtlas atlas) {
            regions.put("cardback", atlas.findRegion("cardback"));
            regions.put("decapitatecommand", atlas.findRegion("decapitatecommand"));
            regions.put("enslave", atlas.findRegion("enslave"));
            regions.put("interdimensionalportal", atlas.findRegion("interdimensionalportal"));
            regions.put("pillage", atlas.findRegion("pillage"));
            regions.put("possesssleeperagent", atlas.findRegion("possesssleeperagent"));
            regions.put("summoning", atlas.findRegion("summoning"));
            regions.put("background", atlas.findRegion("background"));
        }
    }

    /**
     * Button images are stored in pairs with an alternate image whose key is the base key plus
     * "on", for example "help" + "on" gives "helpon". The sidebar entry has no such pair.
     */
    public class SidebarSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        /**
         * All of these lookups use sidebar/sidebar.txt. exit, next and nexton share keys with
         * MenuSprites and SmallCardSprites but can hold different images there.
         */
        public SidebarSprites(TextureAtlas atlas) {
            regions.put("next", atlas.findRegion("next"));
            regions.put("nexton", atlas.findRegion("nexton"));
            regions.put("help", atlas.findRegion("help"));
            regions.put("helpon", atlas.findRegion("helpon"));
            regions.put("aliencards", atlas.findRegion("aliencards"));
            regions.put("aliencardson", atlas.findRegion("aliencardson"));
            regions.put("alienobjectives", atlas.findRegion("alienobjectives"));
            regions.put("alienobjectiveson", atlas.findRegion("alienobjectiveson"));
            regions.put("victorystatus", atlas.findRegion("victorystatus"));
            regions.put("victorystatuson", atlas.findRegion("victorystatuson"));
            regions.put("exit", atlas.findRegion("exit"));
            regions.put("exiton", atlas.findRegion("exiton"));
            regions.put("reinforcements", atlas.findRegion("reinforcements"));
            regions.put("reinforcementson", atlas.findRegion("reinforcementson"));
            regions.put("sidebar", atlas.findRegion("sidebar"));

            // From here on the keys are standalone images with no "on" variant. Result images
            // include five marine keys plus alienvictory, so a game outcome has to be mapped to
            // one of these exact strings before lookup.
            regions.put("exitgamedisplay", atlas.findRegion("exitgamedisplay"));
            regions.put("no", atlas.findRegion("no"));
            regions.put("yes", atlas.findRegion("yes"));
            regions.put("novalidtargetsdisplay", atlas.findRegion("novalidtargetsdisplay"));
            regions.put("marinesturn", atlas.findRegion("marinesturn"));
            regions.put("rallyfailed", atlas.findRegion("rallyfailed"));
            regions.put("selecttarget", atlas.findRegion("selecttarget"));
            regions.put("reconfailed", atlas.findRegion("reconfailed"));
            regions.put("reconsuccess", atlas.findRegion("reconsuccess"));
            regions.put("noalienactivity", atlas.findRegion("noalienactivity"));
            regions.put("jumppackmalfunction", atlas.findRegion("jumppackmalfunction"));
            regions.put("outofammo", atlas.findRegion("outofammo"));
            regions.put("alienvictory", atlas.findRegion("alienvictory"));
            regions.put("marinedecisivevictory", atlas.findRegion("marinedecisivevictory"));
            regions.put("marinemajorvictory", atlas.findRegion("marinemajorvictory"));
            regions.put("marineaveragevictory", atlas.findRegion("marineaveragevictory"));
            regions.put("marineminorvictory", atlas.findRegion("marineminorvictory"));
            regions.put("marineminordefeat", atlas.findRegion("marineminordefeat"));
            regions.put("reinforcementrequest", atlas.findRegion("reinforcementrequest"));
            regions.put("warpattemptfailed", atlas.findRegion("warpattemptfailed"));
            regions.put("warpsucceed", atlas.findRegion("warpsucceed"));
            regions.put("reconhomedimensionsuccess", atlas.findRegion("reconhomedimensionsuccess"));
            regions.put("landingzoneoccupied", atlas.findRegion("landingzoneoccupied"));
            regions.put("successfulrecon", atlas.findRegion("successfulrecon"));
            regions.put("alienobjective", atlas.findRegion("alienobjective"));
        }
    }

    /**
     * Each card key is a card name followed by "small", mirroring LargeCardSprites where the
     * suffix is "large". Swapping sizes is mostly a suffix change, as with "rebootcard" + "small"
     * versus "rebootcard" + "large". The even and odd variants are not ordered the same way,
     * though: shutdowncardevensmall puts even after "card", while warpjumpevencardsmall puts it
     * before. A generic builder must treat those two cards separately.
     */
    public class SmallCardSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        /**
         * All 19 card names match the 19 names in LargeCardSprites except for the size suffix. A
         * card absent from one map is therefore absent from the other.
         */
        public SmallCardSprites(TextureAtlas atlas) {
            regions.put("alienfrenzycardsmall", atlas.findRegion("alienfrenzycardsmall"));
            regions.put("alienrushcard26small", atlas.findRegion("alienrushcard26small"));
            regions.put("alienrushcard812small", atlas.findRegion("alienrushcard812small"));
            regions.put("alienrushcardoverlordsmall", atlas.findRegion("alienrushcardoverlordsmall"));
            regions.put("bugoutcardsmall", atlas.findRegion("bugoutcardsmall"));
            regions.put("cardbacksmall", atlas.findRegion("cardbacksmall"));
            regions.put("droppodscardsmall", atlas.findRegion("droppodscardsmall"));
            regions.put("energyvolleycard26small", atlas.findRegion("energyvolleycard26small"));
            regions.put("energyvolleycard812small", atlas.findRegion("energyvolleycard812small"));
            regions.put("energyvolleycardoverlordsmall", atlas.findRegion("energyvolleycardoverlordsmall"));
            regions.put("multifrequencynullifiercardsmall", atlas.findRegion("multifrequencynullifiercardsmall"));
            regions.put("overlordcommandcardsmall", atlas.findRegion("overlordcommandcardsmall"));
            regions.put("phaseshiftdepolarizercardsmall", atlas.findRegion("phaseshiftdepolarizercardsmall"));
            regions.put("rebootcardsmall", atlas.findRegion("rebootcardsmall"));
            regions.put("shutdowncardevensmall", atlas.findRegion("shutdowncardevensmall"));
            regions.put("shutdowncardoddsmall", atlas.findRegion("shutdowncardoddsmall"));
            regions.put("terrorfrombeyondcardsmall", atlas.findRegion("terrorfrombeyondcardsmall"));
            regions.put("warpjumpevencardsmall", atlas.findRegion("warpjumpevencardsmall"));
            regions.put("warpjumpoddcardsmall", atlas.findRegion("warpjumpoddcardsmall"));

            // These ten keys repeat names used by SidebarSprites and AlienObjectiveSprites, but
            // they are read from activationcards/activationcardssmall.txt. They resolve only if
            // that atlas contains regions with these names, and they may differ from the images
            // the other maps return for the same key.
            regions.put("background", atlas.findRegion("background"));
            regions.put("next", atlas.findRegion("next"));
            regions.put("nexton", atlas.findRegion("nexton"));
            regions.put("aliencards", atlas.findRegion("aliencards"));
            regions.put("aliencardson", atlas.findRegion("aliencardson"));
            regions.put("alienobjectives", atlas.findRegion("alienobjectives"));
            regions.put("alienobjectiveson", atlas.findRegion("alienobjectiveson"));
            regions.put("victorystatus", atlas.findRegion("victorystatus"));
            regions.put("victorystatuson", atlas.findRegion("victorystatuson"));
            regions.put("sidebar", atlas.findRegion("sidebar"));
        }
    }

    /**
     * Holds the same 19 card names as SmallCardSprites with a "large" suffix, but none of its
     * extra background or sidebar entries, so get("background") on this map returns null.
     */
    public class LargeCardSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public LargeCardSprites(TextureAtlas atlas) {
            regions.put("alienfrenzycardlarge", atlas.findRegion("alienfrenzycardlarge"));
            regions.put("alienrushcard26large", atlas.findRegion("alienrushcard26large"));
            regions.put("alienrushcard812large", atlas.findRegion("alienrushcard812large"));
            regions.put("alienrushcardoverlordlarge", atlas.findRegion("alienrushcardoverlordlarge"));
            regions.put("bugoutcardlarge", atlas.findRegion("bugoutcardlarge"));
            regions.put("cardbacklarge", atlas.findRegion("cardbacklarge"));
            regions.put("droppodscardlarge", atlas.findRegion("droppodscardlarge"));
            regions.put("energyvolleycard26large", atlas.findRegion("energyvolleycard26large"));
            regions.put("energyvolleycard812large", atlas.findRegion("energyvolleycard812large"));
            regions.put("energyvolleycardoverlordlarge", atlas.findRegion("energyvolleycardoverlordlarge"));
            regions.put("multifrequencynullifiercardlarge", atlas.findRegion("multifrequencynullifiercardlarge"));
            regions.put("overlordcommandcardlarge", atlas.findRegion("overlordcommandcardlarge"));
            regions.put("phaseshiftdepolarizercardlarge", atlas.findRegion("phaseshiftdepolarizercardlarge"));
            regions.put("rebootcardlarge", atlas.findRegion("rebootcardlarge"));
            regions.put("shutdowncardevenlarge", atlas.findRegion("shutdowncardevenlarge"));
            regions.put("shutdowncardoddlarge", atlas.findRegion("shutdowncardoddlarge"));
            regions.put("terrorfrombeyondcardlarge", atlas.findRegion("terrorfrombeyondcardlarge"));
            regions.put("warpjumpevencardlarge", atlas.findRegion("warpjumpevencardlarge"));
            regions.put("warpjumpoddcardlarge", atlas.findRegion("warpjumpoddcardlarge"));
        }
    }

    /**
     * Entries come in pairs of an image and a highlight variant, grouped into three blocks:
     * normal, reversed and hq. The markers are placed differently between actions, so keys must be
     * written out in full rather than assembled. The reversed strongpoint is
     * buildstrongpointreversed, recon uses reconreversedhighlighthq, and warp uses
     * warphqreversedhighlight. marinepicker has no highlight variant.
     */
    public class ActionBarSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        /**
         * Everything is read from actionbar/actionbar.txt. fire, rally, recon and resupply also
         * exist in ButtonSprites, but that map draws from a different atlas.
         */
        public ActionBarSprites(TextureAtlas atlas) {
            regions.put("fire", atlas.findRegion("fire"));
            regions.put("firehighlight", atlas.findRegion("firehighlight"));
            // The key differs from the region name here: get("move") returns the atlas region
            // named moveaction. Renaming that image in the atlas means changing the findRegion
            // argument, not the key callers use.
            regions.put("move", atlas.findRegion("moveaction"));
            // Likewise, the key movehighlight maps to the region named moveactionhighlightpng, so
            // the two names must be kept in step separately.
            regions.put("movehighlight", atlas.findRegion("moveactionhighlightpng"));
            regions.put("rally", atlas.findRegion("rally"));
            regions.put("rallyhighlight", atlas.findRegion("rallyhighlight"));
            regions.put("recon", atlas.findRegion("recon"));
            regions.put("reconhighlight", atlas.findRegion("reconhighlight"));
            regions.put("reinforcements", atlas.findRegion("reinforcements"));
            regions.put("reinforcementshighlight", atlas.findRegion("reinforcementshighlight"));
            regions.put("resupply", atlas.findRegion("resupply"));
            regions.put("resupplyhighlight", atlas.findRegion("resupplyhighlight"));
            regions.put("shootandjump", atlas.findRegion("shootandjump"));
            regions.put("shootandjumphighlight", atlas.findRegion("shootandjumphighlight"));
            regions.put("shootandscoot", atlas.findRegion("shootandscoot"));
            regions.put("shootandscoothighlight", atlas.findRegion("shootandscoothighlight"));
            regions.put("strongpoint", atlas.findRegion("strongpoint"));
            regions.put("strongpointhighlight", atlas.findRegion("strongpointhighlight"));
            regions.put("jumppack", atlas.findRegion("jumppack"));
            regions.put("jumppackhighlight", atlas.findRegion("jumppackhighlight"));
            regions.put("marinepicker", atlas.findRegion("marinepicker"));
            regions.put("exitmap", atlas.findRegion("exitmap"));
            regions.put("exitmaphighlight", atlas.findRegion("exitmaphighlight"));
            regions.put("warp", atlas.findRegion("warp"));
            regions.put("warphighlight", atlas.findRegion("warphighlight"));
            regions.put("reconkayotz", atlas.findRegion("reconkayotz"));
            regions.put("reconkayotzhighlight", atlas.findRegion("reconkayotzhighlight"));

            // The reversed block repeats each action with "reversed" before any "highlight", for
            // example "fire" + "reversed" + "highlight". strongpoint appears here as
            // buildstrongpoint.
            regions.put("firereversed", atlas.findRegion("firereversed"));
            regions.put("firereversedhighlight", atlas.findRegion("firereversedhighlight"));
            regions.put("movereversed", atlas.findRegion("movereversed"));
            regions.put("movereversedhighlight", atlas.findRegion("movereversedhighlight"));
            regions.put("rallyreversed", atlas.findRegion("rallyreversed"));
            regions.put("rallyreversedhighlight", atlas.findRegion("rallyreversedhighlight"));
            regions.put("reconreversed", atlas.findRegion("reconreversed"));
            regions.put("reconreversedhighlight", atlas.findRegion("reconreversedhighlight"));
            regions.put("reinforcementsreversed", atlas.findRegion("reinforcementsreversed"));
            regions.put("reinforcementsreversedhighlight", atlas.findRegion("reinforcementsreversedhighlight"));
            regions.put("resupplyreversed", atlas.findRegion("resupplyreversed"));
            regions.put("resupplyreversedhighlight", atlas.findRegion("resupplyreversedhighlight"));
            regions.put("shootandjumpreversed", atlas.findRegion("shootandjumpreversed"));
            regions.put("shootandjumpreversedhighlight", atlas.findRegion("shootandjumpreversedhighlight"));
            regions.put("shootandscootreversed", atlas.findRegion("shootandscootreversed"));
            regions.put("shootandscootreversedhighlight", atlas.findRegion("shootandscootreversedhighlight"));
            regions.put("buildstrongpointreversed", atlas.findRegion("buildstrongpointreversed"));
            regions.put("buildstrongpointreversedhighlight", atlas.findRegion("buildstrongpointreversedhighlight"));
            regions.put("jumppackreversed", atlas.findRegion("jumppackreversed"));
            regions.put("jumppackreversedhighlight", atlas.findRegion("jumppackreversedhighlight"));
            // marinepicker was already stored in the first block from the same atlas. This put
            // replaces it with an identical lookup result, so the map keeps one entry for that
            // key.
            regions.put("marinepicker", atlas.findRegion("marinepicker"));
            regions.put("exitmapreversed", atlas.findRegion("exitmapreversed"));
            regions.put("exitmapreversedhighlight", atlas.findRegion("exitmapreversedhighlight"));
            regions.put("warpreversed", atlas.findRegion("warpreversed"));
            regions.put("warpreversedhighlight", atlas.findRegion("warpreversedhighlight"));
            regions.put("reconkayotzreversed", atlas.findRegion("reconkayotzreversed"));
            regions.put("reconkayotzreversedhighlight", atlas.findRegion("reconkayotzreversedhighlight"));

            // HQ variants exist only for recon, reconkayotz and warp. Any other action combined
            // with "hq" has no key and get returns null.
            regions.put("reconkayotzreversedhq", atlas.findRegion("reconkayotzreversedhq"));
            regions.put("reconkayotzreversedhighlighthq", atlas.findRegion("reconkayotzreversedhighlighthq"));
            regions.put("reconkayotzhq", atlas.findRegion("reconkayotzhq"));
            regions.put("reconkayotzhighlighthq", atlas.findRegion("reconkayotzhighlighthq"));
            regions.put("reconhq", atlas.findRegion("reconhq"));
            regions.put("reconhighlighthq", atlas.findRegion("reconhighlighthq"));
            regions.put("reconreversedhq", atlas.findRegion("reconreversedhq"));
            regions.put("reconreversedhighlighthq", atlas.findRegion("reconreversedhighlighthq"));
            regions.put("warphqreversed", atlas.findRegion("warphqreversed"));
            regions.put("warphqreversedhighlight", atlas.findRegion("warphqreversedhighlight"));
            regions.put("warphq", atlas.findRegion("warphq"));
            regions.put("warphqhighlight", atlas.findRegion("warphqhighlight"));
        }
    }


    /**
     * Holds a single region, vortex, from effects/vortex/vortex.txt.
     */
    public class VortexSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public VortexSprites(TextureAtlas atlas) {
            regions.put("vortex", atlas.findRegion("vortex"));
        }
    }

    /**
     * Two colour prefixes, blue and red, each in a normal size and a large size. The large key is
     * the normal key plus "large", for example "redradar" + "large" gives "redradarlarge".
     */
    public class RadarSprites {
        public final Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public RadarSprites(TextureAtlas atlas) {
            regions.put("blueradar", atlas.findRegion("blueradar"));
            regions.put("redradar", atlas.findRegion("redradar"));
            regions.put("blueradarlarge", atlas.findRegion("blueradarlarge"));
            regions.put("redradarlarge", atlas.findRegion("redradarlarge"));

        }
    }

    /**
     * Alternate button images use different suffixes. The h suffix is used for continue, credits,
     * exit, newgame and instructions, while back and next use on. continue also has a g form, so
     * there is no single rule for deriving an alternate key.
     */
    public class MenuSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        /**
         * Briefing images exist only for scenario1 and scenario2, so "scenario3" + "briefing"
         * returns null, even though scenario3 itself has an entry.
         */
        public MenuSprites(TextureAtlas atlas) {
            regions.put("splashscreenbackground", atlas.findRegion("splashscreenbackground"));
            regions.put("campaign", atlas.findRegion("campaign"));
            regions.put("scenario1", atlas.findRegion("scenario1"));
            regions.put("scenario2", atlas.findRegion("scenario2"));
            regions.put("scenario3", atlas.findRegion("scenario3"));
            regions.put("continue", atlas.findRegion("continue"));
            regions.put("continueg", atlas.findRegion("continueg"));
            regions.put("continueh", atlas.findRegion("continueh"));
            regions.put("credits", atlas.findRegion("credits"));
            regions.put("creditsh", atlas.findRegion("creditsh"));
            regions.put("exit", atlas.findRegion("exit"));
            regions.put("exith", atlas.findRegion("exith"));
            regions.put("newgame", atlas.findRegion("newgame"));
            regions.put("newgameh", atlas.findRegion("newgameh"));
            regions.put("instructions", atlas.findRegion("instructions"));
            regions.put("instructionsh", atlas.findRegion("instructionsh"));
            regions.put("back", atlas.findRegion("back"));
            regions.put("backon", atlas.findRegion("backon"));
            regions.put("next", atlas.findRegion("next"));
            regions.put("nexton", atlas.findRegion("nexton"));
            regions.put("scenario1briefing", atlas.findRegion("scenario1briefing"));
            regions.put("scenario2briefing", atlas.findRegion("scenario2briefing"));
            regions.put("creditsdetails", atlas.findRegion("creditsdetails"));
            regions.put("hardnesslevel", atlas.findRegion("hardnesslevel"));
            regions.put("checked", atlas.findRegion("checked"));
            regions.put("unchecked", atlas.findRegion("unchecked"));
        }
    }

    /**
     * Holds a single region, tooltip, from extras/tooltip.txt.
     */
    public class TooltipSprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public TooltipSprites(TextureAtlas atlas) {
            regions.put("tooltip", atlas.findRegion("tooltip"));
        }
    }

    /**
     * uncheckedcheckbox and checkedcheckbox come from utils/utils.txt. They are separate from the
     * checked and unchecked keys in MenuSprites, which come from the menu atlas.
     */
    public class UtilitySprites {
        public Map<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

        public UtilitySprites(TextureAtlas atlas) {
            regions.put("loggingpopup", atlas.findRegion("loggingpopup"));
            regions.put("uncheckedcheckbox", atlas.findRegion("uncheckedcheckbox"));
            regions.put("checkedcheckbox", atlas.findRegion("checkedcheckbox"));
        }
    }



    /**
     * Precondition: every path below must already be loaded in assetManager, for example after
     * finishLoading has returned or update has reported true. AssetManager.get throws a
     * GdxRuntimeException for an asset that is not loaded, which stops this method partway and
     * leaves the later fields as they were. Calling it again rebuilds every wrapper from the
     * current atlases and drops the previous maps.
     */
    public void loadAssets(AssetManager assetManager) {
        // The generic get returns whatever type the assignment expects. If the asset stored under
        // this path is a different type, this line fails with ClassCastException. The path strings
        // must match the ones used when the assets were queued, character for character.
        this.tileMap1 = assetManager.get("tiles/map1.tmx");
        this.tileMap2 = assetManager.get("tiles/map2.tmx");

        // Each atlas is held only long enough to build its wrapper. The regions copied into the
        // map still draw from that atlas's textures, which the AssetManager frees if this path is
        // unloaded.
        TextureAtlas hexAtlas = assetManager.get("hexassets/hexassets.txt");
        this.hexSprites = new HexSprites(hexAtlas);

        TextureAtlas marineAtlas = assetManager.get("marines/marines.txt");
        this.marineSprites = new MarineSprites(marineAtlas);

        TextureAtlas alienAtlas = assetManager.get("aliens/alien.txt");
        this.alienSprites = new AlienSprites(alienAtlas);

        TextureAtlas buttonAtlas = assetManager.get("buttons/buttons.txt");
        this.buttonSprites = new ButtonSprites(buttonAtlas);

        TextureAtlas redDiceAtlas = assetManager.get("effects/reddice/dicefronts.txt");
        this.redDiceSprites = new RedDiceSprites(redDiceAtlas);

        TextureAtlas blueDiceAtlas = assetManager.get("effects/bluedice/dicefrontsblue.txt");
        this.blueDiceSprites = new BlueDiceSprites(blueDiceAtlas);

        TextureAtlas markerAtlas = assetManager.get("extras/markers.txt");
        this.markerSprites = new MarkerSprites(markerAtlas);

        TextureAtlas vortexAtlas = assetManager.get("effects/vortex/vortex.txt");
        this.vortexSprites = new VortexSprites(vortexAtlas);

        TextureAtlas radarAtlas = assetManager.get("effects/radar/radar.txt");
        this.radarSprites = new RadarSprites(radarAtlas);

        // This atlas supplies the large card images; the small versions come from a separate atlas
        // on the next path.
        TextureAtlas cardAtlas = assetManager.get("activationcards/activationcards.txt");
        this.largeCardSprites = new LargeCardSprites(cardAtlas);

        TextureAtlas smallCardAtlas = assetManager.get("activationcards/activationcardssmall.txt");
        this.smallCardSprites = new SmallCardSprites(smallCardAtlas);

        TextureAtlas actionBarAtlas = assetManager.get("actionbar/actionbar.txt");
        this.actionBarSprites = new ActionBarSprites(actionBarAtlas);

        // Shares the activationcards folder with both card atlases but is a separate file, which
        // is why its cardback key does not clash with the card maps.
        TextureAtlas alienObjectiveAtlas = assetManager.get("activationcards/alienobjectives.txt");
        this.alienObjectiveSprites = new AlienObjectiveSprites(alienObjectiveAtlas);

        TextureAtlas funAnimationsAtlas = assetManager.get("extras/funanimations.txt");
        this.funAnimationSprites = new CombatEffectSprites(funAnimationsAtlas);

        TextureAtlas menuAtlas = assetManager.get("menus/menu.txt");
        this.menuSprites = new MenuSprites(menuAtlas);

        TextureAtlas sidebarAtlas = assetManager.get("sidebar/sidebar.txt");
        this.sidebarSprites = new SidebarSprites(sidebarAtlas);

        TextureAtlas missileAtlas = assetManager.get("missiles/missiles.txt");
        this.missileSprites = new MissileSprites(missileAtlas);

        TextureAtlas victoryAtlas = assetManager.get("victory/victory.txt");
        this.victorySprites = new VictorySprites(victoryAtlas);

        TextureAtlas utilityAtlas = assetManager.get("utils/utils.txt");
        this.utilitySprites = new UtilitySprites(utilityAtlas);

        TextureAtlas tooltipAtlas = assetManager.get("extras/tooltip.txt");
        this.tooltipSprites = new TooltipSprites(tooltipAtlas);

        TextureAtlas helpScreenAtlas = assetManager.get("extras/helpscreens.txt");
        this.helpScreenSprites = new HelpScreenSprites(helpScreenAtlas);
    }

    /**
     * Frees nothing. The maps, atlases, textures and tile maps referenced here stay owned by the
     * AssetManager, so releasing their memory depends on unloading them or disposing them through
     * the manager.
     */
    @Override
    public void dispose() {
        //A good place to do cleanup.
    }

    /**
     * Matches AssetErrorListener's callback for load failures, which an AssetManager calls when
     * this object is set as its listener. The body does nothing with the descriptor or the
     * throwable, so a report ends here.
     */
    @Override
    public void error(AssetDescriptor diagnostic, Throwable throwable) {
    }
}
