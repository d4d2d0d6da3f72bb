/*
 * Holds an int grid; the static columns value, 2, sets how many recruit grid columns AiPlanner
 * scans.
 */
package com.zenvarix.tankwars;

public class UnitGrid
{
    static int columns= 2;
    private int[][] cells;

    public int[][] getCells() {
        return cells;
    }

    public void setCells(int[][] values) {
        cells= values;
    }
}
