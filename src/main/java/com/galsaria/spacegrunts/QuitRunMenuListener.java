/*
 * Menu action that only sets the reallyQuit flag and resets the second menu selection to 0,
 * leaving the game state unchanged.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class QuitRunMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.reallyQuit = true;
		GUI.menuSelectedItem2 = 0;
	}

	QuitRunMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
