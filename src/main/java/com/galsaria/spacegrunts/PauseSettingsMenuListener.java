/*
 * Menu action that switches to the settings state without changing the paused flag.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class PauseSettingsMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.GameState = myCanvas.INSETTINGS;
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItemCharacter = -999;
		// Touch and mouse input start at selection -1 instead of item 0; the character selection
		// is reset to -999 either way.
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
	}

	PauseSettingsMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
