/*
 * Menu action that stops the ambient sound and then asks the libGDX application to exit.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;

class ExitMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		Audio.FX_AMBIENCE.stop();
		Gdx.app.exit();
	}

	ExitMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
