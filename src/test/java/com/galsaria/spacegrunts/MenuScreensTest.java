/*
 * Checks menu screens in a real game window: the play menu's continue and daily items, key
 * rebinding, the leaderboard and the statistics screen. No method order is fixed, so each test
 * starts from the main menu, leaves by escape and undoes the save it made. A binding changed here
 * stays for the later tests of the same game.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Input.Keys;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

public class MenuScreensTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("--forceWindowed", "--noController");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void continueOnlyWithASavedGameAndTheDailyOnlyUntilPlayed() throws Exception {
		pick("play");
		assertEquals(myCanvas.INPLAYMENU, game.GameState);
		// With a clean profile there is no save to continue, and no daily has been played yet.
		assertFalse(items().contains("continue"));
		assertTrue(items().contains("daily challenge"));
		Calendar today = Calendar.getInstance();
		press(Keys.ESCAPE);

		run(() -> {
			myCanvas.myWorld.level = 3;
			myCanvas.activePlayer.saveGame(myCanvas.PROFILEID, myCanvas.myPlayer, myCanvas.myWorld);
			// A save at level 3 is written and then checked, so hasSavedGame holds when the play
			// menu is built.
			myCanvas.activePlayer.checkSaveGame(myCanvas.PROFILEID);
			myCanvas.activePlayer.lastDailyYear = today.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added to store the month counted from 1.
			myCanvas.activePlayer.lastDailyMonth = today.get(Calendar.MONTH) + 1;
			myCanvas.activePlayer.lastDailyDay = today.get(Calendar.DAY_OF_MONTH);
		});
		pick("play");
		assertTrue(items().contains("continue"));
		assertFalse(items().contains("daily challenge"));
		press(Keys.ESCAPE);
		// The save is removed so that no other test sees a continue.
		run(() -> myCanvas.activePlayer.resetSaveGame(myCanvas.PROFILEID));
	}

	@Test
	public void aReboundKeyDrivesTheController() throws Exception {
		pick("controls");
		assertEquals(myCanvas.INCONTROLS, game.GameState);
		run(() -> GUI.menuSelectedItem = GUI.keyboardConfig_up);
		// Select on a row starts rebinding. menuSelectedItem2 holds the row that is waiting for a
		// key, and the next key pressed becomes its binding, after which it goes back to -1.
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertEquals(GUI.keyboardConfig_up, GUI.menuSelectedItem2);
		press(Keys.W);
		assertEquals(Keys.W, GUI.keyboardConfig[GUI.keyboardConfig_up]);
		assertEquals(-1, GUI.menuSelectedItem2);
		press(Keys.ESCAPE);
		assertEquals(ArcadeCanvas.INMENU, game.GameState);
		// Leaving the screen copies the binding into the profile.
		assertEquals(Keys.W, myCanvas.activePlayer.keyboardSettings[GUI.keyboardConfig_up]);

		// The key goes through the game's own input processor in the same job, so upPressed is
		// read before any frame clears it.
		assertTrue(onFrame(() -> input().keyDown(Keys.W) && game.controller1.upPressed));
		run(() -> input().keyUp(Keys.W));
		assertFalse(game.controller1.upPressed);
	}

	@Test
	public void afterARebindAndAResetWithTheKeyHeldTheNextSelectPicks() throws Exception {
		pick("controls");
		run(() -> GUI.menuSelectedItem = GUI.keyboardConfig_select);
		// X is the select key, so it starts rebinding the select row, and Z becomes the new select
		// key.
		press(Keys.X);
		press(Keys.Z);
		assertEquals(Keys.Z, GUI.keyboardConfig[GUI.keyboardConfig_select]);
		// "reset", the last item, picked with the new select key
		run(() -> GUI.menuSelectedItem = GUI.keyboardConfig.length);
		press(Keys.Z);
		assertEquals(Keys.X, GUI.keyboardConfig[GUI.keyboardConfig_select]);
		run(() -> GUI.menuSelectedItem = GUI.keyboardConfig_left);
		press(Keys.X);
		assertEquals(GUI.keyboardConfig_left, GUI.menuSelectedItem2);
		press(Keys.LEFT);
		press(Keys.ESCAPE);
		assertEquals(ArcadeCanvas.INMENU, game.GameState);
	}

	@Test
	public void theLeaderboardListsAnUploadedScoreUnpacked() throws Exception {
		// The score packs level 7, 12 and 5 shown as 0:12:05, and character 2. It is uploaded
		// under the OS user name.
		run(() -> game.mySocial.uploadScore(Globals.BEST_RUN_LEADERBOARD, myCanvas.packScore(7, 12, 5, 2), true));
		pick("leaderboards");
		assertEquals(myCanvas.INLEADERBOARDS, game.GameState);
		frames(2);
		String line = onFrame(() -> game.scoreLines[0]);
		assertEquals("1 " + System.getProperty("user.name") + " level 7 0:12:05 " + Globals.characterNames[2], line);
		// Left moves to the day-before board.
		press(Keys.LEFT);
		assertEquals(Globals.LEADERBOARD_DAYBEFORE, game.scoresBoard);
		press(Keys.ESCAPE);
	}

	@Test
	public void statisticsScrollUpFromBelowTheScreen() throws Exception {
		run(() -> myCanvas.activePlayer.stats_sessionsPerClass[1] = 4);
		pick("statistics");
		assertEquals(myCanvas.INSTATISTICS, game.GameState);
		assertTrue(onFrame(() -> game.statLines[1]).endsWith(" 4"));
		// On this screen menuSelectedItem2 is a scroll position that falls frame by frame.
		int y = onFrame(() -> GUI.menuSelectedItem2);
		frames(5);
		assertTrue(onFrame(() -> GUI.menuSelectedItem2) < y);
		press(Keys.ESCAPE);
	}
}
