/*
 * Tests Monster and range code directly, without a window: Headless.start builds the pools, the
 * profile and a player once. Before each test, openRoom empties the pools and lays a lit floor
 * from (2,2) to (40,30), and the player is put at (20,10). Tests that need chance seed the random
 * table and switch seeding off again, so no other test draws from it.
 */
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
		// monsterAdd returns the pool slot it used, always the lowest free one.
		assertEquals(0, Monster.monsterAdd(1, 5, 5, 4, 0, null, world, player));
		assertEquals(1, Monster.monsterAdd(1, 6, 5, 4, 0, null, world, player));
		assertEquals(2, Monster.monsterAdd(5, 7, 5, 4, 0, null, world, player));

		// monsterRemoveFrom frees only a monster of the given type on the given tile.
		Monster.monsterRemoveFrom(6, 5, 5);
		assertFalse("another type on the tile stays", Monster.monsterList[1].deleted);
		Monster.monsterRemoveFrom(6, 5, 1);
		assertTrue(Monster.monsterList[1].deleted);
		assertEquals(1, Monster.monsterAdd(1, 8, 5, 4, 0, null, world, player));

		// Slots keep filling until monsterAdd reports a full pool with -1.
		while (Monster.monsterAdd(1, 9, 9, 4, 0, null, world, player) >= 0) {
		}
		assertEquals(-1, Monster.monsterAdd(1, 9, 9, 4, 0, null, world, player));
	}

	@Test
	public void aReusedSlotKeepsNothingOfTheElectricDroneBefore() {
		Monster drone = add(3, 16, 10);
		drone.isEMPed = 5;
		// The drone's slot is the lowest free one, so the shooter added next gets the same object,
		// and it must be fully reset.
		Monster.monsterRemoveFrom(tileX(drone), tileY(drone), 3);
		Monster shooter = add(23, 16, 10);
		assertSame(drone, shooter);
		assertFalse(shooter.isElectric);
		assertEquals("not stunned", 0, shooter.isEMPed);
	}

	@Test
	public void oneTurnMovesAMonsterOneTileTowardsThePlayer() {
		Monster m = Monster.monsterList[Monster.monsterAdd(1, 16, 10, 4, 0, null, world, player)];
		// solidifyAll and clearMonsterIDX prepare the world the turn reads. The turn is seeded
		// with the table from (7, 8, 9), so the move does not depend on chance.
		Monster.solidifyAll(world);
		int x = m.targetX;
		int y = m.targetY;
		Globals.fillRandomTable(7, 8, 9);
		Globals.getRandomSeeded = true;
		world.clearMonsterIDX();
		Monster.monsterTakeTurn(world, player);
		Globals.getRandomSeeded = false;
		// targetX counts pixels: one tile toward the player at x 20 is +16.
		assertEquals(x + 16, m.targetX);
		assertEquals(y, m.targetY);
	}

	static Monster add(int type, int tileX, int tileY) {
		return Monster.monsterList[Monster.monsterAdd(type, tileX, tileY, 4, 0, null, world, player)];
	}

	/**
	 * A monster's tile from its target position, from the middle of its width and 2 pixels above
	 * its bottom edge. For example, targetX 256 and w 16 give (256 + 8) >> 4 = 16.
	 */
	static int tileX(Monster m) {
		return (m.targetX + (m.w >> 1)) >> 4;
	}

	static int tileY(Monster m) {
		return (m.targetY + m.h - 2) >> 4;
	}

	@Test
	public void aHitSpiderwebShrinksOnItsOwnTile() {
		Monster web = add(33, 20, 12);
		for (int size = 1; size <= 3; size++) {
			// Each of fireDelay 1 to 3 is run through update, and the web must stay on tile (20,
			// 12).
			web.fireDelay = size;
			web.update(world, player);
			assertEquals(20, web.x >> 4);
			assertEquals(12, web.y >> 4);
		}
	}

	@Test
	public void spreadingFireStaysOnItsTile() {
		Monster fire = add(24, 16, 10);
		int x = fire.targetX;
		// The state and count set here make the fire spread on this turn.
		fire.aiState = 1;
		fire.aiCountDown = 1;
		fire.takeTurn(world, player);
		assertEquals(x, fire.targetX);
	}

	@Test
	public void theDecoyBlastCoversThreeByThree() {
		Monster decoy = add(37, 16, 10);
		int tx = tileX(decoy);
		int ty = tileY(decoy);
		decoy.energy = 1;
		// Damage 5 on the decoy's tile against its 1 energy sets off its blast.
		world.setDamageMap(tx, ty, 5);
		decoy.respondToAction(world, player);
		for (int x = tx - 1; x <= tx + 1; x++) {
			for (int y = ty - 1; y <= ty + 1; y++) {
				assertTrue(x + "," + y, world.getPlayerDamageMap(x, y) >= 4);
			}
		}
	}

	@Test
	public void aSoldierFacingDownShootsAtTheDecoy() {
		Monster soldier = add(5, 16, 10);
		soldier.onScreen = true;
		soldier.visible = true;
		soldier.myDirection = 2;
		player.myDecoyX = tileX(soldier);
		// The decoy is two tiles below the soldier, in the direction the soldier faces (2).
		player.myDecoyY = tileY(soldier) + 2;
		Globals.fillRandomTable(1, 2, 3);
		Globals.getRandomSeeded = true;
		soldier.takeTurn(world, player);
		Globals.getRandomSeeded = false;
		player.myDecoyX = -1;
		player.myDecoyY = -1;
		assertTrue(soldier.doShoot);
	}

	@Test
	public void aRocketFiredLeftSplashesAroundTheMonsterItHits() {
		world.clearRangeMap();
		// The shot from (20,10) going left stops at the tile put at (17,10). The splash reaches
		// the tiles above and below it, but not (18,9).
		world.put(17, 10, 10);
		player.calculateRangeMap(20, 10, 3, 5, 6, true, 1, false, world);
		assertTrue(world.getRangeMap(17, 9) > 0);
		assertTrue(world.getRangeMap(17, 11) > 0);
		assertEquals(0, world.getRangeMap(18, 9));
	}

	@Test
	public void aGrenadeLobbedLeftLandsOnWhatStopsIt() {
		world.clearRangeMap();
		world.put(17, 10, 9);
		// The grenade lobbed left stops at (17,10) and marks that tile and the one above it, but
		// not (18,10) on the way.
		player.calculateRangeMap(20, 10, 23, 5, 6, false, 0, true, world);
		assertTrue(world.getRangeMap(17, 10) > 0);
		assertTrue(world.getRangeMap(17, 9) > 0);
		assertEquals(0, world.getRangeMap(18, 10));
	}

	@Test
	public void healingFillsUpToTheMonstersLife() {
		Monster m = add(1, 16, 10);
		m.visible = true;
		m.energy = 2;
		m.per_life = 3;
		m.per_strength = 1;
		// Healing 5 on energy 2 stops at per_life 3.
		world.setHealingMap(tileX(m), tileY(m), 5);
		m.respondToAction(world, player);
		assertEquals(3, m.energy);
	}
}
