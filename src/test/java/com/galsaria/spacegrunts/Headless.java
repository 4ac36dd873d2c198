package com.galsaria.spacegrunts;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * libGDX without a window, for the game's own logic: the pools and the profile as engineInit sets
 * them up, and a world with a player.
 */
public class Headless {
	static TileMap world;
	static Player player;

	static void start() {
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() { });
		}
		Spriter.initSpriter();
		Monster.initMonster();
		FX.initFX();
		Bullets.initBullets();
		myCanvas.activePlayer = new PlayerProfile();
		world = new TileMap();
		player = new Player(0);
		player.gameInit(0, 1, world);
		world.displayW = 320;
		world.displayH = 180;
	}

	/**
	 * A level as a run builds it, in a new world: pools emptied, then the seeded generator.
	 */
	static void generate(int level, int x, int y, int z) {
		Monster.reset();
		FX.resetFX();
		Bullets.reset();
		world = new TileMap();
		world.displayW = 320;
		world.displayH = 180;
		world.level = level;
		world.SpriteSet = myCanvas.levelSpriteSet[level];
		Globals.fillRandomTable(x, y, z);
		Globals.getRandomSeeded = true;
		world.generateCave(player);
		Globals.getRandomSeeded = false;
	}

	/**
	 * An open, lit room of floor from (2,2) to (40,30) inside solid rock.
	 */
	static void openRoom() {
		Monster.reset();
		FX.resetFX();
		Bullets.reset();
		world.resetAllLayers();
		for (int y = 2; y <= 30; y++) {
			for (int x = 2; x <= 40; x++) {
				world.put(x, y, 0);
			}
		}
		world.createRenderMap(true);
		world.lightAllAreas();
	}
}
