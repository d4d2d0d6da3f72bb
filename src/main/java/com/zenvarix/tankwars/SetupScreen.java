package com.zenvarix.tankwars;

import com.badlogic.gdx.ScreenAdapter;

/**
 * The screen showSetupScreen sets. Once shown it hands the data to applyScreenMode, which sets
 * the screen of the stored mode. The call waits for show(): from the constructor, setScreen would
 * put this screen back over the new one. It holds nothing to free.
 */
public class SetupScreen extends ScreenAdapter
{
	private final TankWarsGame game;
	private final GameData2 data;

	public SetupScreen(TankWarsGame game, GameData2 data)
	{
		this.game = game;
		this.data = data;
	}

	@Override
	public void show()
	{
		game.applyScreenMode(data);
	}
}
