package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class LeaderboardsMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Opens the leaderboards with the first menu item selected.
		GUI.menuSelectedItem = 0;
		canvas.GameState = myCanvas.INLEADERBOARDS;
	}

	LeaderboardsMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
