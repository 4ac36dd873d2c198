package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class myCanvas$16 extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.GameState = 56;
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItemCharacter = -999;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
		// Copies the player's current volumes into the Audio temp fields for state 56 to work on.
		Audio.tempMusicVolume = myCanvas.activePlayer.musicVolume;
		Audio.tempSoundVolume = myCanvas.activePlayer.soundVolume;
		Audio.tempAmbientVolume = myCanvas.activePlayer.ambientVolume;
	}

	myCanvas$16(myCanvas enclosing, myCanvas canvas)
	{
		enclosing.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
