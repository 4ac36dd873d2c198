package com.galsaria.spacegrunts;

class myCanvas$14 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Both branches set ambient light; only the non-touch path also unpauses, into state 43.
		if (canvas.controller1.isTouchscreen) {
			canvas.setAmbientLight();
			canvas.GameState = 54;
		} else {
			canvas.setAmbientLight();
			canvas.paused = false;
			canvas.GameState = 43;
		}
	}

	myCanvas$14(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
