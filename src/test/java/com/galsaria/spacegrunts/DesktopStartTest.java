/*
 * Starts the desktop game through GameHarness and drives it with key presses. It checks that a
 * volume change and a shown tutorial, both kept in the player profile, survive an exit and a
 * relaunch.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Input.Keys;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.Arrays;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

public class DesktopStartTest {

	/**
	 * Stops whichever game the last test launched.
	 */
	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void startsToMainMenuAndAVolumeOutlivesARestart() throws Exception {
		start("--forceWindowed");
		assertEquals(ArcadeCanvas.INMENU, game.GameState);
		assertNotNull(myCanvas.activePlayer);
		assertNotNull(Audio.soundEffects[Audio.FX_UISELECT]);
		assertNotNull(ArcadeCanvas.sprites[4]);
		assertEquals(Arrays.asList("play", "settings", "audio", "leaderboards", "controls", "statistics", "level editor", "exit"),
				Arrays.asList(game.menuLabels).subList(0, game.menuCount));

		// The volume is read before the change, so the expected value after two LEFT presses is
		// music - 2, floored at 0.
		int music = onFrame(() -> Audio.tempMusicVolume);
		pick("audio");
		assertEquals(myCanvas.INAUDIO, game.GameState);
		press(Keys.LEFT);
		press(Keys.LEFT);
		press(Keys.ESCAPE);
		assertEquals(ArcadeCanvas.INMENU, game.GameState);

		highlight("exit");
		// Only the key-down is sent, and the program is then expected to end within 10 seconds.
		run(() -> input().keyDown(GUI.keyboardConfig[GUI.keyboardConfig_select]));
		assertTrue("exit ends the program", waitForExit(10000));

		// The relaunch must read back the volume saved by the previous run.
		launch("--forceWindowed");
		assertEquals(Math.max(0, music - 2), (int) onFrame(() -> Audio.tempMusicVolume));
		assertEquals(Math.max(0, music - 2), myCanvas.activePlayer.musicVolume);
	}

	@Test
	public void aTutorialShowsOnceAndNotAgainAfterARestart() throws Exception {
		// Stops the game from the other test so this one starts with --noController.
		stop();
		start("--forceWindowed", "--noController");
		// All flags are cleared so that the movement tutorial is pending on the first run.
		run(() -> Arrays.fill(myCanvas.activePlayer.tutorialShown, false));
		PlayRunTest.startRunUntil(0, () -> game.cardOpen);
		assertEquals(Globals.tutorial_movement, game.tutorialPending);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertNotEquals(Globals.tutorial_movement, game.tutorialPending);
		assertTrue(myCanvas.activePlayer.tutorialShown[Globals.tutorial_movement]);
		// others may follow at once, the map's for the items in view
		for (int i = 0; i < 7 && game.tutorialPending >= 0; i++) {
			press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		}

		press(Keys.ESCAPE);
		pick("quit run");
		pick("yes");
		highlight("exit");
		run(() -> input().keyDown(GUI.keyboardConfig[GUI.keyboardConfig_select]));
		assertTrue(waitForExit(10000));
		launch("--forceWindowed", "--noController");
		// the map's may come now, where the first level showed no mark
		PlayRunTest.startRunUntil(0, () -> game.cardOpen || myCanvas.myWorld.currentTurn == TileMap.turn_PlayerAction && !myCanvas.myPlayer.actionBlocked);
		frames(10);
		// The movement tutorial must not come back once its flag has been saved.
		assertNotEquals(Globals.tutorial_movement, game.tutorialPending);
		stop();
	}
}
