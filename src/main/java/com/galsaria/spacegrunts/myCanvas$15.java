package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$15 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.GameState = 65;
		GUI.menuSelectedItem = 0;
		// Resets the character selection to -999; touch and mouse users start with nothing
		// highlighted.
		GUI.menuSelectedItemCharacter = -999;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
	}

	myCanvas$15(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
