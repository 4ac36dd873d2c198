/*
 * Plays one run, started once in setUp with character 0, and its tests follow in name order on
 * that run. A heal is picked up and used from the inventory, the exit shows on the map only after
 * its tile is lit, and a flamethrower shot leaves fire where it landed. The helper freeStep finds
 * a tile the player can step onto, and is used again in c_ after the player has moved.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Input.Keys;
import com.galsaria.utils.GUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InventoryMapTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("--forceWindowed", "--noController");
		// The tests start at the player's first turn.
		PlayRunTest.startRun(0);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	/**
	 * A free tile beside the player: its x and y step, key and facing.
	 */
	static int[] freeStep(Player p) throws Exception {
		int[][] steps = {{-1, 0, Keys.LEFT, 3}, {1, 0, Keys.RIGHT, 1}, {0, -1, Keys.UP, 0}, {0, 1, Keys.DOWN, 2}};
		for (int[] s : steps) {
			if (onFrame(() -> myCanvas.myWorld.getTile(p.myTileX + s[0], p.myTileY + s[1]) == 0 && !myCanvas.myWorld.isSolid(p.myTileX + s[0], p.myTileY + s[1]))) {
				return s;
			}
		}
		throw new AssertionError("no free tile beside the player");
	}

	@Test
	public void a_anItemPickedUpIsUsedFromTheInventory() throws Exception {
		Player p = myCanvas.myPlayer;
		final int[] st = freeStep(p);
		// A press in a new direction only turns the player, so the player turns first and the next
		// press steps.
		if (p.myDirection != st[3]) {
			press(st[2]);
			frames(6);
		}
		// a full heal, lying on the next tile
		run(() -> Monster.monsterAdd(0, p.myTileX + st[0], p.myTileY + st[1], 4, 14, null, myCanvas.myWorld, p));
		press(st[2]);
		PlayRunTest.waitForPlayerTurn();
		assertEquals(14, p.inventoryItems[0]);

		// With 1 life, the heal's effect shows as lives going back to maxlives.
		run(() -> p.lives = 1);
		press(GUI.keyboardConfig[GUI.keyboardConfig_inventory]);
		assertTrue(game.showInventory);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertFalse(game.showInventory);
		assertEquals(p.maxlives, p.lives);
		// Once used, slot 0 is empty, marked -1.
		assertEquals(-1, p.inventoryItems[0]);
	}

	@Test
	public void b_theMapShowsTheExitOnceItsRoomIsSeen() throws Exception {
		Monster exit = null;
		// If more than one monster matches, the loop keeps the last one.
		for (Monster m : Monster.monsterList) {
			if (!m.deleted && m.myType == 8 && m.subType == 0) {
				exit = m;
			}
		}
		assertNotNull(exit);
		// The exit's tile is taken 2 pixels inside its left and bottom edges.
		int ex = (exit.x + 2) >> 4;
		int ey = (exit.y + exit.h - 2) >> 4;
		assertEquals(TileMap.MAP_EXITDEVICE, myCanvas.myWorld.getItemMap(ex, ey));
		// With fog 0 the tile counts as unseen and mapMarkAt gives 0. Spreading light from the
		// tile below marks the tile as seen.
		run(() -> myCanvas.myWorld.fogMap[ey * TileMap.tileMapW + ex] = 0);
		assertEquals(0, (int) onFrame(() -> game.mapMarkAt(ex, ey)));

		run(() -> myCanvas.myWorld.spreadLight(ex, ey + 1));
		assertEquals(TileMap.MAP_EXITDEVICE, (int) onFrame(() -> game.mapMarkAt(ex, ey)));

		press(GUI.keyboardConfig[GUI.keyboardConfig_map]);
		assertTrue(game.showMap);
		press(GUI.keyboardConfig[GUI.keyboardConfig_map]);
		assertFalse(game.showMap);
	}
	@Test
	public void c_theFlameThrowerShotLeavesItsFireWhereItLandedAndFreesItsSlot() throws Exception {
		Player p = myCanvas.myPlayer;
		run(() -> p.addItem(TileMap.I_SPECIAL_GUN_FLAMETHROWER, 0, myCanvas.myWorld));
		press(GUI.keyboardConfig[GUI.keyboardConfig_inventory]);
		// The selection is set to the flamethrower's slot, so select equips it. Equipping takes
		// the player's turn.
		run(() -> GUI.menuSelectedItem = p.getItemIDX(TileMap.I_SPECIAL_GUN_FLAMETHROWER));
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		PlayRunTest.waitForPlayerTurn();
		assertEquals(Player.weapon_FLAMETHROWER, p.weaponID);
		if (p.myDirection != 3) {
			press(Keys.LEFT);
			frames(6);
		}
		int x = p.myTileX;
		int y = p.myTileY;
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		PlayRunTest.waitForPlayerTurn();
		// After the shot, the item has fewer than 4 turns left.
		assertTrue(onFrame(() -> p.getItemTurns(TileMap.I_SPECIAL_GUN_FLAMETHROWER) < 4));
		// a step, and the monsters' turn after it
		int[] st = freeStep(p);
		if (p.myDirection != st[3]) {
			press(st[2]);
			frames(6);
		}
		press(st[2]);
		PlayRunTest.waitForPlayerTurn();
		// After a step and the monsters' turn, every bullet slot is free again.
		for (Bullets b : Bullets.bulletList) {
			assertTrue(b.deleted);
		}
		int fumes = 0;
		for (Monster m : Monster.monsterList) {
			if (!m.deleted && m.myType == 24) {
				fumes++;
				int tx = m.x >> 4;
				// Each fire (type 24) must lie left of where the player fired, within 5 columns
				// and within 2 rows.
				assertTrue("fire at " + tx + "," + (m.y >> 4), tx < x && tx >= x - 5 && Math.abs((m.y >> 4) - y) <= 2);
			}
		}
		assertTrue(fumes > 0);
	}
}
