package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$17 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Only flags the quit request and resets the secondary selection; nothing exits here.
		canvas.reallyQuit = true;
		GUI.menuSelectedItem2 = 0;
	}

	myCanvas$17(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
