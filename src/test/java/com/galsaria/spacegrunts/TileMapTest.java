/*
 * Tests TileMap's level generation, path search and flame effects in a headless game that setUp
 * starts once for the whole class. The tests share static state: Monster.monsterList, FX.fxList,
 * Headless.world and the seeded random table. Each test resets the parts it uses before
 * generating. growFrom places a fixed first room and grows rooms from it, with seeded randomness
 * switched on only for that call. Outcomes that depend on the seed are checked over ranges of
 * seeds against counts or ratios, not per seed.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class TileMapTest {

	@BeforeClass
	public static void setUp() {
		Headless.start();
	}

	/**
	 * Scans the shared monster list for a monster that is not deleted, with type 8 and subtype 0;
	 * the first test counts that as the level's exit.
	 */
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
		// Both maps are cloned so that the checks after regenerating compare against a saved copy,
		// even if the world reuses the same arrays.
		int[] tiles = world.tileMap.clone();
		int[] render = world.renderMap.clone();
		assertTrue(world.playerStartX > 0 && !world.isSolid(world.playerStartX, world.playerStartY));
		assertEquals(world.playerStartX, Headless.player.myTileX);
		assertTrue(hasExitDevice());

		Headless.generate(2, 11, 22, 33);
		assertArrayEquals(tiles, Headless.world.tileMap);
		assertArrayEquals(render, Headless.world.renderMap);

		// Only the tile layout has to differ when the seeds differ; the render map is not compared
		// here.
		Headless.generate(2, 44, 55, 66);
		assertFalse(Arrays.equals(tiles, Headless.world.tileMap));
	}

	@Test
	public void aPlayerLowOnAllAmmoFindsABonusInTheFirstRoom() {
		Player player = Headless.player;
		// All three ammo counts must be zero before generation, because that is the case in which
		// the test expects a bonus monster of subtype 2 to 4 at slot 0.
		player.shells = 0;
		player.plasma = 0;
		player.frag = 0;
		Headless.generate(2, 11, 22, 33);
		// the bonus is the level's first monster
		Monster bonus = Monster.monsterList[0];
		assertFalse(bonus.deleted);
		assertEquals(0, bonus.myType);
		assertTrue("subtype " + bonus.subType, bonus.subType >= 2 && bonus.subType <= 4);
		player.gameInit(0, 1, Headless.world);
	}

	@Test
	public void aPathOfMoreThanAHundredStepsIsFound() {
		TileMap world = new TileMap();
		world.resetAllLayers();
		// Sets row 10, columns 10 to 130 (121 tiles), to tile 0. The second target, (131, 11),
		// lies off that row and one column past its end, so no path may reach it.
		for (int x = 10; x <= 130; x++) {
			world.put(x, 10, 0);
		}
		assertTrue(world.hasPath(10, 10, 130, 10, true));
		assertFalse(world.hasPath(10, 10, 131, 11, true));
	}

	/**
	 * Rooms grown from a first room in the middle of a new level, as generateCave grows them.
	 */
	static TileMap growFrom(int seed, int level, boolean needSwitch) {
		TileMap world = new TileMap();
		// Headless.world is set before generation because the logger hook in
		// theSwitchSpotIsTheOneTestedForRock writes rock into Headless.world while rooms grow.
		Headless.world = world;
		world.resetAllLayers();
		world.level = level;
		world.SpriteSet = myCanvas.levelSpriteSet[level];
		world.myRoomsMaxRooms = 10;
		world.displayW = 320;
		world.displayH = 180;
		Monster.reset();
		FX.resetFX();
		DungeonRoom first = new DungeonRoom();
		first.x = 75;
		first.y = 45;
		first.w = 6;
		first.h = 4;
		world.placenewRoom(first, 0);
		world.needSwitchPlaced = needSwitch;
		// The two sentinels differ so that tests can tell outcomes apart: a switch X of -1 means
		// none was found, and a key X left at -2 means the key search never ran.
		world.possibleSwitchX = -1;
		world.possibleKeyX = -2;
		Globals.fillRandomTable(seed, 3, 5);
		// Seeding is on only for the growth call and is switched off again, so later random calls
		// are not drawn from this seed's table.
		Globals.getRandomSeeded = true;
		// The second argument alternates with the seed's parity: seed 4 gives 1 and seed 5 gives
		// 3.
		world.addnewRoom(first, 1 + 2 * (seed % 2), 0, 99, Headless.player);
		Globals.getRandomSeeded = false;
		return world;
	}

	@Test
	public void theSwitchSpotIsTheOneTestedForRock() {
		// as each room is searched for a switch spot (the generator logs it), every even column is
		// blocked with rock
		Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
			@Override
			public void log(String tag, String message) {
				if (message.startsWith("trying to place")) {
					// Fills every even column from 2 upward over rows 2 to tileMapH - 3 with tile
					// 6, so any spot accepted after the search must lie in an odd column.
					for (int x = 2; x < TileMap.tileMapW - 2; x += 2) {
						Headless.world.putarea(x, 2, 1, TileMap.tileMapH - 4, 6);
					}
				}
			}
		});
		int found = 0;
		for (int seed = 1; seed <= 100; seed++) {
			TileMap world = growFrom(seed, 1, true);
			if (world.possibleSwitchX >= 0) {
				assertEquals("seed " + seed, 1, world.possibleSwitchX % 2);
				found++;
			}
		}
		// Puts back a plain logger so that log lines from later tests do not fill the map with
		// rock.
		Gdx.app.setApplicationLogger(new HeadlessApplicationLogger());
		// At least 60 of the 100 seeds must find a switch spot despite the rock.
		assertTrue("found " + found, found >= 60);
	}

	@Test
	public void eachGrowthAttemptPicksItsOwnDirection() {
		// a room grows up to four times from level 4 on; attempts that all went the first way
		// mostly found that side taken, and grew about half as many rooms
		int rooms = 0;
		for (int seed = 1; seed <= 100; seed++) {
			rooms += growFrom(seed, 4, false).myRoomCount;
		}
		// The total over 100 seeds must exceed 120, an average above 1.2 rooms per seed.
		assertTrue("rooms " + rooms, rooms > 120);
	}

	@Test
	public void eachKeySpotRetryTestsANewTile() {
		// the deepest room of a first level is searched for a key spot, four tries
		int searches = 0;
		int failed = 0;
		for (int seed = 1; seed <= 1000; seed++) {
			TileMap world = growFrom(seed, 1, false);
			// A key X still at -2 means this seed never searched for a key, and -1 means a search
			// failed. The final check needs more than 100 searches and fewer than one failure in
			// eight; for example, 200 searches allow at most 24 failures.
			if (world.possibleKeyX != -2) {
				searches++;
				failed += world.possibleKeyX == -1 ? 1 : 0;
			}
		}
		// a tile already tried and found rock, tried again, fails about a third of them
		assertTrue(failed + " of " + searches, searches > 100 && failed * 8 < searches);
	}

	@Test
	public void rightSideWallNubsArePlaced() {
		int nubs = 0;
		for (int seed = 1; seed <= 40; seed++) {
			TileMap world = new TileMap();
			world.resetAllLayers();
			world.level = 5;
			world.world = 2;
			world.SpriteSet = 5;
			Monster.reset();
			FX.resetFX();
			DungeonRoom room = new DungeonRoom();
			room.x = 40;
			room.y = 40;
			room.w = 6;
			room.h = 4;
			world.placenewRoom(room, 0);
			Globals.fillRandomTable(seed, 3, 5);
			Globals.getRandomSeeded = true;
			world.addMonsters(room, 1, false, Headless.player);
			Globals.getRandomSeeded = false;
			// Counts tile 6 in the column just right of the room (x = room.x + room.w), in rows
			// room.y + 1 to room.y + room.h - 1. The test passes if any of the 40 seeds produces
			// at least one.
			for (int y = room.y + 1; y < room.y + room.h; y++) {
				if (world.getTile(room.x + room.w, y) == 6) {
					nubs++;
				}
			}
		}
		assertTrue(nubs > 0);
	}

	@Test
	public void theFlameEffectSitsOnItsTile() {
		TileMap world = new TileMap();
		world.displayW = 320;
		world.displayH = 180;
		world.resetAllLayers();
		world.lightAllAreas();
		// The scroll offsets are set to nonzero values so the position check shows that the
		// effect's coordinates are world pixels that do not include the offset.
		TileMap.worldOffsetX = 32;
		TileMap.worldOffsetY = 16;
		// The render map is row-major, so this index is tile (10, 5). The flame must then sit at x
		// 161 to 163 and y 80, which is 16 pixels per tile.
		world.renderMap[5 * TileMap.tileMapW + 10] = 61;
		world.worldAge = 1;
		FX.resetFX();
		world.update(Headless.player);
		FX flame = null;
		// If several live type-32 effects exist, the last one in the list is checked.
		for (FX f : FX.fxList) {
			if (!f.deleted && f.fType == 32) {
				flame = f;
			}
		}
		assertNotNull(flame);
		assertTrue("x " + flame.x, flame.x >= (10 << 4) + 1 && flame.x <= (10 << 4) + 3);
		assertEquals(5 << 4, flame.y);
	}
}
