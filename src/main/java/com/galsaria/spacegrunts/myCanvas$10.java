package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$10 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Opens state 75 on the first item with no secondary selection.
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItem2 = -1;
		canvas.GameState = 75;
	}

	myCanvas$10(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
