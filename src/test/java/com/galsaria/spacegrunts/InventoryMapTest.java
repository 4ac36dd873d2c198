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
		PlayRunTest.startRun(0);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void a_anItemPickedUpIsUsedFromTheInventory() throws Exception {
		Player p = myCanvas.myPlayer;
		int[][] steps = {{-1, 0, Keys.LEFT, 3}, {1, 0, Keys.RIGHT, 1}, {0, -1, Keys.UP, 0}, {0, 1, Keys.DOWN, 2}};
		int[] step = null;
		for (int[] s : steps) {
			if (onFrame(() -> myCanvas.myWorld.getTile(p.myTileX + s[0], p.myTileY + s[1]) == 0)) {
				step = s;
				break;
			}
		}
		final int[] st = step;
		if (p.myDirection != st[3]) {
			press(st[2]);
			frames(6);
		}
		// a full heal, lying on the next tile
		run(() -> Monster.monsterAdd(0, p.myTileX + st[0], p.myTileY + st[1], 4, 14, null, myCanvas.myWorld, p));
		press(st[2]);
		PlayRunTest.waitForPlayerTurn();
		assertEquals(14, p.inventoryItems[0]);

		run(() -> p.lives = 1);
		press(GUI.keyboardConfig[GUI.keyboardConfig_inventory]);
		assertTrue(game.showInventory);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertFalse(game.showInventory);
		assertEquals(p.maxlives, p.lives);
		assertEquals(-1, p.inventoryItems[0]);
	}

	@Test
	public void b_theMapShowsTheExitOnceItsRoomIsSeen() throws Exception {
		Monster exit = null;
		for (Monster m : Monster.monsterList) {
			if (!m.deleted && m.myType == 8 && m.subType == 0) {
				exit = m;
			}
		}
		assertNotNull(exit);
		int ex = (exit.x + 2) >> 4;
		int ey = (exit.y + exit.h - 2) >> 4;
		assertEquals(TileMap.MAP_EXITDEVICE, myCanvas.myWorld.getItemMap(ex, ey));
		run(() -> myCanvas.myWorld.fogMap[ey * TileMap.tileMapW + ex] = 0);
		assertEquals(0, (int) onFrame(() -> game.mapMarkAt(ex, ey)));

		run(() -> myCanvas.myWorld.spreadLight(ex, ey + 1));
		assertEquals(TileMap.MAP_EXITDEVICE, (int) onFrame(() -> game.mapMarkAt(ex, ey)));

		press(GUI.keyboardConfig[GUI.keyboardConfig_map]);
		assertTrue(game.showMap);
		press(GUI.keyboardConfig[GUI.keyboardConfig_map]);
		assertFalse(game.showMap);
	}
}
