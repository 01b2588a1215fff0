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
            int row = (int)(current.getRow() + offset.x);
            int col = (int)(current.getCol() + offset.y);

            if(game.getHexLayer().getTiles().get(row + "," + col) != null) {
                if (game.getHexLayer().getTiles().get(row + "," + col).getPathCost() < bestCost) {
                    //if the hex is free
                    if (game.getHexLayer().getTiles().get(row + "," + col).getPathCost() == 0) {
                        //if the neighbor is the goal return the goal hex
                        if (goal.getKey().equals("" + row + "," + col)) {
                            // A free hex (pathCost 0) is taken only if it is the goal; otherwise it
                            // is skipped.
                            return game.getHexLayer().getTiles().get(row + "," + col);
                        }
                    } else {
                        //otherwise check if neighbor weight is better
                        bestHex = game.getHexLayer().getTiles().get(row + "," + col);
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

    public ArrayList<HexTile> findPath(HexTile origin, HexTile destination)
    {
        boolean done = false;
        // The walk starts at destination, so the path begins with destination and never includes origin.
        HexTile current = destination;
        // Forces the origin to pathCost 0 so the free-hex check can return it. This changes the tile
        // itself.
        origin.setPathCost(0);

        //add starting hex to path
        path.clear();
        path.add(current);

        //loop to find all hexes along the path
        while(!done)
        {
            //find hex closest to the origin
            current = findBestNeighbor(current, origin);

            //if origin hex is the current hex finished
            if(current.getKey().equals(origin.getKey()))
            {
                // The loop ends only on reaching the origin; a null step throws at getKey above.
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
