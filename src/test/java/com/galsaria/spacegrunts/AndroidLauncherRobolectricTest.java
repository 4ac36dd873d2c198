package com.galsaria.spacegrunts;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
		GooglePlay play = (GooglePlay) ((myCanvas) launcher.getApplicationListener()).mySocial;
		play.uploadScore(Globals.BEST_RUN_CAPTAIN, 1000, true);
		assertFalse("nothing is sent while signed out", play.doneUploadingScore());

		// as engineInit starts it
		play.initSocial();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(play.isConnected());

		// a run's end, then the leaderboards screen
		play.uploadScore(Globals.BEST_RUN_CAPTAIN, myCanvas.packScore(7, 12, 5, 0), true);
		assertTrue(play.doneUploadingScore());
		play.getScores(Globals.BEST_RUN_CAPTAIN);
		assertTrue(play.doneDownloadingScores());
		assertEquals(1, play.getMaxHighscoreCount());
		HighscoreEntry entry = new HighscoreEntry();
		entry.decode(play.getHighScores(0), play.getHighScoreName(0));
		assertEquals(7, entry.levelReached);
		assertEquals(12, entry.minutes);
	}
}
