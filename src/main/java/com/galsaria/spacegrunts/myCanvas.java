package com.galsaria.spacegrunts;

import com.galsaria.utils.ArcadeCanvas;

/**
 * The game: menus, runs, turns and drawing on top of ArcadeCanvas.
 */
public class myCanvas extends ArcadeCanvas {

	public static final String PROFILEID = "grunts";

	static PlayerProfile activePlayer;
	static TileMap myWorld;
	static Player myPlayer;
	static int seedX, seedY, seedZ;
	static int dailyx, dailyy, dailyz;

	boolean isLoadGame;
	boolean isDailyChallenge;
	boolean reallyQuit;

	/**
	 * One menu action; the items of every menu screen hold one each.
	 */
	abstract class MenuListener {
		public abstract void onSelected();
	}

	public void checkForDaily() {
	}

	public void initCharSelect(int avatar) {
	}

	public void initNewGame(int avatar) {
	}

	public void setAmbientLight() {
	}

	public void initMenu(boolean fromEditor) {
	}

	public void initDLC(DLCData myData, int level) {
	}

	public void monsterUpdate(TileMap world) {
	}

	public void fxUpdate(TileMap world) {
	}

	public void renderScene(TileMap world) {
	}

	public void renderMap(TileMap world) {
	}
}
