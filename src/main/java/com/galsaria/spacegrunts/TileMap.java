package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

public class TileMap {


	int tile, level, world;
	static public final int tEMPTY = 0;
	static public final int tTreasure = 1;
	static public final int tSLIME = 2;
	static public final int tSOLIDMONSTERS = 3;
	static public final int tHAZARD = 4;
	static public final int tPLAYER = 5;
	static public final int tSOLID = 6;
	static public final int tCRATE = 7;
	static public final int tINTERACT = 8;
	static public final int tINTERACTDOOR = 9;
	static public final int tMonster = 10;
	static public final int tWORM = 11;
	static public final int tMARKER = 12;

	/**
	 * Static, so the offset is shared by every TileMap instance.
	 */
	static public int worldOffsetX = 0, worldOffsetY = 0;

	static public final int tileMapW = 160, tileMapH = 100;


	static public final int turn_PlayerAction = 1;
	static public final int turn_PlayerRepeatAction = 2;
	static public final int turn_MonsterRespond = 3;
	static public final int turn_MonsterAction = 4;
	static public final int turn_PlayerRespond = 5;
	int currentTurn;

	static public final int MAP_MEDIKIT = 1;
	static public final int MAP_CLOSEDDOOR = 2;
	static public final int MAP_OPENDOOR = 3;
	static public final int MAP_KEY = 4;
	static public final int MAP_TELEPORTER = 5;
	static public final int MAP_TREASURE = 6;
	static public final int MAP_EXITDEVICE = 7;
	static public final int MAP_PORTAL = 8;
	static public final int MAP_SECRETDOR = 9;
	static public final int MAP_ALIENDOOR = 10;
	static public final int MAP_SOLID = 11;
	static public final int MAP_CPUACCESS = 12;
	static public final int MAP_SWITCH = 13;
	static public final int MAP_SPECIALS=14;
	static public final int MAP_HIDDENROOM=15;
	static public final int MAP_SPIDERNEST=16;
	static public final int MAP_FLAMEROOM=17;
	static public final int MAP_UPGRADE=14;

	static public final int I_SPECIAL_SMALLABSORBE = 9;
	static public final int I_SPECIAL_BIGABSORBE = 13;
	static public final int I_SPECIAL_SHOTDOUBLER = 10;
	static public final int I_SPECIAL_MOBILEEMP = 11;
	static public final int I_SPECIAL_FULLHEART = 14;
	static public final int I_SPECIAL_SHOTTRIPLE = 15;
	static public final int I_SPECIAL_SMALLTIMEDISTORT = 18;
	static public final int I_SPECIAL_BIGTIMEDISTORT = 19;
	static public final int I_SPECIAL_BIONICALENHANCEMENT = 12;
	static public final int I_SPECIAL_TELEPORT = 16;
	static public final int I_SPECIAL_ADRENALINE = 45;
	static public final int I_SPECIAL_INVISIBLE = 17;
	static public final int I_SPECIAL_TRICORDER = 46;
	static public final int I_SPECIAL_BOOTS = 20;
	public static final int I_SPECIAL_COMBOS = 47;
	public static final int I_SPECIAL_COMBO_HASTE = 47;
	public static final int I_SPECIAL_COMBO_WARP = 48;
	public static final int I_SPECIAL_COMBO_PULSE = 49;

	static public final int I_SPECIAL_GASSMASK = 32;
	static public final int I_SPECIAL_DETECTOR_HIDDEN = 39;
	static public final int I_SPECIAL_DETECTOR_SPIDERNEST = 40;
	static public final int I_SPECIAL_DETECTOR_UPGRADES = 38;
	static public final int I_SPECIAL_GUN_DRONE = 35;
	public static final int I_SPECIAL_DECOYDUCK = 37;
	public static final int I_SPECIAL_GUN_FLAMETHROWER = 36;
	public static final int I_SPECIAL_HACKKEY = 30;
	public static final int I_SPECIAL_SONICDRIVE = 33;
	public static final int I_SPECIAL_SPACECUBE = 34;
	public static final int I_SPECIAL_TECHMANUAL = 31;

	public static final int I_SPECIAL_PORTALUS = 41;
	public static final int I_SPECIAL_ORB_ATLAS = 42;
	public static final int I_SPECIAL_ORB_DETOX = 43;
	public static final int I_SPECIAL_ORB_EXTENDER = 44;

	static public final int I_SPECIAL_ALIENSTONE = 25;
	static public final int I_SPECIAL_CLEANERMINE = 24;
	static public final int I_SPECIAL_DATACARD = 23;
	static public final int I_SPECIAL_TECHMINE = 22;
	static public final int I_SPECIAL_BEACON = 21;
	static public final int I_SPECIAL_SUPER_LUCKAMULET = 29;
	static public final int I_SPECIAL_SUPER_REGEN = 28;
	public static final int I_SPECIAL_GUN_BERZERKER = 26;



	static public final int I_SPECIAL_SUPER_BATTLESUIT = 27;

	DungeonRoom lastRoomInDepth;
	boolean isEditor;
	/**
	 * All I_SPECIAL ids are below this, the highest being 49.
	 */
	static public final int I_SPECIAL_MAX = 50;

	static public final int[] rareItems = {I_SPECIAL_ALIENSTONE,

			I_SPECIAL_BIGTIMEDISTORT,
			I_SPECIAL_SUPER_BATTLESUIT,
			I_SPECIAL_SUPER_REGEN,
			I_SPECIAL_SUPER_LUCKAMULET,
			I_SPECIAL_TECHMANUAL,
			I_SPECIAL_HACKKEY,
			I_SPECIAL_SONICDRIVE,
			I_SPECIAL_SPACECUBE,
			I_SPECIAL_DETECTOR_UPGRADES,
			I_SPECIAL_DETECTOR_HIDDEN,
			I_SPECIAL_DETECTOR_SPIDERNEST,
			I_SPECIAL_PORTALUS};


	/**
	 * Every entry here is also in rareItems.
	 */
	static public final int[] veryRareItems = {I_SPECIAL_ALIENSTONE,
			I_SPECIAL_SUPER_LUCKAMULET,
			I_SPECIAL_TECHMANUAL,
			I_SPECIAL_HACKKEY,
			I_SPECIAL_DETECTOR_HIDDEN,
			I_SPECIAL_DETECTOR_UPGRADES,
			I_SPECIAL_DETECTOR_SPIDERNEST,
			I_SPECIAL_PORTALUS};

	static public final int[] notinSecretArea = {8, I_SPECIAL_ORB_ATLAS, I_SPECIAL_ORB_DETOX, I_SPECIAL_ORB_EXTENDER};


	/**
	 * Static, so every TileMap instance shares the same 128 room slots.
	 */
	static DungeonRoom[] roomList = new DungeonRoom[128];

	int playerLastX, playerLastY, player2LastX, player2LastY, possibleExitX, possibleExitY;

	int dataCardsCollected;
	boolean hasHostage;


	int playerStartX, playerStartY;

	boolean exitLevel;
	boolean done;

	boolean isCoop;
	int playersAliveCount, lastPlayerAlive = 1;

	int CameraTakeOverCountdown;

	int dataCardID = -1;
	int weaponUpgradeID = -1;
	int skillUpgradeID = -1;


	boolean[] AlternateLevel = new boolean[17];
	/**
	 * All grids are row-major: cell (x, y) is at y * tileMapW + x, so (3, 2) is index 323, out of
	 * 16000 cells.
	 */
	int[] tileMap = new int[tileMapW * tileMapH];
	int[] renderMap = new int[tileMapW * tileMapH];
	int[] fogMap = new int[tileMapW * tileMapH];
	int[] itemMap = new int[tileMapW * tileMapH]; // to store items
	int[] gassMap = new int[tileMapW * tileMapH]; // to store toxic gas
	int[] healMap = new int[tileMapW * tileMapH];
	int[] damageMap = new int[tileMapW * tileMapH];
	int[] playerDamageMap = new int[tileMapW * tileMapH];
	int[] rangeMap = new int[tileMapW * tileMapH];

	int[] monsterMap = new int[tileMapW * tileMapH];
	int[] monsterMapOldturn = new int[tileMapW * tileMapH];
	int[] openMap = new int[tileMapW * tileMapH];
	int[] costMap = new int[tileMapW * tileMapH];
	int[] fMap = new int[tileMapW * tileMapH];
	int[] parentMap = new int[tileMapW * tileMapH];
	int myRoomsDirection, myRoomsMaxRooms, myRoomsLastDirection = -1;
	boolean myRoomsDone;
	int myRoomCount, myAreaID, myMaxAreaID;


	boolean needSwitchPlaced, hasAlienStone, hasWorms, hasKilledWorms, hasZombie, hasOrbAtlas, hasOrbDetox;
	int possibleSwitchX, possibleSwitchY;
	int prevRoomID;
	int ventilationSwitchID;

	boolean delayedSpawn;

	boolean hasUpgrade, statusShowUpgradeLife, statusShowUpgradeWeapon;

	boolean addedAcidRoom, allowOverlapRooms, blockAllTurns;
	int cameraTargetX, cameraTargetY;
	int displayW, displayH;
	boolean doTeleportSound;
	int glassX, glassY;
	boolean hasHackkey;
	boolean inAnimation, inDarkness;
	boolean isExitSet;
	int lastDoorX, lastDoorY;
	int maxRooms;
	boolean possibleKey;
	int possibleKeyX, possibleKeyY;
	boolean repeatMonsterRespondTurn;
	int shakeHorizontal, shakeVertical;
	int splitSecondDelay, splitSecondPreDelay;
	int turnSwitchCountdown;
	int tx, ty, tx2, ty2;
	int worldAge, worldMinutes, worldSeconds, worldShake;
	int slowMoFactor = 1;
	int switchID = 0;
	int lockScreen = 0;
	boolean lockVertical = false;
	int lockVerticalValue = 0;
	boolean CameraTakeOver = false;
	boolean CameraIsView = true;
	int softLock = 0;
	boolean autoScroll = false;
	boolean recheckLights = false;
	boolean[] gameSwitchActivated = new boolean[64];
	boolean doInteractTutorial = false;
	boolean doVentilationSwitchOn = false;
	boolean doVentilationSwitchOff = false;

	/**
	 * Only these layers are reset; itemMap, rangeMap, playerDamageMap, openMap, costMap, fMap and
	 * monsterMapOldturn keep their old values.
	 */
	public void resetAllLayers() {
		for (int yi = 0; yi < tileMapH; yi++)
			for (int xi = 0; xi < tileMapW; xi++) {
				// 6 is tSOLID, so a reset map is all solid until rooms are carved out; isClear
				// relies on this fill.
				tileMap[(yi * (tileMapW)) + xi] = 6;
				renderMap[(yi * (tileMapW)) + xi] = -1;
				fogMap[(yi * (tileMapW)) + xi] = 0;
				gassMap[(yi * (tileMapW)) + xi] = 0;
				monsterMap[(yi * (tileMapW)) + xi] = 0;
				parentMap[(yi * (tileMapW)) + xi] = -1;
				damageMap[(yi * (tileMapW)) + xi] = 0;
				healMap[(yi * (tileMapW)) + xi] = 0;
			}
	}

	int SpriteSet = 0;

	/**
	 * Replaces the shared tile texture in ArcadeCanvas.sprites[2], built with mipmaps. Sets 0, 3
	 * and any unlisted value load t03.png.
	 */
	public void loadTiles(int mSpriteSet) {
		SpriteSet = mSpriteSet;
		switch (SpriteSet) {
			case 1:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t01.png"), true);
				break;
			case 2:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t02.png"), true);
				break;
			case 4:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t04.png"), true);
				break;
			case 5:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t02a.png"), true);
				break;
			case 6:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t01b.png"), true);
				break;
			case 7:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t05.png"), true);
				break;
			case 8:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t06.png"), true);
				break;
			case 9:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t07.png"), true);
				break;
			case 3:
			case 0:
			default:
				ArcadeCanvas.sprites[2] = new Texture(Gdx.files.internal("t03.png"), true);
				break;

		}


	}

	boolean allowBigRooms, doGlassBreakSound;


	boolean isAlienCave, isAncients, hadAncient, isQuickExit, isWormCave, hadGaia, isDLC;
	boolean isDispensor;
	String dlcLevelMap;

	public TileMap() {
		newGame();
	}

	/**
	 * The constructor calls this too, so a fresh map starts at level 1 with no switches or
	 * alternate levels set.
	 */
	public void newGame() {
		isAlienCave = false;
		isAncients = false;
		hadAncient = false;
		isQuickExit = false;
		isWormCave = false;
		hadGaia = false;
		doGlassBreakSound = false;
		isDispensor = false;


		playerStartX = -1;
		playerStartY = -1;

		level = 1;

		for (int i = 0; i < gameSwitchActivated.length; i++)
			gameSwitchActivated[i] = false;

		for (int i = 0; i < AlternateLevel.length; i++)
			AlternateLevel[i] = false;


	}

	public void newLevel() {
		hasAlienStone = false;
	}

	/**
	 * Linear scan; any id not listed, including negative ones, returns false.
	 */
	public boolean isVeryRare(int itemIDX) {
		for (int i = 0; i < veryRareItems.length; i++) {
			if (veryRareItems[i] == itemIDX)
				return true;
		}
		return false;
	}

	public boolean dontSpawnInSecretArea(int itemIDX) {
		for (int i = 0; i < notinSecretArea.length; i++) {
			if (notinSecretArea[i] == itemIDX)
				return true;
		}
		return false;
	}


	/**
	 * Row 0 and column 0 always report false.
	 */
	public boolean isEdge(int tx, int ty) {
		if (tx > 0 && ty > 0 && tx < tileMapW && ty < tileMapH) {

			if (renderMap[(ty * (tileMapW)) + tx] != 0)
				return true;


		}
		return false;
	}

	boolean fullLit;

	/**
	 * 255 is above the < 2 threshold in spreadLight, so later light spreads skip every cell.
	 */
	public void lightAllAreas() {
		for (int xx = 0; xx < tileMapW; xx++)
			for (int yy = 0; yy < tileMapH; yy++) {
				fogMap[(yy * (tileMapW)) + xx] = 255;
				recheckLights = true;
			}


	}


	int worldRandomValue;

	public void spreadLight(int myX, int myY) {
		// recursive
		if (myX < 0 || myY < 0 || myX > (tileMapW - 1) || myY > (tileMapH - 1))
			return;

		// The check below 2 doubles as the visited mark that ends the recursion, and cells already
		// at 255 from lightAllAreas are never lowered to 2.
		if (fogMap[(myY * (tileMapW)) + myX] < 2) {
			fogMap[(myY * (tileMapW)) + myX] = 2;
			recheckLights = true;
			// Interact tiles and doors are lit themselves but stop the spread, so light does not
			// leak through them.
			if (tileMap[(myY * (tileMapW)) + myX] == tINTERACT || tileMap[(myY * (tileMapW)) + myX] == tINTERACTDOOR) {
				// do nothing
			} else {
				// lit corners?
				if (tileMap[(myY * (tileMapW)) + myX] == tSOLID) {
					// Solid tiles are lit but never spread further; only nearby corner render
					// tiles get lit.
					litCorners(myX, myY);
				} else {
					spreadLight(myX, myY - 1);
					spreadLight(myX + 1, myY);
					spreadLight(myX, myY + 1);
					spreadLight(myX - 1, myY);

					// corners also
					spreadLight(myX + 1, myY - 1);
					spreadLight(myX - 1, myY - 1);
					spreadLight(myX + 1, myY + 1);
					spreadLight(myX - 1, myY + 1);

				}

			}

		}
	}

	private void litCorners(int myX, int myY) {
		// Both loops stop before myX+1 and myY+1, so this covers the 2x2 block made of the cell
		// and its left, upper and upper-left neighbours.
		for (int x = myX - 1; x < myX + 1; x++) {
			for (int y = myY - 1; y < myY + 1; y++) {
				if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
					// Unset cells hold -1, and -1 % 48 is -1 in Java, so they never match these
					// values.
					if (renderMap[(y * (tileMapW)) + x] % 48 == 1
							|| renderMap[(y * (tileMapW)) + x] % 48 == 3
							|| renderMap[(y * (tileMapW)) + x] % 48 == 24
							|| renderMap[(y * (tileMapW)) + x] % 48 == 29) {
						fogMap[(y * (tileMapW)) + x] = 2;
					}
				}
			}
		}
	}

	boolean inSkillRoom;

	public void spreadGass(int myX, int myY) {
		// recursive
		if (myX < 0 || myY < 0 || myX > (tileMapW - 1) || myY > (tileMapH - 1))
			return;

		// 255 is the visited mark; a cell already at 255 ends the recursion.
		if (gassMap[(myY * (tileMapW)) + myX] != 255) {
			gassMap[(myY * (tileMapW)) + myX] = 255;
			// Doors get gas but block further spread; solid tiles behave the same.
			if (tileMap[(myY * (tileMapW)) + myX] == tINTERACTDOOR) {
				// do nothing
			} else {
				if (tileMap[(myY * (tileMapW)) + myX] == tSOLID) {

				} else {
					// Gas spreads to 4 neighbours only, while light also spreads diagonally.
					spreadGass(myX + 1, myY);
					spreadGass(myX - 1, myY);
					spreadGass(myX, myY - 1);
					spreadGass(myX, myY + 1);

				}

			}

		}
	}

	/**
	 * Out-of-grid cells read as 0 light.
	 */
	public int getAreaLight(int tx, int ty) {
		if (tx >= 0 && ty >= 0 && tx < tileMapW && ty < tileMapH) {
			return fogMap[(ty * (tileMapW)) + tx];
		}
		return 0;
	}

	/**
	 * Nothing checks bounds here. put(160, 0) writes cell (0, 1), and a y outside 0..99 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void put(int x, int y, int tile) {
		tileMap[(y * (tileMapW)) + x] = tile;
	}

	/**
	 * Callers must keep the rectangle inside the grid; x runs to x+w-1 and y to y+h-1.
	 */
	public void putarea(int x, int y, int w, int h, int tile) {
		for (int xx = x; xx < x + w; xx++)
			for (int yy = y; yy < y + h; yy++) {
				tileMap[(yy * (tileMapW)) + xx] = tile;
			}
	}

	/**
	 * Ranges are inclusive, so isClear(10, 10, 3, 3) checks the 16 cells 10..13 on each axis. Row
	 * 0, column 0 and the last two rows are never accepted.
	 */
	public boolean isClear(int x, int y, int w, int h) {
		if (x > 0 && y > 0 && x + w < tileMapW && y + h < tileMapH - 1) {
			for (int xx = x; xx <= x + w; xx++) {
				for (int yy = y; yy <= y + h; yy++) {
					if (tileMap[(yy * (tileMapW)) + xx] != 6) {
						return false;
					}
				}
			}
			return true;
		}


		return false;
	}

	/**
	 * Also accepts tEMPTY cells, and allows the area to reach row tileMapH-2.
	 */
	public boolean isClearOrEmpty(int x, int y, int w, int h) {
		if (x > 0 && y > 0 && x + w < tileMapW && y + h < tileMapH) {
			for (int xx = x; xx <= x + w; xx++) {
				for (int yy = y; yy <= y + h; yy++) {
					if (tileMap[(yy * (tileMapW)) + xx] != 6 && tileMap[(yy * (tileMapW)) + xx] != 0) {
						return false;
					}
				}
			}
			return true;
		}


		return false;
	}

	public void clearRangeMap() {
		for (int xx = 0; xx < tileMapW; xx++)
			for (int yy = 0; yy < tileMapH; yy++)
				rangeMap[(yy * (tileMapW)) + xx] = 0;
	}

	/**
	 * Out-of-grid writes are ignored.
	 */
	public void setRangeMap(int x, int y, int value) {
		if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
			rangeMap[(y * (tileMapW)) + x] = value;
		}
	}

	/**
	 * Out-of-grid reads return 0.
	 */
	public int getRangeMap(int x, int y) {
		if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
			return rangeMap[(y * (tileMapW)) + x];
		}
		return 0;
	}

}
