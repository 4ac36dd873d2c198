package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$9 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Opens state 71 with the first menu item selected.
		GUI.menuSelectedItem = 0;
		canvas.GameState = 71;
	}

	myCanvas$9(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
