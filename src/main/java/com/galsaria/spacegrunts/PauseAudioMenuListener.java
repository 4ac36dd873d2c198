package com.galsaria.spacegrunts;

import com.galsaria.utils.GUI;

class PauseAudioMenuListener extends myCanvas.MenuListener
{
	public void onSelected()
	{
		canvas.GameState = myCanvas.INAUDIO;
		GUI.menuSelectedItem = 0;
		GUI.menuSelectedItemCharacter = -999;
		if (canvas.controller1.isTouchscreen || canvas.controller1.isMouse) {
			GUI.menuSelectedItem = -1;
		}
		// Copies the player's current volumes into the Audio temp fields for the audio screen to work on.
		Audio.tempMusicVolume = myCanvas.activePlayer.musicVolume;
		Audio.tempSoundVolume = myCanvas.activePlayer.soundVolume;
		Audio.tempAmbientVolume = myCanvas.activePlayer.ambientVolume;
	}

	PauseAudioMenuListener(myCanvas canvas)
	{
		canvas.super();
		this.canvas = canvas;
	}

	final myCanvas canvas;
}
