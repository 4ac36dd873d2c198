/*
 * Runs the Android launcher under Robolectric and checks that it gives libgdx a myCanvas whose
 * social service is GooglePlay. It then checks that a survived run appears in the leaderboard
 * lines.
 */
package com.galsaria.spacegrunts;

import android.os.Looper;

import com.galsaria.utils.GUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages lets Robolectric apply its shadows inside the libgdx Android backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherRobolectricTest {

	@Test
	public void launcherHandsLibgdxTheGameWithGooglePlay() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
		assertTrue(launcher.getApplicationListener() instanceof myCanvas);
		myCanvas game = (myCanvas) launcher.getApplicationListener();
		assertTrue(game.mySocial instanceof GooglePlay);
	}

	@Test
	public void googlePlaySignsInOnStartAndListsARunsScore() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
		myCanvas game = (myCanvas) launcher.getApplicationListener();
		// what engineInit sets up besides the art, then its sign-in
		myCanvas.activePlayer = new PlayerProfile();
		myCanvas.myWorld = new TileMap();
		// Character index 0, the same one the final check expects through characterNames[0].
		myCanvas.myPlayer = new Player(0);
		game.mySocial.initSocial();
		// Runs whatever the sign-in posted to the main looper before a score is recorded.
		shadowOf(Looper.getMainLooper()).idle();

		// a captain's run survived at level 7 after 12 minutes, then the leaderboards screen
		myCanvas.myWorld.level = 7;
		myCanvas.myWorld.worldMinutes = 12;
		game.runSurvived();
		game.GameState = myCanvas.INLEADERBOARDS;
		GUI.menuSelectedItem = Globals.BEST_RUN_CAPTAIN;
		game.LogicLoop();
		// The looper is idled between the two logic passes, so the work the first pass posted is
		// done before the second fills scoreLines.
		shadowOf(Looper.getMainLooper()).idle();
		game.LogicLoop();
		assertEquals(1, game.scoreLines.length);
		// The 12 world minutes must appear formatted as 0:12:00.
		assertTrue(game.scoreLines[0], game.scoreLines[0].contains(" level 7 0:12:00 " + Globals.characterNames[0]));
	}
}
