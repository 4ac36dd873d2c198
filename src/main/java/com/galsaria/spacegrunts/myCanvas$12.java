package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$12 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Turns the player's light on and clears the menu highlight.
		myCanvas.activePlayer.useLight = true;
		GUI.menuSelectedItem = -1;
	}

	myCanvas$12(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
