/*
 * Runs every projectile and timed explosive in the game from a fixed pool of 128 reusable Bullets
 * objects held in a static array. bulletAdd claims a free slot and init sets its sprite, speed,
 * end point and timers by type and subtype, with spawn positions given in tiles and stored as
 * pixels. Each frame, update moves the bullet or ticks its countdown and, when it dies, writes
 * damage into the TileMap maps, scorches walls and spawns FX. Turn logic polls
 * arePlayerBulletsDone and areMonsterBulletsDone until every live bullet of that owner with
 * waitForMe set has died. deleted marks a free slot, while died only ends a bullet's life and
 * leaves the slot claimed.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.Light;

public class Bullets extends Entity {

	/**
	 * Values for myType, chosen by the bType argument of bulletAdd; update and init switch on
	 * them, so a value with no case there leaves the bullet inert.
	 */
	public static final int bROCKET = 1;
	public static final int bGUN = 2;
	public static final int bSLIME = 4;
	public static final int bFRAGMINE = 5;
	public static final int bFRAGMENTOR = 6;
	public static final int bTECHMINE = 7;
	public static final int bCRITTERBOMB = 8;
	public static final int bACIDS = 9;
	public static final int bBIGGUN = 10;
	
	/**
	 * One of the b* type constants, copied from init's sType.
	 */
	int myType;
	/**
	 * Damage value written into the damage maps by mines, and the count-down start for some types.
	 */
	int energy;
	int xSpeed;
	/**
	 * Added to xSpeed each update for wobbling rockets; it flips sign once the speed passes plus
	 * or minus 2.
	 */
	int xSpeedInc;
	int ySpeed;
	int ySpeedInc;
	/**
	 * Variant within the type. Rockets, fragmentors, guns and big guns take the direction from
	 * subType%10 or subType%4 (0 up, 1 right, 2 down, 3 left) and read higher digits as extra
	 * behaviour.
	 */
	int subType;
	boolean onGround;
	/**
	 * Set when the bullet's life ends; the slot stays claimed until deleted is set.
	 */
	boolean died;
	/**
	 * True for a free pool slot; starts true so a freshly built pool is empty, and init clears it.
	 */
	boolean deleted = true;
	int renderPass;
	/**
	 * While true and not died, the bullet holds back the owner's turn in arePlayerBulletsDone or
	 * areMonsterBulletsDone; mines and bombs clear it so they never block a turn.
	 */
	boolean waitForMe;
	int bOwner;
	int aiState;
	int killCount;
	/**
	 * Remaining turns before a mine or bomb goes off, or remaining frames for a hidden big-gun
	 * bullet.
	 */
	int aiCountDown;
	boolean visible;
	int coverCountdown;
	int animDelay;
	/**
	 * Spawn tile of mines and bombs; the blast is centred here, not on the pixel position.
	 */
	int startX;
	int startY;
	/**
	 * Acid position in fixed point, 16 units per pixel, so slow speeds still move the drop over
	 * several frames.
	 */
	int floatX;
	int floatY;
	/**
	 * Usually the pixel end point of flight; mines reuse targetX as blast radius in tiles, and
	 * rockets and fragmentors overwrite both with tile coordinates when they explode.
	 */
	int targetX;
	int targetY;
	/**
	 * Set whenever the bullet explodes.
	 */
	boolean doMoveSound;
	
	/**
	 * Fixed pool shared by every bullet; initBullets must run before bulletAdd, reset or the done
	 * checks, or they index null entries.
	 */
	static Bullets bulletList[] = new Bullets[128];


	/**
	 * Fills each slot with a new Bullets, whose deleted starts true, so every slot starts free.
	 */
	public final static void initBullets() {		
		for (int i = bulletList.length-1;i>=0;i--) {
			bulletList[i] = new Bullets();
		}
	}
	
	/**
	 * Frees every slot without rebuilding objects; init later overwrites most state on reuse.
	 */
	public final static void reset() {
		for (int i=bulletList.length-1;i>=0;i--){
			bulletList[i].deleted=true;
		}
	}
	
	/**
	 * Linear scan for the first free slot. When all 128 are live the request is silently dropped,
	 * so callers get no failure signal.
	 */
	public final static void bulletAdd(int bOwner, int bType, int ax, int ay, int aSubType, TileMap myWorld, Player myPlayer){
		int i = 0;
		// The bound check comes first, so a full pool stops at i == length without reading past
		// the end.
		while (i<bulletList.length && bulletList[i].deleted==false) { i++; }
		if (i<128){
			bulletList[i].init(bOwner, ax, ay, bType, aSubType, myWorld, myPlayer);
		}
	}
	
	/**
	 * Only owner OWNER_PLAYER is checked, so bullets owned by OWNER_PLAYER2 or OWNER_ANYONE never
	 * hold back this result; an empty pool returns true.
	 */
	public final static boolean arePlayerBulletsDone() {
		
		for (int i=0;i<bulletList.length;i++){
			if (bulletList[i].deleted==false && bulletList[i].died==false && bulletList[i].bOwner==OWNER_PLAYER && bulletList[i].waitForMe==true) {
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Same scan as arePlayerBulletsDone but for OWNER_MONSTER.
	 */
	public final static boolean areMonsterBulletsDone() {
		
		for (int i=0;i<bulletList.length;i++){
			if (bulletList[i].deleted==false && bulletList[i].died==false && bulletList[i].bOwner==OWNER_MONSTER && bulletList[i].waitForMe==true) {
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * OWNER_PLAYER and OWNER_PLAYER2 must stay at 0 and 1, because collidesWith tests bOwner<=1 to
	 * mean player-owned.
	 */
	public final static int OWNER_PLAYER=0;
	public final static int OWNER_PLAYER2=1;
	public final static int OWNER_MONSTER=2;
	public final static int OWNER_ANYONE=3;

	public Bullets(){

		
	}

	/**
	 * Reactivates a pool slot. sx and sy are tile coordinates and become pixels by times 16 (tile
	 * 3 gives x = 48), except for bACIDS, which takes pixels directly. Fields not set here keep
	 * values from the slot's previous bullet.
	 */
	public final void init(int sOwner, int sx, int sy, int sType, int sSubType, TileMap myWorld, Player myPlayer) {


		deleted = false;
		died = false;
		waitForMe = true;
		SpriteSet=4;
		bOwner=sOwner;
		
		rotation =0;
		
		// Shift by 4 converts tiles to pixels; update converts back with >>4 once a bullet dies.
		x=sx<<4;
		y=sy<<4;
		xSpeed=0;
		ySpeed=0;
		energy=1;
		myType=sType;
		subType=sSubType;
		visible = true;
		
		aiState = 0;
		alpha=255;
		onGround=false;
		coverCountdown =0;
		killCount=0;
		doMoveSound=false;
		
		renderPass=2;// BEHIND
				
		switch (myType){
		
			case bROCKET:
				
				targetX=x;
				targetY=y;
				ySpeedInc=0;
				xSpeedInc=0;
				xSpeed=0;
				ySpeed=0;
				
				// player rockets fly along the damage trail until it ends
				switch (subType%10){
					// Each direction nudges the sprite toward the tile centre, sets a
					// 4-pixel-per-frame speed and picks an end point.
					case 0://UP
						x+=8;
						targetX+=8;
						w=7;h=10;
						xOffset=139;yOffset=272;
						ySpeed=-4;
						// Monster rockets fly a fixed 48 pixels (3 tiles). Other rockets walk the
						// damage map from the next tile outward and stop 2 tiles back from the
						// first undamaged one.
						if (bOwner==OWNER_MONSTER) {
							targetY=y-48;
						} else {
							targetY=sy-1;
							// Example: sy = 10 with damage on tiles 9, 8 and 7 but not 6; the loop
							// stops at 6, +2 gives 8, and <<4 gives targetY = 128.
							while (myWorld.getDamageMap(sx,targetY)>0) { targetY--; }
							targetY+=2;
							targetY<<=4;
						}
					break;
					case 1://RIGHT
						y+=4;
						targetY+=4;
						w=9;h=11;
						xOffset=128;yOffset=271;
						xSpeed=4;
						// The 48-pixel target is kept only for monster rockets; the branch below
						// replaces it from the damage trail for every other owner.
						targetX=x+48;
						if (bOwner!=OWNER_MONSTER) {
							targetX=sx+1;
							while (myWorld.getDamageMap(targetX,sy)>0) { targetX++; }
							targetX-=2;
							targetX<<=4;
						}
					break;
					case 2://DOWN
						w=7;h=10;
						xOffset=148;yOffset=272;
						ySpeed=4;
						targetY=y+48;
						if (bOwner!=OWNER_MONSTER) {
							targetY=sy+1;
							while (myWorld.getDamageMap(sx,targetY)>0) { targetY++; }
							targetY-=2;
							targetY<<=4;
						}
					break;
					case 3://LEFT
						y+=4;
						targetY+=4;
						w=9;h=11;
						xOffset=118;yOffset=271;
						xSpeed=-4;
						targetX=x-48;
						if (bOwner!=OWNER_MONSTER) {
							targetX=sx-1;
							while (myWorld.getDamageMap(targetX,sy)>0) { targetX--; }
							targetX+=2;
							targetX<<=4;
						}
					break;
				}
				
				// wobbling rockets
				if (subType==10 || subType==12) {
					// Subtypes 10 and 12 (up, down) start drifting left and 20 and 22 start right;
					// update makes xSpeed swing between -4 and 4.
					xSpeed=-2;
					xSpeedInc=2;
				} else if (subType==20 || subType==22) {
					xSpeed=2;
					xSpeedInc=-2;
				}
				// Subtypes 11 and 13 (right, left) and 21 and 23 wobble vertically in the same
				// way.
				if (subType==11 || subType==13) {
					ySpeed=-2;
					ySpeedInc=2;
				} else if (subType==21 || subType==23) {
					ySpeed=2;
					ySpeedInc=-2;
				}
				
				energy = 1;
				// Flying bullets set aiCountDown, but their update never reads it except for
				// hidden big-gun shots.
				aiCountDown=48;
				
			break;
			
			case bGUN:
				
				targetX=x;
				targetY=y;
				
				// subType%4 gives the direction. Subtypes 4 to 11 add a sideways drift, so subType
				// 5 is a right shot that also climbs 4 pixels per frame. Range is 48 pixels from
				// the spawn tile origin.
				switch (subType%4){
					case 0:
						w=4;h=8;
						xOffset=220;yOffset=47;
						animDelay=16;
						ySpeed=-8;
						x+= Globals.getRandom(2)+9 ;
						targetX+=10;// CENTER
						targetY=y-48;// end of range
						// Only exact subtypes match, so 12 or above keeps the straight direction
						// with no drift.
						if (subType == 4) { xSpeed = -4; }// left
						if (subType == 8) { xSpeed = 4; }// right
						
					break;
					case 1:
						w=8;h=4;
						xOffset = 212; yOffset=47;
						animDelay=16;
						xSpeed = 8;
						y+= Globals.getRandom(2)+7 ;
						targetY+=8;// CENTER
						targetX=x+48;// end of range
						if (subType == 5) { ySpeed = -4; }// up
						if (subType == 9) { ySpeed = 4; }// down
	
					break;
					case 2:
						w=3;h=8;
						xOffset=221;yOffset=47;
						animDelay=16;
						ySpeed=8;
						x+= Globals.getRandom(2)+1 ;
						targetX+=2;// CENTER
						targetY=y+48;// end of range
						if (subType == 6) { xSpeed = -4; }// left
						if (subType == 10) { xSpeed = 4; }// right
						
					break;
					case 3:
						w=8;h=3;
						xOffset=212;yOffset=47;
						animDelay=16;
						xSpeed=-8;
						y+= Globals.getRandom(2)+3 ;
						targetY+=4;// CENTER
						targetX=x-48;// end of range
						if (subType == 7) { ySpeed = -2; }// up
						if (subType == 11) { ySpeed = 2; }// down
						
					break;
					
				}
	
				
				energy = 1;
				aiCountDown=48;
				
			break;
			
			case bSLIME://bullet new
				
				w=8;h=7;
				xOffset=0;yOffset=181;
				
				switch (subType){
					case 0:
						ySpeed=-8;
					break;
					case 1:
						xSpeed=8;
					break;
					case 2:
						ySpeed=8;
					break;
					case 3:
						xSpeed=-8;
					break;
					case 4:
						// Aimed slime moves an eighth of the distance to the player's target each
						// frame; a 64-pixel gap gives speed 8, and a gap under 8 pixels gives 0.
						xSpeed=(myPlayer.targetX-x)>>3;
						ySpeed=(myPlayer.targetY-y)>>3;
						xOffset=34;
						yOffset=256;
					break;
				}

			break;
	
			case bFRAGMINE://bullet new
				
				w=11;h=5;
				xOffset=129;yOffset=67;
				// Spawn tile kept so the blast lands on the tile even though x and y are nudged
				// for drawing.
				startX=sx;
				startY=sy;
				x+=3;
				y+=6;
				switch (subType){
					case 1:
						aiCountDown=1;// kill the next frame
						energy=2;
						// targetX is the blast radius, so radius 1 damages a 3 by 3 square and
						// radius 3 a 7 by 7 square.
						targetX=1;// radius of shot
					break;
					case 2:
						aiCountDown=2;
						energy=3;	
						targetX=2;// radius of shot
					break;
					case 3:
						aiCountDown=3;
						energy=4;
						targetX=3;// radius of shot
					break;
					case 4:
						aiCountDown=3;
						energy=6;
						targetX=3;// radius of shot
					break;
				}
				// With subType 1 the count becomes 2, so the mine ticks 2 to 1 to 0 and explodes
				// on its third turn-3 visit.
				aiCountDown++;// + 1 so you dont kill at turn 0
				waitForMe=false;
				// update only acts on a turn-3 frame when aiState is 0 and resets it to 0 on other
				// turns, so a mine placed during turn 3 does its first tick on the next turn 3.
				aiState=1;// start ticking immediately

				
			break;

			case bFRAGMENTOR:
				xOffset=71;
				yOffset=85;
				w=10;
				h=8;
				targetY=y;
				targetX=x;
		
				xSpeed=0;
				ySpeed=0;
				ySpeedInc=0;
				// Range is 64 pixels (4 tiles). Right and left shots also start rising at 4 pixels
				// per frame and arc down under update's gravity.
				switch (subType%10){
					case 0://UP
						targetY = y-64;
						ySpeed=-4;
						break;
					case 1://RIGHT
						targetX = x+64;
						xSpeed=4;
						ySpeed=-4;
						break;				
					case 2://DOWN
						targetY = y+64;
						ySpeed=4;
						break;				
					case 3://LEFT
						targetX = x-64;
						xSpeed=-4;
						ySpeed=-4;
						break;				
				}
				
			break;
			
			case bTECHMINE:
				
				w=12;h=5;
				xOffset=276;yOffset=211;
				startX=sx;
				startY=sy;
				x+=2;
				y+=6;

				// Only subType 1 sets the blast radius here; other subtypes keep whatever targetX
				// the slot held.
				switch (subType){
					case 1:
						targetX=2;// radius of shot
					break;
				}
				// update decrements before testing for zero, so 6 gives an explosion on the sixth
				// turn-3 visit.
				aiCountDown=6;
				waitForMe=false;
				aiState=1;// start ticking immediately
				energy = 6;
				
			break;
		
			case bCRITTERBOMB:
				
				w=5;h=4;
				xOffset=228;yOffset=218;
				x+=5;
				y+=4;

				// Three decrements to zero, then the fourth turn-5 visit sets died. targetX is
				// set, but update only damages the spawn tile.
				aiCountDown=3;
				energy = 4;
				targetX=1;// radius of shot
				
				startX=sx;
				startY=sy;
				waitForMe=false;
				aiState=1;// start ticking immediately
				
			break;

		case bACIDS:
		
			w=8;h=8;
			
			// get: posx posy xpeed. ypeed
			x=sx;
			y=sy;
			aiState=0;
			targetY=y-16;
			
			waitForMe=true;
			switch (subType){
				case 0:
					xOffset=266;yOffset=368;
					xSpeed=Globals.getRandom(3)-2;
					ySpeed=Globals.getRandom(3)-4;
					targetY=y-24;
				break;
				case 1:
					xOffset=274;yOffset=368;
					xSpeed=Globals.getRandom(2);
					ySpeed=Globals.getRandom(3)-3;
					targetY=y-20;
				break;
				case 2:
					xOffset=274;yOffset=368;
					xSpeed=Globals.getRandom(3)+2;
					ySpeed=Globals.getRandom(3)-3;
					targetY=y-28;
				break;

				case 3:
					xOffset=266;yOffset=376;
					xSpeed=Globals.getRandom(2)-2;
					ySpeed=-3;
					targetY=y-8;
				break;
				case 4:
					xOffset=274;yOffset=376;
					xSpeed=Globals.getRandom(3);
					ySpeed=Globals.getRandom(2)-2;
					targetY=y+4;
				break;
				case 5:
					xOffset=274;yOffset=376;
					xSpeed=Globals.getRandom(3)+3;
					ySpeed=Globals.getRandom(2)-2;
					targetY=y-4;
				break;

				case 6:
					xOffset=266;yOffset=376;
					xSpeed=Globals.getRandom(2)-2;
					ySpeed=-3;
					targetY=y+16;
				break;
				case 7:
					xOffset=274;yOffset=376;
					xSpeed=Globals.getRandom(3);
					ySpeed=Globals.getRandom(2)-2;
					targetY=y+20;
				break;
				case 8:
					xOffset=274;yOffset=376;
					xSpeed=Globals.getRandom(3)+3;
					ySpeed=Globals.getRandom(2)-2;
					targetY=y+14;
				break;

			}
			
			rotation=Globals.getRandom(300);
			// Shifting by 3 scales speeds into fixed point: a raw -2 becomes -16, or -1 pixel per
			// frame once divided by 16.
			xSpeed<<=3;
			ySpeed<<=3;

			// Seed the fixed-point position from the pixel position; update derives x and y back
			// with >>4.
			floatX=x<<4;
			floatY=y<<4;
			
		break;
		
		case bBIGGUN:
			
			targetX=x;
			targetY=y;
			
			switch (subType%4){
				case 0:
					w=6;h=10;
					xOffset=324;yOffset=305;
					animDelay=16;
					ySpeed=-8;
					x+= Globals.getRandom(2)+8 ;
					targetX+=10;// CENTER
					targetY=y-48;// end of range
				break;
				case 1:
					w=10;h=6;
					xOffset = 313; yOffset=305;
					animDelay=16;
					xSpeed = 8;
					y+= Globals.getRandom(2)+7 ;
					targetY+=8;// CENTER
					targetX=x+48;// end of range

				break;
				case 2:
					w=6;h=10;
					xOffset=324;yOffset=305;
					animDelay=16;
					ySpeed=8;
					x+= Globals.getRandom(2)+1 ;
					targetX+=2;// CENTER
					targetY=y+48;// end of range
					
				break;
				case 3:
					w=10;h=6;
					xOffset=313;yOffset=305;
					animDelay=16;
					xSpeed=-8;
					y+= Globals.getRandom(2)+3 ;
					targetY+=4;// CENTER
					targetX=x-48;// end of range
				
				break;
				
			}

			energy = 1;
			aiCountDown=48;

			// Subtypes 10 to 15 form a hidden, non-moving shot that dies after its short frame
			// count.
			if (subType>=10 && subType<=15) {
				visible=false;
				aiCountDown=2;
			}
			
		break;
			
		}
		
	}


	/**
	 * Called once per frame per live bullet. Each branch moves the bullet or ticks its timer, then
	 * on death explodes and applies damage. Flying types turn x and y into tile units at that
	 * point, so code reading a died bullet must not treat them as pixels.
	 */
	public void update(Player myPlayer, TileMap myWorld, int displayW) {

		int tempY;
		int tempX;
		int tx;
		int ty;

		// Counts down every frame for all types; nothing else in this class reads it.
		if (coverCountdown>0) {
			coverCountdown--;
		}
		switch (myType){
		
			case bFRAGMINE://bullet new
				
				if (myWorld.currentTurn==3){
					if (aiState==0){
						aiState=1;
						if (myWorld.getTile(startX,startY)==TileMap.tMonster) {// under water
							died=true;
						}
						// A mine on a tMonster tile is flagged to explode, but the countdown still
						// decrements this visit.
						if (aiCountDown>0){
							aiCountDown--;
						} else {
							died = true;
						}
						if (died){
							// Covers startX plus or minus the radius on both axes. Player damage
							// is set to -1 here, while the tech mine writes energy.
							for (tempX=startX-targetX; tempX<=startX+targetX; tempX++){
								for (tempY=startY-targetX; tempY<=startY+targetX; tempY++){
									myWorld.setDamageMap(tempX,tempY,energy);
									myWorld.setPlayerDamageMap(tempX,tempY,-1);
									if (Globals.getRandom(50)>25) {
										FX.fxAdd((tempX<<4)+Globals.getRandom(8)-4,(tempY<<4)+Globals.getRandom(4),FX.fEXPLODE,1,myWorld,null);// FRAGS
									} else {
										FX.fxAdd((tempX<<4)+Globals.getRandom(8)-4,(tempY<<4)+Globals.getRandom(4),FX.fEXPLODE,101,myWorld,null);
									}
									if (myWorld.isSolid(tempX, tempY)) {
										myWorld.scorchWall(tempX,tempY);// scorch walls / ground
									}

								}	
							}
							doMoveSound=true;
							FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
							myWorld.worldShake=32;
							
						}
					}
				} else {
					aiState=0;// restart animating!!!
				}
		
				FX.fxAdd(x+4,y-8,FX.fCOUNTPLUME, aiCountDown,myWorld,null);
								
			break;
			
			case bCRITTERBOMB:
				Light.addLight((x+2),(y+2),32,5, 0.86f,0.003f,0.003f,1.0f);
				
				// Critter bombs tick on turn 5 and go off early when the player stands on the
				// spawn tile; only that one tile is damaged.
				if (myWorld.currentTurn==5){
					if (aiState==0){
						aiState=1;
						if ((startX == myPlayer.myTileX) && (startY==myPlayer.myTileY)){// player on top of it
							died=true;
						}
						if (aiCountDown>0){
							aiCountDown--;
						} else {
							died = true;
						}
						if (died){
							myWorld.setPlayerDamageMap(startX+0,startY+0,1);
							myWorld.setMonsterIDX(startX+0,startY+0,18);// GET HURT!
							if (Globals.getRandom(50)>25) {
								FX.fxAdd((startX<<4)+Globals.getRandom(8)-4,(startY<<4)+Globals.getRandom(4),FX.fEXPLODE,1,myWorld,null);
							} else {
								FX.fxAdd((startX<<4)+Globals.getRandom(8)-4,(startY<<4)+Globals.getRandom(4),FX.fEXPLODE,101,myWorld,null);
							}
							if (myWorld.isSolid(startX, startY)) {
								myWorld.scorchWall(startX,startY);// scorch walls / ground
							}
							doMoveSound=true;
							FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
							myWorld.worldShake=8;
						}
					}
				} else {
					aiState=0;// restart animating!!!
				}

			break;
			
			case bTECHMINE:

				if (myWorld.currentTurn==3){
					if (aiState==0){
						aiState=1;
						// Decrement then test, so reaching zero explodes on the same visit, unlike
						// the frag mine.
						if (aiCountDown>0){
							aiCountDown--;
						}
						if ((myWorld.getTile(startX,startY)==TileMap.tMonster) || (aiCountDown==0)){// under water
							died=true;
							for (tempX=startX-targetX; tempX<=startX+targetX; tempX++){
								for (tempY=startY-targetX; tempY<=startY+targetX; tempY++){
									myWorld.setDamageMap(tempX,tempY,energy);
									myWorld.setPlayerDamageMap(tempX,tempY,energy);
									if (Globals.getRandom(50)>25) {
										FX.fxAdd((tempX<<4)+Globals.getRandom(8)-4,(tempY<<4)+Globals.getRandom(4),FX.fEXPLODE,1,myWorld,null);// FRAGS
									} else {
										FX.fxAdd((tempX<<4)+Globals.getRandom(8)-4,(tempY<<4)+Globals.getRandom(4),FX.fEXPLODE,101,myWorld,null);
									}
									if (myWorld.isSolid(tempX, tempY)) {
										myWorld.scorchWall(tempX,tempY);// scorch walls / ground
									}
	
								}	
							}
							doMoveSound=true;
							FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
							myWorld.worldShake=32;
						}
					}
				} else {
					aiState=0;// restart animating!!!
				}

				if (aiCountDown>0){
					FX.fxAdd(x+4,y-12,FX.fCOUNTPLUME, aiCountDown,myWorld,null);
				}
				
				
			break;
			
			
			case bROCKET:
				
				FX.fxAdd(x,y,FX.fSMOKE,0,myWorld,null);// sparkles

				// Wobble trace from xSpeed -2 and increment 2: it goes 0, 2, 4 (increment flips to
				// -2), 2, 0, -2, -4 (flips back), giving a swing from -4 to 4.
				if (subType == 10 || subType == 12 || subType == 20 || subType == 22) {
					xSpeed+= xSpeedInc;
					if (xSpeed> 2) {
						xSpeedInc= -2;
					} else if (xSpeed< -2) {
						xSpeedInc= 2;
					}
				} else if (subType == 11 || subType == 13 || subType == 21 || subType == 23) {
					ySpeed+= ySpeedInc;
					if (ySpeed> 2) {
						ySpeedInc= -2;
					} else if (ySpeed< -2) {
						ySpeedInc= 2;
					}
				}
				
				x+=xSpeed;
				y+=ySpeed;

				// Only monster rockets stop on walls; player rockets fly on to their damage-trail
				// target.
				if (myWorld.isSolidForMonster(x>>4,y>>4) && bOwner==OWNER_MONSTER && myWorld.getTile(x>>4,y>>4)!=TileMap.tMonster) {
					myWorld.scorchWall(x>>4,y>>4);
					
					died=true;
				}

				switch (subType%10){
					case 0://UP
						// Death is tested only along the main axis of travel, with 2 pixels of
						// slack before the target.
						if (y<=(targetY+2)) {// NOTE: doing +2, CENTER+2
							died = true;
						}
						break;
					case 1://RIGHT
						if (x>=(targetX-2)) {
							died = true;
						}
						break;				
					case 2://DOWN
						if (y>=(targetY-2)) {
							died = true;
						}
						break;				
					case 3://LEFT
						if (x<=(targetX+2)) {// CENTER, <=(x+4)
							died = true;
						}
						break;				
				}
				// The blast covers the 3 by 3 tiles around impact. Monster rockets deal player
				// damage 4 and monster damage 2 at the centre, and 2 and 1 on the ring.
				if (died){
					myWorld.worldShake=32;
					doMoveSound=true;
					FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
					tx=x>>4;
					ty=y>>4;
					for (int j=10; j<18; j++) {
						FX.fxAdd(x,y,FX.fDUST,j,myWorld,null);// explosion
					}
					targetX=x>>4;// NOTE changing targetX>targetY to TILE NOT PIXELS!
					targetY=y>>4;
					for (int xx=targetX-1; xx<=targetX+1; xx++) {
						for (int yy=targetY-1; yy<=targetY+1; yy++){
							FX.fxAdd((xx<<4)+Globals.getRandom(8)-4, (yy<<4)+Globals.getRandom(8)-4, FX.fEXPLODE, 2, myWorld, null);// FRAGS
							if (myWorld.isSolid(xx,yy)) {
								myWorld.scorchWall(xx,yy);
							}
							// Every tile marks the player's current tile with index 9, wherever
							// the blast is.
							if (bOwner==OWNER_MONSTER) {
								if (xx==targetX && yy==targetY) {
									myWorld.setPlayerDamageMap(xx,yy,2+2);
									myWorld.setMonsterIDX(myPlayer.myTileX,myPlayer.myTileY, 9);
									myWorld.setDamageMap(xx,yy,1+1);
									
								} else {
									myWorld.setPlayerDamageMap(xx,yy,2);
									myWorld.setMonsterIDX(myPlayer.myTileX,myPlayer.myTileY, 9);
									myWorld.setDamageMap(xx,yy,1);
								}
							}
						}
					}
					// After this the rocket's x and y are tile coordinates.
					x>>=4;// NOTE dont forget to CONVERT back into TILEs instead of pixels
					y>>=4;
				}

			break;
			
			case bGUN://bullet new

				x+=xSpeed;
				y+=ySpeed;


				// Monster bullets pass through tMonster tiles and player bullets through tPLAYER
				// tiles, so shooters don't stop on their own tile.
				if (bOwner==OWNER_MONSTER) {

					if (myWorld.isSolidForMonster(x>>4,y>>4) && myWorld.getTile(x>>4,y>>4)!=TileMap.tMonster) {
						died = true;// done!
						
						// bullet wall
						FX.fxAdd(x, y, FX.fEXPLODE, 101, myWorld,null);
						for (int i=3; i>=0; i--) {
							FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+30,myWorld,null);
						}
						myWorld.scorchWall(x>>4,y>>4);
					}
				} else {
					if (myWorld.isSolid(x>>4,y>>4) && myWorld.getTile(x>>4,y>>4)!=TileMap.tPLAYER) {
						died = true;// done!
						
						// bullet wall
						FX.fxAdd(x, y, FX.fEXPLODE, 101, myWorld,null);
						for (int i=3; i>=0; i--) {
							FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+30,myWorld,null);
						}
						myWorld.scorchWall(x>>4,y>>4);
					}
				}

				switch (subType%4){
					case 0://UP
						if (y<=(targetY+2)) {// NOTE: doing +2, CENTER+2
							died = true;
						}
						break;
					case 1://RIGHT
						if (x>=(targetX-2)) {
							died = true;
						}
						break;				
					case 2://DOWN
						if (y>=(targetY-2)) {
							died = true;
						}
						break;				
					case 3://LEFT
						if (x<=(targetX+2)) {// CENTER, <=(x+4)
							died = true;
						}
						break;				
				}

				if (died){
					FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
					// Only monster shots write player damage, at the tile where the bullet ended.
					if (bOwner==OWNER_MONSTER){
						myWorld.setPlayerDamageMap(x >> 4,y >> 4, 1);
					}
					// Converts x and y to tiles, as the rocket branch does.
					x>>=4;// NOTE dont forget to CONVERT back into TILEs instead of pixels
					y>>=4;
				}
			break;
			
			case bSLIME://bullet new
				if (subType==4) {
					FX.fxAdd(x,y,FX.fSLIMEBULLETTRAIL,1,myWorld,null);// smoke
				} else {
					FX.fxAdd(x,y,FX.fSLIMEBULLETTRAIL,0,myWorld,null);// smoke
				} 
				
				Light.addLight(x,y,32,5, 0.2f,0.3f,1,1);
				
				x+=xSpeed;
				y+=ySpeed;
				// The tile is sampled at the sprite centre: x = 28 gives (28+4)>>4 = 2.
				tx=(x+4)>>4;
				ty=(y+4)>>4;// center
				// Slime stops on solid, player, interact or crate tiles but damages the player
				// only when that tile is the player's own.
				if (myWorld.getTile( tx, ty)==TileMap.tSOLID || myWorld.getTile( tx, ty)==TileMap.tPLAYER || myWorld.getTile( tx, ty)==TileMap.tINTERACT || myWorld.getTile( tx, ty)==TileMap.tCRATE) {
					died=true;// done!
					if (tx==myPlayer.myTileX && ty==myPlayer.myTileY) {
						myWorld.setPlayerDamageMap(myPlayer.myTileX,myPlayer.myTileY,2);
					}
				}
			break;
			
			case bFRAGMENTOR:
				
				FX.fxAdd(x,y,FX.fSMOKE,0,myWorld,null);// sparkles
				
				if (subType>=10 && subType<20) {
					FX.fxAdd(x+Globals.getRandom(8),y+Globals.getRandom(6),FX.fSMOKE,1,myWorld,null);// sparkles
					FX.fxAdd(x+Globals.getRandom(8),y+Globals.getRandom(6),FX.fFLAME,2,myWorld,null);
				}
				x+=xSpeed;
				y+=ySpeed;
				
				// Gravity for sideways shots: on even worldAge frames ySpeed rises by 1 up to 4,
				// so -4 becomes 4 over 16 frames.
				if ((subType%10)!=0 && (subType%10)!=2) {
					if (myWorld.worldAge%2==0) {
						if (ySpeed<4) {
							ySpeed++;
						}
					}
				}// gravity
				
				switch (subType%10){
					case 0://UP
						if (y<=(targetY+2)) {// NOTE: doing +2, CENTER+2
							died = true;
						}
						break;
					case 1://RIGHT
						if (x>=(targetX-2)) {
							died = true;
						}
						break;				
					case 2://DOWN
						if (y>=(targetY-2)) {
							died = true;
						}
						break;				
					case 3://LEFT
						if (x<=(targetX+2)) {// CENTER, <=(x+4)
							died = true;
						}
						break;				
				}
				if (died){
					myWorld.worldShake=32;
					doMoveSound=true;
					FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
					for (int i=7; i>=0; i--) {
						FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+10,myWorld,null);// leftover fuel bullets
						FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+50,myWorld,null);// the star bursts
						FX.fxAdd(x+Globals.getRandom(8)-4, y+Globals.getRandom(8)-4, FX.fEXPLODE, 2, myWorld, null);// FRAGS
					}
					
					// From here targetX and targetY hold the impact tile.
					targetX=x>>4;// NOTE changing targetX>targetY to TILE NOT PIXELS!
					targetY=y>>4;

					for (int xx=targetX-1; xx<=targetX+1; xx++) {
						for (int yy=targetY-1; yy<=targetY+1; yy++){
							if (bOwner==OWNER_MONSTER) {
								if (xx==targetX && yy==targetY) {
									myWorld.setPlayerDamageMap(xx,yy,2+2);
									myWorld.setMonsterIDX(myPlayer.myTileX,myPlayer.myTileY, 9);
									myWorld.setDamageMap(xx,yy,1+1);
								} else {
									myWorld.setPlayerDamageMap(xx,yy,2);// 2==explosions
									myWorld.setMonsterIDX(myPlayer.myTileX,myPlayer.myTileY, 9);
									myWorld.setDamageMap(xx,yy,1);// 1==flamefire
								}
							}
							if (myWorld.isSolid(xx,yy)) {
								myWorld.scorchWall(xx,yy);
							}
						}
					}
					x>>=4;// NOTE dont forget to CONVERT back into TILEs instead of pixels
					y>>=4;

					// x and y are already tiles here, so the fire tile spawns on the impact tile.
					if (subType>=10 && subType<20) {// 10-19 leave gas behind
						Monster.monsterAdd(Monster.mFIRETILE, x, y, 4, 0, null,myWorld,myPlayer);// 4x4 gas - fumes!

					}

				}
				
			break;
			
			case bACIDS:
				
				switch (aiState){
					case 0:// falling
						// Moves in fixed point, then x and y become whole pixels.
						floatX+=xSpeed;
						floatY+=ySpeed;
						x=floatX>>4;
						y=floatY>>4;
						// Horizontal speed loses 2 fixed units per frame and is clamped at 0 so it
						// never reverses.
						if (xSpeed<0) { xSpeed+=2; if (xSpeed>0) { xSpeed=0; }}
						if (xSpeed>0) { xSpeed-=2; if (xSpeed<0) { xSpeed=0; }}
						// Gravity adds 4 per frame, capped at 208 units, about 13 pixels per
						// frame.
						if (ySpeed<208) { ySpeed +=4; }

						// Landing is decided by height alone: the drop lands once it falls to
						// targetY, without checking the tile first.
						if (y>=targetY) {
							aiState=1;
							animDelay=8;
							// A drop survives only on a tile that is not solid walltype and has
							// non-zero area light.
							if (myWorld.isSolidWalltype((x+4)>>4,(y+4)>>4) == false ) {
								if (myWorld.getAreaLight( (x+4)>>4,(y+4)>>4  ) == 0 ) {
									died=true;
								}
							} else {
								died=true;
							}
						}
					break;
					case 1:// landed
						// Acid animates and hurts only during turns 3 and 4; outside them it just
						// keeps its monster index.
						if (myWorld.currentTurn==4 || myWorld.currentTurn==3) {// active player turn
							if (animDelay>0) {
								animDelay--;
							} else {
								animDelay=2;
								// Each step moves the sprite 17 pixels. From 266 it goes 283, 300,
								// 317, then 334 ends it; from 274 it ends at 325.
								xOffset+=17;
								if (xOffset>317) {// past SHATTER
									died=true;
								}
							}
							
							if (!died) {
								myWorld.setDamageMap((x+4)>>4,(y+4)>>4,2);// BIG ACIDS!!!!
								myWorld.setPlayerDamageMap((x+4)>>4,(y+4)>>4,2);// BIG ACIDS!!!!
							}
						}// end turn==4
						
						// Marks the landed tile with index 20 every frame, in any turn.
						myWorld.setMonsterIDX((x+4)>>4,(y+4)>>4, 20);
						
					break;
				}

				// this is out of aistate==1, always must be updating
				if (myWorld.worldAge%6 == 0) {// like rain
					FX.fxAdd(x+Globals.getRandom(w),y+Globals.getRandom(3),FX.fSMOKE,1,myWorld,null);// sparkles
				}
				if (myWorld.worldAge%8 == 0) {// like rain
					FX.fxAdd(x+Globals.getRandom(w),y+Globals.getRandom(3),FX.fSLIMEBUBBLE,0,myWorld,null);// sparkles
				}
				
			break;
			
			case bBIGGUN://bullet new
				
				// count down
				if (subType>=10 && subType<=15) {
					if (aiCountDown>0) {aiCountDown--;} else {died=true;}
				} else {
					x+=xSpeed;
					y+=ySpeed;
	
	
					if (bOwner==OWNER_MONSTER) {
						if (myWorld.isSolidForMonster(x>>4,y>>4) && myWorld.getTile(x>>4,y>>4)!=TileMap.tMonster) {
							died = true;// done!
							
							// bullet wall
							FX.fxAdd(x, y, FX.fEXPLODE, 1, myWorld,null);
							for (int i=3; i>=0; i--) {
								FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+30,myWorld,null);
							}
							myWorld.scorchWall(x>>4,y>>4);
						}
					} else {
						if (myWorld.isSolid(x>>4,y>>4) && myWorld.getTile(x>>4,y>>4)!=TileMap.tPLAYER) {
							died = true;// done!
							
							// bullet wall
							FX.fxAdd(x, y, FX.fEXPLODE, 1, myWorld,null);
							for (int i=3; i>=0; i--) {
								FX.fxAdd(x,y,FX.fGIBS,myPlayer.myDirection+30,myWorld,null);
							}
							myWorld.scorchWall(x>>4,y>>4);
						}
					}
	
					switch (subType%4){
						case 0://UP
							if (y<=(targetY+2)) {// NOTE: doing +2, CENTER+2
								died = true;
							}
							break;
						case 1://RIGHT
							if (x>=(targetX-2)) {
								died = true;
							}
							break;				
						case 2://DOWN
							if (y>=(targetY-2)) {
								died = true;
							}
							break;				
						case 3://LEFT
							if (x<=(targetX+2)) {// CENTER, <=(x+4)
								died = true;
							}
							break;				
					}
					if (died){
						// Only visible subtypes, below 10, show the explosion smoke.
						if (subType<10) {
							FX.fxAdd(x+Globals.getRandom(8)-4,y+Globals.getRandom(4),FX.fSMOKE,1,myWorld,null);// KA-BOOM
						}
						if (bOwner==OWNER_MONSTER){
							myWorld.setPlayerDamageMap(x >> 4,y >> 4, 1);
						}
						x>>=4;// NOTE dont forget to CONVERT back into TILEs instead of pixels
						y>>=4;
					}
				}
			break;
		}
		
	}

	/**
	 * Moves toward targetX and targetY by half the gap, clamped to 4 pixels. A gap of 20 gives 4,
	 * a gap of 5 gives 2, and a gap of -1 still gives -1 due to the arithmetic shift, but +1 gives
	 * 0.
	 */
	public final void baseMovement() {
		
		xSpeed = ((targetX-x) >>1);
		if (xSpeed>4) {
			xSpeed=4;
		} else if (xSpeed < -4) {
			xSpeed = -4;
		}
		
		ySpeed = ((targetY-y) >>1);
		if (ySpeed>4) {
			ySpeed=4;
		} else if (ySpeed < -4) {
			ySpeed = -4;
		}

		x+= xSpeed;
		y+= ySpeed;
	}
	
	
	/**
	 * Kills bullets that leave a 2560 by 1600 pixel area (160 by 100 tiles), else tests the tile
	 * at the sprite's horizontal centre and top edge.
	 */
	public final void collideCheck(TileMap myWorld, Player myPlayer, Player myPlayer2) {
				
		int ty,tx;
		
		onGround=false;

		if (y<0 || y>1600) {// 1600/16=100 
			died=true;
		} else if (x>2560 || x<0) {
			died=true;
		} else  {
			// did you hit the FLOOOOOOR?!
			tx = (x+(w>>1))>>4;
			ty = (y)>>4;
			// On a solid tile the bullet dies and its bottom is snapped to the top of that tile:
			// ty = 5 and h = 7 give y = 73.
			if (myWorld.isSolid(tx,ty)){
				died = true;
				y= (ty<<4)-h;
				onGround=true;
			}
		}

				
	}
	
	
	/**
	 * Ends the bullet whatever monster is passed; damage is not applied here.
	 */
	public final void hitMonster(Monster myMonster){
		
		died=true;
	}

	
	
	/**
	 * Only bullets owned by OWNER_PLAYER, OWNER_PLAYER2 or OWNER_ANYONE can hit monsters; monster
	 * bullets always return false.
	 */
	public final boolean collidesWith(Monster myMonster) {


		boolean collide = false;

		// only player-owned or anyone-owned bullets hit monsters
		if (bOwner==OWNER_ANYONE || bOwner<=1) {
			
			int cw = x + w;
			int ch = y + h;

			// Box overlap with inclusive edges, so touching counts: a bullet at x 10 with w 4
			// reaches 14 and hits a monster whose x is 14.
			if (myMonster.x <= cw && (myMonster.x + myMonster.w) >= x && myMonster.y <= ch && (myMonster.y + myMonster.h) >= y) {
				collide = true;
			} else {
				collide = false;
			}
		}
		return collide;
	}	

	
}
