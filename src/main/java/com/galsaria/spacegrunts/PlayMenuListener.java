/*
 * Menu action that runs the daily check first, then enters the play menu with item 0 selected.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class PlayMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.checkForDaily();
		canvas.GameState = myCanvas.INPLAYMENU;
		GUI.menuSelectedItem = 0;
		// Touch and mouse input override that selection with -1.
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
	}

	PlayMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
