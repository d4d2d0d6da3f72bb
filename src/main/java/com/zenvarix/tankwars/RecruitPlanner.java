/*
 * Gives each of three teams a UnitGrid filled from one shared table, and lists the unit ids a team
 * may recruit at a given tech level.
 */
package com.zenvarix.tankwars;

import java.util.ArrayList;

/**
 * Recruit grids, one per team: row i holds the unit ids (UnitCatalog indexes) that tech level i
 * adds, UnitGrid.columns to a row, -1 for an empty cell. A team at tech level t recruits from
 * rows 0..t.
 */
public class RecruitPlanner
{
	// Every team recruits from the same rows, cheapest first.
	private static final int[][] RECRUITS = {
		{0, 3},	// tech 0: Armored, Reconnaissance
		{2, 1},	// tech 1: Tank, Artillery
		{4, 5}	// tech 2: Recovery, Launcher
	};

	/**
	 * Indexed by team 0..2, so a pTeam outside that range throws.
	 */
	private final UnitGrid[] grids = new UnitGrid[3];

	public RecruitPlanner()
	{
		for (int team = 0; team < grids.length; team++)
		{
			grids[team] = new UnitGrid();
			grids[team].setCells(RECRUITS);
		}
	}

	public int[][] getRecruits(int pTeam)
	{
		return grids[pTeam].getCells();
	}

	/**
	 * The unit ids of rows 0..techLv of the team's grid, empty cells left out.
	 */
	public ArrayList<Integer> pickRecruits(int pTeam, int techLv)
	{
		int[][] cells = getRecruits(pTeam);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// techLv counts the rows to include, so tech 1 yields ids 0, 3, 2, 1. techLv must stay
		// below the table's three rows.
		for (int i = 0; i <= techLv; i++)
		{
			for (int j = 0; j < UnitGrid.columns; j++)
			{
				if (cells[i][j] != -1)
				{
					ids.add(cells[i][j]);
				}
			}
		}
		return ids;
	}
}
