/*
 * Drives the level editor of a real game window through GameHarness, with clicks on the side bar
 * and file menu, typed names and dialog buttons, then checks the editor's state fields and the
 * files it writes. One game is started for the whole class, and the tests run in name order. Each
 * test starts from the map, file and tool the test before it left: a_ saves "testmap", b_
 * overwrites it, c_ renames and publishes it, and d_ and e_ test-play it. Helpers read world and
 * monster state on the game's thread, between frames.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.galsaria.utils.ArcadeCanvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The letter prefixes set the run order, and that order is needed: no test starts from a fresh
 * editor.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorTest {
	// the tile that is edited, past column 127, a canvas spot beside it, and the icons of the
	// editor's side bar and file menu
	static final int tileX = 150, tileY = 4, SPOTX = 100, SPOTY = 80;
	/**
	 * A click at (8, SYSTEMY) opens the system picker. The other x values are the picker's buttons
	 * on the same row, 16 canvas pixels apart.
	 */
	static final int SYSTEMY = 120, NEWX = 24, LOADX = 40, METAX = 56, TRYX = 72, SAVEX = 88, PUBLISHX = 104;

	@BeforeClass
	public static void setUp() throws Exception {
		// start empties prefs/ and remote/ and deletes every .sgd and .png in the working
		// directory, so a_ begins with no "testmap" anywhere.
		start("--forceWindowed", "--noController");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	/**
	 * Read on the game thread, so the value is never taken in the middle of a frame.
	 */
	static int tileAtSpot() throws Exception {
		return onFrame(() -> Editor.myWorld.getTile(tileX, tileY));
	}

	static boolean monsterAtSpot() throws Exception {
		return onFrame(() -> {
			for (Monster m : Monster.monsterList) {
				// A monster's tile is the centre of its box shifted right by 4 (divided by 16).
				// For example, x 2400 and w 16 give (2400 + 8) >> 4 = 150. Only type 1 counts, the
				// type a_ expects the monster tool to place at state 0.
				if (!m.deleted && m.myType == 1 && (m.x + (m.w >> 1)) >> 4 == tileX && (m.y + (m.h >> 1)) >> 4 == tileY) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * A click on a tile of the editor's map, with the view at its top left or top right.
	 */
	static void clickTile(int x, int y, boolean right) throws Exception {
		run(() -> {
			// With right set, the view's right edge sits at world pixel 2560. On a canvas 320 wide
			// the offset is 2240, so tile 150 (pixels 2400 to 2415) shows from canvas x 160.
			TileMap.worldOffsetX = right ? 2560 - com.galsaria.utils.Render.width : 0;
			TileMap.worldOffsetY = 0;
		});
		// Two frames let the editor work from the new offset before the click, whose position uses
		// the same offset.
		frames(2);
		// +8 here and the 4 that click adds put the pointer 12 pixels into the 16-pixel tile. The
		// y offset is 0, so it is not subtracted.
		click((x << 4) - TileMap.worldOffsetX + 8, (y << 4) + 8);
	}

	/**
	 * Both fields are set in one job, so no frame sees the new tool with the old state.
	 */
	static void tool(int tool, int state) throws Exception {
		run(() -> {
			Editor.currentTool = tool;
			Editor.currentToolState = state;
		});
	}

	/**
	 * Each assert checks that the click before it reached the expected screen. The editor is left
	 * on whatever dialog follows the typed name and enter.
	 */
	static void saveAs(String name) throws Exception {
		click(8, SYSTEMY);
		assertEquals(Editor.EDIT_SYSTEMPICKER, Editor.EDITSTATE);
		click(SAVEX, SYSTEMY);
		assertEquals(Editor.EDIT_FILESELECT, Editor.EDITSTATE);
		type(name);
	}

	/**
	 * Dialog buttons sit at canvas y 96 around the middle. Offset 0 dismisses a one-button dialog,
	 * and -44 is the button these tests use to answer yes to a question.
	 */
	static void dialogButton(int offset) throws Exception {
		assertEquals(Editor.EDIT_DIALOG, Editor.EDITSTATE);
		click((com.galsaria.utils.Render.width >> 1) + offset, 96);
	}

	@Test
	public void a_placedTilesAndAMonsterAreSavedAndLoadedBack() throws Exception {
		pick("level editor");
		assertEquals(myCanvas.INEDITOR, game.GameState);
		frames(5);
		// The editor's tool on entry is expected to be the shaper, so this click digs the tile to
		// 0.
		clickTile(tileX, tileY, true);
		assertEquals("the shaper digs out the rock", 0, tileAtSpot());
		tool(Editor.tool_MONSTER, 0);
		clickTile(tileX, tileY, true);
		assertTrue(monsterAtSpot());

		saveAs("testmap");
		dialogButton(0);
		assertEquals("testmap", Editor.myData.fileName);
		// Saving also leaves a copy under remote/; the load below depends on that copy.
		assertTrue(Gdx.files.local("remote/testmap.sgd").exists());

		click(8, SYSTEMY);
		// Nothing is unsaved, so New asks nothing. The assertion expects the new map to be filled
		// with tile 6.
		click(NEWX, SYSTEMY);
		assertEquals(6, tileAtSpot());
		assertFalse(monsterAtSpot());

		// the level comes back from the service's copy, the change beside it dropped
		Gdx.files.local("testmap.sgd").delete();
		tool(Editor.tool_SHAPER, 0);
		// This dig is an unsaved change, so the load that follows has to ask before dropping it.
		click(SPOTX, SPOTY);
		click(8, SYSTEMY);
		click(LOADX, SYSTEMY);
		assertEquals("lose current changes?", Editor.dialogMessage);
		// -44 answers yes, and the editor moves on to the file list.
		dialogButton(-44);
		assertEquals(Editor.EDIT_FILESELECT, Editor.EDITSTATE);
		// The local file is gone, so this name in the list comes from the remote/ copy.
		assertEquals("testmap", Editor.yourfiles[0]);
		type("testmap");
		dialogButton(0);
		assertEquals(0, tileAtSpot());
		assertTrue(monsterAtSpot());
		// nothing is changed since: a second load asks nothing
		click(8, SYSTEMY);
		click(LOADX, SYSTEMY);
		assertEquals(Editor.EDIT_FILESELECT, Editor.EDITSTATE);
		type("testmap");
		dialogButton(0);
	}

	@Test
	public void b_saveAsOntoAnExistingNameAsksFirst() throws Exception {
		click(8, SYSTEMY);
		click(NEWX, SYSTEMY);
		run(() -> Editor.currentTool = Editor.tool_SHAPER);
		clickTile(tileX, tileY, true);
		// A map made with New has no file name yet, so saving it asks for one.
		assertNull(Editor.myData.fileName);
		saveAs("testmap");
		assertEquals("overwrite existing file?", Editor.dialogMessage);
		// Answering yes takes the name at once; the centre button then closes the next dialog.
		dialogButton(-44);
		assertEquals("testmap", Editor.myData.fileName);
		dialogButton(0);
		assertEquals(Editor.EDIT_DEFAULT, Editor.EDITSTATE);
	}

	@Test
	public void c_aNewNameIsSavedAndPublishingStoresTheIdInTheLevel() throws Exception {
		// b_ ended with a save, so there is nothing unsaved here.
		assertFalse(Editor.unsavedChanges);
		click(8, SYSTEMY);
		click(METAX, SYSTEMY);
		assertEquals(Editor.EDIT_METADATA, Editor.EDITSTATE);
		// The metadata screen takes two typed fields, each closed by enter; after the second one
		// the editor is back at its default state.
		type("renamed");
		type("dug out");
		assertEquals(Editor.EDIT_DEFAULT, Editor.EDITSTATE);
		click(8, SYSTEMY);
		// The level already has a file name, so save writes straight away and only a dialog
		// follows.
		click(SAVEX, SYSTEMY);
		dialogButton(0);
		DLCData renamed = new DLCData();
		renamed.fromBytes(Gdx.files.local("testmap.sgd").readBytes());
		// typed after the name the field starts from
		assertEquals("my missionrenamed", renamed.missionName);

		click(8, SYSTEMY);
		click(PUBLISHX, SYSTEMY);
		// Publishing asks for the metadata again. The waits allow the screen and then the
		// service's file id to arrive later.
		waitFor(() -> Editor.EDITSTATE == Editor.EDIT_METADATA, 5000);
		type("a test level");
		type("dig and fight");
		waitFor(() -> Editor.myData.steamPublishFileID != null && !Editor.myData.steamPublishFileID.isEmpty(), 10000);
		assertTrue(Gdx.files.local("testmap.png").exists());
		DLCData saved = new DLCData();
		saved.fromBytes(Gdx.files.local("testmap.sgd").readBytes());
		assertEquals(Editor.myData.steamPublishFileID, saved.steamPublishFileID);
		// A dialog may or may not still be up at this point, so the next test is only sure of its
		// starting state once it is closed.
		if (Editor.EDITSTATE == Editor.EDIT_DIALOG) {
			dialogButton(0);
		}
	}

	@Test
	public void d_aTestPlayBuildsTheLevelAndReturnsToTheEditor() throws Exception {
		run(() -> Editor.currentTool = Editor.tool_PLAYER);
		clickTile(tileX, tileY, true);
		click(8, SYSTEMY);
		// Try builds a level from the editor's map; isDLC marks the world as built that way.
		click(TRYX, SYSTEMY);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		assertTrue(myCanvas.myWorld.isDLC);
		assertEquals(tileX, myCanvas.myPlayer.myTileX);
		assertEquals(tileY, myCanvas.myPlayer.myTileY);
		// The player stands on the tile dug in a_, so the built world must not be solid there.
		assertFalse(myCanvas.myWorld.isSolid(tileX, tileY));
		PlayRunTest.waitForPlayerTurn();

		press(Keys.ESCAPE);
		pick("quit run");
		// Quitting a test-play goes back to the editor rather than the main menu.
		pick("yes");
		assertEquals(myCanvas.INEDITOR, game.GameState);
		assertEquals(0, tileAtSpot());
		// the player placed before the test is still unsaved, and is saved into the level's file
		click(8, SYSTEMY);
		click(SAVEX, SYSTEMY);
		// The file name is set, so save asks nothing and reports at once.
		assertEquals("file saved", Editor.dialogMessage);
		dialogButton(0);
		DLCData saved = new DLCData();
		saved.fromBytes(Gdx.files.local("testmap.sgd").readBytes());
		assertEquals(tileX, saved.playerX);
	}

	@Test
	public void e_aTestPlayOfARowWithAShooterRunsItsMonsterTurns() throws Exception {
		click(8, SYSTEMY);
		click(NEWX, SYSTEMY);
		tool(Editor.tool_SHAPER, 0);
		// With the view at the left edge, tiles 6 to 10 of row 4 are dug out into a corridor.
		for (int x = 6; x <= 10; x++) {
			clickTile(x, 4, false);
		}
		tool(Editor.tool_PLAYER, 0);
		clickTile(6, 4, false);
		// Monster tool state 2 places the shooter the comment below refers to.
		tool(Editor.tool_MONSTER, 2);
		clickTile(10, 4, false);
		click(8, SYSTEMY);
		click(TRYX, SYSTEMY);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		// steps toward the shooter, which shoots back in the monsters' turns
		int acted = 0;
		for (int i = 0; i < 5; i++) {
			PlayRunTest.waitForPlayerTurn();
			// The flag is cleared before each step, so each step counts only the monster turn that
			// came after it.
			run(() -> game.monstersActed = false);
			press(Keys.RIGHT);
			PlayRunTest.waitForPlayerTurn();
			acted += game.monstersActed ? 1 : 0;
		}
		// 120 frames let the shots play out; the run must still be going afterwards.
		frames(120);
		// Of the 5 presses, at least 2 must have been followed by a monsters' turn.
		assertTrue(acted >= 2);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		// the exit taken, the next test-play starts again
		run(() -> myCanvas.myWorld.exitLevel = true);
		waitFor(() -> game.GameState == myCanvas.INEDITOR, 10000);
		click(8, SYSTEMY);
		click(TRYX, SYSTEMY);
		// 130 frames into the second test-play the run must still be going.
		frames(130);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		press(Keys.ESCAPE);
		pick("quit run");
		pick("yes");
	}

	@Test
	public void f_theTextureSetsAfterTheCityAreNoCity() throws Exception {
		// The texture set is changed by clicking at (8, 24).
		run(() -> Editor.myWorld.SpriteSet = 7);
		click(8, 24);
		assertEquals(8, Editor.myWorld.SpriteSet);
		assertTrue(Editor.myWorld.isAncients);
		click(8, 24);
		click(8, 24);
		// Two more clicks from 8 come round to set 1, and neither flag stays set there.
		assertEquals(1, Editor.myWorld.SpriteSet);
		assertFalse(Editor.myWorld.isAncients);
		assertFalse(Editor.myWorld.isWormCave);
	}
}
