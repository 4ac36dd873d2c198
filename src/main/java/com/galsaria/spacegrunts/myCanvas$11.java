package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$11 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Turns the player's light off and clears the menu highlight.
		myCanvas.activePlayer.useLight = false;
		GUI.menuSelectedItem = -1;
	}

	myCanvas$11(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
