/*
 * Menu action that turns the active player's light on and resets the main menu selection to -1.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class LightsOnMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		myCanvas.activePlayer.useLight = true;
		GUI.menuSelectedItem = -1;
	}

	LightsOnMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
