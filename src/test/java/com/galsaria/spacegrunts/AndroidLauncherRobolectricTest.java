package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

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
	public void googlePlayListsUploadedScoresOnceSignedIn() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
		GooglePlay play = (GooglePlay) ((myCanvas) launcher.getApplicationListener()).mySocial;

		play.uploadScore(Globals.BEST_RUN_CAPTAIN, 1000, true);
		assertFalse("nothing is sent while signed out", play.doneUploadingScore());

		play.loginSocial();
		assertTrue(play.isConnected());
		play.mHelper.getApiClient().displayName = "a grunt with a very long name";
		play.uploadScore(Globals.BEST_RUN_CAPTAIN, 2001234, true);
		play.uploadScore(Globals.BEST_RUN_CAPTAIN, 3001234, true);
		play.uploadScore(Globals.BEST_RUN_STRONGARM, 5001234, true);
		play.getScores(Globals.BEST_RUN_CAPTAIN);

		assertTrue(play.doneDownloadingScores());
		assertEquals(2, play.getMaxHighscoreCount());
		assertEquals(3001234, play.getHighScores(0));
		assertEquals(2001234, play.getHighScores(1));
		assertEquals("a grunt with a very ", play.getHighScoreName(0));
	}
}
