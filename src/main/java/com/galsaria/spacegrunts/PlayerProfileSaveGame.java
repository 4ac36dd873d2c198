/*
 * Snapshots a single-player run for saving. init copies level, world, timer and flags from a
 * TileMap, random seeds from static myCanvas fields, and weapons, ammo, inventory, item timers,
 * experience and stats from a Player; toBytes writes the snapshot as libGDX JSON. parse pushes the
 * fields back into a Player and TileMap, but only for saves past level 1, and rebuilds derived
 * player state along the way. The fields evenniet and evenwel carry lives and maxlives.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.utils.Json;

public class PlayerProfileSaveGame {

	// single player save of entire game, stored as json
	int avatarid,weaponID,shells,shellsstate,frags,fragsstate,melee,playerlevel,experience,experienceUpgradeMultiplier,hasWorm,evenniet,evenwel;
	int plasma,plasmastate;
	int world=0;
	int level=0;
	int worldminutes,worldseconds;
	boolean isAlienCave,isAncients,isQuickExit;
	int inventoryMAX;
	int seedX,seedY,seedZ;
	int totalKills,spiderKills,totalTurns,lastMonsterHitBy,lastMonsterHitByPrefix;
	int keyCardCount;

	int weaponSlots[]=new int[4];
	/**
	 * init and parse loop over the Player's own array lengths, so its inventory must have at most
	 * 40 entries and its item arrays at most 64, or indexing here throws.
	 */
	int inventoryItems[]=new int[40];
	boolean inventoryItemDamage[]=new boolean[40];

	int ItemTurns[]=new int[64];
	int ItemFlash[]=new int[64];
	int ItemDamageFactor[]=new int[64];

	public final void init(Player myPlayer,TileMap myWorld) {

		level=myWorld.level;
		world=myWorld.world;
		// The seeds are static on myCanvas, so saving and loading read and write shared global
		// state rather than the Player.
		seedX=myCanvas.seedX;
		seedY=myCanvas.seedY;
		seedZ=myCanvas.seedZ;

		worldminutes=myWorld.worldMinutes;
		worldseconds=myWorld.worldSeconds;

		isAlienCave=myWorld.isAlienCave;
		isAncients=myWorld.isAncients;
		isQuickExit=myWorld.isQuickExit;

		avatarid=myPlayer.avatarid;
		weaponID=myPlayer.weaponID;
		evenniet=myPlayer.lives;
		evenwel=myPlayer.maxlives;

		for (int i=0;i<4;i++) {
			weaponSlots[i]=myPlayer.weaponSlots[i];
		}

		for (int i=0;i<myPlayer.inventoryItems.length;i++) {
			inventoryItems[i]=myPlayer.inventoryItems[i];
			inventoryItemDamage[i]=myPlayer.inventoryItemDamage[i];
		}


		inventoryMAX=myPlayer.inventoryMAX;
		for (int i=0;i<myPlayer.ItemTurns.length;i++) {
			ItemTurns[i]=myPlayer.ItemTurns[i];
			ItemFlash[i]=myPlayer.ItemFlash[i];
			ItemDamageFactor[i]=myPlayer.ItemDamageFactor[i];
		}

		shells=myPlayer.shells;
		shellsstate=myPlayer.shellsUpgradeState;
		frags=myPlayer.frag;
		fragsstate=myPlayer.fragUpgradeState;
		plasma=myPlayer.plasma;
		plasmastate=myPlayer.plasmaUpgradeState;
		melee=myPlayer.melee;
		hasWorm=myPlayer.hasWorm;
		//XP MULTIPLIER
		experienceUpgradeMultiplier=myPlayer.experienceUpgradeMultiplier;


		experience=myPlayer.experience;
		playerlevel=myPlayer.level;
		keyCardCount=myPlayer.keyCardCount;

		totalKills=myPlayer.totalKills;
		totalTurns=myPlayer.totalTurns;
		spiderKills=myPlayer.spiderKills;
		lastMonsterHitBy=myPlayer.lastMonsterHitBy;
		lastMonsterHitByPrefix=myPlayer.lastMonsterHitByPrefix;



	}

	public final void parse(Player myPlayer,TileMap myWorld) {

		// A snapshot at level 0 or 1 changes nothing; this includes a fresh object, whose level
		// defaults to 0.
		if (level>1) {


			myWorld.level=level;
			myWorld.world=world;
			myCanvas.seedX=seedX;
			myCanvas.seedY=seedY;
			myCanvas.seedZ=seedZ;

			myWorld.worldMinutes=worldminutes;
			myWorld.worldSeconds=worldseconds;

			myWorld.isAlienCave=isAlienCave;
			myWorld.isAncients=isAncients;
			myWorld.isQuickExit=isQuickExit;

			myPlayer.avatarid=avatarid;
			// Skills are not saved; they are re-read from Globals.characterSpecs by avatar, so
			// avatarid must be set first.
			myPlayer.skillStrength=Globals.characterSpecs[myPlayer.avatarid][0];
			myPlayer.skillTech=Globals.characterSpecs[myPlayer.avatarid][1];
			myPlayer.skillLuck=Globals.characterSpecs[myPlayer.avatarid][2];
			myPlayer.weaponID=weaponID;
			myPlayer.lives=evenniet;
			myPlayer.maxlives=evenwel;


			for (int i=0;i<4;i++) {
				myPlayer.weaponSlots[i]=weaponSlots[i];
			}

			// The total is recounted from scratch, and a slot counts unless it holds -1; for
			// example, 40 slots with 3 items give 3.
			myPlayer.inventoryItemTotal=0;
			for (int i=0;i<myPlayer.inventoryItems.length;i++) {
				myPlayer.inventoryItems[i]=inventoryItems[i];
				myPlayer.inventoryItemDamage[i]=inventoryItemDamage[i];
				if (myPlayer.inventoryItems[i]!=-1) myPlayer.inventoryItemTotal++;
			}

			myPlayer.inventoryMAX=inventoryMAX;
			for (int i=0;i<myPlayer.ItemTurns.length;i++) {
				myPlayer.ItemTurns[i]=ItemTurns[i];
				myPlayer.ItemFlash[i]=ItemFlash[i];
				myPlayer.ItemDamageFactor[i]=ItemDamageFactor[i];
			}

			myPlayer.shells=shells;
			myPlayer.shellsUpgradeState=shellsstate;
			myPlayer.frag=frags;
			myPlayer.fragUpgradeState=fragsstate;
			myPlayer.plasma=plasma;
			myPlayer.plasmaUpgradeState=plasmastate;
			myPlayer.melee=melee;
			myPlayer.hasWorm=hasWorm;

			// Called only after weapons, ammo and upgrade states are restored, so both calls see
			// the loaded values.
			myPlayer.setWeaponStrength();
			myPlayer.setWeaponSlotActive(0,false);

			myPlayer.experienceUpgradeMultiplier=experienceUpgradeMultiplier;
			myPlayer.experience=experience;
			myPlayer.level=playerlevel;
			myPlayer.keyCardCount=keyCardCount;

			myPlayer.totalKills=totalKills;
			myPlayer.totalTurns=totalTurns;
			myPlayer.spiderKills=spiderKills;
			myPlayer.lastMonsterHitBy=lastMonsterHitBy;
			myPlayer.lastMonsterHitByPrefix=lastMonsterHitByPrefix;
		}
	}

	public byte[] toBytes() {

		Json myJson=new Json();
		return myJson.toJson(this).getBytes();

	}

}
