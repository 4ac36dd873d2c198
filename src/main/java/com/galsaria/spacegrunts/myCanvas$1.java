package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$1 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.checkForDaily();
		canvas.GameState = 55;
		GUI.menuSelectedItem = 0;
		// Touch and mouse users start with nothing highlighted; other controllers start on the
		// first item.
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
	}

	myCanvas$1(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();

		this.canvas = canvas;
	}

	final myCanvas canvas;
}
