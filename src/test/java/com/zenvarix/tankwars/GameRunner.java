/*
 * Starts the desktop game on a daemon thread, waits until the libGDX backend has set Gdx.app, and
 * then drives the game only through onGl. onGl posts a task to the render thread and blocks on a
 * latch until the task has run, so every check sees a consistent frame. play, tap, waitFor and
 * startBattle combine onGl with short sleeps so frames, actions and timers advance between steps.
 * find walks the visible actors of the stage that is the current input processor, and tapAt sends
 * touches straight to that processor. Call start first, because it captures the game that every
 * later method uses, and call stop last.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Test helper: starts the game through DesktopLauncher in a window (Xvfb), runs checks on its
 * render thread, and touches actors through the screen's input processor as a player would.
 */
final class GameRunner {
    private final Thread thread;
    /**
     * Set once in start, after the application exists; it is the listener the launcher created.
     */
    private TankWarsGame game;

    private GameRunner(Thread thread) {
        this.thread = thread;
    }

    static GameRunner start() throws Exception {
        // A daemon thread, so a game that never exits cannot keep the test JVM alive.
        Thread thread = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
        thread.setDaemon(true);
        thread.start();
        GameRunner runner = new GameRunner(thread);
        // Polls every 100 ms for up to 60 s. It fails early if the game thread has already died,
        // for example when window creation failed.
        long end = System.currentTimeMillis() + 60000;
        while (!(Gdx.app instanceof Lwjgl3Application)) {
            if (System.currentTimeMillis() > end || !thread.isAlive()) throw new AssertionError("the game did not start");
            Thread.sleep(100);
        }
        // The listener is read on the render thread, after the backend has finished creating it.
        runner.game = runner.onGl(() -> (TankWarsGame) ((Lwjgl3Application) Gdx.app).getApplicationListener());
        return runner;
    }

    TankWarsGame game() {
        return game;
    }

    /** Runs task on the render thread between two frames and returns its result. */
    <T> T onGl(Callable<T> task) throws Exception {
        // Atomic references carry the result and any failure from the render thread back to the
        // waiting test thread.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(task.call());
            } catch (Throwable t) {
                error.set(t);
            }
            // Counted down after the try, so the waiting caller is released even when the task
            // threw.
            done.countDown();
        });
        // A render thread busy for 60 s, or one that no longer runs posted tasks, fails the test
        // instead of hanging it.
        if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("render thread stalled");
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    /** Lets the game render for the given time (actions and timers run). */
    void play(float seconds) throws Exception {
        // For example, 0.1f gives 100 ms. Each pass waits until the render thread has run an empty
        // task and then sleeps 20 ms, so the number of frames depends on the frame rate and is not
        // fixed.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            onGl(() -> null);
            Thread.sleep(20);
        }
    }

    /** The screen's stage, which every screen makes the input processor. */
    Stage stage() throws Exception {
        // The cast throws ClassCastException if the input processor is anything other than a
        // Stage.
        return onGl(() -> (Stage) Gdx.input.getInputProcessor());
    }

    /** The first visible actor of the current stage that matches, or null. */
    Actor find(Predicate<Actor> test) throws Exception {
        Stage stage = stage();
        // The stage is fetched in its own onGl call, and the tree walk then runs on the render
        // thread.
        return onGl(() -> find(stage.getRoot(), test));
    }

    Actor findText(String text) throws Exception {
        // Actors that are neither a Label nor a TextButton give null, which equals never matches,
        // so they are skipped.
        return find(a -> text.equals(textOf(a)));
    }

    static String textOf(Actor a) {
        if (a instanceof Label) return ((Label) a).getText().toString();
        if (a instanceof TextButton) return ((TextButton) a).getText().toString();
        return null;
    }

    /**
     * Depth-first, pre-order walk. A Group is tested before its children, and an invisible actor
     * hides its whole subtree.
     */
    private static Actor find(Actor actor, Predicate<Actor> test) {
        if (!actor.isVisible()) return null;
        if (test.test(actor)) return actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches the actor's centre through the input processor, then lets a frame pass. */
    void tap(Actor actor) throws Exception {
        // For example, a 200 x 60 button is touched at its local point (100, 30).
        tapAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Touches the point (x, y) of the actor's own coordinates, then lets a frame pass. */
    void tapAt(Actor actor, float x, float y) throws Exception {
        Stage stage = stage();
        onGl(() -> {
            // Converts local coordinates to stage coordinates, then to screen coordinates with y
            // pointing down, which is what touchDown and touchUp expect.
            Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
            stage.stageToScreenCoordinates(p);
            // Pointer 0 and button 0, the left button. The int cast drops the fraction of the
            // position.
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
        play(0.1f);
    }

    /** Touches a battle map tile near its lower edge, below any message that covers the map's top. */
    void tapTile(int col, int row) throws Exception {
        // Throws NullPointerException when no visible MapScrollPane is on screen. getActor is the
        // scrolled map that holds the tiles.
        Actor map = ((MapScrollPane) find(a -> a instanceof MapScrollPane)).getActor();
        // x is the middle of the column and y lies 5 units above the row's lower edge. For
        // example, with a tile width of 32, column 2 gives x = 2.5 * 32 = 80.
        tapAt(map, (col + 0.5f) * Board.tileWidth(), row * Board.tileHeight() + 5);
    }

    /** Lets the game render until the check holds; false after the given seconds. */
    boolean waitFor(Callable<Boolean> check, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // The check runs on the test thread and is called at least once before the deadline is
        // looked at. Between calls the game renders for 0.2 s.
        while (!check.call()) {
            if (System.currentTimeMillis() > end) return false;
            play(0.2f);
        }
        return true;
    }

    void tapText(String text) throws Exception {
        Actor actor = findText(text);
        if (actor == null) throw new AssertionError("no actor shows " + text);
        tap(actor);
    }

    /** Shows the intermission for the data, as a loaded game would, and starts its battle. */
    void startBattle(GameData2 data) throws Exception {
        onGl(() -> {
            // The data is changed and handed over on the render thread, as the game itself would
            // do it.
            data.setScreenMode(3);
            game.showSetupScreen(data);
            return null;
        });
        play(0.3f);
        // The button text comes from LocalizedStrings built on the render thread, so it matches
        // the language the game is showing.
        tapText(onGl(() -> new LocalizedStrings(game)).intermissionStart);
        play(0.3f);
    }

    void stop() throws Exception {
        Gdx.app.exit();
        // Waits at most 30 s. If the thread is still running after that, being a daemon it does
        // not block the JVM from exiting.
        thread.join(30000);
    }
}
