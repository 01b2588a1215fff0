package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.g.a.c.g;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.g.a.e;
import com.badlogic.gdx.g.a.h;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.units.GameUnit;

import java.util.Map;

/**
 * Builds one marinePicker and fills two button groups from unit maps. Every size and offset is
 * divided by the camera's m, so the numbers in these comments assume m = 1.
 */
public class UnitSelectionPanel {

    private Game game;
    private h stage;

    private com.badlogic.gdx.g.a.b.f marinePicker;

    private e topGroup;
    private e bottomGroup;

    private float screenWidth;
    private float screenHeight;

    private int unitCount;

    public UnitSelectionPanel(Game game, h stage) {

        this.game = game;
        this.stage = stage;

        // Screen size is read only once, here; buildPicker and the show methods use these stored
        // values, so a later resize is not picked up.
        screenHeight = g_2.b.c();
        screenWidth = g_2.b.b();

        topGroup = new e();
        stage.b(topGroup);
        topGroup.a(false);

        bottomGroup = new e();
        stage.b(bottomGroup);
        bottomGroup.a(false);

        buildPicker();
    }

    private void buildPicker() {

        com.badlogic.gdx.graphics.g2d.f pickerRegion = new com.badlogic.gdx.graphics.g2d.f(GameAssets.INSTANCE.actionBarSprites.regions.get("marinepicker"), 20, 20, 20, 30);

        marinePicker = new com.badlogic.gdx.g.a.b.f();
        marinePicker.a(new g(pickerRegion));
        // With an 800 by 480 screen and m = 1, this gives x = 400 - 225 = 175 and y = 240 - 125 =
        // 115.
        marinePicker.a(screenWidth/2 - 225 / game.getCamera().m, screenHeight/2 - 125/game.getCamera().m);
        marinePicker.c(230/game.getCamera().m);
        marinePicker.b(460/game.getCamera().m);

        marinePicker.a(true);

        // The same marinePicker instance is passed to both groups, and each show method passes it
        // again before adding buttons.
        topGroup.b(marinePicker);
        bottomGroup.b(marinePicker);
    }

    public e getTopGroup() {
        return topGroup;
    }

    public void showUnitsForTurn(String hexId) {
        showBottomUnitsForTarget(game.getUnitsLayer().getUnits(), hexId);
        bottomGroup.a(true);
    }

    public void showTopUnits(Map<Integer, GameUnit> units) {

        // Buttons start at 17 across and 122 up from marinePicker's m() and n(). Each button moves
        // 110 across and each wrap moves 95 down, so the columns are 17, 127, 237 and 347.
        float x = 17 / game.getCamera().m;
        float y = 122 / game.getCamera().m;
        topGroup.f();

        // a third row is needed once there are more than eight units
        if(units.size() > 8) {
            // This is set before the loop because each button's position is read from marinePicker
            // inside it. With nine or more units, rows sit at 222, 127 and 32.
            marinePicker.c(330/ game.getCamera().m);
            y = 222/ game.getCamera().m;


        } else{
            marinePicker.c(230/ game.getCamera().m);
        }

        marinePicker.a(true);

        topGroup.b(marinePicker);
        int index = 0;
        for (GameUnit unit : units.values()) {
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.a(new j(unit.getIcon()));
            unitButton.a(marinePicker.m() + x, marinePicker.n() + y);
            unitButton.c(96/ game.getCamera().m);
            unitButton.b(97/ game.getCamera().m);
            topGroup.b(unitButton);
            x += 110/ game.getCamera().m;
            index++;
            // four buttons per row
            if(index == 4) {
                y = y - 95/game.getCamera().m;
                x = 17/ game.getCamera().m;
            }

            // Only the fourth and eighth buttons wrap, so the ninth to twelfth fill row three and
            // any further buttons keep going along it.
            if(index == 8) {
                y = y - 95/game.getCamera().m;
                x = 17/ game.getCamera().m;
            }
        }

        if(units.size() > 8) {
            marinePicker.c(330 / game.getCamera().m);
        }

        topGroup.a(false);
    }

    public void showBottomUnitsForTarget(Map<Integer, GameUnit> units, String hexId) {

        float x = 17 / game.getCamera().m;
        float y = 122 / game.getCamera().m;
        HexTile hex = game.getHexLayer().getHex(hexId);

        bottomGroup.f();

        marinePicker.a(true);
        bottomGroup.b(marinePicker);

        int index = 0;
        for (GameUnit unit : units.values()) {
            // Each unit's target is set to this hex before its button is made. From
            // showUnitsForTurn the map is every unit in the units layer.
            unit.setTargetLocation(hex.getLocation());
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.a(new j(unit.getIcon()));
            unitButton.a(marinePicker.m() + x, marinePicker.n() + y);
            unitButton.c(96/ game.getCamera().m);
            unitButton.b(97/ game.getCamera().m);
            bottomGroup.b(unitButton);
            x += 110/ game.getCamera().m;
            index++;
            // Only the fourth button wraps here, so from the ninth on, buttons stay in the second
            // row at 110 apart.
            if(index == 4) {
                y = y - 95/game.getCamera().m;
                x = 17/ game.getCamera().m;
            }
        }

        bottomGroup.a(false);
    }

    public e getBottomGroup() {
        return bottomGroup;
    }

    public void showBottomUnits(Map<Integer, GameUnit> units) {


        float x = 17 / game.getCamera().m;
        float y =  122/ game.getCamera().m;

        bottomGroup.f();

        marinePicker.a(true);
        bottomGroup.b(marinePicker);

        int index = 0;

        for (GameUnit unit : units.values()) {
            unitCount++;

            UnitButton unitButton = new UnitButton(unit, game);
            unitButton.a(new j(unit.getIcon()));
            unitButton.a(marinePicker.m() + x, marinePicker.n() + y);
            unitButton.c(96/ game.getCamera().m);
            unitButton.b(97/ game.getCamera().m);
            bottomGroup.b(unitButton);
            x += 110/ game.getCamera().m;
            index++;
            if(index == 4) {
                y = y - 95/game.getCamera().m;
                x = 17/ game.getCamera().m;
            }
        }

        bottomGroup.a(false);
    }




    public void hideTopGroup() {
        topGroup.a(false);
    }

    public void showPicker() {
        topGroup.a(0, marinePicker);
        topGroup.a(true);
    }


    public void showUnitsFromGame() {
            showBottomUnits(game.getUnitsLayer().getUnits());
            bottomGroup.a(true);
    }

    public void hideBottomGroup() {
        bottomGroup.a(false);
    }
}
