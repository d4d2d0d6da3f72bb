/*
 * Loads one sound from the internal wav folder when built and plays it only while the game data's
 * sound setting is on. release disposes it and nulls the field, so play afterwards does nothing
 * and a second release is harmless.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundEffect {

    private Sound sound;
    private GameData2 gameData;

    public SoundEffect(String filename, GameData2 gameData2) {
        sound = Gdx.audio.newSound(Gdx.files.internal("wav" + Board.separator + filename));
        gameData = gameData2;
    }

    public void release() {
        if (sound != null) {
            sound.dispose();
            sound = null;
        }
    }

    public void play() {
        if (gameData.isSound()) {
            if (sound != null) {
                sound.play();
            }
        }
    }
}
