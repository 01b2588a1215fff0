package com.fensavan.invaders.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.combat.CombatFlags;

import java.util.ArrayList;
import java.util.Map;

public class HexUtils {

    /**
     * Distance in tile steps on a grid where odd columns are shifted half a row. Each column step
     * also covers half a row step, and whether the odd half rounds in our favour depends on the
     * start column's parity and the vertical direction. E.g. (0,0) to (3,2): 3 - 2/2 = 2 rows
     * left, plus 2 columns gives 4. Every call also passes the result to Gdx.app.log.
     */
    public static float hexDistance(HexTile hex1, HexTile hex2) {
        int heightDifference = hex2.getRow() - hex1.getRow();
        int widthDifference = hex2.getCol() - hex1.getCol();
        int columnHeightDifference;
        boolean upHill = heightDifference < 0;
        boolean oddColumn = (hex1.getCol() & 1) == 1;
        boolean flipDirection = oddColumn ^ upHill;

        if (!flipDirection) {
            columnHeightDifference = Math.max(0, Math.abs(heightDifference) - (int) (Math.abs(widthDifference) / 2.00f));
        } else {
            columnHeightDifference = Math.max(0, Math.abs(heightDifference) - (int) ((Math.abs(widthDifference) + 1) / 2.00f));
        }
        Gdx.app.log("Range", ": " + (columnHeightDifference + Math.abs(widthDifference)));

        return columnHeightDifference + Math.abs(widthDifference);
    }

    /**
     * Same layout as layoutTile shifted by +18 in x and +2 in y, e.g. "0,0" gives (18, 1402)
     * before dividing by camera.zoom. Unlike HexTile.setKey, an empty string is not skipped and
     * throws.
     */
    public static Vector2 parseHexPosition(String hex, OrthographicCamera camera) {
        Vector2 position;

        String[] keys = hex.split(",");

        int row = Integer.parseInt(keys[0]);
        int col = Integer.parseInt(keys[1]);

        if (col % 2 == 0 ) {

            float x = ((col * 96) + 18);
            float y = ((13 - row) * 112) - 56 + 2;

            x = x / camera.zoom;
            y = y / camera.zoom;

            position = new Vector2(x, y);

        } else {
            float x = ((col * 96) + 18);
            float y = ((13 - row ) * 112) - 112 + 2;

            x = x / camera.zoom;
            y = y / camera.zoom;

            position = new Vector2(x, y);
        }

        return position;
    }

    // Construct CombatFlags by checking the map array
    public static CombatFlags buildTileFlags(ArrayList<Vector2> mapPoints, Map<String, HexTile> tiles, Game game) {
        // With 141 or fewer points the loop never runs and the new CombatFlags is returned
        // untouched. Flags are only ever set to true, so one matching tile anywhere on the line is
        // enough.
        CombatFlags flags = new CombatFlags();

        // Loop through the line's points, skipping the first and last 70
        for (int position = 70; position < mapPoints.size() - 70; position++) {
            Vector2 adjustedPoint = mapPoints.get(position);

            float x = adjustedPoint.x;
            float y = mapPoints.get(position).y;

            // Flips the axis so y grows with the row index before the grid arithmetic below.
            y = 1624 - y - 112;

            int col = (int) (x / 96);
            boolean oddColumn = col % 2 == 1;
            // Odd columns start 56 lower, so their row is measured from y - 56.
            int row = oddColumn ? (int) ((y - 56) / 112) : (int) (y / 112);

            double a = x - (col * 96);
            double b = oddColumn ? y - (row * 112) - 56 : y - (row * 112);

            int newRow = row;
            int newCol = col;

            // The left 32 px of each 96 px strip is split by two slanted hex edges with slopes of
            // -96/168 and +96/168. A point left of the first edge belongs to the neighbour in
            // column col-1 toward the previous row. A point left of the second belongs to the
            // neighbour toward the next row. Which row that is depends on column parity.
            if (a < ((-96 / 168f) * b  + 32)) {
                newCol = col - 1;
                newRow = oddColumn ? newRow : newRow - 1;
            } else if ( a < ((96 / 168f ) * b -32)) {
                newCol = col - 1;
                newRow = oddColumn ? newRow + 1 : newRow;
            }

            // Check if this point is part of the layer where the collision occurred
            if (tiles.get(newRow + "," + newCol) != null) {

                if (tiles.get(newRow + "," + newCol).isForest()) {
                    flags.setThroughForestOrBuilding(true);
                }

                if (tiles.get(newRow + "," + newCol).isBuilding()) {
                    flags.setThroughForestOrBuilding(true);
                }

                if (tiles.get(newRow + "," + newCol).isRough()) {
                    flags.setThroughRough(true);
                }

                if (tiles.get(newRow + "," + newCol).isLava()) {
                    flags.setThroughLava(true);
                }

                if (tiles.get(newRow + "," + newCol).isFading()) {
                    flags.setThroughStrongpoint(true);
                }

                if (game.getUnitsLayer().getMarines().containsKey(newRow + "," + newCol))
                    flags.setThroughUnit(true);

                if (game.getUnitsLayer().getAliens().containsKey(newRow + "," + newCol)) {
                    flags.setThroughUnit(true);
                }
            }
        }

        return flags;
    }

    /**
     * Scales the input by camera.zoom, applies the viewport offset, then runs the same strip-and-edge
     * test as buildTileFlags. The (int) casts truncate toward zero, so coordinates just below 0
     * still land in column or row 0. Returns null when no tile has the resulting key.
     */
    public static HexTile getHexAt(int x, int y, Vector2 viewPortOffset, OrthographicCamera camera, Map<String, HexTile> tiles, float yCorrection) {
        float offsetX = viewPortOffset.x;
        float offsetY = viewPortOffset.y;


        int tmpX = (int)(((x - 1) * camera.zoom) - offsetX);
        int tmpY = (int)(((y + yCorrection) * camera.zoom) + offsetY);

        int col = (int) (tmpX / 96f);
        boolean oddColumn = col % 2 == 1;
        int row = oddColumn ? (int) ((tmpY - 56f) / 112f) : (int) (tmpY / 112f);

        double a = tmpX - (col * 96f);
        double b = oddColumn ? tmpY - (row * 112f) - 56 : tmpY - (row * 112f);

        int newRow = row;
        int newCol = col;

        if (a < ((-96 / 168f) * b  + 32)) {
            newCol = col - 1;
            newRow = oddColumn ? newRow : newRow - 1;
        } else if ( a < ((96 / 168f ) * b -32)) {
            newCol = col - 1;
            newRow = oddColumn ? newRow + 1 : newRow;
        }

        return tiles.get(newRow + "," + newCol);
    }

    /**
     * Mutates the given tile's position and returns the same tile. E.g. row 0, col 1 gives (96,
     * 1344) before dividing by camera.zoom.
     */
    public static HexTile layoutTile(HexTile hexTile, Game game) {

        if (hexTile.getCol() % 2 == 0) {

            float x = ((hexTile.getCol())* 96);
            float y = ((13 - hexTile.getRow()) * 112 ) - 56;

            hexTile.setPosition(new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom));
        } else {

            float x = ((hexTile.getCol())* 96);
            float y = ((13 - hexTile.getRow()) * 112 ) - 112;

            hexTile.setPosition(new Vector2(x / game.getCamera().zoom, y / game.getCamera().zoom));
        }

        return hexTile;
    }

    // Approximate collision points between two points using Bresenham's Line Algorithm
    /***
     * Creates a line between two points
     * Uses bresenham's line algorithm to draw a line with int values.
     * @param p0 Start point of the line.
     * @param p1 End point of the line.
     * @return Array List of points.
     */
    public static ArrayList<Vector2> lineBetween(Vector2 p0, Vector2 p1) {
        // Endpoints are rounded first. The loop stops when the major axis reaches its end, giving
        // max(dx, dy) + 1 points, and a single point when both ends round to the same pixel.
        ArrayList<Vector2> points = new ArrayList<>();

        int x0 = Math.round(p0.x); // Initial x
        int y0 = Math.round(p0.y); // Initial y
        int x1 = Math.round(p1.x); // Final x
        int y1 = Math.round(p1.y); // Final y

        int dx = Math.abs(x1 - x0); // Difference in x
        int dy = Math.abs(y1 - y0); // Difference in y

        int sx = x0 < x1 ? 1 : -1; // Step direction for x
        int sy = y0 < y1 ? 1 : -1; // Step direction for y
        int err = 0; // Initial error (deviation)

        // Handle lines more horizontal than vertical
        if (dy <= dx) {
            while (true) {
                points.add(new Vector2(x0, y0)); // Add current point
                if (x0 == x1) break; // Reached the final x
                x0 += sx; // Move horizontally
                err += 2 * dy; // Update error for vertical movement
                if (err > dx) {
                    y0 += sy; // Move vertically
                    err -= 2 * dx; // Reset error
                }
            }
        } else { // Handle lines more vertical than horizontal
            while (true) {
                points.add(new Vector2(x0, y0)); // Add current point
                if (y0 == y1) break; // Reached the final y
                y0 += sy; // Move vertically
                err += 2 * dx; // Update error for horizontal movement
                if (err > dy) {
                    x0 += sx; // Move horizontally
                    err -= 2 * dy; // Reset error
                }
            }
        }

        return points;
    }
}
