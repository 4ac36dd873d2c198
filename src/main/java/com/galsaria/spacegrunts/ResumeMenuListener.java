package com.galsaria.spacegrunts;

class ResumeMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Both branches set ambient light; only the non-touch path also unpauses, into the run.
		if (canvas.controller1.isTouchscreen) {
			canvas.setAmbientLight();
			canvas.GameState = myCanvas.INRESUME;
		} else {
			canvas.setAmbientLight();
			canvas.paused = false;
			canvas.GameState = myCanvas.INGAME;
		}
	}

	ResumeMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
