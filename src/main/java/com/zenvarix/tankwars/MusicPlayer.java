package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer {
    private Music music;
    private GameData2 gameData;

    /**
     * Construct a Music Player
     * @param filename of the file to play
     * @param gameData GameData
     */
    public MusicPlayer(String filename, GameData2 gameData) {
        // Loaded from the ogg folder, looping at full volume; playback starts only through
        // updatePlayback.
        music = Gdx.audio.newMusic(Gdx.files.internal("ogg" + Board.separator + filename));
        music.setVolume(1.0f);
        music.setLooping(true);
        this.gameData = gameData;
    }

    /**
     * Release any resources devoted to playing the music
     */
    public void release() {
        // Dispose and stop playing music
        if (music != null) {
            // Stopped before disposal, and nulled so later calls to any method do nothing.
            if (music.isPlaying()) {
                music.stop();
            }
            music.dispose();
            music = null;
        }
    }

    /**
     * Play or pause the music based on whether music is enabled
     */
    public void updatePlayback() {
        if (music == null) {
            return;
        }
        // Reads the music setting on each call, so calling after a change applies it.
        if (gameData.isMusic()) {
            music.play(); // Resume music if paused
        } else {
            music.pause(); // Pause music if music playing
        }
    }

    /**
     * Stop playing the music
     */
    public void stop() {
        if (music != null) {
            if (music.isPlaying()) {
                music.stop();
            }
        }
    }
}
