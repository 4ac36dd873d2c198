/*
 * Menu action that opens the statistics screen with no main item selected.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

class StatisticsMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// The second selection starts at the screen height times 16, e.g. a height of 720 gives
		// 11520.
		GUI.menuSelectedItem2 = Render.height << 4;
		GUI.menuSelectedItem = -1;
		canvas.GameState = myCanvas.INSTATISTICS;
	}

	StatisticsMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
