package com.fensavan.invaders;

import com.badlogic.gdx.math.Vector3;
import com.fensavan.invaders.entities.HexTile;

import java.util.ArrayList;

/**
 * Greedy walk over hex path costs from one tile toward another.
 */
public class PathFinder
{


    private final ArrayList<HexTile> path;   //list of hex on the path to the goal
    private HexNeighbors offsets;

    private final Game game;

    public PathFinder(Game game)
    {
        // findPath empties this list first, so each call returns only its own path.
        this.path = new ArrayList<>();
        this.game = game;
        this.offsets = new HexNeighbors();
    }

    //Selects the correct neighbor to add to path
    private HexTile findBestNeighbor(HexTile current, HexTile goal)
    {
        // Returns null when the goal is not adjacent and no neighbor has a pathCost that is below
        // 100 and not 0.
        HexTile bestHex = null;
        // Neighbors with pathCost 100 or more are never chosen.
        float bestCost = 100;

        //get neighbors
        ArrayList<Vector3> neighborOffsets = offsets.getOffsets(current);

        //loop through neighbors
        for(int i = 0; i < 6; i++)
        {
            // Assumes the offset list holds exactly six entries.
            Vector3 offset = neighborOffsets.get(i);
            // Hex keys have the form "row,col", built from the first two offset components.
            int key1 = (int)(current.getRow() + offset.x);
            int key2 = (int)(current.getCol() + offset.y);

            if(game.getHexLayer().getTiles().get(key1 + "," + key2) != null) {
                if (game.getHexLayer().getTiles().get(key1 + "," + key2).getPathCost() < bestCost) {
                    //if the hex is free
                    if (game.getHexLayer().getTiles().get(key1 + "," + key2).getPathCost() == 0) {
                        //if the neighbor is the goal return the goal hex
                        if (goal.getKey().equals("" + key1 + "," + key2)) {
                            // A free hex (pathCost 0) is taken only if it is the goal; otherwise it
                            // is skipped.
                            return game.getHexLayer().getTiles().get(key1 + "," + key2);
                        }
                    } else {
                        //otherwise check if neighbor weight is better
                        bestHex = game.getHexLayer().getTiles().get(key1 + "," + key2);
                        bestCost = bestHex.getPathCost();
                    }
                }
            }
        }
        return bestHex;
    }

    public ArrayList<HexTile> getPath() {
        return path;
    }

    public ArrayList<HexTile> findPath(HexTile tile1, HexTile tile2)
    {
        boolean done = false;
        // The walk starts at tile2, so the path begins with tile2 and never includes tile1.
        HexTile current = tile2;
        // Forces the goal to pathCost 0 so the free-hex check can return it. This changes the tile
        // itself.
        tile1.setPathCost(0);

        //add starting hex to path
        path.clear();
        path.add(current);

        //loop to find all hexes along the path
        while(!done)
        {
            //find hex closest to the goal
            current = findBestNeighbor(current, tile1);

            //if goal hex is the current hex finished
            if(current.getKey().equals(tile1.getKey()))
            {
                // The loop ends only on reaching the goal; a null step throws at getKey above.
                done = true;
            }
            else
            {
                //add current hex to path and continue
                path.add(current);
            }
        }

        return path;
    }
}
