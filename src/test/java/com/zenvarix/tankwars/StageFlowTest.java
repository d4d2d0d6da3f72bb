/*
 * JUnit checks that need no window. A TankWarsGame subclass records the data passed to
 * applyScreenMode instead of switching screens. The tests cover the clear rule, the recruit rows
 * per tech level, and when SetupScreen applies its mode.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class StageFlowTest {

	private GameData2 applied;

	/**
	 * Two host action slots and one reward flag, all empty.
	 */
	private final TankWarsGame game = new TankWarsGame("en", "US", new Callback2[2], new boolean[1]) {
		@Override
		public void applyScreenMode(GameData2 gameData) {
			applied = gameData;
		}
	};

	@Test
	public void winningTheLastStageClearsTheGame() {
		GameData2 data = new GameData2();
		int last = new ClearRule(game).getLastLevel();
		assertTrue(last >= 2);
		// For example, with a last level of 5, the data is set to 3, rises to 4 and is not clear,
		// then rises to 5 and is clear.
		data.setLevel(last - 2);
		data.addLevel();
		assertFalse(data.isClear(game));
		data.addLevel();
		assertTrue(data.isClear(game));
	}

	@Test
	public void recruitsAreTheRowsUpToTheTechLevel() {
		RecruitPlanner planner = new RecruitPlanner();
		int[][] grid = planner.getRecruits(1);
		ArrayList<Integer> expected = new ArrayList<Integer>();
		// Tech level 1 takes every entry of rows 0 and 1, skipping -1 cells, in row order.
		for (int i = 0; i <= 1; i++) {
			for (int id : grid[i]) {
				if (id != -1) expected.add(id);
			}
		}
		assertEquals(expected, planner.pickRecruits(1, 1));
		// Tech level 0 must give the first two entries of row 0.
		assertEquals(Arrays.asList(grid[0][0], grid[0][1]), planner.pickRecruits(1, 0));
	}

	@Test
	public void setupScreenAppliesTheModeOnItsFirstFrame() {
		GameData2 data = new GameData2();
		SetupScreen setup = new SetupScreen(game, data);
		setup.show();
		// show alone does not apply the mode. The first render call does, passing the same data
		// object.
		assertNull(applied);
		setup.render(0);
		assertSame(data, applied);
	}
}
