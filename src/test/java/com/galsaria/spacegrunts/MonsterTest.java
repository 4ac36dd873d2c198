package com.galsaria.spacegrunts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MonsterTest {
	static TileMap world;
	static Player player;

	@BeforeClass
	public static void setUpClass() {
		Headless.start();
	}

	@Before
	public void setUp() {
		Headless.openRoom();
		world = Headless.world;
		player = Headless.player;
		player.setPlayer(20, 10);
		world.put(20, 10, 5);
	}

	@Test
	public void poolTakesTheLowestFreeSlotFreesByTileAndTypeAndReportsFull() {
		assertEquals(0, Monster.monsterAdd(1, 5, 5, 4, 0, null, world, player));
		assertEquals(1, Monster.monsterAdd(1, 6, 5, 4, 0, null, world, player));
		assertEquals(2, Monster.monsterAdd(5, 7, 5, 4, 0, null, world, player));

		Monster.monsterRemoveFrom(6, 5, 5);
		assertFalse("another type on the tile stays", Monster.monsterList[1].deleted);
		Monster.monsterRemoveFrom(6, 5, 1);
		assertTrue(Monster.monsterList[1].deleted);
		assertEquals(1, Monster.monsterAdd(1, 8, 5, 4, 0, null, world, player));

		while (Monster.monsterAdd(1, 9, 9, 4, 0, null, world, player) >= 0) {
		}
		assertEquals(-1, Monster.monsterAdd(1, 9, 9, 4, 0, null, world, player));
	}

	@Test
	public void oneTurnMovesAMonsterOneTileTowardsThePlayer() {
		Monster m = Monster.monsterList[Monster.monsterAdd(1, 16, 10, 4, 0, null, world, player)];
		Monster.solidifyAll(world);
		int x = m.targetX;
		int y = m.targetY;
		Globals.fillRandomTable(7, 8, 9);
		Globals.getRandomSeeded = true;
		world.clearMonsterIDX();
		Monster.monsterTakeTurn(world, player);
		Globals.getRandomSeeded = false;
		assertEquals(x + 16, m.targetX);
		assertEquals(y, m.targetY);
	}
}
