/*
 * Pools up to 900 grid-based game objects and runs their turn logic against a shared TileMap and
 * Player. monsterAdd claims the first free slot and calls init, which sets the sprite rectangle,
 * the stats and the type's starting state. monsterTakeTurn calls takeTurn on each live slot: the
 * monster clears its old tile, attacks or picks a one-tile step, and marks its new tile. It then
 * turns the sound and shoot flags raised during that turn into Audio calls or follow-up spawns.
 * respondToAction applies pickups, hits and the damage, healing and gas values left in the map.
 * solidify stamps tiles into the map, and update handles visibility, animation, lights and easing
 * toward the target through doBasicMovement.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.galsaria.utils.Light;

/**
 * A pooled game object. deleted starts true, so a fresh instance counts as free until init claims
 * it; init resets most state, so a slot can be reused without constructing a new object.
 *
 * One grid-based enemy or world object. takeTurn runs one turn of the behaviour chosen by myType,
 * moving in whole 16-pixel tiles and writing occupancy, damage and item marks into the TileMap.
 */
public class Monster extends Entity {
	
	public final static int W_ROCKETS = 1;
	public final static int I_SMALLHEART = 0, I_HEART = 1, I_SMALLAMMO = 2, I_BIGAMMOBOX = 3, I_ROCKETS = 4, I_PLASMA = 5, I_CROWBAR = 6, I_AMMOCRATE = 7, I_GAIA = 8;

	/**
	 * Type codes stored in myType. init, respondToAction, solidify and takeTurn each switch on
	 * them. In the last three, an unlisted code takes the default branch, which treats it as a
	 * generic walking monster; update has no default branch and does nothing for it. A new type
	 * code therefore needs a case in each of those switches.
	 */
	public static final int mTREASURE = 0, mSKULL = 1, mGHOST = 2, mDRONE = 3, mCRITTERBOMB = 4, mSOLDIER = 5, mKEYCARD = 6, mDOOR = 7, mEXITDEVICE = 8,
			mSTATUES = 9, mLASERBOT = 10, mTARGETBOT = 11, mALIENSLIMEPUDDLESPAWNER = 12, mLASERTURRET = 13, mCRATE = 14, mBIGBITER = 15, mPIRATES = 16, mFLOORFLAMER = 17, mACIDBARREL = 18, mWARPER = 19, mCPUACCESS = 20, mWORM = 21,
			mALIENDIAMOND = 22, mSPAWNER = 23, mFIRETILE = 24, mPORTALTILE = 25, mMOMSPIDER = 26, mKIDSPIDER = 27, mNPC = 28, mSWITCHES = 29, mZOMBIE = 30, mREINFORCEMENT = 31, mMIMICK = 32,
			mSPIDERWEB = 33, mWHIGO = 34, mGASS = 35, mELECTRICTY = 36, mDECOYDUCK = 37, mSCENERY = 38, mDISPENSOR = 39;

	/**
	 * The pool that every static method shares. Slots are built once by initMonster and are only
	 * flagged afterwards; no method here replaces a slot. The length of 900 caps how many monsters
	 * can exist at once, and monsterAdd returns -1 when every slot is taken.
	 */
	static Monster[] monsterList = new Monster[900];

	/**
	 * Requests raised during takeTurn or respondToAction. monsterTakeTurn consumes doFallSound,
	 * doExplodeSound, doMoveSound and doShoot right after each takeTurn. For several types
	 * doMoveSound also triggers a spawn there, not just a sound. doHitSound and doLandSound are
	 * not read anywhere in this class.
	 */
	boolean doExplodeSound, doMoveSound, doFallSound, doLandSound, doHitSound, doShoot;

	/**
	 * monsterTakeTurn and solidifyAll skip deleted slots, and monsterAdd reuses the lowest deleted
	 * slot it finds.
	 */
	boolean deleted = true;
	/**
	 * Marks a finished monster but does not free its slot. A died slot stays claimed until
	 * something also sets deleted, as monsterRemoveFrom does. monsterTakeTurn, solidifyAll and
	 * takeTurn all skip it, and update returns right after its visibility step.
	 */
	boolean died;
	/**
	 * While true, update forces visible to false, and several respondToAction branches ignore
	 * damage. Pirates, warpers, reinforcements and electricity use it while waiting to appear.
	 * Hidden monsters still run the rest of update; monsters that are only unlit do not.
	 */
	boolean hidden;
	/**
	 * update copies this into onScreen whenever the monster lies outside the view rectangle. Types
	 * that set it (zombie, decoy, big statues, a flying acid barrel) therefore keep acting off
	 * screen.
	 */
	boolean forceOnScreen;
	/**
	 * init sets it to -1, and nothing in this class assigns any other value. The floor flamer
	 * treats 0 or more as a switch number, and electricity treats it as a monsterList index, so a
	 * caller must set it after monsterAdd for either use.
	 */
	int myTriggerID;

	/**
	 * Picks the branch in every switch of this class. Only init assigns it; a statue turning from
	 * subtype 7 into 8 changes subType only.
	 */
	int myType;
	int gotPlayerId;
	/**
	 * Hit points for fighting types, rolled at the end of init. Other types reuse it. The treasure
	 * holds 0 or 16 depending on how far away the player is. Weapon pickups use it to choose their
	 * sprite row before the final roll replaces it.
	 */
	int energy;
	/**
	 * Damage that melee attacks write into the player damage map. It is rolled once at the end of
	 * init as 1 + getRandom(per_strength). The crate branch overwrites it with a luck-scaled value
	 * that nothing in this class reads back.
	 */
	int strength;
	/**
	 * The meaning of aiState depends on the type. For type 14 it holds the chest content: 999
	 * means none and a negative value is a weapon upgrade.
	 *
	 * Its meaning depends on myType. Several types use it as a small state machine.
	 */
	int aiState;
	/**
	 * General timer with a per-caller unit. takeTurn branches usually lower it by 1 per turn,
	 * while update usually lowers it by 16 per call. The branch acts when it reaches 0 or below.
	 */
	int aiCountDown;
	/**
	 * The per_* fields are limits while init runs and hold the rolled values afterwards.
	 *
	 * per_attack and per_movement: percent chances, compared against Globals.getRandom(100).
	 */
	int per_life, per_strength, per_attack, per_movement, per_minimum_life;

	/**
	 * Gates the default damage branch in respondToAction. It also decides whether takeTurn tags
	 * the monster's tile with myNameIDX at the end of each turn. The alien diamond clears it once
	 * its gas has spread.
	 */
	boolean isDangerous;
	/**
	 * For statues, update re-marks the start tile every call and cancels damage on the centre tile
	 * while this is set. solidify writes tSOLID for statues only when it is true; statue 21 clears
	 * it when broken.
	 */
	boolean isSolid;
	/**
	 * In respondToAction, blocks healing and discards damage on tiles whose monster index is 7.
	 */
	boolean isRobotic;
	/**
	 * Lets an active mobile-EMP item stun the monster in takeTurn.
	 */
	boolean isElectric;
	/**
	 * Turns left stunned. When it is 0 and the EMP item is active, takeTurn copies in the item's
	 * remaining turns; each later turn subtracts one and ends early. The reinforcement type reuses
	 * it as the danger score of its chosen firing direction.
	 */
	int isEMPed;
	/**
	 * Set at the start of every takeTurn from the tricorder item; update then shows energy above
	 * dangerous, visible monsters. Several non-enemy branches clear it again straight away.
	 */
	boolean lifeformDetected;
	/**
	 * Latches once playerInActivationArea succeeds or a hit lands. From then on most movement
	 * chases the target instead of wandering.
	 */
	boolean activated;

	/**
	 * Recomputed by update from the view rectangle. takeTurn reads it to skip line-of-sight
	 * checks, shooting and movement for monsters out of view. init starts it as true.
	 */
	boolean onScreen;
	/**
	 * Layer number. init defaults it to 2, some types choose 0, 3 or 4, and a collected pickup is
	 * switched to 1.
	 */
	int renderPass;
	/**
	 * While above 0, monsterTakeTurn subtracts one instead of calling takeTurn. respondToAction
	 * adds one for each pass a monster spends on a spider web.
	 */
	int skipTurn;
	/**
	 * update subtracts one while it is positive.
	 */
	int wasHit;
	int weaponID;
	/**
	 * Per-type timer or counter. It is a reload delay for spawners, the chain device and
	 * reinforcements, the lifetime of the decoy, the hint cooldown of the alien door, the spread
	 * size of gas, and the strength of a spider web.
	 */
	int fireDelay;

	/**
	 * Facing used by the line-of-sight checks and by sprite rows. It follows the order 0 up, 1
	 * right, 2 down, 3 left, which the reinforcement branch also uses.
	 */
	int myDirection;
	/**
	 * Usually the spawn tile, which solidify and fixed objects use to mark their cell. Some types
	 * keep pixel values instead: switches and cpu access store a pixel y and 0. Electricity
	 * rewrites it as its current spawn point.
	 */
	int startX, startY;
	/**
	 * Destination of the current step. The movement helpers change only these values. takeTurn and
	 * respondToAction snap x and y to them first, and doBasicMovement eases toward them in update.
	 */
	int targetX, targetY;
	/**
	 * Per-call step toward the target from doBasicMovement, clamped to -8..8. The acid barrel
	 * reuses them as its launch velocity, and the treasure uses ySpeed for its bounce.
	 */
	int xSpeed, ySpeed, maxSpeed;
	/**
	 * The drone's frame step, flipping between 13 and -13. The fire tile reuses xIncrease as a
	 * once-only flag for opening the floor.
	 */
	int xIncrease, yIncrease;
	/**
	 * Signed step for sprite strips that swing between two ends; the branch flips its sign when an
	 * end is reached.
	 */
	int xOffsetAdd;
	/**
	 * Vertical bounce of dropped treasure. bounceYSpeed is the launch speed, and it loses 2 on
	 * each landing until it reaches 0.
	 */
	int bounceY, bounceYSpeed;
	/**
	 * animDelay counts down, mostly by 16 per update, before the next frame. animSpeed is copied
	 * into animDelay at the end of init. animIncrease is a second frame offset used by some exit
	 * devices.
	 */
	int animDelay, animSpeed, animIncrease;

	/**
	 * Tile rectangle checked by playerInActivationArea. It is the room when one is given;
	 * otherwise it is an 8 by 8 square starting 4 tiles left of and above the spawn argument.
	 */
	int activationAreaX, activationAreaY, activationAreaW, activationAreaH;

	/**
	 * Code this monster writes into the world's monster index map where it stands or attacks. -1,
	 * the init default, skips the end-of-turn mark.
	 */
	int myNameIDX;

	/**
	 * Recomputed by update from hidden and from the area light at the monster's foot tile.
	 */
	boolean visible;
	/**
	 * Variant inside myType, with a per-type meaning. For treasure it is the item id, and a
	 * negative value is a weapon pickup.
	 */
	int subType;


	/**
	 * Must run before any other static method, because the others dereference every slot. Each new
	 * Monster starts with deleted true, so the whole pool begins free.
	 */
	public static final void initMonster() {
		for (int iLoop = monsterList.length - 1; iLoop >= 0; iLoop--) {
			monsterList[iLoop] = new Monster();
		}
	}

	/**
	 * Frees every slot at once. The other fields keep their old values until init runs on that
	 * slot again.
	 */
	public static final void reset() {
		for (int iLoop = monsterList.length - 1; iLoop >= 0; iLoop--) {
			monsterList[iLoop].deleted = true;
		}
	}

	/**
	 * First-fit linear search, so the cost grows with the number of occupied low slots. It returns
	 * the slot index, or -1 when all 900 are in use. The new monster is not written into the map;
	 * monsterTakeTurn calls solidify on the returned index itself, and other callers must do the
	 * same if they need it.
	 */
	public static final int monsterAdd(int mType, int aX, int aY, int mSpriteSet, int mSubType, DungeonRoom myRoom, TileMap myWorld, Player myPlayer) {
		int iLoop = 0;
		while ((iLoop < monsterList.length) && (!monsterList[iLoop].deleted)) {
			iLoop++;
		}

		if (iLoop < monsterList.length) {
			monsterList[iLoop].init(mType, aX, aY, mSpriteSet, mSubType, myWorld, myRoom, myPlayer);
			return iLoop;
		}
		return -1;
	}

	// runs through all monsters of certain type in a particular X,Y location and destroys them
	public static final void monsterRemoveFrom(int myX, int myY, int mType) {
		for (int iLoop = 0; iLoop < monsterList.length; iLoop++) {
			if ((!monsterList[iLoop].deleted) && (!monsterList[iLoop].died)) {
				// A negative mType matches every type.
				if ((mType < 0) || ((mType >= 0) && (monsterList[iLoop].myType == mType))) {
					// The tile test uses the centre of the rectangle rather than the foot. A
					// 12-wide monster at x 34 gives (34 + 6) >> 4 = 2.
					int ttx = (monsterList[iLoop].x + (monsterList[iLoop].w >> 1)) >> 4;
					int tty = (monsterList[iLoop].y + (monsterList[iLoop].h >> 1)) >> 4;

					if ((ttx == myX) && (tty == myY)) {
						// Both flags are set, so the slot can be reused and any pass still holding
						// it also sees it as dead.
						monsterList[iLoop].deleted = true;
						monsterList[iLoop].died = true;
					}
				}
			}
		}
	}


    /**
     * Resets the shared state first. A switch on mType then sets the sprite rectangle, the offsets
     * and the per_* limits, and the last lines roll energy and strength from those limits. Only
     * the DLC treasure case returns early and skips that roll; other treasure that starts dead
     * still rolls. The mTREASURE and mCRATE branches also need a non-null myPlayer and myWorld.
     */
    public void init(int mType, int aX, int aY, int mSpriteSet, int mSubType, TileMap myWorld, DungeonRoom myRoom, Player myPlayer) {
        deleted = false;
        hidden = false;
        rotation = 0;
        isRobotic = false;
        isSolid = false;
        isElectric = false;
        isEMPed = 0;
        animSpeed = 0;
        myNameIDX = -1;
        bounceY = 0;
        gotPlayerId = -1;
        weaponID = -1;
        myTriggerID = -1;
        isDangerous = true;
        renderPass = 2;
        myType = mType;
        subType = mSubType;
        forceOnScreen = false;
        lifeformDetected = false;
        activated = false;
        // With a room, the activation area is the room's rectangle. Without one, it is a small
        // square around the spawn arguments.
        if (myRoom != null) {
            activationAreaX = myRoom.x;
            activationAreaY = myRoom.y;
            activationAreaW = myRoom.w;
            activationAreaH = myRoom.h;
        } else {
            activationAreaX = aX - 4;
            activationAreaY = aY - 4;
            activationAreaW = 8;
            activationAreaH = 8;
        }
        // negative coordinates are pixel positions, otherwise tile positions
        if (aX >= 0 || aY >= 0) {
            // Both arguments must be negative to be taken as pixels. aX = -40, aY = -80 places the
            // monster at 40, 80, while aX = 3, aY = -1 gives 48, -16.
            this.x = aX << 4;
            this.y = aY << 4;
        } else {
            this.x = -aX;
            this.y = -aY;
        }
        // start and target begin at the pixel position. Many type branches below overwrite start
        // with tile coordinates, and target is resynced after the switch.
        this.startX = this.x;
        this.startY = this.y;
        this.targetX = this.x;
        this.targetY = this.y;
        this.xSpeed = 0;
        this.ySpeed = 0;
        this.skipTurn = 0;
        this.SpriteSet = mSpriteSet;
        this.visible = false;
        this.alpha = 255;
        this.aiState = 0;
        this.wasHit = 0;
        this.died = false;
        this.onScreen = true;
        this.doHitSound = false;
        this.doShoot = false;
        this.doMoveSound = false;
        this.doExplodeSound = false;
        this.doFallSound = false;
        this.doLandSound = false;
        this.energy = 0;
        this.fireDelay = 0;
        // The per_* fields get neutral defaults here because the last lines of init derive energy
        // and strength from them.
        this.per_movement = 0;
        this.per_strength = 1;
        this.per_life = 1;
        this.per_minimum_life = 0;
        switch (myType) {
            case mTREASURE:
                // Treasure is never dangerous, so the default damage path does not apply to it.
                this.isDangerous = false;
                // In DLC worlds subtype 23 is created dead. The return also skips the energy and
                // strength roll at the end of init.
                if (myWorld.isDLC && this.subType == 23) {
                    this.died = true;
                    this.visible = false;
                    return;
                }
                // Subtypes 9 to 46 read row subType - 9 of Globals.itemValues. Columns 0 to 3 give
                // the sprite rectangle. When column 8 is 1, a roll above 86 marks the item as
                // attacking through per_attack.
                if (this.subType >= 9 && this.subType < 47) {
                    this.xOffset = Globals.itemValues[this.subType - 9][0];
                    this.yOffset = Globals.itemValues[this.subType - 9][1];
                    this.w = Globals.itemValues[this.subType - 9][2];
                    this.h = Globals.itemValues[this.subType - 9][3];
                    this.per_attack = 0;
                    if (Globals.itemValues[this.subType - 9][8] == 1 && Globals.getRandom(100) > 86) {
                        this.per_attack = 1;
                    }
                    // Centres the item in its 16-wide tile and lines its bottom up at 10. A 12 by
                    // 8 item moves right 2 and down 2.
                    this.x += (16 - this.w) >> 1;
                    this.y += 10 - this.h;
                    // Subtype 14 keeps aiState 0, which has no case in update, so it does not
                    // animate.
                    if (this.subType != 14) {
                        this.aiState = 10;
                        this.animDelay = 16;
                        this.aiCountDown = Globals.getRandom(128) + 96;
                    }
                    // Orb subtypes 42 to 44 once the player holds an orb, and subtype 23 before
                    // level 4 with no data cards, start dead. They do not return, so the final
                    // roll still runs for them.
                    if (this.subType >= 42 && this.subType <= 44 && myPlayer.hasOrb()) {
                        this.died = true;
                        this.visible = false;
                    }
                    if (this.subType == 23 && myWorld.dataCardsCollected == 0 && myWorld.level < 4) {
                        this.died = true;
                        this.visible = false;
                    }
                } else {
                    // The fixed pickups handled one by one in respondToAction. The aiState chosen
                    // here selects which wait-then-spin animation update plays.
                    switch (this.subType) {
                        case 0:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 78;
                            this.yOffset = 35;
                            this.x += 3;
                            break;
                        case 1:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 20;
                            this.yOffset = 17;
                            this.x += 3;
                            break;
                        case 2:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 33;
                            this.yOffset = 17;
                            this.x += 3;
                            break;
                        case 3:
                            this.w = 12;
                            this.h = 10;
                            this.xOffset = 46;
                            this.yOffset = 18;
                            this.x += 3;
                            this.aiState = 1;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 4:
                            this.w = 12;
                            this.h = 12;
                            this.xOffset = 78;
                            this.yOffset = 60;
                            this.x += 2;
                            this.aiState = 7;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 5:
                            this.w = 12;
                            this.h = 12;
                            this.xOffset = 0;
                            this.yOffset = 153;
                            this.x += 3;
                            this.aiState = 3;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 6:
                            this.w = 12;
                            this.h = 10;
                            this.xOffset = 0;
                            this.yOffset = 430;
                            this.x += 3;
                            this.aiState = 6;
                            this.animDelay = 16;
                            break;
                        case 7:
                            this.w = 14;
                            this.h = 13;
                            this.xOffset = 362;
                            this.yOffset = 426;
                            this.x++;
                            this.aiState = 12;
                            this.animDelay = 16;
                            break;
                        case 8:
                            this.w = 8;
                            this.h = 8;
                            this.x += 4;
                            this.y += 6;
                            this.xOffset = 115;
                            this.yOffset = 331;
                            this.aiState = 14;
                            this.animDelay = 16;
                            break;
                        default:
                            break;
                    }
                }
                // negative subtypes are weapon-upgrade pickups for a weapon slot
                if (this.subType < 0) {
                    // getWeaponSlot(-(subType + 1)) maps subtype -1 to index 0 and -2 to index 1.
                    // The player's upgrade state for the returned slot picks energy, which only
                    // chooses the sprite row below.
                    switch (myPlayer.getWeaponSlot(-(this.subType + 1))) {
                        case 0:
                            if (myPlayer.shellsUpgradeState == 1) {
                                this.energy = 0;
                                break;
                            }
                            if (myPlayer.shellsUpgradeState == 2) {
                                this.energy = 1;
                                break;
                            }
                            if (myPlayer.shellsUpgradeState == 3) {
                                this.energy = 5;
                            }
                            break;
                        case 1:
                            if (myPlayer.fragUpgradeState == 1) {
                                this.energy = 6;
                                break;
                            }
                            if (myPlayer.fragUpgradeState == 2) {
                                this.energy = 2;
                            }
                            break;
                        case 2:
                            if (myPlayer.plasmaUpgradeState == 1) {
                                this.energy = 3;
                            }
                            break;
                        default:
                            break;
                    }
                    this.w = 12;
                    this.h = 12;
                    this.xOffset = 0;
                    // Rows are 13 apart, so energy 5 gives yOffset 5 * 13 + 339 = 404.
                    this.yOffset = (this.energy * 13) + 339;
                    this.x += 3;
                    this.aiCountDown = Globals.getRandom(128) + 96;
                    this.aiState = 6;
                    this.animDelay = 16;
                }
                // Treasure created without a room, as the crate and blob drops in respondToAction
                // are, gets an upward bounce that update plays out. Subtype 8 is excluded.
                if (myRoom == null && this.subType != 8) {
                    this.bounceYSpeed = -(Globals.getRandom(4) + 3);
                    this.ySpeed = this.bounceYSpeed;
                }
                break;
            // Skulls, ghosts and the other simple walkers only set limits and a sprite here. Their
            // turn logic is the default branch of takeTurn and respondToAction.
            case mSKULL:
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 70;
                // During an animation the life limit drops to 1, so the final roll is 1 +
                // getRandom(1).
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 12;
                // getRandom(2) * 13 picks one of two starting frames that are 13 apart.
                this.xOffset = (Globals.getRandom(2) * 13) + 0;
                this.yOffset = 34;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 0;
                break;
            case mGHOST:
                this.per_movement = 50;
                this.per_strength = 2;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 60;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(2) * 13) + 26;
                this.yOffset = 34;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 1;
                break;
            // Electric and robotic: the EMP item can stun the drone and healing skips it.
            // xIncrease seeds the bouncing frame step update uses.
            case mDRONE:
                this.per_movement = 70;
                this.per_strength = 1;
                this.per_life = 5;
                this.per_minimum_life = 2;
                this.per_attack = 90;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(3) * 13) + 0;
                this.xIncrease = 13;
                this.yOffset = 60;
                this.x += 2;
                this.animDelay = 96;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 2;
                this.isRobotic = true;
                break;
            // The critter bomb's takeTurn branch never chases; it wanders and drops bombs, so
            // per_movement does not gate its steps.
            case mCRITTERBOMB:
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 48;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 10;
                this.xOffset = (Globals.getRandom(2) * 13) + 278;
                this.yOffset = 245;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 18;
                break;
            // Subtype 0 is the plain soldier. Every other subtype gets the second stat set, with a
            // minimum life of 4, so its energy is 4 + getRandom(1).
            case mSOLDIER:
                if (this.subType == 0) {
                    this.per_movement = 90;
                    this.per_strength = 4;
                    this.per_life = 5;
                    this.per_minimum_life = 0;
                    this.per_attack = 80;
                    this.w = 12;
                    this.h = 12;
                    // The starting sprite depends on the level. update picks its own frame pair by
                    // the same level test.
                    if (myWorld.level > 5) {
                        this.xOffset = (Globals.getRandom(2) * 13) + 52;
                        this.yOffset = 34;
                    } else {
                        this.xOffset = (Globals.getRandom(2) * 13) + 466;
                        this.yOffset = 403;
                    }
                    this.x += 2;
                    this.myNameIDX = 3;
                } else {
                    this.per_movement = 30;
                    this.per_strength = 3;
                    this.per_life = 5;
                    this.per_minimum_life = 4;
                    this.per_attack = 80;
                    this.w = 12;
                    this.h = 12;
                    this.xOffset = (Globals.getRandom(2) * 13) + 115;
                    this.yOffset = 305;
                    this.x += 2;
                    this.myNameIDX = 4;
                }
                this.animDelay = 96;
                break;
            // aiState 1 with a random countdown starts update's wait-then-spin animation.
            case mKEYCARD:
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.y -= 2;
                this.xOffset = 78;
                this.yOffset = 47;
                this.aiState = 1;
                this.aiCountDown = Globals.getRandom(128) + 96;
                this.isDangerous = false;
                break;
            case mDOOR:
                // startX/startY keep the raw tile arguments rather than the shifted position,
                // because respondToAction compares them with the player's hit tile. subType mod 10
                // picks the shape, and 10 or more makes the door consume a keycard.
                this.startX = aX;
                this.startY = aY;
                switch (this.subType) {
                    case 0:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 8;
                        break;
                    case 1:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 138;
                        this.yOffset = 25;
                        this.y -= 5;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 8;
                        break;
                    case 3:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 138;
                        this.yOffset = 25;
                        this.y -= 5;
                        this.x += 4;
                        break;
                    case 10:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 47;
                        break;
                    case 11:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 155;
                        this.yOffset = 47;
                        this.y -= 5;
                        break;
                    case 12:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 47;
                        break;
                    case 13:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 155;
                        this.yOffset = 47;
                        this.y -= 5;
                        this.x += 4;
                        break;
                    default:
                        break;
                }
                this.isDangerous = false;
                // Doors draw on layer 4, the highest value init assigns.
                this.renderPass = 4;
                break;
            case mEXITDEVICE:
                // startX/startY become the tile arguments only when aX is not negative; a device
                // placed by pixels keeps its pixel start.
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                switch (this.subType) {
                    case 0:
                        this.xOffset = 0;
                        this.yOffset = 84;
                        this.w = 20;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.animIncrease = 258;
                        this.animSpeed = 16;
                        break;
                    case 1:
                        this.xOffset = 311;
                        this.yOffset = 117;
                        this.w = 9;
                        this.h = 32;
                        this.y -= 20;
                        this.x += 4;
                        this.aiState = 0;
                        break;
                    case 2:
                        this.w = 20;
                        this.h = 26;
                        this.xOffset = 0;
                        this.yOffset = 200;
                        this.x -= 2;
                        this.y -= 10;
                        break;
                    case 3:
                        this.xOffset = 64;
                        this.yOffset = 192;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 4:
                        this.xOffset = 80;
                        this.yOffset = 192;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 5:
                        this.xOffset = 64;
                        this.yOffset = 176;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 6:
                        this.xOffset = 80;
                        this.yOffset = 176;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 7:
                        this.xOffset = 265;
                        this.yOffset = 271;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.fireDelay = 0;
                        this.energy = 4;
                        break;
                    case 8:
                        this.w = 14;
                        this.h = 17;
                        this.xOffset = 0;
                        this.yOffset = 227;
                        this.x += 2;
                        this.energy = 16;
                        this.renderPass = 3;
                        this.fireDelay = 0;
                        break;
                    case 10:
                        this.xOffset = 300;
                        this.yOffset = 288;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.renderPass = 0;
                        // A teleporter created on the player's own tile starts in the used state
                        // 100. It can only fire again after takeTurn's reset test moves it back to
                        // 0.
                        if (aX == myPlayer.myTileX && aY == myPlayer.myTileY) {
                            this.aiState = 100;
                            this.xOffset = 317;
                        }
                        break;
                    // The chain device swings its sprite strip in steps of 48 in update's state
                    // 11, with random timings seeded by aiCountDown.
                    case 11:
                        this.xOffset = 361;
                        this.yOffset = 340;
                        this.w = 47;
                        this.h = 36;
                        this.x -= 16;
                        this.y -= 20;
                        this.fireDelay = 1;
                        this.animIncrease = 258;
                        this.animSpeed = 16;
                        this.aiState = 11;
                        this.xOffsetAdd = 48;
                        this.aiCountDown = Globals.getRandom(64) + 1;
                        break;
                    case 12:
                        this.xOffset = 478;
                        this.yOffset = 0;
                        this.w = 52;
                        this.h = 32;
                        this.x -= 18;
                        this.y -= 16;
                        this.fireDelay = 1;
                        this.aiState = 0;
                        break;
                    default:
                        break;
                }
                this.isDangerous = false;
                break;
            case mSTATUES:
                // Statues default to solid. startX/startY keep the tile arguments when aX is not
                // negative, and solidify and update mark that tile.
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                this.isSolid = true;
                switch (this.subType) {
                    case 0:
                        this.w = 18;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.xOffset = 74;
                        this.yOffset = 123;
                        this.isDangerous = false;
                        this.aiState = 1;
                        this.aiCountDown = Globals.getRandom(64) + 128;
                        break;
                    case 1:
                        this.isSolid = false;
                        this.w = 16;
                        this.h = 32;
                        // With a solid wall above, the piece is raised by an extra 16 (y - 32
                        // instead of y - 16) so that it sits on that wall.
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 32;
                        } else {
                            this.y -= 16;
                        }
                        // xOffset is taken from the sprite set argument, times 16, before
                        // SpriteSet is forced to 2. For the pieces set to 2 here, update removes
                        // the piece once the tiles under it stop being solid.
                        this.xOffset = this.SpriteSet * 16;
                        this.yOffset = 224;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 2:
                        this.isSolid = false;
                        this.w = 30;
                        this.h = 25;
                        this.y -= 9;
                        this.xOffset = 0;
                        this.yOffset = 231;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 3:
                        this.isSolid = false;
                        this.w = 30;
                        this.h = 25;
                        this.x -= 14;
                        this.y -= 9;
                        this.xOffset = 32;
                        this.yOffset = 231;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 4:
                        this.isSolid = false;
                        this.w = 14;
                        this.h = 19;
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 24;
                        } else {
                            this.y -= 6;
                        }
                        this.xOffset = 0;
                        this.yOffset = 224;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 5:
                        this.isSolid = false;
                        this.w = 20;
                        this.h = 11;
                        this.x -= 2;
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 23;
                        } else {
                            this.y -= 5;
                        }
                        this.xOffset = 15;
                        this.yOffset = 227;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 6:
                        this.w = 21;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.xOffset = 256;
                        this.yOffset = 0;
                        this.xOffsetAdd = 22;
                        this.isDangerous = false;
                        this.aiState = 11;
                        this.aiCountDown = Globals.getRandom(64) + 128;
                        break;
                    case 7:
                        this.w = 30;
                        this.h = 26;
                        this.x -= 7;
                        this.y -= 10;
                        this.xOffset = (Globals.getRandom(2) * 31) + 258;
                        this.yOffset = 37;
                        this.xOffsetAdd = 31;
                        this.isDangerous = false;
                        this.aiState = 12;
                        break;
                    case 8:
                        this.w = 30;
                        this.h = 20;
                        this.x -= 7;
                        this.y -= 4;
                        this.xOffset = (Globals.getRandom(4) * 31) + 311;
                        this.yOffset = 96;
                        this.xOffsetAdd = 31;
                        this.isDangerous = false;
                        this.aiState = 13;
                        break;
                    case 9:
                        this.w = 12;
                        this.h = 12;
                        this.x -= 2;
                        this.y -= 2;
                        this.xOffset = 1;
                        this.yOffset = 225;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 10:
                        this.w = 12;
                        this.h = 10;
                        this.x -= 2;
                        this.y -= 2;
                        this.xOffset = 18;
                        this.yOffset = 243;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 11:
                        this.w = 14;
                        this.h = 19;
                        this.y -= 8;
                        this.xOffset = 0;
                        this.yOffset = 224;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        this.fireDelay = 0;
                        break;
                    case 12:
                        this.w = 25;
                        this.h = 46;
                        this.x -= 5;
                        this.y -= 30;
                        this.xOffset = 361;
                        this.yOffset = 377;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 13:
                        this.w = 12;
                        this.h = 33;
                        this.x -= 18;
                        this.y += 13;
                        // For tall pieces, startX/startY are recomputed as the tile under the
                        // sprite's bottom row. With y = 80 and h = 33 the row is (80 + 33 - 1) >>
                        // 4 = 7.
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.xOffset = 531;
                        this.yOffset = 0;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 14:
                        this.w = 12;
                        this.h = 33;
                        this.x += 22;
                        this.y += 13;
                        this.startY = (this.y + this.h) - 1;
                        this.startX = (this.x + 6) >> 4;
                        this.startY >>= 4;
                        this.xOffset = 544;
                        this.yOffset = 0;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 15:
                        this.w = 52;
                        this.h = 32;
                        this.x -= 18;
                        this.y += 16;
                        this.xOffset = 478;
                        this.yOffset = 32;
                        this.renderPass = 0;
                        this.isDangerous = false;
                        this.isSolid = false;
                        this.aiState = 0;
                        break;
                    case 16:
                        this.w = 153;
                        this.h = 59;
                        this.x -= 36;
                        this.xOffset = 557;
                        this.yOffset = 0;
                        this.renderPass = 0;
                        this.isDangerous = false;
                        this.isSolid = false;
                        this.aiState = 0;
                        break;
                    case 17:
                        this.w = 43;
                        this.h = 43;
                        this.xOffset = 557;
                        this.yOffset = 60;
                        this.x -= 16;
                        this.y -= 27;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        // Statues 17 and 18 are the barriers that respondToAction opens with
                        // switches 0 and 1. Their energy is 32 + getRandom(16), and forceOnScreen
                        // keeps them updating outside the view.
                        this.per_strength = 3;
                        this.per_life = 48;
                        this.per_minimum_life = 32;
                        this.forceOnScreen = true;
                        break;
                    case 18:
                        this.w = 43;
                        this.h = 43;
                        this.xOffset = 601;
                        this.yOffset = 60;
                        this.x += 53;
                        this.y -= 27;
                        this.startX = (this.x + 34) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_strength = 3;
                        this.per_life = 48;
                        this.per_minimum_life = 32;
                        this.forceOnScreen = true;
                        break;
                    case 19:
                        this.w = 9;
                        this.h = 24;
                        this.xOffset = 711;
                        this.yOffset = 0;
                        this.x += 4;
                        this.y += 21;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_life = 32;
                        this.per_minimum_life = 24;
                        break;
                    case 20:
                        this.w = 9;
                        this.h = 24;
                        this.xOffset = 711;
                        this.yOffset = 0;
                        this.x += 67;
                        this.y += 21;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_life = 32;
                        this.per_minimum_life = 24;
                        break;
                    case 21:
                        this.w = 22;
                        this.h = 34;
                        this.xOffset = 310;
                        this.yOffset = 116;
                        this.x -= 3;
                        this.y -= 20;
                        // Statue 21 is dangerous and starts in aiState 2, the state in which
                        // respondToAction damages it and lets it heal the area around it.
                        this.isDangerous = true;
                        this.aiState = 2;
                        this.per_life = 24;
                        this.per_minimum_life = 16;
                        this.aiCountDown = 0;
                        break;
                    default:
                        break;
                }
                break;
            case mLASERBOT:
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.xOffset = 22;
                this.yOffset = 101;
                this.x += 2;
                this.animSpeed = 16;
                // The initial direction comes from the subtype, so the map sets which way the bot
                // patrols.
                this.myDirection = this.subType;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 5;
                this.isRobotic = true;
                break;
            case mTARGETBOT:
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.xOffset = 48;
                this.yOffset = 101;
                this.x += 2;
                this.animSpeed = 16;
                this.myDirection = this.subType;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 6;
                this.isRobotic = true;
                break;
            case mALIENSLIMEPUDDLESPAWNER:
                this.w = 16;
                this.h = 16;
                this.xOffset = (Globals.getRandom(2) * 17) + 275;
                this.yOffset = 177;
                this.startX = aX;
                this.startY = aY;
                this.isDangerous = false;
                this.animSpeed = 16;
                // A random start spreads the bubble timings of several spawners apart.
                this.aiCountDown = Globals.getRandom(640);
                this.aiState = 0;
                this.myNameIDX = 7;
                this.renderPass = 0;
                this.alpha = 200;
                break;
            case mLASERTURRET:
                this.per_movement = 100;
                this.per_strength = 2;
                this.per_life = 80;
                this.per_attack = 100;
                this.w = 16;
                this.h = 17;
                this.startX = aX;
                this.startY = aY;
                this.y -= 2;
                this.xOffset = 65;
                this.yOffset = 365;
                // Picks which of the four directions fires first. takeTurn adds one after each
                // shot and wraps 4 back to 0.
                this.aiState = Globals.getRandom(4);
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 8;
                this.isRobotic = true;
                break;
            case mCRATE: {
                // Every random value is drawn before any branch, so each crate takes the same
                // number of draws whichever content it ends up with.
                this.per_movement = 0;
                this.per_strength = 2;
                this.per_life = 2;
                this.per_minimum_life = 0;
                this.per_attack = 0;
                if (aX < 0 && aY < 0) {
                    // With pixel arguments the tile is derived by shifting: -40, -80 gives pixel
                    // 40, 80 and tile 2, 5.
                    this.startX = this.x >> 4;
                    this.startY = this.y >> 4;
                } else {
                    this.startX = aX;
                    this.startY = aY;
                }
                switch (Globals.getRandom(2)) {
                    case 0:
                        this.w = 18;
                        this.h = 15;
                        this.xOffset = (Globals.getRandom(2) * 20) + 128;
                        this.yOffset = 123;
                        this.x--;
                        break;
                    case 1:
                        this.w = 19;
                        this.h = 19;
                        this.xOffset = (Globals.getRandom(2) * 20) + 128;
                        this.yOffset = 139;
                        this.x--;
                        this.y -= 3;
                        break;
                    default:
                        break;
                }
                // aiState holds the content of the chest; 999 means nothing special
                this.aiState = Globals.getRandom(100) - (30 - (myPlayer.skillLuck * 10));
                // Sprite sets 6 and 8 add to the roll, so more of their chests hold something.
                if (myWorld.SpriteSet == 6) {
                    this.aiState += Globals.getRandom(50);
                }
                if (myWorld.SpriteSet == 8) {
                    this.aiState += Globals.getRandom(60) + 20;
                }
                int upgradeRoll = Globals.getRandom(100);
                int setEightUpgradeRoll = Globals.getRandom(100);
                int weaponRoll = Globals.getRandom(3);
                int itemRoll = Globals.getRandom(47);
                int itemKeepRoll = Globals.getRandom(100);
                int secondItemRoll = Globals.getRandom(47);
                int secondPickRoll = Globals.getRandom(100);
                // A result of 30 or less skips to the end, where the chest is set to 999.
                if (this.aiState > 30) {
                    // An upgrade is offered while the world has none yet and the player has
                    // unspent level-up points. In sprite set 8 it is also offered on
                    // setEightUpgradeRoll above 90, whatever the world flag says.
                    if ((!myWorld.hasUpgrade && upgradeRoll > 80 && myPlayer.newLevelUpPoints > 0) || (myWorld.SpriteSet == 8 && setEightUpgradeRoll > 90)) {
                        this.aiState = weaponRoll;
                        // weaponRoll picks the weapon index. If the player cannot upgrade that
                        // weapon, the chest is emptied and hasUpgrade stays false.
                        if (!myPlayer.canUpgradeWeapon(this.aiState)) {
                            this.aiState = 999;
                            // break leaves the mCRATE case at once, so the final assignment of 999
                            // is not reached.
                            break;
                        }
                        // Weapon index w is stored as -(w + 1), so index 0 becomes -1.
                        // respondToAction and the treasure pickup undo this with -(aiState + 1).
                        this.aiState = -(this.aiState + 1);
                        myWorld.hasUpgrade = true;
                        // Marks the chest tile on the item map as soon as the chest is made;
                        // update re-marks it on every call while aiState is negative.
                        myWorld.setItemMap(this.startX, this.startY, TileMap.MAP_UPGRADE);
                        break;
                    }
                    // Otherwise itemRoll is taken as an item id. 7 is ruled out here and 8 at the
                    // end.
                    this.aiState = itemRoll;
                    if (this.aiState == 7) {
                        this.aiState = 999;
                    }
                    // Ids 9 to 46 index itemValues rows 0 to 37, and outside sprite set 8 column 7
                    // gates the item. A value of 1 always empties the chest. Any other value keeps
                    // the item only when itemKeepRoll is at most three times it; a value of 10 keeps
                    // itemKeepRoll 0 to 30.
                    if (this.aiState >= 9 && this.aiState < 47 && myWorld.SpriteSet != 8) {
                        if (Globals.itemValues[this.aiState - 9][7] == 1) {
                            this.aiState = 999;
                        } else {
                            // strength records luck times column 7, but the keep test below uses
                            // column 7 alone.
                            this.strength = myPlayer.skillLuck * Globals.itemValues[this.aiState - 9][7];
                            if (itemKeepRoll > Globals.itemValues[this.aiState - 9][7] * 3) {
                                this.aiState = 999;
                            }
                        }
                    }
                    // 25 is offered only when the world has the alien stone and the player does
                    // not. 33 and 34 are dropped once the player owns that item or has at least 36
                    // slots, and 42 to 44 once an orb is held.
                    if (this.aiState == 25 && (myPlayer.hasItem(TileMap.I_SPECIAL_ALIENSTONE) || !myWorld.hasAlienStone)) {
                        this.aiState = 999;
                    }
                    if (this.aiState == 33 && myPlayer.hasItem(TileMap.I_SPECIAL_SONICDRIVE)) {
                        this.aiState = 999;
                    }
                    if (this.aiState == 34 && myPlayer.inventoryMAX >= 36) {
                        this.aiState = 999;
                    }
                    if (this.aiState >= 42 && this.aiState <= 44 && myPlayer.hasOrb()) {
                        this.aiState = 999;
                    }
                    // An emptied chest gets a second pick from secondItemRoll. So does a chest for
                    // an avatar whose characterSpecs column 2 is 3 when secondPickRoll is above 95,
                    // even if a valid item was chosen. The second pick keeps only ids below 9.
                    if (this.aiState == 999 || (Globals.characterSpecs[myPlayer.avatarid][2] == 3 && secondPickRoll > 95)) {
                        this.aiState = secondItemRoll;
                        if (this.aiState >= 9) {
                            this.aiState = 999;
                        }
                    }
                    // 8 is also removed after the second pick, because that pick can land on it.
                    if (this.aiState == 8) {
                        this.aiState = 999;
                    }
                    break;
                }
                // Reached only when the adjusted roll is 30 or less.
                this.aiState = 999;
                break;
            }
            case mBIGBITER:
                this.per_movement = 70;
                this.per_strength = 6;
                this.per_life = 18;
                this.per_minimum_life = 8;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 17;
                this.h = 19;
                this.xOffset = (Globals.getRandom(2) * 18) + 257;
                this.yOffset = 96;
                this.y -= 5;
                this.animDelay = 96;
                this.myNameIDX = 9;
                break;
            case mPIRATES:
                // The subtype picks the stat set. Below level 5, or in the isAncients world,
                // subtype 1's life limit drops to 3; below level 8 subtype 2's drops to 6.
                switch (this.subType) {
                    case 1:
                        this.per_movement = 75;
                        this.per_strength = 2;
                        this.per_life = 7;
                        this.per_minimum_life = 0;
                        this.per_attack = 60;
                        if (myWorld.level < 5 || myWorld.isAncients) {
                            this.per_life = 3;
                        }
                        this.myNameIDX = 11;
                        break;
                    case 2:
                        this.per_movement = 100;
                        this.per_strength = 3;
                        this.per_life = 14;
                        this.per_minimum_life = 4;
                        this.per_attack = 50;
                        if (myWorld.level < 8 || myWorld.isAncients) {
                            this.per_life = 6;
                        }
                        this.myNameIDX = 12;
                        break;
                    default:
                        this.per_movement = 50;
                        this.per_strength = 1;
                        this.per_life = 3;
                        this.per_minimum_life = 0;
                        this.per_attack = 10;
                        this.myNameIDX = 10;
                        break;
                }
                this.w = 12;
                this.h = 12;
                this.x += 2;
                // The frame moves 26 per subtype, so subtype 2 starts at 36 + 52 = 88 or at 101.
                this.xOffset = ((Globals.getRandom(2) * 13) + 36) + (this.subType * 26);
                this.yOffset = 288;
                this.aiState = 0;
                this.aiCountDown = Globals.getRandom(3) + 3;
                this.animDelay = 96;
                // Pirates that pass this roll start active and visible in aiState 1. The rest wait
                // hidden in aiState 0 until takeTurn finds their tile lit.
                if (Globals.getRandom(100) > 50) {
                    this.aiState = 1;
                    this.activated = true;
                } else {
                    this.hidden = true;
                }
                this.weaponID = 0;
                break;
            case mFLOORFLAMER:
                this.renderPass = 0;
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.startX = aX;
                this.startY = aY;
                // Subtype 0 starts at a random phase of the 0, 1, 2 cycle. Subtype 1 starts in
                // aiState 4, waiting for its switch, and subtype 10 starts in 10, which writes its
                // energy as damage each turn.
                if (this.subType == 0) {
                    this.w = 12;
                    this.h = 7;
                    this.x += 2;
                    this.y += 5;
                    this.aiState = Globals.getRandom(3);
                    switch (this.aiState) {
                        case 1:
                            this.xOffset = 63;
                            this.yOffset = 157;
                            break;
                        default:
                            this.xOffset = 93;
                            this.yOffset = 153;
                            break;
                    }
                } else if (this.subType == 1) {
                    this.w = 12;
                    this.h = 7;
                    this.x += 2;
                    this.y += 5;
                    this.aiState = 4;
                    this.xOffset = 63;
                    this.yOffset = 157;
                } else if (this.subType == 10) {
                    this.w = 14;
                    this.h = 11;
                    this.xOffset = 141;
                    this.yOffset = 307;
                    this.x++;
                    this.y += 2;
                    this.aiState = 10;
                }
                this.animSpeed = 16;
                this.myDirection = this.subType;
                this.isDangerous = false;
                this.hidden = false;
                this.myNameIDX = 13;
                // The start tile is tagged with the flamer's name index immediately, before any
                // turn has run.
                myWorld.setMonsterIDX(this.startX, this.startY, this.myNameIDX);
                break;
            case mACIDBARREL:
                this.per_movement = 0;
                this.per_strength = 2;
                this.per_life = 2;
                this.per_attack = 0;
                this.w = 16;
                this.h = 16;
                this.startX = aX;
                this.startY = aY;
                this.y -= 2;
                switch (this.subType) {
                    case 0:
                        this.xOffset = 324;
                        this.yOffset = 160;
                        this.aiState = 0;
                        break;
                    case 1:
                        this.xOffset = 341;
                        this.yOffset = 160;
                        this.aiState = 10;
                        break;
                    default:
                        break;
                }
                this.isElectric = false;
                this.isEMPed = 0;
                break;
            case mWARPER:
                // Starts hidden but already activated, so it only needs a lit tile and a short
                // countdown before it appears.
                this.per_movement = 100;
                this.per_strength = 6;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 90;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.xOffset = 252;
                this.yOffset = 243;
                this.aiState = 0;
                this.aiCountDown = Globals.getRandom(3) + 3;
                this.animDelay = 96;
                this.aiState = 0;
                this.activated = true;
                this.hidden = true;
                this.myNameIDX = 15;
                break;
            case mCPUACCESS:
                // Starts hidden. solidify marks it died unless the tile below its position is
                // empty, and update kills it once its tile changes.
                this.ySpeed = 0;
                this.yIncrease = -4;
                this.xOffset = 180;
                this.yOffset = 28;
                this.w = 7;
                this.h = 4;
                this.y -= 16;
                this.x += 4;
                this.startY = this.y;
                this.startX = 0;
                this.hidden = true;
                this.aiCountDown = 0;
                break;
            case mWORM:
                // Worms go after the player even when a decoy is out, because takeTurn keeps the
                // real player tile as their target.
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 1;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                this.w = 12;
                this.h = 7;
                this.x += 2;
                this.y += 4;
                this.xOffset = 309;
                this.yOffset = 177;
                this.aiState = 0;
                this.activated = true;
                this.myNameIDX = 16;
                break;
            case mALIENDIAMOND:
                // Stays inert in aiState 0 until damage in respondToAction starts its gas release.
                this.per_movement = 0;
                this.per_strength = 1;
                this.per_life = 1;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.startX = aX;
                this.startY = aY;
                this.xOffset = 265;
                this.yOffset = 321;
                this.aiState = 0;
                this.activated = true;
                this.aiCountDown = 0;
                this.fireDelay = 0;
                this.isDangerous = false;
                this.myNameIDX = 16;
                break;
            case mSPAWNER:
                this.per_movement = 0;
                this.per_strength = 3;
                this.per_life = 24;
                this.per_minimum_life = 12;
                this.per_attack = 100;
                this.w = 16;
                this.h = 16;
                this.xOffset = 264;
                this.yOffset = 334;
                this.y -= 2;
                this.startX = aX;
                this.startY = aY;
                this.aiState = 0;
                this.activated = true;
                // The spawner's first spawn request is held back by this delay, which takeTurn
                // counts down.
                this.fireDelay = 4;
                this.isDangerous = false;
                this.myNameIDX = 19;
                break;
            case mFIRETILE:
                this.isDangerous = true;
                this.myNameIDX = 13;
                this.aiState = 0;
                this.w = 16;
                this.h = 11;
                this.y += 2;
                this.fireDelay = 0;
                this.xOffset = 334;
                this.yOffset = 368;
                // Two burning turns pass before it spreads. A tile that is already lit starts
                // burning at once in aiState 1.
                this.aiCountDown = 2;
                this.xIncrease = 0;
                this.startX = aX;
                this.startY = aY;
                if (myWorld.getAreaLight(this.startX, this.startY) > 0) {
                    this.aiState = 1;
                }
                break;
            case mPORTALTILE:
                this.renderPass = 0;
                this.isDangerous = false;
                this.w = 16;
                this.h = 16;
                this.xOffset = 265;
                this.yOffset = 351;
                this.startX = aX;
                this.startY = aY;
                this.fireDelay = 0;
                this.aiCountDown = 0;
                break;
            case mMOMSPIDER:
                this.per_movement = 80;
                this.per_strength = 10;
                this.per_life = 20;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 24;
                this.h = 17;
                this.xOffset = 331;
                this.yOffset = (Globals.getRandom(2) * 18) + 312;
                this.y -= 5;
                this.x -= 4;
                this.animDelay = 96;
                this.myNameIDX = 22;
                this.isRobotic = true;
                break;
            case mKIDSPIDER:
                this.per_movement = 100;
                this.per_strength = 4;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 9;
                this.xOffset = (Globals.getRandom(2) * 13) + 298;
                this.yOffset = 334;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 23;
                this.isRobotic = true;
                break;
            case mNPC:
                // getRandom(1) * 13 sets the frame, and update flips between 210 and 223 plus 26
                // per subtype. The NPC's takeTurn branch only marks its tile interactive, so its
                // per_movement and per_attack are not used there.
                this.isDangerous = false;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(1) * 13) + 210 + (this.subType * 26);
                this.yOffset = 405;
                this.per_life = 7;
                this.per_minimum_life = 5;
                this.per_movement = -1;
                this.per_attack = 1;
                this.per_strength = 1;
                this.fireDelay = 0;
                break;
            case mSWITCHES:
                this.w = 16;
                this.h = 14;
                this.xOffset = 422;
                this.yOffset = 377;
                this.ySpeed = 0;
                this.yIncrease = -4;
                this.y++;
                this.startY = this.y;
                this.startX = 0;
                this.aiCountDown = 0;
                this.aiState = 0;
                break;
            case mZOMBIE:
                this.per_movement = 70;
                this.per_strength = 6;
                this.per_life = 2;
                this.per_minimum_life = 1;
                this.per_attack = 80;
                this.w = 12;
                // Starts 1 high and 11 lower, so it rises out of the floor: update grows h by one
                // and moves y up by one each step until h reaches 12.
                this.h = 1;
                this.xOffset = (Globals.getRandom(2) * 13) + 65;
                this.yOffset = 339;
                this.x += 2;
                this.y += 11;
                this.aiState = 0;
                this.aiCountDown = 128;
                this.animDelay = 16;
                this.myNameIDX = 24;
                this.forceOnScreen = true;
                break;
            case mREINFORCEMENT:
                this.per_movement = 0;
                this.per_strength = 4;
                this.per_life = 16;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.y++;
                this.xOffset = 387;
                this.yOffset = 383;
                this.weaponID = 0;
                this.fireDelay = 16;
                this.aiState = 0;
                // Hidden until takeTurn finds its tile free. fireDelay 16 is the number of shots
                // before it leaves.
                this.hidden = true;
                this.myDirection = 2;
                this.isDangerous = false;
                this.myNameIDX = 25;
                break;
            case mMIMICK:
                this.per_movement = 80;
                this.per_strength = 10;
                this.per_life = 20;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 18;
                this.h = 14;
                this.xOffset = 455;
                this.yOffset = 377;
                this.x -= 2;
                this.animDelay = 96;
                // aiState 0 keeps it dormant: takeTurn returns at once and update neither moves
                // nor animates it, until a hit in range sets aiState 1.
                this.aiState = 0;
                this.myNameIDX = 26;
                this.isRobotic = false;
                break;
            case mSPIDERWEB:
                this.w = 16;
                this.h = 16;
                this.xOffset = 448;
                this.yOffset = 403;
                this.startX = aX;
                this.startY = aY;
                this.isDangerous = false;
                this.animSpeed = 16;
                this.aiCountDown = Globals.getRandom(640);
                this.aiState = 0;
                this.myNameIDX = 28;
                this.renderPass = 0;
                // fireDelay is the web's strength. Each monster caught on it or player step costs
                // 2, and update shrinks the web at 3, 2 and 1 and removes it at 0 or below.
                this.fireDelay = 4;
                this.alpha = 200;
                break;
            case mWHIGO:
                this.per_movement = 80;
                this.per_strength = 6;
                this.per_life = 10;
                this.per_minimum_life = 8;
                this.per_attack = 90;
                this.w = 20;
                this.h = 20;
                this.xOffset = 388;
                this.yOffset = 439;
                this.x -= 2;
                this.y -= 5;
                this.aiState = 0;
                this.aiCountDown = 128;
                this.animDelay = 16;
                this.myNameIDX = 29;
                break;
            case mGASS:
                // Gas takes the arguments directly as x and y, without the tile shift, because
                // takeTurn hands x and y to spreadGass as tile coordinates. fireDelay is the
                // spread size: 16 for subtype 0, otherwise the subtype itself.
                this.hidden = true;
                this.x = aX;
                this.y = aY;
                this.aiState = 0;
                if (this.subType == 0) {
                    this.fireDelay = 16;
                    break;
                }
                this.fireDelay = this.subType;
                break;
            case mELECTRICTY:
                switch (this.subType) {
                    case 0:
                        this.w = 16;
                        this.h = 9;
                        this.xOffset = (Globals.getRandom(2) * 17) + 0;
                        this.yOffset = 189;
                        break;
                    case 1:
                        this.w = 9;
                        this.h = 16;
                        this.xOffset = (Globals.getRandom(2) * 11) + 35;
                        this.yOffset = 189;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 9;
                        this.xOffset = (Globals.getRandom(2) * 17) + 0;
                        this.yOffset = 189;
                        break;
                    case 3:
                        this.w = 9;
                        this.h = 16;
                        this.xOffset = (Globals.getRandom(2) * 11) + 35;
                        this.yOffset = 189;
                        break;
                    default:
                        break;
                }
                if (myRoom != null) {
                    this.startX = myRoom.x;
                    this.startY = myRoom.y;
                    this.targetX = myRoom.w;
                    this.targetY = myRoom.h;
                }
                this.animDelay = 0;
                this.aiState = 0;
                this.hidden = true;
                // aiCountDown caps how many times takeTurn picks a new spawn point: 8 +
                // getRandom(4) below level 8 and 16 + getRandom(4) from level 8.
                if (myWorld.level < 8) {
                    this.aiCountDown = Globals.getRandom(4) + 8;
                } else {
                    this.aiCountDown = Globals.getRandom(4) + 16;
                }
                this.myNameIDX = 30;
                break;
            case mDECOYDUCK:
                this.per_movement = 70;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 0;
                this.w = 12;
                this.h = 9;
                this.xOffset = (Globals.getRandom(2) * 13) + 0;
                this.yOffset = 355;
                this.x += 2;
                this.animDelay = 96;
                this.isDangerous = false;
                this.myDirection = myPlayer.myDirection;
                this.aiCountDown = 4;
                this.aiState = 0;
                // fireDelay becomes the item's maximum turns, which is the decoy's lifetime.
                // takeTurn lowers it on each moving turn and explodes the decoy when it runs out.
                this.fireDelay = myPlayer.getItemMaxTurns(TileMap.I_SPECIAL_DECOYDUCK);
                this.forceOnScreen = true;
                break;
            case mSCENERY:
                switch (this.subType) {
                    case 0:
                        this.w = 15;
                        this.h = 22;
                        this.y -= 8;
                        this.xOffset = 612;
                        this.yOffset = 104;
                        // This per_life is only a cap. The final roll then chooses energy between
                        // 1 and it, and subtype 0 with a cap below 3 starts on the damaged sprite.
                        this.per_life = Globals.getRandom(4) + 2;
                        if (this.per_life < 3) {
                            this.xOffset = 628;
                        }
                        break;
                    case 1:
                        this.w = 11;
                        this.h = 15;
                        this.y -= 2;
                        this.x += 6;
                        this.xOffset = 644;
                        this.yOffset = 104;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 12;
                        this.y -= 2;
                        this.x -= 2;
                        this.xOffset = 656;
                        this.yOffset = 107;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    case 3:
                        this.w = 11;
                        this.h = 15;
                        this.y -= 2;
                        this.x += 6;
                        this.xOffset = 673;
                        this.yOffset = 104;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    default:
                        break;
                }
                break;
            case mDISPENSOR:
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                this.isSolid = true;
                this.w = 15;
                this.h = 22;
                this.xOffset = 612;
                this.yOffset = 127;
                this.y -= 7;
                this.isDangerous = false;
                this.aiState = 1;
                this.aiCountDown = 0;
                this.isDangerous = false;
                break;
            default:
                break;
        }
        // Every type ends here except the early DLC treasure return. target is resynced because
        // the branches shifted x and y.
        this.targetX = this.x;
        this.targetY = this.y;
        if (this.per_minimum_life == 0) {
            // With no minimum, energy is 1 + getRandom(per_life). Otherwise it is per_minimum_life
            // + getRandom(per_life - per_minimum_life); for the laser bot's 10 and 4 that is 4 +
            // getRandom(6).
            this.energy = Globals.getRandom(this.per_life) + 1;
        } else {
            this.energy = this.per_minimum_life + Globals.getRandom(this.per_life - this.per_minimum_life);
        }
        // From here on per_life and per_strength hold the rolled values: the cap for healing and
        // the experience given on death.
        this.per_life = this.energy;
        this.strength = Globals.getRandom(this.per_strength) + 1;
        this.per_strength = this.strength;
        // animDelay takes animSpeed, which init reset to 0 and only a few types raise. This
        // replaces every animDelay value set in the branches above.
        this.animDelay = this.animSpeed;
    }

	/**
	 * Applies the result of the turn just played. It snaps to the target, then, per type, checks
	 * pickups, the player's hit tile, and the damage, healing and gas values left at the monster's
	 * tile. It then decides death, drops and spawns. Because it reads maps that takeTurn and
	 * others wrote, it belongs after them. Where it writes fresh area damage it sets
	 * repeatMonsterRespondTurn.
	 */
	public void respondToAction(TileMap myWorld, Player myPlayer) {
		this.x = targetX;
		this.y = targetY;

		// Foot tile: the horizontal centre and two units above the bottom edge. A 12 by 12 monster
		// at 34, 50 gives (34 + 6) >> 4 = 2 and (50 + 12 - 2) >> 4 = 3.
		int tx = (targetX+(this.w>>1))>>4;
		int ty = ((targetY+this.h)-2)>>4;
		
		switch (myType) {
		
		case mTREASURE:
			// item !
			if (subType == 8) {
				// Subtype 8 is picked up one row below its computed foot tile.
				ty++;
			}
			
			// A pickup needs the player on the exact tile. died is set first and is cleared again
			// only when the inventory refuses the item.
			if ((myPlayer.myTileX == tx) && (myPlayer.myTileY == ty)) {
				this.died = true;
				
				switch(subType) {
					case 0:
						myPlayer.addLife(3);
						FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, 3, myWorld, myPlayer); // status
					break;
					
					case 1:
						myPlayer.addLife(5);
						FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, 5, myWorld, myPlayer); // status
					break;
					
					case 2:
						myPlayer.addAmmo(0, 4);
						FX.fxAdd(this.x+2, this.y-8, FX.fSHELLSPLUME, 4, myWorld, myPlayer); // status
					break;
					
					case 3:
						myPlayer.addAmmo(0, 8);
						FX.fxAdd(this.x+2, this.y-8, FX.fSHELLSPLUME, 8, myWorld, myPlayer); // status
					break;
					
					case 4:
						myPlayer.addAmmo(1, 1);
						FX.fxAdd(this.x+2, this.y-8, FX.fFRAGPLUME, 1, myWorld, myPlayer); // status
					break;
					
					case 5:
						myPlayer.addAmmo(2, 4);
						FX.fxAdd(this.x+2, this.y-8, FX.fPLASMAPLUME, 4, myWorld, myPlayer); // status
					break;
					
					case 6:
						myPlayer.grabWeapon(5);
						FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -18, myWorld, myPlayer);
					break;
					
					case 7:
						// Three separate rolls give 1 + getRandom(4) of each ammo type, and
						// getRandom(3) above 1 also grants weapon 5.
						int tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(0, tx2);
						FX.fxAdd(this.x-32, this.y-24, FX.fSHELLSPLUME, tx2, myWorld, myPlayer); // status
						tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(1, tx2);
						FX.fxAdd(this.x+2, this.y-16, FX.fFRAGPLUME, tx2, myWorld, myPlayer); // status
						tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(2, tx2);
						FX.fxAdd(this.x+16, this.y-8, FX.fPLASMAPLUME, tx2, myWorld, myPlayer); // status
						if (Globals.getRandom(3) > 1) {
							myPlayer.grabWeapon(5);
						}
					break;
					
					case 8:
						myPlayer.hasGaia = true;
						FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -27, myWorld, myPlayer);
					break;
				}
				// Items 9 to 46 go into the inventory with per_attack as the attacking flag. A
				// refusal leaves the item where it is by undoing died.
				if (subType >= 9) {
					if (subType < 47) {
						if (myPlayer.addItem(subType, this.per_attack, myWorld) == false ) {
							// no room for item, just leave floating
							FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -10, myWorld, myPlayer); // can't carry any more
							this.died = false;
						}else{
							if (this.per_attack == 1) {
								FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, subType+1000, myWorld, myPlayer); // grab present item
							}else{
								FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, subType, myWorld, myPlayer); // grab present item
							}
							myPlayer.doChatSound = true;
						}
					}
				}
				// The weapon index comes back from the negative subtype, so -3 upgrades weapon 2.
				if (subType < 0) {
					// weapons!
					myPlayer.upgradeWeapon(-(subType+1), myWorld);
				}
				
				// Only a collected item changes layer and raises doMoveSound; monsterTakeTurn has
				// no treasure case for that flag, so nothing plays.
				if (died) {
					this.renderPass = 1;
					doMoveSound = true;
				}
				
			}
			// An item whose itemValues column 8 is 1 turns into an attacking item once damage
			// above 2 lands on its tile, even if it is never picked up.
			if (subType >= 9 && subType < 47) {
				if (Globals.itemValues[subType-9][8] == 1) {
					// make item attack
					if (myWorld.getDamageMap(tx, ty) > 2) {
						this.per_attack = 1;
					}
				}
			}
			
		break;
		
		case mKEYCARD:
			// The keycard is collected by standing on its tile; respondToAction does not read
			// damage for it.
			if ((myPlayer.myTileX == tx) && (myPlayer.myTileY == ty)) {
				myPlayer.addKeyCard();
				this.died = true;
				FX.fxAdd(myPlayer.x, myPlayer.y-8, FX.fSPEECH, 0, myWorld, myPlayer); // keycard
				myPlayer.doChatSound = true;
			}
		break;
		
		case mDOOR:
			boolean done = false;
			// A door reacts to the player's hit tile being its start tile. A door below subtype 10
			// opens for free; subtype 10 and above needs and uses up a keycard.
			if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
				if (aiState == 0 && (myPlayer.keyCardCount > 0 || subType < 10)) {
					if (subType > 9) {
						myPlayer.keyCardCount--;
					}
					done = true;
				}else{
					// Otherwise a refusal hint appears, then aiCountDown 256 holds back the next
					// one; update lowers it by one per call.
					if (aiCountDown == 0) {
						this.doFallSound = true;
						FX.fxAdd(myPlayer.x, myPlayer.y-8, FX.fSPEECH, 1, myWorld, myPlayer); // keycard
						myPlayer.doChatSound = true;
						aiCountDown = 256;
					}
				}
			}
			if (done) {
				
				// Selects the opening strip update plays: subtype mod 10 of 0 or 2 uses one strip,
				// 1 or 3 the other.
				if (subType%10 == 0 || subType%10 == 2) {
					this.xOffset = 138;
					this.yOffset = 8;
				}else if (subType%10 == 1 | subType%10 == 3) {
					this.xOffset = 138;
					this.yOffset = 25;
				}
				this.aiState = 1;
				this.animDelay = 16;
				this.doMoveSound = true;
				
				
				
				
				
				// Light spreads into the three tiles beyond the door as seen from the player. A
				// player below the door lights the tiles above, left and right of it.
				if (myPlayer.myTileY > this.startY && myPlayer.myTileX == this.startX) {
					myWorld.spreadLight(this.startX, this.startY-1);
					myWorld.spreadLight(this.startX-1, this.startY);
					myWorld.spreadLight(this.startX+1, this.startY);
				}else if (myPlayer.myTileX < this.startX && myPlayer.myTileY == this.startY) {
					myWorld.spreadLight(this.startX+1, this.startY);
					myWorld.spreadLight(this.startX, this.startY-1);
					myWorld.spreadLight(this.startX, this.startY+1);
				}else if (myPlayer.myTileY < this.startY && myPlayer.myTileX == this.startX) {
					myWorld.spreadLight(this.startX, this.startY+1);
					myWorld.spreadLight(this.startX-1, this.startY);
					myWorld.spreadLight(this.startX+1, this.startY);						
				}else if (myPlayer.myTileX > this.startX && myPlayer.myTileY == this.startY) {
					myWorld.spreadLight(this.startX-1, this.startY);
					myWorld.spreadLight(this.startX, this.startY-1);
					myWorld.spreadLight(this.startX, this.startY+1);					
				}
				// The door tile becomes empty. For mod 0 or 2 doors, the tile below gets a new
				// render piece chosen by whether the tile to its lower left is solid.
				myPlayer.addExperience(1, myWorld);
				myWorld.put(this.startX, this.startY, TileMap.tEMPTY);
				if (subType%10 == 0 || subType%10 == 2) {
					if (myWorld.getTile(this.startX-1, this.startY+1) == TileMap.tSOLID) {
						myWorld.putRendermap(this.startX, this.startY+1, 106);
					}else{
						myWorld.putRendermap(this.startX, this.startY+1, 104);
						if (!myWorld.isSolid(this.startX+1, this.startY+1)) {
							myWorld.putRendermap(this.startX+1, this.startY+1, 19);
						}
					}
					
				}
				int tx1 = this.startX;
				int ty1 = this.startY;
				// update tiles around the door position
				if (myPlayer.myTileY > this.startY && myPlayer.myTileX == this.startX) {				
					myWorld.createRenderMapXY(tx1-1, ty1, true);
					myWorld.createRenderMapXY(tx1+1, ty1, true);
	
					myWorld.createRenderMapXY(tx1-1, ty1-1, true);
					myWorld.createRenderMapXY(tx1+1, ty1-1, true);
					
				}else if (myPlayer.myTileX < this.startX && myPlayer.myTileY == this.startY) {
					myWorld.createRenderMapXY(tx1, ty1, true);
					myWorld.createRenderMapXY(tx1, ty1-1, true);
					myWorld.createRenderMapXY(tx1, ty1+1, true);
					
					myWorld.createRenderMapXY(tx1+1, ty1-1, true);
					myWorld.createRenderMapXY(tx1+1, ty1+1, true);
					
				}else if (myPlayer.myTileY < this.startY && myPlayer.myTileX == this.startX) {
					myWorld.createRenderMapXY(tx1-1, ty1, true);
					myWorld.createRenderMapXY(tx1+1, ty1, true);
	
					myWorld.createRenderMapXY(tx1-1, ty1+1, true);
					myWorld.createRenderMapXY(tx1+1, ty1+1, true);
					
				}else if (myPlayer.myTileX > this.startX && myPlayer.myTileY == this.startY) {
					myWorld.createRenderMapXY(tx1, ty1, true);
					myWorld.createRenderMapXY(tx1, ty1-1, true);
					myWorld.createRenderMapXY(tx1, ty1+1, true);
					
					myWorld.createRenderMapXY(tx1-1, ty1-1, true);
					myWorld.createRenderMapXY(tx1-1, ty1+1, true);
					
				}
			}
			
		break;
		
		case mEXITDEVICE:
			// Subtype 8 takes damage from its own tile. At zero energy it turns its start tile
			// back to tINTERACT, shakes the world and gives 4 experience.
			if (subType == 8) {
				int tx1 = (this.x + 2) >> 4;
				int ty1 = (this.y + 2) >> 4;
				if (myWorld.getDamageMap(tx1, ty1) > 0) {
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx1, ty1), myWorld, myPlayer); // status
					this.energy -= myWorld.getDamageMap(tx1, ty1);
					if (this.energy <= 0) {
						myWorld.put(this.startX, this.startY, TileMap.tINTERACT);
						myWorld.worldShake = 16;
						this.doMoveSound = true;
						this.died = true;
						FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -15, myWorld, myPlayer);
						
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, FX.fGIBS, 62, myWorld, myPlayer); // explode
							FX.fxAdd(this.x, this.y, FX.fGIBS, 30 + myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x+Globals.getRandom(4), this.y+Globals.getRandom(4), FX.fEXPLODE, i * 24, myWorld, myPlayer); // explosion
						}
						myPlayer.addExperience(4, myWorld);
					}
					
					
				}
			}
			
			if (subType < 3) {
				// door!
				if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
					// aiState 900 or more counts as used, so only earlier states react to the hit
					// tile.
					if (this.aiState < 900) {
						// open door
						switch(this.subType) {
							case 0:
								// Starts the closing sequence that update plays: the die strip in
								// state 2, then the state 3 countdown that sets exitLevel. It also
								// sets the player's invincableCounter to 2.
								this.aiState = 2;
								this.doMoveSound = true;
								myPlayer.invincableCounter = 2;
							break;
							
							
							case 1:
								// open regular door
								if (this.aiState == 0) {
									this.doMoveSound = true;
									this.aiState = 1;
									this.aiCountDown = 8;
									this.fireDelay = 16;
								}
							break;
							
							case 2:
								// exit level
								if (myWorld.getTile(this.startX, this.startY) != TileMap.tCRATE) {
									myWorld.exitLevel = true;
									myWorld.isAlienCave = true;
									myPlayer.addExperience(5, myWorld);
									this.aiState = 999;
								}
							break;
							
						}
						
					}
				}else {
					if (this.subType == 0) {
						// check if player is close
						if ((myPlayer.myTileX >= this.startX - 1) && (myPlayer.myTileX <= this.startX + 1)) {
							if ((myPlayer.myTileY >= this.startY) && (myPlayer.myTileY < this.startY + 2)) {
								myWorld.doInteractTutorial = true;
							}
						}
					}
				}
			}
			
			if (subType >= 3 && subType <= 6) {
				// Breakable walls. The tile at the device's position and a second one are opened:
				// above for subtype 3, right for 4, below for 5, left for 6. The 3 by 3 render map
				// around the start is rebuilt.
				int tx1 = (this.x + 2) >> 4;
				int ty1 = (this.y + 2) >> 4;
				if (myWorld.getDamageMap(tx1, ty1) > 0) {
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx1, ty1), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx1, ty1);
					if (this.energy <= 0) {
						myWorld.worldShake = 16;
						this.doMoveSound = true;
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, FX.fGIBS, 60, myWorld, myPlayer); // explode
							FX.fxAdd(this.x, this.y, FX.fGIBS, 30 + myPlayer.myDirection, myWorld, myPlayer); // explode
							FX.fxAdd(this.x+Globals.getRandom(4), this.y+Globals.getRandom(4), FX.fEXPLODE, i * 24, myWorld, myPlayer); // explosion
						}
						myPlayer.addExperience(4, myWorld);
						myPlayer.doChatSound = true;
						FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -19, myWorld, myPlayer); // 
						
						myWorld.CameraTakeOver = true;
						// The camera target puts the tile's corner in the middle of the display.
						// For x = 165 and displayW 320 that is 160 - 160 = 0.
						myWorld.cameraTargetX = ((this.x >> 4) << 4) - (myWorld.displayW >> 1);
						myWorld.cameraTargetY = ((this.y >> 4) << 4) - (myWorld.displayH >> 1);
						myWorld.CameraTakeOverCountdown = 48;
						
						switch (subType) {
							case 3:
								this.died = true;
								myWorld.put(this.startX, this.startY, TileMap.tEMPTY);
								myWorld.put(this.startX, this.startY-1, TileMap.tEMPTY);
								myWorld.spreadLight(this.startX, this.startY-1);
								myWorld.spreadLight(this.startX-1, this.startY);
								myWorld.spreadLight(this.startX+1, this.startY);
								for (int x = this.startX-1; x <= this.startX+1; x++) {
									for (int y = this.startY-1; y <= this.startY+1; y++) {
										myWorld.createRenderMapXY(x, y, true);
									}
								}
							break;
							
							case 4:
								this.died = true;
								myWorld.put(tx1, ty1, TileMap.tEMPTY);
								myWorld.put(tx1+1, ty1, TileMap.tEMPTY);									
								myWorld.spreadLight(this.startX+1, this.startY);
								myWorld.spreadLight(this.startX, this.startY-1);
								myWorld.spreadLight(this.startX, this.startY+1);
								for (int x = this.startX-1; x <= this.startX+1; x++) {
									for (int y = this.startY-1; y <= this.startY+1; y++) {
										myWorld.createRenderMapXY(x, y, true);
									}
								}
							break;
							
							case 5:
								this.died = true;
								myWorld.put(tx1, ty1, TileMap.tEMPTY);
								myWorld.put(tx1, ty1+1, TileMap.tEMPTY);
								myWorld.spreadLight(this.startX, this.startY+1);
								myWorld.spreadLight(this.startX-1, this.startY);
								myWorld.spreadLight(this.startX+1, this.startY);
								for (int x = this.startX-1; x <= this.startX+1; x++) {
									for (int y = this.startY-1; y <= this.startY+1; y++) {
										myWorld.createRenderMapXY(x, y, true);
									}
								}
							break;
							
							case 6:
								this.died = true;
								myWorld.put(tx1, ty1, TileMap.tEMPTY);
								myWorld.put(tx1-1, ty1, TileMap.tEMPTY);
								myWorld.spreadLight(this.startX-1, this.startY);
								myWorld.spreadLight(this.startX, this.startY-1);
								myWorld.spreadLight(this.startX, this.startY+1);
								for (int x = this.startX-1; x <= this.startX+1; x++) {
									for (int y = this.startY-1; y <= this.startY+1; y++) {
										myWorld.createRenderMapXY(x, y, true);
									}
								}									
							break;
						}
					}
				}
			}
			if (subType == 7) {
				int tx1 = (this.x + 2) >> 4;
				int ty1 = (this.y + 2) >> 4;
				if ((myPlayer.hitTileX == tx1) && (myPlayer.hitTileY == ty1) && this.aiState == 0) {
					// needs item 25 in the inventory
					if (myPlayer.hasItem(TileMap.I_SPECIAL_ALIENSTONE)) {
						this.aiState = 20;
						this.doMoveSound = true;
						myPlayer.addExperience(8, myWorld);
						myWorld.put(this.startX, this.startY, TileMap.tEMPTY);
						myWorld.put(this.startX, this.startY-1, TileMap.tEMPTY);
						myWorld.spreadLight(this.startX, this.startY-1);
						myWorld.spreadLight(this.startX-1, this.startY);
						myWorld.spreadLight(this.startX+1, this.startY);
						for (int x = this.startX-1; x <= this.startX+1; x++) {
							for (int y = this.startY-1; y <= this.startY+1; y++) {
								myWorld.createRenderMapXY(x, y, true);
							}
						}						
					}else{
						// fireDelay 256 blocks repeat hints while it is above zero.
						if (this.fireDelay == 0) {
							FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -9, myWorld, myPlayer); // hint
							myPlayer.doChatSound = true;
							this.fireDelay = 256;
						}
					}
				}
			}
			
			if (subType == 11) {
				// command center, needs both switches
				int tx1 = this.startX;
				int ty1 = this.startY;
				
				if (myWorld.getSwitch(0) && myWorld.getSwitch(1)) {
					// Only the idle state 11 reacts. Opening moves to state 3, whose countdown in
					// update leads to exitLevel.
					if ((myPlayer.hitTileX == tx1) && (myPlayer.hitTileY == ty1) && this.aiState == 11) {
							this.aiState = 3;
							this.aiCountDown = 16;
							myPlayer.addExperience(8, myWorld);
							myWorld.put(this.startX, this.startY, TileMap.tEMPTY);
							myWorld.put(this.startX, this.startY-1, TileMap.tEMPTY);
							myWorld.spreadLight(this.startX, this.startY-1);
							myWorld.spreadLight(this.startX-1, this.startY);
							myWorld.spreadLight(this.startX+1, this.startY);
							for (int x = this.startX-1; x <= this.startX+1; x++) {
								for (int y = this.startY-1; y <= this.startY+1; y++) {
									myWorld.createRenderMapXY(x, y, true);
								}
							}						
						}
				}
			}
			
			if (subType == 12) {
				int tx1 = this.startX;
				int ty1 = this.startY;
				
				// The lifter reacts to any hit while not already in state 3. It sets isQuickExit
				// and starts the same state 3 countdown.
				if ((myPlayer.hitTileX == tx1) && (myPlayer.hitTileY == ty1) && this.aiState != 3) {
						this.aiState = 3;
						this.aiCountDown = 16;
						myWorld.isQuickExit = true; // just exit
						myPlayer.addExperience(8, myWorld);
				}
			}
			
			
			
		break;
		
		case mSTATUES:
			switch (subType) {
				case 7:
					// Statue 7 turns into statue 8 when damage above 3 lands on it. Its height
					// drops from 26 to 20 and y moves down 6, so its bottom stays in place.
					if (myWorld.getDamageMap(tx, ty) > 3) {
						this.subType = 8;
						this.aiState = 13;
						this.xOffset = 311 + (Globals.getRandom(4) * 31);
						this.yOffset = 96;
						this.xOffsetAdd = 31;

						this.y+=6;
						this.h=20;
						this.targetY += 6;
						
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x+Globals.getRandom(this.w) - 8, this.y+Globals.getRandom(this.w) - 8, FX.fGIBS, 63, myWorld, myPlayer);
						}
						this.doExplodeSound = true;
					}
				break;
				
				case 17:
					if (this.aiState < 900) {
						// Barrier 17 opens with switch 0. aiState 900 starts update's explosion
						// sequence, and the sprite becomes the 24-wide open frame.
						if (myWorld.getSwitch(0)) {
							// door
							myWorld.worldShake = 64;
							this.aiState = 900;
							this.aiCountDown = 64;
							if (this.subType == 17) {
								this.xOffset = 557;
								this.yOffset = 104;
								this.w = 24;
								this.h = 43;
							}
						}
					}
				break;
				
				
				case 18:
					if (this.aiState < 900) {
						// Barrier 18 opens with switch 1. Narrowing from 43 to 24 and shifting
						// right by 19 keeps its right edge in place.
						if (myWorld.getSwitch(1)) {
							// door
							myWorld.worldShake = 64;
							this.aiState = 900;
							this.aiCountDown = 64;
							
							this.xOffset = 584;
							this.yOffset = 104;
							this.x = this.x + 19;
							this.targetX = this.targetX + 19;
							this.w = 24;
						}
					}
				break;
				
				case 21:
					// Statue 21 only takes hits above 3, and it heals the area around it on every
					// other call.
					if (this.aiState == 2) {
						if (myWorld.getDamageMap(tx, ty) > 3) {
							FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
							this.energy -= myWorld.getDamageMap(tx, ty);
							if (this.energy <= 0) {
								this.yOffset = 403;
								this.xOffset = 425;
								this.w = 22;
								this.h = 18;
								this.y += 12;
								this.targetY += 12;
								
								this.aiState = 900; // set the state as broken
								this.aiCountDown = 32;
								isSolid = false;
								
								myWorld.put(this.startX, this.startY, TileMap.tEMPTY);
								
								// Writes damage 2 over a 7 by 7 square and sets
								// repeatMonsterRespondTurn after breaking.
								for (int myX = tx-3; myX <= tx+3; myX++) {
									for (int myY = ty-3; myY <= ty+3; myY++) {
										myWorld.setDamageMap(myX, myY, 2);
									}
								}
								myWorld.repeatMonsterRespondTurn = true;
								
							}
						}
						
						
						// The repair centre uses x + 11, the middle of the 22-wide sprite.
						tx = (this.x+11) >> 4;
						int ty1 = (((this.y+this.h)-2)) >> 4;
						// repair
						if (this.fireDelay == 0) {
							// fireDelay toggles between 0 and 1, so healing is written every other
							// call. The amount is 1 up to level 6, 2 from 7 to 10, and 3 above 10;
							// the statue's own tile is skipped.
							for (int xx = -3 ; xx <= 3; xx++) {
								for (int yy = -3 ; yy <= 3; yy++) {
									if (xx != 0 || yy != 0) {
										if (myWorld.level > 10) {
											myWorld.setHealingMap(tx+xx, ty1+yy, 3);
										}else if (myWorld.level > 6 ) {
											myWorld.setHealingMap(tx+xx, ty1+yy, 2);
										}else{
											myWorld.setHealingMap(tx+xx, ty1+yy, 1);
										}
									}
								}
							}
							this.fireDelay = 1;
						}else{
							this.fireDelay = 0;
						}
						
						// update lowers aiCountDown by 16 per call, so 112 spaces these level-up
						// effects 7 update calls apart.
						if (this.aiCountDown == 0) {
							FX.fxAdd(this.x+3, this.y, FX.fLEVELUP, 10, myWorld, myPlayer); // 
							this.aiCountDown = 112;
						}
						
					}
				break;
			}
		break;

		case mALIENSLIMEPUDDLESPAWNER:	// orb detoxifyer
			// The world's hasOrbDetox flag ends every such spawner on its next respond.
			if (myWorld.hasOrbDetox) {
				this.died = true;
			}
		break;
		
		case mCRATE:	// orb
			// The crate only takes damage while on screen. Its energy came from 1 + getRandom(2)
			// in init.
			if (myWorld.getDamageMap(tx, ty) > 0 && this.onScreen) {
				FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
				this.energy -= myWorld.getDamageMap(tx, ty);
				if (this.energy <= 0) {

					myWorld.put(tx, ty, TileMap.tEMPTY);
					
					myWorld.worldShake = 16;
					int i = 4;
					while (--i >= 0) {
						FX.fxAdd(this.x, this.y, FX.fGIBS, 10 + myPlayer.myDirection, myWorld, myPlayer); // debris
						FX.fxAdd(this.x, this.y, FX.fGIBS, 30 + myPlayer.myDirection, myWorld, myPlayer); // 
					}
					// canUpgradeWeapon is asked again at opening; a refusal empties the chest.
					if (this.aiState < 0) {
						// weapons and upgrades
						if (!myPlayer.canUpgradeWeapon(-(this.aiState+1))) {
							this.aiState = 999; // no pickup
						}
					}
					if (this.aiState != 999) {
						// Item 25 drops unless the player already holds one and the world has one.
						if (this.aiState != 25 || (this.aiState == 25 && (!myPlayer.hasItem(TileMap.I_SPECIAL_ALIENSTONE) || !myWorld.hasAlienStone))) {
							// The treasure is made at the chest tile with no room, which gives it
							// the bounce set in init. A weapon drop spends every level-up point
							// and clears hasUpgrade, so a later crate can roll one again.
							monsterAdd(mTREASURE, tx, ty, 4, this.aiState, null, myWorld, myPlayer);
							if (this.aiState < 0 ) {
								myPlayer.newLevelUpPoints = 0;
								myWorld.hasUpgrade = false;
								
							}
							if (this.aiState == 25) {
								myWorld.hasAlienStone = true;
							}
						}
						
					}
					this.doFallSound = true;

					this.died = true;
				}
				
			}
		break;
		
		case mFLOORFLAMER:		// xeno reactor
			if (subType == 10) {
				// Subtype 10 reacts when a monster tile stands on its target position.
				if (myWorld.getTile(this.targetX >> 4, this.targetY >> 4) == TileMap.tMonster) {
					this.doMoveSound = true;
					FX.fxAdd(this.x, this.y, FX.fLASER, 0, myWorld, myPlayer); // explosion big
					myWorld.worldShake = 16;
				}
			}
			
		break;
		
		case mACIDBARREL:
			// flying alien
			
			if (!onScreen) {
				// when off screen, we take zero damage as that would just be really annoying..
			}else{
				// aiState 2 is the flying wreck, which ignores further damage.
				if (myWorld.getDamageMap(tx, ty) > 0 && this.aiState != 2) {
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx, ty);
					if (this.energy <= 0) {
						
						this.doExplodeSound = true;
						myWorld.put(tx, ty, TileMap.tEMPTY);
						
						FX.fxAdd(this.x, this.y, FX.fEXPLODE, 200, myWorld, myPlayer);
						
						// The burst writes damage 4 for monsters and the player over the 3 by 3
						// block, tagged with index 14.
						for (int myX = tx-1; myX <= tx+1; myX++) {
							for (int myY = ty-1; myY <= ty+1; myY++) {
								myWorld.setDamageMap(myX, myY, 4);
								myWorld.setPlayerDamageMap(myX, myY, 4);
								myWorld.setMonsterIDX(myX, myY, 14);
							}
						}
						myWorld.repeatMonsterRespondTurn = true;
						this.aiState = 2;
						this.forceOnScreen = true;
						// The wreck launches with ySpeed -(8 + getRandom(8)) and xSpeed -3 +
						// getRandom(6). update moves it and ends it once ySpeed has climbed to 6.
						this.ySpeed = -(8+(Globals.getRandom(8)));
						this.xSpeed = -3 + Globals.getRandom(6);
						myWorld.worldShake = 32;
						
						
						if (subType == 1) {
							// exploding jelly
							for (int i = 0; i <= 6; i++) {
								Bullets.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bACIDS, this.x, this.y, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bACIDS, this.x+8, this.y, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bACIDS, this.x, this.y+2, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bACIDS, this.x, this.y+2, Globals.getRandom(9), myWorld, myPlayer);
							}
						}
					}
				}
			}
		break;
		
		case mCPUACCESS:
			// auto-generator
			tx = (this.targetX+8) >> 4;
			// The item mark and hit test use the position offset by 8 and 10, not the foot tile.
			ty = (this.targetY+10) >> 4;
			
			myWorld.setItemMap(tx, ty, TileMap.MAP_CPUACCESS);
			if ((myPlayer.hitTileX == tx) && (myPlayer.hitTileY == ty)) {
				this.doHitSound = true;
			}
		break;
			
		case mALIENDIAMOND:
			// item hologram
			if (myWorld.getDamageMap(tx, ty) > 0 && this.aiState == 0) {
				if (subType == 0) {
					FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -12, myWorld, myPlayer);
					myPlayer.doChatSound = true;
				}else{
					FX.fxAdd(this.x, this.y, FX.fSPEECHINFO, -13, myWorld, myPlayer);
					myPlayer.doChatSound = true;
				}
				int i = 3;
				while (--i >= 0) {
					FX.fxAdd(this.x, this.y, FX.fGIBS, 62, myWorld, myPlayer); // explode
				}	
				this.doHitSound = true;
				
				this.fireDelay = 0; // alpha fade is reverse
				this.aiState = 1; // fading
				myWorld.put(((this.x+4) >> 4), ((this.y+4) >> 4), TileMap.tEMPTY);
			}
		break;
		
		case mSPAWNER:
			if (this.hidden || !visible) {
				
			}else{
				// Harmful gas, stored as a negative value, counts as damage 1 here.
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				// tx2 collects the net change to display: minus the damage plus any healing.
				int tx2 = 0;
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					this.energy -= myWorld.getDamageMap(tx, ty);
					tx2 = -myWorld.getDamageMap(tx, ty);
				}
				// Healing skips robots and monsters already at per_life, and is clamped to it.
				// The healing on the tile is then zeroed so it is used once.
				if (myWorld.getHealingMap(tx, ty) > 0 && !this.isRobotic && this.energy < this.per_life) { // not robots & not at max already
					// is being healed
					this.energy += myWorld.getHealingMap(tx, ty);
					tx2 += myWorld.getHealingMap(tx, ty);
					
					if (this.energy > this.per_life) {
						this.energy = this.per_life;
					}
					// show how much we've healed
					FX.fxAdd(this.x+2, this.y-16, FX.fPLUME, myWorld.getHealingMap(tx, ty), myWorld, myPlayer); // 
					// set healcd to 0
					myWorld.setHealingMapMax(tx, ty, 0);
				}
				if (tx2 != 0) {
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, tx2, myWorld, myPlayer); // 
				}
				// Death empties the tile, counts a kill and gives experience equal to the rolled
				// strength.
				if (this.energy <= 0) {

					myWorld.put(tx, ty, TileMap.tEMPTY);
					myPlayer.totalKills++;
					FX.fxAdd(this.x, this.y, FX.fEXPLODE, 200, myWorld, myPlayer);
					myWorld.worldShake = 16;
					
					FX.fxAdd((tx<<4)+8, (ty<<4)+8, FX.fSCORCH, 0, myWorld, myPlayer);// drop thing whatever
					
					int i = 3;
					while (--i >= 0) {
						FX.fxAdd(this.x+Globals.getRandom(24)-12, this.y+Globals.getRandom(24)-12, FX.fEXPLODE, i * 32, myWorld, myPlayer); 
					}	
					myPlayer.addExperience(this.per_strength, myWorld);
					this.doExplodeSound = true;
					this.died = true;
				}else{
					if (myWorld.getDamageMap(tx, ty) > 0) {
						this.doHitSound = true;
					}
				}
			}
		break;
			
		case mFIRETILE:
		break;
		
		case mPORTALTILE:
			// alien cave second Exit
			if ((myPlayer.myTileX == this.startX) && (myPlayer.myTileY == this.startY)) {
				if (this.aiState < 999) {
						myWorld.exitLevel = true;
						if (myWorld.isAncients) {
							myWorld.isAncients = false;
						}else{
							myWorld.isAncients = true;
						}
						myPlayer.addExperience(10, myWorld);
						this.aiState = 999;
				}
			}
		break;

			
			
		case mNPC:
			// monster alien blob
			if (this.hidden || !visible) {
				
			}else{
				// In range of the player it speaks on every 17th call: the speech sets fireDelay
				// to 16, which then counts down to 0.
				if (myWorld.getRangeMap(tx, ty) > 0) {
					// player is in range
					if (this.fireDelay > 0) {
						this.fireDelay--;
					}else{
						FX.fxAdd(this.x-12, this.y-16, FX.fSPEECHINFO, -17, myWorld, myPlayer);
						this.doMoveSound = true;
						this.fireDelay = 16; // countdown
					}
				}
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				// Every hit makes it speak, the killing one included.
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					this.energy -= myWorld.getDamageMap(tx, ty);
					FX.fxAdd(this.x-12, this.y-16, FX.fSPEECHINFO, -17, myWorld, myPlayer);
					this.doMoveSound = true;
					
					if (this.energy <= 0) {
						myWorld.put(tx, ty, TileMap.tEMPTY);
						FX.fxAdd(this.x, this.y, FX.fEXPLODE, 100, myWorld, myPlayer); // explosion big
						myWorld.worldShake = 16;
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x, this.y, FX.fGIBS, 50 + myPlayer.myDirection, myWorld, myPlayer); // debris
							
						}
						
						i = 6;
						while (--i >= 0) {
							if (this.w > 16) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
							}
							FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, FX.fGIBS, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
							
						}
						
						if (!myWorld.inAnimation) {
							FX.fxAdd(this.x+1, this.y-2, FX.fBLOOD, 0, myWorld, myPlayer); // blood
						}
						
						this.doFallSound = true;

						this.died = true;
						
						
						// The drop is a random entry of TileMap.rareItems, redrawn up to 8 times
						// while it is item 25 and the player already holds that stone.
						this.aiState = TileMap.rareItems[Globals.getRandom(TileMap.rareItems.length)];
						int tx2 = 8;
						while (this.aiState == 25 && myPlayer.hasItem(TileMap.I_SPECIAL_ALIENSTONE) && tx2 > 0) {
							this.aiState = TileMap.rareItems[Globals.getRandom(TileMap.rareItems.length)];
							tx2--;
						}
						// dropping life, ammo or something
						monsterAdd(mTREASURE, tx, ty, 4, this.aiState, null, myWorld, myPlayer);
						
						FX.fxAdd(this.x, this.y, FX.fFLOORBUBBLE, 0, myWorld, myPlayer); // explosion
						// A zombie appears at the blob's pixel position; passing -x, -y makes init
						// read them as pixels.
						monsterAdd(mZOMBIE, -this.x, -this.y, 4, 0, null, myWorld, myPlayer);
						
						myWorld.hasZombie = true;
						// break leaves the mNPC case, skipping the hit-sound test below.
						break;
					}
				}
				tx = (this.x+8) >> 4;
				int ty1 = (this.y+8) >> 4;
				if ((myPlayer.hitTileX == tx) && (myPlayer.hitTileY == ty1)) {
					this.doHitSound = true;

				}
			}
		break;

		
		case mSWITCHES:
			// exit
			tx = (this.targetX+8) >> 4;
			ty = (this.targetY+8) >> 4;
			// Each player hit toggles aiState between 0 and 1. update writes the result to the
			// switch numbered subType.
			if ((myPlayer.hitTileX == tx) && (myPlayer.hitTileY == ty)) {
				this.doHitSound = true;
				this.aiState = 1 - this.aiState;
			}
		break;

		
		case mZOMBIE:
			// hatching
			if (this.hidden || !visible) {
				
			}else if (this.aiState == 1) {
				if (this.x + this.w >= TileMap.worldOffsetX && this.y + this.h >= TileMap.worldOffsetY && this.x <= TileMap.worldOffsetX + myWorld.displayW + 16 && this.y  <= TileMap.worldOffsetY + myWorld.displayH + 16) {
					tx = (this.targetX+8) >> 4;
					ty = (this.targetY+8) >> 4;
					if (myWorld.getDamageMap(tx, ty) > 0) {
						FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
						
						this.energy -= myWorld.getDamageMap(tx, ty);
						if (this.energy <= 0) {
							this.aiState = 2; // attack
							this.aiCountDown = 0;
							
							FX.fxAdd(this.x, this.y, FX.fFLOORBUBBLE, 2, myWorld, myPlayer); // explosion
							myWorld.put(tx, ty, TileMap.tEMPTY);
							this.doLandSound = true;
						}else{
							this.doHitSound = true;
						}
					}
				}else{
					 // off screen
					this.aiState = 2; // attack
					this.aiCountDown = 0;
					FX.fxAdd(this.x, this.y, FX.fFLOORBUBBLE, 2, myWorld, myPlayer); // explosion
					myWorld.put(tx, ty, TileMap.tEMPTY);
					this.doLandSound = true;
				}
			}
		break;
		
		case mREINFORCEMENT: {
			// gun turret
			this.activated = false;
			this.isEMPed = 0; // clear EMP
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			int tx2 = 0;
			// Each of the four scans walks at most 7 tiles from the foot tile and stops at tSOLID.
			// It adds entry 4 of the 6-entry Globals.monsterCPUImage row for every monster index
			// other than 13. isEMPed keeps the highest sum and myDirection its direction; ties
			// keep the earlier one in up, right, down, left order.
			for (int ty2 = ty-1; ty2 > ty - 8 && ty2 > 0; ty2--) {
				// up
				if (myWorld.getTile(tx, ty2) == TileMap.tSOLID) {
					ty2 = 0; // stop
				}else{
					if (myWorld.getMonsterIDX(tx, ty2) >= 0 &&  myWorld.getMonsterIDX(tx, ty2) != 13) {
						tx2 += Globals.monsterCPUImage[(myWorld.getMonsterIDX(tx, ty2)* 6) + 4];
					}
				}
			}
			if (tx2 > 0) {
				this.myDirection = 0;
				this.isEMPed = tx2; // emp value
			}
			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			tx2 = 0;
			for (int tx1 = tx+1; tx1 < tx + 8 && tx1 < 159; tx1++) {
				// right
				if (myWorld.getTile(tx1, ty) == TileMap.tSOLID) {
					tx1 = 160; // stop
				}else{
					if (myWorld.getMonsterIDX(tx1, ty) >= 0 && myWorld.getMonsterIDX(tx1, ty) != 13) {
						tx2 += Globals.monsterCPUImage[(myWorld.getMonsterIDX(tx1, ty)* 6) + 4];
					}
				}
			}
			if (tx2 > this.isEMPed) { // keep whichever direction has the most danger close
				this.myDirection = 1;
				this.isEMPed = tx2; // emp value
			}

			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			tx2 = 0;
			for (int ty2 = ty+1; ty2 < ty + 8 && ty2 < 99; ty2++) {
				// down
				if (myWorld.getTile(tx, ty2) == TileMap.tSOLID) {
					ty2 = 100; // stop
				}else{
					if (myWorld.getMonsterIDX(tx, ty2) >= 0 &&  myWorld.getMonsterIDX(tx, ty2) != 13) {
						tx2 += Globals.monsterCPUImage[(myWorld.getMonsterIDX(tx, ty2)* 6) + 4];
					}
				}
			}
			if (tx2 > this.isEMPed) {
				this.myDirection = 2;
				this.isEMPed = tx2; // emp value
			}
			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			tx2 = 0;
			for (int tx1 = tx-1; tx1 > tx - 8 && tx1 > 0; tx1--) {
				// left
				if (myWorld.getTile(tx1, ty) == TileMap.tSOLID) {
					tx1 = 0; // stop
				}else{
					if (myWorld.getMonsterIDX(tx1, ty) >= 0 && myWorld.getMonsterIDX(tx1, ty) != 13) {
						tx2 += Globals.monsterCPUImage[(myWorld.getMonsterIDX(tx1, ty)* 6) + 4];
					}
				}
			}
			if (tx2 > this.isEMPed) {
				this.myDirection = 3;
				this.isEMPed = tx2; // emp value
			}
			
			
			// Any danger makes it fire. One big-gun bullet starts next to it in the chosen
			// direction, and damage equal to its strength is written along the same 7 tiles.
			if (this.isEMPed > 0) {
				this.activated = true;
				this.xOffset = 89;
				this.animDelay = 32; // animation timer
				this.doShoot = true; // shoot out bullets
				switch (this.myDirection) {
					case 0:
						// up
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGGUN, tx-0, ty-1, myDirection, myWorld, myPlayer);
						for (int ty2 = ty-1; ty2 > ty - 8 && ty2 > 0; ty2--) {
								myWorld.setDamageMap(tx, ty2, this.per_strength);
						}
					break;
					
					case 1:
						// right
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGGUN, tx+1, ty, myDirection, myWorld, myPlayer);
						for (int tx1 = tx+1; tx1 < tx + 8 && tx1 < 159; tx1++) {
								myWorld.setDamageMap(tx1, ty, this.per_strength);
						}
					break;
					
					case 2:
						// down
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGGUN, tx-0, ty+1, myDirection, myWorld, myPlayer);
						for (int ty2 = ty+1; ty2 < ty + 8 && ty2 < 99; ty2++) {
								myWorld.setDamageMap(tx, ty2, this.per_strength);
						}
					break;
					
					case 3:
						// left
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGGUN, tx-1, ty, myDirection, myWorld, myPlayer);
						for (int tx1 = tx-1; tx1 > tx - 8 && tx1 > 0; tx1--) {
								myWorld.setDamageMap(tx1, ty, this.per_strength);
						}
					break;
				}
				
				
				// Each firing costs one fireDelay, which starts at 16. takeTurn removes the
				// reinforcement once fireDelay is 0 or less.
				this.fireDelay--;
			}else{
				// move
				if (Globals.getRandom(100) > 90) {
					this.myDirection = Globals.getRandom(4); // 0 up, 1 right, 2 down, 3 left
				}
			}
			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			// Any damage or player damage costs exactly 1 energy, whatever the amount. At 0
			// fireDelay is zeroed, so takeTurn removes it next.
			if (myWorld.getDamageMap(tx, ty) > 0 || myWorld.getPlayerDamageMap(tx, ty) > 0) {
				this.energy--;
				if (this.energy <= 0) {
					this.fireDelay = 0;
				}
			}
			
		break;
		}
			
		case mSPIDERWEB:
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			
			// Uses the current position for its tile, since the web never moves.
			if (myWorld.getDamageMap(tx, ty) > 0) {
				// only when attacking with melee
				if (myPlayer.isHoldingMelee()) {
					this.died = true;
				}
			}
		break;
		
		case mWHIGO:
			// flyleech
			if (this.hidden || !visible) {
				
			}else{
				// The flyleech uses its target position for the tile test, the tile it is moving
				// into.
				tx = (this.targetX+(this.w >> 1)) >> 4;
				ty = ((this.targetY+this.h)-2) >> 4;
				
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx, ty);
					if (this.energy <= 0) {

						myWorld.put(tx, ty, TileMap.tEMPTY);
						myPlayer.totalKills++;
						FX.fxAdd(this.x, this.y, FX.fEXPLODE, 100, myWorld, myPlayer);
						myWorld.worldShake = 16;
						
						int i = 6;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x, this.y, FX.fGIBS, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
						}
						if (this.w > 16) {
							i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, FX.fGIBS, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								
							}
						}
						
						if (!myWorld.inAnimation) {
							FX.fxAdd(this.x+1, this.y-2, FX.fBLOOD, 0, myWorld, myPlayer); // blood
						}
						
						myPlayer.addExperience(this.per_strength, myWorld);
						this.doFallSound = true;

						this.died = true;
					}
				}else{
					// move
					this.facePlayer(myPlayer);
					
					if (Globals.getRandom(100) < this.per_movement) {
					
						myWorld.put(tx, ty, TileMap.tEMPTY); // clear value
						this.xSpeed = 0;
						this.ySpeed = 0;
						this.targetX = this.x;
						this.targetY = this.y;
						
						int tx2 = myPlayer.myTileX;
						int ty2 = myPlayer.myTileY;
						targetPlayer(tx2<<4, ty2<<4, myWorld, false);
					}
				}
				
			}
		break;
		
		case mELECTRICTY:
			// State 0 waits for the player on its tile. State 1 waits for the player to pass to
			// the side that subtype 1 or 3 names. State 2 detaches once aiCountDown has fallen to
			// -4 or an EMP is active.
			switch (this.aiState) {
				case 0:
					// waiting
					if ((tx == myPlayer.myTileX) && (ty == myPlayer.myTileY)) {
						this.aiState = 1;
					}
				break;
				
				case 1:
					// triggered
					if (myTriggerID < 0) {
						if (subType == 1 && myPlayer.myTileX < tx) {
							this.aiState = 2; // jump away
							this.hidden = false;
							monsterList[-myTriggerID].aiState = 2;
							monsterList[-myTriggerID].hidden = false;
						}
						if (subType == 3 && myPlayer.myTileX > tx) {
							this.aiState = 2; // jump away
							this.hidden = false;
							monsterList[-myTriggerID].aiState = 2;
							monsterList[-myTriggerID].hidden = false;
						}
					}
				break;
				
				case 2:
					// detaching
					if (this.aiCountDown <= -4 || this.isEMPed > 0) {
						myWorld.put(tx, ty, TileMap.tEMPTY);
						this.died = true;
						if (myTriggerID > 0) {
							monsterList[myTriggerID].died = true;
							int tx1 = monsterList[myTriggerID].x >> 4;
							int ty1 = monsterList[myTriggerID].y >> 4;
							myWorld.put(tx1, ty1, TileMap.tEMPTY);
							
						}
					}
				break;
			}
			
		break;
		
		case mDECOYDUCK: {
			// decoy
			if (myWorld.getMonsterIDX(tx, ty) == 28) {
				// if we're on a spiderweb, skip turns for it.
				this.skipTurn++;
				monsterUpdateSpiderweb(tx, ty);
			}
			
			
			if (myWorld.getGass(tx, ty) < 0) {
				myWorld.setDamageMap(tx, ty, 1);
			}
			
			// Monster attacks aimed at the decoy land in the player damage map; here they count as
			// damage 1 to the decoy.
			if (myWorld.getPlayerDamageMap(tx, ty) > 0) {
				myWorld.setDamageMap(tx, ty, 1);
			}

			
			int tx1 = 0;
			if (myWorld.getDamageMap(tx, ty) > 0) {
				// bullets are shot
				if (myType != mWARPER && myType != mMIMICK) {
					this.aiState = 2; // attack
				}
				tx1 = -myWorld.getDamageMap(tx, ty);
				this.energy -= myWorld.getDamageMap(tx, ty);
				this.activated = true;
			}
			
			if (tx1 != 0) {
				FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, tx1, myWorld, myPlayer); // 
			}
			
			// On death it blasts the 3 by 3 block with damage 4 in both maps. It clears the
			// player's decoy position, so monsters return to the real player.
			if (this.energy <= 0) {

				myWorld.put(tx, ty, TileMap.tEMPTY);
				FX.fxAdd(this.x, this.y, FX.fEXPLODE, 100, myWorld, myPlayer); // explosion big
				

				for (int xx = tx-1; xx <= tx+1; xx++) {
					for (int yy = ty-1; yy <= ty+1; yy++) {
						myWorld.setDamageMap(xx, yy, 4);
						myWorld.setPlayerDamageMap(xx, yy, 4);
					}
				}
				
				
				FX.fxAdd((tx<<4)+8, (ty<<4)+8, FX.fSCORCH, 0, myWorld, myPlayer);// drop thing whatever
				
				myWorld.worldShake = 16;
				this.doExplodeSound = true;
				this.died = true;
				myPlayer.myDecoyX = -1;
				myPlayer.myDecoyY = -1;
			}
		break;
		}
		
		case mSCENERY:
			if (this.hidden || !visible) {
				
			}else{
				// bullets are shot
				int tx1 = -myWorld.getDamageMap(tx, ty);
				this.energy -= myWorld.getDamageMap(tx, ty);
				
				if (tx1 != 0) {
					FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, tx1, myWorld, myPlayer); // 
				}
				if (this.energy <= 0) {

					myWorld.put(tx, ty, TileMap.tEMPTY);
					FX.fxAdd(this.x, this.y, FX.fEXPLODE, 100, myWorld, myPlayer); // explosion big
					
					int i = 3;
					
					while (--i >= 0) {
						FX.fxAdd(this.x, this.y, FX.fGIBS, 60, myWorld, myPlayer); // explode
					}
					// splash!
					for (int j = 2 ; j < 360; j+=36) { 
						FX.fxAdd(this.x + 9, this.y+12, FX.fDUST, j, myWorld, myPlayer);
					}

					this.died = true;
					this.doHitSound = true;
				}
			}
		break;
		
		case mDISPENSOR:
			// triggers
			if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
				this.doHitSound = true;
			}
		break;
			
		default:
			// Generic path for walking enemies. A spider web costs a turn except for drones and
			// spiders. Gas counts as damage 1 except for drones and bots. Robots ignore damage on
			// tiles tagged 7. Then damage, healing and death are applied.
			if (this.hidden || !visible) {
				
			}else{
				if (isDangerous) {
					if (myWorld.getMonsterIDX(tx, ty) == 28 && myType != mDRONE && myType != mMOMSPIDER && myType != mKIDSPIDER) {
						// if we're on a spiderweb, skip turns for it.
						this.skipTurn++;
						monsterUpdateSpiderweb(tx, ty);
					}
					
					if (myWorld.getGass(tx, ty) < 0 && myType != mDRONE && myType != mLASERBOT && myType != mTARGETBOT) {
						myWorld.setDamageMap(tx, ty, 1);
					}
					
					if (isRobotic) {
						if (myWorld.getDamageMap(tx, ty) > 0 && myWorld.getMonsterIDX(tx, ty) == 7) {
							myWorld.setDamageMap(tx, ty, 0);
						}
					}
					
					int tx1 = 0;
					if (myWorld.getDamageMap(tx, ty) > 0) {
						// bullets are shot
						if (myType != mWARPER && myType != mMIMICK) {
							this.aiState = 2; // attack
						}
						// A hit also sets aiCountDown to 256 and activates the monster, so it
						// chases even if the player never entered its area.
						this.aiCountDown = 256;
						tx1 = -myWorld.getDamageMap(tx, ty);
						this.energy -= myWorld.getDamageMap(tx, ty);
						this.activated = true;
					}
					if (myWorld.getHealingMap(tx, ty) > 0 && !this.isRobotic && this.energy < this.per_life) { // not robots & not at max already
						// is being healed
						this.energy += myWorld.getHealingMap(tx, ty);
						tx1 += myWorld.getHealingMap(tx, ty);
						
						if (this.energy > this.per_life) {
							this.energy = this.per_life;
						}
						// show how much we've healed
						FX.fxAdd(this.x+2, this.y-16, FX.fPLUME, myWorld.getHealingMap(tx, ty), myWorld, myPlayer); // 
						// set healcd to 0
						myWorld.setHealingMapMax(tx, ty, 0);
					}
					if (tx1 != 0) {
						FX.fxAdd(this.x+2, this.y-8, FX.fPLUME, tx1, myWorld, myPlayer); // 
					}
					// The death effects differ by type, but every case empties the tile, counts a
					// kill, gives experience equal to the rolled strength and sets died.
					if (this.energy <= 0) {
	
						myWorld.put(tx, ty, TileMap.tEMPTY);
						myPlayer.totalKills++;
						FX.fxAdd(this.x, this.y, FX.fEXPLODE, 100, myWorld, myPlayer); // explosion big

						myWorld.worldShake = 16;
						
						if (myType == mDRONE || myType == mLASERBOT || myType == mTARGETBOT) {
							int i = 3;
							while (--i >= 0) {
								FX.fxAdd(this.x+Globals.getRandom(24)-12, this.y+Globals.getRandom(24)-12, FX.fEXPLODE, i * 32, myWorld, myPlayer); // explosion big
							}
							
							i = 4;
							
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							
							myWorld.worldShake = 64;
							
						}else if (myType == mBIGBITER) {
							myWorld.worldShake = 32;
							myWorld.setSplitSecond(4);
							
							int i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, FX.fGIBS, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							if (this.w > 16) {
								i = 6;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, FX.fGIBS, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, FX.fGIBS, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									
								}
							}
							
							FX.fxAdd(this.x, this.y, FX.fEXPLODE, 200, myWorld, myPlayer); // explosion big
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, FX.fBLOOD, 0, myWorld, myPlayer); // blood
							}
							
						}else if (myType == mMOMSPIDER) {
							myWorld.worldShake = 32;
							myWorld.setSplitSecond(4);
							if (myType == mMOMSPIDER) {
								if (myPlayer.getItemDamaged(TileMap.I_SPECIAL_SUPER_BATTLESUIT) > 0) {
									myPlayer.spiderKills++;
								}
							}
							int i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, FX.fGIBS, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							if (this.w > 16) {
								i = 6;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, FX.fGIBS, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, FX.fGIBS, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									
								}
							}
							
							FX.fxAdd(this.x, this.y, FX.fEXPLODE, 200, myWorld, myPlayer); // explosion big
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, FX.fBLOOD, 0, myWorld, myPlayer); // blood
							}
						}else{
							int i = 4;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection+50, myWorld, myPlayer); // debris
								
							}
							
							i = 6;
							while (--i >= 0) {
								if (this.w > 16) {
									FX.fxAdd(this.x, this.y, FX.fGIBS, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								}
								FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, FX.fGIBS, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								
							}
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, FX.fBLOOD, 0, myWorld, myPlayer); // blood
							}
						}
						// For these five types a kill with damage above 5, or with a minimum life
						// of 4 or more, leaves a scorch when getRandom(100) is above 49.
						if (myType == mTARGETBOT || myType == mLASERBOT || myType == mLASERTURRET || myType == mMOMSPIDER || myType == mMIMICK) {
							if (myWorld.getDamageMap(tx, ty) > 5 || per_minimum_life >= 4) {
								if (Globals.getRandom(100) > 49) {
									FX.fxAdd((tx<<4)+8, (ty<<4)+8, FX.fSCORCH, 0, myWorld, myPlayer);// drop thing whatever
								}
							}
						}
						myPlayer.addExperience(this.per_strength, myWorld);
						this.doFallSound = true;
	
						this.died = true;
						
						if (myType == mWORM) {
							myWorld.hasKilledWorms = true;
						}
						
						
						
					}else{
						// A hit in range that the monster survives either moves a mimick into
						// state 1, once, or raises doHitSound.
						if (myWorld.getDamageMap(tx, ty) > 0 && myWorld.getRangeMap(tx, ty) > 0) {
							if (myType == mMIMICK && this.aiState != 1 ) {
								// hibernate!
								this.aiState = 1;
								this.doMoveSound = true;
								
								int i = 4;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection+10, myWorld, myPlayer); // debris
									FX.fxAdd(this.x, this.y, FX.fGIBS, myPlayer.myDirection+30, myWorld, myPlayer); // debris
									
								}
								
							}else{
								this.doHitSound = true;
							}
						}
					}
				}
			}
		break;
		}
	}

	/**
	 * Goes in slot order, so where two monsters share a tile the higher slot writes last.
	 */
	public static final void solidifyAll(TileMap myWorld) {
		for (int i = 0; i < monsterList.length; i++) {
			if (!monsterList[i].died && !monsterList[i].deleted) {
				monsterList[i].solidify(myWorld);
			}
		}
	}
	
	// writes the tiles this monster occupies into the world map, depending on its type
	public void solidify(TileMap myWorld) {
		// The types listed first write nothing. Doors mark the door tile and reshape the render
		// map around it by subtype mod 10. Most other types mark a fixed start tile or their foot
		// tile.
		switch (myType) {
			case mTREASURE:
			case mKEYCARD:
			case mALIENSLIMEPUDDLESPAWNER:
			case mPIRATES:
			case mFLOORFLAMER:
			case mWARPER:
			case mFIRETILE:
			case mPORTALTILE:
			case mSPIDERWEB:
			case mGASS:
			case mELECTRICTY:
				break;
			case mDOOR:
				myWorld.put(startX, startY, TileMap.tINTERACTDOOR);
				int tx=startX, ty=startY;
				if (subType%10 == 0) {
					myWorld.putRendermap(tx-1, ty, 1);
					myWorld.putRendermap(tx+1, ty, 3);
					myWorld.putRendermap(tx-1, ty-1, 0);
					myWorld.putRendermap(tx+1, ty-1, 0);
				} else if (subType%10 == 2) {
					myWorld.putRendermap(tx-1, ty, 41);
					myWorld.putRendermap(tx+1, ty, 43);
					myWorld.putRendermap(tx-1, ty+1, 0);
					myWorld.putRendermap(tx+1, ty+1, 0);
				} else if (subType%10 == 1) {
					myWorld.putRendermap(tx, ty, 0);
					myWorld.putRendermap(tx, ty-1, 13);
					myWorld.putRendermap(tx, ty+1, 29);
					myWorld.putRendermap(tx+1, ty-1, 0);
					myWorld.putRendermap(tx+1, ty+1, 0);
				} else if (subType%10 == 3) {
					myWorld.putRendermap(tx, ty, 0);
					myWorld.putRendermap(tx, ty-1, 8);
					myWorld.putRendermap(tx, ty+1, 24);
					myWorld.putRendermap(tx-1, ty-1, 0);
					myWorld.putRendermap(tx-1, ty+1, 0);
				}
				break;
			case mEXITDEVICE:
				// Every exit device marks tINTERACT first; the subtype cases then overwrite it.
				myWorld.put(startX, startY, TileMap.tINTERACT);
				
				switch(subType) {
					case 3: 
						myWorld.put(startX, startY, TileMap.tSOLID);
						myWorld.put(startX, startY-1, TileMap.tSOLID);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 4: 
						myWorld.put(startX, startY, TileMap.tSOLID);
						myWorld.put(startX+1, startY, TileMap.tSOLID);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 5: 
						myWorld.put(startX, startY, TileMap.tSOLID);
						myWorld.put(startX, startY+1, TileMap.tSOLID);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 6: 
						myWorld.put(startX, startY, TileMap.tSOLID);
						myWorld.put(startX-1, startY, TileMap.tSOLID);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 7: 
						myWorld.put(startX, startY, TileMap.tSOLID);
						myWorld.put(startX, startY-1, TileMap.tSOLID);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 8:
						myWorld.put(startX, startY, TileMap.tCRATE);
						break;
					case 10: 
						myWorld.put(startX, startY, TileMap.tEMPTY);
						break;
					case 12: 
						myWorld.put(startX-1, startY, TileMap.tINTERACT);
						myWorld.put(startX, startY, TileMap.tINTERACT);
						myWorld.put(startX+1, startY, TileMap.tINTERACT);
						break;
					default: 
						break;
				}
				break;
			case mSTATUES:
				// Statues 7, 8, 17, 18 and 21 mark tMonster so respondToAction can damage them.
				// Other statues mark tSOLID only while isSolid is set.
				if (subType != 7 && subType != 8 && subType != 17  && subType != 18 && subType != 21) {
					if (isSolid) {
						myWorld.put(startX, startY, TileMap.tSOLID);
					}
				} else {
					myWorld.put(startX, startY, TileMap.tMonster);
				}
				break;
			case mLASERTURRET:
				myWorld.put(startX, startY, TileMap.tSOLID);
				break;
			case mCRATE:
				myWorld.put(startX, startY, TileMap.tCRATE);
				break;
			case mACIDBARREL:
				// targetX + (w>>1)>>4 parses as (targetX + w / 2) >> 4, because + binds tighter
				// than >>. The y part is (targetY + h - 1) >> 4.
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, TileMap.tMonster);
				break;
			case mCPUACCESS: {
				// Cpu access survives only with an empty tile directly below it; otherwise it
				// marks itself died.
				int bx = targetX+8>>4,by = targetY+10>>4;
				if(myWorld.getTile(bx, by+1) == TileMap.tEMPTY) {
					myWorld.put(bx, by, TileMap.tINTERACT);
				} else {
					died = true;
				}
				break;
			}
			case mWORM:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, TileMap.tWORM);
				break;
			case mALIENDIAMOND:
				myWorld.put(startX, startY, TileMap.tMonster);
				break;
			case mSPAWNER:
				myWorld.put(startX, startY, TileMap.tMonster);
				break;
			case mNPC:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, TileMap.tMonster);
				break;
			case mSWITCHES:
				int gx = targetX>>4,gy = targetY>>4;
				// A switch with tSOLID directly below marks itself died and logs instead of taking
				// its tile.
				if (myWorld.getTile(gx,gy+1) == TileMap.tSOLID) {
					died = true;
					Gdx.app.log("opdebug","switch:removed myself?");
					
				} else {
					myWorld.put(gx,gy, TileMap.tINTERACT);
				}
				break;
			case mDISPENSOR:
				myWorld.put(startX, startY, TileMap.tINTERACT);
				break;
			default:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, TileMap.tMonster);
				break;
			}
	}
	

    /**
     * Plays one turn. It picks the target tile, then snaps x and y to the target. The type branch
     * then clears its old tile, attacks or picks a step, and marks its new tile. Steps change only
     * targetX and targetY; update eases x and y toward them afterwards. At the end, a dangerous
     * monster with a name tags its tile in the monster map.
     */
    public void takeTurn(TileMap myWorld, Player myPlayer) {
        int myHalfWidth;
        int myHalfHeight;
        int xx, yy;
        int tries, landTileX, landTileY;

        boolean canShoot;

        boolean playerPositionIsSimulated = false;

        boolean playerTrulyInvisible;

        // Invisibility makes most branches wander instead of chase and blocks their attacks. Laser
        // and target bots still call myPlayer.hit with no such test.
        if (myPlayer.getItemTurns(TileMap.I_SPECIAL_INVISIBLE) > 0) {
            playerTrulyInvisible = true;
        } else {
            playerTrulyInvisible = false;
        }
        lifeformDetected = myPlayer.getItemTurns(TileMap.I_SPECIAL_TRICORDER) > 0;

        int myTargetTileX = myPlayer.myTileX;
        int myTargetTileY = myPlayer.myTileY;

        // all but these types go after an active decoy instead of the player
        if (myType != mDOOR && myType != mEXITDEVICE && myType != mKEYCARD && myType != mWORM) {
            // A decoy coordinate of 0 or less counts as no decoy. The duck writes -1 to both when
            // it explodes.
            if (myPlayer.myDecoyX > 0 && myPlayer.myDecoyY > 0) {
                myTargetTileX = myPlayer.myDecoyX;
                myTargetTileY = myPlayer.myDecoyY;

                // Aiming at a decoy lets several attacks skip their per_attack roll.
                playerPositionIsSimulated = true;
            }
        }

        if (!died) {

            // sync
            x = targetX;
            y = targetY;

            myHalfWidth = (w >> 1);
            myHalfHeight = (h - 2);

            // x + (myHalfWidth) >> 4 parses as (x + w / 2) >> 4. ty uses h - 2, the same foot tile
            // respondToAction computes.
            int tx = x + (myHalfWidth) >> 4;
            int ty = y + (myHalfHeight) >> 4;


            switch (myType) {
                case mTREASURE:
                    if (subType == 0 || subType == 1) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_MEDIKIT);
                    } else {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_TREASURE);
                    }
                    break;
                case mDRONE:

                    // An active mobile EMP stuns each electric unit once, for as many turns as the
                    // item has left. While stunned, the turn ends after the countdown and its tile
                    // mark stays as it was.
                    if (myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                                FX.fxAdd(x, y - 10, FX.fSPECIALICON, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    // With hasHackkey the robots skip their whole turn.
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    // Empties the tile at the raw position before acting; the target tile is
                    // marked at the end of the branch.
                    myWorld.put(x >> 4, y >> 4, TileMap.tEMPTY);

                    xx = tx;
                    yy = ty;

                    // Line of sight: the target must share the row or column in the facing
                    // direction. Every tile from the drone's own tile up to, but not including,
                    // the target must be free. Drones have no range limit.
                    canShoot = false;
                    if (onScreen) {
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        canShoot = true;
                                        while (yy != myTargetTileY) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            yy--;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        canShoot = true;
                                        while (xx != myTargetTileX) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            xx++;
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        canShoot = true;
                                        while (yy != myTargetTileY) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            yy++;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        canShoot = true;
                                        while (xx != myTargetTileX) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            xx--;
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    // It shoots when it can see the target and passes per_attack, or whenever the
                    // target is a decoy.
                    if (canShoot && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)) {
                        Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bGUN, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        myWorld.worldShake = 16;
                        doShoot = true;
                    } else {
                        // Otherwise, on a per_movement roll, it chases once activated and not
                        // fooled by invisibility, and wanders otherwise.
                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tMonster);
                    break;
                case mCRITTERBOMB:
                    // Off screen or unseen it returns before marking any tile. On screen it may
                    // drop a bomb on its own tile, then wanders and never chases.
                    if (onScreen && visible) {
                        myWorld.put(tx, ty, TileMap.tEMPTY);


                        if (Globals.getRandom(100) < per_attack) {
                            Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bCRITTERBOMB, tx, ty, 0, myWorld, myPlayer);
                        }
                        targetDirection(myWorld, true);
                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h >> 1)) >> 4, TileMap.tMonster);
                    } else {
                        return;
                    }
                    break;
                case mSOLDIER:
                    int cx;
                    int cy;
                    canShoot = false;

                    facePlayer(myPlayer);

                    // check if we can sting the player!
                    boolean canSting = nearPlayer(myPlayer, 2);

                    if (canSting) {
                        if ((Globals.getRandom(100) < per_attack) || playerPositionIsSimulated) {
                            if (!playerTrulyInvisible) {
                                // player hit !
                                myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);

                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                return;
                            }
                        }
                    }


                    if (onScreen) {

                        myWorld.put(x >> 4, y >> 4, TileMap.tEMPTY);

                        xx = tx;
                        yy = ty;

                        // see if we can shoot
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                        // Subtype 1 also fires at a target within 4 tiles in any direction. It
                        // holds fire if a tile of type 6 to 9 lies in the box spanned from its
                        // tile toward the target, and it fires with direction 4.
                        if (subType == 1) {
                            if (!canShoot) {
                                if (myTargetTileX >= xx - 4 && myTargetTileX <= xx + 4) {
                                    if (myTargetTileY >= yy - 4 && myTargetTileY <= yy + 4) {
                                        canShoot = true;
                                        cx = x >> 4;
                                        cy = y >> 4;
                                        int w = 1;
                                        int h = 1;
                                        if (myTargetTileX > cx) {
                                            w = (myTargetTileX - cx) + 1;
                                        } else {
                                            if (myTargetTileX < cx) {
                                                w = (cx - myTargetTileX) + 1;
                                                cx = myTargetTileX;
                                            }
                                        }

                                        if (myTargetTileY > cy) {
                                            h = (myTargetTileY - cy) + 1;
                                        } else {
                                            if (myTargetTileY < cy) {
                                                h = (cy - myTargetTileY) + 1;
                                                cy = myTargetTileY;
                                            }
                                        }

                                        int myTile;

                                        // any blocking tile in the area stops the shot
                                        for (yy = cx; yy <= cx + w; yy++) {
                                            for (xx = cy; xx <= cy + h; xx++) {
                                                myTile = myWorld.getTile(yy, xx);
                                                if (myTile == 6 || myTile == 7 || myTile == 8 || myTile == 9) {
                                                    canShoot = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    xx = x >> 4;
                    yy = y >> 4;

                    if (canShoot && !playerTrulyInvisible) {
                        if (subType == 1) {
                            Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSLIME, x >> 4, y >> 4, 4, myWorld, myPlayer);
                        } else {
                            Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSLIME, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        }
                        doShoot = true;
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                    } else {

                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            // The chase aims ahead of or behind the player by the player's facing.
                            // If the player faces up and the soldier is above, the goal is 3 tiles
                            // above the player; otherwise it is 1 below.
                            if (activated && subType != 1 && !playerTrulyInvisible) {
                                cx = myTargetTileX;
                                cy = myTargetTileY;
                                switch (myPlayer.myDirection) {
                                    case 0:
                                        if (yy < cy) {
                                            cy -= 3;
                                        } else {
                                            cy += 1;
                                        }
                                        break;
                                    case 1:
                                        if (xx > cx) {
                                            cx += 3;
                                        } else {
                                            cx -= 1;
                                        }
                                        break;
                                    case 2:
                                        if (yy > cy) {
                                            cy += 3;
                                        } else {
                                            cy -= 1;
                                        }
                                        break;
                                    case 3:
                                        if (xx < cx) {
                                            cx -= 3;
                                        } else {
                                            cx += 1;
                                        }
                                        break;
                                }
                                targetPlayer(cx << 4, cy << 4, myWorld, false);
                            } else {


                                targetDirection(myWorld, true);
                            }

                        }
                    }

                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tMonster);
                    break;
                case mKEYCARD:
                    myWorld.setItemMap(tx, ty, TileMap.MAP_KEY);
                    break;
                case mDOOR:
                    // Keycard doors, above subtype 9, and free doors mark different item codes.
                    if (subType > 9) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_CLOSEDDOOR);
                    } else {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_OPENDOOR);
                    }
                    break;
                case mEXITDEVICE:
                    switch (subType) {
                        case 10:
                            // teleporter
                            int pTileX = (x + 2) >> 4;
                            int pTileY = (y + 2) >> 4;
                            if (aiState == 0) {
                                // Stepping on an idle teleporter records it as the player's last
                                // teleport and switches to the used state 100. This branch itself
                                // does not move the player.
                                if (myPlayer.myTileX == pTileX && myPlayer.myTileY == pTileY) {
                                    aiState = 100;
                                    xOffset = 317; // animate
                                    myPlayer.lastTeleportX = pTileX;
                                    myPlayer.lastTeleportY = pTileY;
                                    myWorld.doTeleportSound = true;
                                    myPlayer.doChatSound = true;

                                    FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -1, myWorld, myPlayer);
                                }
                            } else {
                                myWorld.setItemMap(pTileX, pTileY, TileMap.MAP_TELEPORTER);

                                // reset once the player has moved away from the teleporter
                                if (myPlayer.lastTeleportX != pTileX && myPlayer.lastTeleportY != pTileY) {
                                    aiState = 0;
                                    xOffset = 300; // animate
                                }
                            }
                            break;
                        case 11:
                            myWorld.setItemMap(tx, ty, TileMap.MAP_EXITDEVICE);
                            // On screen, the chain device raises doMoveSound on every fourth turn
                            // while the tile below its start is open. monsterTakeTurn turns that
                            // flag into a random monster spawned there.
                            if (onScreen) {

                                if (fireDelay > 0) {
                                    fireDelay--;
                                } else {
                                    cx = startX;
                                    cy = startY + 1;

                                    if (!myWorld.isSolid(cx, cy)) {
                                        doMoveSound = true;
                                        fireDelay = 3;
                                    }
                                }
                            }
                            break;
                        case 12:

                            myWorld.setItemMap(tx, ty, TileMap.MAP_EXITDEVICE);
                            break;
                        default:
                            break;
                    }

                    // mark the tile the monster stands on
                    tx = (x + 2) >> 4;
                    ty = (y + h - 2) >> 4;

                    if (subType == 0) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_EXITDEVICE);
                    } else if (subType >= 3 && subType <= 6) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_SECRETDOR);
                    } else if (subType == 7) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_ALIENDOOR);
                    }
                    break;
                case mSTATUES:
                case mCPUACCESS:
                case mDISPENSOR:
                    break;
                // Same EMP and line-of-sight rules as the drone, but with a range of 3. A hit
                // calls myPlayer.hit for 2 whatever the target is.
                case mLASERBOT:
                    if (myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                                FX.fxAdd(x, y - 10, FX.fSPECIALICON, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    myWorld.put(x >> 4, y >> 4, TileMap.tEMPTY);

                    xx = tx;
                    yy = ty;

                    canShoot = false;
                    if (onScreen) {
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    xx = x >> 4;
                    yy = y >> 4;
                    if (canShoot) {
                        FX.fxAdd(targetX, targetY, FX.fLASER, myDirection, myWorld, myPlayer);

                        // player hit !
                        myPlayer.hit(2, myDirection, myWorld);

                        myWorld.worldShake = 32;
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        doShoot = true;
                    } else {
                        // This branch never sets activated itself; only a hit in respondToAction
                        // does. Until then it patrols: it steps forward if free, otherwise turns
                        // one step counter-clockwise, with up wrapping to left.
                        if (activated && !playerTrulyInvisible) {
                            targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                        } else {
                            switch (myDirection) {
                                case 0:
                                    if (!myWorld.isSolidForMonster(xx, yy - 1)) {
                                        targetY = y - 16;
                                    } else {
                                        myDirection = 3;
                                    }
                                    break;
                                case 1:
                                    if (!myWorld.isSolidForMonster(xx + 1, yy)) {
                                        targetX = x + 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                                case 2:
                                    if (!myWorld.isSolidForMonster(xx, yy + 1)) {
                                        targetY = y + 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                                case 3:
                                    if (!myWorld.isSolidForMonster(xx - 1, yy)) {
                                        targetX = x - 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tMonster);
                    break;
                // Like the laser bot, but it activates through its area and wanders randomly
                // instead of patrolling.
                case mTARGETBOT:
                    if (myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                                FX.fxAdd(x, y - 10, FX.fSPECIALICON, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    myWorld.put(x >> 4, y >> 4, TileMap.tEMPTY);

                    xx = tx;
                    yy = ty;

                    canShoot = false;
                    if (onScreen) {
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    if (canShoot) {
                        FX.fxAdd(targetX, targetY, FX.fLASER, myDirection, myWorld, myPlayer);

                        // player hit !
                        myPlayer.hit(2, myDirection, myWorld);
                        myWorld.worldShake = 32;

                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        doShoot = true;
                    } else {
                        if (onScreen) {
                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tMonster);
                    break;
                case mALIENSLIMEPUDDLESPAWNER:
                    lifeformDetected = false;
                    // Whenever its start tile is lit, it writes damage 1 there for monsters.
                    if (myWorld.getAreaLight(startX, startY) > 0) {
                        myWorld.setDamageMap(startX, startY, 1);
                    }
                    break;
                case mLASERTURRET:

                    // Marks its tile before the EMP test, so a stunned turret still blocks.
                    myWorld.put(targetX >> 4, (targetY + h - 2) >> 4, TileMap.tMonster);

                    if (myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                                FX.fxAdd(x, y - 10, FX.fSPECIALICON, 11, myWorld, myPlayer);
                            }
                        }
                    }
                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    if (aiState == 0) {
                        xOffset = 116;
                    } else if (aiState == 1) {
                        xOffset = 65;
                    } else if (aiState == 2) {
                        xOffset = 82;
                    } else if (aiState == 3) {
                        xOffset = 99;
                    }

                    if (onScreen) {
                        // While the player or decoy is in its activation area it fires one
                        // direction per turn, following aiState, then advances. No line of sight
                        // is needed.
                        if (playerInActivationArea(myPlayer)) {

                            FX.fxAdd(targetX, targetY, FX.fLASER, aiState, myWorld, myPlayer);

                            xx = startX;
                            yy = startY;

                            int tilie;

                            // damage a line of up to three tiles, stopped by tile types 6 and 9
                            switch (aiState) {
                                case 0:
                                    for (yy = (startY - 1); yy > startY - 4; yy--) {
                                        tilie = myWorld.getTile(startX, yy);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(startX, yy, 1);
                                            myWorld.setDamageMap(startX, yy, 1);
                                            myWorld.setMonsterIDX(startX, yy, 8);
                                        } else {
                                            yy = startY - 8;
                                        }
                                    }
                                    break;
                                case 1:
                                    for (xx = (startX + 1); xx < startX + 4; xx++) {
                                        tilie = myWorld.getTile(xx, startY);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(xx, startY, 1);
                                            myWorld.setDamageMap(xx, startY, 1);
                                            myWorld.setMonsterIDX(xx, startY, 8);
                                        } else {
                                            xx = startX + 8;
                                        }
                                    }
                                    break;
                                case 2:
                                    for (yy = (startY + 1); yy < startY + 4; yy++) {
                                        tilie = myWorld.getTile(startX, yy);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(startX, yy, 1);
                                            myWorld.setDamageMap(startX, yy, 1);
                                            myWorld.setMonsterIDX(startX, yy, 8);
                                        } else {
                                            yy = startY + 8;
                                        }
                                    }
                                    break;
                                case 3:
                                    for (xx = (startX - 1); xx > startX - 4; xx--) {
                                        tilie = myWorld.getTile(xx, startY);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(xx, startY, 1);
                                            myWorld.setDamageMap(xx, startY, 1);
                                            myWorld.setMonsterIDX(xx, startY, 8);
                                        } else {
                                            xx = startX - 8;
                                        }
                                    }
                                    break;
                            }
                            doShoot = true;

                            myWorld.repeatMonsterRespondTurn = true;
                            aiState += 1;
                            if (aiState == 4) {
                                aiState = 0;
                            }
                            myWorld.worldShake = 16;
                        }
                    }
                    break;
                case mCRATE:
                    lifeformDetected = false;
                    break;
                case mBIGBITER:
                    // Empties its bottom tile, the tall sprite's foot, before acting.
                    myWorld.put(x >> 4, (y + h - 1) >> 4, TileMap.tEMPTY);

                    // see if we can shoot
                    canShoot = false;
                    tries = 0;

                    if (onScreen) {
                        if (visible) {
                            facePlayer(myPlayer);

                            // The first sighting points the camera at it for a
                            // CameraTakeOverCountdown of 48 and raises doMoveSound, its roar in
                            // monsterTakeTurn.
                            if (!activated) {
                                activated = true;

                                xOffset = 293;
                                animDelay = 480;
                                myWorld.worldShake = 8;

                                myWorld.CameraTakeOver = true;
                                myWorld.cameraTargetX = (((x >> 4) << 4) - (myWorld.displayW >> 1));
                                myWorld.cameraTargetY = (((y >> 4) << 4) - (myWorld.displayH >> 1));
                                myWorld.CameraTakeOverCountdown = 48;

                                doMoveSound = true;
                            }

                            xx = tx;
                            yy = ty;

                            // Rockets have no fixed range. Beyond 4 tiles a getRandom(10) below 5
                            // drops the shot. tries counts the tiles checked, and only the upward
                            // check stops after 8.
                            switch (myDirection) {
                                case 0:
                                    if (myTargetTileX == tx) {
                                        if (myTargetTileY < ty) {
                                            canShoot = true;
                                            if (myTargetTileY < ty - 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy--;
                                                    tries++;
                                                    if (tries >= 8) {
                                                        yy = myTargetTileY;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    if (myTargetTileY == ty) {
                                        if (myTargetTileX > tx) {
                                            canShoot = true;

                                            if (myTargetTileX > tx + 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx++;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }

                                    break;
                                case 2:
                                    if (myTargetTileX == tx) {
                                        if (myTargetTileY > ty) {
                                            canShoot = true;
                                            if (myTargetTileY > ty + 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy++;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    if (myTargetTileY == ty) {
                                        if (myTargetTileX < tx) {
                                            canShoot = true;
                                            if (myTargetTileX < tx - 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }
                                            if (canShoot) {
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx--;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // It fires only when 1 to 5 tiles were checked, so a target 6 or more tiles
                    // away in a straight line is never shot.
                    if (canShoot && tries > 0 && tries < 6
                            && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)
                            && !playerTrulyInvisible) {
                        Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bROCKET, x >> 4, (y + 9) >> 4, myDirection, myWorld, myPlayer);
                        myWorld.worldShake = 32;

                        doShoot = true;

                        xOffset = 293;
                        animDelay = 320;
                    } else {
                        if (onScreen) {
                            // It also moves whenever fewer than 3 tiles were checked, including
                            // when it could not see the target at all and tries is 0.
                            if (Globals.getRandom(100) < per_movement || tries < 3) {
                                xx = x >> 4;
                                yy = y >> 4;

                                if (activated && !playerTrulyInvisible) {
                                    cx = myTargetTileX;
                                    cy = myTargetTileY;
                                    switch (myPlayer.myDirection) {
                                        case 0:
                                            if (yy < cy) {
                                                cy -= 3;
                                            } else {
                                                cy += 1;
                                            }
                                            break;
                                        case 1:
                                            if (xx > cx) {
                                                cx += 3;
                                            } else {
                                                cx -= 1;
                                            }
                                            break;
                                        case 2:
                                            if (yy > cy) {
                                                cy += 3;
                                            } else {
                                                cy -= 1;
                                            }
                                            break;
                                        case 3:
                                            if (xx < cx) {
                                                cx -= 3;
                                            } else {
                                                cx += 1;
                                            }
                                            break;
                                    }
                                    targetPlayer(cx << 4, cy << 4, myWorld, false);
                                } else {
                                    targetDirection(myWorld, true);
                                }

                            }
                        }
                    }

                    myWorld.put(targetX >> 4, (targetY + h - 2) >> 4, TileMap.tMonster);
                    break;
                case mPIRATES:
                    // A hidden pirate waits for light on its centre tile and for aiCountDown to
                    // run out. It then appears, unless the target stands on that tile.
                    if (aiState == 0) {
                        hidden = true;

                        xx = x + (w >> 1) >> 4;
                        yy = y + (h >> 1) >> 4;

                        // stay hidden until the tile gets lit
                        if (myWorld.getAreaLight(xx, yy) > 0) {
                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                if (!myWorld.isSolid(xx, yy)) {
                                    if (xx != myTargetTileX || yy != myTargetTileY) {
                                        hidden = false;
                                        FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                                        doMoveSound = true;

                                        aiState = 1;
                                        activated = true;

                                        myWorld.put(xx, yy, TileMap.tMonster);
                                    }
                                }
                            }
                        }
                        break;
                    }

                    facePlayer(myPlayer);

                    boolean canAttack = nearPlayer(myPlayer, 2);
                    if (canAttack) {
                        if ((Globals.getRandom(100) < per_attack || playerPositionIsSimulated) && !playerTrulyInvisible) {
                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                            doShoot = true;
                            return;
                        }
                    }

                    // see if we can shoot
                    canShoot = false;
                    int shotRange = 0;


                    if (onScreen) {

                        myWorld.put(x >> 4, y >> 4, TileMap.tEMPTY);

                        xx = tx;
                        yy = ty;

                        // Range is subType + 2 tiles: 2 for subtype 0 and 4 for subtype 2.
                        shotRange = subType + 3;
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - shotRange) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + shotRange) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + shotRange) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - shotRange) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                    }

                    if (canShoot && !playerTrulyInvisible) {
                        if (subType == 2) {
                            Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSLIME, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        } else {
                            Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bGUN, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        }
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        doShoot = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                xx = myTargetTileX;
                                yy = myTargetTileY;
                                // Results 0 to 3 shift the goal one tile off the target; any other
                                // result keeps the target itself.
                                switch (Globals.getRandom(8)) {
                                    case 0:
                                        yy -= 1;
                                        break;
                                    case 1:
                                        xx += 1;
                                        break;
                                    case 2:
                                        yy += 1;
                                        break;
                                    case 3:
                                        xx -= 1;
                                        break;
                                }
                                targetPlayer(xx << 4, yy << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }

                    // Subtype 0 raises doFallSound each turn it reaches here. monsterTakeTurn uses
                    // it to remove treasure under the pirate.
                    if (subType == 0) {
                        doFallSound = true;
                    }

                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tMonster);

                    break;
                case mFLOORFLAMER:
                    lifeformDetected = false;
                    if (onScreen) {

                        // With the hack key every flamer shuts off for the turn and empties its
                        // tile.
                        if (myWorld.hasHackkey) {
                            aiState = 1;
                            xOffset = 63;
                            yOffset = 157;
                            myWorld.put(targetX >> 4, targetY >> 4, TileMap.tEMPTY);
                            return;
                        }

                        // Subtypes 0 and 1 cycle aiState through 0, 1, 2 and burn on 0. A flamer
                        // tied to a switch, myTriggerID 0 or more, instead burns on every turn its
                        // switch is on and waits in state 4 otherwise.
                        if (subType < 2) {

                            myWorld.put(targetX >> 4, targetY >> 4, TileMap.tHAZARD);

                            if (aiState == 4) {
                                if (myWorld.getSwitch(myTriggerID)) {
                                    aiState = 0;
                                }
                            } else {
                                aiState += 1;
                                if (aiState > 2) {
                                    aiState = 0;
                                }

                                if (myTriggerID >= 0) {
                                    if (!myWorld.getSwitch(myTriggerID)) {
                                        aiState = 4;
                                    } else {
                                        aiState = 0;
                                    }
                                }

                                // Burning writes damage 4 for the player and for monsters on the
                                // start tile.
                                if (aiState == 0) {
                                    myWorld.setPlayerDamageMap(startX, startY, 4);
                                    myWorld.setDamageMap(startX, startY, 4);

                                    myWorld.setMonsterIDX(startX, startY, myNameIDX);
                                }
                            }

                            switch (aiState) {
                                case 1:
                                    xOffset = 63;
                                    yOffset = 157;
                                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tEMPTY);
                                    break;
                                case 4:
                                    xOffset = 63;
                                    yOffset = 157;
                                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tEMPTY);
                                    break;

                                default:
                                    xOffset = 93;
                                    yOffset = 153;
                                    break;
                            }
                        } else if (subType == 10) {
                            // Subtype 10 writes its energy as monster damage on its start tile
                            // every turn.
                            myWorld.setDamageMap(startX, startY, energy);
                        }
                    } else {
                        return;
                    }
                    break;
                case mWARPER:
                    facePlayer(myPlayer);

                    // States: 0 hidden until its tile is lit, 1 visible and attacking, 3 counting
                    // down before it vanishes, and 2 reappearing near the target.
                    switch (aiState) {
                        case 0: // hidden

                            hidden = true;

                            xx = x + (w >> 1) >> 4;
                            yy = y + (h >> 1) >> 4;

                            if (myWorld.getAreaLight(xx, yy) > 0) {
                                if (aiCountDown > 0) {
                                    aiCountDown--;
                                } else {
                                    if (!myWorld.isSolid(xx, yy)) {
                                        if (xx != myTargetTileX || yy != myTargetTileY) {
                                            FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                                            doMoveSound = true;

                                            hidden = false;
                                            aiState = 1;
                                            activated = true;

                                            myWorld.put(xx, yy, TileMap.tMonster);
                                        }
                                    }
                                }
                            }
                            break;
                        case 1: // visible

                            xx = x + (w >> 1) >> 4;
                            yy = y + (h >> 1) >> 4;
                            myWorld.put(xx, yy, TileMap.tMonster);

                            canShoot = false;
                            if (nearPlayer(myPlayer, 2)) {
                                // The closer it is to death, the smaller the roll's range. With
                                // energy 10 it compares getRandom(80) with per_attack, so a hurt
                                // warper bites more often.
                                if (Globals.getRandom(100 - (energy * 2)) < per_attack && !playerTrulyInvisible) {

                                    myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                    myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                                    doShoot = true;

                                    aiCountDown = 2;
                                    aiState = 3;

                                    // steal a random item
                                    tries = 16;
                                    while (tries > 0) {
                                        landTileX = Globals.getRandom(47);
                                        if (myPlayer.hasItem(landTileX)) {
                                            myPlayer.delItem(myPlayer.getItemIDX(landTileX));
                                            FX.fxAdd(myPlayer.x, myPlayer.y, FX.fSPEECHINFO, -28, myWorld, myPlayer);
                                            tries = 0;
                                        } else {
                                            tries--;
                                        }
                                    }
                                    return;
                                }
                            }

                            // see if we can shoot
                            switch (myDirection) {
                                case 0:
                                    if (myTargetTileX == xx) {
                                        if (myTargetTileY < yy) {
                                            if (myTargetTileY > yy - 4) {
                                                canShoot = true;
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy--;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    if (myTargetTileY == yy) {
                                        if (myTargetTileX > xx) {
                                            if (myTargetTileX < xx + 4) {
                                                canShoot = true;
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    if (myTargetTileX == xx) {
                                        if (myTargetTileY > yy) {
                                            if (myTargetTileY < yy + 4) {
                                                canShoot = true;
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    if (myTargetTileY == yy) {
                                        if (myTargetTileX < xx) {
                                            if (myTargetTileX > xx - 4) {
                                                canShoot = true;
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx--;
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }

                            if (canShoot && !playerTrulyInvisible) {
                                Bullets.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSLIME, x >> 4, y >> 4, 4, myWorld, myPlayer);
                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                doShoot = true;
                            }

                            if (Globals.getRandom(100) < per_movement && onScreen) {

                                xSpeed = 0;
                                ySpeed = 0;

                                targetX = x;
                                targetY = y;

                                aiState = 3;

                                aiCountDown = Globals.getRandom(4) + 1;
                            }
                            break;
                        case 2: // reappear near the player
                            // The landing tile is -3 + getRandom(6) from the target on each axis.
                            // It must be free and not the target itself; otherwise the warper
                            // tries again next turn.
                            landTileX = myTargetTileX - 3 + Globals.getRandom(6);
                            landTileY = myTargetTileY - 3 + Globals.getRandom(6);


                            if (!myWorld.isSolid(landTileX, landTileY)) {
                                if (landTileX != myTargetTileX || landTileY != myTargetTileY) {
                                    FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                                    doMoveSound = true;
                                    hidden = true;
                                    aiState = 1;
                                    hidden = false;

                                    activated = true;

                                    myWorld.put(landTileX, landTileY, TileMap.tMonster);

                                    x = landTileX << 4;
                                    y = landTileY << 4;
                                    targetX = x;
                                    targetY = y;

                                    FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                                }
                            }


                            break;
                        case 3: // vanish

                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                                doMoveSound = true;

                                hidden = true;

                                xx = x + (w >> 1) >> 4;
                                yy = y + (h >> 1) >> 4;

                                myWorld.put(xx, yy, TileMap.tEMPTY);

                                aiState = 2;
                            }
                            break;
                    }

                    // Copying x and y into the target keeps update from moving it; the warper only
                    // ever changes place by teleporting.
                    targetX = x;
                    targetY = y;
                    break;
                case mWORM:
                    lifeformDetected = false;

                    myWorld.put(tx, ty, TileMap.tEMPTY);

                    // A bite adds 3 to the player's hasWorm and ends the worm, which then does not
                    // re-mark its tile.
                    if (nearPlayer(myPlayer, 2) && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)
                            && !playerTrulyInvisible) {
                        myWorld.setPlayerDamageMap(myPlayer.myTileX, myPlayer.myTileY, strength);
                        myWorld.setMonsterIDX(myPlayer.myTileX, myPlayer.myTileY, myNameIDX);
                        aiState = 10;

                        myPlayer.hasWorm += 3;

                        died = true;
                        FX.fxAdd(-1, -1, FX.fSPEECHINFO, -29, myWorld, myPlayer);
                        doMoveSound = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {
                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            targetDirection(myWorld, true);
                        }
                    }

                    if (!died) {
                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h >> 1)) >> 4, TileMap.tWORM);
                    }
                    break;
                case mALIENDIAMOND:
                    // State 1 grows a gas cloud for 16 turns through spreadGass. It is harmful
                    // unless the subtype is 0. The diamond then enters state 2 with its tile
                    // emptied.
                    if (aiState < 1) {
                        myWorld.put(tx, ty, TileMap.tMonster);
                    }

                    switch (aiState) {
                        case 0:

                            if (aiCountDown > 0) {
                                aiCountDown--;
                            }

                            if ((myPlayer.myTileX == tx && myPlayer.myTileY == ty + 1)
                                    || (myPlayer.myTileX == tx + 1 && myPlayer.myTileY == ty)
                                    || (myPlayer.myTileX == tx - 1 && myPlayer.myTileY == ty)
                                    || (myPlayer.myTileX == tx && myPlayer.myTileY == ty - 1)) {
                                // player stands right next to it
                                if (aiCountDown == 0) {
                                    FX.fxAdd(x, y, FX.fSPEECHINFO, -11, myWorld, myPlayer);
                                    myPlayer.doChatSound = true;
                                    aiCountDown = 16;
                                }
                            }

                            break;
                        case 1:
                            xOffset = 317; // animate

                            if (fireDelay < 16) {
                                fireDelay++;
                                if (subType == 0) {
                                    spreadGass(tx, ty, fireDelay, myWorld, false);
                                } else {
                                    spreadGass(tx, ty, fireDelay, myWorld, true);
                                }
                            } else {
                                aiState = 2;
                                aiCountDown = 16;
                                myWorld.put(tx, ty, TileMap.tEMPTY);
                                isDangerous = false;
                            }
                            break;
                    }
                    break;
                case mSPAWNER:
                    // Marks its tile every turn, even while stunned.
                    myWorld.put(tx, ty, TileMap.tMonster);

                    if (myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                                FX.fxAdd(x, y - 10, FX.fSPECIALICON, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    // When its fireDelay has run out and the tile below its start is open, it
                    // raises doMoveSound each turn. monsterTakeTurn turns that into a spawn next
                    // to it and reloads fireDelay only when the spawn tile is free.
                    if (onScreen && visible) {

                        if (fireDelay > 0) {
                            fireDelay--;
                        } else {
                            cx = startX;
                            cy = startY + 1;

                            if (!myWorld.isSolid(cx, cy)) {
                                doMoveSound = true;
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case mFIRETILE:
                    switch (aiState) {
                        case 0: // wait until lit
                            if (myWorld.getAreaLight(startX, startY) > 0) {
                                aiState = 1;
                            }
                            break;
                        case 1: // hurt whatever is on this tile, spread once the countdown runs out
                            aiCountDown--;
                            myWorld.setPlayerDamageMapMax(startX, startY, 3);
                            myWorld.setDamageMap(startX, startY, 3);
                            myWorld.setMonsterIDX(startX, startY, myNameIDX);

                            myWorld.repeatMonsterRespondTurn = true;



                            // When the countdown ends it re-centres on its own tile and makes four
                            // random tries at a neighbour. It adds a fire tile wherever that
                            // neighbour is not a wall, a door or destroyed floor, so one neighbour
                            // can be chosen twice. It then smoulders hidden in state 2.
                            if (aiCountDown <= 0) {
                                startX = tx;
                                startY = ty;

                                tries = 4;
                                while (--tries >= 0) {
                                    int dir = Globals.getRandom(4);

                                    switch (dir) {
                                        case 0:
                                            tx = startX;
                                            ty = startY - 1;
                                            break;
                                        case 1:
                                            tx = startX + 1;
                                            ty = startY;
                                            break;
                                        case 2:
                                            tx = startX;
                                            ty = startY + 1;
                                            break;
                                        case 3:
                                            tx = startX - 1;
                                            ty = startY;
                                            break;
                                    }

                                    if (!myWorld.isSolidWalltype(tx, ty) && myWorld.getTile(tx, ty) != TileMap.tINTERACTDOOR) {
                                        if (!myWorld.isFloorDestroyed(tx, ty)) {
                                            monsterAdd(mFIRETILE, tx, ty, 4, 0, null, myWorld, myPlayer);
                                        }
                                    }
                                }

                                aiState = 2;
                                aiCountDown = 512;
                                hidden = true;
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case mPORTALTILE:

                    if (aiCountDown > 0) {
                        aiCountDown--;
                    }
                    // The item mark appears only while lit. A hint appears when the player stands
                    // on one of the four neighbours, at most once per 16 turns.
                    if (myWorld.getAreaLight(startX, startY) > 0) {
                        myWorld.setItemMap(tx, ty, TileMap.MAP_PORTAL);
                    }

                    if ((myPlayer.myTileX == tx && myPlayer.myTileY == ty + 1)
                            || (myPlayer.myTileX == tx + 1 && myPlayer.myTileY == ty)
                            || (myPlayer.myTileX == tx - 1 && myPlayer.myTileY == ty)
                            || (myPlayer.myTileX == tx && myPlayer.myTileY == ty - 1)) {
                        // player stands right next to it
                        if (aiCountDown == 0) {
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -16, myWorld, myPlayer);
                            myPlayer.doChatSound = true;
                            aiCountDown = 16;
                        }
                    }
                    break;
                case mMOMSPIDER:
                    // Its foot tile is taken 12 to the right of x, the middle of its 24-wide
                    // sprite.
                    myWorld.put((x + 12) >> 4, (y + h - 1) >> 4, TileMap.tEMPTY);

                    tries = 0;
                    if (onScreen) {
                        if (visible) {
                            facePlayer(myPlayer);

                            // spawn a type 27 monster next to itself
                            if (nearPlayer(myPlayer, 8)) {
                                cx = ((x + 12) >> 4) - 1;
                                cy = (y >> 4) - 1;
                                tries = cy;
                                cx += Globals.getRandom(3);
                                cy += Globals.getRandom(3);

                                if (!myWorld.isSolid(cx, cy)) {
                                    monsterAdd(mKIDSPIDER, cx, cy, 4, 0, null, myWorld, myPlayer);
                                }
                            }

                            if (!activated) {
                                doMoveSound = true;
                                activated = true;
                            }

                            if ((Globals.getRandom(100) < per_movement) || (tries < 3)) {
                                xx = (x + 12) >> 4;
                                yy = y >> 4;
                                if (activated && !playerTrulyInvisible) {
                                    cx = myTargetTileX;
                                    cy = myTargetTileY;
                                    switch (myPlayer.myDirection) {
                                        case 0:
                                            if (yy < cy) {
                                                cy -= 3;
                                            } else {
                                                cy += 1;
                                            }
                                            break;
                                        case 1:
                                            if (xx > cx) {
                                                cx += 3;
                                            } else {
                                                cx -= 1;
                                            }
                                            break;
                                        case 2:
                                            if (yy > cy) {
                                                cy += 3;
                                            } else {
                                                cy -= 1;
                                            }
                                            break;
                                        case 3:
                                            if (xx < cx) {
                                                cx -= 3;
                                            } else {
                                                cx += 1;
                                            }
                                            break;
                                    }
                                    targetPlayer(cx << 4, cy << 4, myWorld, false);
                                } else {
                                    targetDirection(myWorld, true);
                                }
                            }


                            if (nearPlayer(myPlayer, 2) && Globals.getRandom(100) <= per_attack && !playerTrulyInvisible) {
                                myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                            }
                        }
                    }
                    myWorld.put((targetX + 12) >> 4, (targetY + h - 2) >> 4, TileMap.tMonster);
                    break;
                case mNPC:
                    // The NPC only marks its tile interactive; its behaviour lives in
                    // respondToAction and update.
                    myWorld.put(targetX >> 4, targetY >> 4, TileMap.tINTERACT);
                    break;
                case mSWITCHES:
                    myWorld.put(tx, ty, TileMap.tINTERACT);
                    break;
                case mZOMBIE:
                    lifeformDetected = false;
                    // A walking zombie chases on a per_movement roll and bites every turn the
                    // player is near, with no attack roll.
                    if (aiState == 1) 
                    {
                        facePlayer(myPlayer);
                        if (Globals.getRandom(100) < per_movement)
                        {
                            myWorld.put((x) >> 4, (y) >> 4, TileMap.tEMPTY);
                            
                            xSpeed = 0;
                            ySpeed = 0;
                            
                            targetX = x;
                            targetY = y;
                            
                            cx = myTargetTileX;
                            cy = myTargetTileY;
                            
                            targetPlayer(cx<<4,cy<<4, myWorld, false);
                        }
                        if (nearPlayer(myPlayer, 2))
                        {
                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        }
                    }
                    
                    // A rising zombie marks its tile only once its countdown has run out.
                    if ((aiState == 0 && aiCountDown == 0)|| (aiState == 1))
                    {
                        myWorld.put(targetX>>4, targetY>>4, TileMap.tMonster);
                    }
                    break;
                case mREINFORCEMENT:
                    // State 0 appears once its tile is free and not the player's. Afterwards it
                    // leaves when respondToAction has used up fireDelay.
                    if (aiState == 0) {

                        if (!myWorld.isSolid(tx, ty) && myWorld.getTile(tx, ty) != TileMap.tPLAYER) {
                            FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);
                            doMoveSound = true;

                            hidden = false;
                            aiState = 1;
                            activated = true;

                            myWorld.put(tx, ty, TileMap.tMonster);
                        }
                    } else {
                        if (fireDelay <= 0) {
                            FX.fxAdd(x, y, FX.fTELEPORT, 0, myWorld, myPlayer);

                            doMoveSound = true;
                            died = true;

                            myWorld.put(tx, ty, TileMap.tEMPTY);
                        }
                    }

                    break;
                case mMIMICK:
                    lifeformDetected = false;
                    // Dormant in state 0, it returns without touching the map.
                    if (aiState != 0) {

                        myWorld.put(tx, ty, TileMap.tEMPTY);

                        if (!playerTrulyInvisible && nearPlayer(myPlayer, 2)
                                && (Globals.getRandom(100) < per_attack || myType == mKIDSPIDER || playerPositionIsSimulated)) {

                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                            doMoveSound = true;
                        } else {
                            if (Globals.getRandom(100) < per_movement && onScreen) {

                                xSpeed = 0;
                                ySpeed = 0;

                                targetX = x;
                                targetY = y;

                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            }
                        }

                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, TileMap.tMonster);
                    } else {
                        return;
                    }
                    break;
                case mSPIDERWEB:

                    // standing on it makes the player lose turns
                    if (!died) {
                        // Each turn the player stands on it costs one skipped turn and weakens the
                        // web by 2.
                        if (myPlayer.myTileX == tx) {
                            if (myPlayer.myTileY == ty) {
                                myPlayer.skipTurn += 1;
                                fireDelay -= 2;
                            }
                        }
                    }
                    break;
                case mWHIGO:
                    cx = targetX + (w >> 1) >> 4;
                    cy = targetY + h - 2 >> 4;

                    facePlayer(myPlayer);
                    // Chases on each turn it passes per_movement and bites on every turn it is
                    // near, with no attack roll.
                    if (Globals.getRandom(100) < per_movement) {

                        myWorld.put(cx, cy, TileMap.tEMPTY);

                        xSpeed = 0;
                        ySpeed = 0;

                        targetX = x;
                        targetY = y;

                        cx = myTargetTileX;
                        cy = myTargetTileY;

                        targetPlayer(cx << 4, cy << 4, myWorld, false);
                    }
                    if (nearPlayer(myPlayer, 2)) {
                        myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        xOffset = 430;
                        animDelay = 64;
                    }
                    cx = targetX + (w >> 1) >> 4;
                    cy = targetY + h - 2 >> 4;
                    myWorld.put(cx, cy, TileMap.tMonster);
                    break;
                case mGASS:

                    // Spreads gas every turn unless the world has the detox orb. Its own switch,
                    // subType, or the ventilation switch turns it off. A change of state raises
                    // the world's on or off flag once. When switched back, subtype 0 uses size 8,
                    // not the 16 from init.
                    if (fireDelay > 0) {
                        if (!myWorld.hasOrbDetox) {
                            spreadGass(x, y, fireDelay, myWorld, true);
                        }
                    }
                    if (myWorld.getSwitch(subType) || (myWorld.ventilationSwitchID != -1 && myWorld.getSwitch(myWorld.ventilationSwitchID))) {
                        if (aiState != 1) {
                            myWorld.doVentilationSwitchOn = true;
                        }
                        aiState = 1;

                        fireDelay = 0;
                    } else {
                        if (aiState != 0) {
                            myWorld.doVentilationSwitchOff = true;
                        }
                        aiState = 0;
                        if (subType == 0) {
                            fireDelay = 8;
                        } else {
                            fireDelay = subType;
                        }
                    }
                    break;
                case mELECTRICTY:
                    lifeformDetected = false;

                    // The EMP turns are only stored here. respondToAction detaches it while
                    // isEMPed is positive.
                    if (isEMPed == 0) {
                        isEMPed = myPlayer.getItemTurns(TileMap.I_SPECIAL_MOBILEEMP);
                    }

                    if (myWorld.hasHackkey) {
                        return;
                    } else {
                        // Once detached, in a state above 1, it damages its tile with strength.
                        // Linked to another monster (myTriggerID above 0), it picks a new random
                        // startX/startY in its activation area every third turn, up to aiCountDown
                        // times. An open pick raises doMoveSound, which monsterTakeTurn turns into
                        // a spawn at that tile.
                        if (aiState > 1) {
                            if (subType == 0) {
                                myWorld.setPlayerDamageMap(tx, ty, strength);
                                myWorld.setMonsterIDX(tx, ty, myNameIDX);
                            } else {
                                myWorld.setPlayerDamageMap(tx, ty, strength);
                                myWorld.setMonsterIDX(tx, ty, myNameIDX);
                            }

                            myWorld.put(tx, ty, TileMap.tMonster);
                            if (myTriggerID > 0) {
                                if (fireDelay > 0) {
                                    fireDelay--;
                                } else {
                                    fireDelay = 2;

                                    // pick a random tile inside the activation area
                                    if (aiCountDown > 0) {
                                        startX = activationAreaX + (Globals.getRandom(activationAreaW));
                                        startY = activationAreaY + (Globals.getRandom(activationAreaH));
                                        if (!myWorld.isSolid(startX, startY)) {
                                            doMoveSound = true;
                                        }
                                    }

                                    aiCountDown--;
                                }
                            }
                        }
                    }
                    break;
                case mDECOYDUCK:

                    switch (aiState) {
                        case 0:
                            // Both coordinates must differ, so walking away along the same row or
                            // column does not start it.
                            if (myPlayer.myTileX != tx && myPlayer.myTileY != ty) {
                                aiState = 1;
                            }
                            break;
                        case 1:

                            myWorld.put(tx, ty, TileMap.tEMPTY);

                            // It walks in runs of 2 + getRandom(4) steps in one direction and
                            // loses one fireDelay per moving turn. When fireDelay runs out it
                            // explodes in a 3 by 3 blast.
                            if (Globals.getRandom(100) < per_movement) {
                                // keep the current direction for a few turns
                                if (aiCountDown > 0) {
                                    aiCountDown--;

                                    targetDirection(myWorld, false);

                                    if (x == targetX && y == targetY) {
                                        aiCountDown = 0;
                                    }
                                } else {
                                    targetDirection(myWorld, true);
                                    aiCountDown = Globals.getRandom(4) + 2;
                                    doMoveSound = true;
                                }

                                if (myDirection == 1) {
                                    yOffset = 355;
                                } else if (myDirection == 3) {
                                    yOffset = 342;
                                }

                                fireDelay--;
                                if (fireDelay <= 0) {
                                    myPlayer.myDecoyX = -1;
                                    myPlayer.myDecoyY = -1;

                                    FX.fxAdd(x, y, FX.fEXPLODE, 100, myWorld, myPlayer);

                                    myWorld.worldShake = 16;

                                    for (xx = (tx - 1); xx <= tx + 1; xx++) {
                                        for (yy = (ty - 1); yy <= ty + 1; yy++) {
                                            myWorld.setDamageMap(xx, yy, 4);
                                            myWorld.setPlayerDamageMap(xx, yy, 4);
                                        }
                                    }
                                    doExplodeSound = true;
                                    died = true;
                                    return;
                                }
                            }
                            myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, TileMap.tMonster);
                            break;
                        default:
                            break;
                    }

                    break;
                case mSCENERY:
                    lifeformDetected = false;
                    switch (subType) {
                        case 0:
                            // Subtype 0 switches to its damaged sprite below 3 energy.
                            if (energy < 3) {
                                xOffset = 628;
                            }
                            break;
                    }
                    break;
                default:
                    // Generic melee walker. It empties its foot tile, then bites if the target is
                    // near and per_attack passes, it is a kid spider, or the target is a decoy.
                    // Otherwise it moves on a per_movement roll.
                    targetX = x;
                    targetY = y;

                    if (myType == mACIDBARREL) {
                        lifeformDetected = false;
                    }
                    myWorld.put(tx, ty, TileMap.tEMPTY);

                    if (!playerTrulyInvisible && nearPlayer(myPlayer, 2)
                            && (Globals.getRandom(100) < per_attack || myType == mKIDSPIDER || playerPositionIsSimulated)) {

                        myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        // Skulls and ghosts switch to an attack frame facing the player, held for
                        // 200 units of animDelay.
                        if (myType == mSKULL) {
                            yOffset = 64;

                            if (myPlayer.x + 6 < x + 6) {
                                xOffset = 270;
                            } else {
                                xOffset = 257;
                            }
                            animDelay = 200;
                        } else if (myType == mGHOST) {
                            yOffset = 64;

                            if (myPlayer.x + 6 < x + 6) {
                                xOffset = 296;
                            } else {
                                xOffset = 283;
                            }
                            animDelay = 200;
                        }else if (myType == mWORM)
                        {
                            aiState = 2;
                        }
                        doMoveSound = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {
                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }

                            // Kid spiders also bite after moving if still near.
                            if (myType == mKIDSPIDER) {
                                if (nearPlayer(myPlayer, 2)) {
                                    myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                    myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                }
                            }

                        }
                    }
                    myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, TileMap.tMonster);
                    break;
            }

            // Tags the current foot tile with myNameIDX, so the maps show which monster stands
            // there.
            if (isDangerous) {
                if (myNameIDX != -1) {
                    xx = x + (w >> 1) >> 4;
                    yy = y + (h - 2) >> 4;

                    myWorld.setMonsterIDX(xx, yy, myNameIDX);
                }
            }
        }
    }


	/**
	 * Faces along the larger gap between the target tile (the decoy first) and the monster's raw
	 * position; ties turn vertical. A target 48 to the right and 16 down gives facing 1.
	 */
	public final void facePlayer(Player myPlayer) {
		int targetFacingY = (myPlayer.myTileY << 4);
		int targetFacingX = (myPlayer.myTileX << 4);
		
		if(myPlayer.myDecoyX>0 && myPlayer.myDecoyY>0) {
			targetFacingX = (myPlayer.myDecoyX << 4);
			targetFacingY = (myPlayer.myDecoyY << 4);
		}
		
		if(Math.abs(targetFacingX-x)>Math.abs(targetFacingY-y)) {
			if(targetFacingX>x) {
				myDirection = 1;
			}else {
				myDirection = 3;
			}
		}else {
			if(targetFacingY>y) {
				myDirection = 2;
			}else {
				myDirection = 0;
			}
		}
	}
	
	/**
	 * Bounds are inclusive, so an area of width 8 covers 9 tiles, from activationAreaX to
	 * activationAreaX + 8.
	 */
	public final boolean playerInActivationArea(Player myPlayer) {
		int pTileX = myPlayer.myTileX;
		int pTileY = myPlayer.myTileY;
		
		if(myPlayer.myDecoyX>0 && myPlayer.myDecoyY>0) {
			pTileX = myPlayer.myDecoyX;
			pTileY = myPlayer.myDecoyY;
		}
		
		if((pTileX >= activationAreaX && pTileX <= (activationAreaX + activationAreaW)) && (pTileY >= activationAreaY && pTileY <= (activationAreaY + activationAreaH))) {
			return true;
		}
		
		return false;
	}

	/**
	 * Takes one step from the current target, not from x and y. With walkRandom the direction is
	 * getRandom(400) / 100; otherwise it repeats the current facing. A blocked step changes
	 * nothing. Tiles whose previous monster index is 7 or 28, the values the slime spawner and
	 * spider web write in update, count as blocked.
	 */
	public final void targetDirection(TileMap myWorld, boolean walkRandom) {
		int altDirection = myDirection;
		if(walkRandom) {
			altDirection = Globals.getRandom(400)/100;
		}

		// The foot tile uses targetY + h. A 12-high monster at targetY 50 stands on (50 + 12) >> 4
		// = 3.
		int myTileX = targetX + (w>>1);
		myTileX = myTileX >> 4;
		int myTileY = targetY + h;
		myTileY = myTileY >> 4;
		switch(altDirection) {
		case 0:
			if(!myWorld.isSolidForMonster(myTileX, myTileY-1) && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=28) {
				targetY-=16;
				myDirection = altDirection;
			}
			break;
		case 1:
			if(!myWorld.isSolidForMonster(myTileX+1, myTileY) && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=28) {
				targetX+=16;
				myDirection = altDirection;
			}
			break;
		case 2:
			if(!myWorld.isSolidForMonster(myTileX, myTileY+1) && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=28) {
				targetY+=16;
				myDirection = altDirection;
			}
			break;
		case 3:
			if(!myWorld.isSolidForMonster(myTileX-1, myTileY) && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=28) {
				targetX-=16;
				myDirection = altDirection;
			}
			break;
		}
	}
	
	/**
	 * Takes one tile step toward a pixel goal. It prefers the larger axis when getRandom(100) is
	 * above 30, otherwise the vertical one, and tries the other axis once if the first is blocked.
	 * runAway reverses both choices. The goal itself is then discarded: target goes back to x, y
	 * and only the chosen step is applied.
	 */
	public void targetPlayer(int newTargetX, int newTargetY, TileMap myWorld, boolean runAway) {
		targetY = newTargetY;
		targetX = newTargetX;
								
		// always try direct until unavailable
		int directTarget;
		int altDirection;
		// A goal 64 to the right and 16 up tries right (1) first, with up (0) as the fallback.
		if(Math.abs(targetX-x)>Math.abs(targetY-y) && Globals.getRandom(100)>30){
			if(targetX>x) {
				directTarget = 1;
			}else {
				directTarget = 3;
			}
			altDirection = directTarget;
			
			if(targetY<y) {
				altDirection = 0;
			}else if(targetY>y) {				
				altDirection = 2;
			}
		}else {
			if(targetY>y) {				
				directTarget = 2;
			}else {
				directTarget = 0;
			}
			altDirection = directTarget;
			
			if(targetX<x) {
				altDirection = 3;
			}else if(targetX>x) {				
				altDirection = 1;
			}
		}
									
		if(runAway) {
			if(directTarget==1) {
				directTarget = 3;
			}else if(directTarget==3) {
				directTarget = 1;
			}else if(directTarget==0) {
				directTarget = 2;
			}else if(directTarget==2) {
				directTarget = 0;
			}
			
			if(altDirection==1) {
				altDirection = 3;
			}else if(altDirection==3) {
				altDirection = 1;
			}else if(altDirection==0) {
				altDirection = 2;
			}else if(altDirection==2) {
				altDirection = 0;
			}
		}
					
		// set target back to my location
		targetX = x;
		targetY = y;

		boolean found = false;
		int altTry = 2;
					
		int myTileX = x + (w>>1);
		myTileX = myTileX >> 4;
		int myTileY = y + h;
		myTileY = myTileY >> 4;
					
		while(!found && altTry>0) {
			found = true;
			
			switch(directTarget) {
			case 0:
				// Tiles tagged 7 or 28 block only when getRandom(100) is 64 or less, so a chasing
				// monster sometimes walks through them.
				if(!myWorld.isSolidForMonster(myTileX, myTileY-1) && (myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=28 || Globals.getRandom(100)>64)) {
					targetY = y-16;
				}else {
					// When the blocked tile holds the player, the monster still turns toward it,
					// which the line-of-sight checks then use.
					if(myWorld.getTile(myTileX, myTileY-1)==TileMap.tPLAYER) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 1:
				if(!myWorld.isSolidForMonster(myTileX+1, myTileY) && (myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=28 || Globals.getRandom(100)>64)) {
					targetX = x+16;
				}else {
					if(myWorld.getTile(myTileX+1, myTileY)==TileMap.tPLAYER) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 2:
				if(!myWorld.isSolidForMonster(myTileX, myTileY+1) && (myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=28 || Globals.getRandom(100)>64)) {
					targetY = y+16;
				}else {
					if(myWorld.getTile(myTileX, myTileY+1)==TileMap.tPLAYER) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 3:
				if(!myWorld.isSolidForMonster(myTileX-1, myTileY) && (myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=28 || Globals.getRandom(100)>64)) {
					targetX = x-16;
				}else {
					if(myWorld.getTile(myTileX-1, myTileY)==TileMap.tPLAYER) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			}
										
			// altTry 2 allows the first choice and one fallback; if the fallback equals the first
			// choice, the same tile is simply tested twice.
			if(!found){
				directTarget = altDirection;
				altTry--;
			}
		}
					
		// Facing changes only after a successful step.
		if(found) {
			myDirection = directTarget;
		}
	}

	/**
	 * Runs apart from the turn logic. It decides visibility and onScreen, returns early for dead,
	 * unlit or off-screen monsters, then, per type, animates xOffset and yOffset, eases position
	 * with doBasicMovement, adds Light sources and counts timers down, mostly by 16 per call. In
	 * the editor every monster is shown and updated regardless of light or view.
	 */
	public void update(TileMap myWorld, Player myPlayer) {
		int i;
		if (myWorld.isEditor == true) {
			visible=true;
			hidden=false;
			forceOnScreen=true;
			onScreen=true;
		}else {
			visible=(hidden)?false:true;
			// A monster that is not hidden turns invisible when the area light at its foot tile is
			// 0.
			if (visible == true && myWorld.getAreaLight((x + (w >> 1)) >> 4, (y + h - 1) >> 4) == 0) {
				visible = false;
			}

			if (myType == mSTATUES) {
				//big monsters always visible
				if (subType == 1 || subType == 2 || subType == 4 || subType == 5 || subType == 9 || subType == 10 || subType == 1) {
					visible = true;
				}
			}

			
			if (died == true) {
				return;
			}

			// The view is the world offset plus the display size, with 16 spare on the right and
			// at the bottom. Outside it, onScreen takes the value of forceOnScreen.
			if (x + w<TileMap.worldOffsetX || y + h<TileMap.worldOffsetY || x>TileMap.worldOffsetX + myWorld.displayW + 16 || y>TileMap.worldOffsetY + myWorld.displayH + 16) {
				onScreen = false;

				onScreen = forceOnScreen;
			} else {
				onScreen = true;
			}

			if (myType == mACIDBARREL) {
				// A flying acid barrel wreck is always drawn and updated.
				if (aiState == 2) {
					visible = true;
					onScreen = true;
				}
			}
			
			// Monsters that are unlit but not hidden stop here, while hidden ones still run their
			// update.
			if (visible == false && hidden == false) {
				return;
			}
			if (onScreen == false) {
				return;
			}
		}
		int centerTileX = (x + (w >> 1)) >> 4;
		int centerTileY = (y + (h >> 1)) >> 4;
		
		
		switch (myType) {
		
		
		case mTREASURE: //spikeball___________________________________________________________
			// Bounce: bounceY moves by ySpeed, which grows by 1 up to 12. Each landing at 0 lowers
			// the launch speed by 2 and relaunches until it reaches 0, so a start of -6 jumps at
			// -6, -4 and -2, then rests.
			if (bounceYSpeed < 0) {
				bounceY += ySpeed;
				if (ySpeed < 12) {
					ySpeed++;
				}
				if (bounceY >= 0) {
					bounceY = 0;
					if (bounceYSpeed < 0) {
						bounceYSpeed += 2;
					}
					if (bounceYSpeed >= 0) {
						bounceYSpeed = 0;
					} else {
						ySpeed = bounceYSpeed;
					}
				}
			}
			
			
			// Each state pair waits on aiCountDown, at 16 per call, then steps the frame by 13
			// every 16 units to the end of its strip. It restarts the wait with (getRandom(256) +
			// 48) << 3, eight times the roll.
			switch (aiState) {
			//spikeball movement_______________________
			
				case 1://wait 1
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=2;
						xOffset+=13;
						animDelay = 16;
					}
					break;
				case 2://spin
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 85) {
							xOffset=46;
							aiState=1;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
				case 3://wait-spin
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=4;
						xOffset+=13;
						animDelay = 16;
					}
					break;
				case 4://spin-wait
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 39) {
							xOffset=0;
							aiState=3;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
				case 5://wait-spin
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						xOffset+=13;
						aiState=6;
						animDelay = 16;
					}
					break;
				case 6://spin-wait
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 52) {
							xOffset=0;
							aiState=5;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
				case 7://wait-spin
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=8;
						xOffset+=13;
						animDelay = 16;
					}
					break;
				case 8://spin-wait
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 117) {
							xOffset=78;
							aiState=7;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
				case 9://wait-spin
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=10;
						xOffset+=13;
						animDelay = 16;
					}
					break;
				case 10://spin-wait
					// An attacking item holds its first frame and sparks instead of animating.
					if (per_attack == 1) {
						//is attacking;
						xOffset = Globals.itemValues[subType - 9][0];
						if (Globals.getRandom(100)>90) {
							FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
						}
					} else {
						//just waiting
						if (animDelay>0) {
							animDelay-=16;
						} else {
							animDelay=16;
							xOffset+=13;
							if (xOffset > 195) {
								xOffset=Globals.itemValues[subType - 9][0];
								aiState=9;
								aiCountDown = (Globals.getRandom(256)+48) << 3;
							}

						}
					}
					break;

				case 12://wait-spin
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=13;
						xOffset+=15;
						animDelay = 16;
					}
					break;
				case 13://spin-wait
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=15;
						if (xOffset > 407) {
							xOffset=362;
							aiState=12;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
				
				case 14://wait
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=15;
						xOffset+=10;
						animDelay = 16;
					}
					break;
				case 15://wait-spin
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=10;
						if (xOffset > 145) {
							xOffset=115;
							aiState=14;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
					
					

			}
			
			// energy is 0 while the player is within one tile on both axes, and 16 otherwise.
			if (Math.abs(centerTileX-myPlayer.myTileX)<2 && Math.abs(centerTileY-myPlayer.myTileY)<2 ) {
				if (energy > 0) {
					energy = 0;
				}
			} else {
				energy = 16;
			}
			
			break;
		
			
		case mSKULL://alien drone______________________________________________________________
			// The frame flips every 90 units. The attack frame set in takeTurn (yOffset 64) is
			// replaced at the next flip; otherwise the row follows which side the player is on.
			doBasicMovement(myWorld);
			if (animDelay>0) {
				animDelay-=16;
			} else {
				animDelay=90;
				if (yOffset==64) {
					xOffset=13;
					yOffset=47;
				}
				if (xOffset==0) {
					xOffset=13;
				} else {
					xOffset=0;
				}
			}
			if (yOffset!=64) {
				if (myPlayer.x+6 < x+6) {
					yOffset=47;
				} else {
					yOffset=34;
				}
			}

			break;
		case mGHOST://alien worker______________________________________________________________
			doBasicMovement(myWorld);
			if (animDelay>0) {
				animDelay-=16;
			} else {
				animDelay=90;
				if (yOffset==64) {
					yOffset=47;
					xOffset=39;
				}
				if (xOffset==26) {
					xOffset=39;
				} else {
					xOffset=26;
				}
			}
			if (yOffset!=64) {
				if (myPlayer.x+6 < x+6) {
					yOffset=47;
				} else {
					yOffset=34;
				}
			}
			break;
		case mDRONE://pea drone______________________________________________________________
			if (myWorld.hasHackkey == true) {
				return;
			}
			
			// A stunned drone only sparks, and it raises the move sound when worldAge is a
			// multiple of 8.
			if (isEMPed > 0) {
				if (Globals.getRandom(100) > 50) {
					FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
					if (myWorld.worldAge % 8 == 0) {
						doMoveSound = true;
					}
					
				}
				
			} else {
				doBasicMovement(myWorld);
			
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					// The frame bounces between 0 and 26 in steps of 13.
					xOffset+=xIncrease;
					if (xOffset>=26) {
						xIncrease=-13;
						xOffset=26;
					} else if (xOffset<=0) {
						xOffset=0;
						xIncrease=13;
					}
				}
				// A damaged drone smokes when worldAge is a multiple of its energy, so lower
				// energy smokes more often; at energy 2, every other age.
				if (energy < per_life && (myWorld.worldAge % energy == 0)) {
					FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), FX.fSMOKE, 1, myWorld, myPlayer);
				}
			}
			
			break;
		case mCRITTERBOMB://bat______________________________________________________________
			doBasicMovement(myWorld);
			if (animDelay>0) {
				animDelay-=16;
			} else {
				animDelay=90;
				if (xOffset==278) {
					xOffset=291;
				} else {
					xOffset=278;
				}
			}
			if (myPlayer.x+6 < x+6) {
				yOffset=258;
			} else {
				yOffset=245;
			}
			break;
		case mSOLDIER://freezer + patroller______________________________________________________________
			doBasicMovement(myWorld);
			if (animDelay>0) {
				animDelay-=16;
			} else {
				animDelay=90;
				// The frame pair depends on subtype and level; the row follows the player's side.
				if (subType==0) {
					if (myWorld.level>5) {
						if (xOffset==466) {
							xOffset=479;
						} else {
							xOffset=466;
						}
					} else {
						if (xOffset==52) {
							xOffset=65;
						} else {
							xOffset=52;
						}
					}
				} else {
					if (xOffset==115) {
						xOffset=128;
					} else {
						xOffset=115;
					}
				}

			}

			switch (subType) {
				case 0:
					if (myWorld.level>5) {
						if (myPlayer.x+6 < x+6) {
							yOffset=403;
						} else {
							yOffset=416;
						}
					} else {
						if (myPlayer.x+6 < x+6) {
							yOffset=47;
						} else {
							yOffset=34;
						}
					}
					break;
				case 1://patroller
					if (myPlayer.x+6 < x+6) {
						yOffset=318;
					} else {
						yOffset=305;
					}
					break;
			}
				
			break;
			
		case mKEYCARD://bush______________________________________________________________
			// The same wait-then-spin cycle as treasure, over the strip from 78 to 117.
			switch (aiState) {
				case 1://wait 1
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState=2;
						xOffset+=13;
						animDelay = 16;
					}
					break;
				case 2://spin
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 117) {
							xOffset=78;
							aiState=1;
							aiCountDown = (Globals.getRandom(256) + 48) << 3;
						}
					}
					break;
			}
		break;
		
			
		case mDOOR:
			// aiCountDown is the refusal-hint cooldown set in respondToAction.
			if (aiCountDown>0) {
				aiCountDown--;
			}
			switch (aiState) {
				// While closed, the door keeps its tile as tINTERACTDOOR every call and adds its
				// lights. Keycard doors, above subtype 9, use different light parameters from free
				// ones.
				case 0:
					myWorld.put(startX, startY, TileMap.tINTERACTDOOR);
					if (subType % 10 != 0 && subType % 10 != 2) {
						if (subType > 9) {
							Light.addLight(x + 6, y + 9, 6.0f, 4, 1.0f, 0.0f, 0.0f, 1.0f);
							Light.addLight(x + 6, y + 9, 24.0f, 5, 0.7f, 0.0f, 0.0f, 1.0f);
						} else {
							Light.addLight(x + 6, y + 9, 6.0f, 4, 75, 1.0f, 4, 1.0f);
							Light.addLight(x + 6, y + 9, 24.0f, 5, 0.61f, 0.9f, 0.2f, 1.0f);
						}
					} else {
						if (subType > 9) {
							Light.addLight(x + 8, y + 2, 6.0f, 4, 1.0f, 0.0f, 0.0f, 1.0f);
							Light.addLight(x + 8, y + 2, 24.0f, 5, 0.7f, 0.0f, 0.0f, 1.0f);
						} else {
							Light.addLight(x + 8, y + 2, 6.0f, 4, 75, 1.0f, 4, 1.0f);
							Light.addLight(x + 8, y + 2, 24.0f, 5, 0.61f, 0.9f, 0.2f, 1.0f);
						}
						if (myWorld.getTile(startX - 1, startY + 1) == TileMap.tSOLID) {
							myWorld.putRendermap(startX, startY + 1, 105);
						} else {
							myWorld.putRendermap(startX, startY + 1, 107);
							if (myWorld.isSolid(startX + 1, startY + 1) == false) {
								myWorld.putRendermap(startX + 1, startY + 1, 17);
							}
						}
					}
				break;
				// Subtype 0 steps 17 per frame and ends past 172; the others step 13 and end past
				// 164, where the door is marked died.
				case 1://die
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						if (subType==0) {
							xOffset+=17;
							if (xOffset>172) {
								died = true;
							}
						} else {
							xOffset+=13;
							if (xOffset>164) {
								died = true;
							}
						}
					}
				break;
			}
			break;
			
		case mEXITDEVICE:
			// Keeps the start tile interactive on every call, except for the teleporter or when a
			// crate sits there; under subtype 8 the crate tile is kept.
			if (subType == 10 || myWorld.getTile(startX, startY) == TileMap.tCRATE) {
				if (subType == 8) {
					myWorld.put(startX, startY, TileMap.tCRATE);
				}
			} else {
				myWorld.put(startX, startY, TileMap.tINTERACT);
			}

			if (subType == 0) {
				Light.addLight(x + 8, y + 17, 24.0f, 5, 0.0f, 0.0f, 1.0f, 1.0f);
				Light.addLight(x + 8, y + 23, 24.0f, 5, 0.8f, 0.6f, 0.2f, 0.4f);
					
			} else if (subType == 2) {
				Light.addLight(x + 4, y + 12, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
				Light.addLight(x + 12, y + 6, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
				Light.addLight(x + 7, y + 15, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
				Light.addLight(x + 9, y + 10, 96.0f, 5, 0.89f, 0.09f, 0.92f, 0.7f);
			} else if (subType == 7) {
				if (aiCountDown>0) {
					aiCountDown--;
				}
			} else if (subType == 8) {
				Light.addLight(x + 5, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
				Light.addLight(x + 13, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
			} else if (subType == 10) {
				if (aiState != 0) {
					Light.addLight(x + 8, y, 24.0f, 6, 0.1f, 0.8f, 0.9f, 0.6f);
					Light.addLight(x , y, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
					Light.addLight(x , y, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);

					Light.addLight(x + 16, y, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
					Light.addLight(x + 16, y, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);

					Light.addLight(x + 16, y + 16, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
					Light.addLight(x + 16, y + 16, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);

					Light.addLight(x , y + 16, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
					Light.addLight(x , y + 16, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);


				}
			} else if (subType == 11) {
				//chain
				Light.addLight(x + 23, y + 10, 16.0f, 4, 0.94f, 0.94f, 0.41f, 1.0f);
				Light.addLight(x + 23, y + 10, 72.0f, 5, 0.94f, 0.94f, 0.41f, 1.0f);
				
				Light.addLight(x + 23, y + 22, 24.0f, 4, 0.79f, 1.0f, 0.34f, 1.0f);
				Light.addLight(x + 23, y + 30, 255.0f, 5, 0.79f, 1.0f, 0.34f, 1.0f);
				
			} else if (subType == 12) {
				//lifter
				Light.addLight(x + 6, y + 5, 16.0f, 4, 0.105f, 0.80f, 1.0f, 1.0f);
				Light.addLight(x + 6, y + 5, 72.0f, 5, 0.105f, 0.80f, 1.0f, 0.8f);
				Light.addLight(x + 44, y + 5, 16.0f, 4, 0.105f, 0.80f, 1.0f, 1.0f);
				Light.addLight(x + 44, y + 5, 72.0f, 5, 0.105f, 0.80f, 1.0f, 0.8f);
				
				Light.addLight(x + 6, y + 35, 16.0f, 4, 0.105f, 0.80f, 1.0f, 1.0f);
				Light.addLight(x + 6, y + 35, 72.0f, 5, 0.105f, 0.80f, 1.0f, 0.8f);
				Light.addLight(x + 44, y + 35, 16.0f, 4, 0.105f, 0.80f, 1.0f, 1.0f);
				Light.addLight(x + 44, y + 35, 72.0f, 5, 0.105f, 0.80f, 1.0f, 0.8f);
				
				Light.addLight(x + 26, y + 22, 24.0f, 4, 1.0f, 1.0f, 1.0f, 1.0f);
				Light.addLight(x + 26, y + 22, 255.0f, 5, 1.0f, 1.0f, 1.0f, 1.0f);
			}
			
			
			
			
			
			switch (aiState) {
				case 0:
					if (aiCountDown>0) {
						aiCountDown--;
					} else {
						if (subType == 0) {
							FX.fxAdd(x + 6, y - 8, FX.fINTERFACESIGNAL, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
					}
				break;
				case 1://spinner
					// fireDelay is reloaded from aiCountDown after each frame. Each pass through
					// the strip lowers aiCountDown by one, so the spinner speeds up, and at 0 it
					// enters state 888.
					if (fireDelay>0) {
						fireDelay--;
					} else {
						xOffset+=10;
							if (xOffset==351) {
								aiCountDown--;
								if (aiCountDown<=0) {
									aiState=888;
								} else {
									xOffset=311;
								}
							}
						fireDelay = aiCountDown;
					}
					break;
					
				case 2://die
					// The die animation adds 13 to animIncrease until it passes 310, then waits 64
					// in state 3 before exiting the level.
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						animIncrease+=13;
						if (animIncrease>310) {
							aiState = 3;
							aiCountDown = 64;
						}
					}
					break;
					
				case 3://go to new level
					if (aiCountDown>0) {
						aiCountDown-=16;
					} else {
						myWorld.exitLevel = true;
						myPlayer.addExperience(5, myWorld);
						aiState = 999;
					}
					break;
					
				case 20:
					// The opening alien door keeps its tile empty and steps 17 every 64 units
					// until past 333, then sets died.
					myWorld.worldShake = 16;
					myWorld.put(startX, startY, TileMap.tEMPTY);
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=64;
						xOffset+=17;
						if (xOffset > 333) {
							died = true;
						}
					}
					break;
				case 11:
					// The strip swings between 361 and 457 in steps of 48. At random times, from
					// getRandom(80), one of five spots gets an effect.
					if (animDelay>0) {
						animDelay--;
					} else {
						animDelay=8;
						xOffset+=xOffsetAdd;
						
						if (xOffset==457) {
							xOffsetAdd=-48;
						} else if (xOffset==361) {
							xOffsetAdd=48;
						}
					}
					if (aiCountDown>0) {
						aiCountDown--;
					} else {
						i = Globals.getRandom(5);
						aiCountDown = Globals.getRandom(80) + 4;
						
						switch (i) {
							case 0:
								aiCountDown = Globals.getRandom(80) + 24;
								FX.fxAdd(x + 20, y + 6, FX.fMONSTERPORTALEYE, 0, myWorld, myPlayer);
								break;
							case 1:
								FX.fxAdd(x + 13, y + 14, FX.fMONSTERPORTALEYE, 1, myWorld, myPlayer);
								break;
							case 2:
								FX.fxAdd(x + 15, y + 11, FX.fMONSTERPORTALEYE, 1, myWorld, myPlayer);
								break;
							case 3:
								FX.fxAdd(x + 30, y + 11, FX.fMONSTERPORTALEYE, 1, myWorld, myPlayer);
								break;
							case 4:
								FX.fxAdd(x + 33, y + 14, FX.fMONSTERPORTALEYE, 1, myWorld, myPlayer);
								break;
						}
						
					}
					
					break;
				default:
					break;
			}
			// State 900 returns to 0 after its countdown unless the level is already exiting.
			if (aiState==900) {
				if (aiCountDown>0) {
					aiCountDown--;
					break;
				} else {
					if (myWorld.exitLevel == false) {
						aiState = 0;
					}
				}
					
			}
		break;

			case mSTATUES:// turrets__________________________________________________________________
				// Solid statues re-mark their tile on every call and cancel damage on their centre
				// tile. Statues 7 and 8 mark tMonster instead of tSOLID.
				if (isSolid) {
					myWorld.setItemMap(startX, startY, TileMap.MAP_SOLID);
					if (subType==7 || subType==8) {
						myWorld.put(startX, startY, TileMap.tMonster);
					} else {
						myWorld.put(startX, startY, TileMap.tSOLID);
					}
					if (myWorld.getDamageMap(centerTileX, centerTileY)>0) {
						myWorld.setDamageMap(centerTileX, centerTileY, 0);
					}
				}
				
				switch (aiState) {
				
					case 1:
						// Every 320 + getRandom(320) units it leaks slime when getRandom(128) is
						// above 64.
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = (Globals.getRandom(320) +  320);
							if (Globals.getRandom(128)>64) {
								FX.fxAdd(x + 2, y + 21, FX.fLEAKEDSLIME, 0, myWorld, myPlayer);
							}
						}
						
						
						break;
					case 2://on 1 alien camera monsters
						if (aiCountDown > 0) {
							aiCountDown-=16;
						}
						if (animDelay>0) {
							animDelay-=16;
						} else {
							animDelay=32+(Globals.getRandom(3)*8);
							if (xOffset==310) {
								xOffset=331;
							} else {
								xOffset=310;
							}
						}
						break;
					case 11:
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = 64;
							xOffset+=xOffsetAdd;
							if (xOffset==256 || xOffset==300) {
								xOffsetAdd=-xOffsetAdd;
							}
						}
						
						if (onScreen == true) {
							if (xOffset==256) {
								Light.addLight(x + 15, y + 4, 8.0f, 5, 0.26f, 0.83f, 1.0f, 1.0f);
							} else if (xOffset==300) {
								Light.addLight(x + 5, y + 4, 8.0f, 5, 0.26f, 0.83f, 1.0f, 1.0f);
							}
							Light.addLight(x + 9, y + 28, 8.0f, 4, 0.26f, 0.83f, 1.0f, 1.0f);
							Light.addLight(x + 9, y + 22, 80.0f, 5, 0.1f, 0.8f, 1.0f, 1.0f);
						}
						break;
					case 12://on 1
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = 64;
							if (xOffset==258) {
								xOffset=289;
							} else {
								xOffset=258;
							}
						}
						break;
					case 13://on 1
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = 64;
							xOffset+=31;
							if (xOffset>404) {
								xOffset=311;
							}
						}
						break;
					case 900:
						// The explosion keeps the camera on the statue, shakes the world and adds
						// an explosion on every call, with the explode sound on every fourth
						// count. Afterwards it smokes in state 999 for 900 calls.
						myWorld.CameraTakeOver = true;
						
						myWorld.cameraTargetX = (((x >> 4) << 4) - (myWorld.displayW >> 1));
						myWorld.cameraTargetY = (((y >> 4) << 4) - (myWorld.displayH >> 1));

						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							//_explode end
							aiState = 999;
							aiCountDown = 900;
							
							myWorld.CameraTakeOver = false;
							fireDelay = Globals.getRandom(2);
						}
						
						if (aiCountDown%4==0) {
							doExplodeSound = true;
						}
						
						myWorld.worldShake = 32;
						FX.fxAdd(x + Globals.getRandom(w) - 6, y + Globals.getRandom(h) - 8, FX.fEXPLODE, 0, myWorld, myPlayer);
						break;
					case 999://exploded, still smoking
						if (aiCountDown > 0) {
							aiCountDown--;
							
							if (fireDelay>0) {
								fireDelay--;
							} else {
								FX.fxAdd(x + Globals.getRandom(w) - 6, y + Globals.getRandom(h) - 8, FX.fSMOKE, 2, myWorld, myPlayer);
								fireDelay = Globals.getRandom(4);
							}

						}
						break;
				}
				
				switch (subType) {
				case 0:
					Light.addLight(x + 8, y + 16, 64.0f, 5, 0.5f, 1.0f, 0.1f, 1.0f);
					break;
				case 1:
					// Drawn opaque only while its tile has no treasure mark and is empty or solid;
					// otherwise alpha is 96.
					if (myWorld.getItemMap(x>>4,y>>4) != TileMap.MAP_TREASURE && (myWorld.getTile(x>>4, y>>4) == TileMap.tEMPTY || myWorld.getTile(x>>4, y>>4) == TileMap.tSOLID)) {
						alpha = 255;
					} else {
						alpha = 96;
					}
					break;
				case 2:
					Light.addLight(x + 24, y + 8, 48.0f, 5, 0.8f, 0.6f, 0.2f, 0.9f);
					break;
					
				case 3:
					Light.addLight(x + 8, y + 8, 48.0f, 5, 0.8f, 0.6f, 0.2f, 0.9f);
					break;
					
				case 4:
					Light.addLight(x + 2, y + 11, 8.0f, 4, 1.0f, 0.91f, 0.21f, 1.0f);
					Light.addLight(x + 11, y + 11, 8.0f, 4, 1.0f, 0.91f, 0.21f, 1.0f);
					Light.addLight(x + 3, y + 11, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);
					break;
				case 5:
					Light.addLight(x + 10, y + 6, 8.0f, 4, 1.0f, 0.91f, 0.21f, 1.0f);
					Light.addLight(x + 10, y + 6, 48.0f, 5, 1.0f, 0.720f, 0.0f, 1.0f);
					break;
				case 7:
					Light.addLight(x + 6, y + 8, 16.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 16, y + 3, 16.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 19, y + 14, 16.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 23, y + 8, 16.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 15, y + 12, 128.0f, 5, 0.89f, 0.09f, 0.92f, 0.7f);
					break;
				case 8:
					Light.addLight(x + 15, y + 16, 96.0f, 5, 0.5f, 1.0f, 0.1f, 1.0f);
					break;
				case 9:
					Light.addLight(x + 5, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 5, y + 5, 96.0f, 5, 0.89f, 0.09f, 0.92f, 0.7f);
					break;
				case 10://disposer
					Light.addLight(x + 5, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, 1.0f);
					Light.addLight(x + 5, y + 5, 96.0f, 5, 0.89f, 0.09f, 0.92f, 0.7f);
					break;
					
				case 11:
					if (fireDelay>0) {
						fireDelay--;
					} else {
						if (onScreen == true) {
							fireDelay = 2;
							FX.fxAdd(x + 1 + Globals.getRandom(3), y - 1, FX.fFLAME, 0, myWorld, myPlayer);
						}
					}
					if (myWorld.getAreaLight(((x + (w >> 1)) >> 4), ((y + h - 1) >> 4)) > 0) {
						Light.addLight(x + 6, y + 3, 200.0f, 5, 0.8f, 0.074f, 0.0f, (float) (Globals.getRandom(10) + 30) / 100.0f);
						Light.addLight(x + 6, y + 3, 32.0f, 5, 0.86f, 0.63f, 0.0f, 0.7f);
					}
					break;
				case 12://mind conquer terminal
					centerTileX = (x + (w >> 1)) >> 4;
					centerTileY = 1 + (y >> 4);	
					
					// Opaque only when neither of its two tiles holds treasure or the player and
					// the upper one is empty or solid; otherwise alpha is 96.
					if (myWorld.getItemMap(centerTileX, centerTileY) != TileMap.MAP_TREASURE && myWorld.getItemMap(centerTileX, centerTileY+1) != TileMap.MAP_TREASURE) {
						if (myWorld.getTile(centerTileX, centerTileY) != TileMap.tPLAYER && myWorld.getTile(centerTileX, centerTileY+1) != TileMap.tPLAYER) {
							if (myWorld.getTile(centerTileX, centerTileY) == TileMap.tEMPTY || myWorld.getTile(centerTileX, centerTileY) == TileMap.tSOLID) {
								alpha = 255;
								
								if (myWorld.getAreaLight(((x + (w >> 1)) >> 4), ((y + h - 1) >> 4)) > 0) {
									Light.addLight(x + 9, y + 35, 16.0f, 0, 0.53f, 0.92f, 1, 1.0f);
									Light.addLight(x + 14, y + 36, 16.0f, 0, 0.53f, 0.92f, 1, 1.0f);
									Light.addLight(x + 19, y + 36, 16.0f, 0, 0.53f, 0.92f, 1, 1.0f);
									
									Light.addLight(x + 14, y + 27, 64.0f, 5, 0.0f, 0.713f, 0.84f, 0.7f);
								}
							} else {
								alpha = 96;
							}
						} else {
							alpha = 96;
						}
					} else {
						alpha = 96;
					}
					
					
					break;
					
					
				case 17:
					if (aiState<900) {
						Light.addLight(x + 11, y + 18, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 24, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 29, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 24, 96.0f, 5, 1.0f, 0.87f, 0.0f, 1.0f);
					}
					break;
							
				case 18:
					if (aiState<900) {
						Light.addLight(x + 11, y + 18, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 24, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 29, 16.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 11, y + 24, 96.0f, 5, 1.0f, 0.87f, 0.0f, 1.0f);
					}
					break;

				case 19:
					if (aiState<900) {
						Light.addLight(x + 4, y + 8, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 11, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 14, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 12, 64.0f, 5, 1.0f, 0.87f, 0.0f, 1.0f);
					}
					break;
					
				case 20:
					if (aiState<900) {
						Light.addLight(x + 4, y + 8, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 11, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 14, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 12, 64.0f, 5, 1.0f, 0.87f, 0.0f, 1.0f);
					}
					break;
					
				case 21://jammer
					if (aiState<900) {
						
						Light.addLight(x + 5, y + 3, 16.0f, 5, 0.0f, 0.074f, 8.0f, 1.0f);
						Light.addLight(x + 5, y + 3, 16.0f, 5, 0.0f, 0.63f, 86.0f, 1.0f);
						
						Light.addLight(x + 10, y + 16, 6.0f, 4, 1.0f, 0.87f, 0.0f, 1.0f);
						Light.addLight(x + 10, y + 16, 24.0f, 5, 1.0f, 0.87f, 0.0f, 1.0f);
						
						Light.addLight(x + 6, y + 24, 6.0f, 4, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(20) + 80) / 100.0f);
						Light.addLight(x + 6, y + 24, 24.0f, 5, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(30) + 55) / 100.0f);
						
						Light.addLight(x + 15, y + 27, 6.0f, 4, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(20) + 80) / 100.0f);
						Light.addLight(x + 15, y + 27, 24.0f, 5, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(30) + 55) / 100.0f);
						
					}
					break;
						
					
				}
			

				// Wall pieces vanish when the wall under them goes. Subtype 1 checks its foot
				// tile. Other SpriteSet 2 pieces check each 16 by 16 cell they cover, up to 2 by 3
				// cells depending on w and h.
				if (subType == 1) {
					centerTileX = x >> 4;
					centerTileY = (y + h-1) >> 4;
					if (myWorld.isSolid(centerTileX,centerTileY)  == false) {
						died = true;
					}
					
					
				} else if (SpriteSet == 2) {
					// dies as soon as any tile it covers is no longer solid
					centerTileX = x >> 4;
					centerTileY = y >> 4;
					if (myWorld.isSolid(centerTileX,centerTileY) == false || (myWorld.isSolid(centerTileX + 1, centerTileY) == false && w>16) || (myWorld.isSolid(centerTileX, centerTileY + 1) == false && h>16) || (myWorld.isSolid(centerTileX + 1, centerTileY + 1) == false && w>16 && h>16) || (myWorld.isSolid(centerTileX, centerTileY + 2) == false && h>24) || (myWorld.isSolid(centerTileX + 1, centerTileY + 2) == false && w>16 && h>24)) {
						died = true;
					}
				}
				
				
			break;
	
			


			case mLASERBOT://mole miner__________________________________________________________________
				if (myWorld.hasHackkey == true) {
					return;
				}
			
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				} else {
					
					doBasicMovement(myWorld);
					// The sprite row follows the facing; the frame flips every 90 units.
					switch (myDirection) {
					case 0:
						yOffset=140;
						break;
					case 1:
						yOffset=114;
						break;
					case 2:
						yOffset=127;
						break;
					case 3:
						yOffset=101;
						break;
					}
				
					if (animDelay>0) {
						animDelay-=16;
					} else {
						if (xOffset==22) {
							xOffset=35;
						} else {
							xOffset=22;
						}
						animDelay=90;
					}
					// Smoke frequency follows energy, as for the drone.
					if (energy < per_life && (myWorld.worldAge % energy == 0)) {
						FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), FX.fSMOKE, 1, myWorld, myPlayer);
					}
				}
				break;
				
				
			case mTARGETBOT://alien with spike fish__________________________________________________________________
				if (myWorld.hasHackkey == true) {
					return;
				}
				
				
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				} else {
					
					doBasicMovement(myWorld);
					switch (myDirection) {
						case 0:
							yOffset=140;
							break;
						case 1:
							yOffset=114;
							break;
						case 2:
							yOffset=127;
							break;
						case 3:
							yOffset=101;
							break;
					}
					
					if (animDelay>0) {
						animDelay-=16;
					} else {
						if (xOffset==48) {
							xOffset=61;
						} else {
							xOffset=48;
						}
						animDelay=90;
					}
					if (energy < per_life && (myWorld.worldAge % energy == 0)) {
						FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), FX.fSMOKE, 1, myWorld, myPlayer);
					}
					
				}
				break;
				
			case mALIENSLIMEPUDDLESPAWNER://mind trapper______________________________________________________________
				if (visible == true) {
					Light.addLight(x + 4, y + 3, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 6, y + 11, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 11, y + 7, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 8, y + 8, 96.0f, 5, 0.5f, 1.0f, 0.1f, (float) (Globals.getRandom(2) + 8) / 10.0f);
				}
				
				if (aiState == 0) {
					aiState++;
				}
				
				// Unless the boots or the super battlesuit have turns left, the player takes
				// damage 1 on its tile through setPlayerDamageMapMax.
				if (myPlayer.getItemTurns(TileMap.I_SPECIAL_BOOTS) == 0 && myPlayer.getItemTurns(TileMap.I_SPECIAL_SUPER_BATTLESUIT) == 0) {
					myWorld.setPlayerDamageMapMax(startX, startY, 1);
					myWorld.setMonsterIDX(startX, startY, myNameIDX);
				}
				

				if (aiCountDown > 0) {
					aiCountDown-=16;
				} else {
					FX.fxAdd(x + Globals.getRandom(16) - 4, y + Globals.getRandom(16) - 4, FX.fSLIMEBUBBLE, 0, myWorld, myPlayer);
					aiCountDown = Globals.getRandom(640) + 128;
				}
				break;
				
				
			case mLASERTURRET://patroller____________________________________________________________
				if (isEMPed> 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				}
					
				// The turret's tile is forced back to tSOLID on every call.
				myWorld.put(startX, startY, TileMap.tSOLID);
				break;
				
				
				
			case mCRATE://treasure chest____________________________________________________________
				myWorld.put(startX, startY, TileMap.tMonster);
				// A chest holding a weapon re-marks the upgrade on the item map on every call.
				if (aiState < 0) {
					myWorld.setItemMap(startX, startY, TileMap.MAP_UPGRADE);
				}
				if (energy == 1) {//_opened
					xOffset = 14 * 12;
				}
				break;
				
			case mBIGBITER://spider____________________________________________________________
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					if (xOffset==257) {
						xOffset=275;
					} else {
						xOffset=257;
					}
				}
				// The row follows the player's side; in the same column it keeps the current row.
				if (myPlayer.myTileX< x>>4) {
					yOffset=116;
				} else if (myPlayer.myTileX> x>>4) {
					yOffset=96;
				}
				break;
				
				
			case mPIRATES:
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					// The frame flip removes the 26-per-subtype offset, flips between 36 and 49,
					// and adds the offset back.
					xOffset-=subType*26;
					if (xOffset==36) {
						xOffset=49;
					} else {
						xOffset=36;
					}
					xOffset+=subType*26;
				}
				switch (myDirection) {
				case 0:
					yOffset=314;
					break;
				case 1:
					yOffset=288;
					break;
				case 2:
					yOffset=326;
					break;
				case 3:
					yOffset=301;
					break;
				}
				break;

				
			case mFLOORFLAMER://fork lift________________________________________________________________
				if (onScreen == true) {
					// While burning on a free tile it alternates flame and smoke by worldAge
					// parity, lighting only when its area is lit.
					if (myWorld.isSolid(x>>4, y>>4) == false) {
						if (aiState==0) {
							if (myWorld.worldAge%2==0) {
								FX.fxAdd(x + 1+Globals.getRandom(3), y-1, FX.fFLAME, 0, myWorld, myPlayer);
							} else {
								FX.fxAdd(x - 2 + Globals.getRandom(6), y - 4 - Globals.getRandom(6), FX.fSMOKE, 1, myWorld, myPlayer);
							}	
							if (myWorld.getAreaLight(((x + (w >> 1)) >> 4), ((y + h - 1) >> 4)) > 0) {
								Light.addLight(x + 6, y + 3, 200.0f, 5, 0.8f, 0.074f, 0.0f, (float) (Globals.getRandom(10) + 30) / 100.0f);
								Light.addLight(x + 6, y + 3, 32.0f, 5, 0.86f, 0.63f, 0.0f, 0.7f);
							}
						}
					}
				} else {
					return;
				}
				break;
				
				
			case mACIDBARREL:
				if (visible == true && subType==0) {
					Light.addLight(x + 4, y + 3, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 6, y + 11, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 11, y + 7, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 8, y + 8, 96.0f, 5, 0.5f, 1.0f, 0.1f, (float) (Globals.getRandom(2) + 8) / 10.0f);
				}
				switch (aiState) {
					case 0:
						myWorld.put(startX, startY, TileMap.tMonster);
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = 512;
							FX.fxAdd(x + 1, y + 2, FX.fLEAKEDSLIME, 0, myWorld, myPlayer);
						}
					break;
					
					case 10://trigger state, empty
						myWorld.put(startX, startY, TileMap.tMonster);
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = (Globals.getRandom(320) +  320);
							if (Globals.getRandom(128)>64) {
								FX.fxAdd(x + 1, y + 2, FX.fLEAKEDSLIME, 1, myWorld, myPlayer);
							}
						}
						break;
						
					case 2://die
						myWorld.put(startX, startY, TileMap.tEMPTY);
						// rotation turns 8 per call in the direction of xSpeed and is kept between
						// 0 and 360.
						x+=xSpeed;
						y+=ySpeed;
						if (xSpeed<0) {
							rotation-=8;
						} else if (xSpeed>0) {
							rotation+=8;
						}
						
						if (rotation>360) {
							rotation-=360;
						} else if (rotation<0) {
							rotation+=360;
						}
						

						FX.fxAdd(x + Globals.getRandom(w), y + h + Globals.getRandom(4), FX.fSMOKE, 2, myWorld, myPlayer);
						
						if (ySpeed<6) {
							ySpeed++;
						} else {
							doExplodeSound = true;
							died = true;
							i = 3;
							while (--i>=0) {
								FX.fxAdd(x + Globals.getRandom(24) - 12, y - Globals.getRandom(12), FX.fEXPLODE, i*32, myWorld, myPlayer);
							}
						}
						break;
				}
				break;


			case mWARPER: //biter
				doBasicMovement(myWorld);
				if (animDelay > 0) {
					animDelay -= 16;
				} else {
					animDelay = 90;
					if (xOffset == 252) {
						xOffset = 265;
					} else {
						xOffset = 252;
					}
				}
				if (myPlayer.x + 6 < x + 6) {
					yOffset = 256;
				} else {
					yOffset = 243;
				}
				break;


			case mCPUACCESS://laser drone
				centerTileX = (x + (w >> 1)) >> 4;
				centerTileY = (y + (h >> 1)) >> 4;
			
				
				if (onScreen == true) {	
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x, y - 8, FX.fINTERFACESIGNAL, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
					}
				}
				
				// It marks itself died once its tile's render piece is no longer 60 or the tile
				// has become empty, clearing its item mark.
				if (myWorld.getTileRenderMap(centerTileX, centerTileY) != 60 || myWorld.getTile(centerTileX, centerTileY) == TileMap.tEMPTY) {
					//die
					died = true;
					myWorld.setItemMap(centerTileX, centerTileY, 0);
					if (myWorld.getTileRenderMap(centerTileX, centerTileY) == 36 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 37 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 44 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 45) {
						myWorld.put(centerTileX, centerTileY, TileMap.tEMPTY);
					}
				}
				break;




			case mWORM: //stalker
				doBasicMovement(myWorld);
				switch (aiState) {
					case 0:
						break;
					case 1:
						break;
				}

				if (animDelay > 0) {
					animDelay -= 16;
				} else {
					animDelay = 90;
					if (xOffset == 309) {
						xOffset = 322;
					} else {
						xOffset = 309;
					}
				}
				Light.addLight(x + 2, y + 2, 64.0f, 5, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(15) + 80) / 100.0f);
				
				break;
				
			case mALIENDIAMOND://depolarizator__________________________________________________________________
				Light.addLight(x + 5, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(20) + 80) / 100.0f);
				Light.addLight(x + 5, y + 5, 96.0f, 5, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(30) + 55) / 100.0f);
				
				// While idle the frame steps 13 until past 304, then rests getRandom(256) + 128
				// units.
				if (aiState==0) {
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 304) {
							xOffset=265;
							animDelay = Globals.getRandom(256)+128;
						}
					}
				}
			break;
				
				
				
			case mSPAWNER://disc thrower____________________________________________________________
				Light.addLight(x + 8, y + 16, 96.0f, 5, 0.75f, 1.0f, 0.24f, (float) (Globals.getRandom(30) + 55) / 100.0f);
				
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, FX.fELECTRICITY, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				} else {
					// After a spawn, monsterTakeTurn sets xOffset 281 and aiCountDown 128. The
					// glow lasts until the countdown, at 8 per call, resets the sprite: 16 calls.
					if (xOffset == 281) {
						Light.addLight(x + 8, y + 2, 12.0f, 4, 0.092f, 0.83f, 0.97f, 0.9f);
						Light.addLight(x + 8, y + 2, 96.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					}
					if (aiCountDown > 0) {
						aiCountDown-=8;
					} else {
						xOffset = 264;
					}
				}
			break;

			case mFIRETILE://hole
				if (onScreen == true) {	
					// The floor under it is destroyed on its first on-screen call; xIncrease
					// records that.
					if (xIncrease == 0) {
						//_open up
						myWorld.destroyFloorTile((x + 8) >> 4, (y + 8) >> 4);
						xIncrease = 1;
					}
					// It flames every third call. In the smouldering state 2 it smokes every
					// fourth call and counts aiCountDown down until died.
					if (fireDelay>0) {
						fireDelay--;
					} else {
						fireDelay = 2;
						if (aiState == 2) {
							if (aiCountDown > 0) {
								aiCountDown--;
							} else {
								died = true;
							}

							fireDelay = 3;
							FX.fxAdd(x + Globals.getRandom(8), y + Globals.getRandom(6), FX.fSMOKE, 1, myWorld, myPlayer);
						} else {
							
							FX.fxAdd(x + Globals.getRandom(8), y + Globals.getRandom(6), FX.fFLAME, 2, myWorld, myPlayer);
						}
					}
				} else {
					return;
				}
				break;
				
			case mPORTALTILE://vortex____________________________________________________________
				Light.addLight(x + 8, y, 24.0f, 6, 0.1f, 0.8f, 0.9f, 0.6f);
				
				
				// Adds a portal effect every 129 calls.
				if (fireDelay>0) {
					fireDelay--;
				} else {
					fireDelay=128;
					FX.fxAdd(x, y, FX.fPORTAL, 0, myWorld, myPlayer);
				}
				break;
				
			case mMOMSPIDER://juggernaut__________________________________________________________________
				
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					if (yOffset==312) {
						yOffset=330;
					} else {
						yOffset=312;
					}
				}
				break;
				
			case mKIDSPIDER://jazzarg__________________________________________________________________
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					if (xOffset==298) {
						xOffset=311;
					} else {
						xOffset=298;
					}
					
				}

				break;
				
			case mNPC://alex____________________________________________________________
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					// The frame flips between 210 and 223 plus 26 per subtype; the row follows
					// left or right facing.
					if (xOffset==(Globals.getRandom(1)*13) + 210+subType*26) {
						xOffset=(Globals.getRandom(1)*13) + 223+subType*26;
					} else {
						xOffset=(Globals.getRandom(1)*13) + 210+subType*26;
					}
				}
			
				facePlayer(myPlayer);
				if (myDirection==3) {
					//left
					yOffset=418;
				} else if (myDirection==1) {
					//right
					yOffset=405;
				}	
				break;
				
			case mSWITCHES://artifact monitor______________________________________________
				centerTileX = (x + (w >> 1)) >> 4;
				centerTileY = (y + (h >> 1)) >> 4;	
				// Writes its aiState into the world switch numbered subType only while on screen.
				// getSwitch reflects a toggle only after this runs on screen.
				myWorld.setItemMap(centerTileX, centerTileY, TileMap.MAP_SWITCH);
				
				
				if (onScreen == true) {	
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x + 6, y - 8, FX.fINTERFACESIGNAL, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
					}
					

					if (aiState == 0) {
						//_off
						myWorld.setSwitch(subType,false);
						
						xOffset = 421;
						Light.addLight(x + 4, y + 9, 6.0f, 4, 1.0f, 0.0f, 0.0f, 1.0f);
						Light.addLight(x + 4, y + 9, 64.0f, 5, 0.7f, 0.0f, 0.0f, 1.0f);
						
					} else {
						//_on
						myWorld.setSwitch(subType,true);
						xOffset = 438;
						Light.addLight(x + 8, y + 5, 6.0f, 4, 75, 1.0f, 4, 1.0f);
						Light.addLight(x + 8, y + 5, 64.0f, 5, 0.61f, 0.9f, 0.2f, 1.0f);
					}
				}
				

			break;
			case mZOMBIE://torcher__________________________________________________

				switch (aiState) {
					case 0:
						// After its countdown the sprite grows by 1 every 96 units until 12 high,
						// then walks in state 1.
						if (aiCountDown>0) {
							aiCountDown--;
							if (aiCountDown==0) {
								doMoveSound = true;
							}
						} else {
							if (animDelay>0) {
								animDelay-=16;
							} else {
								animDelay=96;
								if (h<12) {
									h++;
									y--;
									targetY--;
								} else {
									aiState=1;
								}
							}
						}
					
						
						
						break;

					case 1:
						doBasicMovement(myWorld);
						if (animDelay>0) {
							animDelay-=16;
						} else {
							animDelay=90;
							if (xOffset==65) {
								xOffset=78;
							} else {
								xOffset=65;
							}
						}
						if (myPlayer.x+6 < x+6) {
							yOffset=352;
						} else {
							yOffset=339;
						}
						break;


					case 2:
						// Sinks by 1 every 96 units until 1 high, then hides in state 3 for
						// getRandom(256) + 48 calls.
						if (aiCountDown>0) {
							aiCountDown--;
						} else {
							if (animDelay>0) {
								animDelay-=16;
							} else {
								animDelay=96;
								if (h>1) {
									h--;
									y++;
									targetY++;
								} else {
									aiState=3;
									visible = false;
									aiCountDown = (Globals.getRandom(256)+48);
								}
							}
						}
					
						
						
						break;
						
					case 3:
						if (aiCountDown>0) {
							aiCountDown--;
							break;
						}
						
						// The spot is -1 + getRandom(2) on each axis around the player. On a free
						// tile that is not the player's, it rises there with per_movement up 10
						// (capped at 100), one more life, and full energy.
						int GotoX = myPlayer.myTileX - 1 + Globals.getRandom(2);
						int GotoY = myPlayer.myTileY - 1 + Globals.getRandom(2);
						
						
						if (myWorld.isSolid(GotoX,GotoY) == false) {
							if (GotoX != myPlayer.myTileX || GotoY != myPlayer.myTileY) {
								FX.fxAdd((GotoX << 4), (GotoY << 4), FX.fFLOORBUBBLE, 1, myWorld, myPlayer);
								x = (GotoX << 4) + 2;
								y = (GotoY << 4) + 11;
								targetX = x;
								targetY = y;
								h = 1;
								xOffset = 65 + (Globals.getRandom(2) * 13);
								yOffset = 339;
								
								
								
								
								per_movement += 10;
								if (per_movement >= 100) {
									per_movement = 100;
								}
								per_life++;
								energy = per_life;
								aiState = 0;
								aiCountDown = 16;
								animDelay = 16;
							}
						}
						break;
				}
				
				
						
			break;
			
			
			case mREINFORCEMENT://sprouter__________________________________________________
				switch (myDirection) {
				case 0:
					yOffset = 407;
						
					break;
				case 1:
						yOffset = 383;
					break;
				case 2:
						yOffset = 419;
						break;
				case 3:
						yOffset = 395;
						break;
					}
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=96;
					if (xOffset == 65) {
						xOffset = 77;
					} else {
						xOffset = 65;
					}
				}
				
				
				
				
				if (aiState > 0) {
					alpha = 255;
					centerTileX = (x + (w >> 1)) >> 4;
					centerTileY = (y + h - 2) >> 4;
					// On world turns 1 and 2 its tile is emptied, and it is drawn at alpha 128
					// while the player stands on it. On other turns the tile is marked tMonster
					// unless the player is there.
					if (myWorld.currentTurn == 1 || myWorld.currentTurn == 2) {
						myWorld.put(centerTileX, centerTileY, TileMap.tEMPTY);
						if (myPlayer.myTileX == centerTileX && myPlayer.myTileY == centerTileY) {
							alpha = 128;
						}
					} else {
						if (myWorld.getTile(centerTileX, centerTileY) != TileMap.tPLAYER) {
							myWorld.put(centerTileX, centerTileY, TileMap.tMonster);
						}
					}
				}
				
				break;
			
			case mMIMICK://spawner_____________________________________________
				
				switch (aiState) {
					case 0:
						
						break;
					case 1:
						doBasicMovement(myWorld);
						if (animDelay > 0) {
							animDelay -= 16;
						} else {
							animDelay = 90;
							if (xOffset == 473) {
								xOffset = 491;
							} else {
								xOffset = 473;
							}
						}
						break;
				}
					
			break;
			case mSPIDERWEB://special eye_______________________________________________________________
				// fireDelay is the web's strength. At 3, 2 and 1 the sprite shrinks around the
				// centre of the start tile, and at 0 or below the web dies.
				myWorld.setMonsterIDX(startX, startY, myNameIDX);

				switch (fireDelay) {
				case 1:
					xOffset = 453;
					yOffset = 408;
					w = 6;
					h = 6;
					x=(startX<<4) + 5;
					y=(startY<<4) + 5;
					break;
				case 2:
					xOffset = 451;
					yOffset = 406;
					w = 10;
					h = 10;
					x=(startX<<4) + 3;
					y=(startY<<4) + 3;
					break;
				case 3:
					xOffset = 450;
					yOffset = 405;
					w = 12;
					h = 12;
					x=(startX<<4) + 2;
					y=(startY<<4) + 2;
					break;
				}
				if (fireDelay<=0) {
					died = true;
				}
				
				break;
				
				
			case mWHIGO://rover____________________________________________
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					if (xOffset==388) {
						xOffset=409;
					} else {
						xOffset=388;
					}
				}
				if (myPlayer.x+6 < x+6) {
					yOffset=460;
				} else {
					yOffset=439;
				}
				break;
			
			
			case mELECTRICTY:
				// Flickers between two frames every 4 calls; subtype 0 uses one pair and every
				// other subtype the other.
				if (animDelay > 0) {
					animDelay--;
				} else {
					animDelay = 3;
					if (subType == 0) {
						if (xOffset == 18) {
							xOffset = 0;
						} else {
							xOffset = 18;
						}
					} else {
						if (xOffset == 36) {
							xOffset = 47;
						} else {
							xOffset = 36;
						}
					}
				}
				
				break;
				
				
			case mDECOYDUCK://decoy
				// Publishes its tile as the player's decoy position on every call. takeTurn,
				// facePlayer and playerInActivationArea read it.
				myPlayer.myDecoyX = x >> 4;
				myPlayer.myDecoyY = y >> 4;
				
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					if (xOffset == 91) {
						xOffset = 104;
					} else {
						xOffset = 91;
					}
				}
			break;
			
			case mDISPENSOR://orb of detrophy
				if (onScreen == true) {
					// When lit, it restores its tile to tINTERACT if it was emptied.
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (myWorld.getTile(startX, startY) == TileMap.tEMPTY) {
							myWorld.put(startX, startY, TileMap.tINTERACT);
						}
						
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x + 5, y - 8, FX.fINTERFACESIGNAL, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
						
						Light.addLight(x + 7, y + 8, 32.0f, 4, 0.023f, 0.85f, 1.0f, 1.0f);
						Light.addLight(x + 7, y + 14, 128.0f, 5, 0, 0.5f, 1.0f, (float) (Globals.getRandom(13) + 85) / 100.0f);
					}
				}
				
			break;
			
		}
		
		
		
		//check for different stuff______________________________________________________________________________
		if (lifeformDetected == true) {
			centerTileX = (x + (w >> 1)) >> 4;
			centerTileY = (y + h - 2) >> 4;
			
			if (isDangerous == true && died == false && visible == true && hidden == false) {
				FX.fxAdd(x, y - 6, FX.fHEALTH, this.energy, myWorld, myPlayer);
			}
		}
		
		
		//other small updates____
		if (wasHit > 0) {
			wasHit--;
		}
	}
	

	/**
	 * Closes half the remaining gap per call, capped at 8, and snaps to the target within 2. From
	 * 0 to 16 it steps 8, 4 and 2, and the last step snaps it to 16.
	 */
	public final void doBasicMovement(TileMap myWorld) {

		// ok...move toward targetx, targety
		xSpeed = (targetX-x)>>1;

		if (xSpeed>8) xSpeed=8;
		else if (xSpeed<-8) xSpeed=-8;

		ySpeed = (targetY-y)>>1;

		if (ySpeed>8) ySpeed=8;
		else if (ySpeed<-8) ySpeed = -8;

		x+=xSpeed;
		y+=ySpeed;

		if ((xSpeed>=0 && x>=(targetX-2)) || (xSpeed<0 && x<=(targetX+2))) x=targetX;
		if ((ySpeed>=0 && y>=(targetY-2)) || (ySpeed<0 && y<=(targetY+2))) y=targetY;
	}


	/**
	 * True when the real player's tile, not the decoy's, is in the same row or column as the
	 * target foot tile and fewer than nearDistance tiles away; the same tile counts. With 8, the
	 * mom spider spawns while the player is up to 7 tiles away.
	 */
	public final boolean nearPlayer(Player myPlayer, int nearDistance) {
		int tx=(targetX+(w>>1))>>4;
		int ty=(targetY+h)>>4;

		int dx=Math.abs(myPlayer.myTileX-tx);
		int dy=Math.abs(myPlayer.myTileY-ty);

		if ((dx<nearDistance && dy==0) || (dx==0 && dy<nearDistance) ) return true;
		return false;
	}


	/**
	 * Marks died when x is more than 64 outside the horizontal view; the vertical position is not
	 * checked.
	 */
	public void checkOffWorld(TileMap myWorld, int displayW) {

		if (x<(myWorld.worldOffsetX-64) || x>(myWorld.worldOffsetX+displayW+64)) {
			// die
			died=true;
		}

	}


	/**
	 * Writes gas into the 160 by 100 row-major gassMap around tile px, py, valued 256 - (dx² +
	 * dy²) * r over 48 columns and up to 49 rows. Harmful gas is stored negated and replaces a
	 * cell only when more negative, also tagging the cell 31. Harmless gas replaces only when
	 * larger. Cells must be lit and not tSOLID.
	 */
	public final void spreadGass(int px, int py, int Size, TileMap myWorld, boolean harmFull) {
		int x1=px;		// middle line
		int x2=px+1;
		int y2=py+24;
		if (y2>100) y2=100;
		int light=0;
		// Size must be above 0. Size 16 gives r = 256 / 64 = 4, so a cell 3 across and 4 down gets
		// 256 - 25 * 4 = 156; Size 1 gives r 64, reaching 0 two tiles out.
		int r=256/(Size<<2);
		for (int count=0;count<24;count++) {
			int xr=(count*count);

			if (x1>=0 && x1<160) {
				for (int y1=py-24;y1<=y2;y1++) {
					if (y1>=0 && y1<100) {

						int yr;
						if (y1<py) yr=py-y1; else yr=y1-py;

						// Values above 255 are capped, which affects only the centre cell.
						light=256-((xr+(yr*yr))*r);
						if (light>255) light=255;

						if (harmFull) {
							light=-light;
							if (light<myWorld.gassMap[(y1*160)+x1]) {
								if (myWorld.getAreaLight(x1,y1)>0 && myWorld.getTile(x1,y1)!=TileMap.tSOLID) {
									myWorld.gassMap[(y1*160)+x1]=light;
									myWorld.setMonsterIDX(x1, y1, 31);
								}
							}

						} else if (light>myWorld.gassMap[(y1*160)+x1]) {
							if (myWorld.getAreaLight(x1,y1)>0 && myWorld.getTile(x1,y1)!=TileMap.tSOLID) {
								myWorld.gassMap[(y1*160)+x1]=light;
							}
						}
					}
				}
			}
			x1--;

			if (x2>=0 && x2<160) {
				for (int y1=py-24;y1<=y2;y1++) {
					if (y1>=0 && y1<100) {

						int yr;
						if (y1<py) yr=py-y1; else yr=y1-py;
						// x2 lies count + 1 columns from px
						light=256-((((count+1)*(count+1))+(yr*yr))*r);
						if (light>255) light=255;

						if (harmFull) {
							light=-light;
							if (light<myWorld.gassMap[(y1*160)+x2]) {
								if (myWorld.getAreaLight(x2,y1)>0 && myWorld.getTile(x2,y1)!=TileMap.tSOLID) {
									myWorld.gassMap[(y1*160)+x2]=light;
									myWorld.setMonsterIDX(x2, y1, 31);
								}
							}

						} else if (light>myWorld.gassMap[(y1*160)+x2]) {
							if (myWorld.getAreaLight(x2,y1)>0 && myWorld.getTile(x2,y1)!=TileMap.tSOLID) {
								myWorld.gassMap[(y1*160)+x2]=light;
							}
						}
					}
				}
			}
			x2++;
		}
	}


	/**
	 * Runs takeTurn for each live slot in index order, or uses up one skipped turn instead. It
	 * then turns the flags raised during that turn into sounds. Monsters spawned here are
	 * solidified at once, and a spawn landing in a slot after the current index also takes its
	 * turn in this same pass.
	 */
	public final static void monsterTakeTurn(TileMap myWorld, Player myPlayer) {
		int ty=-1;
		for (int i=0;i<monsterList.length;i++) {

			if (!monsterList[i].deleted && !monsterList[i].died) {
				if (monsterList[i].skipTurn==0) {
					// make her act!
					monsterList[i].takeTurn(myWorld,myPlayer);

					if (monsterList[i].doFallSound==true) {
						monsterList[i].doFallSound=false;
						switch (monsterList[i].myType) {
							case mPIRATES:
								// A pirate's fall flag removes treasure at the tile of x + 4, y +
								// 4.
								int tx=(monsterList[i].x+4)>>4;
								ty=(monsterList[i].y+4)>>4;
								monsterRemoveFrom(tx,ty,mTREASURE);
								break;
						}
					}

					if (monsterList[i].doExplodeSound==true) {
						Audio.playSoundPitched(Audio.FX_EXPLODE01);
						monsterList[i].doExplodeSound=false;
					}

					if (monsterList[i].doMoveSound==true) {
						monsterList[i].doMoveSound=false;
						// do sound
						switch(monsterList[i].myType) {
						case mSKULL:
							Audio.playSound(Audio.FX_SMALLSQUEEL);
							break;
						case mGHOST:
							Audio.playSound(Audio.FX_SMALLROAR);
							break;
						case mDOOR:
							Audio.playSound(Audio.FX_OPENDOOR);
							break;
						case mBIGBITER:
							Audio.playSoundPitched(Audio.FX_BIGROAR);
							break;
						case mWARPER:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;
						case mEXITDEVICE:
							Audio.playSound(Audio.FX_MONSTERBREATH);
							// Any exit device that raised doMoveSound spawns one of six monsters
							// below its start tile, whatever its subtype.
							int tx=monsterList[i].startX;
							ty=monsterList[i].startY+1;
							int nextMonster=-1;

							switch (Globals.getRandom(6)) {
								case 0:
									nextMonster = monsterAdd(mSKULL,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 1:
									nextMonster = monsterAdd(mCRITTERBOMB,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 2:
									nextMonster = monsterAdd(mGHOST,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 3:
									nextMonster = monsterAdd(mSOLDIER,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 4:
									nextMonster = monsterAdd(mPIRATES,tx,ty,4,2,null, myWorld,myPlayer);
									break;
								case 5:
									nextMonster = monsterAdd(mWARPER,tx,ty,4,0,null, myWorld,myPlayer);
									break;
							}
							if (nextMonster!=-1) {
								monsterList[nextMonster].solidify(myWorld);
							}

							break;


						case mSPAWNER:
							// spawn a random monster next to this one
							Audio.playSound(Audio.FX_TELEPORTER);
							int tx2=monsterList[i].startX-1+(Globals.getRandom(3));
							int ty2=monsterList[i].startY-1+(Globals.getRandom(3));
							// The spawn tile is -1 + getRandom(3) around the start. Only a free
							// tile spawns and reloads fireDelay to 3 + getRandom(3); a blocked
							// pick leaves fireDelay at 0, so the spawner asks again next turn.
							if (!myWorld.isSolid(tx2, ty2)) {
								nextMonster=-1;
								switch (Globals.getRandom(4)) {
									case 0:
										nextMonster = monsterAdd(mSKULL,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 1:
										nextMonster = monsterAdd(mCRITTERBOMB,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 2:
										nextMonster = monsterAdd(mGHOST,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 3:
										nextMonster = monsterAdd(mSOLDIER,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
								}
								if (nextMonster!=-1) {
									monsterList[nextMonster].solidify(myWorld);
								}

								monsterList[i].fireDelay=3+Globals.getRandom(3);
								monsterList[i].xOffset=281;
								monsterList[i].aiCountDown=128;
							}
							break;
						case mELECTRICTY:
							Audio.playSound(Audio.FX_TELEPORTER);
							tx=monsterList[i].startX;
							ty=monsterList[i].startY;
							if (!myWorld.isSolid(tx, ty)) {
								nextMonster=-1;
								// myWorld.world picks the type: worlds 1, 2 and 4 have their own,
								// and any other world spawns kid spiders.
								switch (myWorld.world) {
									case 1:
										nextMonster = monsterAdd(mSKULL,tx,ty,4,0,null, myWorld,myPlayer);
										break;
									case 2:
										nextMonster = monsterAdd(mCRITTERBOMB,tx,ty,4,2,null, myWorld,myPlayer);
										break;
									case 4:
										nextMonster = monsterAdd(mSOLDIER,tx,ty,4,0,null, myWorld,myPlayer);
										break;
									default:
										nextMonster = monsterAdd(mKIDSPIDER,tx,ty,4,0,null, myWorld,myPlayer);
										break;
								}
								if (nextMonster!=-1) {
									monsterList[nextMonster].solidify(myWorld);
								}

							}

							break;

						case mPIRATES:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;

						case mMOMSPIDER:
							Audio.playSoundPitched(Audio.FX_BIGROARSPIDER);
							break;

						case mREINFORCEMENT:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;

						case mDECOYDUCK:
							Audio.playSoundPitched(Audio.FX_QUACK);
							break;

						default:
							break;
						}
					}

					if (monsterList[i].doShoot==true) {
						monsterList[i].doShoot=false;
						switch (monsterList[i].myType) {
							case mDRONE:
								Audio.playSound(Audio.FX_ALIENBLASTER);
								break;
							case mSOLDIER:
								Audio.playSound(Audio.FX_SLIMEBULLETS);
								break;
							case mLASERBOT:
							case mTARGETBOT:
								Audio.playSound(Audio.FX_LASER);
								break;
							case mLASERTURRET:
								Audio.playSound(Audio.FX_LASER);
								break;
							case mBIGBITER:
								Audio.playSound(Audio.FX_ROCKET);
								break;
							case mPIRATES:
								Audio.playSound(Audio.FX_BLASTER3);
								break;
							case mREINFORCEMENT:
								Audio.playSoundPitched(Audio.FX_BIGBLASTER);
								break;
						}
					}
				} else {
					monsterList[i].skipTurn--;
				}
			}
		}

	}

	/**
	 * Weakens every live web at the given start tile by 2. update removes a web at 0 or below, so
	 * a fresh web with fireDelay 4 withstands one call and goes after the second.
	 */
	public final static void monsterUpdateSpiderweb(int tileX, int tileY) {
		for (int i=0;i<monsterList.length;i++) {
			if (!monsterList[i].deleted && !monsterList[i].died && monsterList[i].myType==mSPIDERWEB && monsterList[i].startX==tileX && monsterList[i].startY==tileY) {
				// ok, we found the spider web. update time code
				monsterList[i].fireDelay-=2;
			}
		}
	}

}
