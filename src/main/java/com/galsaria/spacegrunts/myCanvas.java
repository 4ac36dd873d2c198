package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The game: startup, the menu screens, runs with their turn cycle, drawing and the HUD, on top of
 * ArcadeCanvas. Every screen is a GameState; the in-game overlays (pause, inventory, map) are
 * flags of INGAME.
 */
public class myCanvas extends ArcadeCanvas {

	public static final String PROFILEID = "playerprofile";

	// game states beside those of ArcadeCanvas
	public static final int INRESUME = 54;
	public static final int INPLAYMENU = 55;
	public static final int INAUDIO = 56;
	public static final int INCHARSELECT = 57;
	public static final int INGAMEOVER = 58;
	public static final int INSETTINGS = 65;
	public static final int INLEADERBOARDS = 71;
	public static final int INSTATISTICS = 73;
	public static final int INCONTROLS = 75;
	public static final int INEDITOR = 76;

	// the last level; leaving it ends the run as survived
	public static final int LASTLEVEL = 16;

	/**
	 * Texture set per level when the run is on the main path (index 0 unused).
	 */
	static final int[] levelSpriteSet = {3, 1, 1, 1, 5, 5, 2, 3, 3, 3, 4, 4, 4, 7, 7, 7, 7};

	static PlayerProfile activePlayer;
	static TileMap myWorld;
	static Player myPlayer;
	static int seedX, seedY, seedZ;
	static int dailyx, dailyy, dailyz;
	static String dailyBoard = "";

	boolean isLoadGame;
	boolean isDailyChallenge;
	boolean reallyQuit;
	boolean isDLCTest;
	boolean showInventory, showMap;

	AssetManager manager;

	// the menu on screen: its items, the state it was built for and a pending touch
	String[] menuLabels = new String[16];
	MenuListener[] menuListeners = new MenuListener[16];
	int menuCount;
	int menuState = -1;
	int[] charList = new int[16];
	float menuTouchY = -1;

	int scoresBoard = -1;
	int exitDelay;
	boolean monstersActed;
	String[] statLines = new String[0];
	String[] scoreLines = new String[0];
	String gameOverText = "";

	// a run played with the mouse: the tile clicked (x -1 none), and whether it is a monster to shoot
	int mouseTargetX = -1, mouseTargetY;
	boolean mouseShoot;
	// the on-screen control under the finger and the one tapped last frame, -1 none
	int touchControl = -1, tappedControl = -1;
	// the tutorial on screen (-1 none), whether a card is open over the run, and what the run
	// has raised for its achievements
	int tutorialPending = -1;
	boolean cardOpen, zombieSeen;
	int upgradeStates;

	/**
	 * One menu action; the items of every menu screen hold one each.
	 */
	abstract class MenuListener {
		public abstract void onSelected();
	}

	@Override
	public void engineInit() {
		Spriter.initSpriter();
		Monster.initMonster();
		FX.initFX();
		Bullets.initBullets();

		GUI.initGUI("gui.png");
		sprites[4] = new Texture(Gdx.files.internal("sprites.png"), true);
		sprites[5] = new Texture(Gdx.files.internal("player.png"), true);
		sprites[6] = new Texture(Gdx.files.internal("speech.png"), true);

		Audio.initSounds(".ogg", "");
		manager = new AssetManager();
		Audio.preLoadassets(manager);
		for (int i = 1; i <= 6; i++) {
			manager.load(Audio.soundRoot + "ambience0" + i + Audio.soundFormat, Sound.class);
		}

		activePlayer = new PlayerProfile();
		activePlayer.loadSettings(PROFILEID);
		applySettings();

		myWorld = new TileMap();
		myPlayer = new Player(0);
		Editor.setCanvas(this);

		mySocial.initSocial();
		GameState = INLOADER;
	}

	/**
	 * Puts the profile's settings in force: audio, key bindings, and full screen on the desktop.
	 */
	final void applySettings() {
		Audio.useMusic = activePlayer.useMusic;
		Audio.useSFX = activePlayer.useSFX;
		Audio.tempMusicVolume = activePlayer.musicVolume;
		Audio.tempSoundVolume = activePlayer.soundVolume;
		Audio.tempAmbientVolume = activePlayer.ambientVolume;
		for (int i = 0; i < GUI.keyboardConfig.length; i++) {
			GUI.keyboardConfig[i] = activePlayer.keyboardSettings[i] >= 0 ? activePlayer.keyboardSettings[i] : GUI.keyboardConfigDefault[i];
		}
		if (isDesktop) {
			setDisplayMode(1080, 720, activePlayer.useFullscreen);
		}
	}

	/**
	 * The full-screen switch (Alt+Enter) is kept in the profile, unless the start forces a window.
	 */
	@Override
	public void setDisplayMode(int width, int height, boolean fullscreen) {
		super.setDisplayMode(width, height, fullscreen);
		if (!argument_forceWindowed && activePlayer.useFullscreen != isFullScreen) {
			activePlayer.useFullscreen = isFullScreen;
			activePlayer.storedWindowedModeID = currentModeID;
			activePlayer.saveSettings(PROFILEID);
		}
	}

	@Override
	public void LogicLoop() {
		switch (GameState) {
			case INLOADER:
				if (manager.update()) {
					Audio.loadSounds(manager, true);
					initMenu(true);
				}
				break;
			case INEDITOR:
				Editor.UpdateLoop(this);
				break;
			case INRESUME:
				renderScene(myWorld);
				if (touchX >= 0 || controller1.BUTTON_X || controller1.BUTTON_A) {
					controller1.BUTTON_Xlocked = controller1.BUTTON_X;
					controller1.BUTTON_Alocked = controller1.BUTTON_A;
					paused = false;
					GameState = INGAME;
				}
				break;
			case INSTATISTICS:
				if (menuState != GameState) {
					buildStatistics();
					menuState = GameState;
				}
				// the list scrolls up one pixel a frame and starts again below the screen
				GUI.menuSelectedItem2 -= 16;
				if ((GUI.menuSelectedItem2 >> 4) + statLines.length * 10 < 0) {
					GUI.menuSelectedItem2 = Render.height << 4;
				}
				if (isBackPressed() || isSelectPressed()) {
					initMenu(false);
				}
				break;
			case INCONTROLS:
				controlsLoop();
				break;
			case INLEADERBOARDS:
				leaderboardLoop();
				break;
			case INGAMEOVER:
				if (isSelectPressed() || isBackPressed()) {
					leaveRun();
				}
				break;
			default:
				menuLoop();
				break;
		}
	}

	/**
	 * The timers that ArcadeCanvas only ever raises are taken down once the frame is drawn.
	 */
	final void endFrame() {
		secondPassed = false;
		halfSecondPassed = false;
		inputTrigger = false;
	}

	// ------------------------------------------------------------------------------------------
	// menus

	/**
	 * Builds the main menu. With resetAudio the menu music and ambience start again, as at start
	 * and when a run or the editor ends.
	 */
	public void initMenu(boolean resetAudio) {
		GameState = INMENU;
		paused = false;
		reallyQuit = false;
		showInventory = false;
		showMap = false;
		isLightRendering = false;
		GUI.menuSelectedItem = (controller1.isTouchscreen || controller1.isMouse) ? -1 : 0;
		if (resetAudio) {
			Audio.getMusic(1, Audio.soundFormat);
			Audio.playBackgroundMusic();
			Audio.playAmbienceMenu(manager, myWorld, Audio.soundFormat);
		}
		buildMenu();
	}

	final void addMenuItem(String label, MenuListener listener) {
		menuLabels[menuCount] = label;
		menuListeners[menuCount] = listener;
		menuCount++;
	}

	/**
	 * Fills the item list of the screen GameState shows.
	 */
	final void buildMenu() {
		menuCount = 0;
		menuState = GameState;
		switch (GameState) {
			case INMENU:
				addMenuItem("play", new PlayMenuListener(this));
				addMenuItem("settings", new SettingsMenuListener(this));
				addMenuItem("audio", new AudioMenuListener(this));
				addMenuItem("leaderboards", new LeaderboardsMenuListener(this));
				addMenuItem("controls", new ControlsMenuListener(this));
				addMenuItem("statistics", new StatisticsMenuListener(this));
				// the editor is worked with the mouse cursor, which only the desktop has
				if (isDesktop) {
					addMenuItem("level editor", new EditorMenuListener(this));
				}
				addMenuItem("exit", new ExitMenuListener(this));
				break;
			case INPLAYMENU:
				if (activePlayer.hasSavedGame) {
					addMenuItem("continue", new ContinueMenuListener(this));
				}
				addMenuItem("new run", new NewRunMenuListener(this));
				if (activePlayer.hasDailyChallenge) {
					addMenuItem("daily challenge", new DailyChallengeMenuListener(this));
				}
				break;
			case INSETTINGS:
				addMenuItem("lights on", new LightsOnMenuListener(this));
				addMenuItem("lights off", new LightsOffMenuListener(this));
				break;
			case INAUDIO:
				addMenuItem("music", null);
				addMenuItem("sound", null);
				addMenuItem("ambience", null);
				break;
			case INCHARSELECT:
				for (int i = 0; i < Globals.characterNames.length; i++) {
					if (activePlayer.characterUnlocked[i]) {
						charList[menuCount] = i;
						addMenuItem(Globals.characterNames[i], null);
					}
				}
				break;
			case INGAME:
				if (reallyQuit) {
					addMenuItem("yes", null);
					addMenuItem("no", null);
				} else {
					addMenuItem("resume", new ResumeMenuListener(this));
					addMenuItem("settings", new PauseSettingsMenuListener(this));
					addMenuItem("audio", new PauseAudioMenuListener(this));
					addMenuItem("quit run", new QuitRunMenuListener(this));
				}
				break;
		}
	}

	final boolean isBackPressed() {
		if (controller1.backPressed && !controller1.backLocked) {
			controller1.backLocked = true;
			return true;
		}
		return false;
	}

	final boolean isSelectPressed() {
		if (controller1.BUTTON_X && !controller1.BUTTON_Xlocked) {
			controller1.BUTTON_Xlocked = true;
			return true;
		}
		if (controller1.BUTTON_A && !controller1.BUTTON_Alocked) {
			controller1.BUTTON_Alocked = true;
			return true;
		}
		return false;
	}

	final boolean isUpPressed() {
		if (controller1.upPressed && !controller1.upLocked) {
			controller1.upLocked = true;
			return true;
		}
		return false;
	}

	final boolean isDownPressed() {
		if (controller1.downPressed && !controller1.downLocked) {
			controller1.downLocked = true;
			return true;
		}
		return false;
	}

	final boolean isLeftPressed() {
		if (controller1.leftPressed && !controller1.leftLocked) {
			controller1.leftLocked = true;
			return true;
		}
		return false;
	}

	final boolean isRightPressed() {
		if (controller1.rightPressed && !controller1.rightLocked) {
			controller1.rightLocked = true;
			return true;
		}
		return false;
	}

	static final int menuItemY(int idx) {
		return 36 + idx * 11;
	}

	/**
	 * Moves the highlight with up and down, follows the mouse cursor, and returns the item that
	 * is picked this frame (select, click, or a tap released on an item), or -1.
	 */
	final int handleMenuInput(int count) {
		if (controller1.isMouse && (controller1.upPressed || controller1.downPressed)) {
			controller1.isKeyboard();
		}
		if (isUpPressed()) {
			GUI.menuSelectedItem = GUI.menuSelectedItem <= 0 ? count - 1 : GUI.menuSelectedItem - 1;
			Audio.playSound(Audio.FX_UISELECT);
		}
		if (isDownPressed()) {
			GUI.menuSelectedItem = GUI.menuSelectedItem >= count - 1 ? 0 : GUI.menuSelectedItem + 1;
			Audio.playSound(Audio.FX_UISELECT);
		}
		int hovered = -1;
		if (controller1.isMouse && cursorY >= 0) {
			hovered = itemAt(cursorY + 4, count);
			if (hovered >= 0) {
				GUI.menuSelectedItem = hovered;
			}
		}
		if (controller1.isTouchscreen) {
			if (touchX >= 0) {
				menuTouchY = touchY;
				GUI.menuSelectedItem = itemAt(touchY, count);
			} else if (menuTouchY >= 0) {
				int tapped = itemAt(menuTouchY, count);
				menuTouchY = -1;
				return tapped;
			}
		}
		if (isSelectPressed()) {
			if (controller1.isMouse) {
				return hovered;
			}
			return GUI.menuSelectedItem < count ? GUI.menuSelectedItem : -1;
		}
		return -1;
	}

	static final int itemAt(float y, int count) {
		for (int i = 0; i < count; i++) {
			if (y >= menuItemY(i) - 2 && y < menuItemY(i) + 9) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Input of the screens that are plain item lists: the main menu, play, settings, audio,
	 * character select, and the pause menu.
	 */
	final void menuLoop() {
		if (menuState != GameState) {
			buildMenu();
		}
		if (reallyQuit) {
			// the quit check goes by menuSelectedItem2, which QuitRunMenuListener sets
			GUI.menuSelectedItem = GUI.menuSelectedItem2;
		}
		int picked = handleMenuInput(menuCount);
		if (reallyQuit) {
			GUI.menuSelectedItem2 = GUI.menuSelectedItem;
		}
		if (GameState == INAUDIO) {
			int item = GUI.menuSelectedItem;
			if (isLeftPressed()) {
				changeVolume(item, -1);
			}
			if (isRightPressed()) {
				changeVolume(item, 1);
			}
			if (picked >= 0) {
				changeVolume(picked, (volumeOf(picked) >= 10) ? -10 : 1);
			}
			picked = -1;
		}
		if (picked >= 0) {
			Audio.playSound(Audio.FX_UISELECT);
			pickMenuItem(picked);
		} else if (isBackPressed()) {
			Audio.playSound(Audio.FX_UICANCEL);
			menuBack();
		}
	}

	final void pickMenuItem(int picked) {
		if (GameState == INCHARSELECT) {
			initNewGame(charList[picked]);
		} else if (GameState == INGAME && reallyQuit) {
			if (picked == 0) {
				if (!isDLCTest) {
					activePlayer.saveGame(PROFILEID, myPlayer, myWorld);
					activePlayer.checkSaveGame(PROFILEID);
				}
				activePlayer.saveSettings(PROFILEID);
				leaveRun();
			} else {
				reallyQuit = false;
				GUI.menuSelectedItem = 0;
				menuState = -1;
			}
		} else {
			int state = GameState;
			boolean quit = reallyQuit;
			menuListeners[picked].onSelected();
			if (state != GameState || quit != reallyQuit) {
				menuState = -1;
			}
		}
	}

	/**
	 * Back leaves a screen for the one it was opened from.
	 */
	final void menuBack() {
		switch (GameState) {
			case INMENU:
				break;
			case INCHARSELECT:
				GameState = INPLAYMENU;
				GUI.menuSelectedItem = 0;
				break;
			case INSETTINGS:
			case INAUDIO:
				if (GameState == INAUDIO) {
					activePlayer.musicVolume = Audio.tempMusicVolume;
					activePlayer.soundVolume = Audio.tempSoundVolume;
					activePlayer.ambientVolume = Audio.tempAmbientVolume;
				}
				activePlayer.saveSettings(PROFILEID);
				if (paused) {
					isLightRendering = activePlayer.useLight;
					GameState = INGAME;
					menuState = -1;
					GUI.menuSelectedItem = 0;
				} else {
					initMenu(false);
				}
				break;
			case INGAME:
				if (reallyQuit) {
					reallyQuit = false;
					menuState = -1;
				} else {
					new ResumeMenuListener(this).onSelected();
				}
				break;
			default:
				initMenu(false);
				break;
		}
	}

	final int volumeOf(int item) {
		return item == 0 ? Audio.tempMusicVolume : item == 1 ? Audio.tempSoundVolume : Audio.tempAmbientVolume;
	}

	/**
	 * Volumes are in tenths, 0 to 10; each change is heard at once.
	 */
	final void changeVolume(int item, int step) {
		int value = Math.max(0, Math.min(10, volumeOf(item) + step));
		switch (item) {
			case 0:
				Audio.tempMusicVolume = value;
				Audio.currentMusicVolume = value;
				if (Audio.myGameMusic != null) {
					Audio.myGameMusic.setVolume(value / 10f);
				}
				break;
			case 1:
				Audio.tempSoundVolume = value;
				Audio.playSound(Audio.FX_UISELECT);
				break;
			case 2:
				Audio.tempAmbientVolume = value;
				if (Audio.FX_AMBIENCE != null) {
					Audio.FX_AMBIENCE.setVolume(Audio.ambienceID, value / 10f);
				}
				break;
		}
	}

	/**
	 * The key bindings: picking one waits for the next key (menuSelectedItem2 is the binding
	 * waited on, -1 none); the last item puts back the defaults.
	 */
	final void controlsLoop() {
		int count = GUI.keyboardConfig.length + 1;
		if (GUI.menuSelectedItem2 >= 0) {
			if (lastKeyCode > 0 && !lastKeyLocked) {
				lastKeyLocked = true;
				GUI.keyboardConfig[GUI.menuSelectedItem2] = lastKeyCode;
				activePlayer.keyboardSettings[GUI.menuSelectedItem2] = lastKeyCode;
				GUI.menuSelectedItem2 = -1;
				releaseAllButtons();
			}
			return;
		}
		int picked = handleMenuInput(count);
		if (picked == count - 1) {
			for (int i = 0; i < GUI.keyboardConfig.length; i++) {
				GUI.keyboardConfig[i] = GUI.keyboardConfigDefault[i];
				activePlayer.keyboardSettings[i] = -1;
			}
			releaseAllButtons();
		} else if (picked >= 0) {
			GUI.menuSelectedItem2 = picked;
			// the key that picked it, if one is still held, is not the new binding
			lastKeyLocked = lastKeyCode > 0;
		} else if (isBackPressed()) {
			activePlayer.saveSettings(PROFILEID);
			initMenu(false);
		}
	}

	/**
	 * After the bindings change, a key still held may no longer release what it pressed: every
	 * action is let go.
	 */
	final void releaseAllButtons() {
		controller1.BUTTON_X = controller1.BUTTON_Xlocked = controller1.BUTTON_Y = controller1.BUTTON_Ylocked = false;
		controller1.BUTTON_SPECIAL1 = controller1.BUTTON_SPECIAL1locked = controller1.backPressed = controller1.backLocked = false;
		controller1.upPressed = controller1.upLocked = controller1.downPressed = controller1.downLocked = false;
		controller1.leftPressed = controller1.leftLocked = controller1.rightPressed = controller1.rightLocked = false;
		switchWeaponOne = switchWeaponTwo = switchWeaponThree = switchWeaponFour = false;
	}

	/**
	 * One board at a time: the four best-run boards and the daily boards of today, yesterday and
	 * the day before, switched with left and right (menuSelectedItem is the board).
	 */
	final void leaderboardLoop() {
		if (isLeftPressed()) {
			GUI.menuSelectedItem = (GUI.menuSelectedItem + boardTitles.length - 1) % boardTitles.length;
		}
		if (isRightPressed() || isSelectPressed()) {
			GUI.menuSelectedItem = (GUI.menuSelectedItem + 1) % boardTitles.length;
		}
		GUI.menuSelectedItem = Math.max(0, GUI.menuSelectedItem);
		if (scoresBoard != GUI.menuSelectedItem) {
			scoresBoard = GUI.menuSelectedItem;
			mySocial.getScores(scoresBoard);
		}
		if (!mySocial.doneDownloadingScores()) {
			scoreLines = new String[]{"loading"};
		} else if (mySocial.noLeaderboardFound() || mySocial.getMaxHighscoreCount() == 0) {
			scoreLines = new String[]{"no scores yet"};
		} else {
			scoreLines = new String[mySocial.getMaxHighscoreCount()];
			HighscoreEntry entry = new HighscoreEntry();
			for (int i = 0; i < scoreLines.length; i++) {
				entry.decode(mySocial.getHighScores(i), mySocial.getHighScoreName(i));
				scoreLines[i] = (i + 1) + " " + entry.playerName + " level " + entry.levelReached + " "
						+ String.format("%d:%02d:%02d", entry.hours, entry.minutes, entry.seconds) + " " + Globals.characterNames[entry.classUsed % 6];
			}
		}
		if (isBackPressed()) {
			scoresBoard = -1;
			initMenu(false);
		}
	}

	/**
	 * The lines of the statistics screen, from the profile's figures.
	 */
	final void buildStatistics() {
		PlayerProfile p = activePlayer;
		p.calculateStats();
		String mostUsed = p.stats_mostUsedClass >= 0 && p.stats_mostUsedClass < Globals.characterNames.length ? Globals.characterNames[p.stats_mostUsedClass] : "-";
		statLines = new String[]{
				"statistics",
				"runs " + p.stats_totalSessions,
				"runs survived " + p.stats_totalCompletedSessions,
				"monsters killed " + p.stats_totalKilled,
				"turns taken " + p.stats_totalTurns,
				"deepest level " + p.stats_maxLevelReached,
				"secrets found " + p.stats_secretsFound,
				"dailies tried " + p.stats_triedDailyCount,
				"dailies survived " + p.stats_completedDailyCount,
				"most used class " + mostUsed,
				"average play time " + p.averagePlaytime,
				"average minutes a run " + p.stats_averageTimeInMinutes,
				"most used weapon " + (p.stats_shotsFiredPerWeapon[p.stats_mostUsedWeapon] > 0 ? weaponTitles[p.stats_mostUsedWeapon] : "-"),
				"most used item " + (p.stats_mostUsedItem >= 0 ? Globals.itemNames[p.stats_mostUsedItem] : "-"),
				"most killed by " + killerName(p.stats_mostKilledBy),
				"top killers " + killerName(p.stats_killedByCountTop10[0]) + " " + killerName(p.stats_killedByCountTop10[1]) + " "
						+ killerName(p.stats_killedByCountTop10[2]),
		};
	}

	/**
	 * The weapons by Player.weapon_ id, in the names that Globals gives them.
	 */
	static final String[] weaponTitles = {Globals.weaponNames[0], Globals.itemPickupNames[6], Globals.itemPickupNames[5], Globals.weaponNames[8],
			Globals.itemNames[17], Globals.itemPickupNames[7]};

	final String killerName(int monster) {
		return activePlayer.stats_killedByCount[monster] > 0 && monster < Globals.monsterNames.length ? Globals.monsterNames[monster] : "-";
	}

	/**
	 * Today's daily challenge: offered while today's daily is not played, with seeds from
	 * today's date, so that every player gets the same levels on the same day.
	 */
	public void checkForDaily() {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DAY_OF_MONTH);
		activePlayer.hasDailyChallenge = !(activePlayer.lastDailyYear == year && activePlayer.lastDailyMonth == month && activePlayer.lastDailyDay == day);
		dailyx = year * 10000 + month * 100 + day;
		dailyy = dailyx * 31 + 7;
		dailyz = dailyx ^ 0x5bd1e995;
		dailyBoard = "daily" + dailyx;
		today.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = "daily" + (today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH));
		today.add(Calendar.DAY_OF_MONTH, -1);
		String dayBefore = "daily" + (today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH));
		mySocial.setDailyBoards(dailyBoard, yesterday, dayBefore);
		menuState = -1;
	}

	// ------------------------------------------------------------------------------------------
	// runs

	public void initCharSelect(int avatar) {
		GameState = INCHARSELECT;
		GUI.menuSelectedItem = (controller1.isTouchscreen || controller1.isMouse) ? -1 : Math.max(0, avatar);
		buildMenu();
	}

	/**
	 * Starts a run: avatar -1 continues the game that loadGame restored, otherwise a fresh or
	 * daily run starts for that character. Then the first level is built.
	 */
	public void initNewGame(int avatar) {
		isDLCTest = false;
		if (!isLoadGame) {
			myWorld.newGame();
			myPlayer.gameInit(avatar, activePlayer.characterLevel[avatar], myWorld);
			myWorld.level = 1;
			activePlayer.resetSaveGame(PROFILEID);
			activePlayer.stats_sessionsPerClass[avatar]++;
			if (isDailyChallenge) {
				seedX = dailyx;
				seedY = dailyy;
				seedZ = dailyz;
				activePlayer.stats_triedDailyCount++;
				Calendar today = Calendar.getInstance();
				activePlayer.lastDailyYear = today.get(Calendar.YEAR);
				activePlayer.lastDailyMonth = today.get(Calendar.MONTH) + 1;
				activePlayer.lastDailyDay = today.get(Calendar.DAY_OF_MONTH);
				activePlayer.hasDailyChallenge = false;
			} else {
				seedX = Globals.getRandomUnseeded(Integer.MAX_VALUE - 1) + 1;
				seedY = Globals.getRandomUnseeded(Integer.MAX_VALUE - 1) + 1;
				seedZ = Globals.getRandomUnseeded(Integer.MAX_VALUE - 1) + 1;
			}
			activePlayer.calculateStats();
			activePlayer.saveSettings(PROFILEID);
		}
		buildLevel();
	}

	/**
	 * Builds myWorld's current level from the run's seeds and starts play.
	 */
	final void buildLevel() {
		Monster.reset();
		FX.resetFX();
		Bullets.reset();
		Spriter.reset();
		myWorld.isEditor = false;
		myWorld.isDLC = false;
		myWorld.clearItemMap(false);
		myWorld.newLevel();
		myWorld.displayW = Render.width;
		myWorld.displayH = Render.height;

		int level = myWorld.isQuickExit ? 13 : myWorld.level;
		if (myWorld.isAncients) {
			myWorld.SpriteSet = 8;
		} else if (myWorld.isAlienCave) {
			myWorld.SpriteSet = 6;
		} else {
			myWorld.SpriteSet = levelSpriteSet[Math.min(level, LASTLEVEL)];
		}
		myWorld.loadTiles(myWorld.SpriteSet);
		if (zoneAchievements[myWorld.SpriteSet] >= 0) {
			mySocial.uploadAchievement(zoneAchievements[myWorld.SpriteSet]);
		}
		// the data cards that the profile has read decide where cards lie
		activePlayer.countDataCardsCollected();
		myWorld.dataCardsCollected = activePlayer.dataCardsCollectedCount;

		Globals.fillRandomTable(seedX, seedY, seedZ + myWorld.level);
		Globals.getRandomSeeded = true;
		myWorld.generateCave(myPlayer);
		Globals.getRandomSeeded = false;
		startPlay();
	}

	/**
	 * The zone each texture set shows, as its achievement: the moon base, the laboratories, the
	 * radiation zone and the other side (-1 none).
	 */
	static final int[] zoneAchievements = {-1, -1, PlayerProfile.A_REACHMOONBASE, PlayerProfile.A_REACHLABORATORIES,
			PlayerProfile.A_REACHRADIATIONZONE, PlayerProfile.A_REACHMOONBASE, -1, PlayerProfile.A_REACHTHEOTHERSIDE, -1, -1};

	/**
	 * Common start of play for a built level.
	 */
	final void startPlay() {
		if (activePlayer.stickX[0] == -999) {
			activePlayer.resetControls(Render.width, Render.height);
		}
		// the player beams in at the start: the teleport's return lands it and its effect
		// lifts the action block
		myPlayer.doTeleportCountdown = 256;
		zombieSeen = false;
		exitDelay = 0;
		monstersActed = false;
		paused = false;
		showInventory = false;
		showMap = false;
		reallyQuit = false;
		isLightRendering = activePlayer.useLight;
		GameState = INGAME;
		setAmbientLight();
		Audio.playAmbience(manager, myWorld, Audio.soundFormat);
		Audio.getMusic(2, Audio.soundFormat);
		Audio.playBackgroundMusic();
		GameState = INGAME;
	}

	/**
	 * Plays a level made in the editor; the run returns to the editor when it ends.
	 */
	public void initDLC(DLCData myData, int level) {
		Monster.reset();
		FX.resetFX();
		Bullets.reset();
		Spriter.reset();
		myWorld.newGame();
		myWorld.resetAllLayers();
		myWorld.clearItemMap(false);
		myWorld.isEditor = false;
		myWorld.isDLC = true;
		myWorld.exitLevel = false;
		myWorld.level = Math.max(1, level);
		myWorld.displayW = Render.width;
		myWorld.displayH = Render.height;
		myPlayer.gameInit(0, 1, myWorld);
		myWorld.SpriteSet = myData.textureSet;
		myWorld.playerStartX = myData.playerX;
		myWorld.playerStartY = myData.playerY;
		myWorld.loadTiles(myData.textureSet);
		myPlayer.setPlayer(myWorld.playerStartX, myWorld.playerStartY);
		for (int i = 0; i < myData.tileMap.length; i++) {
			myWorld.tileMap[i] = myData.tileMap[i] == TileMap.tSOLID ? TileMap.tSOLID : TileMap.tEMPTY;
		}
		myWorld.createRenderMap(true);
		for (int i = 0; i < 900; i++) {
			if (myData.myItemTypes[i] > 0) {
				int type = myData.myItemTypes[i] - 1;
				int set = (type == 8 && myData.myItemSubtypes[i] >= 3 && myData.myItemSubtypes[i] <= 6) ? 2 : 4;
				Monster.monsterAdd(type, myData.myItemX[i], myData.myItemY[i], set, myData.myItemSubtypes[i], null, myWorld, myPlayer);
			}
		}
		Monster.solidifyAll(myWorld);
		if (myWorld.playerStartX >= 0) {
			myWorld.put(myWorld.playerStartX, myWorld.playerStartY, TileMap.tPLAYER);
			myWorld.spreadLight(myWorld.playerStartX, myWorld.playerStartY);
		}
		myWorld.currentTurn = TileMap.turn_PlayerAction;
		startPlay();
		isDLCTest = true;
	}

	/**
	 * Ends a run and returns to where it was started from: the editor for a test-play, else the
	 * main menu.
	 */
	final void leaveRun() {
		Audio.stopAllSounds();
		if (isDLCTest) {
			isDLCTest = false;
			GameState = INEDITOR;
			Editor.reinit(this);
			isLightRendering = true;
		} else {
			initMenu(true);
		}
	}

	@Override
	public void GameLoop() {
		if (!cardOpen && showsCard()) {
			// the key that raised the card does not close it
			controller1.BUTTON_Xlocked = controller1.BUTTON_X;
			controller1.BUTTON_Alocked = controller1.BUTTON_A;
		}
		cardOpen = showsCard();
		if (paused || showInventory || showMap || cardOpen) {
			overlayLoop();
			renderScene(myWorld);
			return;
		}
		readPlayerInput();

		Spriter.reset();
		Light.clearLights();
		myWorld.blockAllTurns = false;
		myWorld.update(myPlayer);
		myWorld.handleCamera(myPlayer);
		// robots stand still while the hack key runs
		myWorld.hasHackkey = myPlayer.getItemTurns(TileMap.I_SPECIAL_HACKKEY) > 0;

		turnCycle();

		// effects run at half speed for the split second after a big hit
		myWorld.slowMoFactor = myWorld.splitSecondDelay > 0 ? 1 : 0;
		if (myWorld.splitSecondDelay > 0) {
			myWorld.splitSecondDelay--;
		}

		myPlayer.update(myWorld);
		monsterUpdate(myWorld);
		bulletsUpdate(myWorld);
		fxUpdate(myWorld);
		checkTutorials();
		raiseAchievements();

		Audio.playPlayerSounds(myPlayer);
		Audio.explodeCount = 0;
		if (Audio.fadeoutMusic) {
			Audio.doMusicFadeout();
		}
		if (Audio.fadeinMusic) {
			Audio.doMusicFadein();
		}
		if (secondPassed) {
			myWorld.worldSeconds++;
			if (myWorld.worldSeconds >= 60) {
				myWorld.worldSeconds = 0;
				myWorld.worldMinutes++;
			}
		}

		renderScene(myWorld);

		if (myPlayer.Died) {
			if (myPlayer.diedCounter > 0) {
				myPlayer.diedCounter--;
			} else {
				gameOver();
			}
		} else if (myWorld.exitLevel) {
			exitDelay++;
			if (!myPlayer.visible || exitDelay > 120) {
				nextLevel();
			}
		} else if (isBackPressed() || (controller1.BUTTON_SPECIAL2 && !controller1.BUTTON_SPECIAL2locked)) {
			controller1.BUTTON_SPECIAL2locked = controller1.BUTTON_SPECIAL2;
			paused = true;
			GUI.menuSelectedItem = (controller1.isTouchscreen || controller1.isMouse) ? -1 : 0;
			menuState = -1;
		} else if (controller1.BUTTON_Y && !controller1.BUTTON_Ylocked && !controller1.isMouse) {
			controller1.BUTTON_Ylocked = true;
			showInventory = true;
			GUI.menuSelectedItem = 0;
		} else if ((controller1.BUTTON_SPECIAL1 && !controller1.BUTTON_SPECIAL1locked) || (controller1.isMouse && controller1.BUTTON_Y && !controller1.BUTTON_Ylocked)) {
			controller1.BUTTON_SPECIAL1locked = controller1.BUTTON_SPECIAL1;
			controller1.BUTTON_Ylocked = controller1.BUTTON_Y;
			showMap = true;
		}
	}

	/**
	 * Copies controller1 into the player's input fields; the weapon keys pick a slot.
	 */
	final void readPlayerInput() {
		if (controller1.isTouchscreen) {
			readTouchControls();
		}
		myPlayer.leftPressed = controller1.leftPressed;
		myPlayer.rightPressed = controller1.rightPressed;
		myPlayer.upPressed = controller1.upPressed;
		myPlayer.downPressed = controller1.downPressed;
		myPlayer.actionPressed = (controller1.BUTTON_X && !controller1.BUTTON_Xlocked) || (controller1.BUTTON_A && !controller1.BUTTON_Alocked);

		boolean[] keys = {switchWeaponOne, switchWeaponTwo, switchWeaponThree, switchWeaponFour};
		for (int i = 0; i < 4; i++) {
			if (keys[i]) {
				myPlayer.setWeaponSlotActive(i, true);
			}
		}
		switchWeaponOne = switchWeaponTwo = switchWeaponThree = switchWeaponFour = false;
		if (controller1.BUTTON_LB && !controller1.BUTTON_LBlocked) {
			controller1.BUTTON_LBlocked = true;
			myPlayer.setWeaponSlotActive((myPlayer.weaponSlotActive + 3) % 4, true);
		}
		if (controller1.BUTTON_RB && !controller1.BUTTON_RBlocked) {
			controller1.BUTTON_RBlocked = true;
			myPlayer.setWeaponSlotActive((myPlayer.weaponSlotActive + 1) % 4, true);
		}
		// the mouse wheel steps through the slots as LB and RB do
		if (controller1.scrollWheelUp || controller1.scrollWheelDown) {
			myPlayer.setWeaponSlotActive((myPlayer.weaponSlotActive + (controller1.scrollWheelUp ? 3 : 1)) % 4, true);
			controller1.scrollWheelUp = controller1.scrollWheelDown = false;
		}
		readMouseTarget();
	}

	static final int[][] steps = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

	/**
	 * A left click in a run walks the player to the tile clicked, a step a turn through the
	 * direction flags the keys set, until it stands there or something is in the way; a click on
	 * a monster in line with the player turns it that way and fires.
	 */
	final void readMouseTarget() {
		if (!controller1.isMouse) {
			mouseTargetX = -1;
			return;
		}
		// the X key sets BUTTON_X too, but only the mouse's own press is a touch
		if (controller1.BUTTON_X && !controller1.BUTTON_Xlocked && cursorX >= 0 && touchX >= 0) {
			controller1.BUTTON_Xlocked = true;
			myPlayer.actionPressed = false;
			mouseTargetX = ((int) cursorX + 4 + TileMap.worldOffsetX) >> 4;
			mouseTargetY = ((int) cursorY + 4 + TileMap.worldOffsetY) >> 4;
			mouseShoot = (mouseTargetX == myPlayer.myTileX || mouseTargetY == myPlayer.myTileY) && monsterAt(mouseTargetX, mouseTargetY);
		}
		if (mouseTargetX < 0) {
			return;
		}
		int dx = mouseTargetX - myPlayer.myTileX;
		int dy = mouseTargetY - myPlayer.myTileY;
		int dir = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0);
		if ((dx == 0 && dy == 0) || (mouseShoot ? myPlayer.didShoot : myWorld.isSolid(myPlayer.myTileX + steps[dir][0], myPlayer.myTileY + steps[dir][1]))) {
			mouseTargetX = -1;
		} else if (mouseShoot && myPlayer.myDirection == dir) {
			myPlayer.actionPressed = true;
		} else {
			myPlayer.upPressed = dir == 0;
			myPlayer.rightPressed = dir == 1;
			myPlayer.downPressed = dir == 2;
			myPlayer.leftPressed = dir == 3;
		}
	}

	/**
	 * Whether a live monster stands on the tile.
	 */
	final boolean monsterAt(int tx, int ty) {
		for (Monster m : Monster.monsterList) {
			if (!m.deleted && !m.died && m.energy > 0 && (m.targetX + (m.w >> 1)) >> 4 == tx && (m.targetY + m.h - 2) >> 4 == ty) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The on-screen control at a canvas spot, -1 none: each is a square around the place the
	 * profile keeps for it.
	 */
	final int controlAt(float x, float y) {
		int half = 8 * activePlayer.dpadScale;
		for (int i = 0; i < activePlayer.stickX.length; i++) {
			if (Math.abs(x - activePlayer.stickX[i]) < half && Math.abs(y - activePlayer.stickY[i]) < half) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets the flag that the keys set for on-screen control i, or lets it go with its lock: 0-3
	 * the directions, 4 fire (select), 5 the weapon icon (the next slot), 6 the backpack (the
	 * inventory), 7 the radar (the map; over the map, the menu).
	 */
	final void setTouchControl(int i, boolean on) {
		switch (i) {
			case 0:
				controller1.leftPressed = on;
				controller1.leftLocked &= on;
				break;
			case 1:
				controller1.rightPressed = on;
				controller1.rightLocked &= on;
				break;
			case 2:
				controller1.upPressed = on;
				controller1.upLocked &= on;
				break;
			case 3:
				controller1.downPressed = on;
				controller1.downLocked &= on;
				break;
			case 4:
				controller1.BUTTON_X = on;
				controller1.BUTTON_Xlocked &= on;
				break;
			case 5:
				controller1.BUTTON_RB = on;
				controller1.BUTTON_RBlocked &= on;
				break;
			case 6:
				controller1.BUTTON_Y = on;
				controller1.BUTTON_Ylocked &= on;
				break;
			case 7:
				controller1.BUTTON_SPECIAL1 = on && !showMap;
				controller1.BUTTON_SPECIAL2 = on && showMap;
				controller1.BUTTON_SPECIAL1locked &= on;
				controller1.BUTTON_SPECIAL2locked &= on;
				break;
		}
	}

	/**
	 * A direction key is held as long as the finger stays on it; an icon is tapped: its button is
	 * pressed for one frame once the finger leaves it.
	 */
	final void readTouchControls() {
		if (tappedControl >= 0) {
			setTouchControl(tappedControl, false);
			tappedControl = -1;
		}
		int held = touchX >= 0 ? controlAt(touchX, touchY) : -1;
		if (held != touchControl) {
			if (touchControl >= 0 && touchControl < 4) {
				setTouchControl(touchControl, false);
			}
			if (held >= 0 && held < 4) {
				setTouchControl(held, true);
			} else if (held < 0 && touchControl >= 4) {
				setTouchControl(touchControl, true);
				tappedControl = touchControl;
			}
			touchControl = held;
		}
	}

	static final String[] touchIcons = {"", "", "", "", "~0", "~1", "~9", "~" + (char) (48 + 20)};

	/**
	 * The on-screen controls: the direction keys as key frames with their arrows, the others by
	 * their icons from the glyph sheet.
	 */
	final void renderTouchControls() {
		for (int i = 0; i < touchIcons.length; i++) {
			int x = activePlayer.stickX[i] - 4;
			int y = activePlayer.stickY[i] - 4;
			if (i < 4) {
				GUI.renderButton(x, y + 1, i, true);
			} else {
				GUI.renderText(touchIcons[i], 0, x, y + 1, 20, 1, 0);
			}
		}
	}

	/**
	 * The turn cycle: player action, (repeated shots), monster respond, monster action, player
	 * respond. A turn switches only once the bullets of the side that acted are done.
	 */
	final void turnCycle() {
		if (myWorld.blockAllTurns || myWorld.turnSwitchCountdown > 0 || myWorld.splitSecondPreDelay > 0) {
			return;
		}
		switch (myWorld.currentTurn) {
			case TileMap.turn_PlayerAction:
				if (myPlayer.Died) {
					break;
				}
				// a player caught in a web loses the turn
				if (myPlayer.skipTurn > 0) {
					myPlayer.skipTurn--;
					myWorld.swapTurn();
					break;
				}
				myPlayer.takeTurn(myWorld);
				if (myPlayer.didShoot && myPlayer.weaponID >= 0 && myPlayer.weaponID < activePlayer.stats_shotsFiredPerWeapon.length) {
					activePlayer.stats_shotsFiredPerWeapon[myPlayer.weaponID]++;
				}
				if (myPlayer.turnDone) {
					if (myPlayer.actionRepeat > 0) {
						myWorld.setTurn(TileMap.turn_PlayerRepeatAction);
					} else {
						myWorld.swapTurn();
					}
				}
				break;
			case TileMap.turn_PlayerRepeatAction:
				if (Bullets.arePlayerBulletsDone()) {
					myPlayer.doShoot(myWorld, true, true);
					if (myPlayer.actionRepeat <= 0) {
						myWorld.swapTurn();
					}
				}
				break;
			case TileMap.turn_MonsterRespond:
				if (!Bullets.arePlayerBulletsDone()) {
					break;
				}
				myWorld.repeatMonsterRespondTurn = false;
				for (int i = 0; i < Monster.monsterList.length; i++) {
					Monster m = Monster.monsterList[i];
					if (!m.deleted && !m.died) {
						m.respondToAction(myWorld, myPlayer);
					}
				}
				if (!myWorld.repeatMonsterRespondTurn) {
					myWorld.destroyWalls(myPlayer);
					Arrays.fill(myWorld.damageMap, 0);
					monstersActed = false;
					myWorld.swapTurn();
				}
				break;
			case TileMap.turn_MonsterAction:
				if (!monstersActed) {
					myWorld.clearMonsterIDX();
					Monster.monsterTakeTurn(myWorld, myPlayer);
					monstersActed = true;
				}
				if (Bullets.areMonsterBulletsDone()) {
					myWorld.swapTurn();
				}
				break;
			case TileMap.turn_PlayerRespond:
				myPlayer.respondToAction(myWorld);
				myWorld.clearPlayerDamageMap();
				myWorld.swapTurn();
				break;
		}
	}

	/**
	 * The screens over a paused run: the pause menu with its quit check, the inventory and the
	 * overview map.
	 */
	final void overlayLoop() {
		if (cardOpen) {
			boolean tapped = controller1.isTouchscreen && touchX < 0 && menuTouchY >= 0;
			menuTouchY = controller1.isTouchscreen ? touchY : -1;
			if (isSelectPressed() || isBackPressed() || tapped) {
				closeCard();
			}
		} else if (showMap) {
			if (controller1.isTouchscreen) {
				readTouchControls();
			}
			if (controller1.BUTTON_SPECIAL2 && !controller1.BUTTON_SPECIAL2locked) {
				// the radar tapped over the map opens the menu
				controller1.BUTTON_SPECIAL2locked = true;
				showMap = false;
				paused = true;
				GUI.menuSelectedItem = -1;
				menuState = -1;
			} else if (isBackPressed() || isSelectPressed() || (controller1.BUTTON_SPECIAL1 && !controller1.BUTTON_SPECIAL1locked)
					|| (controller1.BUTTON_Y && !controller1.BUTTON_Ylocked)) {
				controller1.BUTTON_SPECIAL1locked = controller1.BUTTON_SPECIAL1;
				controller1.BUTTON_Ylocked = controller1.BUTTON_Y;
				showMap = false;
			}
		} else if (showInventory) {
			int count = Math.max(1, myPlayer.inventoryItemTotal);
			int picked = handleMenuInput(count);
			if (picked >= 0 && picked < myPlayer.inventoryMAX && myPlayer.inventoryItems[picked] > 0) {
				useInventoryItem(picked);
			} else if (isBackPressed() || (controller1.BUTTON_Y && !controller1.BUTTON_Ylocked)) {
				controller1.BUTTON_Ylocked = controller1.BUTTON_Y;
				showInventory = false;
			}
		} else {
			menuLoop();
		}
	}

	/**
	 * Uses an inventory slot; it takes the player's action for the turn.
	 */
	final void useInventoryItem(int idx) {
		activePlayer.stats_itemUseCount[myPlayer.inventoryItems[idx] - 9]++;
		myPlayer.activateInventoryItem(myWorld, idx, myPlayer.inventoryItemDamage[idx]);
		showInventory = false;
		if (myWorld.currentTurn == TileMap.turn_PlayerAction) {
			myWorld.swapTurn();
		}
	}

	/**
	 * A card over the paused run: a weapon or skill upgrade, a data card read at a terminal, or a
	 * tutorial.
	 */
	final boolean showsCard() {
		return myWorld.weaponUpgradeID >= 0 || myWorld.skillUpgradeID >= 0 || myWorld.dataCardID >= 0 || tutorialPending >= 0;
	}

	/**
	 * Closes the card on top; a tutorial closed is kept as seen in the profile.
	 */
	final void closeCard() {
		if (myWorld.weaponUpgradeID >= 0) {
			myWorld.weaponUpgradeID = -1;
		} else if (myWorld.skillUpgradeID >= 0) {
			myWorld.skillUpgradeID = -1;
		} else if (myWorld.dataCardID >= 0) {
			myWorld.dataCardID = -1;
		} else {
			activePlayer.tutorialShown[tutorialPending] = true;
			activePlayer.saveSettings(PROFILEID);
			tutorialPending = -1;
		}
	}

	static final int[] tutorialOrder = {Globals.tutorial_movement, Globals.tutorial_weapons, Globals.tutorial_inventory, Globals.tutorial_map,
			Globals.tutorial_interact, Globals.tutorial_datacard, Globals.tutorial_autosave};

	/**
	 * Each tutorial the profile has not seen comes up the first time its subject does.
	 */
	final void checkTutorials() {
		for (int t : tutorialOrder) {
			if (tutorialPending < 0 && !activePlayer.tutorialShown[t] && tutorialDue(t)) {
				tutorialPending = t;
			}
		}
	}

	final boolean tutorialDue(int tutorial) {
		switch (tutorial) {
			case Globals.tutorial_weapons:
				return myPlayer.didShoot || myPlayer.weaponSlotActive != 0;
			case Globals.tutorial_inventory:
				return myPlayer.inventoryItemTotal > 0;
			case Globals.tutorial_map:
				for (int i = 0; i < myWorld.itemMap.length; i++) {
					if (mapMarkAt(i % TileMap.tileMapW, i / TileMap.tileMapW) > 0) {
						return true;
					}
				}
				return false;
			case Globals.tutorial_interact:
				return myWorld.doInteractTutorial;
			case Globals.tutorial_datacard:
				return myPlayer.hasItem(TileMap.I_SPECIAL_DATACARD);
			case Globals.tutorial_autosave:
				// a level has been left, and saved
				return myWorld.level > 1 && !isDLCTest;
			default:
				return true;
		}
	}

	/**
	 * Bumping a CPU terminal with a data card reads the first monster card not yet read: it shows
	 * until select, the profile keeps it and the card is used up. All read gives the collector's
	 * achievement.
	 */
	final void readDataCard() {
		int slot = myPlayer.getItemIDX(TileMap.I_SPECIAL_DATACARD);
		int card = 0;
		int unread = 0;
		for (int i = Globals.monsterDataCard.length - 1; i >= 0; i--) {
			if (!activePlayer.dataCardsCollected[i] && !Globals.monsterDataCard[i].isEmpty()) {
				card = i;
				unread++;
			}
		}
		if (slot < 0 || unread == 0) {
			Audio.playSound(Audio.FX_RPGCHATOFF);
			return;
		}
		Audio.playSound(Audio.FX_RPGCHAT);
		myPlayer.delItem(slot);
		myWorld.dataCardID = card;
		activePlayer.dataCardsCollected[card] = true;
		if (unread == 1) {
			mySocial.uploadAchievement(PlayerProfile.A_DATACARDCOLLECTOR);
		}
		activePlayer.saveSettings(PROFILEID);
	}

	/**
	 * The achievements whose flags a run raises as it goes: a zombie outbreak, the gaia save and a
	 * weapon at its last upgrade.
	 */
	final void raiseAchievements() {
		if (myWorld.hasZombie && !zombieSeen) {
			zombieSeen = true;
			mySocial.uploadAchievement(PlayerProfile.A_ZOMBIEOUTBREAK);
		}
		if (myPlayer.doGaiaSound) {
			mySocial.uploadAchievement(PlayerProfile.A_USEGAIA);
		}
		int states = myPlayer.shellsUpgradeState * 100 + myPlayer.fragUpgradeState * 10 + myPlayer.plasmaUpgradeState;
		if (states != upgradeStates) {
			upgradeStates = states;
			int[] last = {myPlayer.shellsUpgradeState, 4, PlayerProfile.A_MAXSHELLS, myPlayer.fragUpgradeState, 3, PlayerProfile.A_MAXFRAGS,
					myPlayer.plasmaUpgradeState, 3, PlayerProfile.A_MAXPLASMA};
			for (int i = 0; i < last.length; i += 3) {
				if (last[i] >= last[i + 1]) {
					mySocial.uploadAchievement(last[i + 2]);
				}
			}
		}
	}

	/**
	 * The card on top, over the paused run: its picture, name and text.
	 */
	final void renderCard() {
		Render.drawPaint(200, 0, 0, 0);
		int[] picture = null;
		String name = "";
		String text;
		if (myWorld.weaponUpgradeID >= 0) {
			int id = myWorld.weaponUpgradeID;
			picture = new int[]{Globals.weaponCPUImage[2 * id], Globals.weaponCPUImage[2 * id + 1], 48, 12};
			name = Globals.weaponNames[2 * id];
			text = Globals.weaponInfo[id];
		} else if (myWorld.skillUpgradeID >= 0) {
			// luck, tech and the inventory's room: the items that raise them
			int item = 34;
			if (myWorld.skillUpgradeID == 0) {
				item = 29;
			} else if (myWorld.skillUpgradeID == 1) {
				item = 31;
			}
			text = Globals.itemNames[item - 9];
		} else if (myWorld.dataCardID >= 0) {
			int id = myWorld.dataCardID;
			picture = Arrays.copyOfRange(Globals.monsterCPUImage, 6 * id, 6 * id + 4);
			name = Globals.monsterNames[id];
			text = Globals.monsterDataCard[id];
		} else {
			String[] texts = controller1.isTouchscreen ? Globals.tutorialTouch : controller1.isMouse ? Globals.tutorialMouse
					: controller1.isGamepad ? Globals.tutorialGamepad : Globals.tutorialKeyboard;
			text = texts[tutorialPending];
		}
		if (picture != null) {
			src.set(picture[0], picture[1], picture[0] + picture[2], picture[1] + picture[3]);
			dest.set((Render.width - picture[2]) >> 1, 40, ((Render.width - picture[2]) >> 1) + picture[2], 40 + picture[3]);
			Render.drawBitmap(sprites[4], src, dest);
		}
		GUI.renderText(name, 0, -1, 60, Render.width, 1, 0);
		GUI.renderText(text, 0, 16, 76, Render.width - 32, 8, 0);
	}

	/**
	 * The exit was taken: the next level is saved and built, or the run is survived.
	 */
	final void nextLevel() {
		if (isDLCTest) {
			leaveRun();
			return;
		}
		// the exits taken and what the level held
		boolean[] left = {myWorld.isAlienCave, myWorld.isAncients, myWorld.isQuickExit, myWorld.hasWorms || myWorld.hasKilledWorms, myWorld.hasZombie};
		int[] achievements = {PlayerProfile.A_UNDEGROUNDCAVE, PlayerProfile.A_ANCIENTSGATE, PlayerProfile.A_FOUNDANOMALY, PlayerProfile.A_SURVIVEWORMDIMENSION,
				PlayerProfile.A_ESCAPEZOMBIE};
		for (int i = 0; i < left.length; i++) {
			if (left[i]) {
				mySocial.uploadAchievement(achievements[i]);
			}
		}
		if (myWorld.level >= LASTLEVEL) {
			runSurvived();
			return;
		}
		myWorld.level++;
		myWorld.exitLevel = false;
		activePlayer.saveGame(PROFILEID, myPlayer, myWorld);
		activePlayer.checkSaveGame(PROFILEID);
		buildLevel();
	}

	/**
	 * The score as HighscoreEntry.decode unpacks it: level, time left of five hours, character.
	 */
	static final int packScore(int level, int minutes, int seconds, int avatar) {
		int runSeconds = Math.max(0, Math.min(18000, minutes * 60 + seconds));
		return level * 1000000 + (18000 - runSeconds) * 10 + (avatar % 10);
	}

	final int runBoard() {
		return Globals.BEST_RUN_CAPTAIN + (myPlayer.avatarid % 3);
	}

	/**
	 * Stats and score of an ended run, survived or not.
	 */
	final void endRun(boolean survived) {
		PlayerProfile p = activePlayer;
		int avatar = myPlayer.avatarid;
		int score = packScore(myWorld.level, myWorld.worldMinutes, myWorld.worldSeconds, avatar);
		if (score > p.bestScoresPerClass[avatar]) {
			p.bestScoresPerClass[avatar] = score;
		}
		p.stats_turnsPerClass[avatar] += myPlayer.totalTurns;
		p.stats_monstersKilledPerClass[avatar] += myPlayer.totalKills;
		if (myWorld.level > p.stats_depthReachedPerClass[avatar]) {
			p.stats_depthReachedPerClass[avatar] = myWorld.level;
		}
		p.addToAverageTime(myWorld.worldMinutes, myWorld.worldSeconds);
		p.stats_timetrackingSessions++;
		if (survived) {
			p.stats_completedSessionsPerClass[avatar]++;
		} else if (myPlayer.lastMonsterHitBy >= 0 && myPlayer.lastMonsterHitBy < p.stats_killedByCount.length) {
			p.stats_killedByCount[myPlayer.lastMonsterHitBy]++;
		}
		if (survived || myPlayer.uploadScore) {
			if (isDailyChallenge) {
				mySocial.uploadDaily(dailyBoard, score);
			} else {
				mySocial.uploadScore(Globals.BEST_RUN_LEADERBOARD, score, true);
				mySocial.uploadScore(runBoard(), score, true);
			}
		}
		p.resetSaveGame(PROFILEID);
		p.calculateStats();
		p.saveSettings(PROFILEID);
		gameOverText = (survived ? "you survived" : "game over") + "  level " + myWorld.level;
		GameState = INGAMEOVER;
		GUI.menuSelectedItem = 0;
	}

	final void gameOver() {
		if (isDLCTest) {
			leaveRun();
			return;
		}
		endRun(false);
	}

	final void runSurvived() {
		int avatar = myPlayer.avatarid;
		if (isDailyChallenge) {
			activePlayer.stats_completedDailyCount++;
			mySocial.uploadAchievement(PlayerProfile.A_SURVIVEGAMEDAILY);
		}
		mySocial.uploadAchievement(PlayerProfile.A_SURVIVEGAME);
		int[] perCharacter = {PlayerProfile.A_SURVIVEGAMECAPTAIN, PlayerProfile.A_SURVIVEGAMESTRONGARM, PlayerProfile.A_SURVIVEGAMETECHJUNKY,
				PlayerProfile.A_SURVIVEGAMEBCAPTAIN, PlayerProfile.A_SURVIVEGAMEBSTRONGARM, PlayerProfile.A_SURVIVEGAMEBTECHJUNKY};
		mySocial.uploadAchievement(perCharacter[avatar % 6]);
		endRun(true);
	}

	// ------------------------------------------------------------------------------------------
	// updates and drawing

	/**
	 * Sets Light.ambientColor for the texture set of the world on screen: the editor's while
	 * editing, else the run's.
	 */
	public void setAmbientLight() {
		TileMap world = (GameState == INEDITOR || (GameState != INGAME && Editor.myWorld.isEditor)) ? Editor.myWorld : myWorld;
		switch (world.SpriteSet) {
			case 2:
			case 5:
				Light.ambientColor.set(0.25f, 0.3f, 0.35f, 1f);
				break;
			case 6:
			case 9:
				Light.ambientColor.set(0.3f, 0.2f, 0.3f, 1f);
				break;
			case 4:
			case 7:
				Light.ambientColor.set(0.3f, 0.25f, 0.2f, 1f);
				break;
			case 8:
				Light.ambientColor.set(0.2f, 0.25f, 0.35f, 1f);
				break;
			default:
				Light.ambientColor.set(0.35f, 0.35f, 0.35f, 1f);
				break;
		}
	}

	public void monsterUpdate(TileMap world) {
		for (int i = 0; i < Monster.monsterList.length; i++) {
			Monster m = Monster.monsterList[i];
			if (!m.deleted) {
				m.update(world, myPlayer);
				// the player bumped a CPU terminal
				if (m.myType == Monster.mCPUACCESS && m.doHitSound) {
					m.doHitSound = false;
					readDataCard();
				}
				// a secret wall broken open
				if (m.myType == Monster.mEXITDEVICE && m.subType >= 3 && m.subType <= 6 && m.died && m.doMoveSound) {
					m.doMoveSound = false;
					activePlayer.stats_secretsFound++;
					Audio.playSound(Audio.FX_WALLEXPLODE);
				}
				// the respond phase raises these and no monster turn plays them
				if (m.doHitSound) {
					m.doHitSound = false;
					Audio.playSoundPitched(m.isRobotic ? Audio.FX_ROBOHURT01 : Audio.FX_MONSTERHURT01);
				}
				if (m.doLandSound) {
					m.doLandSound = false;
					Audio.playSound(Audio.FX_DIRTDEBRI);
				}
				if (m.died && m.doExplodeSound) {
					m.doExplodeSound = false;
					Audio.playExplode();
				}
				// an item picked up
				if (m.myType == Monster.mTREASURE && m.died && m.doMoveSound) {
					m.doMoveSound = false;
					Audio.playSound(m.subType <= 1 ? Audio.FX_PICKUPHEALTH : Audio.FX_AMMOPICKUP);
				}
			}
		}
	}

	/**
	 * FX only mark themselves died; their slots are freed here.
	 */
	public void fxUpdate(TileMap world) {
		for (int i = 0; i < FX.fxList.length; i++) {
			FX f = FX.fxList[i];
			if (!f.deleted) {
				f.update(world, myPlayer);
				playFXSounds(f);
				if (f.died) {
					f.deleted = true;
				}
			}
		}
	}

	/**
	 * The sounds an effect raises: explosion frames, a piece of gore landing, the beam-in and a
	 * flickering light.
	 */
	final void playFXSounds(FX f) {
		if (f.doMoveSound) {
			f.doMoveSound = false;
			switch (f.fType) {
				case FX.fEXPLODE:
					Audio.playExplode();
					break;
				case FX.fBEAMIN:
					Audio.playSound(Audio.FX_TELEPORTBEAM);
					break;
				case FX.fLIGHTFLICKER:
					Audio.playSoundPitched(Audio.FX_SHORT1);
					break;
				case FX.fGIBS:
					// raised every tick of a thrown piece's flight: heard as it lands
					if (f.aiState == 999) {
						Audio.playSoundPitched(Audio.FX_GORE01);
					}
					break;
			}
		}
		if (f.doHitSound) {
			f.doHitSound = false;
			Audio.playSoundPitched(Audio.FX_GORE02);
		}
	}

	/**
	 * Bullets too: a died one is freed once its died block has run.
	 */
	final void bulletsUpdate(TileMap world) {
		for (int i = 0; i < Bullets.bulletList.length; i++) {
			Bullets b = Bullets.bulletList[i];
			if (!b.deleted) {
				b.update(myPlayer, world, world.displayW);
				// rocket and frag impacts
				if (b.doMoveSound) {
					b.doMoveSound = false;
					Audio.playExplode();
				}
				if (b.died) {
					b.deleted = true;
				}
			}
		}
	}

	/**
	 * The tile layer: each tile in view from the tile sheet, faded by the light it has.
	 */
	public void renderMap(TileMap world) {
		int startX = Math.max(0, TileMap.worldOffsetX >> 4);
		int startY = Math.max(0, TileMap.worldOffsetY >> 4);
		for (int y = startY; y < TileMap.tileMapH && (y << 4) - TileMap.worldOffsetY < Render.height; y++) {
			for (int x = startX; x < TileMap.tileMapW && (x << 4) - TileMap.worldOffsetX < Render.width; x++) {
				int tile = world.renderMap[y * TileMap.tileMapW + x];
				int light = world.fogMap[y * TileMap.tileMapW + x];
				if (tile < 0 || light <= 0) {
					continue;
				}
				int tx = (x << 4) - TileMap.worldOffsetX;
				int ty = (y << 4) - TileMap.worldOffsetY;
				src.set((tile % 48) << 4, (tile / 48) << 4, ((tile % 48) << 4) + 16, ((tile / 48) << 4) + 16);
				dest.set(tx, ty, tx + 16, ty + 16);
				Render.setAlpha(Math.min(255, light));
				Render.drawBitmap(sprites[2], src, dest);
			}
		}
		Render.setAlpha(255);
	}

	static final int[] renderPasses = {-1, 0, 1, 2, 3, 4, 9, 10};

	/**
	 * The map, then monsters, effects, bullets and the player by render pass, and the texts of
	 * the speech-info effects.
	 */
	public void renderScene(TileMap world) {
		renderMap(world);
		for (int pass : renderPasses) {
			for (int i = 0; i < Monster.monsterList.length; i++) {
				Monster m = Monster.monsterList[i];
				if (!m.deleted && m.visible && !m.hidden && m.renderPass == pass) {
					drawEntity(m, m.y + m.bounceY, m.alpha);
				}
			}
			for (int i = 0; i < Bullets.bulletList.length; i++) {
				Bullets b = Bullets.bulletList[i];
				if (!b.deleted && !b.died && b.visible && b.renderPass == pass) {
					drawEntity(b, b.y, 255);
				}
			}
			for (int i = 0; i < FX.fxList.length; i++) {
				FX f = FX.fxList[i];
				if (!f.deleted && f.visible && f.renderPass == pass && f.x >= 0) {
					drawEntity(f, f.y, f.alpha);
				}
			}
			if (pass == 2 && world == myWorld && GameState != INEDITOR) {
				renderPlayer();
			}
		}
		for (int i = 0; i < FX.fxList.length; i++) {
			FX f = FX.fxList[i];
			if (!f.deleted && f.fType == FX.fSPEECHINFO && f.SubType < 0 && -f.SubType < Globals.specialInfoEvents.length) {
				GUI.renderText(Globals.specialInfoEvents[-f.SubType], 0, -1, f.y - TileMap.worldOffsetY, Render.width, 2, 0);
			}
		}
		Render.setAlpha(255);
	}

	final void drawEntity(Entity e, int y, int alpha) {
		Texture sheet = sprites[e.SpriteSet];
		if (sheet == null || e.w <= 0 || e.h <= 0) {
			return;
		}
		int tx = e.x - TileMap.worldOffsetX;
		int ty = y - TileMap.worldOffsetY;
		src.set(e.xOffset, e.yOffset, e.xOffset + e.w, e.yOffset + e.h);
		dest.set(tx, ty, tx + e.w, ty + e.h);
		Render.drawBitmap(sheet, src, dest, alpha, e.rotation);
	}

	/**
	 * The player from its own sheet: a 16 px cell per frame, a row per facing, four rows a
	 * character.
	 */
	final void renderPlayer() {
		if (!myPlayer.visible) {
			return;
		}
		int px = (myPlayer.isControllingDrone ? myPlayer.droneX : myPlayer.x) - TileMap.worldOffsetX;
		int py = (myPlayer.isControllingDrone ? myPlayer.droneY : myPlayer.y) - TileMap.worldOffsetY;
		int sx = (myPlayer.Frame / 12) << 4;
		int sy = ((myPlayer.avatarid << 2) + myPlayer.MirrorFrame / 12) << 4;
		src.set(sx, sy, sx + 16, sy + 16);
		dest.set(px, py, px + 16, py + 16);
		Render.drawBitmap(sprites[5], src, dest, myPlayer.wasHit > 0 ? 160 : 255, 0);
	}

	@Override
	public void renderPostLights() {
		switch (GameState) {
			case INLOADER:
				GUI.renderText("loading", 0, -1, Render.height >> 1, Render.width, 1, 0);
				break;
			case INEDITOR:
				Editor.UpdateLoopPostLights(this);
				break;
			case INGAME:
				renderHUD();
				if (showsCard()) {
					renderCard();
				} else if (showInventory) {
					renderInventory();
				} else if (showMap) {
					renderOverviewMap();
				} else if (paused) {
					Render.drawPaint(160, 0, 0, 0);
					renderMenu(reallyQuit ? "really quit?" : "paused");
				}
				if (controller1.isTouchscreen && !paused && !showInventory) {
					renderTouchControls();
				}
				break;
			case INRESUME:
				renderHUD();
				GUI.renderText("tap to resume", 0, -1, Render.height >> 1, Render.width, 1, 0);
				break;
			case INSTATISTICS:
				for (int i = 0; i < statLines.length; i++) {
					GUI.renderText(statLines[i], 0, -1, (GUI.menuSelectedItem2 >> 4) + i * 10, Render.width, 1, 0);
				}
				break;
			case INCONTROLS:
				renderControls();
				break;
			case INLEADERBOARDS:
				renderLeaderboard();
				break;
			case INGAMEOVER:
				GUI.renderText(gameOverText, 0, -1, Render.height >> 1, Render.width, 1, 0);
				break;
			case INAUDIO:
				renderMenu("audio");
				for (int i = 0; i < 3; i++) {
					GUI.renderText("" + volumeOf(i), 0, (Render.width >> 1) + 40, menuItemY(i), 40, 1, 0);
				}
				break;
			case INSETTINGS:
				renderMenu(activePlayer.useLight ? "lighting on" : "lighting off");
				break;
			case INPLAYMENU:
				renderMenu("play");
				break;
			case INCHARSELECT:
				renderMenu("choose your grunt");
				if (GUI.menuSelectedItem >= 0 && GUI.menuSelectedItem < menuCount) {
					GUI.renderText(Globals.characterDescription[charList[GUI.menuSelectedItem]], 0, 8, menuItemY(menuCount) + 4, Render.width - 16, 4, 0);
				}
				break;
			default:
				renderMenu("");
				break;
		}
		// the game's own cursor, as the desktop start catches the system's pointer: its middle is
		// the spot that a click picks
		if (cursorX >= 0) {
			Render.setARGB(255, 0, 0, 0);
			Render.fillRect((int) cursorX + 2, (int) cursorY - 1, 5, 11);
			Render.fillRect((int) cursorX - 1, (int) cursorY + 2, 11, 5);
			Render.setARGB(255, 255, 255, 255);
			Render.fillRect((int) cursorX + 3, (int) cursorY, 3, 9);
			Render.fillRect((int) cursorX, (int) cursorY + 3, 9, 3);
			Render.setAlpha(255);
		}
		endFrame();
	}

	/**
	 * The items of the menu on screen, the highlighted one on a bar.
	 */
	final void renderMenu(String title) {
		if (menuState != GameState) {
			buildMenu();
		}
		GUI.renderText(title, 0, -1, 20, Render.width, 1, 0);
		for (int i = 0; i < menuCount; i++) {
			if (i == GUI.menuSelectedItem) {
				Render.setARGB(255, 40, 60, 140);
				Render.fillRect(0, menuItemY(i) - 2, Render.width, 11);
				Render.setAlpha(255);
			}
			GUI.renderText(menuLabels[i], 0, -1, menuItemY(i), Render.width, 1, 0);
		}
	}

	final void renderControls() {
		GUI.renderText("controls", 0, -1, 20, Render.width, 1, 0);
		int count = GUI.keyboardConfig.length;
		for (int i = 0; i <= count; i++) {
			if (i == GUI.menuSelectedItem || i == GUI.menuSelectedItem2) {
				Render.setARGB(255, i == GUI.menuSelectedItem2 ? 140 : 40, 60, i == GUI.menuSelectedItem2 ? 40 : 140);
				Render.fillRect(0, menuItemY(i) - 2, Render.width, 11);
				Render.setAlpha(255);
			}
			if (i < count) {
				GUI.renderText(GUI.keyboardConfigNames[i], 0, (Render.width >> 1) - 80, menuItemY(i), 80, 1, 0);
				GUI.renderButton((Render.width >> 1) + 20, menuItemY(i) - 1, i, true);
			} else {
				GUI.renderText("reset", 0, -1, menuItemY(i), Render.width, 1, 0);
			}
		}
	}

	static final String[] boardTitles = {"best runs", "best captain runs", "best strongarm runs", "best techjunky runs", "today's daily",
			"yesterday's daily", "the day before's daily"};

	final void renderLeaderboard() {
		GUI.renderText(boardTitles[Math.max(0, GUI.menuSelectedItem) % boardTitles.length], 0, -1, 20, Render.width, 1, 0);
		for (int i = 0; i < scoreLines.length && menuItemY(i) < Render.height - 10; i++) {
			GUI.renderText(scoreLines[i], 0, 8, menuItemY(i), Render.width - 16, 1, 0);
		}
	}

	/**
	 * Lives, ammo, the weapon slots with the active one marked, key cards and the level.
	 */
	final void renderHUD() {
		GUI.renderText("lives " + myPlayer.lives + "/" + myPlayer.maxlives, 0, 4, 4, 100, 1, 0);
		GUI.renderText("ammo " + myPlayer.currentAmmo, 0, 4, 14, 100, 1, 0);
		GUI.renderText("level " + myWorld.level, 0, Render.width - 60, 4, 60, 1, 0);
		GUI.renderText("keys " + myPlayer.keyCardCount, 0, Render.width - 60, 14, 60, 1, 0);
		for (int i = 0; i < 4; i++) {
			int tx = (Render.width >> 1) - 40 + i * 20;
			if (i == myPlayer.weaponSlotActive) {
				Render.setARGB(255, 200, 160, 40);
				Render.fillRect(tx - 2, Render.height - 14, 14, 12);
				Render.setAlpha(255);
			}
			GUI.renderText("" + (i + 1), 0, tx + 2, Render.height - 11, 10, 1, 0);
		}
		// the active timed items, each by its icon and the turns left; an item flashes as a turn
		// of it is used
		int tx = 4;
		for (int item = 9; item < 9 + Globals.itemValues.length; item++) {
			int[] values = Globals.itemValues[item - 9];
			int turns = myPlayer.getItemTurns(item);
			if (turns <= 0 || turns == 100) {
				continue;
			}
			if (myPlayer.getItemFlash(item) > 0) {
				Render.setARGB(myPlayer.getItemFlash(item), 255, 255, 255);
				Render.fillRect(tx - 1, 25, 12, 10);
				Render.setAlpha(255);
			}
			src.set(values[4], values[5], values[4] + 10, values[5] + 8);
			dest.set(tx, 26, tx + 10, 34);
			Render.drawBitmap(sprites[4], src, dest);
			GUI.renderText("" + turns, 0, tx + 12, 27, 12, 1, 0);
			tx += 26;
		}
		if (myPlayer.hasDamagedItemActive()) {
			GUI.renderText("damaged", 0, tx, 27, 40, 1, 0);
		}
	}

	/**
	 * The player's slots up to inventoryMAX, each by its icon and name, and the picked one's
	 * description.
	 */
	final void renderInventory() {
		Render.drawPaint(180, 0, 0, 0);
		GUI.renderText("inventory", 0, -1, 20, Render.width, 1, 0);
		int shown = 0;
		for (int i = 0; i < myPlayer.inventoryMAX && i < myPlayer.inventoryItems.length; i++) {
			int item = myPlayer.inventoryItems[i];
			if (item < 9) {
				continue;
			}
			if (i == GUI.menuSelectedItem) {
				Render.setARGB(255, 40, 60, 140);
				Render.fillRect(0, menuItemY(i) - 2, Render.width, 11);
				Render.setAlpha(255);
			}
			int[] values = Globals.itemValues[item - 9];
			src.set(values[4], values[5], values[4] + 10, values[5] + 8);
			dest.set(16, menuItemY(i), 26, menuItemY(i) + 8);
			Render.drawBitmap(sprites[4], src, dest);
			GUI.renderText(Globals.itemNames[item - 9] + (myPlayer.inventoryItemDamage[i] ? " (damaged)" : ""), 0, 32, menuItemY(i), Render.width - 40, 1, 0);
			shown++;
		}
		if (shown == 0) {
			GUI.renderText("empty", 0, -1, menuItemY(0), Render.width, 1, 0);
		} else if (GUI.menuSelectedItem >= 0 && GUI.menuSelectedItem < myPlayer.inventoryMAX && myPlayer.inventoryItems[GUI.menuSelectedItem] >= 9) {
			GUI.renderText(Globals.itemDescription[myPlayer.inventoryItems[GUI.menuSelectedItem] - 9], 0, 8, Render.height - 24, Render.width - 16, 2, 0);
		}
	}

	/**
	 * Colours of the item map's marks, by MAP_ value.
	 */
	static final int[][] mapMarkColours = {
			{0, 0, 0}, {60, 220, 60}, {200, 120, 40}, {120, 200, 120}, {240, 220, 40}, {60, 200, 240},
			{240, 200, 80}, {255, 60, 60}, {200, 60, 255}, {160, 160, 160}, {140, 255, 140}, {90, 90, 90},
			{60, 120, 255}, {255, 140, 200}, {255, 255, 255}, {180, 180, 60}, {160, 80, 40}, {255, 120, 0}};

	/**
	 * The mark the overview map shows at a tile: its item map mark once the tile has been seen,
	 * else 0.
	 */
	final int mapMarkAt(int x, int y) {
		int i = y * TileMap.tileMapW + x;
		return myWorld.fogMap[i] > 0 && myWorld.itemMap[i] > 0 && myWorld.itemMap[i] < mapMarkColours.length ? myWorld.itemMap[i] : 0;
	}

	/**
	 * The explored part of the level, a few pixels a tile, with the item map's marks and the
	 * player.
	 */
	final void renderOverviewMap() {
		Render.drawPaint(255, 0, 0, 0);
		int scale = Math.max(1, Math.min(Render.width / TileMap.tileMapW, Render.height / TileMap.tileMapH));
		int ox = (Render.width - TileMap.tileMapW * scale) >> 1;
		int oy = (Render.height - TileMap.tileMapH * scale) >> 1;
		for (int y = 0; y < TileMap.tileMapH; y++) {
			for (int x = 0; x < TileMap.tileMapW; x++) {
				if (myWorld.fogMap[y * TileMap.tileMapW + x] <= 0) {
					continue;
				}
				int mark = mapMarkAt(x, y);
				if (mark > 0) {
					Render.setARGB(255, mapMarkColours[mark][0], mapMarkColours[mark][1], mapMarkColours[mark][2]);
				} else if (myWorld.isSolid(x, y)) {
					Render.setARGB(255, 70, 70, 90);
				} else {
					Render.setARGB(255, 30, 30, 40);
				}
				Render.fillRect(ox + x * scale, oy + y * scale, scale, scale);
			}
		}
		Render.setARGB(255, 255, 255, 255);
		Render.fillRect(ox + myPlayer.myTileX * scale - 1, oy + myPlayer.myTileY * scale - 1, scale + 2, scale + 2);
		Render.setAlpha(255);
		GUI.renderText("map", 0, -1, 4, Render.width, 1, 0);
	}
}
