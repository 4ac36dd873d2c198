package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;

class myCanvas$4 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Stops the ambience sound before asking the application to exit.
		Audio.FX_AMBIENCE.stop();
		Gdx.app.exit();
	}

	myCanvas$4(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
