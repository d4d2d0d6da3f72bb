/*
 * Builds each stage from static tables indexed by level: a map, docks, towns, starting units, and
 * per-team gold, tech and AI preset. stageFor reads row level of every table, so all tables must
 * hold the same number of stages, three here. getLastLevel counts the stages from MAPS.
 */
package com.zenvarix.tankwars;

/**
 * The stage list and the clear condition. Levels count from 0, and level 0 is the tutorial. Each
 * win adds one to the level, so winning the last stage reaches getLastLevel(), which
 * GameData2.isClear reports as a cleared game.
 */
public class ClearRule
{
	// Tile ids as MoveRange draws them: 0 plain, 1 water, 6 forest, 8 mountain, 10 rough.
	// Rows are written top to bottom; StageData.setGrid stores them from the bottom, so the last
	// row written is y 0, the y of every position below.
	private static final int[][][] MAPS = {
		{
			{0, 0, 0, 6, 6, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 6, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 1, 1, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 1, 1, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 6, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 6, 6, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
		},
		{
			{0, 0, 0, 0, 6, 6, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 6, 8, 8, 0, 0, 1, 1, 0},
			{0, 0, 0, 0, 0, 6, 0, 0, 0, 1, 1, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 10, 10, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 1, 1, 10, 0, 0, 0, 0, 6, 0, 0, 0},
			{0, 1, 1, 0, 0, 6, 6, 0, 6, 0, 0, 0},
			{0, 0, 0, 0, 0, 6, 8, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
		},
		{
			{0, 0, 0, 0, 0, 0, 8, 8, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 6, 8, 6, 0, 0, 0, 1, 1, 0},
			{0, 0, 10, 0, 0, 6, 0, 0, 0, 0, 0, 1, 1, 0},
			{0, 0, 10, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 1, 1, 0, 6, 0, 0, 0, 0},
			{0, 0, 0, 0, 6, 0, 1, 1, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 10, 0, 0},
			{0, 1, 1, 0, 0, 0, 0, 6, 0, 0, 0, 10, 0, 0},
			{0, 1, 1, 0, 0, 0, 6, 8, 6, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 8, 8, 0, 0, 0, 0, 0, 0}
		}
	};
	// Docks {team, x, y}.
	private static final int[][][] DOCKS = {
		{{0, 1, 1}, {1, 8, 6}},
		{{0, 0, 1}, {1, 11, 7}},
		{{0, 0, 0}, {1, 13, 9}}
	};
	// Towns {team, x, y}; team -1 is a town nobody holds yet.
	private static final int[][][] TOWNS = {
		{{-1, 4, 4}, {-1, 2, 6}, {-1, 7, 1}},
		{{-1, 4, 4}, {-1, 7, 5}, {-1, 2, 7}, {-1, 9, 1}},
		{{-1, 3, 4}, {-1, 10, 5}, {-1, 3, 9}, {-1, 10, 0}, {-1, 6, 6}}
	};
	// Starting units {team, UnitCatalog id, x, y}.
	private static final int[][][] UNITS = {
		{{0, 0, 2, 1}, {0, 2, 2, 2}, {1, 0, 7, 6}, {1, 3, 8, 4}},
		{{0, 0, 1, 0}, {0, 2, 2, 1}, {0, 1, 0, 2}, {1, 0, 10, 8}, {1, 2, 11, 6}, {1, 3, 8, 6}},
		{{0, 0, 1, 0}, {0, 2, 0, 1}, {0, 1, 2, 0}, {0, 3, 3, 1},
		 {1, 0, 12, 9}, {1, 2, 13, 8}, {1, 5, 12, 6}, {1, 2, 10, 9}}
	};
	// Per stage and team: gold, tech level (a RecruitPlanner row) and AI preset.
	private static final int[][] GOLD = {{5, 5, 0}, {6, 6, 0}, {8, 10, 0}};
	/**
	 * Stage 2 gives teams 0 and 1 tech 2, so pickRecruits returns all six ids 0, 3, 2, 1, 4, 5.
	 * Team 2's zeros fill the third column, though no stage places a team 2 dock or unit.
	 */
	private static final int[][] TECH = {{0, 0, 0}, {1, 1, 0}, {2, 2, 0}};
	/**
	 * Each value goes unchanged to the AI constructor in stageFor.
	 */
	private static final int[][] AIS = {{0, 0, 0}, {0, 3, 0}, {0, 4, 0}};
	// Battle music by team, under "ogg".
	private static final String[] MUSIC = {"battle00.mp3", "battle01.mp3", "battle02.mp3"};

	/**
	 * Passed to every Dock, EmptyUnit and UnitCatalog that stageFor creates.
	 */
	private final TankWarsGame game;

	public ClearRule(TankWarsGame game)
	{
		this.game = game;
	}

	/**
	 * The number of stages: the level a game reaches by winning the last one.
	 */
	public int getLastLevel()
	{
		// Three stages give 3, one past the highest level stageFor accepts.
		return MAPS.length;
	}

	public int getMaxLevel()
	{
		return getLastLevel();
	}

	/**
	 * A new StageData for a level from 0 to getLastLevel() - 1, built on each call.
	 */
	public StageData stageFor(int level)
	{
		// Every call builds a fresh stage and fresh units, so replaying a level starts from the
		// tables and not from a board already played.
		StageData stage = new StageData();
		stage.setGrid(MAPS[level]);
		// Only level 0 is flagged as the tutorial.
		stage.setTutorial(level == 0);
		// The level is appended after "town_back_0", so level 2 gives "town_back_02.png".
		stage.setBackgroundImage("town_back_0" + level + ".png");
		// Every stage uses the same town music.
		stage.setMusic("town00.mp3");
		// All three teams are filled on every level, team 2 included, so GOLD, TECH and AIS each
		// need three entries per row.
		for (int team = 0; team < 3; team++)
		{
			stage.setGold(GOLD[level][team], team);
			stage.setTechLv(TECH[level][team], team);
			// Each team gets its own AI object, built from its preset.
			stage.setAi(new AI(AIS[level][team]), team);
			stage.setTeamMusic(MUSIC[team], team);
		}
		// Stage 0's {1, 8, 6} puts team 1's dock at column 8, six rows up from the bottom row.
		for (int[] d : DOCKS[level])
		{
			Dock dock = new Dock(game);
			dock.setTeam(d[0]);
			dock.setPosition(d[1], d[2]);
			stage.addDock(dock);
		}
		for (int[] t : TOWNS[level])
		{
			// Towns are EmptyUnits, and team -1 leaves them unowned.
			EmptyUnit town = new EmptyUnit(game);
			town.setTeam(t[0]);
			town.setPosition(t[1], t[2]);
			stage.addTown(town);
		}
		// One catalog serves all units of this stage; getMech takes the id in column 1 of each
		// UNITS row.
		UnitCatalog catalog = new UnitCatalog(game);
		for (int[] u : UNITS[level])
		{
			// The team AIs are set in the loop above, so units have to be built after it. For
			// example, stage 0's {1, 3, 8, 4} makes a team 1 unit of catalog id 3 at x 8, y 4. On
			// the 8-row map that is written row 3, where the tile is plain 0.
			BattleUnit unit = new BattleUnit(catalog.getMech(u[1]), stage.getTeamAI()[u[0]]);
			unit.setTeam(u[0]);
			unit.setPosition(u[2], u[3]);
			stage.addUnit(unit);
		}
		return stage;
	}
}
