package com.galsaria.spacegrunts;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start of the game, opened by the splash screen.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myCanvas game = new myCanvas();
		game.mySocial = new GooglePlay(this);
		initialize(game, new AndroidApplicationConfiguration());
	}
}
