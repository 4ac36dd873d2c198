/*
 * Holds a 160x100 level as parallel flat int layers indexed y*160+x (collision types, render tile
 * ids, fog, gas, items, damage, healing, monster indices, range values and path-search scratch),
 * builds new levels, and runs per-tick world upkeep. generateCave resets the layers and carves a
 * first room with placenewRoom, then grows a chain of rooms through addnewRoom, which recurses
 * into side branches and fills each room through specialRoom or addMonsters. It then places the
 * exit, derives render ids with createRenderMap, adds decorations and seeds light with
 * spreadLight. During generation tMARKER tiles reserve spots so later passes skip them, and
 * clean(12) removes them before the level is finished. update advances timers, fog fade-in,
 * one-shot sound and effect flags and tile lights by one tick, while handleCamera eases the shared
 * world offset toward the followed player or drone.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;

/**
 * Per-tick world state: a 160x100 tile grid, fog values, screen shake, and one-shot sound and
 * effect flags that update() consumes.
 *
 * Tile map container. Level is 160x100 tiles large.
 * Tile data is used for collision detection and pathfinding.
 *
 * Holds the dungeon generator's state. tx, ty, tx2 and ty2 are shared scratch fields that every
 * call overwrites, including the recursive calls made from addnewRoom.
 */
public class TileMap {


	/**
	 * tile is a scratch value that update, generateCave and addMonsters all overwrite: a render
	 * id, a neighbour count or a monster pick, depending on the caller. level drives world in
	 * generateCave: levels 1-3 give world 1, 4-6 world 2, 7-9 world 3, 10-12 world 4, and 13 and
	 * up world 5.
	 */
	int tile, level, world;
	/**
	 * Collision types stored in tileMap. Their order matters: isSolid blocks every type from 6 up
	 * (tSOLID through tMARKER) and isSolidForMonster every type from 3 up. So tEMPTY, tTreasure
	 * and tSLIME stay walkable for monsters, while tPLAYER, tHAZARD and tSOLIDMONSTERS block only
	 * monsters.
	 */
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
	/**
	 * Temporary reservation that the generator writes under placed monsters, switches and
	 * decorations, so later placement passes see the tile as solid. generateCave turns every
	 * remaining tMARKER back into tEMPTY with clean(12).
	 */
	static public final int tMARKER = 12;

	/**
	 * Static, so the offset is shared by every TileMap instance.
	 * Shared by every instance. update() adds the shake into it, and the light pass reads it in
	 * the same tick.
	 */
	static public int worldOffsetX = 0, worldOffsetY = 0;

	/**
	 * Methods below also use the literals 160 and 100 directly instead of these names, so both
	 * must change together.
	 */
	static public final int tileMapW = 160, tileMapH = 100;


	/**
	 * Turn phases in the order swapTurn cycles them: 1, then 3, 4, 5 and back to 1. swapTurn steps
	 * over 2, so turn_PlayerRepeatAction is reached only through setTurn.
	 */
	static public final int turn_PlayerAction = 1;
	static public final int turn_PlayerRepeatAction = 2;
	static public final int turn_MonsterRespond = 3;
	static public final int turn_MonsterAction = 4;
	static public final int turn_PlayerRespond = 5;
	/**
	 * Current phase, one of the turn_ constants; generateCave resets it to 1 for every new level.
	 */
	int currentTurn;

	/**
	 * Markers written into itemMap. clearItemMap(true) keeps MAP_SPECIALS/MAP_UPGRADE,
	 * MAP_HIDDENROOM, MAP_SPIDERNEST and MAP_FLAMEROOM. addnewRoom and specialRoom write these at
	 * room centres, and destroyWalls refuses to break a tile marked MAP_SOLID.
	 */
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

	/**
	 * Item ids, used as treasure subtypes and with Player.hasItem. The numbers do not follow the
	 * order of the names. Secret-area treasure in specialRoom draws ids with getRandom(47) and
	 * filters them through veryRareItems and notinSecretArea.
	 */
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

	/**
	 * Set by addnewRoom to the furthest room its branching reached, or to the new room itself when
	 * no branch succeeded.
	 */
	DungeonRoom lastRoomInDepth;
	boolean isEditor;
	static public final int I_SPECIAL_MAX = 50;

	/**
	 * Pool for the single item that a flame room in specialRoom places, chosen by a random index
	 * into this array.
	 */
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
	 * Ids that the secret-area treasure loop in specialRoom rejects and redraws; isVeryRare tests
	 * membership with a linear scan.
	 */
	static public final int[] veryRareItems = {I_SPECIAL_ALIENSTONE,
			I_SPECIAL_SUPER_LUCKAMULET,
			I_SPECIAL_TECHMANUAL,
			I_SPECIAL_HACKKEY,
			I_SPECIAL_DETECTOR_HIDDEN,
			I_SPECIAL_DETECTOR_UPGRADES,
			I_SPECIAL_DETECTOR_SPIDERNEST,
			I_SPECIAL_PORTALUS};

	/**
	 * Further ids kept out of secret-area treasure, tested by dontSpawnInSecretArea in the same
	 * redraw loop.
	 */
	static public final int[] notinSecretArea = {8, I_SPECIAL_ORB_ATLAS, I_SPECIAL_ORB_DETOX, I_SPECIAL_ORB_EXTENDER};


	/**
	 * Rooms of the current level in placement order. placenewRoom fills it from index 0, and
	 * generateCave clears it to null. It is static, so every TileMap instance shares it.
	 */
	static DungeonRoom[] roomList = new DungeonRoom[128];

	/**
	 * possibleExitX/Y hold a fallback exit tile. generateCave resets them to 0 and treats 0 as no
	 * fallback. addnewRoom fills them with a wall tile above a branch's last room or, on level 12,
	 * with the top of a suitable room.
	 */
	int playerLastX, playerLastY, player2LastX, player2LastY, possibleExitX, possibleExitY;

	int dataCardsCollected;
	boolean hasHostage;


	int playerStartX, playerStartY;

	boolean exitLevel;
	boolean done;

	boolean isCoop;
	int playersAliveCount, lastPlayerAlive = 1;

	int CameraTakeOverCountdown;

	/**
	 * -1 means no id assigned yet; generateCave resets skillUpgradeID to -1 for each level.
	 */
	int dataCardID = -1;
	int weaponUpgradeID = -1;
	int skillUpgradeID = -1;


	/**
	 * Per-game flags that newGame clears; the array has 17 entries.
	 */
	boolean[] AlternateLevel = new boolean[17];
	/**
	 * Collision layer holding the t* types. It can also hold -1 for tiles that placenewRoom carved
	 * in rooms under 3 on a side; createRenderMapXY turns those into tEMPTY when it renders them.
	 */
	int[] tileMap = new int[tileMapW * tileMapH];
	/**
	 * Render tile id per cell. resetAllLayers writes -1 so createRenderMap(false) knows which
	 * cells still need an id. An id of 48 or more is the alternate variant of id-48, which is why
	 * litCorners tests the id modulo 48.
	 */
	int[] renderMap = new int[tileMapW * tileMapH];
	/**
	 * Same indexing as renderMap. Values 1..254 are stepped up by the fade in update(); 0 is never
	 * touched there.
	 */
	// 160 x 100 tiles
	int[] fogMap = new int[tileMapW * tileMapH];
	int[] itemMap = new int[tileMapW * tileMapH]; // to store items
	int[] gassMap = new int[tileMapW * tileMapH]; // to store toxic gas
	int[] healMap = new int[tileMapW * tileMapH];
	/**
	 * damageMap and playerDamageMap add up through their plain set methods and are overwritten
	 * through the Max variants. destroyWalls breaks walls whose playerDamageMap value is above 2.
	 */
	int[] damageMap = new int[tileMapW * tileMapH];
	int[] playerDamageMap = new int[tileMapW * tileMapH];
	/**
	 * Filled through setRangeMap, added into damageMap by turnRangeMapToDamageMap, and zeroed by
	 * clearRangeMap.
	 */
	int[] rangeMap = new int[tileMapW * tileMapH];

	/**
	 * Monster index per tile. clearMonsterIDX copies it into monsterMapOldturn and then writes -1
	 * everywhere, so -1 means no monster this turn; resetAllLayers, however, fills it with 0.
	 */
	int[] monsterMap = new int[tileMapW * tileMapH];
	int[] monsterMapOldturn = new int[tileMapW * tileMapH];
	// used for A* path finding
	int[] openMap = new int[tileMapW * tileMapH];
	/**
	 * Scratch maps for hasPath. openMap holds 0 for untouched, 1 for open and -1 for closed.
	 * costMap holds the cost from the start: 1 at the start plus 10 per step. parentMap holds the
	 * flat index of the predecessor. Every hasPath call reinitialises all four maps.
	 */
	int[] costMap = new int[tileMapW * tileMapH];
	int[] fMap = new int[tileMapW * tileMapH];
	int[] parentMap = new int[tileMapW * tileMapH];
	/**
	 * State of the room-chain loop in generateCave. myRoomsMaxRooms counts the chain rooms still
	 * to place. myRoomsLastDirection holds the previous direction, so a new direction that
	 * reverses it is rejected.
	 */
	int myRoomsDirection, myRoomsMaxRooms, myRoomsLastDirection = -1;
	boolean myRoomsDone;
	/**
	 * addnewRoom increments myMaxAreaID for each door it places and for each corridor tile of a
	 * secret area, and copies the new value into myAreaID.
	 */
	int myRoomCount, myAreaID, myMaxAreaID;


	/**
	 * With needSwitchPlaced set, addnewRoom looks for a free interior tile in each new room and
	 * stores it in possibleSwitchX/Y, or -1 when it finds none. An addMonsters crate at depth
	 * above 1 also records its tile there.
	 */
	boolean needSwitchPlaced, hasAlienStone, hasWorms, hasKilledWorms, hasZombie, hasOrbAtlas, hasOrbDetox;
	int possibleSwitchX, possibleSwitchY;
	/**
	 * Index in roomList of the most recently placed room; -1 before the first room.
	 */
	int prevRoomID;
	/**
	 * Switch id of the first ventilation gas room that specialRoom builds; -1 until one exists.
	 */
	int ventilationSwitchID;

	boolean delayedSpawn;

	boolean hasUpgrade, statusShowUpgradeLife, statusShowUpgradeWeapon;

	/**
	 * addedAcidRoom limits specialRoom to one acid room per level. allowOverlapRooms lets
	 * addnewRoom use corridors of length 0 and accept, on a roll, rooms whose surroundings are not
	 * clear.
	 */
	boolean addedAcidRoom, allowOverlapRooms, blockAllTurns;
	int cameraTargetX, cameraTargetY;
	int displayW, displayH;
	/**
	 * One-shot flag: the next update() plays the teleporter sound and clears it.
	 */
	boolean doTeleportSound;
	/**
	 * Pixel position of the last broken glass tile, the tile coordinate times 16; update() spawns
	 * the shards there.
	 */
	int glassX, glassY;
	boolean hasHackkey;
	boolean inAnimation, inDarkness;
	boolean isExitSet;
	int lastDoorX, lastDoorY;
	int maxRooms;
	boolean possibleKey;
	int possibleKeyX, possibleKeyY;
	boolean repeatMonsterRespondTurn;
	/**
	 * Jitter for the current tick, computed by update() from worldShake and added into
	 * worldOffsetX/Y.
	 */
	int shakeHorizontal, shakeVertical;
	/**
	 * update() counts splitSecondPreDelay down; setSplitSecond sets it two above splitSecondDelay.
	 */
	int splitSecondDelay, splitSecondPreDelay;
	int turnSwitchCountdown;
	int tx, ty, tx2, ty2;
	/**
	 * worldShake is the number of shake ticks left; update() uses a stronger jitter above 24 and
	 * above 12. worldAge counts update() calls, and burning tiles spawn flames on its even values.
	 */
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
	/**
	 * Switch states indexed by switch id. setSwitch and getSwitch do no range check, so ids must
	 * stay within 0..63.
	 */
	boolean[] gameSwitchActivated = new boolean[64];
	boolean doInteractTutorial = false;
	boolean doVentilationSwitchOn = false;
	boolean doVentilationSwitchOff = false;

	/**
	 * Prepares the layers for generation. itemMap, playerDamageMap, rangeMap, monsterMapOldturn,
	 * openMap, costMap and fMap are not touched here; hasPath reinitialises the search maps
	 * itself.
	 */
	public void resetAllLayers() {
		for (int yi = 0; yi < tileMapH; yi++)
			for (int xi = 0; xi < tileMapW; xi++) {
				// A reset map is all solid until rooms are carved out; isClear relies on this
				// fill.
				tileMap[(yi * (tileMapW)) + xi] = tSOLID;
				// -1 marks a cell with no render id yet; createRenderMap(false) fills exactly
				// those cells.
				renderMap[(yi * (tileMapW)) + xi] = -1;
				// Fog 0 is unlit. spreadLight starts newly reached cells at 2, and update() fades
				// them up to 255.
				fogMap[(yi * (tileMapW)) + xi] = 0;
				gassMap[(yi * (tileMapW)) + xi] = 0;
				monsterMap[(yi * (tileMapW)) + xi] = 0;
				parentMap[(yi * (tileMapW)) + xi] = -1;
				damageMap[(yi * (tileMapW)) + xi] = 0;
				healMap[(yi * (tileMapW)) + xi] = 0;
			}
	}

	/**
	 * Selects the tile sheet in loadTiles and the per-set branches in floor rendering, lighting,
	 * decoration, wall scorching and room placement.
	 */
	int SpriteSet = 0;

	/**
	 * Loads the set's tile sheet into ArcadeCanvas.sprites[2]; the boolean argument of libGDX's
	 * Texture constructor asks for mipmaps. Sets 0 and 3, and any value without its own case, fall
	 * to t03.png.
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

	/**
	 * allowBigRooms lets addnewRoom roll rooms of 10x10 and larger. doGlassBreakSound is a
	 * one-shot flag that scorchWall sets and update() consumes.
	 */
	boolean allowBigRooms, doGlassBreakSound;


	/**
	 * hadGaia records that the burning tile and its treasure were placed on a SpriteSet 8 level.
	 * Only newGame clears it, so this happens once per game. hadAncient blocks the random portal
	 * tile in destroyWalls.
	 */
	boolean isAlienCave, isAncients, hadAncient, isQuickExit, isWormCave, hadGaia, isDLC;
	boolean isDispensor;
	String dlcLevelMap;

	/**
	 * Starts in the new-game state; levels are built later by generateCave.
	 */
	public TileMap() {
		newGame();
	}

	/**
	 * Resets per-game flags and switches, sets the player start to -1 (unset) and sets level to 1.
	 * Layers and rooms are left for generateCave to reset.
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
	 * True when the tile has a non-zero render id. Column 0, row 0 and anything outside the grid
	 * give false. The tx and ty parameters shadow the shared fields, so this call does not disturb
	 * them.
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
	 * Sets every fog cell to full brightness 255 at once, skipping the fade. recheckLights is
	 * still set, so update() makes one pass, finds no cell between 1 and 254, and clears the flag.
	 */
	public void lightAllAreas() {
		for (int xx = 0; xx < tileMapW; xx++)
			for (int yy = 0; yy < tileMapH; yy++) {
				fogMap[(yy * (tileMapW)) + xx] = 255;
				recheckLights = true;
			}


	}


	/**
	 * Redrawn from getRandom(100) on each update() call.
	 */
	int worldRandomValue;

	/**
	 * Flood fill of light from a tile, marking cells at fog level 2 for update() to fade in. Open
	 * tiles spread to all eight neighbours. Solid tiles are lit and light the adjacent
	 * inner-corner wall pieces through litCorners, but spread no further. Interact tiles and doors
	 * are lit but pass nothing on. Recursion goes as deep as the connected open area is large.
	 */
	public void spreadLight(int myX, int myY) {
		// recursive
		if (myX < 0 || myY < 0 || myX > (tileMapW - 1) || myY > (tileMapH - 1))
			return;

		// Only cells below 2 are entered, so a cell that is lit or already fading stops the
		// recursion, and no cell is visited twice.
		if (fogMap[(myY * (tileMapW)) + myX] < 2) {
			fogMap[(myY * (tileMapW)) + myX] = 2;
			recheckLights = true;
			if (tileMap[(myY * (tileMapW)) + myX] == tINTERACT || tileMap[(myY * (tileMapW)) + myX] == tINTERACTDOOR) {
				// do nothing
			} else {
				// lit corners?
				if (tileMap[(myY * (tileMapW)) + myX] == tSOLID) {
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

	/**
	 * Lights wall tiles in the 2x2 block from (myX-1,myY-1) to (myX,myY) whose render id modulo 48
	 * is 1, 3, 24 or 29, so alternate variants count too. In createRenderMapXY these ids are the
	 * wall shapes with all four sides and three diagonals solid and one diagonal open: the inner
	 * corners that face floor.
	 */
	private void litCorners(int myX, int myY) {
		for (int x = myX - 1; x < myX + 1; x++) {
			for (int y = myY - 1; y < myY + 1; y++) {
				if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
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

	/**
	 * Flood fill that sets gassMap to 255 through connected open tiles in four directions. Solid
	 * tiles and doors receive 255 but pass nothing on. A cell already at 255 stops the recursion,
	 * so refilling a full area does nothing.
	 */
	public void spreadGass(int myX, int myY) {
		// recursive
		if (myX < 0 || myY < 0 || myX > (tileMapW - 1) || myY > (tileMapH - 1))
			return;

		if (gassMap[(myY * (tileMapW)) + myX] != 255) {
			gassMap[(myY * (tileMapW)) + myX] = 255;
			if (tileMap[(myY * (tileMapW)) + myX] == tINTERACTDOOR) {
				// do nothing
			} else {
				if (tileMap[(myY * (tileMapW)) + myX] == tSOLID) {

				} else {
					spreadGass(myX + 1, myY);
					spreadGass(myX - 1, myY);
					spreadGass(myX, myY - 1);
					spreadGass(myX, myY + 1);

				}

			}

		}
	}

	/**
	 * Fog value of a tile, or 0 outside the grid; update() uses it to skip light sources in unlit
	 * cells.
	 */
	public int getAreaLight(int tx, int ty) {
		if (tx >= 0 && ty >= 0 && tx < tileMapW && ty < tileMapH) {
			return fogMap[(ty * (tileMapW)) + tx];
		}
		return 0;
	}

	/**
	 * There is no bounds check, so callers must pass a tile inside the grid. For example, x=160,
	 * y=5 gives index 960, which is tile (0,6).
	 */
	public void put(int x, int y, int tile) {
		tileMap[(y * (tileMapW)) + x] = tile;
	}

	/**
	 * Fills the half-open block x..x+w-1, y..y+h-1 without bounds checks; isClear, by contrast,
	 * tests inclusive ends.
	 */
	public void putarea(int x, int y, int w, int h, int tile) {
		for (int xx = x; xx < x + w; xx++)
			for (int yy = y; yy < y + h; yy++) {
				tileMap[(yy * (tileMapW)) + xx] = tile;
			}
	}

	/**
	 * True when the inclusive block x..x+w, y..y+h is entirely tSOLID and starts away from the
	 * left and top edges; addnewRoom uses it to keep new rooms and corridors off carved space. For
	 * example, isClear(10,10,4,3) checks 5x4 = 20 tiles. The bottom limit is one row stricter than
	 * the right: y+h must stay below 99.
	 */
	public boolean isClear(int x, int y, int w, int h) {
		if (x > 0 && y > 0 && x + w < tileMapW && y + h < tileMapH - 1) {
			for (int xx = x; xx <= x + w; xx++) {
				for (int yy = y; yy <= y + h; yy++) {
					if (tileMap[(yy * (tileMapW)) + xx] != tSOLID) {
						return false;
					}
				}
			}
			return true;
		}


		return false;
	}

	/**
	 * Tests the same inclusive block as isClear but also accepts tEMPTY tiles. Its bottom limit
	 * lets y+h reach 99.
	 */
	public boolean isClearOrEmpty(int x, int y, int w, int h) {
		if (x > 0 && y > 0 && x + w < tileMapW && y + h < tileMapH) {
			for (int xx = x; xx <= x + w; xx++) {
				for (int yy = y; yy <= y + h; yy++) {
					if (tileMap[(yy * (tileMapW)) + xx] != tSOLID && tileMap[(yy * (tileMapW)) + xx] != tEMPTY) {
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
	 * Writes outside the grid are ignored, and getRangeMap returns 0 there, so callers can stamp
	 * shapes that cross the edge.
	 */
	public void setRangeMap(int x, int y, int value) {
		if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
			rangeMap[(y * (tileMapW)) + x] = value;
		}
	}

	public int getRangeMap(int x, int y) {
		if (x >= 0 && y >= 0 && x < tileMapW && y < tileMapH) {
			return rangeMap[(y * (tileMapW)) + x];
		}
		return 0;
	}


    /**
     * With keepPlacedGear false, every cell becomes 0.
     */
    public final void clearItemMap(boolean keepPlacedGear) {
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 160; x++) {
                // item ids of 14 and up are kept when keepPlacedGear is true
                if (!keepPlacedGear || (itemMap[y * 160 + x] < 14 )) {
                    itemMap[y * 160 + x] = 0;
                }
            }
        }
    }

    public final void setItemMap(int x, int y, int item) {
        itemMap[y * 160 + x] = item;
    }

    public final int getItemMap(int x, int y) {
        return itemMap[y * 160 + x];
    }

    /**
     * Adds to the tile's healing, so several sources stack; setHealingMapMax overwrites instead.
     * There is no bounds check.
     */
    public final void setHealingMap(int x, int y, int healing) {
        healMap[y * 160 + x] += healing;
    }

    public final void setHealingMapMax(int x, int y, int healing) {
        healMap[y * 160 + x] = healing;
    }

    public final int getHealingMap(int x, int y) {
        return healMap[y * 160 + x];
    }

    /**
     * Overwrites the tile's damage. setDamageMap below adds to it, so repeated hits in one pass
     * stack there.
     */
    public final void setDamageMapMax(int x, int y, int dmg) {
        damageMap[y * 160 + x] = dmg;
    }

    public final void setDamageMap(int x, int y, int dmg) {
        damageMap[y * 160 + x] += dmg;
    }

    public final int getDamageMap(int x, int y) {
        return damageMap[y * 160 + x];
    }

    public final void setMonsterIDX(int x, int y, int id) {
        monsterMap[y * 160 + x] = id;
    }

    public final int getMonsterIDX(int x, int y) {
        return monsterMap[y * 160 + x];
    }

    public final int getMonsterIDXprevious(int x, int y) {
        return monsterMapOldturn[y * 160 + x];
    }

    /**
     * Starts a new turn of monster positions. The current map becomes the previous-turn map that
     * getMonsterIDXprevious reads, then every cell is set to -1 until setMonsterIDX writes it
     * again.
     */
    public final void clearMonsterIDX() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                monsterMapOldturn[y * 160 + x] = monsterMap[y * 160 + x];
                monsterMap[y * 160 + x] = -1;

            }
        }
    }

    /**
     * Adds to the player-damage value, so several hits stack; turnRangeMapToDamageMap adds -2 here
     * for splash tiles.
     */
    public final void setPlayerDamageMap(int x, int y, int dmg) {
        playerDamageMap[y * 160 + x] += dmg;
    }

    public final int getPlayerDamageMap(int x, int y) {
        return playerDamageMap[y * 160 + x];
    }

    public final void setPlayerDamageMapMax(int x, int y, int dmg) {
        playerDamageMap[y * 160 + x] = dmg;
    }

    public final void clearPlayerDamageMap() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                playerDamageMap[y * 160 + x] = 0;
            }
        }
    }

    public final void putRendermap(int x, int y, int value) {
        renderMap[y * 160 + x] = value;
    }

    /**
     * True for tSOLID and for any coordinate on or beyond the border, including column 0 and row
     * 0, so the outer ring reads as wall. Render selection through checkCorners and
     * checkCornersFull relies on this to draw walls at the map edge.
     */
    public final boolean isSolidWalltype(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] == tSOLID));
    }

    /**
     * Blocks types 6 and up (tSOLID, tCRATE, tINTERACT, tINTERACTDOOR, tMonster, tWORM and
     * tMARKER) and the border. A -1 tile from a small room counts as open.
     */
    public final boolean isSolid(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 6));
    }

    /**
     * Also blocks tSOLIDMONSTERS, tHAZARD and tPLAYER, so addMonsters keeps monsters off hazards
     * and the player.
     */
    public final boolean isSolidForMonster(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 3));
    }

    /**
     * Same test as isSolidWalltype.
     */
    public final boolean isWall(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] == tSOLID));
    }

    /**
     * Same test as isSolid.
     */
    public final boolean isSolidExBullet(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 6));
    }

    /**
     * True when every tile of the half-open block xi..xi+xm-1, yi..yi+ym-1 lies inside the border
     * and has render id 0. A block with xm or ym of 0 has no tiles and returns true.
     */
    public final boolean checkAreaForSecret(int xi, int yi, int xm, int ym) {
        int x, y;
        boolean isSafe = true;

        for (x = xi; x < xi + xm; x++) {
            for (y = yi; y < yi + ym; y++) {
                if (x <= 0 || y <= 0 || x >= 160 || y >= 100) {
                    isSafe = false;
                } else {
                    if (getTileRenderMap(x, y) != 0) {
                        isSafe = false;
                    }
                    if (renderMap[y * 160 + x] == 46) {
                        isSafe = false;
                    }
                }
            }
        }
        return isSafe;
    }

    public final int getGass(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return gassMap[y * 160 + x];
    }

    /**
     * Returns -1 outside the grid. That is also the tile value placenewRoom writes in small rooms
     * before rendering, so comparisons with t* constants fail in both cases.
     */
    public final int getTile(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return tileMap[y * 160 + x];
    }

    /**
     * Returns -1 outside the grid; cells never rendered after resetAllLayers hold -1 as well.
     */
    public final int getTileRenderMap(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return renderMap[y * 160 + x];
    }

    /**
     * Turns every tile of type tid into tEMPTY. generateCave calls clean(12) to drop the tMARKER
     * reservations once placement no longer needs them.
     */
    public final void clean(int tid) {
        for (int y = 100; --y >= 0; ) {
            for (int x = 160; --x >= 0; ) {
                if (tileMap[y * 160 + x] == tid) {
                    tileMap[y * 160 + x] = tEMPTY;
                }
            }
        }
    }

    /**
     * Gives every tINTERACTDOOR tile render id 44; hideSecret sets them back to 0, the id for no
     * visible wall.
     */
    public final void showSecret() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                if (tileMap[y * 160 + x] == tINTERACTDOOR) {
                    renderMap[y * 160 + x] = 44;
                }
            }
        }
    }

    public final void hideSecret() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                if (tileMap[y * 160 + x] == tINTERACTDOOR) {
                    renderMap[y * 160 + x] = 0;
                }
            }
        }
    }

    /**
     * Recognises the ids written by destroyFloorTile and destroyWalls: 45 plain, 37 with a wall
     * above, 36 with walls above and to the left, and 44 with a wall to the left.
     */
    public final boolean isFloorDestroyed(int x, int y) {
        int rendertile = getTileRenderMap(x, y);
        return (rendertile == 45 || rendertile == 37 || rendertile == 44 || rendertile == 36);
    }

    /**
     * Uses the same wall tests as the floor shadows in createRenderMapXY. A wall above, backed by
     * a wall to its left, to its right or above it, gives 37, or 36 if the left tile is also wall.
     * Otherwise a left wall backed above, below or further left gives 44, and anything else keeps
     * 45.
     */
    public final void destroyFloorTile(int x, int y) {
        putRendermap(x, y, 45);
        if (isSolidWalltype(x, y - 1)
                && (isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x + 1, y - 1) || isSolidWalltype(x, y - 2))) {
            putRendermap(x, y, 37);
            if (isSolidWalltype(x - 1, y)) {
                putRendermap(x, y, 36);
            }
        } else if (isSolidWalltype(x - 1, y)
                && (isSolidWalltype(x - 1, y + 1) || isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x - 2, y))) {
            putRendermap(x, y, 44);
        }
    }

    /**
     * On sets 2, 4 and 5, glass ids break: 57 and 59 on the tile become 9 and 11 (minus 48), and
     * 82 on the right neighbour becomes 34. Id 60 becomes 61 on sets above 1 other than 6, and
     * update() treats 61 as a burning tile with flames and light. Each change sets
     * doGlassBreakSound and the shard position for update().
     */
    public final void scorchWall(int x, int y) {
        if (SpriteSet == 2 || SpriteSet == 4 || SpriteSet == 5) {
            if (getTileRenderMap(x, y) == 57 || getTileRenderMap(x, y) == 59) {
                doGlassBreakSound = true;
                // Tile to pixel: x << 4 is x*16, so tile 12 gives pixel 192.
                glassX = (x << 4);
                glassY = (y << 4);
                putRendermap(x, y, (getTileRenderMap(x, y) - 48));
            }

            if (getTileRenderMap(x + 1, y) == 82) {
                doGlassBreakSound = true;
                glassX = (x << 4);
                glassY = (y << 4);
                putRendermap(x + 1, y, (getTileRenderMap(x + 1, y) - 48));
            }

        }

        if (getTileRenderMap(x, y) == 60 && SpriteSet > 1 && SpriteSet != 6) {
            putRendermap(x, y, 61);
            glassX = (x << 4);
            glassY = (y << 4);
            doGlassBreakSound = true;
        }

    }

    /**
     * With redraw false, only cells still at -1 get an id, so ids set earlier, such as destroyed
     * floors, survive. With redraw true, all 16000 cells are recomputed, including random
     * variants.
     */
    public final void createRenderMap(boolean redraw) {
        for (int y = 100; --y >= 0; ) {
            for (int x = 160; --x >= 0; ) {
                if (renderMap[y * 160 + x] < 0 || redraw) {
                    createRenderMapXY(x, y, true);
                }
            }
        }
    }

    /**
     * Chooses the render id of one tile from its neighbours. Floors get a random base id, shadow
     * ids when walls lie above or to the left, and a corridor id between two walls. Walls get a
     * shape id from an ordered list of neighbour patterns. checkNeedRand false suppresses the
     * random wall variants, which destroyWalls uses when it refreshes neighbours.
     */
    public final void createRenderMapXY(int x, int y, boolean checkNeedRand) {

        // Floor branch: any tile that is not tSOLID inside the border, including interact tiles
        // and doors.
        if (!isSolidWalltype(x, y) || (getTile(x, y) == tINTERACT || getTile(x, y) == tINTERACTDOOR) && getTileRenderMap(x, y) != 60) { // floor tiles
            if (getTile(x, y) == tSLIME) {
                renderMap[y * 160 + x] = 101;
            } else {
                // -1 tiles come from placenewRoom for rooms under 3 on a side, and this is where
                // they become tEMPTY.
                if (tileMap[y * 160 + x] == -1) {
                    tileMap[y * 160 + x] = tEMPTY;
                }
                // Base floor is 96 plus getRandom(4). The decoration pass in generateCave later
                // replaces ids 96 to 100 with 46 inside random rectangles.
                renderMap[y * 160 + x] = 96 + Globals.getRandom(4);

                // A wall above counts only when it is backed by another wall to its left, to its
                // right or above it, so a lone wall stub casts no top shadow. After this, a floor
                // with no top shadow can still get the left-wall shadow 34 (26 when the top-left
                // is open), or 18 when its only wall is the top-left diagonal.
                if (y > 0 && isSolidWalltype(x, y - 1)
                        && (isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x + 1, y - 1) || isSolidWalltype(x, y - 2))) {
                    // has a wall above it
                    if (renderMap[y * 160 + x] == 101) {
                        renderMap[y * 160 + x] = 94;
                    } else {
                        if (Globals.getRandom(100) > 50) {
                            renderMap[y * 160 + x] = 17;
                        } else {
                            renderMap[y * 160 + x] = 20;
                        }
                    }
                    if (x > 0 && isSolidWalltype(x - 1, y)) {
                        // also has a wall to the left
                        if (renderMap[y * 160 + x] == 101) {
                            renderMap[y * 160 + x] = 93;
                        } else {
                            renderMap[y * 160 + x] = 10;
                        }
                    } else if (x > 0 && y > 0 && !isSolidWalltype(x - 1, y - 1)) {
                        // no wall on the top left
                        if (renderMap[y * 160 + x] == 101) {
                            renderMap[y * 160 + x] = 100;
                        } else {
                            renderMap[y * 160 + x] = 19;
                        }
                    }
                } else if (x > 0 && isSolidWalltype(x - 1, y)
                        && (isSolidWalltype(x - 1, y + 1) || isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x - 2, y))) {
                    // has a wall on the left
                    renderMap[y * 160 + x] = 34;
                    if (!isSolidWalltype(x - 1, y - 1)) { // corner floor if we have no top left piece
                        renderMap[y * 160 + x] = 26;
                    }
                } else if (y > 0 && x > 0 && isSolidWalltype(x - 1, y - 1)
                        && (isSolidWalltype(x - 2, y - 1) || isSolidWalltype(x - 1, y - 2))) {
                    // only a wall on the top left
                    renderMap[y * 160 + x] = 18;
                }

                // randomize tiles slightly
                if (renderMap[y * 160 + x] < 48 && Globals.getRandom(100) > 70) {
                    // When getRandom(100) exceeds 70, a shadow id under 48 switches to its +48
                    // variant; base floor ids of 96 and up are not affected.
                    renderMap[y * 160 + x] += 48;
                }

                // A one-tile corridor between walls on the left and right, with open tiles above
                // and below, gets id 88 on a diagonal pattern: (x+y)%3==0, or on sets 1 and 8 also
                // (x*y)%3==0. For example, x=4, y=5 gives 9%3==0, so the tile gets 88 on any set.
                if (x > 1 && isSolidWalltype(x - 1, y) && x < 158 && isSolidWalltype(x + 1, y)) {
                    // walls on the left and right, no walls above and below
                    if (!isSolidWalltype(x, y - 1) && !isSolidWalltype(x, y + 1)) {
                        if (((SpriteSet == 1 || SpriteSet == 8) && ((x * y) % 3 == 0)) || ((x + y) % 3 == 0)) {
                            renderMap[y * 160 + x] = 88;
                        }
                    }
                }

            }

        } else {
            // walls

            // by default no wall
            renderMap[y * 160 + x] = 0;

            // The wall branch has just reset the id to 0 (no visible wall). A wall with no
            // wall-type neighbour among all eight keeps 47, because every later pattern needs at
            // least one solid side.
            if (checkCornersFull(x, y, false, false, false, false, false, false, false, false)) {
                renderMap[y * 160 + x] = 47;
            }

            // Patterns are tested in order and the first match wins. checkCornersFull takes left,
            // top, right and bottom, then the NW, NE, SE and SW diagonals; id 1, for example, is a
            // wall that is solid everywhere except the SE diagonal. The checkCorners tests further
            // down look only at the four sides and catch shapes the full patterns missed.
            if (checkCornersFull(x, y, true, true, true, true, true, true, false, true)) {
                renderMap[y * 160 + x] = 1;
            } else if (checkCornersFull(x, y, true, true, true, true, true, true, true, false)) {
                renderMap[y * 160 + x] = 3;
            } else if (checkCornersFull(x, y, true, true, true, true, true, false, true, true)) {
                renderMap[y * 160 + x] = 24;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, true, true)) {
                renderMap[y * 160 + x] = 29;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, false, true)) {
                renderMap[y * 160 + x] = 0;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, false, true)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, true, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, false, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, true, true, false, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, true, false)) {
                renderMap[y * 160 + x] = 21;
            } else if (checkCornersFull(x, y, true, true, true, true, true, false, false, true)) {
                renderMap[y * 160 + x] = 16;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, true, true)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCorners(x, y, true, true, true, false)) {
                renderMap[y * 160 + x] = 2;
            } else if (checkCorners(x, y, true, true, false, false)) {
                renderMap[y * 160 + x] = 9;
            } else if (checkCorners(x, y, false, true, true, false)) {
                renderMap[y * 160 + x] = 11;
            } else if (checkCorners(x, y, true, true, true, false)) {
                renderMap[y * 160 + x] = 12;
            } else if (checkCorners(x, y, true, true, false, true)) {
                renderMap[y * 160 + x] = 16;
            } else if (checkCorners(x, y, false, true, true, true)) {
                renderMap[y * 160 + x] = 21;
            } else if (checkCorners(x, y, true, false, false, true)) {
                renderMap[y * 160 + x] = 25;
            } else if (checkCorners(x, y, false, false, true, true)) {
                renderMap[y * 160 + x] = 27;
            } else if (checkCorners(x, y, true, false, true, true)) {
                renderMap[y * 160 + x] = 28;
            } else if (checkCorners(x, y, false, true, false, true)) {
                renderMap[y * 160 + x] = 23;
            } else if (checkCorners(x, y, true, false, true, false)) {
                renderMap[y * 160 + x] = 6;
            } else if (checkCorners(x, y, true, false, false, false)) {
                renderMap[y * 160 + x] = 7;
            } else if (checkCorners(x, y, false, false, true, false)) {
                renderMap[y * 160 + x] = 14;
            } else if (checkCorners(x, y, false, false, false, true)) {
                renderMap[y * 160 + x] = 15;
            } else if (checkCorners(x, y, false, true, false, false)) {
                renderMap[y * 160 + x] = 31;
            }

            // pick alternate wall tiles
            if (renderMap[y * 160 + x] == 2) {
                // Straight wall id 2 becomes variant 50 where x%3==0 and y%2==0. Otherwise a roll
                // can make it 60, an id that lighting, scorchWall, the dispensor and CPU-access
                // passes and destroyWalls all treat specially.
                if ((x % 3) == 0 && (y % 2) == 0 && checkNeedRand) {
                    renderMap[y * 160 + x] += 48;
                } else if (Globals.getRandom(100) > 70 && checkNeedRand) {
                    renderMap[y * 160 + x] = 60;
                }
            } else {
                if (Globals.getRandom(100) > 70 && checkNeedRand) {
                    renderMap[y * 160 + x] += 48;
                }
            }

            // 0 plus 48 is not a wall variant, so a no-wall id that rolled +48 goes back to 0.
            if (renderMap[y * 160 + x] == 48) {
                renderMap[y * 160 + x] = 0;
            }

        }
    }

    public final boolean checkCorners(int mx, int my, boolean cleft, boolean ctop, boolean cright, boolean cbottom) {
        // ensures that the left/top/right/bottom neighbours of the tile at mx, my are walls as expected
        return (isSolidWalltype(mx - 1, my) == cleft && isSolidWalltype(mx + 1, my) == cright && isSolidWalltype(mx, my - 1) == ctop && isSolidWalltype(mx, my + 1) == cbottom);

    }

    /**
     * Exact match of all eight neighbours against the flags, in the order left, right, top,
     * bottom, then NW, NE, SE and SW; out-of-grid neighbours count as wall through
     * isSolidWalltype.
     */
    public final boolean checkCornersFull(int mx, int my, boolean cleft, boolean ctop, boolean cright, boolean cbottom, boolean cnwc, boolean cnec, boolean csec, boolean cswc) {
        return (isSolidWalltype(mx - 1, my) == cleft
                && isSolidWalltype(mx + 1, my) == cright
                && isSolidWalltype(mx, my - 1) == ctop
                && isSolidWalltype(mx, my + 1) == cbottom
                && isSolidWalltype(mx - 1, my - 1) == cnwc
                && isSolidWalltype(mx + 1, my - 1) == cnec
                && isSolidWalltype(mx + 1, my + 1) == csec
                && isSolidWalltype(mx - 1, my + 1) == cswc);
    }

    /**
     * Jumps straight to a phase and sets turnSwitchCountdown to 2, the same pause swapTurn uses
     * when it wraps back to phase 1.
     */
    public final void setTurn(int newTurn) {
        currentTurn = newTurn;
        turnSwitchCountdown = 2;
    }

    /**
     * Worked through: from 1 the increment gives 2, which is bumped to 3; 3 goes to 4, 4 to 5, and
     * 5 goes to 6 and wraps to 1 with a countdown of 2 instead of 1. Every swap clears the
     * repeat-respond flag.
     */
    public final void swapTurn() {
        // switch turns, skipping over turn 2

        repeatMonsterRespondTurn = false;

        currentTurn++;
        if (currentTurn == 2) {
            currentTurn++;
        }
        turnSwitchCountdown = 1;
        if (currentTurn > 5) {
            currentTurn = 1;
            turnSwitchCountdown = 2;
        }
    }

    /**
     * Example: value 5 gives splitSecondPreDelay 7 and splitSecondDelay 5. update() counts the
     * pre-delay down by one per tick and leaves splitSecondDelay alone.
     */
    public final void setSplitSecond(int value) {
        splitSecondPreDelay = value + 2;
        splitSecondDelay = value;
    }



	/**
	 * The steps run in a fixed order: counters, camera-takeover timeout, shake, fog fade, one-shot
	 * sound and effect flags, then lights. The shake is added to worldOffsetX/Y before the light
	 * pass, so lights line up with that tick's shaken view. The light pass overwrites the shared
	 * tx and ty fields.
	 */
	public final void update(Player myPlayer) {
		if (splitSecondPreDelay > 0) {
			splitSecondPreDelay--;
		}
		
		worldAge++;
		
		if (worldShake > 0) {
			worldShake--;
		}
		
		// The takeover stays on while the countdown runs and is cleared on the first tick that
		// finds it at 0. A countdown of 3 keeps it for three ticks and clears it on the fourth.
		if (CameraTakeOverCountdown > 0) {
			CameraTakeOverCountdown--;
		}
		else {
			CameraTakeOver = false;
		}
		worldRandomValue = Globals.getRandom(100);
		
		// Jitter strength steps down as worldShake runs out: getRandom(8)-4 above 24 ticks,
		// getRandom(4)-2 above 12, and getRandom(2)-1 below that. The jitter is added into the
		// shared offsets and not removed here; handleCamera later eases the offset toward its
		// target.
		shakeVertical = 0;
		shakeHorizontal = 0;
		// shakiness
		if (worldShake > 0) {
			if (worldShake > 24) {
				shakeVertical = Globals.getRandom(8)-4;
				shakeHorizontal = Globals.getRandom(8)-4;
			}
			else if (worldShake > 12) {
				shakeVertical = Globals.getRandom(4)-2;
				shakeHorizontal = Globals.getRandom(4)-2;
			}
			else {
				shakeVertical = Globals.getRandom(2)-1;
				shakeHorizontal = Globals.getRandom(2)-1;
			}			
		}
		worldOffsetX += shakeHorizontal;
		worldOffsetY += shakeVertical;

		if (turnSwitchCountdown > 0) {
			turnSwitchCountdown--;
		}
		
		// fade partially lit fog cells up to full, until none are left
		if (recheckLights) {
			recheckLights = false;
			for (int xx=0; xx<160; xx++) {
				for (int yy=0; yy<100; yy++) {
					// A cell that spreadLight seeded at 2 goes 2, 18, 34 ... 242, then 258, which
					// is clamped to 255, so it reaches full brightness on the sixteenth tick. The
					// flag stays set while any cell moved in this tick; the following pass finds
					// none and leaves it cleared.
					if (fogMap[xx+yy*160]>0 && fogMap[xx+yy*160] <255) {
						fogMap[xx+yy*160]+=16;
						recheckLights = true; 
						if (fogMap[xx+yy*160]>255) {
							fogMap[xx+yy*160] = 255;
						}
					} 
				}
			}
		}
		
		// Consumes the glass flag: one sound, then four shard effects at the stored position (the
		// pre-decrement loop runs with 3, 2, 1 and 0).
		if (doGlassBreakSound) {
			Audio.playSound(Audio.FX_GLASSBREAK);
			doGlassBreakSound = false;
			int shardCount = 4;
			while (--shardCount >= 0) {
				FX.fxAdd(glassX, glassY, FX.fGIBS, 61, this, myPlayer);
			}
		}
		
		if (doTeleportSound) {
			doTeleportSound = false;
			Audio.playSound(Audio.FX_TELEPORTER);
		}
		
		// Ventilation flags show speech info at the player's position, value -20 when switched on
		// and -21 when switched off.
		if (doVentilationSwitchOn) {
			doVentilationSwitchOn = false;
			FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -20, this, myPlayer);
		}
		
		if (doVentilationSwitchOff) {
			doVentilationSwitchOff = false;
			FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -21, this, myPlayer);
		}
		
		// add the lights of visible light-emitting tiles
		tx = -worldOffsetX;
		// tx and ty track the screen position of each tile column and row, 16*x - worldOffsetX.
		// Tiles are used while that lies between -16 and the display size. Light calls add
		// worldOffsetX/Y back, which gives world pixels: tile (10,4) puts a light at 160+8, 64+8 =
		// (168, 72) whatever the offset.
		for (int x = 0; x < 160; x++) {

			if (tx > -16 && tx < displayW) {

				ty = -worldOffsetY;
				for (int y = 0; y < 100; y++) {
					if (ty > -16 && ty < displayH) {
						// Only tiles whose fog is above 0 emit light, so lamps in unexplored areas
						// stay dark.
						if (getAreaLight(x,y) > 0) {
							tile = renderMap[x + y * 160];
							
							// Which render ids emit light, and in what colour, depends on
							// SpriteSet; an id with no branch for the current set adds nothing.
							switch (tile) {
								case 50:
									if (SpriteSet == 6) {
										Light.addLight(tx+3+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 3) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 12.0f, 4, 0.2f, 0.65f, 0.91f, (Globals.getRandom(20)+80)/100f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 120.0f, 5, 0.95f, 0.69f, 0.24f, (Globals.getRandom(20)+80)/100f);
									}
									break;
								case 57:
									if (SpriteSet == 8) {
										Light.addLight(tx+4+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 1) {
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 2 || SpriteSet == 5) {
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 4) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.615f, 0.698f, 0.537f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+2+worldOffsetX, ty+7+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+7+worldOffsetX, ty+11+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+6+worldOffsetX, ty+11+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+8+worldOffsetX, ty+16+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									break;
								case 58:
									if (SpriteSet == 5) {
										Light.addLight(tx+6+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+6+worldOffsetX, ty+9+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+9+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+9+worldOffsetX, ty+9+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+5+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+5+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 59:
									if (SpriteSet == 8) {
										Light.addLight(tx+4+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 1) {
										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 4) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.615f, 0.698f, 0.537f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+12+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+6+worldOffsetX, ty+13+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+8+worldOffsetX, ty+16+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									break;
								case 60:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+14+worldOffsetY, 64.0f, 5, 1.0f, 0.5f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+5+worldOffsetX, ty+5+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+5+worldOffsetX, ty+5+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+5+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+13+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									else if (SpriteSet >= 2) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 16.0f, 4, 0.023f, 0.85f, 1.0f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+14+worldOffsetY, 64.0f, 5, 0.0f, 0.5f, 1.0f, (Globals.getRandom(13)+85)/100f);
									}
									break;

								// Id 61 comes from scorchWall and from the one-time placement in
								// generateCave, and it burns on every set: a flame effect on even
								// worldAge values and a light whose height jitters each tick.
								case 61:
									if (worldAge%2==0) {
										FX.fxAdd((x<<4)+1+Globals.getRandom(3), (y<<4), FX.fFLAME, 0, this, myPlayer);
									}
									Light.addLight(tx+8+worldOffsetX, worldOffsetY+ty-Globals.getRandom(16), 128.0f, 5, 1.0f, 0.2f, 0.1f, (Globals.getRandom(30)+70)/100f);
									Light.addLight(tx+8+worldOffsetX, ty+4+worldOffsetY, 16.0f, 5, 1.0f, 0.9f, 0.4f, 1.0f);
									break;

								case 65:
									if (SpriteSet == 8) {
										Light.addLight(tx+5+worldOffsetX, ty+14+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+5+worldOffsetX, ty+14+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+4+worldOffsetX, ty+10+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+13+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 64.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+12+worldOffsetX, ty+5+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 64.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+4+worldOffsetX, ty+13+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+11+worldOffsetX, ty+9+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 68:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+11+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+13+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+7+worldOffsetX, ty+7+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+7+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+6+worldOffsetX, ty+3+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 74:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+11+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+11+worldOffsetX, ty+12+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+8+worldOffsetX, ty+5+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+5+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									break;
								case 81:
									if (SpriteSet == 6) {
										Light.addLight(tx+14+worldOffsetX, ty+6+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(10)+90)/100f);
										Light.addLight(tx+20+worldOffsetX, ty+6+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(10)+65)/100f);
									}
									break;
								case 82:
									if (SpriteSet == 1) {
										Light.addLight(tx+2+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+2+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 2 || SpriteSet == 5) {
										Light.addLight(tx+2+worldOffsetX, ty+6+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+2+worldOffsetX, ty+6+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									
									break;
							} // switch (tile)

							
						} // if areaLight
					} // if within height bounds
					ty += 16;
				} // loop y
			} // if within width bounds
			tx += 16;
		} // loop x		
	}


	/**
	 * Copies every positive value of the range map into the damage map.
	 * @param splashDamage - if true, also marks those tiles in the player damage map
	 */
	public void turnRangeMapToDamageMap(boolean splashDamage) {
		int rx;
		int ry;

		int splashPower;


		for (rx=0; rx<160; rx++) {
			for (ry=0; ry<100; ry++) {
				// Values are added into damageMap rather than written over it, so damage already
				// on the tile stays and this adds to it.
				splashPower = getRangeMap(rx, ry);
				if (splashPower>0) {
					setDamageMap(rx, ry, getRangeMap(rx, ry));
					if (splashDamage) {
						setPlayerDamageMap(rx, ry, -2);
					}
				}
			}
		}
	}


	public final void setSwitch(int sId, boolean sTo) {
		gameSwitchActivated[sId] = sTo;
	}

	public final boolean getSwitch(int sId) {
		return gameSwitchActivated[sId];
	}

	/**
	 * Uniform-cost search that answers whether (dx,dy) can be reached from (sx,sy) through tiles
	 * that updateNode accepts, moving in four directions. Each round scans the whole 160x100 grid
	 * for the open tile with the lowest costMap and returns true if it is the destination.
	 * Otherwise it closes that tile, offers its four neighbours to updateNode, and rescans to see
	 * whether any tile is still open. The maps are shared, so each call overwrites the results of
	 * the previous search.
	 */
	public final boolean hasPath(int sx, int sy, int dx, int dy, boolean findCollision) {

		int x,y;
		int cmx, cmy;

		int bestcost, bestX, bestY;
		boolean closedlistEmpty;


		for (x=160; --x>=0; ) {
			for (y=100; --y>=0; ) {
				openMap[x+y*160] = 0;
				costMap[x+y*160] = 9999;
				fMap[x+y*160] = 9999;
				parentMap[x+y*160] = -1;
			}
		}

		// The start is opened with cost 1 whatever its own tile type; only neighbours pass through
		// updateNode's tile filter.
		openMap[sx+sy*160] = 1;		// 1 is open
		costMap[sx+sy*160] = 1;
		fMap[sx+sy*160] = 1;


		cmx = sx;
		cmy = sy;
		closedlistEmpty = false;

		while(!closedlistEmpty) {

			bestcost = Integer.MAX_VALUE;
			bestX = -1;
			bestY = -1;

			// In the selection scan, closedlistEmpty means an open tile was found. Ties in cost
			// keep the first tile met, and the scan runs from the highest x and y downward.
			closedlistEmpty = false;

			// get cheapest item from costmap
			for (x=160; --x>=0; ) {
				for (y=100; --y>=0; ) {
					if (openMap[x+y*160] == 1) {
						if (costMap[x+y*160] < bestcost) {
							bestcost = costMap[x+y*160];
							bestX = x;
							bestY = y;
							cmx = bestX;
							cmy = bestY;
							closedlistEmpty = true;
						}
					}
				}
			}
			if (closedlistEmpty==false) {
				break;
			}

			if (cmx==dx && cmy==dy) {
				// complete path found.
				return true;
			}

			// close cheapest node and update all adjacent tiles
			openMap[cmx+cmy*160] = -1;
			updateNode(sx, sy, dx,dy, cmx-1, cmy, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx+1, cmy, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx, cmy-1, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx, cmy+1, cmx, cmy, findCollision);

			// keep going or no more free places to try, so no path found..
			closedlistEmpty = true;
			// Here the flag has its literal meaning: it stays true only if no tile in openMap is
			// still 1, which ends the loop and returns false.
			for (x=160; --x>=0; ) {
				for (y=100; --y>=0; ) {
					if (openMap[x+y*160] > 0) {
						closedlistEmpty = false;
					}
				}
			}

		}

		return false;
	}


	/**
	 * Handles camera movement in level.
	 *
	 * @param myPlayer the player the camera follows
	 */
	public final void handleCamera(Player myPlayer) {
		// During a takeover the offset eases toward cameraTargetX/Y and the player is ignored.
		// Otherwise the target is the followed point minus half the render size. X changes only
		// when that point leaves a band of 40 pixels either side of the current target; Y follows
		// on every call.
		CameraIsView = false;
		if (CameraTakeOver) {
			worldOffsetX = worldOffsetX + ((cameraTargetX-worldOffsetX)>>3);
			worldOffsetY = worldOffsetY + ((cameraTargetY-worldOffsetY)>>3);
			return;
		}

		if (myPlayer.isControllingDrone) {
			// The drone position is snapped to the tile grid: droneX 37 becomes 32.
			tx = (myPlayer.droneX>>4 << 4)-(Render.width>>1);
			ty = (myPlayer.droneY>>4 << 4)-(Render.height>>1);
		} else {
			tx = myPlayer.x+6-(Render.width>>1);
			ty = myPlayer.y+6-(Render.height>>1);
		}


		if (tx < cameraTargetX - 40 || tx > cameraTargetX + 40) {
			cameraTargetX = tx;
		}

		cameraTargetY = ty;


		// Each call moves the offset one eighth of the remaining gap: a target of 800 from 0 gives
		// 100, then 187. Because >>3 floors, a positive gap under 8 pixels moves nothing while a
		// gap of -1 still moves by 1, so the offset can rest up to 7 pixels left of or above the
		// target.
		worldOffsetX = worldOffsetX + ((cameraTargetX-worldOffsetX)>>3);
		worldOffsetY = worldOffsetY + ((cameraTargetY-worldOffsetY)>>3);
	}


	/**
	 * Adds or relaxes neighbour (x,y) of the just-closed node (parentX,parentY). Closed tiles hold -1 in
	 * openMap and are skipped. With findCollision only tiles equal to 0 pass, otherwise only
	 * nonzero tiles; the destination passes regardless.
	 */
	public final void updateNode(int sx, int sy, int dx, int dy,int x, int y, int parentX, int parentY, boolean findCollision) {

		// the destination is always reachable; other tiles must lie inside the border and match the wanted tile type
		if (((x==dx && y==dy) || (x >= 2 && y >= 2 && x <= 158 && y <= 98 && (findCollision || tileMap[x+y*160] != tEMPTY) && (!findCollision || tileMap[x+y*160] == tEMPTY))) && openMap[x+y*160]>=0) {

			// First visit: the cost is the parent's cost plus 10 per tile of Manhattan distance.
			// From a start cost of 1, neighbours get 11 and their neighbours 21. fMap is filled
			// here, but hasPath selects nodes by costMap.
			if (openMap[x+y*160]==0) {
				openMap[x+y*160] = 1;
				costMap[x+y*160] = costMap[parentX+parentY*160] + ((Math.abs(parentX-x) + Math.abs(parentY-y))*10);
				fMap[x+y*160] = costMap[x+y*160] + (Math.abs(sx-dx) + Math.abs(sy-dy));
				parentMap[x+y*160] = parentX+parentY*160;
			} else {
				// check if there already was a better path from different direction
				if (costMap[x+y*160] > costMap[parentX+parentY*160] + ((Math.abs(parentX-x) + Math.abs(parentY-y))*10)) {
					costMap[x+y*160] = costMap[parentX+parentY*160] + ((Math.abs(parentX-x) + Math.abs(parentY-y))*10);
					parentMap[x+y*160] = parentX+parentY*160;
				}
			}

		}
	}



	// builds a new level: rooms, player start, exit, switches, monsters and decorations
	public final void generateCave(Player myPlayer) {
		currentTurn = 1;
		exitLevel = false;
		inSkillRoom = false;
		inAnimation = false;
		hasHackkey = false;
		hasUpgrade = false;
		hasOrbAtlas = false;
		hasOrbDetox = false;
		hasZombie = false;
		skillUpgradeID = -1;
		ventilationSwitchID = -1;
		hasWorms = false;
		hasKilledWorms = false;
		
		// A quick exit jumps straight to level 13, which the world table below maps to world 5.
		if (isQuickExit) {
			isQuickExit = false;
			level = 13;
		}
		
		
		needSwitchPlaced = false;
		possibleSwitchX = -1;
		possibleSwitchY = -1;
		possibleExitX = 0;
		possibleExitY = 0;
		possibleKey = false;

		addedAcidRoom = false;
		allowOverlapRooms = false;
		allowBigRooms = true;
		
		// Level 8, for example, falls in the 7-9 band and gives world 3.
		if (level < 4) {
			world = 1;
		} else if (level < 7) {
			world = 2;
		} else if (level < 10) {
			world = 3;
		} else if (level < 13) {
			world = 4;
		} else {
			world = 5;
		}
		
		// Layers must be reset before any room is carved, because carving and isClear both assume
		// the map starts entirely tSOLID.
		this.resetAllLayers();
		
		//empty the room storage
		for (int i = 0; i < roomList.length; i++) {
			roomList[i] = null;
		}
		// prevRoomID -1 makes placenewRoom store the first room at index 0.
		prevRoomID = -1;

		//make first room
		myAreaID = 0;
		myMaxAreaID = 0;

		DungeonRoom myNewRoom = new DungeonRoom();

		myNewRoom.isBathroom = false;
		if (world == 1) {
			myNewRoom.w = Globals.getRandom(2)+6;
			myNewRoom.h = Globals.getRandom(2)+6;
		} else {
			
			if (level == 16) {
				// boss room
				myNewRoom.w = 10;
				myNewRoom.h = 8;
			} else {
				myNewRoom.w = Globals.getRandom(3)+3;
				myNewRoom.h = Globals.getRandom(3)+3;
			}
			
		}
		// Keeps the room a margin from the edges: x = getRandom(160-w-10)+4, so a room with w=7
		// uses getRandom(143)+4.
		myNewRoom.x = Globals.getRandom(160-myNewRoom.w-10)+4;
		myNewRoom.y = Globals.getRandom(100-myNewRoom.h-10)+4;

		myRoomCount = 0;

		// The level 16 boss room is centred: at 10x8 it starts at (80-5, 50-4) = (75, 46).
		if (level == 16) {
			myNewRoom.x = 80- (myNewRoom.w>>1);
			myNewRoom.y = 50- (myNewRoom.h>>1);
		}
		
		placenewRoom(myNewRoom, 0);

		// low on all ammo: drop a bonus in the first room
		if ((myPlayer.shells < 8) && (myPlayer.plasma < 8) && (myPlayer.frag < 8)) {
			// The bonus is given only when all three ammo counts are below 8. Up to six random
			// tiles are tried, and the treasure tile is marked so later passes leave it alone.
			int itteration = 6;
			done = false;
			while ((!done) && (itteration>0)) {
				tx = myNewRoom.x + Globals.getRandom(myNewRoom.w);
				ty = myNewRoom.y + Globals.getRandom(myNewRoom.h);

				if (!isSolid(tx, ty)) {
					Monster.monsterAdd(Monster.mTREASURE, tx, ty,4, Globals.getRandom(3)+2, myNewRoom, this, myPlayer);
					this.put(tx, ty, tMARKER);
					done = true;
				} else {
					itteration--;
				}
			}
		}
		
		if (level != 16) {
			done = false;
			// Retries until at least two of the four tiles in the 2x2 block whose lower-right
			// corner is the start are open; this loop has no try limit.
			while (!done) {
				done = true;
				playerStartX = myNewRoom.x + Globals.getRandom(myNewRoom.w);
				playerStartY = myNewRoom.y + Globals.getRandom(myNewRoom.h);

				tile = 0;
				for (int x = playerStartX-1; x < playerStartX+1; x++) {
					for (int y = playerStartY-1; y < playerStartY+1; y++) {
						if (!isSolid(x, y)) tile++;
					}
				}

				if (tile < 2) done = false;
			}

			myPlayer.setPlayer(playerStartX, playerStartY);

			// The start is made tSOLID while addMonsters runs so nothing is placed on it, and is
			// set to tPLAYER afterwards.
			put(playerStartX, playerStartY, tSOLID);

			//sprinkle in random monsters
			this.addMonsters(myNewRoom,0, false, myPlayer);

			put(playerStartX, playerStartY,tPLAYER);

			//check directions around the player, remove any monsters on it if in a corridor/dead-end
			tx2 = 0;
			// tx2 counts blocked sides. Markers under objects that addMonsters just placed count
			// as blocked, so when all four sides are blocked, the monsters next to the start are
			// removed so the player is not boxed in.
			if (isSolid(playerStartX - 1, playerStartY))
				tx2++;
			if (isSolid(playerStartX, playerStartY - 1))
				tx2++;
			if (isSolid(playerStartX + 1, playerStartY))
				tx2++;
			if (isSolid(playerStartX, playerStartY + 1))
				tx2++;
			if (tx2 == 4) {
				// dead end, remove any monster surrounding us
				Monster.monsterRemoveFrom(playerStartX - 1, playerStartY, -1);
				Monster.monsterRemoveFrom(playerStartX + 1, playerStartY, -1);
				Monster.monsterRemoveFrom(playerStartX, playerStartY - 1, -1);
				Monster.monsterRemoveFrom(playerStartX, playerStartY + 1, -1);
			}

			myRoomCount++;

			// add arrive effect
			if ((this.SpriteSet!= 6) && (this.SpriteSet!= 8)) {
				
				// Sets 6 and 8 skip this teleport-in device, its sound and the arrival message.
				Monster.monsterAdd(Monster.mEXITDEVICE, playerStartX,playerStartY,4, 10, myNewRoom, this, myPlayer);
				this.doTeleportSound = true;
				myPlayer.doChatSound = true;
				
				FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -1, this, myPlayer);
			}

			myPlayer.recreateRangeMap(this);

			// Centres the view on the start: tile 40 with displayW 320 gives 640-160 = 480.
			worldOffsetX = (playerStartX << 4) - (displayW >> 1);
			worldOffsetY = (playerStartY << 4) - (displayH >> 1);

			myPlayer.visible = false;
			myPlayer.actionBlocked = true;

			
			
		} else {
			// The boss level puts the player at the bottom centre of the boss room, with five
			// statues and an exit device at its top. It marks the exit as set because no exit
			// search runs later for level 16.
			playerStartX = myNewRoom.x + (myNewRoom.w >>1);
			playerStartY = myNewRoom.y + myNewRoom.h -1;

			myPlayer.setPlayer(playerStartX, playerStartY);
			put(playerStartX, playerStartY, tSOLID);
			
			tx = myNewRoom.x + (myNewRoom.w >>1)-2;
			ty = myNewRoom.y;
			Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 16, myNewRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 17, myNewRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 18, myNewRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 19, myNewRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 20, myNewRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mEXITDEVICE, tx+2, ty,4, 11, myNewRoom, this, myPlayer);
			
			// add player to world array
			put(playerStartX, playerStartY,tPLAYER);
			myRoomCount++;
			
			myPlayer.recreateRangeMap(this);

			worldOffsetX = (playerStartX << 4) - (displayW >> 1);
			worldOffsetY = (playerStartY << 4) - (displayH >> 1);

			myPlayer.visible = false;
			myPlayer.actionBlocked = true;

			this.isExitSet = true;
		}

		myPlayer.visible = false;

		done = false;
		// Chain length is 12 rooms, 6 on levels 1-3 and 8 on level 4; SpriteSet 8 overrides this
		// with 10 at any level.
		myRoomsMaxRooms = 12;

		//limit the rooms on the early worlds
		if (level < 4)
			myRoomsMaxRooms = 6;
		else if (level == 4)
			myRoomsMaxRooms = 8;

		if ((SpriteSet == 8)) {
			myRoomsMaxRooms = 10;
		}

		int roomFailCount = 0;
		// Level 16 grows one branch to the left (direction 3) and one to the right (direction 1)
		// from the boss room, each with up to 8 attempts. needSwitchPlaced makes addnewRoom
		// reserve a free tile in the rooms it places, and a switch goes there.
		if (level == 16) {
			
			// LEFT SIDE
			needSwitchPlaced = true;
			possibleSwitchX = -1;
			possibleSwitchY = -1;
			int itterateCount = 0;
			DungeonRoom myLastRoom = null;
			while ((myLastRoom == null) && (itterateCount < 8)) {

				myLastRoom = addnewRoom(myNewRoom, 3, 1, 99, myPlayer);
				itterateCount++;

				
				if (myLastRoom != null) {
					Gdx.app.log("opdebug", "left room placed");
					if (possibleSwitchX != -1) {
						
						Gdx.app.log("opdebug", "switch found");
						tx = possibleSwitchX;
						ty = possibleSwitchY;

						Gdx.app.log("opdebug", "switch placed LEFT ("+tx+","+ty+")");
						
						Monster.monsterAdd(Monster.mSWITCHES, tx, ty,
								4, this.switchID, null, this, myPlayer);
						
						// The switch tile also gets damage 8 in damageMap, and markers on the
						// switch tile and the tile below reserve both until clean(12).
						this.setDamageMap(tx, ty, 8);
						
						put(tx, ty, tMARKER);
						put(tx, ty+1, tMARKER);
						
						this.switchID++;

					}

				}
			}
			//RIGHT SIDE
			needSwitchPlaced = true;
			possibleSwitchX = -1;
			possibleSwitchY = -1;
			

			itterateCount = 0;
			myLastRoom = null;
			
			while ((myLastRoom == null) && (itterateCount < 8)) {

				myLastRoom = addnewRoom(myNewRoom, 1, 1, 99, myPlayer);
				itterateCount++;

			
				if (myLastRoom != null) {
					if (possibleSwitchX != -1) {
						tx = possibleSwitchX;
						ty = possibleSwitchY;

						Gdx.app.log("opdebug", "switch placed RIGHT ("+tx+","+ty+")");
						Monster.monsterAdd(Monster.mSWITCHES,tx, ty,
								4, this.switchID, null, this, myPlayer);
						this.switchID++;
						this.setDamageMap(tx, ty, 8);

						put(tx, ty, tMARKER);
						put(tx, ty+1, tMARKER);

					}

				}
			}
			
			Gdx.app.log("opdebug", "player start:"+playerStartX+","+playerStartY);
			

		} else {
			// chain of rooms, never turning straight back
			while ((!myRoomsDone) && (this.myRoomsMaxRooms > 0) && (roomFailCount < 128)) {
				done = false;
				while (!done) {
					myRoomsDirection = Globals.getRandom(4);
					done = true;
					if (((myRoomsLastDirection == 0) && (myRoomsDirection == 2)) || ((myRoomsLastDirection == 2) && (myRoomsDirection == 0)) || ((myRoomsLastDirection == 1) && (myRoomsDirection == 3)) || ((myRoomsLastDirection == 3) && (myRoomsDirection == 1))) {
						done = false;
					}

				}

				// Each success makes the new room the tip of the chain. A failure only counts
				// toward the limit of 128, and the last direction is updated either way.
				DungeonRoom myLastRoom = addnewRoom(myNewRoom, myRoomsDirection, 0, 99, myPlayer);

				//room created correct
				if (myLastRoom != null) {
					myNewRoom = myLastRoom;
					myRoomsMaxRooms--;
					myRoomCount++;
				} else {
					roomFailCount++;
				}

				myRoomsLastDirection = myRoomsDirection;
			}

		}

		// Up to 8 tries for a wall tile in the row just above the last chain room, avoiding its
		// corner columns when it is wider than 2.
		if (level != 16) {
			done = false;
			
			//try a couple times to place exit succesfully
			int itterateCount = 8;
			while ((!done) && (itterateCount>0)) {
	
				done = true;
				if (myNewRoom.w > 2) {
					tx = myNewRoom.x + 1 + Globals.getRandom(myNewRoom.w - 2);
				} else {
					tx = myNewRoom.x+Globals.getRandom(myNewRoom.w);
				}
	
				ty = myNewRoom.y-1;
				if (!isSolid(tx, ty))
					done = false;
				itterateCount--;
			} //while !done
	
			if (itterateCount == 0 && !done) {
				// fall back to the stored spot
				tx = possibleExitX;
				ty = possibleExitY;
			}
	
			// 0 in either coordinate means no spot was found, both here and in the stored fallback
			// that generateCave reset to 0.
			if ((tx != 0) && (ty != 0)) {
				isExitSet = true;
				put(tx, ty,tEMPTY);
	
				if (SpriteSet == 8) {
					possibleExitX = tx;
					possibleExitY = ty;
	
					Monster.monsterAdd(Monster.mPORTALTILE,tx, ty,4, 0, myNewRoom, this, myPlayer);
	
				} else if (level == 12) {
					tx = possibleExitX;
					ty = possibleExitY;
					if ((tx != 0) && (isSolid(tx - 1, ty - 1) && isSolid(tx, ty - 1) && isSolid(tx + 1, ty - 1))) {
						Monster.monsterRemoveFrom(tx - 1, ty,-1);
						Monster.monsterRemoveFrom(tx, ty,-1);
						Monster.monsterRemoveFrom(tx + 1, ty,-1);
	
						Monster.monsterRemoveFrom(tx - 1, ty + 1,-1);
						Monster.monsterRemoveFrom(tx, ty + 1,-1);
						Monster.monsterRemoveFrom(tx + 1, ty + 1,-1);
	
						Monster.monsterRemoveFrom(tx - 1, ty + 2,-1);
						Monster.monsterRemoveFrom(tx, ty + 2,-1);
						Monster.monsterRemoveFrom(tx + 1, ty + 2,-1);
	
						Monster.monsterRemoveFrom(tx - 1, ty + 3,-1);
						Monster.monsterRemoveFrom(tx, ty + 3,-1);
						Monster.monsterRemoveFrom(tx + 1, ty + 3,-1);
	
						Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty,4, 12,myNewRoom, this, myPlayer);
						Monster.monsterAdd(Monster.mSTATUES, tx, ty,4, 15, myNewRoom, this, myPlayer);
						this.put(tx + 1, ty, tMARKER);
					} else {
						isExitSet = false;
					}
				} else {
					// default
					possibleExitX = tx;
					possibleExitY = ty;
					Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty,4, 0, myNewRoom, this, myPlayer);
				}
	
				if (world != 1) {
					FX.fxAdd((tx << 4), ((ty + 1) << 4), FX.fFLOORMARKS, 1, this, myPlayer);
				}
	
				// The tile below the exit is opened if it is still solid.
				if (getTile(tx, ty + 1) == tSOLID) {
					put(tx, ty + 1,tEMPTY);
				}
	
			} else {
				// The random search across the map looks for a solid tile with the three tiles
				// below it open; the loop has no try limit.
				if (!(level == 12)) {
					Gdx.app.log("opdebug", "no exit set... randomly placing one");
					isExitSet = false;
					done = false;
					while (!done) {
						tx = Globals.getRandom(160);
						ty = Globals.getRandom(100);
		
						if (isSolid(tx, ty)) {
							if ((!(isSolid(tx, ty + 1)) && !(isSolid(tx - 1, ty + 1)) && !(isSolid(tx + 1, ty + 1)))) {
								possibleExitX = tx;
								possibleExitY = ty;
		
								isExitSet = true;
								put(tx, ty,tEMPTY);
		
								if (SpriteSet == 8) {
									Monster.monsterAdd(Monster.mPORTALTILE,tx, ty,4, 0, myNewRoom, this, myPlayer);
								} else {
								
									Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty,4, 0, null, this, myPlayer);
								}
		
								//remove a player start from the beneath
								if (getTile(tx, ty + 1) == tSOLID) {
									put(tx, ty + 1,tEMPTY);
								}
		
								done = true;
							}
						}
		
					}
	
				}
	
			} //no exit set
		}
		//clean up temporary markers
		clean(12);

		//remove overlap areas that are not needed
		if (this.allowOverlapRooms) {
			// Door pruning for overlapping layouts. Markers were cleared just before, because
			// hasPath with findCollision true walks tEMPTY tiles only. Each live door tile is made
			// solid for a moment. If the two sides across it are still connected without it, or
			// its flanks are not both tSOLID, the door is marked died. Subtypes ending in 0 or 2
			// come from up and down corridors and test above against below; 1 and 3 test left
			// against right.
			for (int j = 0; j < Monster.monsterList.length; j++) {
				if ((!Monster.monsterList[j].deleted) && (Monster.monsterList[j].myType == Monster.mDOOR)) {
					tx = Monster.monsterList[j].startX;
					ty = Monster.monsterList[j].startY;

					//check area

					if ((Monster.monsterList[j].subType % 10 == 0) || (Monster.monsterList[j].subType % 10 == 2)) {
						//horizontal
						this.put(tx, ty, tSOLID);

						if ((this.getTile(tx - 1, ty) == tSOLID) && (this.getTile(tx + 1, ty) == tSOLID)) {

							if (hasPath(tx, ty - 1, tx, ty + 1, true)) {
								Monster.monsterList[j].died = true;
							}
						} else {
							Monster.monsterList[j].died = true;
						}
						this.put(tx, ty, tEMPTY);
					} else if ((Monster.monsterList[j].subType % 10 == 1) || (Monster.monsterList[j].subType % 10 == 3)) {
						//vertical
						this.put(tx, ty, tSOLID);
						if ((this.getTile(tx, ty - 1) == tSOLID) && (this.getTile(tx, ty + 1) == tSOLID)) {
							if (hasPath(tx - 1, ty, tx + 1, ty, true)) {
								Monster.monsterList[j].died = true;
							}
						} else {
							Monster.monsterList[j].died = true;
							this.put(tx, ty, tEMPTY);
						}
						this.put(tx, ty, tEMPTY);
					}

				}

			} //for
		}

		// Render ids are computed only after all carving, since each id depends on the final
		// neighbours.
		createRenderMap(false);

		// put random BG decoration tiles in random zones
		for (int iz=0; iz<96; iz++) {
			// 96 random rectangles, each getRandom(32)+8 tiles on a side, turn base floor ids 96
			// to 100 inside them into id 46.
			tx2 = Globals.getRandom(32)+8;
			ty2 = Globals.getRandom(32)+8;
			tx = Globals.getRandom(160-tx2);
			ty = Globals.getRandom(100-ty2);

			for (int xx = tx; xx < tx + tx2; xx++) {
				for (int yy = ty; yy < ty + ty2; yy++) {
					tile = this.getTileRenderMap(xx, yy);
					if ((tile >= 96) && (tile <= 100)) {
						this.putRendermap(xx, yy, 46);
					}

				}
			}

		}

		//add background decorations
		if ((SpriteSet == 9) || (SpriteSet == 1)) {

			// Statues go on wall tiles with exactly two adjacent open sides forming an outer
			// corner: left and top solid, top and right, left and bottom, or right and bottom.
			// checkCorners takes left, top, right and bottom in that order.
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {
					// is a wall?
					if (isSolidWalltype(x, y)) {

						// has an open corner to place lamp/spiderweb/decoration
						if ((Globals.getRandom(100) < 80) && ((checkCorners(x,
								y, true, true, false, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {

							tx2 = Globals.getRandom(2);

							Monster.monsterAdd(Monster.mSTATUES,x, y,
									tx2, 1, null, this, myPlayer);

							if ((tx2 == 0) && (Globals.getRandom(100) > 50)) {

								FX.fxAdd(x,y,FX.fFLAG,0,this,myPlayer);
							}

						} //checkcorners

					} //solidwalltype
				}

			}

		} else if (SpriteSet == 8) {
			
			// SpriteSet 8 and SpriteSet 3 instead use wall tiles open on exactly one side, the
			// right in the first test and the left in the second, on a roll below 20.
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {

					// is a wall?
					if (isSolidWalltype(x, y)) {
						if ((Globals.getRandom(100) < 20)) {

							if ((checkCorners(x, y, true, true, false, true))) {
								Monster.monsterAdd(Monster.mSTATUES,x, y, 0, 11, null, this, myPlayer);
							}

							if (checkCorners(x, y, false, true, true, true)) {
								Monster.monsterAdd(Monster.mSTATUES,x, y, 0, 11, null, this, myPlayer);
							}
							
						}
					}
				}
			}

			
		} else if (SpriteSet == 3) {
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {

					// is a wall?
					if (isSolidWalltype(x, y)) {
						if ((Globals.getRandom(100) < 20)) {

							if ((checkCorners(x, y, true, true, false, true))) {
								Monster.monsterAdd(Monster.mSTATUES,x, y, 0, 2, null, this, myPlayer);
							}

							if (checkCorners(x, y, false, true, true, true)) {
								Monster.monsterAdd(Monster.mSTATUES,x, y, 0, 3, null, this, myPlayer);
							}
							

						}
					}
				}

			}
			
		} else if (((world == 2) || (world == 4)) && (this.level != 4)) {
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {	
					// is a wall?
					if (isSolidWalltype(x, y)) {

						// has an open corner to place lamp/spiderweb/decoration
						if ((Globals.getRandom(100) < 90) && ((checkCorners(x,
								y, true, true, false, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {
							Monster.monsterAdd(Monster.mSTATUES,x, y,
									0, Globals.getRandom(2) + 4, null, this,
									myPlayer);
						} 
					}
				}
			}
			
			
		} else if (SpriteSet == 6) {
			for (int x = 0; x < 160; x++) {

				for (int y = 0; y < 100; y++) {
					// is a wall?
					if (isSolidWalltype(x, y)) {
						// has an open corner to place lamp/spiderweb/decoration
						if ((Globals.getRandom(100) < 90) && ((checkCorners(x,
								y, true, true, false, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {

							Monster.monsterAdd(Monster.mSTATUES,x, y,
									0, Globals.getRandom(2) + 9, null, this,
									myPlayer);

						} //checkcorners

					} //solidwalltype

				}

			}

		}

		//generate some loose blocks.
		tx2 = 4;
		
		// Runs in worlds 2 to 4 outside sets 8 and 9. ty2 allows one dispensor and tx2 up to four
		// CPU-access devices, scanned row by row. Both attach to id-60 wall tiles whose lower-left
		// tile is not tSOLID and whose tile below is not tINTERACT. A dispensor turns its wall
		// tile to id 1, and a CPU access gives the tile below id 68.
		if ((world != 1) && (world != 5) && (SpriteSet != 8) && (SpriteSet != 9)) {
			// a dispensor?
			ty2 = 1; 
			for (int y = 0; y < 100; y++) {
				for (int x = 0; x < 160; x++) {
					// generate a dispensor on a rock block in a rendermap area for each level
					
					if ((ty2 > 0) && (Globals.getRandom(100) > 60) && (getTileRenderMap(x, y) == 60) && (getTile(x - 1, y + 1) != tSOLID) && (getTile(x,y+1) != tINTERACT) && (!isSolid(x,y+2)) && (!isSolid(x+1,y+2)) && (!isSolid(x-1,y+2))) {
						if ((x!=playerStartX) || (y!=playerStartY)) {
							// add a dispensor at x,y+1 (y is above, place on ground 
							Monster.monsterAdd(Monster.mDISPENSOR,x,y+1,4,0,null,this,myPlayer);
							this.putRendermap(x, y, 1);
							Globals.debug("dispensor placed");
							ty2--;
						}
					}
					
					if (tx2 > 0) {

						if ((getTileRenderMap(x, y) == 60) && (getTile(x - 1, y + 1) != tSOLID) && (getTile(x,y+1) != tINTERACT)) {

							this.putRendermap(x, y + 1, 68);

							if (Globals.getRandom(100) > 60) {
								if (!isSolid(x,y+2)) {
									Monster.monsterAdd(Monster.mSCENERY, x, y + 1,4, Globals.getRandom(2) + 1,null, this, myPlayer);
									this.put(x, y + 1,tMARKER);
								}
								
							}
							
							if (Globals.getRandom(100) > 60) {
								if (world>1) {
								tx2--;
								tx = x;
								ty = y + 1;
								
								FX.fxAdd((tx << 4), (ty << 4), FX.fFLOORMARKS, 3, this, myPlayer);
								// After a CPU access, x is advanced by 8 and then by the loop's
								// own increment, so the next device on this row is at least nine
								// columns further on.
								Monster.monsterAdd(Monster.mCPUACCESS,tx, ty,4, 0, null, this, myPlayer);
								//skip ahead a bit
								x = x + 8;
								}
							}
						}
					} // tx2> 0
				}
			}
		}

		//add some visual lights
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 160; x++) {

				// On a SpriteSet 8 level whose number is a multiple of 3, the first id-60 tile
				// becomes the burning id 61 with a subtype 8 treasure; hadGaia limits this to once
				// per game.
				if ((SpriteSet == 8) && ((level % 3) == 0) && (getTileRenderMap(x, y) == 60)) {
					if (!hadGaia) {
						this.putRendermap(x, y, 61);
						hadGaia = true;
						Monster.monsterAdd(Monster.mTREASURE,x, y,4, 8, null, this, myPlayer);
					}
					
				}
				
				if (((this.SpriteSet == 2) || (this.SpriteSet==5)) && (getTileRenderMap(x, y) == 57)) {
					FX.fxAdd(x,y,FX.fLIGHTFLICKER,0,this,myPlayer);
				}
			}
		}
		
		// Places at most one NPC. Even-coordinate tEMPTY tiles with exactly 6 of their 8
		// neighbours wall-type qualify, unless two opposite sides are both open or the tile holds
		// monster index 13. Each of the first 8 qualifying tiles gets a roll above 75, and the
		// search stops at the first success or after the eighth tile.
		if ((this.SpriteSet != 6) && (this.SpriteSet != 8) && (level != 16)) {
			
			// perc spawn end of lines overlay
			done = false;
			int itterateCount = 8; // max 8 tiles per level
			for (int yy = 0; yy < 99; yy += 2) {
				for (int xx = 0; xx < 159; xx += 2) {
					if (this.getTile(xx, yy) == tEMPTY) {
						
						if (!done) {
								
								tx2 = 0;

								if (isSolidWalltype(xx - 1, yy)) {
									tx2++;
								}
								if (isSolidWalltype(xx, yy - 1)) {
									tx2++;
								}
								if (isSolidWalltype(xx + 1, yy)) {
									tx2++;
								}
								if (isSolidWalltype(xx, yy + 1)) {
									tx2++;
								}

								if (isSolidWalltype(xx - 1, yy - 1)) {
									tx2++;
								}
								if (isSolidWalltype(xx + 1, yy - 1)) {
									tx2++;
								}
								if (isSolidWalltype(xx + 1, yy + 1)) {
									tx2++;
								}
								if (isSolidWalltype(xx - 1, yy + 1)) {
									tx2++;
								}

								// The exit tile is forced to a count of 8 so it can never qualify.
								if ((xx == possibleExitX)
										&& (yy == possibleExitY)) {
									tx2 = 8;
								}

								if (tx2 == 6) {
									if (!(isSolid(xx - 1, yy)) && !(isSolid(xx + 1, yy))) tx2 = -1;
									if (!(isSolid(xx, yy - 1)) && !(isSolid(xx, yy + 1))) tx2 = -1;

									if (!(isSolid(xx + 1, yy)) && !(isSolid(xx - 1, yy))) tx2 = -1;
									if (!(isSolid(xx, yy + 1)) && !(isSolid(xx, yy - 1))) tx2 = -1;

									//don't place on top of monsters either
									if (this.getMonsterIDX(xx, yy) == 13) tx2 = -1;

									if (tx2 != -1) {
										itterateCount--;
										
										if (itterateCount == 0) done = true;
										
										if (Globals.getRandom(100) > 75) {
											done = true;
											
											Monster.monsterAdd(Monster.mNPC,xx, yy, 4, Globals.getRandom(5), null, this, myPlayer);
											
											this.put(xx, yy, tMARKER);
										}
									}

								}

						}

					}
				}
			}

		}

		//cleanup the map
		clean(12);

		myPlayer.myArea = 0;

		Monster.solidifyAll(this);

		Globals.getRandomSeeded = false;

		//do an initial check on light levels
		spreadLight(myPlayer.myTileX, myPlayer.myTileY);
	
	}
	

    // Adds a new room next to lastRoom in the given direction (0 = up, 1 = right, 2 = down, 3 = left),
    // carves the connecting corridor, places doors, secret areas and monsters, and may grow further rooms.
    public final DungeonRoom addnewRoom(DungeonRoom lastRoom, int newDirection, int depth, int maxRoomsID, Player myPlayer) {
		// On success this returns newRoom, while lastRoomInDepth receives the furthest room its
		// branches reached; it returns null when a placement check fails. The recursion and the
		// helpers it calls overwrite the shared tx, ty, tx2 and ty2, so their values do not
		// survive a call.
		DungeonRoom newRoom = new DungeonRoom();
		newRoom.isBathroom = false;
		newRoom.isSecretArea = false;
		newRoom.hasPath = false;
		newRoom.isEndCap = false;
		boolean isOverLapping = false;
        boolean isSecretArea = false;
        boolean isAlienDoor = false;
        // Overlap is likelier with a lower threshold: 80 by default, 20 on levels 1-3, 65 on
        // levels 4 and 7, 55 on levels 8 and 9, and 30 on set 6. A big room needs a roll above
        // bigRoomThreshold (90, 80 on levels 1-3, 70 on level 8) while allowBigRooms is set.
        int overLapThreshold = 80;
        if (this.level < 4) {
            overLapThreshold = 20;
        }
        if (this.level == 4 || this.level == 7) {
            overLapThreshold = 65;
        }
        if (this.level == 8 || this.level == 9) {
            overLapThreshold = 55;
        }
        if (this.SpriteSet == 6) {
            overLapThreshold = 30;
        }
        int bigRoomThreshold = 90;
        if (this.level < 4) {
            bigRoomThreshold = 80;
        }
        if (this.level == 8) {
            bigRoomThreshold = 70;
        }
        if (this.SpriteSet == 6) {
            overLapThreshold = 30;
        }
		newRoom.x = -1;
		boolean placedDoor = false;
		// Each direction case chooses the corridor mouth on the old room's side, the corridor
		// length, and the room's size and position. It then checks clearance and carves the
		// corridor tile by tile up to the new room. newRoom.directionEntry is set to the side
		// opposite the travel direction.
		switch (newDirection) {
            case 0:
			// When the room is wider than 2, the corridor leaves from an inner column, never a
			// corner column.
			if (lastRoom.w > 2) {
				this.tx = lastRoom.x + 1 + Globals.getRandom(lastRoom.w - 2);
			} else {
				this.tx = lastRoom.x + (lastRoom.w >> 1);
			}
			lastRoom.corridorExit = this.tx;
			newRoom.corridorEntry = this.tx;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 2;
			this.ty = lastRoom.y - 1;

            if (this.level == 16) {
                this.ty2 = 5 + Globals.getRandom(4);
            } else {
                this.ty2 = 2 + Globals.getRandom(6);
            }
            // Overlap collapses the corridor to length 0. This case rolls against
            // overLapThreshold-10; right uses the threshold itself, down +10 and left -5.
            if (!isOverLapping) {
                if (this.allowOverlapRooms) {
                    if (Globals.getRandom(100) > overLapThreshold - 10) {
                        this.ty2 = 0;
                        isOverLapping = true;
                    }
                }
            }
            if (this.level == 16) {
                newRoom.w = 3 + Globals.getRandom(5);
                newRoom.h = 4 + Globals.getRandom(5);
            } else if (this.isWormCave) {
                newRoom.w = 10 + Globals.getRandom(3);
                newRoom.h = 10 + Globals.getRandom(3);
            } else if (!this.allowBigRooms || Globals.getRandom(100) <= bigRoomThreshold) {
                if (this.world == 1) {
                    newRoom.w = 5 + Globals.getRandom(3);
                    newRoom.h = 4 + Globals.getRandom(3);
                } else {
                    newRoom.w = 3 + Globals.getRandom(5);
                    newRoom.h = 2 + Globals.getRandom(5);
                }
            } else {
                newRoom.w = 10 + Globals.getRandom(3);
                newRoom.h = 10 + Globals.getRandom(3);
            }
            // At depth 1, a corridor shorter than 4 or a roll above 90 makes the room a secret
            // area: the corridor becomes 2 long and the room 3 to 4 per side, or the 5x6
            // alien-door room on a rarer roll. Ancient levels and overlap layouts get no secret
            // areas in this case.
            if (depth == 1 && this.level != 16 && ((this.ty2 < 4 || Globals.getRandom(100) > 90) && !this.isAncients && !this.allowOverlapRooms)) {
                this.ty2 = 2;
                isSecretArea = true;
                if (Globals.getRandom(100) > 80 && this.myRoomCount % 5 < 3 && this.level > 3 && myCanvas.activePlayer.stats_totalSessions > 8) {
                    isAlienDoor = true;
                    newRoom.w = 5;
                    newRoom.h = 6;
                } else {
                    newRoom.w = 3 + Globals.getRandom(2);
                    newRoom.h = 3 + Globals.getRandom(2);
                }
            }
			// Example: an old room at y=40 gives ty=39. With ty2=4 and h=5, the new room starts at
			// y=30 and, carved inclusively, covers rows 30 to 35.
			newRoom.y = (this.ty - this.ty2) - newRoom.h;
			newRoom.x = this.tx - Globals.getRandom(newRoom.w - 1);
            if (newRoom.y <= 2) {
                return null;
            }
			// The room plus a 2-tile margin must be entirely tSOLID; an overlapping room can pass
			// on a roll instead.
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
            // ty2 and ty step one further so the loop starts inside the old room. In the example
            // it visits rows 40, 39, 38, 37 and 36, opening solid tiles, and the door goes on row
            // 36, where ty2 is 1, next to the new room's bottom row 35.
            if (isClear(this.tx - 2, this.ty - (this.ty2 + 2), 4, this.ty2 + 1) || (isOverLapping && Globals.getRandom(100) >= 80)) {
                this.ty2++;
                this.ty++;
                while (this.ty2 > 0) {
                    // Reaching row 1 abandons the room and returns null.
                    if (this.ty == 1) {
                        return null;
                    }
                    if (isSolid(this.tx, this.ty)) {
                        put(this.tx, this.ty, tEMPTY);
                    }
                    // With a key pending and the chain at depth 0, the last corridor tile gets a
                    // subtype 10 door plus the keycard at the stored key spot on a roll above 40,
                    // and a plain subtype 0 door otherwise. With no key pending, every non-secret
                    // corridor gets a plain door. A pending key at depth above 0, or during an
                    // overlap, places no door.
                    if (this.possibleKey && depth == 0 && this.ty2 == 1 && !isSecretArea && !isOverLapping) {
                        if (Globals.getRandom(100) > 40) {
                            Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 10, newRoom, this, myPlayer);
                            Monster.monsterAdd(Monster.mKEYCARD, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                        } else {
                            Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        }
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        this.possibleKey = false;
                    } else if (!this.possibleKey && this.ty2 == 1 && !isSecretArea) {
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                    }
                    // Area ids advance after each door and on every step of a secret corridor, so
                    // myAreaID moves to a fresh id.
                    if (placedDoor || isSecretArea) {
                        this.myMaxAreaID++;
                        this.myAreaID = this.myMaxAreaID;
                        placedDoor = false;
                    }
                    this.ty--;
                    this.ty2--;
                }
                lastRoom.directionExitIsSecret = false;
                newRoom.directionEntryIsSecret = false;
                // A secret corridor gets an exit device on its tile next to the old room in place
                // of a door, subtype 7 for the alien-door room and 3 otherwise, and both rooms
                // record the secret link.
                if (isSecretArea) {
                    if (isAlienDoor) {
                        Monster.monsterAdd(Monster.mEXITDEVICE, this.tx, lastRoom.y - 1, 4, 7, newRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(Monster.mEXITDEVICE, this.tx, lastRoom.y - 1, 2, 3, newRoom, this, myPlayer);
                    }
                    lastRoom.directionExitIsSecret = true;
                    newRoom.directionEntryIsSecret = true;
                    break;
                }
			} else {
				return null;
			}
			break;
            case 1:
			// Right: the corridor leaves from an inner row and starts at x+w+1, the first column
			// past the old room, since rooms span x to x+w inclusive.
			if (lastRoom.h > 2) {
				this.ty = lastRoom.y + 1 + Globals.getRandom(lastRoom.h - 2);
			} else {
				this.ty = lastRoom.y + (lastRoom.h >> 1);
			}
			lastRoom.corridorExit = this.ty;
			newRoom.corridorEntry = this.ty;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 3;
			this.tx = lastRoom.x + lastRoom.w + 1;
			if (this.level == 16) {
				this.tx2 = 5 + Globals.getRandom(4);
			} else {
				this.tx2 = 2 + Globals.getRandom(8);
			}
			if (this.allowOverlapRooms && Globals.getRandom(100) > overLapThreshold) {
				this.tx2 = 0;
				isOverLapping = true;
			}
			if (this.level == 16) {
				newRoom.w = 3 + Globals.getRandom(5);
				newRoom.h = 4 + Globals.getRandom(5);
			} else if (this.isWormCave) {
				newRoom.w = 10 + Globals.getRandom(3);
				newRoom.h = 10 + Globals.getRandom(3);
			} else if (!this.allowBigRooms || Globals.getRandom(100) <= bigRoomThreshold) {
                if (this.world == 1) {
                    newRoom.w = 4 + Globals.getRandom(3);
                    newRoom.h = 5 + Globals.getRandom(3);
                } else {
                    newRoom.w = 2 + Globals.getRandom(5);
                    newRoom.h = 3 + Globals.getRandom(5);
                    if (Globals.getRandom(100) > 90) {
                        newRoom.w = 6 + Globals.getRandom(2);
                        newRoom.h = 6 + Globals.getRandom(2);
                    }
                }
			} else {
				newRoom.w = 10 + Globals.getRandom(3);
				newRoom.h = 10 + Globals.getRandom(3);
			}
            if (depth == 1 && this.level != 16 && ((this.tx2 < 4 || Globals.getRandom(100) > 90) && !this.isAncients && !this.allowOverlapRooms)) {
                this.tx2 = 2;
                isSecretArea = true;
                newRoom.w = 3 + Globals.getRandom(2);
                newRoom.h = 3 + Globals.getRandom(2);
            }
			// Example: an old room at x=20 with w=5 gives tx=26; with tx2=3, the new room starts
			// at x=29. The loop starts at column 25 inside the old room and opens columns 25 to
			// 28, with the door on 28.
			newRoom.y = this.ty - Globals.getRandom(newRoom.h - 1);
			newRoom.x = this.tx + this.tx2;
			// Keeps the room off the right edge: x+w must stay below 156.
			if (newRoom.x + newRoom.w >= 156) {
				return null;
			}
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			// The corridor band, from the row above the corridor to the row below it, must be
			// solid too unless an overlap roll lets it through.
			if (!isClear(this.tx, this.ty - 1, this.tx2 + 1, 3) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			this.tx--;
			this.tx2++;
			while (this.tx2 > 0) {
				if (isSolid(this.tx, this.ty)) {
					put(this.tx, this.ty, tEMPTY);
				}
				if (this.possibleKey && depth == 0 && this.tx2 == 1 && !isSecretArea && !isOverLapping) {
					// Here a roll of 40 or below gives a plain subtype 1 door, and a higher roll
					// gives subtype 11 plus the keycard.
					if (Globals.getRandom(100) <= 40) {
						Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 1, newRoom, this, myPlayer);
					} else {
						Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 11, newRoom, this, myPlayer);
						Monster.monsterAdd(Monster.mKEYCARD, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
					}
					this.lastDoorX = this.tx;
					this.lastDoorY = this.ty;
					placedDoor = true;
					this.possibleKey = false;
				} else if (!this.possibleKey && this.tx2 == 1 && !isSecretArea) {
					this.lastDoorX = this.tx;
					this.lastDoorY = this.ty;
					placedDoor = true;
					Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 1, newRoom, this, myPlayer);
				}
				if (placedDoor || isSecretArea) {
					this.myMaxAreaID++;
					this.myAreaID = this.myMaxAreaID;
					placedDoor = false;
				}
				this.tx++;
				this.tx2--;
			}

            lastRoom.directionExitIsSecret = false;
            newRoom.directionEntryIsSecret = false;
            if (isSecretArea) {
                Monster.monsterAdd(Monster.mEXITDEVICE, lastRoom.x + lastRoom.w + 1, this.ty, 2, 4, newRoom, this, myPlayer);
                lastRoom.directionExitIsSecret = true;
                newRoom.directionEntryIsSecret = true;
                break;
            }
			break;
            case 2:
            if (lastRoom.w > 2) {
				this.tx = lastRoom.x + 1 + Globals.getRandom(lastRoom.w - 2);
			} else {
				this.tx = lastRoom.x + (lastRoom.w >> 1);
			}
            lastRoom.corridorExit = this.tx;
			newRoom.corridorEntry = this.tx;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 0;
			// Down: the corridor starts on the row just below the old room, the new room begins
			// ty2 rows further down, and y+h must stay below 96.
			this.ty = lastRoom.y + lastRoom.h + 1;
			if (this.level == 16) {
				this.ty2 = 5 + Globals.getRandom(4);
			} else {
				this.ty2 = 2 + Globals.getRandom(8);
			}
            if (!isOverLapping) {
                if (this.allowOverlapRooms) {
                    if (Globals.getRandom(100) > overLapThreshold + 10) {
                        this.ty2 = 0;
                        isOverLapping = true;
                    }
                }
            }
            if (this.level == 16) {
                newRoom.w = 3 + Globals.getRandom(5);
                newRoom.h = 4 + Globals.getRandom(5);
            } else if (this.isWormCave) {
                newRoom.w = 10 + Globals.getRandom(3);
                newRoom.h = 10 + Globals.getRandom(3);
            } else if (!this.allowBigRooms || Globals.getRandom(100) <= bigRoomThreshold) {
                if (this.world == 1) {
                    newRoom.w = 5 + Globals.getRandom(3);
                    newRoom.h = 4 + Globals.getRandom(3);
                } else {
                    newRoom.w = 3 + Globals.getRandom(5);
                    newRoom.h = 2 + Globals.getRandom(5);
                }
            } else {
                newRoom.w = 10 + Globals.getRandom(3);
                newRoom.h = 10 + Globals.getRandom(3);
            }
            // Unlike the up and right cases, this secret-area test does not look at
            // allowOverlapRooms.
            if (depth == 1 && this.level != 16 && ((this.ty2 < 4 || Globals.getRandom(100) > 90) && !this.isAncients)) {
                this.ty2 = 2;
                isSecretArea = true;
                newRoom.w = 3 + Globals.getRandom(2);
                newRoom.h = 3 + Globals.getRandom(2);
            }

            newRoom.x = this.tx - Globals.getRandom(newRoom.w - 1);
			newRoom.y = this.ty + this.ty2;
			if (newRoom.y + newRoom.h >= 96) {
				return null;
            }
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			if (!isClear(this.tx - 1, this.ty, 3, this.ty2 + 1) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			this.ty--;
			this.ty2++;
            while (this.ty2 > 0) {
                if (isSolid(this.tx, this.ty)) {
                    put(this.tx, this.ty, tEMPTY);
                }
                if (this.possibleKey && depth == 0 && this.ty2 == 1 && !isSecretArea && !isOverLapping) {
                    if (Globals.getRandom(100) <= 40) {
                        Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 12, newRoom, this, myPlayer);
                        Monster.monsterAdd(Monster.mKEYCARD, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                    }
                    this.lastDoorX = this.tx;
                    this.lastDoorY = this.ty;
                    placedDoor = true;
                    this.possibleKey = false;
                } else if (!this.possibleKey && this.ty2 == 1 && !isSecretArea) {
                    this.lastDoorX = this.tx;
                    this.lastDoorY = this.ty;
                    placedDoor = true;
                    Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
                }
                if (placedDoor || isSecretArea) {
                    this.myMaxAreaID++;
                    this.myAreaID = this.myMaxAreaID;
                    placedDoor = false;
                }
                this.ty++;
                this.ty2--;
            }
            lastRoom.directionExitIsSecret = false;
            newRoom.directionEntryIsSecret = false;
            if (isSecretArea) {
                // The secret exit device sits on the first corridor row below the old room, with
                // subtype 5.
                Monster.monsterAdd(Monster.mEXITDEVICE, this.tx, lastRoom.y + lastRoom.h + 1, 2, 5, newRoom, this, myPlayer);
                lastRoom.directionExitIsSecret = true;
                newRoom.directionEntryIsSecret = true;
            }
            break;
            case 3:
            if (lastRoom.h > 2) {
				this.ty = lastRoom.y + 1 + Globals.getRandom(lastRoom.h - 2);
			} else {
				this.ty = lastRoom.y + (lastRoom.h >> 1);
			}
            lastRoom.corridorExit = this.ty;
			newRoom.corridorEntry = this.ty;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 1;
			// Left: the corridor starts in the column just left of the old room. The room ends tx2
			// columns further left, so x = tx - tx2 - w, and x must stay above 2.
			this.tx = lastRoom.x - 1;
			if (this.level == 16) {
				this.tx2 = 5 + Globals.getRandom(4);
			} else {
				this.tx2 = 2 + Globals.getRandom(8);
			}
			if (this.allowOverlapRooms && Globals.getRandom(100) > overLapThreshold - 5) {
				this.tx2 = 0;
				isOverLapping = true;
			}
			if (this.level == 16) {
				newRoom.w = 3 + Globals.getRandom(5);
				newRoom.h = 4 + Globals.getRandom(5);
			} else if (this.isWormCave) {
				newRoom.w = 10 + Globals.getRandom(3);
				newRoom.h = 10 + Globals.getRandom(3);
			} else if (!this.allowBigRooms || Globals.getRandom(100) <= bigRoomThreshold) {
                if (this.world == 1) {
                    newRoom.w = 4 + Globals.getRandom(3);
                    newRoom.h = 5 + Globals.getRandom(3);
                } else {
                    newRoom.w = 2 + Globals.getRandom(5);
                    newRoom.h = 3 + Globals.getRandom(5);
                    if (Globals.getRandom(100) > 90) {
                        newRoom.w = 6 + Globals.getRandom(2);
                        newRoom.h = 6 + Globals.getRandom(2);
                    }
                }
			} else {
				newRoom.w = 10 + Globals.getRandom(3);
				newRoom.h = 10 + Globals.getRandom(3);
			}
			if (depth == 1 && this.level != 16 && ((this.tx2 < 4 || Globals.getRandom(100) > 90) && !this.isAncients)) {
				this.tx2 = 2;
				isSecretArea = true;
				newRoom.w = 3 + Globals.getRandom(2);
				newRoom.h = 3 + Globals.getRandom(2);
			}
			newRoom.x = (this.tx - this.tx2) - newRoom.w;
			newRoom.y = this.ty - Globals.getRandom(newRoom.h - 1);
			if (newRoom.x <= 2) {
				return null;
			}
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
            // The corridor band spans five rows centred on the corridor row and must be solid,
            // unless an overlap roll lets it through; otherwise null is returned before carving.
            if (isClear(this.tx - (this.tx2 + 2), this.ty - 2, this.tx2 + 1, 4) || (isOverLapping && Globals.getRandom(100) >= 80)) {
                this.tx2++;
                this.tx++;
                while (this.tx2 > 0) {
                    if (isSolid(this.tx, this.ty)) {
                        put(this.tx, this.ty, tEMPTY);
                    }
                    if (this.possibleKey && depth == 0 && this.tx2 == 1 && !isSecretArea && !isOverLapping) {
                        if (Globals.getRandom(100) <= 40) {
                            Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 3, newRoom, this, myPlayer);
                        } else {
                            Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 13, newRoom, this, myPlayer);
                            Monster.monsterAdd(Monster.mKEYCARD, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                        }
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        this.possibleKey = false;
                    } else if (!this.possibleKey && this.tx2 == 1 && !isSecretArea) {
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        Monster.monsterAdd(Monster.mDOOR, this.tx, this.ty, 4, 3, newRoom, this, myPlayer);
                    }

                    if (placedDoor || isSecretArea) {
                        this.myMaxAreaID++;
                        this.myAreaID = this.myMaxAreaID;
                        placedDoor = false;
                    }
                    this.tx--;
                    this.tx2--;
                }

                lastRoom.directionExitIsSecret = false;
                newRoom.directionEntryIsSecret = false;
                if (isSecretArea) {
                    Monster.monsterAdd(Monster.mEXITDEVICE, lastRoom.x - 1, this.ty, 2, 6, newRoom, this, myPlayer);
                    lastRoom.directionExitIsSecret = true;
                    newRoom.directionEntryIsSecret = true;
                    break;
                }
                break;
            } else {
				return null;
			}
		}
		// Secret rooms get MAP_HIDDENROOM in the item map at their centre, which
		// clearItemMap(true) keeps.
		newRoom.isSecretArea = isSecretArea;
		if (newRoom.isSecretArea) {
			setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >>> 1), MAP_HIDDENROOM);
		}
		placenewRoom(newRoom, depth);
		// With needSwitchPlaced set, rooms of at least 3x3 get up to 20 tries for an open interior
		// tile. A found tile is marked and left in possibleSwitchX/Y for the caller; otherwise
		// both are set to -1.
		if (this.needSwitchPlaced) {
			Gdx.app.log("opdebug", "switch needed (roomsize:(" + newRoom.w + "x" + newRoom.h + ")");
			if (newRoom.w >= 3 && newRoom.h >= 3) {
				Gdx.app.log("opdebug", "trying to place in room (" + newRoom.w + "x" + newRoom.h + ")");
				int itterateCount = 20;
				this.done = false;
				while (itterateCount > 0 && !this.done) {
					this.possibleSwitchX = newRoom.x + 1 + Globals.getRandom(newRoom.w - 2);
					this.possibleSwitchY = newRoom.y + 1 + Globals.getRandom(newRoom.h - 2);
					if (isSolid(this.possibleSwitchX, this.possibleSwitchY)) {
						this.done = false;
						itterateCount--;
					} else {
						this.done = true;
					}
				}
				if (!this.done) {
					this.possibleSwitchX = -1;
					this.possibleSwitchY = -1;
				} else {
					Gdx.app.log("opdebug", "found switch spot; placed marker");
					put(this.possibleSwitchX, this.possibleSwitchY, tMARKER);
				}
			}
		}
		// The alien-door room gets its device and three statues on the top row at x+2, and its top
		// tiles at x and x+4 are made solid. It skips specialRoom and addMonsters.
		if (isAlienDoor) {
			this.tx = newRoom.x;
			this.ty = newRoom.y;
			Monster.monsterAdd(Monster.mEXITDEVICE, this.tx + 2, this.ty, 4, 12, newRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, this.tx + 2, this.ty, 4, 15, newRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, this.tx + 2, this.ty, 4, 13, newRoom, this, myPlayer);
			Monster.monsterAdd(Monster.mSTATUES, this.tx + 2, this.ty, 4, 14, newRoom, this, myPlayer);
			put(this.tx + 1, this.ty, tMARKER);
			put(newRoom.x, newRoom.y, tSOLID);
			put(newRoom.x + 4, newRoom.y, tSOLID);
		} else if (!specialRoom(newRoom, depth, isSecretArea, maxRoomsID, myPlayer)) {
			addMonsters(newRoom, depth, isSecretArea, myPlayer);
		}
		// Rooms larger than 3x3 get up to four floor-mark effects a few tiles outside each side,
		// each placed only where a 2x2 block of tSOLID lies.
		if (newRoom.w > 3 && newRoom.h > 3) {
			this.tx = newRoom.x - (2 + Globals.getRandom(3));
			this.ty = newRoom.y + Globals.getRandom(newRoom.h - 2);
			if (getTile(this.tx, this.ty) == tSOLID && getTile(this.tx + 1, this.ty) == tSOLID && getTile(this.tx, this.ty + 1) == tSOLID && getTile(this.tx + 1, this.ty + 1) == tSOLID) {
				FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 100, this, myPlayer);
			}
			this.tx = newRoom.x + newRoom.w + (2 + Globals.getRandom(3));
			this.ty = newRoom.y + Globals.getRandom(newRoom.h - 2);
			if (getTile(this.tx, this.ty) == tSOLID && getTile(this.tx + 1, this.ty) == tSOLID && getTile(this.tx, this.ty + 1) == tSOLID && getTile(this.tx + 1, this.ty + 1) == tSOLID) {
				FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 100, this, myPlayer);
			}
			this.tx = newRoom.x + Globals.getRandom(newRoom.w - 2);
			this.ty = newRoom.y - (3 + Globals.getRandom(3));
			if (getTile(this.tx, this.ty) == tSOLID && getTile(this.tx + 1, this.ty) == tSOLID && getTile(this.tx, this.ty + 1) == tSOLID && getTile(this.tx + 1, this.ty + 1) == tSOLID) {
				FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 100, this, myPlayer);
			}
			this.tx = newRoom.x + Globals.getRandom(newRoom.w - 2);
			this.ty = newRoom.y + newRoom.h + (2 + Globals.getRandom(3));
			if (getTile(this.tx, this.ty) == tSOLID && getTile(this.tx + 1, this.ty) == tSOLID && getTile(this.tx, this.ty + 1) == tSOLID && getTile(this.tx + 1, this.ty + 1) == tSOLID) {
				FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 100, this, myPlayer);
			}
		}
		DungeonRoom actualLastRoom = newRoom;
		int lastDirection = newDirection;
		// A branch needs a roll at or above threshHold: 70 on level 1, 60 on level 2, 0 on level
		// 16 and 50 otherwise.
		int threshHold = 50;
		if (this.level == 1) {
			threshHold = 70;
		} else if (this.level == 2) {
			threshHold = 60;
        } else if (this.level == 16) {
            threshHold = 0;
        }
        // On level 12, a room at least 5 wide and taller than 4 that was entered from below stores
        // a fallback exit on its top row, left of centre; generateCave uses it for that level's
        // exit.
        if (this.level == 12 && newRoom.w >= 5 && newRoom.h > 4) {
            if (newRoom.directionEntry == 2) {
                this.possibleExitX = newRoom.x + (newRoom.w >> 1) - 1;
                this.possibleExitY = newRoom.y;
            }
        }
        // On levels above 3, a roll below 25 can link two corridor mouths of the old room with a
        // pair of electricity monsters. The old room must be 2 to 8 tiles on each side, have no
        // branch yet and no secret link, and its exit and entry must match one of the two tested
        // combinations. The first monster stores the second's index as myTriggerID, and the second
        // stores the first's index negated.
        if (this.level > 3 && Globals.getRandom(100) < 25 && !lastRoom.hasPath && lastRoom.w >= 2 && lastRoom.h >= 2 && lastRoom.w < 9 && lastRoom.h < 9 && !lastRoom.directionEntryIsSecret && !lastRoom.directionExitIsSecret && ((lastRoom.directionExit == 0 && lastRoom.directionEntry == 1) || (lastRoom.directionExit == 3 && lastRoom.directionEntry == 2))) {
            // An exit up or an entry from below runs along a column, the other two along a row.
            if (lastRoom.directionExit == 0) {
                this.tx = lastRoom.corridorExit;
                this.ty = lastRoom.y - 1;
            } else {
                this.tx = lastRoom.x - 1;
                this.ty = lastRoom.corridorExit;
            }
            if (lastRoom.directionEntry == 1) {
                this.tx2 = lastRoom.x + lastRoom.w + 2;
                this.ty2 = lastRoom.corridorEntry;
            } else {
                this.tx2 = lastRoom.corridorEntry;
                this.ty2 = lastRoom.y + lastRoom.h + 1;
            }
            // Both mouths must already be carved to tEMPTY.
            if (getTile(this.tx, this.ty) == tEMPTY && getTile(this.tx2, this.ty2) == tEMPTY) {
               int mainMonster = Monster.monsterAdd(Monster.mELECTRICTY, this.tx, this.ty, 4, lastRoom.directionExit, lastRoom, this, myPlayer);
               int secMonster = Monster.monsterAdd(Monster.mELECTRICTY, this.tx2, this.ty2, 4, lastRoom.directionEntry, lastRoom, this, myPlayer);
               Monster.monsterList[mainMonster].myTriggerID = secMonster;
               Monster.monsterList[secMonster].myTriggerID = -mainMonster;
            }
        }
		// Branching makes up to min(level, 4) attempts in random directions that do not reverse
		// the last successful one. Depth rises by one per attempt, so later attempts from the same
		// room start deeper. Calls at depth 3 or more do not branch, and branching stops once the
		// chain has 2 or fewer rooms left.
		if (depth < 3 && Globals.getRandom(100) >= threshHold && this.myRoomsMaxRooms > 2 && !isAlienDoor) {
			boolean mydone = false;
			int myMaxRooms = this.level;
			if (myMaxRooms > 4) {
				myMaxRooms = 4;
			}
			while (myMaxRooms > 0) {
				mydone = false;
				while (!mydone) {
					newDirection = Globals.getRandom(4);
					mydone = true;
                    if ((((lastDirection == 0 && newDirection == 2) || (lastDirection == 2 && newDirection == 0)) || ((lastDirection == 1 && newDirection == 3) || (lastDirection == 3 && newDirection == 1)))) {
                        mydone = false;
                    }
				}
				depth++;
				DungeonRoom tempLastRoom = addnewRoom(newRoom, newDirection, depth, this.myRoomCount, myPlayer);
				if (tempLastRoom != null) {
					actualLastRoom = tempLastRoom;
					this.myRoomCount++;
					newRoom.hasPath = true;
					lastDirection = newDirection;
					if (tempLastRoom.isEndCap) {
						myMaxRooms = 1;
					}
				}
				myMaxRooms--;
			}
			// depth is 1 here only when the call began at depth 0 and made one branch attempt. The
			// furthest room then gets a key spot (up to 4 tries), setting possibleKey for a later
			// depth-0 corridor door. Up to 8 tries also store a wall tile above that room as the
			// fallback exit, except on level 12.
			int keyItteration = 4;
			if (actualLastRoom != null && depth == 1 && !this.possibleKey && !actualLastRoom.isSecretArea) {
				this.possibleKeyX = -1;
				while (this.possibleKeyX < 0 && keyItteration > 0) {
					this.tx = actualLastRoom.x + Globals.getRandom(actualLastRoom.w);
					this.ty = actualLastRoom.y + Globals.getRandom(actualLastRoom.h);
					if (isSolid(this.tx, this.ty)) {
						keyItteration--;
					} else {
						this.possibleKeyX = this.tx;
						this.possibleKeyY = this.ty;
						this.possibleKey = true;
					}
				}
				keyItteration = 8;
				this.done = false;
				while (!this.done && keyItteration > 0) {
					if (actualLastRoom.w > 2) {
						this.tx = actualLastRoom.x + 1 + Globals.getRandom(actualLastRoom.w - 2);
					} else {
						this.tx = actualLastRoom.x + Globals.getRandom(actualLastRoom.w);
					}
					this.ty = actualLastRoom.y - 1;
                    if (!isSolid(this.tx, this.ty) || this.level == 12) {
                        this.done = false;
                        keyItteration--;
                    } else {
                        this.possibleExitX = this.tx;
                        this.possibleExitY = this.ty;
                        this.done = true;
                    }
				}
			}
		}
		// Set last, after the recursive calls that also write it, so it holds this call's furthest
		// room.
		this.lastRoomInDepth = actualLastRoom;
		return newRoom;
	}

    /**
     * Carves the room inclusively, (w+1) by (h+1) tiles: w=4, h=3 opens 20 tiles. Rooms under 3 on
     * a side get -1 instead of tEMPTY, which isSolid treats as open. Interact doors inside the
     * area lose their monsters.
     */
    public final void placenewRoom(DungeonRoom myRoom, int depth) {
        int rh;
        int rw;
        int rx;
        int ry;
        for (rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
            for (ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                if (isSolid(rx, ry)) {
                    if (getTile(rx, ry) == tINTERACTDOOR) {
                        Monster.monsterRemoveFrom(rx, ry, -1);
                    }
                    if (myRoom.w >= 3 && myRoom.h >= 3) {
                        put(rx, ry, tEMPTY);
                    } else {
                        put(rx, ry, -1);
                    }
                }
            }
        }
        // Rooms of 10x10 and up below level 16 get getRandom(5)+4 random pillar blocks. Then any
        // solid tile with no wall-type tile on its four sides is reopened, except tMARKER tiles.
        if (myRoom.w >= 10 && myRoom.h >= 10 && level < 16) {
            int maxItterate = Globals.getRandom(5) + 4;
            for (int i = 0; i < maxItterate; i++) {
                rw = Globals.getRandom(4) + 1;
                rh = Globals.getRandom(4) + 1;
                int mx = (myRoom.x + 2) + Globals.getRandom(myRoom.w - (rw + 3));
                int my = (myRoom.y + 2) + Globals.getRandom(myRoom.h - (rh + 3));
                putarea(mx, my, rw, rh, tSOLID);
            }


            for (rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
                for (ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                    if (isSolid(rx, ry) && getTile(rx, ry) != tMARKER) {
                        if (checkCorners(rx, ry, false, false, false, false)) {
                            put(rx, ry, tEMPTY);
                        }
                    }
                }
            }
        }


        // previousRoom gets the index of the room placed before, then this room is stored at the
        // next index: the first room gets previousRoom -1 and index 0.
        myRoom.previousRoom = this.prevRoomID;
        this.prevRoomID++;

        roomList[this.prevRoomID] = myRoom;


    }

    /**
     * place special room stuff, like zaps, switches, acid or items
     *
     * @param newRoom
     * @param depth
     * @param isSecretArea
     * @param maxRoomsID
     * @param myPlayer
     */
    public final boolean specialRoom(DungeonRoom newRoom, int depth, boolean isSecretArea, int maxRoomsID, Player myPlayer) {
        boolean isSpecialRoom = false;
        // Pillar room: a room 6 to 9 tiles per side, on a roll above 80, has its interior filled
        // solid from x+2 to x+w-2, leaving a two-tile ring. With w=7, columns x+2 to x+5 fill, and
        // x, x+1, x+6 and x+7 stay open. It returns false so addMonsters still fills the ring.
        if (newRoom.w > 5 && newRoom.h > 5 && newRoom.w < 10 && newRoom.h < 10 && Globals.getRandom(100) > 80 && this.level < 16) {
            this.tx = (newRoom.x + 1);
            this.ty = (newRoom.y + 1);
            for (int x = (newRoom.x + 2); x <= (newRoom.x + newRoom.w) - 2; x++) {

                for (int y = (newRoom.y + 2); y <= (newRoom.y + newRoom.h) - 2; y++) {
                    put(x, y, tSOLID);
                }
            }
            return false;
        } else if (this.possibleSwitchX != -1 && Globals.getRandom(100) > 50 && this.level > 5 && this.level < 9 && !this.isAncients) {
            this.tx = newRoom.x + (newRoom.w >> 1);
            this.ty = newRoom.y + (newRoom.h >> 1);
            Monster.monsterAdd(Monster.mGASS, this.tx, this.ty, 4, this.switchID, newRoom, this, myPlayer);

            this.tx = this.possibleSwitchX;
            this.ty = this.possibleSwitchY;
            Monster.monsterRemoveFrom(this.tx, this.ty, Monster.mCRATE);
            Monster.monsterAdd(Monster.mSWITCHES, this.tx, this.ty, 4, this.switchID, null, this, myPlayer);
            if (this.ventilationSwitchID < 0) {
                this.ventilationSwitchID = this.switchID;
            }
            put(this.tx, this.ty, tMARKER);
            this.switchID++;
            isSpecialRoom = false;
            this.possibleSwitchX = -1;
            this.possibleSwitchY = -1;
        } else {
            // On levels 1 and 2, a paired exit device can go at column x+1, but only when the
            // random row lands on the room's top row and that tile is open. Three pirate attempts
            // follow either way.
            if (this.level < 3 && myCanvas.activePlayer.stats_totalSessions > 4 && depth > 0 && this.SpriteSet != 6 && this.SpriteSet != 8 && newRoom.w >= 3 && newRoom.h >= 3 && Globals.getRandom(100) > 38) {
                this.tx = newRoom.x + 1;
                this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                if (!isSolid(this.tx, this.ty) && this.ty == newRoom.y && newRoom.corridorEntry != 0 && newRoom.corridorExit != 0) {
                    Monster.monsterAdd(Monster.mEXITDEVICE, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                    Monster.monsterAdd(Monster.mEXITDEVICE, this.tx, this.ty, 4, 8, newRoom, this, myPlayer);
                    isSpecialRoom = true;
                }
                int i = 3;
                while (true) {
                    i--;
                    if (i >= 0) {
                        this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                        this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(Monster.mPIRATES, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                            put(this.tx, this.ty, tMARKER);
                        }
                    } else {
                        break;
                    }
                }
            }
            // One acid room per level: the player holds the boots item, the room is under 6 on
            // both sides, and getRandom(100) exceeds 86. Every open tile then gets a slime puddle
            // spawner; the local tx here shadows the shared field.
            if (!(this.addedAcidRoom || !myPlayer.hasItem(I_SPECIAL_BOOTS) || newRoom.w >= 6 || newRoom.h >= 6 || Globals.getRandom(100) <= 86)) {

                this.addedAcidRoom = true;
                int tx;
                for (tx = newRoom.x; tx <= newRoom.x + newRoom.w; tx++) {
                    for (int ty = newRoom.y; ty <= newRoom.y + newRoom.h; ty++) {
                        if (!isSolid(tx, ty)) {
                            Monster.monsterAdd(Monster.mALIENSLIMEPUDDLESPAWNER, tx, ty, 4, 0, newRoom, this, myPlayer);
                        }
                    }
                }
            }
            // Trap room on levels 5 to 15, for rooms larger than 3x3 on a roll above 90. Rooms
            // under 6 on both sides get a switch near the centre, with markers on it and the three
            // tiles below, and floor flamers on every open tile tied to a switch id. Larger rooms
            // get seven web attempts. Both kinds then add spiders and the MAP_SPIDERNEST mark.
            if (Globals.getRandom(100) > 90 && this.level > 4 && this.level < 16 && newRoom.w > 3 && newRoom.h > 3) {
                int i;
                if (newRoom.w < 6 && newRoom.h < 6) {
                    i = 9;
                    this.done = false;
                    while (!this.done && i > 0) {
                        this.tx = ((newRoom.x + (newRoom.w >> 1)) - 1) + Globals.getRandom(3);
                        this.ty = ((newRoom.y + (newRoom.h >> 1)) - 1) + Globals.getRandom(3);
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(Monster.mSWITCHES, this.tx, this.ty, 4, this.switchID, null, this, myPlayer);
                            put(this.tx, this.ty, tMARKER);
                            put(this.tx, this.ty + 1, tMARKER);
                            put(this.tx - 1, this.ty + 1, tMARKER);
                            put(this.tx + 1, this.ty + 1, tMARKER);
                            this.switchID++;
                            this.done = true;
                        }
                        i--;
                    }
                    // switchID - 1 is the switch just placed, or the level's previous switch if
                    // none of the nine tries found an open tile.
                    if (this.switchID > 0) {
                        for (int x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {

                            for (int y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                                if (!isSolid(x, y)) {
                                    tx2 = Monster.monsterAdd(Monster.mFLOORFLAMER, x, y, 4, 1, newRoom, this, myPlayer);
                                    if (tx2 != -1) {
                                        Monster.monsterList[tx2].myTriggerID = this.switchID - 1;
                                    }
                                }

                            }
                        }
                    }
                } else {
                    for (i = 7; i > 0; i--) {
                        this.tx = ((newRoom.x + 1) + Globals.getRandom(newRoom.w - 2));
                        this.ty = ((newRoom.y + 1) + Globals.getRandom(newRoom.h - 2));
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(Monster.mSPIDERWEB, this.tx, this.ty, 4, 21, null, this, myPlayer);
                        }
                    }
                }
                i = 2;
                while (true) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    int itterateCount = 8;
                    this.done = false;
                    while (!this.done && itterateCount > 0) {
                        this.tx = (newRoom.x + Globals.getRandom(newRoom.w));
                        this.ty = (newRoom.y + Globals.getRandom(newRoom.h));
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(Monster.mMOMSPIDER, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                            put(this.tx, this.ty, tMARKER);
                            this.done = true;
                        }
                        itterateCount--;
                    }
                }
                i = 3;
                while (true) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    this.tx = (newRoom.x + Globals.getRandom(newRoom.w));
                    this.ty = (newRoom.y + Globals.getRandom(newRoom.h));
                    if (!isSolid(this.tx, this.ty)) {
                        Monster.monsterAdd(Monster.mKIDSPIDER, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    }
                }
                setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >> 1), MAP_SPIDERNEST);
                isSpecialRoom = true;
            }
            // Rooms exactly 4 tall and wider than tall, on a roll above 92, get three pirate
            // attempts and acid barrels on open tiles that roll above 60.
            if (newRoom.w > newRoom.h && newRoom.h == 4 && Globals.getRandom(100) > 92) {
                int x;
                int y;

                int i;
                for (i = 2; i >= 0; i--) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        Monster.monsterAdd(Monster.mPIRATES, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    }
                }
                for (x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {

                    for (y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                        if (!isSolid(x, y) && Globals.getRandom(100) > 60) {
                            Monster.monsterAdd(Monster.mACIDBARREL, x, y, 4, 0, newRoom, this, myPlayer);
                            put(x, y, tMARKER);
                        }
                    }
                }
                isSpecialRoom = true;
            }
            // Flame room: a 4x4 room in world 2 or later that is not already special gets floor
            // flamers on every open tile and, outside secret areas, one item from rareItems.
            if (this.world > 1 && newRoom.w == 4 && newRoom.h == 4 && !isSpecialRoom) {
                int x;
                for (x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {
                    for (int y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                        if (!isSolid(x, y)) {
                            Monster.monsterAdd(Monster.mFLOORFLAMER, x, y, 4, 0, newRoom, this, myPlayer);
                        }
                    }
                }
                if (!isSecretArea) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        tx2 = Globals.getRandom(rareItems.length);
                        Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, rareItems[tx2], null, this, myPlayer);
                    }
                }
                setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >> 1), MAP_FLAMEROOM);
                isSpecialRoom = true;
            }
            // Secret areas get getRandom(6)+2 treasure attempts, and an id is redrawn until it is
            // in neither veryRareItems nor notinSecretArea.
            if (isSecretArea) {
                for (int i = Globals.getRandom(6) + 2; i > 0; i--) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        tx2 = Globals.getRandom(47);
                        while (isVeryRare(tx2) || dontSpawnInSecretArea(tx2)) {
                            tx2 = Globals.getRandom(47);
                        }
                        Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, tx2, null, this, myPlayer);
                    }
                }
                isSpecialRoom = true;
            }
        }

        return isSpecialRoom;
    }


    /**
     * Fills one room in fixed stages: floor marks, wall notches, statues and crates, hazards,
     * treasure, then a weighted run of monster picks capped by the room's weight budget. Each
     * stage tries a few random tiles, and most placements reserve their tile with tMARKER so later
     * stages avoid it. The first room (myRoomCount 0) gets no monsters below level 4.
     */
    public final void addMonsters(DungeonRoom myRoom, int depth, boolean isSecretArea, Player myPlayer) {
        // A med bay is exactly 5 wide and 3 or 4 tall, outside world 1. It gets a central floor
        // mark and skips the 70% treasure stage, but runs the small-treasure stage through all six
        // tries.
        boolean isMedBay = myRoom.w == 5 && myRoom.h >= 3 && myRoom.h <= 4;
        if (this.world == 1) {
            isMedBay = false;
        }
        if (isMedBay) {
            this.tx = myRoom.x + (myRoom.w >> 1);
            this.ty = myRoom.y + (myRoom.h >> 1);
            FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 2, this, myPlayer);
        }
        if (!isMedBay && this.world != 1 && myRoom.w > 3 && myRoom.h > 3) {
            this.tx = myRoom.x + Globals.getRandom(myRoom.w - 2);
            this.ty = myRoom.y + Globals.getRandom(myRoom.h - 2);
            FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 0, this, myPlayer);
        }
        if (myRoom.w > 3 && myRoom.h > 3) {
            this.tx = myRoom.x + (myRoom.w >> 1);
            this.ty = myRoom.y + (myRoom.h >> 1);
            FX.fxAdd(this.tx << 4, this.ty << 4, FX.fFLOORMARKS, 100, this, myPlayer);
        }
        int tries;
        if (myRoom.w >= 3 && myRoom.h >= 3) {
            // Notch passes run getRandom(w*h/2)+1 rounds; a 6x4 room runs getRandom(12)+1. Each
            // round picks one edge of the room. If the tiles outside that edge are solid along its
            // length and the tile at the corner beyond is solid, a random tile on that edge, and
            // possibly the tile next to it, becomes solid where they touch solid tiles outside.
            int how_many = Globals.getRandom((myRoom.w * myRoom.h) >> 1) + 1;
            int doors = how_many;
            while (--doors >= 0) {
                if (Globals.getRandom(100) > 50) {
                    this.tx = myRoom.x + 1 + Globals.getRandom(myRoom.w - 2);
                    boolean place_door;
                    if (Globals.getRandom(100) > 50) {
                        this.ty = myRoom.y;
                        place_door = true;
                        for (this.tx2 = myRoom.x; this.tx2 < myRoom.x + myRoom.w; this.tx2++) {
                            if (!isSolid(this.tx2, this.ty - 1)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(myRoom.x - 1, this.ty)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx, this.ty - 1)) {
                                put(this.tx, this.ty, tSOLID);
                            }
                            if (isSolid(this.tx - 1, this.ty - 1)) {
                                put(this.tx - 1, this.ty, tSOLID);
                            }
                        }
                    } else {
                        this.ty = myRoom.y + myRoom.h;
                        place_door = true;
                        for (this.tx2 = myRoom.x; this.tx2 < myRoom.x + myRoom.w; this.tx2++) {
                            if (!isSolid(this.tx2, this.ty + 1)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(myRoom.x - 1, this.ty)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx, this.ty + 1)) {
                                put(this.tx, this.ty, tSOLID);
                            }
                            if (isSolid(this.tx + 1, this.ty + 1)) {
                                put(this.tx + 1, this.ty, tSOLID);
                            }
                        }
                    }
                } else {
                    this.ty = myRoom.y + 1 + Globals.getRandom(myRoom.h - 2);
                    boolean place_door;
                    if (Globals.getRandom(100) > 50) {
                        this.tx = myRoom.x;
                        place_door = true;
                        for (this.ty2 = myRoom.y; this.ty2 < myRoom.y + myRoom.h; this.ty2++) {
                            if (!isSolid(this.tx - 1, this.ty2)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(this.tx, myRoom.y - 1)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx - 1, this.ty)) {
                                put(this.tx, this.ty, tSOLID);
                            }
                            if (isSolid(this.tx - 1, this.ty + 1)) {
                                put(this.tx, this.ty + 1, tSOLID);
                            }
                        }
                    } else {
                        this.tx = myRoom.x + myRoom.w;
                        place_door = true;
                        for (this.ty2 = myRoom.y; this.ty2 < myRoom.y + myRoom.h; this.ty2++) {
                            if (!isSolid(this.tx + 1, this.ty2)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(this.tx, myRoom.y - 1)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx + 1, this.ty)) {
                                put(this.tx, this.ty, tSOLID);
                            }
                            if (isSolid(this.tx + 1, this.ty - 1)) {
                                put(this.tx, this.ty - 1, tSOLID);
                            }
                        }
                    }
                }
            }
            // fill open tiles that are enclosed on all four sides
            for (int rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
                for (int ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                    if (!isSolid(rx, ry) &&
                            getTile(rx, ry) != tMARKER &&
                            checkCorners(rx, ry, true, true, true, true)) {
                        put(rx, ry, tSOLID);
                    }
                }
            }
            // On levels above 9, rooms over 4x4 get one statue, subtype 21, on a tile whose eight
            // neighbours are all open. Setting tries to 1 before the decrement ends the loop after
            // a success.
            if (myRoom.w > 4 && myRoom.h > 4 && this.level > 9) {
                tries = 3;
                while (tries > 0) {
                    this.tx = myRoom.x + 1 + Globals.getRandom(myRoom.w - 2);
                    this.ty = myRoom.y + 1 + Globals.getRandom(myRoom.h - 2);
                    if (!isSolid(this.tx, this.ty) &&
                            checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 21, myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                        tries = 1;
                    }
                    tries--;
                }
            }
            // One decorative statue on a fully surrounded open tile, with the subtype chosen by
            // set and level, using the same stop-after-success pattern.
            tries = 6;
            while (tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    if (this.SpriteSet == 8) {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 12, myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    } else if (this.level > 9) {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 7, myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    } else if (this.level > 7) {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    } else if (this.level > 3) {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 6, myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    } else {
                        Monster.monsterAdd(Monster.mSTATUES, this.tx, this.ty, 4, 8 - Globals.getRandom(2), myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    }
                    tries = 1;
                }
                tries--;
            }
        }
        // Up to six objects, one per try, on fully surrounded open tiles: crates, laser turrets,
        // alien diamonds or mimics, depending on level and world. A crate at depth above 1 records
        // its tile as a switch spot, which specialRoom can later turn into a ventilation switch.
        if (myRoom.w > 2 && myRoom.h > 2) {
            tries = 6;
            while (tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    put(this.tx, this.ty, tMARKER);
                    if (this.isAncients) {
                        Monster.monsterAdd(Monster.mCRATE, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                    } else if (this.level > 5 && Globals.getRandom(100) > 50) {
                        Monster.monsterAdd(Monster.mLASERTURRET, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    } else if (this.world == 1 &&
                            (Globals.getRandom(100) > 90 || this.SpriteSet == 6 && Globals.getRandom(100) > 30)) {
                        Monster.monsterAdd(Monster.mALIENDIAMOND, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                    } else if (this.level <= 4 || Globals.getRandom(100) <= 90) {
                        Monster.monsterAdd(Monster.mCRATE, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                        if (depth > 1) {
                            this.possibleSwitchX = this.tx;
                            this.possibleSwitchY = this.ty;
                        }
                    } else {
                        Monster.monsterAdd(Monster.mMIMICK, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    }
                }
                tries--;
            }
        }
        // One slime puddle spawner above level 3. On set 3 a gas cloud may join it, more likely
        // when the player holds the gas mask (a roll above 67 instead of above 92).
        if (this.level > 3 && !this.isAncients) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    Monster.monsterAdd(Monster.mALIENSLIMEPUDDLESPAWNER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                    if (this.SpriteSet == 3 &&
                            (!myPlayer.hasItem(I_SPECIAL_GASSMASK) &&
                                    Globals.getRandom(100) > 92 ||
                                    myPlayer.hasItem(I_SPECIAL_GASSMASK) && Globals.getRandom(100) > 67)) {
                        Monster.monsterAdd(Monster.mGASS, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                    }
                    this.done = true;
                } else {
                    tries--;
                }
            }
        }
        if (this.isAncients ||
                this.level > 9 ||
                this.level < 10 && Globals.getRandom(100) > 80) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mSPIDERWEB, this.tx, this.ty, 4, 21, null, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                    this.done = true;
                } else {
                    tries--;
                }
            }
        }
        // Acid barrel attempts: one in world 1, three in later worlds, and done is never set, so
        // each try can place one. Subtype 1 needs a roll above 80 in worlds 3 and 4, above 98 in
        // worlds 1 and 2, or above 44 on level 8.
        if (Globals.getRandom(100) > 40 && this.world < 5 && this.SpriteSet != 6 && !this.isAncients) {
            if (this.world == 1) {
                tries = 1;
            } else {
                tries = 3;
            }
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    if (this.world > 2 && Globals.getRandom(100) > 80 ||
                            this.world <= 2 && Globals.getRandom(100) > 98 ||
                            this.level == 8 && Globals.getRandom(100) > 44) {
                        Monster.monsterAdd(Monster.mACIDBARREL, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(Monster.mACIDBARREL, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    }
                    put(this.tx, this.ty, tMARKER);
                }
                tries--;
            }
        }
        if (!this.isWormCave && (this.world == 2 || this.isAncients)) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    Monster.monsterAdd(Monster.mFLOORFLAMER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                }
                tries--;
            }
        }
        // Treasure of subtype getRandom(2)+2. On levels 1 and 2, a success with more than one try
        // left resets tries to 1, which allows one more placement.
        if (!isMedBay && Globals.getRandom(100) > 30) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, Globals.getRandom(2) + 2, myRoom, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                    if (this.level < 3 && tries > 1) {
                        // early levels get one more try
                        tries = 1;
                    } else {
                        this.done = true;
                    }
                } else {
                    tries--;
                }
            }
        }

        // In a med bay, done stays false, so this stage keeps placing until its six tries run out;
        // elsewhere it stops after one placement.
        if (Globals.getRandom(100) > 40 || isMedBay) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, Globals.getRandom(2) + 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, tMARKER);
                    tries--;
                    if (!isMedBay) {
                        this.done = true;
                    }
                } else {
                    tries--;
                }
            }
        }
        // Subtype 14 treasure: a roll below 4, and only for rooms near the top-left corner (x and
        // y under 6).
        if (Globals.getRandom(100) < 4 && myRoom.x < 6 && myRoom.y < 6) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, 14, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 50) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, 4, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 60) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, 5, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 92) {
            tries = 3;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(Monster.mTREASURE, this.tx, this.ty, 4, 6, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        // Monster budget: mon_left is a share of the room's area and max_weight the total weight
        // allowed. For a 6x5 room on level 7, mon_left = 30 >> 2 = 7 and max_weight is 8. Rooms of
        // 10x10 and up double mon_left and raise max_weight, and ancient levels override both.
        if (this.myRoomCount != 0 || this.level >= 4) {
            int weight = 0;
            int mon_left;
            int max_weight;
            if (this.level == 1) {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 4;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            } else if (this.level < 3) {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 6;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            } else if (this.level < 6) {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 7;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 9;
                    mon_left += mon_left;
                }
            } else if (this.level < 8) {
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 8;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 10;
                    mon_left += mon_left;
                }
            } else if (this.level < 10) {
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 10;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 11;
                    mon_left += mon_left;
                }
            } else {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 11;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            }
            if (this.isAncients) {
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 10;
            }
            boolean force_type = false;
            int force_monster_type = 0;
            int failcode = 4;
            // keep placing monsters until the room's challenge weight is reached
            while (mon_left > 0 && weight < max_weight && failcode > 0) {
                failcode--;
                tries = 4;
                while (tries > 0) {
                    this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                    this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                    // A tile that shares either the row or the column of the player start is
                    // rejected, not just the start tile itself.
                    if (isSolidForMonster(this.tx, this.ty) ||
                            this.tx == this.playerStartX ||
                            this.ty == this.playerStartY) {
                        tries--;
                    } else {
                        // force_type repeats the last picked type: pirate picks can set it, and
                        // worm caves force type 12 on every pick. The shared tile field holds the
                        // pick.
                        if (force_type) {
                            tile = force_monster_type;
                        } else {
                            tile = Globals.getRandom(19);
                        }
                        if (this.isWormCave) {
                            tile = 12;
                            force_type = true;
                        }
                        force_monster_type = tile;
                        // Weights: skull, ghost and worm 1; drone, laserbot and pirate subtype 0
                        // add 2; pirate subtypes 1 and 2 and kid spider 3; soldier, targetbot and
                        // warper 4; big biter 6; spawner, mom spider and whigo 8. Types 3, 14 and
                        // 15 add nothing. Many cases skip placement on level or weight conditions
                        // but still count as a pick.
                        switch (tile) {
                            case 0:
                                if (!this.isAncients) {
                                    if ((this.level >= 3 && this.level <= 12 || max_weight >= 12) && !force_type) {
                                        if (this.level > 3 && Globals.getRandom(100) > 92 && max_weight < 12 ||
                                                force_type) {
                                            Monster.monsterAdd(Monster.mCRITTERBOMB, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                            put(this.tx, this.ty, tMARKER);
                                        }
                                        break;
                                    }
                                    Monster.monsterAdd(Monster.mSKULL, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                    weight++;
                                }
                                break;
                            case 1:
                                if (!this.isAncients &&
                                        ((this.level < 3 || Globals.getRandom(100) < 32) && max_weight < 12 ||
                                                force_type)) {
                                    Monster.monsterAdd(Monster.mGHOST, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                    weight++;
                                }
                                break;
                            case 2:
                                if (!this.isAncients &&
                                        ((this.level > 2 && this.level < 7 || Globals.getRandom(100) < 48) &&
                                                max_weight < 20 || force_type)) {
                                    Monster.monsterAdd(Monster.mDRONE, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                    weight += 2;
                                }
                                break;
                            case 4:
                                if ((this.level <= 1 && Globals.getRandom(100) >= 8 || max_weight >= 32) &&
                                        !force_type) {
                                    break;
                                }
                                if (this.level > 4 && Globals.getRandom(100) > 50 ||
                                        Globals.getRandom(100) < 8 ||
                                        this.isAncients) {
                                    Monster.monsterAdd(Monster.mSOLDIER, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                } else {
                                    Monster.monsterAdd(Monster.mSOLDIER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                }
                                put(this.tx, this.ty, tMARKER);
                                weight += 4;
                                break;
                            case 5:
                                if (!this.isAncients &&
                                        ((this.level > 3 && this.level < 8 || Globals.getRandom(100) < 10) &&
                                                max_weight < 32 || force_type)) {
                                    Monster.monsterAdd(Monster.mLASERBOT, this.tx, this.ty, 4, Globals.getRandom(4), myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                    weight += 2;
                                }
                                break;
                            case 6:
                                if (!this.isAncients &&
                                        ((this.level > 4 && this.level < 12 || Globals.getRandom(100) < 5) &&
                                                max_weight < 32 || force_type)) {
                                    Monster.monsterAdd(Monster.mTARGETBOT, this.tx, this.ty, 4, Globals.getRandom(4), myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                    weight += 4;
                                }
                                break;
                            case 7:
                                if ((!this.isAncients && this.level <= 6 &&
                                        (Globals.getRandom(100) >= 5 || this.level <= 2) ||
                                        max_weight >= 48) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mBIGBITER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 6;
                                break;
                            case 8:
                                if ((!this.isAncients && (this.level <= 3 || this.level >= 13) &&
                                        Globals.getRandom(100) >= 12 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mPIRATES, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 2;
                                if (this.level > 3 && Globals.getRandom(100) > 10) {
                                    force_type = true;
                                }
                                break;
                            case 9:
                                if ((!this.isAncients && this.level <= 3 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mPIRATES, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 3;
                                if (this.level > 5 && Globals.getRandom(100) > 60) {
                                    force_type = true;
                                }
                                break;
                            case 10:
                                if ((!this.isAncients && this.level <= 4 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mPIRATES, this.tx, this.ty, 4, 2, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 3;
                                if (this.level > 7 && Globals.getRandom(100) > 80) {
                                    force_type = true;
                                }
                                break;
                            case 11:
                                if ((!this.isAncients && this.level <= 6 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mWARPER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 4;
                                break;
                            case 12:
                                if ((!this.isAncients && this.level >= 3 && this.level <= 6 ||
                                        max_weight >= 12) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mWORM, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                Monster.monsterAdd(Monster.mWORM, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                this.hasWorms = true;
                                weight++;
                                break;
                            case 13:
                                if (!this.isAncients && this.SpriteSet != 6 && this.world != 5 &&
                                        Globals.getRandom(100) >= 4 ||
                                        isSolid(this.tx - 1, this.ty) ||
                                        isSolid(this.tx + 1, this.ty) ||
                                        isSolid(this.tx, this.ty - 1) ||
                                        isSolid(this.tx, this.ty + 1)) {
                                    break;
                                }
                                // The spawner needs all four sides open and gets no marker.
                                Monster.monsterAdd(Monster.mSPAWNER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                weight += 8;
                                break;
                            case 14:
                                if (!this.isAncients &&
                                        (this.world <= 2 || Globals.getRandom(100) <= 85) &&
                                        (this.world != 2 || Globals.getRandom(100) <= 70)) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mFIRETILE, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                break;
                            case 15:
                                if (!this.isAncients &&
                                        this.world > 1 &&
                                        Globals.getRandom(100) > 90) {
                                    Monster.monsterAdd(Monster.mACIDBARREL, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, tMARKER);
                                }
                                break;
                            case 16:
                                if ((!this.isAncients && this.level <= 7 &&
                                        (Globals.getRandom(100) >= 10 || this.level <= 4) ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mKIDSPIDER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 3;
                                break;
                            case 17:
                                if ((!this.isAncients && this.level <= 9 &&
                                        (Globals.getRandom(100) >= 5 || this.level <= 6) ||
                                        max_weight >= 48) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mMOMSPIDER, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 8;
                                break;
                            case 18:
                                if (!this.isAncients && this.level <= 9 && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(Monster.mWHIGO, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, tMARKER);
                                weight += 8;
                                break;
                            default:
                                break;
                        }
                        // Each successful pick uses up one of mon_left; placement also stops once
                        // weight reaches max_weight or four rounds in a row find no usable tile.
                        // Any successful pick resets failcode, even one whose case places nothing.
                        mon_left--;
                        failcode = 4;
                        tries = 0;
                    }
                }
            }
            // On a roll above 20, a final getRandom(2)+1 crate attempts follow.
            if (Globals.getRandom(100) > 20) {
                tries = Globals.getRandom(2) + 1;
                this.done = false;
                while (!this.done && tries > 0) {
                    this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                    this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                    if (!isSolidForMonster(this.tx, this.ty)) {
                        Monster.monsterAdd(Monster.mCRATE, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                        put(this.tx, this.ty, tMARKER);
                    }
                    tries--;
                }
            }
            // Wall-mounted scenery goes on open tiles with a wall-type tile directly above and an
            // open tile below. Subtype 0 appears on levels 4 to 6 outside bathrooms, alien caves
            // and ancient levels, and subtype 3 appears in bathrooms.
            if (myRoom.w > 3) {
                // wall-mounted objects directly below a wall tile
                for (int x = myRoom.x; x < myRoom.x + myRoom.w; x++) {
                    for (int y = myRoom.y - 1; y < myRoom.y + myRoom.h; y++) {
                        if (myRoom.corridorEntry == 0 || myRoom.corridorEntry == 2 || myRoom.corridorExit == 0 ||
                                myRoom.corridorExit == 2 || x > myRoom.x && x < myRoom.x + myRoom.w - 2) {
                            if (this.level > 3 &&
                                    this.level < 7 &&
                                    Globals.getRandom(100) > 40 &&
                                    !myRoom.isBathroom &&
                                    !this.isAlienCave &&
                                    !this.isAncients &&
                                    !isSolid(x, y) &&
                                    isSolidWalltype(x, y - 1) &&
                                    !isSolid(x, y + 1)) {
                                Monster.monsterAdd(Monster.mSCENERY, x, y, 4, 0, myRoom, this, myPlayer);
                                put(x, y, tMARKER);
                            }
                            if (myRoom.isBathroom &&
                                    Globals.getRandom(100) > 50 &&
                                    !isSolid(x, y) &&
                                    isSolidWalltype(x, y - 1) &&
                                    !isSolid(x, y + 1)) {
                                Monster.monsterAdd(Monster.mSCENERY, x, y, 4, 3, myRoom, this, myPlayer);
                                put(x, y, tMARKER);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Breaks walls that player damage above 2 marks: tSOLID tiles, or interact doors drawn as id
     * 60, with x in 2..157 and y in 2..97, excluding id 48 and MAP_SOLID item tiles. Each broken
     * tile becomes tEMPTY with a destroyed-floor id and spawns debris. The render ids around it
     * are refreshed, and light spreads from it again. One sound plays if anything broke.
     */
    public void destroyWalls(Player myPlayer) {
        done=false;
        for (int y = 0; y < 100; y += 1) {
            for (int x = 0; x < 160; x += 1) {
                if (getPlayerDamageMap(x,y)>2 && (getTile(x,y)==tSOLID || (getTile(x,y)==tINTERACTDOOR && getTileRenderMap(x,y)==60)) && x>1 && y>1 && x<158 && y<98) {
                    if (getTileRenderMap(x,y)!=48 && getItemMap(x,y)!=MAP_SOLID) {

                        put(x,y,tEMPTY);
                        putRendermap(x,y,45);
                        // Rare portal tile: a roll above 98, level above 3, an even lives count,
                        // and isAncients, hadAncient and isAlienCave all false.
                        if (!isAncients && !hadAncient && !isAlienCave && Globals.getRandom(100)>98 && myPlayer.lives % 2==0 && (level>3)) {
                            Monster.monsterAdd(Monster.mPORTALTILE,x,y,4,0,null, this, myPlayer);
                        }
                        done=true;

                        for (int n=4; --n>=0; ) {
                            FX.fxAdd(x<<4,y<<4,FX.fGIBS,60, this, myPlayer);
                            FX.fxAdd(x<<4,y<<4,FX.fGIBS,myPlayer.myDirection+30, this, myPlayer);
                            FX.fxAdd(Globals.getRandom(8)+(x<<4),Globals.getRandom(8)+(y<<4),FX.fSMOKE,2, this, myPlayer);
                        }

                        // Neighbours are re-rendered without random wall variants; tiles already
                        // showing a destroyed floor (45, 37, 44 or 36) or id 60 keep their id,
                        // including the broken tile itself.
                        for (int xx=x-1; xx<x+2; xx++) {
                            for (int yy=y-1; yy<y+2; yy++) {
                                if (getTileRenderMap(xx,yy)!=45 && getTileRenderMap(xx,yy)!=37 && getTileRenderMap(xx,yy)!=44 && getTileRenderMap(xx,yy)!=36 && getTileRenderMap(xx,yy)!=60) {
                                    createRenderMapXY(xx,yy,false);
                                }
                            }
                        }

                        // Same shadow choice as destroyFloorTile, made after the neighbour refresh
                        // so the broken tile ends with a shadow id.
                        if (isSolidWalltype(x,y-1) && (isSolidWalltype(x-1,y-1) || isSolidWalltype(x+1,y-1) || isSolidWalltype(x,y-2))) {
                            putRendermap(x,y,37);
                            if (isSolidWalltype(x-1,y)) {
                                putRendermap(x,y,36);
                            }
                        } else if (isSolidWalltype(x-1,y) && (isSolidWalltype(x-1,y+1) || isSolidWalltype(x-1,y-1) || isSolidWalltype(x-2,y))) {
                            putRendermap(x,y,44);
                        }
                        // Fog is reset to 0 so spreadLight, which only enters cells below 2,
                        // relights from here; update() then fades the new cells in.
                        fogMap[y*160+x]=0;
                        spreadLight(x,y);

                    }
                }
            }
        }

        if (done) {
            Audio.playSound(Audio.FX_DIRTDEBRI);
        }
    }

}
