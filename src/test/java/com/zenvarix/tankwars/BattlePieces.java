/*
 * Base class for the rule tests. A single game runner is shared by all tests in a class: it is
 * started before them and stopped after, and it provides one 64 x 64 texture that every actor
 * reuses. Each test instance gets fresh lists, handed to its Battlefield in the constructor. The
 * unit, dock and town helpers place pieces by tile and add them to those lists, and setUnits is
 * never called again.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test base for the battle rules: a running game (the actors need textures, so checks run on its
 * render thread) and a Battlefield over units, docks and towns that each test places.
 */
public abstract class BattlePieces {
    static GameRunner runner;
    static Texture texture;

    final ArrayList<TankActor> units = new ArrayList<>();
    final ArrayList<UnitActor> docks = new ArrayList<>();
    final ArrayList<UnitActor2> towns = new ArrayList<>();
    final Battlefield battle = new Battlefield();

    @BeforeClass
    public static void start() throws Exception {
        runner = GameRunner.start();
        // A texture needs the GL context, so it is built on the render thread through onGl.
        texture = runner.onGl(() -> new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888)));
    }

    @AfterClass
    public static void stop() throws Exception {
        runner.stop();
    }

    BattlePieces() {
        battle.setUnits(units, docks, towns);
    }

    TankActor unit(int team, int mechId, int x, int y) {
        // Each call makes a new catalog and gives the unit an AI(0).
        BattleUnit unit = new BattleUnit(new UnitCatalog(runner.game()).getMech(mechId), new AI(0));
        unit.setTeam(team);
        TankActor actor = new TankActor(unit, texture, runner.game().outlinedFont, runner.game().shapeRenderer);
        // Bounds are in pixels, so tile column and row are multiplied by the tile size: unit(0, 0,
        // 3, 0) sits at x = 3 tile widths.
        actor.setBounds(x * Board.tileWidth(), y * Board.tileHeight(), Board.tileWidth(), Board.tileHeight());
        units.add(actor);
        return actor;
    }

    UnitActor dock(int team, int x, int y) {
        Dock dock = new Dock(runner.game());
        dock.setTeam(team);
        // Docks and towns are placed by tile on their model, not through actor bounds.
        dock.setPosition(x, y);
        docks.add(new UnitActor(dock, texture));
        return docks.get(docks.size() - 1);
    }

    UnitActor2 town(int team, int x, int y) {
        EmptyUnit town = new EmptyUnit(runner.game());
        town.setTeam(team);
        town.setPosition(x, y);
        towns.add(new UnitActor2(town, texture));
        return towns.get(towns.size() - 1);
    }
}
