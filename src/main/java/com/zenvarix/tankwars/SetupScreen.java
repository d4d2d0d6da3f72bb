/*
 * Relays a game and its data to TankWarsGame.applyScreenMode from render. It does nothing else.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.ScreenAdapter;

/**
 * The screen showSetupScreen sets. On its first frame it hands the data to applyScreenMode, which
 * sets the screen of the stored mode. The call waits for render(): from the constructor, setScreen
 * would put this screen back over the new one, and from show() Game.setScreen would resize the new
 * screen a second time (a BattleScreen then rebuilds its layout and loses its opening scroll). It
 * holds nothing to free.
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

	/**
	 * Runs on each frame while this is the current screen, passing the same data every time.
	 */
	@Override
	public void render(float delta)
	{
		game.applyScreenMode(data);
	}
}
