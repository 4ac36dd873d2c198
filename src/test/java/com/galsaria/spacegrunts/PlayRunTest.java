/*
 * Plays runs in the real game window, with tests in name order. a_ to c_ share one run: a step and
 * its monster turn, a shot, the pause menu, the exit to level 2, continue from the save, and then
 * death. ca_ starts a fresh run. From d_ on, each test builds its own room through playRoom and
 * game.initDLC, then drives it by keys, clicks and on-screen taps. The static helpers
 * waitForPlayerTurn and startRun are also used by the editor and inventory tests.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayRunTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("--forceWindowed", "--noController");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	/**
	 * Waits until the player may act: its turn, and beamed in.
	 */
	static void waitForPlayerTurn() throws Exception {
		// All five must hold together: the player's action turn, no turn switch under way, the
		// player not blocked, turns not blocked for everyone, and the player visible once beamed
		// in.
		waitFor(() -> myCanvas.myWorld.currentTurn == TileMap.turn_PlayerAction && myCanvas.myWorld.turnSwitchCountdown == 0
				&& !myCanvas.myPlayer.actionBlocked && !myCanvas.myWorld.blockAllTurns && myCanvas.myPlayer.visible, 20000);
		// Two frames more so that the next input lands on a settled frame.
		frames(2);
	}

	static void startRun(int avatar) throws Exception {
		startRunUntil(avatar, () -> true);
		waitForPlayerTurn();
	}

	/**
	 * The caller's condition may end the wait before the player's first turn. It is checked for up
	 * to 20 s.
	 */
	static void startRunUntil(int avatar, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		pick("play");
		pick("new run");
		assertEquals(myCanvas.INCHARSELECT, game.GameState);
		// The character is picked by its name in Globals.characterNames.
		pick(Globals.characterNames[avatar]);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		waitFor(condition, 20000);
	}

	@Test
	public void a_aRunMovesOnAKeyThenTheMonstersTakeTheirTurnAndAShotSpendsAmmo() throws Exception {
		startRun(1);
		assertEquals(1, myCanvas.myWorld.level);
		assertEquals(1, myCanvas.myPlayer.avatarid);
		assertTrue(myCanvas.myPlayer.visible);

		int[][] steps = {{-1, 0, Keys.LEFT, 3}, {1, 0, Keys.RIGHT, 1}, {0, -1, Keys.UP, 0}, {0, 1, Keys.DOWN, 2}};
		int[] step = null;
		for (int[] s : steps) {
			// Only the tile value is checked here, not whether the tile is solid.
			if (onFrame(() -> myCanvas.myWorld.getTile(myCanvas.myPlayer.myTileX + s[0], myCanvas.myPlayer.myTileY + s[1]) == 0)) {
				step = s;
				break;
			}
		}
		assertNotNull("a free tile beside the start", step);
		int x = myCanvas.myPlayer.myTileX;
		int y = myCanvas.myPlayer.myTileY;
		int turns = myCanvas.myPlayer.totalTurns;
		if (myCanvas.myPlayer.myDirection != step[3]) {
			// the first press in a new direction only turns the player
			press(step[2]);
			frames(6);
			assertEquals(step[3], myCanvas.myPlayer.myDirection);
			assertEquals(x, myCanvas.myPlayer.myTileX);
			assertEquals(turns, myCanvas.myPlayer.totalTurns);
		}
		// No monster turn has run yet on a new level.
		assertFalse("no monster turn yet on a new level", game.monstersActed);
		press(step[2]);
		waitForPlayerTurn();
		assertEquals(x + step[0], myCanvas.myPlayer.myTileX);
		assertEquals(y + step[1], myCanvas.myPlayer.myTileY);
		assertEquals(turns + 1, myCanvas.myPlayer.totalTurns);
		assertTrue("the monsters took their turn", game.monstersActed);

		int ammo = onFrame(() -> myCanvas.myPlayer.shells);
		// Select fires the weapon in hand, and the shot costs one shell.
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		waitForPlayerTurn();
		assertEquals(ammo - 1, myCanvas.myPlayer.shells);

		// a player caught in a web loses a turn to the monsters
		int taken = myCanvas.myPlayer.totalTurns;
		run(() -> {
			// skipTurn 1 gives the player's turn to the monsters without adding to totalTurns.
			myCanvas.myPlayer.skipTurn = 1;
			game.monstersActed = false;
		});
		waitForPlayerTurn();
		assertEquals(0, myCanvas.myPlayer.skipTurn);
		assertTrue(game.monstersActed);
		assertEquals(taken, myCanvas.myPlayer.totalTurns);
	}

	@Test
	public void ab_afterNoThePauseMenuPicksResumeWithoutFiring() throws Exception {
		press(Keys.ESCAPE);
		pick("quit run");
		// The quit question offers yes and no, with yes highlighted.
		assertEquals(java.util.Arrays.asList("yes", "no"), items());
		assertEquals(0, GUI.menuSelectedItem);
		pick("no");
		assertEquals("resume", items().get(0));
		int turns = myCanvas.myPlayer.totalTurns;
		// Select on resume must close the pause without firing or using a turn.
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		frames(6);
		assertFalse(game.paused);
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		assertEquals(turns, myCanvas.myPlayer.totalTurns);
	}

	@Test
	public void b_theExitBuildsTheNextLevelAndLeavesASaveThatContinueRestores() throws Exception {
		run(() -> myCanvas.myWorld.exitLevel = true);
		// The exit builds level 2 within 10 s and leaves a save.
		waitFor(() -> myCanvas.myWorld.level == 2 && game.GameState == ArcadeCanvas.INGAME, 10000);
		assertFalse(myCanvas.myWorld.exitLevel);
		assertTrue(myCanvas.activePlayer.hasSavedGame);
		int shells = myCanvas.myPlayer.shells;
		waitForPlayerTurn();

		press(Keys.ESCAPE);
		assertTrue(game.paused);
		pick("quit run");
		pick("yes");
		assertEquals(ArcadeCanvas.INMENU, game.GameState);

		// The values in memory are changed, so continue has to restore level, character and shells
		// from the save.
		run(() -> {
			myCanvas.myWorld.level = 1;
			myCanvas.myPlayer.avatarid = 0;
			myCanvas.myPlayer.shells = 0;
		});
		pick("play");
		pick("continue");
		assertEquals(ArcadeCanvas.INGAME, game.GameState);
		assertEquals(2, myCanvas.myWorld.level);
		assertEquals(1, myCanvas.myPlayer.avatarid);
		assertEquals(shells, myCanvas.myPlayer.shells);
	}

	@Test
	public void c_deathShowsGameOverPostsTheScoreAndDropsTheSave() throws Exception {
		waitForPlayerTurn();
		// This continues the level-2 run of character 1 from b_, and 999 damage ends it.
		run(() -> myCanvas.myPlayer.hit(999, 0, myCanvas.myWorld));
		waitFor(() -> game.GameState == myCanvas.INGAMEOVER, 10000);
		assertFalse(myCanvas.activePlayer.hasSavedGame);
		run(() -> game.mySocial.getScores(Globals.BEST_RUN_STRONGARM));
		// The board read holds exactly one entry, and it decodes to level 2, class 1.
		assertEquals(1, (int) onFrame(() -> game.mySocial.getMaxHighscoreCount()));
		HighscoreEntry entry = new HighscoreEntry();
		entry.decode(game.mySocial.getHighScores(0), game.mySocial.getHighScoreName(0));
		assertEquals(2, entry.levelReached);
		assertEquals(1, entry.classUsed);

		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertEquals(ArcadeCanvas.INMENU, game.GameState);
	}

	@Test
	public void ca_theStatisticsShowTheWeaponMostShot() throws Exception {
		startRun(0);
		// NUM_2 takes the rocket launcher, and each shot counts toward its statistics.
		press(Keys.NUM_2);
		for (int i = 0; i < 2; i++) {
			press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
			waitForPlayerTurn();
		}
		assertEquals(2, myCanvas.activePlayer.stats_shotsFiredPerWeapon[Player.weapon_ROCKETLAUNCHER]);
		press(Keys.ESCAPE);
		pick("quit run");
		pick("yes");
		pick("statistics");
		java.util.List<String> lines = java.util.Arrays.asList(game.statLines);
		assertTrue(lines.toString(), lines.contains("most used weapon " + myCanvas.weaponTitles[Player.weapon_ROCKETLAUNCHER]));
		press(Keys.ESCAPE);
	}

	/**
	 * A test-play, as the editor starts one: a dug-out room of 5x5 tiles from (4,4), the player in
	 * its top left corner, and monsters given as type * 10000 + x * 100 + y.
	 */
	static void playRoom(int... monsters) throws Exception {
		run(() -> {
			DLCData d = new DLCData();
			java.util.Arrays.fill(d.tileMap, (byte) 6);
			for (int x = 4; x <= 8; x++) {
				for (int y = 4; y <= 8; y++) {
					d.tileMap[y * TileMap.tileMapW + x] = 0;
				}
			}
			d.playerX = 4;
			d.playerY = 4;
			d.textureSet = 1;
			for (int monster : monsters) {
				d.addItem(monster / 10000, monster / 100 % 100, monster % 100, 0);
			}
			game.initDLC(d, 1);
		});
		waitForPlayerTurn();
		// the view has come round to the room
		waitFor(() -> java.util.Arrays.stream(Monster.monsterList).allMatch(m -> m.deleted || m.myType != 3 || m.onScreen), 10000);
	}

	/**
	 * A left click on a tile of the run.
	 */
	static void clickTile(int x, int y) throws Exception {
		// The offset is read on the game thread. Adding 4 here to the 4 that click adds puts the
		// pointer 8 pixels in: with offset 0, tile 6 (96 to 111) is clicked at 104.
		int[] offset = onFrame(() -> new int[]{TileMap.worldOffsetX, TileMap.worldOffsetY});
		click((x << 4) - offset[0] + 4, (y << 4) - offset[1] + 4);
	}

	/**
	 * A tap on an on-screen control, as a phone reports it.
	 */
	static void tap(int control) throws Exception {
		run(() -> {
			// Touch 0 is held on the control's position from the profile for 4 frames, then
			// released by setting -1.
			game.mTouchX[0] = myCanvas.activePlayer.stickX[control];
			game.mTouchY[0] = myCanvas.activePlayer.stickY[control];
		});
		frames(4);
		run(() -> game.mTouchX[0] = game.mTouchY[0] = -1);
		frames(3);
	}

	@Test
	public void d_whileTheHackKeyRunsTheDronesHoldStill() throws Exception {
		// Eight drones in row 8 and column 8, at the room's bottom and right edges. doShoot is
		// cleared first, and each drone's place is packed as targetX * 10000 + targetY.
		playRoom(30508, 30608, 30708, 30808, 30804, 30805, 30806, 30807);
		Player p = myCanvas.myPlayer;
		run(() -> p.addItem(TileMap.I_SPECIAL_HACKKEY, 0, myCanvas.myWorld));
		java.util.List<Monster> drones = new java.util.ArrayList<Monster>();
		java.util.List<Integer> places = new java.util.ArrayList<Integer>();
		run(() -> {
			for (Monster m : Monster.monsterList) {
				if (!m.deleted && m.myType == 3) {
					m.doShoot = false;
					drones.add(m);
					places.add(m.targetX * 10000 + m.targetY);
				}
			}
		});
		assertEquals(8, drones.size());
		press(GUI.keyboardConfig[GUI.keyboardConfig_inventory]);
		run(() -> GUI.menuSelectedItem = p.getItemIDX(TileMap.I_SPECIAL_HACKKEY));
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		waitForPlayerTurn();
		assertTrue(game.monstersActed);
		for (int i = 0; i < drones.size(); i++) {
			assertFalse(drones.get(i).doShoot);
			// Using the hack key took a turn and the monsters acted, yet no drone shot or moved.
			assertEquals((int) places.get(i), drones.get(i).targetX * 10000 + drones.get(i).targetY);
		}
	}

	@Test
	public void e_aRocketSlowsTheEffectsForASplitSecondOnly() throws Exception {
		playRoom(30808);
		assertEquals(0, myCanvas.myWorld.slowMoFactor);
		press(Keys.NUM_2);
		assertEquals(Player.weapon_ROCKETLAUNCHER, myCanvas.myPlayer.weaponID);
		int key = GUI.keyboardConfig[GUI.keyboardConfig_select];
		// The select key is held down and up to 100 frames are polled for the slow-down, so a
		// frame where it is set is not missed.
		run(() -> input().keyDown(key));
		boolean slow = false;
		for (int i = 0; i < 100 && !slow; i++) {
			slow = onFrame(() -> myCanvas.myWorld.slowMoFactor == 1);
		}
		run(() -> input().keyUp(key));
		assertTrue(slow);
		frames(5);
		// Five frames after the key is released the factor is back at 0.
		assertEquals(0, myCanvas.myWorld.slowMoFactor);
	}

	@Test
	public void f_theXKeyFiresWhileThePointerRestsAndAClickTwoTilesAwayWalksThereOverTwoTurns() throws Exception {
		playRoom();
		Player p = myCanvas.myPlayer;
		// the pointer rests right of the player, never pressed: the X key fires where it stands
		run(() -> input().mouseMoved(ArcadeCanvas.displayW - 10, ArcadeCanvas.displayH >> 1));
		int shells = p.shells;
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		waitForPlayerTurn();
		assertEquals(shells - 1, p.shells);
		// The shot did not move the player.
		assertEquals(4, p.myTileX);
		int turns = p.totalTurns;
		clickTile(6, 4);
		waitFor(() -> p.myTileX == 6, 10000);
		waitForPlayerTurn();
		assertEquals(4, p.myTileY);
		// Tile 6 is two tiles to the right, so the walk takes two turns and clears the click
		// target.
		assertEquals(turns + 2, p.totalTurns);
		assertEquals(-1, game.mouseTargetX);
	}

	@Test
	public void g_aClickOnAMonsterInLineFiresAtIt() throws Exception {
		// A drone at (8,4), on the player's row.
		playRoom(30804);
		Player p = myCanvas.myPlayer;
		int shells = p.shells;
		clickTile(8, 4);
		waitFor(() -> p.shells < shells, 10000);
		// The click turns the player right (1) and fires without moving.
		assertEquals(1, p.myDirection);
		assertEquals(4, p.myTileX);
	}

	@Test
	public void h_aTapOnTheRightKeyMovesThePlayerRight() throws Exception {
		playRoom();
		run(() -> game.controller1.isTouchscreen());
		Player p = myCanvas.myPlayer;
		// a tap may only turn the player, or come while it still waits out its last action
		for (int i = 0; i < 4 && p.myTileX == 4; i++) {
			tap(1);
			waitForPlayerTurn();
		}
		// Control 1 is the key that steps the player from tile 4 to tile 5.
		assertEquals(5, p.myTileX);
	}

	@Test
	public void i_aTapOnTheBackpackOpensTheInventory() throws Exception {
		playRoom();
		run(() -> game.controller1.isTouchscreen());
		// Control 6 is the backpack.
		tap(6);
		assertTrue(game.showInventory);
	}

	/**
	 * Presses a key until the card is up, each press waiting for the player's next turn.
	 */
	static void pressForCard(int key) throws Exception {
		// At most 4 presses. Each waits for the card or for the next unblocked player action, up
		// to 10 s.
		for (int i = 0; i < 4 && !game.cardOpen; i++) {
			press(key);
			waitFor(() -> game.cardOpen || (myCanvas.myWorld.currentTurn == TileMap.turn_PlayerAction && !myCanvas.myPlayer.actionBlocked), 10000);
			frames(3);
		}
		assertTrue(game.cardOpen);
	}

	@Test
	public void j_aWeaponUpgradeShowsItsCardUntilSelect() throws Exception {
		playRoom();
		// a shells upgrade lying on the next tile
		run(() -> Monster.monsterAdd(0, 5, 4, 4, -1, null, myCanvas.myWorld, myCanvas.myPlayer));
		pressForCard(Keys.RIGHT);
		// The shells upgrade shows card 0.
		assertEquals(0, myCanvas.myWorld.weaponUpgradeID);
		int turn = myCanvas.myWorld.currentTurn;
		frames(20);
		// For 20 frames the turn does not advance while the card is up.
		assertEquals(turn, myCanvas.myWorld.currentTurn);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertEquals(-1, myCanvas.myWorld.weaponUpgradeID);
		assertFalse(game.cardOpen);
	}

	@Test
	public void k_aDataCardIsReadAtATerminalAndKeptInTheProfile() throws Exception {
		playRoom();
		Player p = myCanvas.myPlayer;
		// a terminal, as the level builder sets one on a wall of render tile 60, right above the
		// next tile
		run(() -> {
			myCanvas.myWorld.putRendermap(5, 3, 60);
			// Type 20 on (5,4), made solid, under the terminal wall set at (5,3).
			Monster.monsterList[Monster.monsterAdd(20, 5, 4, 4, 0, null, myCanvas.myWorld, p)].solidify(myCanvas.myWorld);
			p.addItem(TileMap.I_SPECIAL_DATACARD, 0, myCanvas.myWorld);
		});
		for (int i = 0; i < 4 && p.myTileX == 4; i++) {
			press(Keys.RIGHT);
			waitForPlayerTurn();
		}
		// Up faces the terminal and reads it, and the data card leaves the inventory.
		pressForCard(Keys.UP);
		int card = myCanvas.myWorld.dataCardID;
		assertTrue(card >= 0);
		assertFalse(p.hasItem(TileMap.I_SPECIAL_DATACARD));
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
		assertEquals(-1, myCanvas.myWorld.dataCardID);
		PlayerProfile saved = new PlayerProfile();
		// A profile loaded fresh from storage shows that the card was saved there, not only held
		// in memory.
		run(() -> saved.loadSettings(myCanvas.PROFILEID));
		assertTrue(saved.dataCardsCollected[card]);
	}

	@Test
	public void l_aZombieOutbreakIsSentWhenItsFlagIsRaised() throws Exception {
		playRoom();
		run(() -> myCanvas.myWorld.hasZombie = true);
		frames(2);
		// The cast requires the game's social layer to be SteamSocial.
		assertTrue(((com.galsaria.social.SteamSocial) game.mySocial).achievements.contains(PlayerProfile.A_ZOMBIEOUTBREAK));
	}

	/**
	 * The brightness (r + g + b) of the frame at the middle of a tile, as the screen shows it.
	 */
	static int brightnessAt(int x, int y) throws Exception {
		// The screenshot is asked for and taken over the next frames, then saved and read back as
		// a Pixmap.
		run(() -> Render.needScreenshot = true);
		frames(3);
		return onFrame(() -> {
			Render.saveScreenshot("scene.png");
			Render.disposeScreenshot();
			Render.needScreenshot = false;
			Pixmap shot = new Pixmap(Gdx.files.local("scene.png"));
			// The screenshot's whole-number scale over the canvas.
			int scale = shot.getHeight() / Render.height;
			// The tile's middle on the canvas, scaled to the screenshot. For example, tile (6,3)
			// with offset 0 and scale 2 is pixel (208, 112).
			int pixel = shot.getPixel(((x << 4) + 8 - TileMap.worldOffsetX) * scale, ((y << 4) + 8 - TileMap.worldOffsetY) * scale);
			shot.dispose();
			// getPixel gives RGBA8888, so the top byte is red, then green, then blue; alpha is
			// left out.
			return (pixel >>> 24) + ((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff);
		});
	}

	@Test
	public void m_theLightPassBrightensTheWallWhereALightFalls() throws Exception {
		playRoom();
		// Twenty frames first so that the unlit reading is taken from a settled frame.
		frames(20);
		int unlit = brightnessAt(6, 3);
		// a lamp (render tile 57 of texture set 1) in the wall beside it
		run(() -> myCanvas.myWorld.putRendermap(5, 3, 57));
		frames(5);
		int lit = brightnessAt(6, 3);
		// The light must raise the wall's brightness by more than 60.
		assertTrue(unlit + " then " + lit, lit > unlit + 60);
	}
}
