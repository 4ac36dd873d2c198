package com.galsaria.spacegrunts;

public class Monster extends Entity {
	
	public final static int W_ROCKETS = 1;
	public final static int I_SMALLHEART = 0, I_HEART = 1, I_SMALLAMMO = 2, I_BIGAMMOBOX = 3, I_ROCKETS = 4, I_PLASMA = 5, I_CROWBAR = 6, I_AMMOCRATE = 7, I_GAIA = 8;

	public static final int mTREASURE = 0, mSKULL = 1, mGHOST = 2, mDRONE = 3, mCRITTERBOMB = 4, mSOLDIER = 5, mKEYCARD = 6, mDOOR = 7, mEXITDEVICE = 8,
			mSTATUES = 9, mLASERBOT = 10, mTARGETBOT = 11, mALIENSLIMEPUDDLESPAWNER = 12, mLASERTURRET = 13, mCRATE = 14, mBIGBITER = 15, mPIRATES = 16, mFLOORFLAMER = 17, mACIDBARREL = 18, mWARPER = 19, mCPUACCESS = 20, mWORM = 21,
			mALIENDIAMOND = 22, mSPAWNER = 23, mFIRETILE = 24, mPORTALTILE = 25, mMOMSPIDER = 26, mKIDSPIDER = 27, mNPC = 28, mSWITCHES = 29, mZOMBIE = 30, mREINFORCEMENT = 31, mMIMICK = 32,
			mSPIDERWEB = 33, mWHIGO = 34, mGASS = 35, mELECTRICTY = 36, mDECOYDUCK = 37, mSCENERY = 38, mDISPENSOR = 39;

	/**
	 * Fixed pool of slots that are reused, never reallocated after initMonster.
	 */
	static Monster[] monsterList = new Monster[900];

	boolean doExplodeSound, doMoveSound, doFallSound, doLandSound, doHitSound, doShoot;

	/**
	 * True marks a free slot, so new pool entries start free.
	 */
	boolean deleted = true;
	boolean died;
	boolean hidden;
	boolean forceOnScreen;
	int myTriggerID;

	int myType;
	int gotPlayerId;
	int energy;
	int strength;
	int aiState;
	int aiCountDown;
	int per_life, per_strength, per_attack, per_movement, per_minimum_life;

	boolean isDangerous;
	boolean isSolid;
	boolean isRobotic;
	boolean isElectric;
	int isEMPed;
	boolean lifeformDetected;
	boolean activated;

	boolean onScreen;
	int renderPass;
	int skipTurn;
	int wasHit;
	int weaponID;
	int fireDelay;

	int myDirection;
	int startX, startY;
	int targetX, targetY;
	int xSpeed, ySpeed, maxSpeed;
	int xIncrease, yIncrease;
	int xOffsetAdd;
	int bounceY, bounceYSpeed;
	int animDelay, animSpeed, animIncrease;

	int activationAreaX, activationAreaY, activationAreaW, activationAreaH;

	int myNameIDX;

	boolean visible;
	int subType;


	/**
	 * Must run before reset or monsterAdd, which dereference every slot.
	 */
	public static final void initMonster() {
		for (int iLoop = monsterList.length - 1; iLoop >= 0; iLoop--) {
			monsterList[iLoop] = new Monster();
		}
	}

	public static final void reset() {
		for (int iLoop = monsterList.length - 1; iLoop >= 0; iLoop--) {
			// Only flags slots as free; the objects and their other fields are kept.
			monsterList[iLoop].deleted = true;
		}
	}

	public static final int monsterAdd(int mType, int aX, int aY, int mSpriteSet, int mSubType, DungeonRoom myRoom, TileMap myWorld, Player myPlayer) {
		int iLoop = 0;
		// Takes the lowest free slot and returns -1 when all slots are in use, so callers must
		// check before indexing.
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
					// Tile of the monster's centre on a 16-pixel grid: x=40, w=16 gives (40+8)>>4
					// = 3.
					int ttx = (monsterList[iLoop].x + (monsterList[iLoop].w >> 1)) >> 4;
					int tty = (monsterList[iLoop].y + (monsterList[iLoop].h >> 1)) >> 4;

					if ((ttx == myX) && (tty == myY)) {
						// Setting both flags frees the slot for monsterAdd and makes later passes
						// skip it.
						monsterList[iLoop].deleted = true;
						monsterList[iLoop].died = true;
					}
				}
			}
		}
	}

}
