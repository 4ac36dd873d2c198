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

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	static int itemIndex(String label) throws Exception {
		return onFrame(() -> Arrays.asList(game.menuLabels).subList(0, game.menuCount).indexOf(label));
	}

	/**
	 * Moves the highlight from the top to the item and selects it with the keyboard.
	 */
	static void pick(String label) throws Exception {
		highlight(label);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
	}

	static void highlight(String label) throws Exception {
		int idx = itemIndex(label);
		assertTrue(label, idx >= 0);
		run(() -> GUI.menuSelectedItem = 0);
		for (int i = 0; i < idx; i++) {
			press(Keys.DOWN);
		}
	}

	@Test
	public void startsToMainMenuAndAVolumeOutlivesARestart() throws Exception {
		start("--forceWindowed");
		assertEquals(ArcadeCanvas.INMENU, game.GameState);
		assertNotNull(myCanvas.activePlayer);
		assertNotNull(Audio.soundEffects[Audio.FX_UISELECT]);
		assertNotNull(ArcadeCanvas.sprites[4]);
		assertTrue(game.mySocial.isConnected());
		assertEquals(Arrays.asList("play", "settings", "audio", "leaderboards", "controls", "statistics", "level editor", "exit"),
				Arrays.asList(game.menuLabels).subList(0, game.menuCount));

		int music = onFrame(() -> Audio.tempMusicVolume);
		pick("audio");
		assertEquals(myCanvas.INAUDIO, game.GameState);
		press(Keys.LEFT);
		press(Keys.LEFT);
		press(Keys.ESCAPE);
		assertEquals(ArcadeCanvas.INMENU, game.GameState);

		highlight("exit");
		run(() -> input().keyDown(GUI.keyboardConfig[GUI.keyboardConfig_select]));
		assertTrue("exit ends the program", waitForExit(10000));

		launch("--forceWindowed");
		assertEquals(Math.max(0, music - 2), (int) onFrame(() -> Audio.tempMusicVolume));
		assertEquals(Math.max(0, music - 2), myCanvas.activePlayer.musicVolume);
	}
}
