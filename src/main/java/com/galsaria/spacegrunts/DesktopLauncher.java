package com.galsaria.spacegrunts;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galsaria.social.SteamSocial;

/**
 * The desktop start: a 1080x720 window. "--noController" skips the pad scan and
 * "--forceWindowed" keeps the game out of full screen.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		new Lwjgl3Application(createGame(args), createConfig());
	}

	static myCanvas createGame(String[] args) {
		myCanvas game = new myCanvas();
		game.mySocial = new SteamSocial();
		for (String arg : args) {
			if (arg.equals("--noController")) {
				game.argument_noController = true;
			} else if (arg.equals("--forceWindowed")) {
				game.argument_forceWindowed = true;
			}
		}
		return game;
	}

	static Lwjgl3ApplicationConfiguration createConfig() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(1080, 720);
		return config;
	}
}
