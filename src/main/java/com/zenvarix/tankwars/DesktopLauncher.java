/*
 * Desktop entry point: reads the default locale, opens an 800 by 480 window and runs TankWarsGame
 * in it through the LWJGL3 backend.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Locale;

/**
 * Desktop start: hands the game to libGDX's desktop backend, as AndroidLauncher hands it to the
 * Android one. The desktop offers none of the seven host actions, so they stay null.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        // Only the language and the country are passed on.
        Locale curr = Locale.getDefault();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        // Both arrays are new, so every host action is null and both flags start false.
        new Lwjgl3Application(new TankWarsGame(curr.getLanguage(), curr.getCountry(),
                new Callback2[7], new boolean[2]), config);
    }
}
