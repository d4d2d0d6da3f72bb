/*
 * Launches the real desktop game and lets it render for half a second. On the render thread it
 * then checks that the current screen is the MenuScreen, and that visible actors show the
 * localized start, continue and menu entries. The runner is stopped in finally, so a failed check
 * still closes the window.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game starts from DesktopLauncher and shows the title menu in the bundle's words. */
public class GameStartTest {
    @Test
    public void launcherShowsTitleMenu() throws Exception {
        GameRunner runner = GameRunner.start();
        try {
            runner.play(0.5f);
            assertTrue(runner.onGl(() -> runner.game().getScreen()) instanceof MenuScreen);
            LocalizedStrings texts = runner.onGl(() -> new LocalizedStrings(runner.game()));
            assertNotNull(runner.findText(texts.start));
            assertNotNull(runner.findText(texts.continueGame));
            assertNotNull(runner.findText(texts.menu));
        } finally {
            runner.stop();
        }
    }
}
