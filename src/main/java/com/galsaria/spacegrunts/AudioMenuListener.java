package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class AudioMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		// Unpauses and opens the audio screen; the player's volumes are copied into the Audio temp
		// fields below.
		canvas.paused = false;
		canvas.GameState = myCanvas.INAUDIO;
		GUI.menuSelectedItemCharacter = -999;
		GUI.menuSelectedItem = 0;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
		Audio.tempMusicVolume = myCanvas.activePlayer.musicVolume;
		Audio.tempSoundVolume = myCanvas.activePlayer.soundVolume;
		Audio.tempAmbientVolume = myCanvas.activePlayer.ambientVolume;
	}

	AudioMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
