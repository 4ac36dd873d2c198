package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$3 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Unpauses and opens state 56; the player's volumes are copied into the Audio temp fields
		// below.
		canvas.paused = false;
		canvas.GameState = 56;
		GUI.menuSelectedItemCharacter = -999;
		GUI.menuSelectedItem = 0;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
		Audio.tempMusicVolume = myCanvas.activePlayer.musicVolume;
		Audio.tempSoundVolume = myCanvas.activePlayer.soundVolume;
		Audio.tempAmbientVolume = myCanvas.activePlayer.ambientVolume;
	}

	myCanvas$3(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
