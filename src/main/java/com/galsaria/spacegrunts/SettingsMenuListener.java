package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class SettingsMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Unpauses before opening the settings; touch and mouse users start with no item highlighted.
		canvas.paused = false;
		canvas.GameState = myCanvas.INSETTINGS;
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItemCharacter = -999;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}

	}

	SettingsMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
