/*
 * Holds constants and small static helpers. Tile size comes from methods, orientation is read from
 * the current window, and uniqueCharacters finds the characters one string adds to another.
 * STAT_GRADES and STAT_RATES run parallel by grade, so grade 1 reads "B" and scales damage by 1.
 * tileTypes refers to the same array as Tiles.tileTerrain, not to a copy.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

/**
 * Fixed values the screens and units share: tile and screen sizes, the asset path separator,
 * team colours, turn limits, stat grades and the battle backdrops. Static only.
 */
public class Board
{
	/** Separator between an asset folder and its file name, e.g. "img" + separator + "map.png". */
	public static final String separator = "/";

	/** The shorter screen side is scaled to this many units, the longer one by the aspect ratio. */
	public static final int baseSize = 480;

	/** Colours by team 0..2; callers draw team -1 in white themselves. */
	public static final Color[] colors = {
		new Color(0.3f, 0.5f, 1f, 1f),
		new Color(0.85f, 0.25f, 0.85f, 1f),
		new Color(0.3f, 0.85f, 0.3f, 1f)
	};

	/** Choices for the turn limit; entry 1 is the default. */
	public static final int[] maxTurnOptions = {10, 20, 30};

	/** Label of each stat grade 0..2, from weakest to strongest. */
	public static final String[] STAT_GRADES = {"C", "B", "A"};

	/** Damage multiplier of each stat grade 0..2. */
	public static final float[] STAT_RATES = {0.5f, 1f, 1.5f};

	/** Battle backdrops under "img", one per terrain class: plain, unplain, underwater. */
	public static final String[] tileNames = {"battle_back_00.png", "battle_back_01.png", "battle_back_02.png"};

	/** Terrain class of each map tile id, an index into tileNames. */
	public static final int[] tileTypes = Tiles.tileTerrain;

	/** Tile width in pixels. */
	public static int tileWidth()
	{
		// Tiles are square, 32 by 32, so a map 10 columns wide is 320 pixels across.
		return 32;
	}

	/** Tile height in pixels. */
	public static int tileHeight()
	{
		return 32;
	}

	/** True when the window is wider than tall; the battle screen then puts its panel under the map. */
	public static boolean isLandscape()
	{
		// The test is strictly greater, so a square window counts as portrait.
		return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
	}

	/**
	 * The characters of text that have is still missing, each once, in their order in text.
	 */
	public static String uniqueCharacters(String have, String text)
	{
		StringBuilder missing = new StringBuilder();
		// i advances by the length in chars of each code point, so a character stored as a
		// surrogate pair is taken whole and never split.
		for (int i = 0; i < text.length(); )
		{
			String ch = new String(Character.toChars(text.codePointAt(i)));
			i += ch.length();
			// Both checks are substring searches, so a character already in have or already added
			// is skipped: have "ab" and text "abcac" give "c", and an empty text gives "".
			if (have.indexOf(ch) < 0 && missing.indexOf(ch) < 0)
			{
				missing.append(ch);
			}
		}
		return missing.toString();
	}
}
