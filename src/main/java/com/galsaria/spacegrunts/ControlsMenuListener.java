package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class ControlsMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Opens the controls screen on the first item with no secondary selection.
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItem2 = -1;
		canvas.GameState = myCanvas.INCONTROLS;
	}

	ControlsMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
