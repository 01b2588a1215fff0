package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.Map;

/**
 * Builds one marinePicker and fills two button groups from unit maps. Every size and offset is
 * divided by the camera's zoom, so the numbers in these comments assume zoom = 1.
 */
public class UnitSelectionPanel {

    private Game game;
    private Stage stage;

    private com.badlogic.gdx.scenes.scene2d.ui.Image marinePicker;

    private Group topGroup;
    private Group bottomGroup;

    private float screenWidth;
    private float screenHeight;

    private int unitCount;

    public UnitSelectionPanel(Game game, Stage stage) {

        this.game = game;
        this.stage = stage;

        // Screen size is read only once, here; buildPicker and the show methods use these stored
        // values, so a later resize is not picked up.
        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();

        topGroup = new Group();
        stage.addActor(topGroup);
        topGroup.setVisible(false);

        bottomGroup = new Group();
        stage.addActor(bottomGroup);
        bottomGroup.setVisible(false);

        buildPicker();
    }

    private void buildPicker() {

        com.badlogic.gdx.graphics.g2d.NinePatch pickerPatch = new com.badlogic.gdx.graphics.g2d.NinePatch(GameAssets.INSTANCE.actionBarSprites.regions.get("marinepicker"), 20, 20, 20, 30);

        marinePicker = new com.badlogic.gdx.scenes.scene2d.ui.Image();
        marinePicker.setDrawable(new NinePatchDrawable(pickerPatch));
        // With an 800 by 480 screen and zoom = 1, this gives x = 400 - 225 = 175 and y = 240 - 125 =
        // 115.
        marinePicker.setPosition(screenWidth/2 - 225 / game.getCamera().zoom, screenHeight/2 - 125/game.getCamera().zoom);
        marinePicker.setHeight(230/game.getCamera().zoom);
        marinePicker.setWidth(460/game.getCamera().zoom);

        marinePicker.setVisible(true);

        // The same marinePicker instance is passed to both groups, and each fill method passes it
        // again before adding buttons.
        topGroup.addActor(marinePicker);
        bottomGroup.addActor(marinePicker);
    }

    public Group getTopGroup() {
        return topGroup;
    }

    public void showUnitsForTarget(String hexId) {
        fillBottomGroupForTarget(game.getUnitsLayer().getMarinePool(), hexId);
        bottomGroup.setVisible(true);
    }

    public void fillTopGroup(Map<Integer, GameUnit> units) {

        // Buttons start at 17 across and 122 up from marinePicker's getX() and getY(). Each button moves
        // 110 across and each wrap moves 95 down, so the columns are 17, 127, 237 and 347.
        float x = 17 / game.getCamera().zoom;
        float y = 122 / game.getCamera().zoom;
        topGroup.clear();

        // a third row is needed once there are more than eight units
        if(units.size() > 8) {
            // This is set before the loop because each button's position is read from marinePicker
            // inside it. With nine or more units, rows sit at 222, 127 and 32.
            marinePicker.setHeight(330/ game.getCamera().zoom);
            y = 222/ game.getCamera().zoom;


        } else{
            marinePicker.setHeight(230/ game.getCamera().zoom);
        }

        marinePicker.setVisible(true);

        topGroup.addActor(marinePicker);
        int index = 0;
        for (GameUnit unit : units.values()) {
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.setDrawable(new TextureRegionDrawable(unit.getIcon()));
            unitButton.setPosition(marinePicker.getX() + x, marinePicker.getY() + y);
            unitButton.setHeight(96/ game.getCamera().zoom);
            unitButton.setWidth(97/ game.getCamera().zoom);
            topGroup.addActor(unitButton);
            x += 110/ game.getCamera().zoom;
            index++;
            // four buttons per row
            if(index == 4) {
                y = y - 95/game.getCamera().zoom;
                x = 17/ game.getCamera().zoom;
            }

            // Only the fourth and eighth buttons wrap, so the ninth to twelfth fill row three and
            // any further buttons keep going along it.
            if(index == 8) {
                y = y - 95/game.getCamera().zoom;
                x = 17/ game.getCamera().zoom;
            }
        }

        if(units.size() > 8) {
            marinePicker.setHeight(330 / game.getCamera().zoom);
        }

        topGroup.setVisible(false);
    }

    public void fillBottomGroupForTarget(Map<Integer, GameUnit> units, String hexId) {

        float x = 17 / game.getCamera().zoom;
        float y = 122 / game.getCamera().zoom;
        HexTile hex = game.getHexLayer().findTileByLabel(hexId);

        bottomGroup.clear();

        // a third row is needed once there are more than eight units, as in fillTopGroup
        if(units.size() > 8) {
            marinePicker.setHeight(330/ game.getCamera().zoom);
            y = 222/ game.getCamera().zoom;
        } else {
            marinePicker.setHeight(230/ game.getCamera().zoom);
        }

        marinePicker.setVisible(true);
        bottomGroup.addActor(marinePicker);

        int index = 0;
        for (GameUnit unit : units.values()) {
            // Each unit's target is set to this hex before its button is made. From
            // showUnitsForTarget the map is every unit in the units layer.
            unit.setTargetLocation(hex.getKey());
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.setDrawable(new TextureRegionDrawable(unit.getIcon()));
            unitButton.setPosition(marinePicker.getX() + x, marinePicker.getY() + y);
            unitButton.setHeight(96/ game.getCamera().zoom);
            unitButton.setWidth(97/ game.getCamera().zoom);
            bottomGroup.addActor(unitButton);
            x += 110/ game.getCamera().zoom;
            index++;
            // The fourth and eighth buttons wrap, so the ninth to twelfth fill row three.
            if(index == 4 || index == 8) {
                y = y - 95/game.getCamera().zoom;
                x = 17/ game.getCamera().zoom;
            }
        }

        bottomGroup.setVisible(false);
    }

    public Group getBottomGroup() {
        return bottomGroup;
    }

    public void fillBottomGroup(Map<Integer, GameUnit> units) {


        float x = 17 / game.getCamera().zoom;
        float y =  122/ game.getCamera().zoom;

        bottomGroup.clear();

        // a third row is needed once there are more than eight units, as in fillTopGroup
        if(units.size() > 8) {
            marinePicker.setHeight(330/ game.getCamera().zoom);
            y = 222/ game.getCamera().zoom;
        } else {
            marinePicker.setHeight(230/ game.getCamera().zoom);
        }

        marinePicker.setVisible(true);
        bottomGroup.addActor(marinePicker);

        int index = 0;

        for (GameUnit unit : units.values()) {
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.setDrawable(new TextureRegionDrawable(unit.getIcon()));
            unitButton.setPosition(marinePicker.getX() + x, marinePicker.getY() + y);
            unitButton.setHeight(96/ game.getCamera().zoom);
            unitButton.setWidth(97/ game.getCamera().zoom);
            bottomGroup.addActor(unitButton);
            x += 110/ game.getCamera().zoom;
            index++;
            if(index == 4 || index == 8) {
                y = y - 95/game.getCamera().zoom;
                x = 17/ game.getCamera().zoom;
            }
        }

        bottomGroup.setVisible(false);
    }




    public void hideTopGroup() {
        topGroup.setVisible(false);
    }

    public void showPicker() {
        topGroup.addActorAt(0, marinePicker);
        topGroup.setVisible(true);
    }


    public void showUnitsFromGame() {
            fillBottomGroup(game.getUnitsLayer().getMarinePool());
            bottomGroup.setVisible(true);
    }

    public void hideBottomGroup() {
        bottomGroup.setVisible(false);
    }

    // A picked unit closes the picker it came from: the due units (top) or the requested ones
    // (bottom).
    public void hide() {
        hideTopGroup();
        hideBottomGroup();
    }

    /**
     * Keeps the picker as built: the picked unit's button removes itself after this call, and a
     * rebuild here would bring back a unit still on its way (a teleport not yet rolled).
     */
    public void refresh() {
    }
}
