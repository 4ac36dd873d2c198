/*
 * Robolectric tests of the splash activity. The logo is told apart per orientation by reading its
 * top-left pixel. The main looper's clock is advanced by hand to check that the game launcher
 * starts at five seconds and not before, and that pressing back and destroying the activity stops
 * the launch.
 */
package com.selrevel.stat;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galsaria.spacegrunts.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityRobolectricTest {

	/**
	 * The placeholder logos are single-colour: the landscape one is amber, the portrait one blue.
	 */
	static int logoPixel(StartActivity activity) {
		// Resolves the view id by name in the app's package and reads one pixel of its bitmap; the
		// cast fails if the logo is not a BitmapDrawable.
		ImageView logo = activity.findViewById(activity.getResources().getIdentifier(activity.getPackageName() + ":id/shen_logo", null, null));
		assertNotNull(logo);
		return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	@Config(qualifiers = "land")
	public void splashShowsTheLandscapeLogoThenStartsTheGameAfterFiveSeconds() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		assertEquals(0xFFE8C040, logoPixel(activity));

		// After 4000 ms nothing has started yet; the next 1000 ms reaches the five-second mark,
		// when the intent to AndroidLauncher appears and the splash is finishing.
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backBeforeFiveSecondsStartsNothing() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		activity.onBackPressed();
		// The activity is torn down before five seconds, then the clock runs 5000 ms past the
		// moment the launch would have fired, and no start may be recorded.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitPicksTheSecondLogo() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// An opaque blue first pixel shows that the portrait logo was chosen, against amber
		// 0xFFE8C040 in landscape.
		assertEquals(0xFF40C0E8, logoPixel(activity));
	}
}
