package com.fensavan.invaders.actions;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.HexNeighbors;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Move action. It floods movement cost outward from the selected unit's hex to mark reachable
 * tiles, then steps the unit along the path finder's path one hex at a time.
 */
public class MoveButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {

    private HexNeighbors neighbourFinder;
    private Game game;
    private float moveTimer;
    private boolean moving;
    private com.badlogic.gdx.audio.Sound moveSound;



    public MoveButton(com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style, final Game game) {
        super(style);
        this.game = game;
        neighbourFinder = new HexNeighbors();
        moveSound = Gdx.audio.newSound(Gdx.files.internal("sound/marinerunning.mp3"));

        //set up sprites for the button

        style.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("move")));

        style.over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("movehighlight")));

        if (Gdx.app.getType().equals(com.badlogic.gdx.Application.ApplicationType.iOS)) {
            setHeight(30 / game.getCamera().zoom);
            setWidth(210 / game.getCamera().zoom);
        } else {
            setHeight(21 / game.getCamera().zoom);
            setWidth(140 / game.getCamera().zoom);
        }

        //set up events on the button
        this.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                if (!event.getType().equals("touchUp")) {
                    highlightMovable();
                    game.getHud().clearSelection();
                }
            }
        });

        moveTimer = Gdx.graphics.getDeltaTime();

    }

    /**
     * Checks the first six offsets for this hex and queues each neighbour that relaxNeighbour accepts.
     * The same frontier object is returned.
     */
    private Queue expandFrontier (HexTile hex, Queue frontier, float movementLeft) {
            ArrayList<com.badlogic.gdx.math.Vector3> offsets = neighbourFinder.getOffsets(hex);

            for (int i = 0; i < 6; i++) {
                com.badlogic.gdx.math.Vector3 offset = offsets.get(i);
                int row = (int) (hex.getRow() + offset.x);
                int col = (int) (hex.getCol() + offset.y);
                // Tiles are keyed "row,col", so row 4, column 7 is looked up as "4,7". Off-map
                // keys return null, which relaxNeighbour rejects.
                String key = row + "," + col;
                HexTile nextTile = game.getHexLayer().getTiles().get(key);

                if (relaxNeighbour(hex, nextTile, movementLeft, offset))
                    frontier.add(nextTile);
            }

        return frontier;
    }

    /**
     * The cheaper crossing needs two road tiles and the destination road for this direction. The
     * direction index is stored in offset.z as a float and truncated to int.
     */
    public static boolean canPass(HexTile first, HexTile second, com.badlogic.gdx.math.Vector3 offset) {
            return (first.hasRoad()
                    && second.hasRoad()
                    && second.isRoadSet((int) offset.z));
    }

    public void useNormalImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("move")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("movehighlight")));
    }

    public void useReversedImages() {
        getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("movereversed")));
        getStyle().over = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.actionBarSprites
                .regions.get("movereversedhighlight")));
    }

    /**
     * Calculates the cost of moving between two hexes
     *
     * @param first first hex the move is coming from
     * @param second second hex the move is going to
     * @param offset offset (row/col) that corresponds to direction
     * @return cost of the move, 0.5 when passable or a building, else the hex movement cost
     */
    public float movementCost(HexTile first, HexTile second, com.badlogic.gdx.math.Vector3 offset) {
        // The building check is reached only when canPass fails. Otherwise the destination movementCost
        // is used as the whole cost.
        float cost = 0;
        if (canPass(first, second, offset)) {
            cost += 0.5;
        } else if (second.isBuilding())
            cost += 0.5;
        else
            cost += second.getMovementCost();

        return cost;
    }

    /**
     * Determines if the next hex can be moved into
     *
     * @param current current hex the move is coming from
     * @param nextTile hex the move is going to
     * @param movementLeft movement left when entering the hex
     * @param offset offset (row/col) that corresponds to direction
     * @return true if the hex can be moved into
     */
    public boolean relaxNeighbour(HexTile current, HexTile nextTile, float movementLeft, com.badlogic.gdx.math.Vector3 offset) {

        //skip missing hexes, column 18 and alien hexes

        if ((nextTile == null || nextTile.getCol() == 18 || nextTile.isOccupiedByAlien()) || movementLeft == 0)
            return false;

        float cost = movementCost(current, nextTile, offset);

        // A move must fit in the remaining budget. For example, with 1.0 left, cost 2 is
        // rejected, and a 0.5 step leaves 0.5.
        if (cost > movementLeft)
            return false;

        //pathCost holds the accumulated cost of reaching the hex, 0 means not reached yet
        if (nextTile.getPathCost() > 0f && current.getPathCost() + cost < nextTile.getPathCost()) {
            // A cheaper route was found, so the tile's cost and remaining budget are lowered. The
            // visited flag is cleared so highlightMovable processes the tile again.
            nextTile.setPathCost(current.getPathCost() + cost);
            nextTile.setMovementLeft(current.getMovementLeft() - cost);
            nextTile.setVisited(false);
            return true;
        } else if (nextTile.getPathCost() > 0f) {
            //already reached at a lower or equal cost
        } else {
            if (!nextTile.isOccupiedByAlien()) {
                nextTile.setPathCost(current.getPathCost() + cost);
                // movementLeft stores the budget left after entering. For example, a budget of 2 and a
                // cost of 0.5 from a tile with pathCost 0 gives pathCost 0.5 and movementLeft 1.5.
                nextTile.setMovementLeft(movementLeft - cost);
                return true;
            } else {
                nextTile.setVisited(true);
                return false;
            }
        }

        return false;
    }

    /**
     * Called repeatedly. Each time the accumulated frame deltas pass 0.3, the unit steps one
     * hex. Its hex position and map entry change only when the path is used up; until then only
     * the drawn position moves.
     */
    public void advanceMove() {
        if (moving) {
            game.getHud().clearSelection(); //keep the action bar hidden while moving
            moveTimer += Gdx.graphics.getDeltaTime();
            if (moveTimer > 0.3f) {
                moveTimer = 0f;
                (game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()))
                        .setOccupiedByMarine(false);
                // The path is consumed from its last element, so index 0 is the final destination.
                // moving must only be true while the path is non-empty, because get(size - 1) on
                // an empty list throws.
                HexTile next = game.getPathFinder().getPath().get(game.getPathFinder().getPath().size() -
                        1);
                game.getSelectedUnit().setPosition(HexUtils.parseHexPosition(next.getKey(), game
                        .getCamera()));
                game.getPathFinder().getPath().remove(game.getPathFinder().getPath().size() - 1);

                if (game.getPathFinder().getPath().size() == 0) {
                    moving = false;
                    moveSound.stop();
                    resetTiles();
                    game.setFollowUpMove(false);
                    game.setChoosingMoveDestination(false);
                    // Marines are keyed by hex position. The entry must be removed under the old
                    // key before setHexPosition changes it, then put back under the new key.
                    game.getUnitsLayer().getMarines().remove(game.getSelectedUnit().getHexPosition());
                    (game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()))
                            .setOccupiedByMarine(false);
                    game.getSelectedUnit().setHexPosition(next.getKey());
                    next.setOccupiedByMarine(true);
                    game.getUnitsLayer().getMarines().put(game.getSelectedUnit().getHexPosition(), game.getSelectedUnit());
                    game.getSelectedUnit().setMoved(false);
                    // While a follow-up move or fire is pending, only Shoot and Scoot closes
                    // the move here. It either ends the move or asks for a target if the unit
                    // still has an alien it can fire on.
                    if (game.hasFollowUpMove() || game.hasFollowUpFire()) {
                        if (game.isShootAndScoot()) {
                            if (!game.getMarineCombat().canTargetAlien(game.getSelectedUnit())) {
                                game.setFollowUpFire(false);
                                game.setChoosingAction(false);
                                game.setSelectingUnit(true);
                                game.setChoosingMoveDestination(false);
                                game.getSelectedUnit().setMoved(true);
                                game.setShootAndScoot(false);
                                game.getHud().getNoValidTargetsBanner().animate();
                            } else {
                                game.setChoosingTarget(true);
                                game.getHud().getSelectTargetBanner().animate();
                            }
                        }
                    } else {
                        game.setChoosingAction(false);
                        game.setSelectingUnit(true);
                        game.getSelectedUnit().setMoved(true);
                        game.setShootAndScoot(false);
                    }
                }
            }
        }
    }

    /**
     * Clears the flood state on every tile. relaxNeighbour treats pathCost 0 as unreached, so this must run
     * before the next highlightMovable.
     */
    public void resetTiles() {
        for (HexTile tile : game.getHexLayer().getTiles().values()) {
            tile.setVisible(false);
            tile.setPathCost(0f);
            tile.setMovementLeft(0f);
            tile.setVisited(false);
        }
    }

    /**
     * Budget is effective movement, minus 1 when stunned, then halved for Shoot and Scoot. The
     * order matters: 4 stunned in Shoot and Scoot gives 1.5, not 1.
     */
    public void highlightMovable() {

        game.setChoosingMoveDestination(true);

        HexTile startHex = game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition());
        Queue<HexTile> frontier = new LinkedList<HexTile>();
        // Pre-visited so the start hex is not marked visible the first time it is dequeued.
        startHex.setVisited(true);


        float movementLeft = game.getSelectedUnit().getEffectiveMovement();

        //handle stunned case
        if (game.getSelectedUnit().isMarineStunned()) {
            movementLeft -= 1f;
        }

        //Shoot and Scoot takes half movement
        if (game.isShootAndScoot()) {
            movementLeft = movementLeft / 2;
        }

        frontier = expandFrontier(startHex, frontier, movementLeft);

        boolean moveAvailable = false;

        // Each tile expands with its own remaining budget from movementLeft. A tile relaxed to a lower
        // cost is unvisited and re-queued, so it can be processed again.
        while (!frontier.isEmpty()) {
            HexTile nextTile = frontier.remove();
            frontier = expandFrontier(nextTile, frontier, nextTile
                    .getMovementLeft());
            if (!nextTile.isVisited()) { //skip hexes already processed
                nextTile.setVisited(true);
                // Tiles held by an alien or a marine still pass on cost but are never offered as
                // destinations. A marine holds its hex once its move ends.
                if (!nextTile.isOccupiedByAlien() && !nextTile.isOccupiedByMarine()) {
                    nextTile.setVisible(true); //mark tile available for movement action
                    moveAvailable = true;
                }
            }
        }

        // No reachable tile. Outside Shoot and Scoot the action completes at once. In Shoot and
        // Scoot state is cleared only while a follow-up move is pending, and only the case with no
        // follow-up fire left marks the unit moved.
        if (!moveAvailable) {
            if (game.isShootAndScoot()) {
                if (game.hasFollowUpMove() && game.hasFollowUpFire()) {
                    game.setShootAndScoot(false);
                    game.setFollowUpFire(false);
                    game.setFollowUpMove(false);
                    game.setSelectingUnit(true);
                } else if (game.hasFollowUpMove() && !game.hasFollowUpFire()) {
                    game.setShootAndScoot(false);
                    game.setFollowUpFire(false);
                    game.setFollowUpMove(false);
                    game.getSelectedUnit().setMoved(true);
                    game.setSelectingUnit(true);
                }
            } else {
                game.setSelectingUnit(true);
            }
        }

    }

    public boolean isMoving() {
        return moving;
    }

    public void playSound() {
        moveSound.play();
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }
}
