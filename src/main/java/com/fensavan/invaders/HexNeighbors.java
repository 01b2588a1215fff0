/*
 * Gives the six neighbour offsets of a hex tile, picking one list for even columns and another for
 * odd ones, because neighbours shift by column parity on this grid. Each offset holds a row change
 * in x, a column change in y, and its direction index 0 to 5 in z.
 */
package com.fensavan.invaders;

import com.badlogic.gdx.math.Vector3;
import com.fensavan.invaders.entities.HexTile;

import java.util.ArrayList;

public class HexNeighbors {

    private ArrayList<Vector3> evenOffsets; //offsets from a hex on an even column to each of its six neighbors
    private ArrayList<Vector3> oddOffsets;

    public HexNeighbors()
    {
        this.evenOffsets = new ArrayList<>();
        this.evenOffsets.add(0, new Vector3(-1, 0, 0));
        this.evenOffsets.add(1, new Vector3(-1, 1, 1));
        this.evenOffsets.add(2, new Vector3(0, 1, 2));
        this.evenOffsets.add(3, new Vector3(1, 0, 3));
        this.evenOffsets.add(4, new Vector3(0, -1, 4));
        this.evenOffsets.add(5, new Vector3(-1, -1, 5));


        this.oddOffsets = new ArrayList<>();
        this.oddOffsets.add(0, new Vector3(-1, 0, 0));
        this.oddOffsets.add(1, new Vector3(0, 1, 1));
        this.oddOffsets.add(2, new Vector3(1, 1, 2));
        this.oddOffsets.add(3, new Vector3(1, 0, 3));
        this.oddOffsets.add(4, new Vector3(1, -1, 4));
        this.oddOffsets.add(5, new Vector3(0, -1, 5));
    }

    public ArrayList<Vector3> getOffsets(HexTile h)
    {
        // Example: column 3 takes the odd list, so direction 2 is row+1, col+1. A negative odd
        // column gives -1 from %, which is not 0, so it also takes the odd list.
        if((h.getCol() % 2 == 0))
        {
            return evenOffsets;
        }
        else
        {
            return oddOffsets;
        }
    }
}
