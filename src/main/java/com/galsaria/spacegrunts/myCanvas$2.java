package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$2 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Unpauses before opening state 65; touch and mouse users start with no item highlighted.
		canvas.paused = false;
		canvas.GameState = 65;
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItemCharacter = -999;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}

	}

	myCanvas$2(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
