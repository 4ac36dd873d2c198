package com.galsaria.spacegrunts;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class TileMapTest {

	@BeforeClass
	public static void setUp() {
		Headless.start();
	}

	static boolean hasExitDevice() {
		for (Monster m : Monster.monsterList) {
			if (!m.deleted && m.myType == 8 && m.subType == 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sameSeedsGiveTheSameLevelWithStartAndExit() {
		Headless.generate(2, 11, 22, 33);
		TileMap world = Headless.world;
		int[] tiles = world.tileMap.clone();
		int[] render = world.renderMap.clone();
		assertTrue(world.playerStartX > 0 && !world.isSolid(world.playerStartX, world.playerStartY));
		assertEquals(world.playerStartX, Headless.player.myTileX);
		assertTrue(hasExitDevice());

		Headless.generate(2, 11, 22, 33);
		assertArrayEquals(tiles, Headless.world.tileMap);
		assertArrayEquals(render, Headless.world.renderMap);

		Headless.generate(2, 44, 55, 66);
		assertFalse(Arrays.equals(tiles, Headless.world.tileMap));
	}
}
