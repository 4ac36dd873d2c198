/*
 * Menu action that turns the active player's light off and resets the main menu selection to -1.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class LightsOffMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		myCanvas.activePlayer.useLight = false;
		GUI.menuSelectedItem = -1;
	}

	LightsOffMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
