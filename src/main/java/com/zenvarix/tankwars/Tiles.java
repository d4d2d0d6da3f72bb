package com.zenvarix.tankwars;

/**
 * Map tile ids (those MoveRange draws, 0..71) and their terrain class: 0 plain, 1 unplain,
 * 2 underwater, the order of LocalizedStrings.terrainNames.
 */
public class Tiles
{
	/**
	 * Terrain class by tile id. Plain: the ids every unit crosses at cost 1 (0, 44..56); underwater:
	 * the water ids 1..3; unplain: the rest.
	 */
	public static final int[] tileTerrain = {
		0, 2, 2, 2, 1, 1, 1, 1, 1, 1,	// 0..9
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,	// 10..19
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,	// 20..29
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,	// 30..39
		1, 1, 1, 1, 0, 0, 0, 0, 0, 0,	// 40..49
		0, 0, 0, 0, 0, 0, 0, 1, 1, 1,	// 50..59
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,	// 60..69
		1, 1				// 70..71
	};
}
