/*
 * Pooled sprite effects for the game world. fxAdd claims the first free slot in the static fxList
 * array, and init configures it from a type and subtype: sprite-sheet frame, size, speeds, timers
 * and render pass. Each update then runs a shared frame clock, where animDelay falls by 16 >>
 * slowMoFactor and each expiry adds xOffsetA to xOffset, followed by per-type behaviour that moves
 * the effect, adds lights, edits the TileMap or Player, and raises died. Positions are held in
 * pixels (x, y) and in sixteenths of a pixel (floatX, floatY); several moving types add speeds to
 * the latter, while others add whole pixels to y. initFX must run before fxAdd, and resetFX frees
 * every slot at once.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.galsaria.utils.Light;

/**
 * x, y, w, h, xOffset, yOffset, alpha, rotation and SpriteSet are not declared here and are
 * inherited; xOffset and yOffset pick the top-left corner of the current frame on the sprite
 * sheet.
 */
public class FX extends Entity {
	// fx types!
	public static final int fHEALTH = 1;
	public static final int fSTRENGTH = 2;
	public static final int fPLUME = 3;
	public static final int fCOUNTPLUME = 4;
	public static final int fEXPLODE = 5;
	public static final int fSHELLSPLUME = 6;
	public static final int fBLOOD = 7;
	public static final int fGIBS = 8;
	public static final int fSMOKE = 9;
	public static final int fSCORCH = 10;
	public static final int fLEVELUP = 11;
	public static final int fPARTICLE = 12;
	public static final int fLASER = 13;
	public static final int fFRAGPLUME = 14;
	public static final int fRAILGUN = 15;
	public static final int fPLASMAPLUME = 16;
	public static final int fLEAKEDSLIME = 17;
	public static final int fPLASMATWIRL = 18;
	public static final int fSLIMEBULLETTRAIL = 19;
	public static final int fSLIMEBUBBLE = 20;
	public static final int fSPEECH = 21;
	public static final int fFLOORMARKS = 22;
	public static final int fBEAMIN = 23;
	public static final int fANIMSPEECH = 24;
	public static final int fTELEPORT = 25;
	public static final int fSPEECHBUBBLESMALL = 26;
	public static final int fFLAG = 27;
	public static final int fDUST = 28;
	public static final int fSPACESHIP = 29;
	public static final int fELECTRICITY = 30;
	public static final int fSPECIALICON = 31;
	public static final int fFLAME = 32;
	public static final int fSPEECHINFO = 33;
	public static final int fINTERFACESIGNAL = 34;
	public static final int fMONSTERPORTALEYE = 35;
	public static final int fPORTAL = 36;
	public static final int fFLOORBUBBLE = 37;
	public static final int fMELEESWIPE = 38;
	public static final int fELECTRICITYBIG = 39;
	public static final int fSKILLPLUME = 40;
	public static final int fPLASMABOLT = 41;
	public static final int fLIGHTFLICKER = 42;
	// ----------------------------
	
	public static final int speechFOUNDKEY = 0;
	public static final int speechNEEDKEYFORTHAT = 1;
	public static final int speechIMIN = 2;
	public static final int speechLEVELUP = 3;
	public static final int speechLOWONSHELL = 4;
	public static final int speechLOWONFRAGS = 5;
	public static final int speechLOWONPLASMA = 6;
	public static final int speechSPLASHDAMAGE = 7;
	
	public static final int speechHITPOINTSHELLS = 100;
	public static final int speechHITPOINTPROJECTILES = 101;
	public static final int speechHITPOINTPLASMA = 102;
	
	/**
	 * Slot-free flag, true by default so a freshly built FX counts as free to fxAdd; init clears
	 * it and resetFX sets it again, while died alone does not set it here.
	 */
	boolean deleted = true;
	/**
	 * Scratch tile coordinates for collision tests in update; the railgun also reuses them as a
	 * walk position and a 1/0 alternation flag.
	 */
	public int tx;
	public int ty;
	
	public int fType;
	/**
	 * Variant of fType; some init branches rewrite it (plume sign flip, gibs 30–33 minus 30, skill
	 * plume forced to 1), so update sees the adjusted value.
	 */
	public int SubType;
	/**
	 * Per-type state step, also used as a flip counter by fELECTRICITYBIG; init's common defaults
	 * do not reset it, so types whose branch leaves it alone keep the slot's earlier value.
	 */
	public int aiState;
	/**
	 * General timer, lowered by 1 or by 16 per update depending on the type.
	 */
	public int aiCountDown;
	/**
	 * Counts down toward the next frame step and is refilled from animSpeed; many types pin it at
	 * 999 or another value every update so the shared step never fires.
	 */
	public int animDelay;
	public int animSpeed;

	// sub-pixel positions, pixel * 16
	public int floatX;
	/**
	 * x and y are recomputed as floatY >> 4 and floatX >> 4 by the float-based types, so code that
	 * writes x or y directly must also rewrite floatX or floatY, as the level-up and speech cases
	 * do.
	 */
	public int floatY;
	/**
	 * Units depend on the type: gibs, plumes, particles, speech, dust, plasma bolts and the
	 * spaceship add these to floatX/floatY in sixteenths, while slime bubbles, beam-in, plasma
	 * twirls and subtype-90 explosions add them to x or y in whole pixels.
	 */
	public int xSpeed;
	public int ySpeed;
	public int xIncrease;
	/**
	 * Acceleration added to ySpeed each update by fINTERFACESIGNAL, itself growing by 6 while
	 * below 16.
	 */
	public int yIncrease;

	/**
	 * Added to xOffset at each frame step, so an effect's frames sit side by side along one
	 * sprite-sheet row; 0 keeps the same frame, and fFLOORBUBBLE negates it to play its frames
	 * back.
	 */
	public int xOffsetA;
	/**
	 * Set to true at the start of every update, so a value chosen in init lasts only until the
	 * first update unless the type's update code sets it again.
	 */
	public boolean visible;
	/**
	 * Raised by update when the effect has finished; init clears it.
	 */
	public boolean died;
	/**
	 * Event flags raised for other code to read; this class does not clear them, except that init
	 * resets doTriggerStuff and doMoveSound (doHitSound is not reset by init).
	 */
	public boolean doTriggerStuff;
	/**
	 * Anchor values: the tile a flag or light flicker watches, or for dust subtype 400 the pixel y
	 * it started from.
	 */
	public int startX;
	public int startY;
	/**
	 * Meaning depends on type: landing y for arcing gibs and beam-in, beam end for laser and
	 * railgun, parking spot for the spaceship, stack index for fSPEECH and fSPEECHINFO, and a
	 * fixed-point y for fINTERFACESIGNAL.
	 */
	public int targetX;
	public int targetY;
	public boolean doMoveSound;
	public boolean doHitSound;
	/**
	 * Draw-layer number read elsewhere; update only uses it to exempt pass 4 from darkness hiding.
	 * Values set here are -1, 2, 4, 9, 10 and 999.
	 */
	public int renderPass;
	
	/**
	 * Fixed pool of 2640 slots; fxAdd drops an effect when every slot is in use. Array entries
	 * start as null, so initFX must fill it before any other method touches it.
	 */
	public static FX fxList[] = new FX[2640];

	/**
	 * Fills every slot with a new FX, each starting with deleted true and so counted as free.
	 */
	public static final void initFX() {
		for (int i = fxList.length-1; i >= 0; i--)
			fxList[i] = new FX();
	}
	
	/**
	 * Linear scan for the first slot with deleted set, so cost grows with the number of live
	 * effects ahead of it; with no free slot the request is dropped silently, along with the dust
	 * ring below.
	 */
	public static void fxAdd(int ax, int ay, int aType, int aSubType, TileMap myWorld, Player myPlayer) {
		int i = 0;
		
		while (i < fxList.length && !fxList[i].deleted)
			i++;
		
		if (i < fxList.length) {
			fxList[i].init(ax, ay, aType, aSubType, myWorld, myPlayer);
			// hack in special fx!
			
			if (aType == FX.fEXPLODE && aSubType == 200) {
				// ring of dust around the big explosion
				for (int j = 2; j < 360; j+=36) {
					// j runs 2, 38, 74 … 326, giving ten dust puffs into later free slots; none is
					// 0, 1 or 400, so each takes fDUST's default branch and uses j as its angle.
					fxAdd(ax+9,ay+12,FX.fDUST,j, myWorld, myPlayer);
				}
				
			}
		}

	}
	
	/**
	 * Frees every slot without touching other fields; init rewrites what each type needs when a
	 * slot is reused.
	 */
	public static final void resetFX() {
		for (int i = 0; i < fxList.length; i++)
			fxList[i].deleted=true;
	}
	
	/**
	 * Configures a slot for one effect: common defaults first, then the type branch chooses sprite
	 * region, size, speeds, timers and render pass, then the tail derives floatX/floatY from the
	 * final x, y and primes animDelay from animSpeed. Fields a branch leaves alone, such as
	 * aiState, aiCountDown, targetX/Y and yIncrease, keep whatever the slot held before.
	 */
	public void init(int ax, int ay, int aType, int aSubType, TileMap myWorld, Player myPlayer) {
		deleted = false;
		SpriteSet = 4;
		x = ax;
		y = ay;
		fType = aType;
		SubType = aSubType;
		ySpeed = 0;
		xSpeed = 0;
		animSpeed = 2;
		xOffsetA = 0;
		alpha=255;
		rotation = 0;
		visible = true;
		doMoveSound = false;
		doTriggerStuff=false;
		renderPass=2;

		switch (fType) {
			case fHEALTH:
				w = 7;
				h = 7;
				xOffset = 50;
				yOffset = 0;
				// No frame case in update: at normal speed animDelay goes 32, 16, 0, so the icon
				// ends after two updates.
				animSpeed = 32;
				alpha=64;
				renderPass=4;
				break;
				
			case fSTRENGTH:
				w = 7;
				h = 7;
				xOffset = 58;
				yOffset = 0;
				animSpeed = 32;
				renderPass=4;
				break;

			case fPLUME:
				w = 10;
				h = 7;
				// A negative SubType selects the other plume sprite and is made positive; update
				// later tells the two apart by xOffset 76 (fade out) versus the other sprite
				// (blink out).
				if (SubType < 0) {
					xOffset = 76;
					yOffset = 0;
					SubType = -SubType;
					
				} else {
					xOffset = 87;
					yOffset = 0;
					
				}
				ySpeed = -8;
				animSpeed = 128;
				renderPass=4;
				visible = false;
				aiState = 0;
				// aiCountDown 80 loses 16 per update, so the plume waits six updates before it
				// starts rising.
				aiCountDown = 80;
				break;
				
			case fCOUNTPLUME:
				w = 1;
				h = 1;
				xOffset = 20;
				yOffset = 29;
				animSpeed = 32;
				renderPass=4;
				break;

			case fEXPLODE:
				// SubType sets size and delay together: below 100 a 12-pixel blast delayed by
				// SubType, 100–199 an 8-pixel blast delayed by SubType - 100, 200–299 a 24-pixel
				// blast delayed by SubType - 100. The delay falls 16 per update, so SubType 48 or
				// 148 waits four updates.
				if (SubType < 100) {
					w = 12;
					h = 12;
					xOffset = 79;
					yOffset = 195;
					xOffsetA = 13;
					animSpeed = 32;
					renderPass=4;
					aiCountDown = SubType;
					// SubType 90 starts on the third frame (xOffset 105) and moves down ySpeed
					// whole pixels per update; the aiState and visible set here are replaced by
					// the common lines after the range checks.
					if (SubType == 90) {
						ySpeed = Globals.getRandom(4)+1;
						aiState = 1;
						visible = true;
						xOffset = 105;
					}
				} else {
					if (SubType < 200) {
						w = 8;
						h = 8;
						xOffset = 79;
						yOffset = 208;
						xOffsetA = 9;
						animSpeed = 32;
						renderPass=4;
						aiCountDown = SubType - 100;
					} else {
						if (SubType < 300) {
							w = 24;
							h = 24;
							xOffset = 733;
							yOffset = 0;
							xOffsetA = 25;
							animSpeed = 16;
							renderPass=4;
							aiCountDown = SubType - 100;
							// The 24-pixel frame is placed 8 pixels up and left of the given
							// point.
							y-=8;
							x-=8;
						}
						
					}
				}

				// Every explosion starts in the wait state; update holds the first frame until
				// aiCountDown is used up.
				aiState = 0;
				visible = false;
				
				break;
			
			case fSHELLSPLUME:
				w = 20;
				h = 10;
				xOffset = 0;
				yOffset = 461;
				SpriteSet = 4;
				// ySpeed -16 in sixteenths gains 1 per update in update, so the label climbs 136
				// sixteenths, 8.5 pixels, over 16 updates before blinking out.
				ySpeed = -16;
				animSpeed = 128;
				renderPass=4;
				visible = false;
				aiState = 0;
				aiCountDown = 10;
				break;

			case fBLOOD:
				w = 11;
				h = 11;
				// One of two splat frames 13 pixels apart at a random transparency; animSpeed 512
				// gives 32 updates at normal speed unless it lies on slime.
				xOffset = 111 + Globals.getRandom(2) * 13;
				yOffset = 16;
				alpha=255 - Globals.getRandom(96);
				animSpeed = 512;
				renderPass=-1;
				
				break;

			case fGIBS:
				w = 5;
				h = 5;
				// Base chunk: one of three 5-pixel frames at a random rotation, which the SubType
				// ranges below may replace along with speed and state.
				xOffset = 110 + Globals.getRandom(3) * 6;
				yOffset = 30;
				aiState = 0;
				rotation = Globals.getRandom(350);
				
				// SubType 10–13: arcing chunks (aiState 1), thrown up and falling under gravity to
				// targetY. getRandom picks one of four sprites; any result other than 2, 3 or 4
				// takes the default.
				if (SubType > 9 && SubType < 14) {
					aiState = 1;
					
					switch (Globals.getRandom(4))
					{
						case 2:
							w = 6;
							h = 5;
							xOffset = 103;
							yOffset = 123;
							xSpeed = 2;
							ySpeed = -3;
							targetY = y + 11;
							break;
						case 3:
							w = 7;
							h = 7;
							xOffset = 93;
							yOffset = 130;
							
							xSpeed = -1;
							ySpeed = -2;
							targetY = y + 2;
							break;
						case 4:
							w = 8;
							h = 5;
							xOffset = 101;
							yOffset = 132;
							xSpeed = 1;
							ySpeed = -2;
							targetY = y + 2;
							break;
						default:
							w = 9;
							h = 6;
							xOffset = 93;
							yOffset = 123;
							xSpeed = -2;
							ySpeed = -3;
							targetY = y + 11;
							break;
					}
					
				} else {
				
				// SubType 20–23: tiny random-sized flecks that slide (aiState 0); the SubType
				// switch further down then sets their direction.
				if (SubType>19 && SubType < 24) {
					w = Globals.getRandom(2)+2;
					h = Globals.getRandom(2)+3;
					xOffset = 30 + (Globals.getRandom(3) * 8);
					yOffset = 86;
					aiState = 0;
					
					xSpeed = Globals.getRandom(5)-2;
					ySpeed = Globals.getRandom(3)-1;
					
				} else {
					// SubType 30–33 uses a frame 18 pixels further left and drops to 0–3, so the
					// direction switch below overwrites these random speeds with its 0–3 cases.
					if (SubType>29 && SubType < 34) {
						xOffset -= 18;
						SubType-= 30;
						xSpeed = Globals.getRandom(5)-2;
						ySpeed = Globals.getRandom(4)-2;
					} else {
						// SubType 40–43: the same arcing chunks as 10–13 from another sprite row,
						// with a randomised upward speed.
						if (SubType>39 && SubType < 44) {
							aiState = 1;
					
							switch (Globals.getRandom(4))
							{
								case 2:
									w = 6;
									h = 5;
									xOffset = 103;
									yOffset = 138;
									
									xSpeed = 2;
									ySpeed = Globals.getRandom(2) - 3;
									targetY = y + 11;
									break;
								case 3:
									w = 7;
									h = 7;
									xOffset = 93;
									yOffset = 145;
									
									xSpeed = -1;
									ySpeed = Globals.getRandom(2)- 2;
									targetY = y + 2;
									break;
								case 4:
									w = 8;
									h = 5;
									xOffset = 101;
									yOffset = 147;
									xSpeed = 1;
									
									ySpeed = Globals.getRandom(2)- 2;
									targetY = y + 2;
									break;
								default:
									w = 9;
									h = 6;
									xOffset = 93;
									yOffset = 138;
									xSpeed = -2;
									
									ySpeed = Globals.getRandom(2)- 3;
									targetY = y + 11;
									break;
							}
						} else {
							// SubType 51–53: 4-pixel arcing bits with random speeds. SubType 50
							// matches no branch and keeps the base chunk with zero speed.
							if (SubType>50 && SubType < 54) {
								aiState = 1;
								w = 4;
								h = 4;
								switch (Globals.getRandom(4))
								{
									case 2:
										xOffset = 126;
										yOffset = 31;
										
										xSpeed = Globals.getRandom(4) + 2;
										ySpeed = Globals.getRandom(4) - 3;
										targetY = y + 11;
										break;
									case 3:
										xOffset = 131;
										yOffset = 31;
										
										xSpeed = Globals.getRandom(4) - 1;
										ySpeed = Globals.getRandom(4)- 2;
										targetY = y + 2;
										break;
									case 4:
										xOffset = 91;
										yOffset = 40;
										xSpeed = Globals.getRandom(4)+1;
										
										ySpeed = Globals.getRandom(4)- 2;
										targetY = y + 2;
										break;
									default:
										xOffset = 116;
										yOffset = 31;
										xSpeed = Globals.getRandom(4)-2;
										
										ySpeed = Globals.getRandom(4)- 4;
										targetY = y + 11;
										break;
								}
								
							} else {
								
								// SubTypes 60–63 repeat the four-way arcing pattern with other
								// sprite regions; 61–63 are also drawn at alpha 190.
								if (SubType == 60) {
									aiState = 1;
					
									switch (Globals.getRandom(4))
									{
										case 2:
											w = 7;
											h = 5;
											xOffset = 274;
											yOffset = 288;
											
											xSpeed = 2;
											ySpeed = -3;
											targetY = y + 11;
											break;
										case 3:
											w = 6;
											h = 5;
											xOffset = 265;
											yOffset = 297;
											
											xSpeed = -1;
											ySpeed = -2;
											targetY = y + 2;
											break;
										case 4:
											w = 6;
											h = 4;
											xOffset = 274;
											yOffset = 298;
											xSpeed = 1;
											
											ySpeed = -2;
											targetY = y + 2;
											break;
										default:
											w = 6;
											h = 6;
											xOffset = 265;
											yOffset = 288;
											xSpeed = -2;
											
											ySpeed = -3;
											targetY = y + 11;
											break;
									}
								} else {

									if (SubType == 61) {
										aiState = 1;
										alpha=190;
										switch (Globals.getRandom(4))
										{
											case 2:
												w = 7;
												h = 5;
												xOffset = 291;
												yOffset = 288;
												
												xSpeed = 2;
												ySpeed = -3;
												targetY = y + 11;
												break;
											case 3:
												w = 6;
												h = 5;
												xOffset = 282;
												yOffset = 297;
												
												xSpeed = -1;
												ySpeed = -2;
												targetY = y + 2;
												break;
											case 4:
												w = 6;
												h = 4;
												xOffset = 291;
												yOffset = 298;
												xSpeed = 1;
												
												ySpeed = -2;
												targetY = y + 2;
												break;
											default:
												w = 6;
												h = 6;
												xOffset = 282;
												yOffset = 288;
												xSpeed = -2;
												
												ySpeed = -3;
												targetY = y + 11;
												break;
										}
									} else {

										if (SubType == 62) {
											aiState = 1;
											alpha=190;
											switch (Globals.getRandom(4))
											{
												case 2:
													w = 7;
													h = 5;
													xOffset = 305;
													yOffset = 305;
													
													xSpeed = 2;
													ySpeed = -3;
													targetY = y + 11;
													break;
												case 3:
													w = 6;
													h = 5;
													xOffset = 296;
													yOffset = 314;
													
													xSpeed = -1;
													ySpeed = -2;
													targetY = y + 2;
													break;
												case 4:
													w = 6;
													h = 4;
													xOffset = 305;
													yOffset = 315;
													xSpeed = 1;
													
													ySpeed = -2;
													targetY = y + 2;
													break;
												default:
													w = 6;
													h = 6;
													xOffset = 296;
													yOffset = 305;
													xSpeed = -2;
													
													ySpeed = -3;
													targetY = y + 11;
													break;
											}
										} else {
											
											if (SubType == 63) {
												aiState = 1;
												alpha=190;
												switch (Globals.getRandom(4))
												{
													case 2:
														w = 10;
														h = 6;
														xOffset = 269;
														yOffset = 37;
														
														xSpeed = 2;
														ySpeed = -3;
														targetY = y + 11;
														break;
													case 3:
														w = 7;
														h = 8;
														xOffset = 279;
														yOffset = 41;
														
														xSpeed = -1;
														ySpeed = -2;
														targetY = y + 2;
														break;
													case 4:
														w = 7;
														h = 6;
														xOffset = 273;
														yOffset = 48;
														xSpeed = 1;
														
														ySpeed = -2;
														targetY = y + 2;
														break;
													default:
														w = 7;
														h = 8;
														xOffset = 262;
														yOffset = 41;
														xSpeed = -2;
														
														ySpeed = -3;
														targetY = y + 11;
														break;
												}
											}

										}
									}
								}
							}
						}
					}
				}
					
					// Direction by SubType, also reached by 30–33 after the subtraction: 0 up, 1
					// right, 2 down, 3 left, since positive ySpeed moves down, each with a random
					// sideways spread.
					switch (SubType)
					{
						case 0:
							ySpeed = -(Globals.getRandom(4) + 1);
							xSpeed = Globals.getRandom(4) - 1;
							break;
						case 1:
							xSpeed = Globals.getRandom(4) + 1;
							ySpeed = Globals.getRandom(4) - 1;
							break;
						case 2:
							ySpeed = Globals.getRandom(4) + 1;
							xSpeed = Globals.getRandom(4) - 1;
							break;
						case 3:
							xSpeed = -(Globals.getRandom(4) + 1);
							ySpeed = Globals.getRandom(4) - 1;
							break;
						case 4:
							// 4 and 5 are small arcing droplets thrown up and to the right or
							// left, landing 4 plus a random number of pixels below the start.
							aiState = 1;
							xSpeed = Globals.getRandom(2);
							ySpeed = -(Globals.getRandom(3) +  1);
							targetY = y + 4 + Globals.getRandom(4);
							rotation = 0;
							if (Globals.getRandom(100) > 50) {
								xOffset = 109;
								yOffset = 38;
								w = 2;
								h = 3;
							} else {
								xOffset = 114;
								yOffset = 37;
								w = 3;
								h = 2;
							}
							break;
						case 5:
							aiState = 1;
							xSpeed = -Globals.getRandom(2);
							ySpeed = -(Globals.getRandom(3) +  1);
							targetY = y + 4 + Globals.getRandom(4);
							rotation = 0;
							if (Globals.getRandom(100) > 50) {
								xOffset = 109;
								yOffset = 38;
								w = 2;
								h = 3;
							} else {
								xOffset = 114;
								yOffset = 37;
								w = 3;
								h = 2;
							}
							break;
						case 20:
							ySpeed = -(Globals.getRandom(4) + 2);
							xSpeed = Globals.getRandom(2) - 1;
							break;
						case 21:
							xSpeed = Globals.getRandom(2) + 1;
							ySpeed = Globals.getRandom(4) - 2;
							break;
						case 22:
							ySpeed = Globals.getRandom(4) + 2;
							xSpeed = Globals.getRandom(2) - 1;
							break;
						case 23:
							xSpeed = -(Globals.getRandom(2) + 1);
							ySpeed = Globals.getRandom(3) - 1;
							break;
					}
				}
				// Every gib speed above is in whole pixels; shifting by 4 turns it into sixteenths
				// for floatX/floatY, so a ySpeed of -3 becomes -48.
				xSpeed <<= 4;
				ySpeed <<= 4;
				// animSpeed is the resting lifetime: 4800 / 16 = 300 updates at normal speed, or
				// 1024 / 16 = 64 on Android, before the shared frame step ends the gib.
				animSpeed = 4800;
				
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					animSpeed = 1024;
				break;

			case fSMOKE:
					switch (SubType) {
						case 0:
							w = 4;
							h = 4;
							// Subtype 0 has no frame case in update, so with animSpeed 48 it ends
							// after three updates, before its 4-per-update fade gets far.
							xOffset = 91 + Globals.getRandom(2) * 5;
							yOffset = 40;
							alpha = 255 - Globals.getRandom(48);
							animSpeed = 48;
							break;
						case 1:
							w = 4;
							h = 4;
							xOffset = 24;
							yOffset = 87;
							// Unary minus binds before the shift, so this is -(2 to 4) × 16;
							// update adds 8 per update for a short rise while alpha drops 16 per
							// update, about 16 updates.
							ySpeed = -(Globals.getRandom(3) + 2) << 4;
							animSpeed = 999;
							alpha = 255;
							break;
						case 2:
							visible = true;
							// aiState 2 starts the drift at once; update pins animDelay and
							// advances its own frame first after 17 updates, then every fourth.
							aiState = 2;
							aiCountDown = 16;
							
							w = 13;
							h = 13;
							xOffset = 201 + Globals.getRandom(3) * 14;
							yOffset = 90;
							ySpeed = -(Globals.getRandom(3) + 4) << 2;
							animSpeed = 512;
							renderPass=4;
							alpha = 200;
							break;
					}
				break;
				
			case fSCORCH:
				w = 24;
				h = 24;
				xOffset = 481;
				yOffset = 65;
				// Centred on the given point; update lowers alpha by 1 every 257 updates, so the
				// mark lasts about 200 × 257 updates.
				x-=12;
				y-=12;
				alpha = 200;
				animSpeed = 999;
				renderPass=-1;
				aiCountDown = 0;
				break;
			case fLEVELUP:
				// SubType % 10 picks the ring (0) or the taller effect (1); SubType itself becomes
				// the start delay, and 10 plays three times faster (16 against 48).
				switch (SubType % 10) {
					case 0:
						w = 16;
						h = 15;
						xOffset = 0;
						yOffset = 265;
						xOffsetA = 17;
						aiState = 0;
						aiCountDown = SubType;
						visible = false;
						animSpeed = 48;
						if (SubType == 10)
							animSpeed = 16;
						renderPass=4;
						break;
					case 1:
						w = 14;
						h = 21;
						xOffset = 362;
						yOffset = 183;
						xOffsetA = 15;
						aiState = 0;
						aiCountDown = SubType;
						visible = false;
						animSpeed = 32;
						renderPass=4;
						break;

				}
				break;
				
			case fPARTICLE:
				w = 1;
				h = 1;
				xOffset = 117 + Globals.getRandom(3)*3;
				yOffset = 9;
				// Minus binds before the shift: -(random) × 16. With animSpeed 256 the particle
				// lives 16 updates, its fall speed growing by 8 sixteenths per update up to 64.
				ySpeed = -Globals.getRandom(4) << 4;
				xSpeed = (Globals.getRandom(5) - 3) << 4;
				animSpeed = 256;
				break;
				
			// Charge frames step 10 pixels from 168; SubType 0–3 picks the beam direction, and
			// these nudges move the charge sprite to the muzzle.
			case fLASER:
				aiState = 0;
				w = 10;
				h = 10;
				xOffset = 168;
				xOffsetA = 10;
				yOffset = 47;
				animSpeed = 16;
				aiState = 0;
				renderPass=4;
				
				switch (SubType) {
					case 0:
						x+=1;
						y-=2;
						break;
					case 1:
						x+=8;
						y+=1;
						break;
					case 2:
						x+=1;
						y+=4;
						break;
					case 3:
						x+=1;
						y+=3;
						break;
				}
				
				break;
				
			case fFRAGPLUME:
				w = 31;
				h = 10;
				if (SubType == 1) {
					w = 29;
				}
				xOffset = 0;
				yOffset = 441;
				SpriteSet = 4;
				ySpeed = -16;
				animSpeed = 128;
				renderPass=4;
				visible = false;
				aiState = 0;
				aiCountDown = 10;
				break;
				
			case fRAILGUN:
				aiState = 0;
				w = 10;
				h = 10;
				xOffset = 168;
				xOffsetA = 10;
				yOffset = 47;
				animSpeed = 16;
				aiState = 0;
				renderPass=4;
				
				// SubType % 10 gives the direction (0–3), while SubType 10–13 selects a second
				// sprite set and light colour in update.
				switch (SubType % 10) {
					case 0:
						x+=1;
						y-=2;
						break;
					case 1:
						x+=8;
						y+=1;
						break;
					case 2:
						x+=1;
						y+=4;
						break;
					case 3:
						x+=1;
						y+=3;
						break;
				}
				
				break;
				
			case fPLASMAPLUME:
				w = 39;
				h = 10;
				xOffset = 0;
				yOffset = 451;
				SpriteSet = 4;
				ySpeed = -16;
				animSpeed = 128;
				renderPass=4;
				visible = false;
				aiState = 0;
				aiCountDown = 10;
				break;
			case fLEAKEDSLIME:
				// Both variants play five frames before update ends them: 0 to 60 or 266 to 314.
				switch (SubType) {
					case 0:
						w = 14;
						h = 13;
						animSpeed = 64;
						xOffsetA = 15;
						yOffset = 166;
						xOffset = 0;
						break;
					case 1:
						w = 12;
						h = 16;
						animSpeed = 48;
						xOffsetA = 12;
						yOffset = 385;
						xOffset = 266;
						break;
				}
				renderPass=4;
				break;
			case fPLASMATWIRL:
				w = 5;
				h = 5;
				animSpeed = 999;
				// Speeds here are whole pixels applied to x or y; subtypes 0–3 and 10–13 are
				// mirror pairs that the railgun places on alternate sides of its beam.
				aiCountDown = 4;
				switch (SubType) {
					case 0:
						xOffset = 242;
						yOffset = 47;
						xSpeed = -2;
						break;
					case 1:
						xOffset = 225;
						yOffset = 47;
						ySpeed = -2;
						break;
					case 2:
						xOffset = 242;
						yOffset = 64;
						xSpeed = -2;
						break;
					case 3:
						xOffset = 225;
						yOffset = 59;
						ySpeed = -2;
						break;
					case 10:
						xOffset = 248;
						yOffset = 47;
						xSpeed = 2;
						break;
					case 11:
						xOffset = 225;
						yOffset = 53;
						ySpeed = 2;
						break;
					case 12:
						xOffset = 248;
						yOffset = 64;
						xSpeed = 2;
						break;
					case 13:
						xOffset = 225;
						yOffset = 65;
						ySpeed = 2;
						break;
				}
				animDelay = 16;
				break;
				
			case fSLIMEBULLETTRAIL:
				w = 8;
				h = 7;
				if (SubType == 0) {
					xOffset = 9;
					yOffset = 181;
				} else {
					xOffset = 43;
					yOffset = 256;
				}
				xOffsetA = 9;
				animSpeed = 16;
				break;
			case fSLIMEBUBBLE:
			
				switch (SubType) {
					case 0:
						w = 5;
						h = 5;
						xOffset = 37;
						yOffset = 182;
						xOffsetA = 6;
						// Rises 1 to 3 whole pixels per update through update's y += ySpeed,
						// slowing by 1 each time.
						ySpeed = -(Globals.getRandom(3)+1);
						animSpeed = 16;
						break;
					case 1:
						w = 5;
						h = 5;
						xOffset = 330;
						yOffset = 383;
						xOffsetA = 6;
						ySpeed = -(Globals.getRandom(3)+1);
						animSpeed = 16;
						break;
				}
				break;
			// Speech bubbles stack over the player: targetY records this bubble's index from
			// Player.mySpeechBubbleCount, which is raised here and lowered by update when the
			// bubble fades out; resetFX frees slots without lowering the count.
			case fSPEECH:
				renderPass = 4;
				ySpeed = -16;
				h=5;
				animSpeed = 128;
				aiCountDown = 64;
				aiState = 1;
				// push alerts up!
				switch (SubType) {
					case speechFOUNDKEY:
						w = 35;
						h = 8;
						xOffset = 0;
						yOffset = 498;
						break;
					case speechNEEDKEYFORTHAT:
						w = 53;
						h = 8;
						xOffset = 36;
						yOffset = 498;
						break;
					case speechIMIN:
						w = 25;
						xOffset = 190;
						yOffset = 162;
						break;
					case speechLEVELUP:
						w = 32;
						xOffset = 145;
						yOffset = 168;
						break;
					case speechLOWONSHELL:
						w = 61;
						h = 8;
						xOffset = 0;
						yOffset = 471;
						break;
					case speechLOWONFRAGS:
						w = 61;
						h = 8;
						xOffset = 0;
						yOffset = 480;
						break;
					case speechLOWONPLASMA:
						w = 71;
						h = 8;
						xOffset = 0;
						yOffset = 489;
						break;
					case speechSPLASHDAMAGE:
						w = 73;
						xOffset = 70;
						yOffset = 385;
						break;
					case speechHITPOINTSHELLS:
						w = 35;
						xOffset = 180;
						yOffset = 168;
						break;
					case speechHITPOINTPROJECTILES:
						w = 35;
						xOffset = 180;
						yOffset = 168;
						break;
					case speechHITPOINTPLASMA:
						w = 35;
						xOffset = 180;
						yOffset = 168;
						break;
				}
				
				targetY = myPlayer.mySpeechBubbleCount;
				myPlayer.mySpeechBubbleCount++;
				// Starts above 255; update trims alpha by 1 per update while it is above 196.
				alpha = 256;
				break;
				
			case fFLOORMARKS:
				renderPass=-1;
				visible = true;
				alpha = 76;
				// Most marks use sprite set 2 and several subtypes switch to set 4. Only 7
				// (fading), 8–10 and 100 and above get behaviour in update.
				SpriteSet = 2;
				
				animSpeed = 999;
				switch (SubType) {
					case 0:
						x -= 8;
						y -= 8;
						w = 32;
						h = 32;
						xOffset = 96;
						yOffset = 192;
						break;
					case 1:
						x-=5;
						y+=5;
						w = 29;
						h = 5;
						xOffset = 97;
						yOffset = 225;
						break;
					case 2:
						w = 21;
						h = 25;
						x += 8;
						xOffset = 102;
						yOffset = 231;
						break;
					case 3:
						w = 32;
						h = 16;
						x -= 8;
						xOffset = 64;
						yOffset = 208;
						alpha = 100;
						break;
					case 4:
						SpriteSet = 4;
						w = 30;
						h = 39;
						xOffset = 188;
						yOffset = 119;
						x -= 7;
						break;
					case 5:
						SpriteSet = 4;
						w = 15;
						h = 7;
						y += 2;
						xOffset = 219;
						yOffset = 119;
						break;
					case 6:
						SpriteSet = 4;
						w = 21;
						h = 6;
						y += 2;
						x -= 2;
						xOffset = 235;
						yOffset = 119;
						break;
					case 7:
						SpriteSet = 4;
						w = 4;
						h = 3;
						yOffset = 29;
						if (Globals.getRandom(100)> 50) {
							xOffset = 79;
						} else {
							xOffset = 84;
						}
						alpha = 132;
						// Waits aiCountDown updates before update starts the random fade.
						aiCountDown = Globals.getRandom(600)+300;
						break;
					case 8:
						SpriteSet = 4;
						w = 139;
						h = 19;
						xOffset = 331;
						yOffset = 75;
						animSpeed = 16;
						alpha = 132;
						renderPass=4;
						break;
					case 9:
						SpriteSet = 4;
						xOffset = 63;
						yOffset = 157;
						w = 12;
						h = 7;
						animSpeed = 32;
						alpha = 100;
						break;
					case 10:
						SpriteSet = 4;
						xOffset = 93;
						yOffset = 153;
						w = 12;
						h = 7;
						animSpeed = 32;
						alpha = 100;
						break;

					// A wall fixture: update checks that the 2-by-3 tiles under it are solid and
					// adds flickering lights.
					case 100:
						w = 32;
						h = 32;
						xOffset = 64;
						yOffset = 224;
						renderPass=10;
						alpha = 255;
						break;
				}
				break;
				

			case fBEAMIN:
				renderPass=4;
				w = 16;
				h = 5;
				xOffset = 0;
				yOffset = 121;
				animSpeed = 999;
				// Landing y in pixels: the player's tile row × 16 + 9, 3 pixels higher per
				// SubType; aiCountDown staggers the start by 8 updates per SubType.
				targetY = (myPlayer.myTileY << 4)+9-(SubType*3);
				
				aiState = 0;
				aiCountDown = SubType*8;
				break;
			case fANIMSPEECH:
				renderPass = 4;
				// Text strips on sprite set 6; with aiState 0, update lets it float up rather than
				// pinning it to the player.
				SpriteSet = 6;
				ySpeed = -16;
				h=7;
				animSpeed = 128;
				aiCountDown = 64;
				aiState = 0;
				switch (SubType) {
					case 0:
						w = 17;
						xOffset = 138;
						yOffset = 0;
						break;
					case 1: // text 2
						w = 17;
						xOffset = 156;
						yOffset = 0;
						break;
					case 2: // text 3
						w = 71;
						xOffset = 138;
						yOffset = 8;
						break;
					case 3: // text 4
						w = 57;
						xOffset = 138;
						yOffset = 16;
						break;
					case 4: // text 5
						w = 38;
						xOffset = 196;
						yOffset = 16;
						break;
					case 5: // text 6
						w = 18;
						xOffset = 174;
						yOffset = 0;
						break;
					case 6: // text 7
						w = 59;
						xOffset = 193;
						yOffset = 0;
						break;
					case 7: // text 8
						w = 27;
						xOffset = 209;
						yOffset = 8;
						break;
					case 8: // text 9
						w = 81;
						xOffset = 138;
						yOffset = 24;
						break;
					case 9: // text 10
						w = 47;
						xOffset = 138;
						yOffset = 32;
						break;
					case 10: // text 11
						w = 65;
						xOffset = 187;
						yOffset = 32;
						break;
				}
				break;
			case fTELEPORT:
				if (SubType < 10) {
					renderPass = 4;
					w = 16;
					h = 16;
					xOffset = 79;
					yOffset = 178;
					xOffsetA = 17;
					// Frame period is SubType ticks of 16: SubType 2 advances every second update
					// at normal speed, while 0 and 1 advance every update.
					animSpeed = SubType*16;
					y-=4;
				} else {
					switch (SubType) {
						case 10: // dust!
							w = 12;
							h = 12;
							xOffset = 15;
							yOffset = 321;
							alpha = 200;
							animSpeed = 999;
							renderPass=4;
							break;
					}
				}
				
				break;
			case fSPEECHBUBBLESMALL:
				renderPass = 4;
				w = 9;
				h = 5;
				xOffset = 168;
				yOffset = 217;
				xOffsetA = 10;
				animSpeed = 64;
				aiCountDown = 80;
				break;
			case fFLAG:
				yOffset = 205 + (Globals.getRandom(6) * 7);
				
				xOffset = 53;
				// ax and ay are tile coordinates here, converted to pixels. When the tile above is
				// solid the flag hangs 24 pixels up and anchors to the tile below; otherwise 8
				// pixels up, anchored to its own tile.
				x = ax << 4;
				y = ay << 4;
				w = 18;
				h = 7;
				startX = ax;
				if (myWorld.isSolidWalltype(ax,ay-1)) {
					y-=24;
					startY = ay + 1;
				} else {
					y-=8;
					startY = ay;
				}
				x+=4;
				aiCountDown = 32;
				animSpeed = 999;
				renderPass=4;
				break;
				
			case fDUST:
				switch (SubType) {
					case 0:
						yOffset = 343+Globals.getRandom(3)*5;
						xOffset = 70;
						w = 32-Globals.getRandom(24);
						h = 4;
						xSpeed = Globals.getRandom(8)+2;
						animSpeed = 999;
						renderPass=4;
						alpha = 200;
						visible = false;
						// Subtype 0 is a hidden light source: xOffset is reused as the light
						// radius, a multiple of 10, and alpha as its strength, replacing the
						// values set just above.
						alpha = Globals.getRandom(60)+10;
						xOffset = (Globals.getRandom(8)+1)*10;
						break;
					case 1:
						w = 8;
						h = 8;
						xOffset = 258;
						yOffset = 136;
						xOffsetA = 9;
						animSpeed = 32;
						alpha = 200-Globals.getRandom(64);
						break;
					case 400: // dust trail
						w = 1;
						h = 1;
						xOffset = 271 + Globals.getRandom(2);
						yOffset = 141;

						alpha = 200-Globals.getRandom(64);
						animSpeed = 32;
						ySpeed = Globals.getRandom(10)+2;
						// startY keeps the spawn y before the random drop of 4 or more; update
						// ends the speck once it is 16 pixels below that.
						startY = y;
						y += Globals.getRandom(4)+4;
						break;
					default:
						// SubType is used as the angle of travel
						w = 8;
						h = 8;
						xOffset = 258;
						yOffset = 136;
						xOffsetA = 9;
						animSpeed = 64;
						aiCountDown = 0;
						alpha = 200-Globals.getRandom(64);
						// Speed of 16 sixteenths, one pixel per update, split by the cosine and
						// sine of the SubType value as passed.
						xSpeed = (int)(16*Math.cos(SubType));
						ySpeed = (int)(16*Math.sin(SubType));
						break;
				}
				
				break;
				
			case fSPACESHIP:
				yOffset = 0;
				xOffset = 321;
				w=154;
				h=74;
				aiState = 0;
				
				animSpeed = 999;
				// Parking spot relative to the player; update slides the ship there, waits, then
				// flies off up and left.
				targetX = myPlayer.x - 73;
				targetY = myPlayer.y - 96;
				renderPass=4;
				break;
				
			case fELECTRICITY:
				w = 16;
				h = 16;
				y -= 4;
				yOffset = 250;
				xOffset = Globals.getRandom(2)*17;
				animSpeed = 16;
				alpha = 255-Globals.getRandom(80);
				break;
				
			case fSPECIALICON:
				animSpeed = 256;
				renderPass=4;
				aiState = 0;
				
				// negative position: icon follows the player
				if (x < 0 && y < 0)
					aiState = 2;
				
				// Replaces the 256 above: 480 gives a 30-update life at normal speed, and 48 for
				// the 999 variant gives 3.
				animSpeed = 480;
				if (SubType == 999) {
					w = 4;
					h = 8;
					yOffset = 37;
					xOffset = 132;
					animSpeed = 48;
				} else {
					// icon sprite offsets from the item table
					w = 10;
					h = 8;
					// Item rows start at SubType 9, so SubType must be at least 9 and within
					// Globals.itemValues; columns 4 and 5 give the sprite position.
					xOffset = Globals.itemValues[SubType-9][4];
					yOffset = Globals.itemValues[SubType - 9][5];
				}
				break;
				
			case fFLAME:
				w=8;
				h=8;
				yOffset = 77;
				xOffset = 257;
				xOffsetA = 8;
				animSpeed = 32;
				renderPass=9;
				break;
				
			case fSPEECHINFO:
				renderPass = 4;
				ySpeed = -16;
				animSpeed = 128;
				aiCountDown = 64;
				aiState = 1;
				// push alerts up!
				
				targetY = myPlayer.mySpeechBubbleCount;
				myPlayer.mySpeechBubbleCount++;
				if (SubType < 0) {
					if (SubType == -17) {
						w = 24;
						h = 14;
						xOffset = 334;
						yOffset = 289;
					} else {
					
					
					// Negative SubTypes index Globals.specialInfoEvents by their magnitude; text
					// over 22 characters gets the 120-pixel box, which update places 47 instead of
					// 29 pixels left of the player.
					if (Globals.specialInfoEvents[-SubType].length() > 22) {
						w = 120;
						h = 14;
						xOffset = 79;
						yOffset = 250;
					} else {
						w = 87;
						h = 14;
						xOffset = 79;
						yOffset = 217;
					}
					}
				} else {
					w = 87;
					h = 14;
					xOffset = 79;
					yOffset = 217;
				}
				
				alpha = 255;
				break;
			case fINTERFACESIGNAL:
				renderPass=9;
				switch(SubType) {
					case 0:
						xOffset = 179;
						yOffset = 27;
						w = 9;
						h = 6;
						ySpeed = 0;
						yIncrease = -16;
						animSpeed = 9999;
						// Kept in sixteenths so update can compare it with floatY directly.
						targetY = y << 4;
						break;
				}
				break;
				
			case fMONSTERPORTALEYE:
				renderPass=4;
				
				switch (SubType) {
						
					case 0: // opening eye
						xOffset = 413;
						yOffset = 260;
						w = 7;
						h = 8;
						animSpeed = 32;
						xOffsetA = 7;
						break;
					case 1: // closing pupil!
						xOffset = 429;
						yOffset = 260;
						w = 2;
						h = 2;
						animSpeed = 48;
						break;
				}
				break;
			case fPORTAL:
				xOffset = 282;
				xOffsetA = 17;
				yOffset = 351;
				animSpeed = 24;
				w = 16;
				h = 16;
				break;
			case fFLOORBUBBLE:
				w = 12;
				h = 9;
				x+=2;
				y +=7;
				xOffset = 404;
				yOffset = 394;
				xOffsetA = 13;
				animSpeed = 48;
				renderPass=-1;
				// SubTypes 0 and 1 emit smoke for 16 updates, others for 128, before the bubble
				// animation starts.
				if (SubType == 1 || SubType == 0) {
					aiCountDown = 16;
				} else {
					aiCountDown = 128;
				}
				aiState = 0;
				break;
				
			case fMELEESWIPE:
				w = 15;
				h = 9;
				xOffsetA = 0;
				animSpeed = 32;
				renderPass=4;
				
				switch (SubType) {
					case 1:
						x+=5;
						y+=1;
						xOffset = 417;
						yOffset = 205;
						break;
					case 2:
						xOffset = 449;
						yOffset = 205;
						w = 8;
						h = 11;
						x+=2;
						break;
					case 3:
						y+=1;
						x-=11;
						xOffset = 433;
						yOffset = 205;
						break;
				}
				
				break;
			case fELECTRICITYBIG:
				w = 41;
				h = 19;
				xOffset = 465;
				yOffset = 183 + (Globals.getRandom(2)*19);
				// aiState counts flips: eight row swaps, one every second update, before update
				// removes it.
				aiCountDown = 6;
				aiState = 8;
				animSpeed = 999;
				alpha = 255-Globals.getRandom(80);
				break;
				
			case fSKILLPLUME:
				w = 25;
				h = 7;
				if (SubType == 0) {
					xOffset = 115;
					yOffset = 115;
				} else {
					if (SubType == 1) {
						xOffset = 141;
						yOffset = 115;
					} else {
						if (SubType == 2) {
							xOffset = 79;
							yOffset = 170;
							w = 53;
						}
					}
				}
				SpriteSet = 4;
				
				// Forced to 1 after the sprite is chosen.
				SubType  = 1;
				ySpeed = -16;
				animSpeed = 128;
				renderPass=4;
				visible = false;
				aiState = 0;
				aiCountDown = 10;
				break;
			case fPLASMABOLT:
				w = 8;
				h = 8;
				xOffset = 258;
				yOffset = 146;
				xOffsetA = 0;
				animSpeed = 128;
				aiCountDown = 0;
				alpha = 255;
				// Speed of 80 sixteenths, 5 pixels per update, split by the cosine and sine of
				// SubType.
				xSpeed = (int)(80*Math.cos(SubType));
				ySpeed = (int)(80*Math.sin(SubType));
				break;
			case fLIGHTFLICKER:
				
				visible = false;
				aiState = 0;
				aiCountDown = Globals.getRandom(64)+16;
				animSpeed = 999;
				renderPass=999;
				startX = ax;
				startY = ay;
				// ax, ay are tile coordinates; startX/startY keep them for the render-map checks,
				// and x, y become the tile's pixel corner.
				x = ax << 4;
				y = ay << 4;
				
				break;

		}
		// Tail for every type: the fixed-point position follows the final x, y chosen above, and
		// the first frame step is one full animSpeed away.
		floatX = x << 4;
		floatY = y << 4;
		animDelay = animSpeed;
		died = false;
	}

	/**
	 * Advances one effect by one tick: visibility first, then the shared frame clock with per-type
	 * frame-end checks, then per-type behaviour. Since the frame clock runs first, a type that
	 * pins animDelay must do so every update, or the shared step fires and, for types without a
	 * frame case, sets died.
	 */
	public void update(TileMap myWorld, Player myPlayer) {
		// Bounds test with a 16-pixel margin past the right and bottom edges; only fLIGHTFLICKER
		// reads it, to gate its sound.
		boolean onScreen = true;
		if (x + w < TileMap.worldOffsetX || y+h < TileMap.worldOffsetY || 
				x > TileMap.worldOffsetX+myWorld.displayW+16 ||
					y > TileMap.worldOffsetY+myWorld.displayH+16) {
			onScreen = false;
		}

		visible = true;
		// Effects on tiles with zero area light are hidden, except beam-in, interface signals and
		// anything on render pass 4; a type case below may still override visible.
		if (myWorld.getAreaLight(x >> 4, y >> 4)==0 && fType!=fBEAMIN && renderPass!=4 && fType != FX.fINTERFACESIGNAL) {
			visible = false;
		}
				
		
		// Tick size is 16 normally and 8 when slowMoFactor is 1, so slow motion doubles every
		// animSpeed-based duration.
		animDelay-= 16 >> myWorld.slowMoFactor;
		
		// animation frame step
		if (animDelay <= 0) {
			animDelay = animSpeed;
			// Frame step: move the source rectangle one frame along the sheet row, then let the
			// type decide whether that frame ends it.
			xOffset+= xOffsetA;

			switch (fType) {
				case fEXPLODE:
					if (SubType < 100) {
						if (xOffset == 144)
							doMoveSound = true;
						if (xOffset == 105)
							doTriggerStuff = true;
						// Frames run 79, 92, 105, ... 170, and the step to 183 ends it. At 105
						// (third frame) doTriggerStuff is raised, and at 144 doMoveSound.
						if (xOffset > 170)
							died = true;
					} else {
						if (SubType < 200) {
							// Small blasts show frames 79 to 133 in 9-pixel steps; the step to 142
							// ends them.
							if (xOffset > 133)
								died = true;
						} else {
							// Large blasts run from 733 to 908 in 25-pixel steps.
							if (SubType < 300 && xOffset > 908)
								died = true;
						}
					}
					break;
					
				case fLEVELUP:
					// Ring frames run 0 to 102 in 17-pixel steps; SubType 1's frames run 362 to
					// 452 in 15-pixel steps.
					if (xOffset > 102 && SubType % 10 == 0) {
						died = true;
					} else {
						if (xOffset > 453 && SubType == 1)
							died = true;
					}
					break;
					
				case fLASER:
					// charge-up done: find where the beam hits
					if (aiState == 0 && xOffset >= 201) {
						aiState = 2;
						aiCountDown = 8;
						animDelay = 999;
						switch (SubType) {
							case 0:
								w = 10;
								h = 16;
								xOffset = 202;
								yOffset = 58;
								y -= 12;
								// Walk tiles from the muzzle until a solid tile or a tPLAYER tile,
								// convert to pixels, and clamp the beam to 64 pixels, four tiles.
								targetX = (x + 5) >> 4;
								targetY = y >> 4;
								while (!myWorld.isSolid(targetX, targetY) && myWorld.getTile(targetX, targetY) != TileMap.tPLAYER)
									targetY--;
								targetY = (targetY << 4) + 12;
								if (targetY < y - 64)
									targetY = y - 64;
								break;
							case 1:
								w = 16;
								h = 10;
								xOffset = 168;
								yOffset = 58;
								// Example: x = 100, y = 50 gives tile row 3 and start column 7; if
								// column 9 is the first solid one, targetX = 9 × 16 + 8 = 152,
								// within the cap of 100 + 64.
								targetY = (y + 5) >> 4;
								targetX = (x >> 4) + 1;
								while (!myWorld.isSolid(targetX, targetY) && myWorld.getTile(targetX, targetY) != TileMap.tPLAYER)
									targetX++;
								targetX = (targetX << 4) + 8;
								if (targetX > x + 64)
									targetX = x + 64;
								break;
							case 2:
								w = 10;
								h = 16;
								xOffset = 202;
								yOffset = 58;
								y += 4;
								targetX = (x + 5) >> 4;
								targetY = (y >> 4) + 1;
								while (!myWorld.isSolid(targetX, targetY) && myWorld.getTile(targetX, targetY) != TileMap.tPLAYER)
									targetY++;
								targetY = (targetY << 4) + 8;
								if (targetY > y + 64)
									targetY = y + 64;
								break;
							case 3:
								w = 16;
								h = 10;
								xOffset = 168;
								yOffset = 58;
								x -= 12;
								targetY = (y + 5) >> 4;
								targetX = x >> 4;
								while (!myWorld.isSolid(targetX, targetY) && myWorld.getTile(targetX, targetY) != TileMap.tPLAYER)
									targetX--;
								targetX = (targetX << 4) + 12;
								if (targetX < x - 64)
									targetX = x - 64;
								break;
						}
					}
					break;
					
				case fRAILGUN:
					// charge-up done: find where the beam hits
					if (aiState == 0 && xOffset >= 201) {
						aiState = 2;
						aiCountDown = 2;
						animDelay = 999;
						switch (SubType) {
							case 0:
								w = 10;
								h = 16;
								xOffset = 34;
								yOffset = 189;
								y -= 12;
								x += 4;
								targetX = (x + 5) >> 4;
								targetY = y >> 4;
								// Unlike the laser, the walk stops only at tSOLID or tINTERACT
								// tiles and the beam is not clamped; aiCountDown 2 keeps it for
								// three updates.
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetY--;
								targetY = (targetY << 4) + 12;
								break;
							case 1:
								w = 16;
								h = 10;
								xOffset = 0;
								yOffset = 189;
								y += 4;
								targetY = (y + 5) >> 4;
								targetX = x >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetX++;
								targetX = (targetX << 4) + 8;
								break;
							case 2:
								w = 10;
								h = 16;
								xOffset = 34;
								yOffset = 189;
								y += 4;
								x -= 2;
								targetX = (x + 5) >> 4;
								targetY = y >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetY++;
								targetY = (targetY << 4) + 8;
								break;
							case 3:
								w = 16;
								h = 10;
								xOffset = 0;
								yOffset = 189;
								x -= 12;
								y -= 3;
								targetY = (y + 5) >> 4;
								targetX = x >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetX--;
								targetX = (targetX << 4) + 12;
								break;
							// SubTypes 10–13 repeat 0–3 with another sprite region.
							case 10:
								w = 10;
								h = 16;
								xOffset = 396;
								yOffset = 205;
								y -= 12;
								x += 4;
								targetX = (x + 5) >> 4;
								targetY = y >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetY--;
								targetY = (targetY << 4) + 12;
								break;
							case 11:
								w = 16;
								h = 10;
								xOffset = 362;
								yOffset = 205;
								y += 4;
								targetY = (y + 5) >> 4;
								targetX = x >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetX++;
								targetX = (targetX << 4) + 8;
								break;
							case 12:
								w = 10;
								h = 16;
								xOffset = 396;
								yOffset = 205;
								y += 4;
								x -= 2;
								targetX = (x + 5) >> 4;
								targetY = y >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetY++;
								targetY = (targetY << 4) + 8;
								break;
							case 13:
								w = 16;
								h = 10;
								xOffset = 362;
								yOffset = 205;
								x -= 12;
								y -= 3;
								targetY = (y + 5) >> 4;
								targetX = x >> 4;
								while (myWorld.getTile(targetX, targetY) != TileMap.tSOLID && myWorld.getTile(targetX, targetY) != TileMap.tINTERACT)
									targetX--;
								targetX = (targetX << 4) + 12;
								break;
						}
					}
					break;
					
				case fLEAKEDSLIME:
					if (SubType == 0 && xOffset > 60) {
						died = true;
					} else {
						if (SubType == 1 && xOffset > 314)
							died = true;
					}
					break;
					
				case fSLIMEBULLETTRAIL:
					// Frames 9, 18, 27 or 43, 52, 61; the next one ends it.
					if (xOffset > (SubType == 0 ? 27 : 61))
						died = true;
					break;
					
				case fSLIMEBUBBLE:
					// Five frames six pixels apart: 37 to 61 or 330 to 354.
					if (SubType == 0 && xOffset > 61) {
						died = true;
					} else {
						if (SubType == 1 && xOffset > 354)
							died = true;
					}
					break;
					
				case fTELEPORT:
					if (SubType < 10) {
						// Frames 79 to 232 in 17-pixel steps, ten frames; the end releases the
						// player's actionBlocked.
						if (xOffset > 232) {
							died = true;
							myPlayer.actionBlocked = false;
						}
						// At the fifth frame the player is hidden if the level is being exited and
						// shown otherwise.
						if (xOffset == 147) {
							if (myWorld.exitLevel) {
								myPlayer.visible = false;
							} else {
								myPlayer.visible = true;
							}
						}
					}
					break;
					
				case fSPEECHBUBBLESMALL:
					// Loops the three frames 168, 178 and 188 while the effect's own countdown
					// runs.
					if (xOffset > 188)
						xOffset = 168;
					break;
					
				case fDUST:
					// Frames 258, 267, 276 and 285; the next step ends the puff.
					if (xOffset > 285)
						died = true;
					break;
					
				case fFLAME:
					// Frames 257 to 297, 8 pixels apart.
					if (xOffset > 297)
						died = true;
					break;
					
				case fMONSTERPORTALEYE:
					// The closing pupil (SubType 1) ends at its first frame step; the opening eye
					// shows frames 413 and 420 before ending.
					if (SubType == 1 || xOffset > 421)
						died = true;
					break;
					
				case fPORTAL:
					// Frames 282 to 333 in 17-pixel steps; update sizes its light from the frame.
					if (xOffset > 333)
						died = true;
					break;
					
				case fFLOORBUBBLE:
					// Plays 404 up to 443 in 13-pixel steps, pauses there (96 ticks for SubType 2,
					// 1248 for others, 78 updates), reverses xOffsetA and plays back down, ending
					// when it returns to 404.
					if (xOffset == 443) {
						if (SubType == 2) {
							animDelay = 96;
						} else {
							animDelay = 1248;
						}
						xOffsetA = -xOffsetA;
					} else {
						if (xOffset == 404)
							died = true;
					}
					break;
					
				default:
					// Types with no frame case end at their first step, so those meant to last
					// must keep animDelay above zero in the switch below.
					died = true;
			}
		}


		switch (fType) {
			case fPLUME:
				switch (aiState) {
					case 0:
						// Refilling animDelay keeps the shared step from ending the plume while it
						// waits.
						animDelay = animSpeed;
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiState = 1;
							visible = true;
						}
						break;
					case 1:
						// Rise: ySpeed -8 gains 2 per update, moving -8, -6, -4, -2 sixteenths, a
						// little over one pixel in total.
						animDelay = 96;
						floatY+= ySpeed;
						y = floatY >> 4;
						if (ySpeed < 0) {
							ySpeed+=2;
						} else {
							ySpeed=0;
							// The positive-SubType sprite enters a 512-tick blink phase, 32
							// updates, after which the shared step ends it; the sprite at 76 fades
							// out by 8 alpha per update instead.
							if (xOffset != 76) {
								animDelay = 512;
								aiState = 2;
							} else {
								alpha-=8;
								if (alpha<=0) {
									alpha=0;
									died = true;
								}
							}
						}
						break;
					case 2:
						// blink before disappearing
						if (animDelay<128) {
							// animDelay has already been lowered this update; at normal speed 96
							// and 48 pass the test, so the sprite shows on two of the last seven
							// updates.
							visible = ((animDelay>>4)%3) == 0;
						}
						break;
				}
				break;
				
			case fEXPLODE:
				switch (xOffset) {
					case 79:
						// A light per key frame, radius 2w + 32 (56 for a 12-pixel blast). Only
						// frames 79, 105 and 144 match, so the 8-pixel blast is lit only on its
						// first frame and the 24-pixel one not at all.
						Light.addLight(x + (w >> 1), y + (h >> 1), (w <<1) + 32, 5, 0.9f, 0.8f, 0.2f, 1.0f);
						break;
					case 105:
						Light.addLight(x + (w >> 1), y + (h >> 1), (w <<1) + 32, 5, 1.0f, 0.54f, 0.0f, 1.0f);
						break;
					case 144:
						Light.addLight(x + (w >> 1), y + (h >> 1), (w <<1) + 32, 5, 0.45f, 0.0f, 0.0f, 1.0f);
						break;
				}
				// Wait state: animDelay is refilled each update so the first frame holds;
				// aiCountDown loses 16 per update, so SubType 48 starts playing on the fourth
				// update.
				if (aiState == 0) {
					animDelay = animSpeed;
					if (aiCountDown > 0) {
						aiCountDown-=16;
					} else {
						aiState = 1;
						visible = true;
					}
				}
				if (SubType == 90) {
					// SubType 90 moves down whole pixels every update, including during the wait.
					y+= ySpeed;
				}
				break;
				
			case fSHELLSPLUME:
			case fFRAGPLUME:
			case fPLASMAPLUME:
			case fSKILLPLUME:
				switch (aiState) {
					case 0:
						animDelay = animSpeed;
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiState = 1;
							visible = true;
						}
						break;
					case 1:
						// animDelay 256 keeps the shared step away; ySpeed climbs from -16 to 0 in
						// 16 updates, lifting the label 136 sixteenths, 8.5 pixels.
						animDelay = 256;
						floatY+= ySpeed;
						y = floatY >> 4;
						if (ySpeed < 0)
							ySpeed++;
						if (ySpeed >= 0) {
							aiState = 2;
							// 512 ticks leave 32 updates of life, the last seven of them blinking,
							// before the shared step removes it.
							animDelay = 512;
						}
						break;
					case 2:
						// blink before disappearing
						if (animDelay<128) {
							visible = ((animDelay>>4)%3) == 0;
						}
						break;
				}
				break;
				
			case fBLOOD:
				// Blood on a slime tile vanishes at once.
				if (myWorld.getTile(x >> 4, y >> 4) == TileMap.tSLIME) {
					died = true;
				}
				break;
				
			case fGIBS:
				// Sliding debris: move in sixteenths, test the tile ahead, using a 6-pixel margin
				// when moving up or left and the far edge when moving down or right, and on a hit
				// snap beside the tile and bounce back at a quarter of the speed.
				if (aiState == 0) {
					floatX += xSpeed;
					floatY += ySpeed;
					y = floatY >> 4;
					tx = x >> 4;
					
					if (ySpeed < 0) {
						ty = (y-6) >> 4;
						if (myWorld.isSolid(tx, ty)) {
							y = ((ty+1) << 4) + 6;
							ySpeed = -(ySpeed>>2);
						}
					} else {
						ty = (y+h) >> 4;
						if (myWorld.isSolid(tx, ty)) {
							y = (ty << 4) - h;
							ySpeed = -(ySpeed>>2);
						}
						
					}
					
					ty = y >> 4;
					x = floatX >> 4;
					if (xSpeed < 0) {
						tx = (x-6) >> 4;
						if (myWorld.isSolid(tx, ty)) {
							x = ((tx+1) << 4) + 6;
							xSpeed = -(xSpeed>>2);
						}
					} else {
						tx = (x+w) >> 4;
						if (myWorld.isSolid(tx, ty)) {
							x = (tx << 4) - w;
							xSpeed = -(xSpeed>>2);
						}
					}					
					
					// Friction: each axis moves one sixteenth toward zero per update, so a speed
					// of 32 stops after 32 updates without bounces.
					if (xSpeed < 0) {
						xSpeed++;
					} else {
						if (xSpeed > 0)
							xSpeed--;
							
					}
					
					if (ySpeed < 0) {
						ySpeed++;
					} else {
						if (ySpeed > 0)
							ySpeed--;
							
					}
					// At rest the gib becomes a floor decal (aiState 999, render pass -1) and
					// waits for the shared step to end it.
					if (xSpeed == 0 && ySpeed == 0) {
						aiState = 999;
						renderPass=-1;
						if (SubType>39 && SubType < 44) {
							doHitSound = true;
						}
					}
					
					// This break leaves the switch, so the arcing code below runs only for aiState
					// 1.
					break;
				}
				if (aiState == 1) {
					floatX+= xSpeed;
					floatY+= ySpeed;
					x = floatX >> 4;
					y = floatY >> 4;
					doMoveSound=true;
					// Gravity of 8 sixteenths per update, capped at 208 (13 pixels per update).
					// Example: ySpeed -48 rises 48 + 40 + 32 + 24 + 16 + 8 = 168 sixteenths, about
					// 10 pixels, before falling to targetY.
					if (ySpeed < 208)
						ySpeed+=8;
						
						// Landing leaves the last frame as a floor decal; a chunk that lands
						// inside a solid tile ends instead and raises doTriggerStuff.
						if (y >= targetY) {
							// stop animation - leave final frame as a blood splatter
							renderPass=-1;
							aiState = 999;
							
							if (myWorld.isSolid(x>>4, y>>4)) {
								died = true;
								doTriggerStuff = true;
							}
						}
				}
				break;
				
			case fSMOKE:
				if (SubType == 1) {
					floatY += ySpeed;
					
					y = floatY >> 4;
					if (ySpeed < 0) {
						ySpeed+=8;
					} else {
						ySpeed=0;
					}
					// Subtype 1 fades 16 per update, subtypes other than 1 and 2 fade 4, and
					// subtype 2 does not fade here; alpha at or below 0 ends it.
					alpha-=16;
				} else {
					if (SubType != 2) {
						alpha-=4;
					}
				}
				if (alpha<=0) {
					alpha=0;
					died = true;
				}
				
				if (SubType == 2) {
					// Subtype 2 runs its own frame clock, with the shared one pinned at 999.
					animDelay = 999;
					if (aiState == 1) {
						
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							visible = true;
							aiState = 2;
							aiCountDown = 16;
						}
					} else {
						floatY += ySpeed;
						if (ySpeed < 8)
							ySpeed++;
							
						y = floatY >> 4;
						if (aiCountDown>0) {
							aiCountDown--;
						} else {
							aiCountDown = 3;
							// Frames are 15 pixels apart; starting from 201, 215 or 229 the puff
							// shows three, two or one frames.
							xOffset+=15;
							
							if (xOffset> 242)
								died = true;
						}
					}
				}
				break;
				
			case fSCORCH:
				animDelay = 999;
				if (aiCountDown > 0) {
					aiCountDown--;
				} else {
					alpha--;
					if (alpha <= 0) {
						alpha = 0;
						died = true;
					}
					aiCountDown=256;
				}
				break;
				
			case fLEVELUP:
				// SubType 10 stays put with a warm light; 0 rides 2 pixels above the player's
				// position, other subtypes 10 pixels above with a cool light.
				if (SubType == 10) {
					Light.addLight(x+8, y+8, 48, 4, 1.0f, 0.8f, 0.2f, 1.0f);
					
				} else {
					if (SubType == 0) {
						Light.addLight(x+8, y+8, 48, 4, 1.0f, 0.8f, 0.2f, 1.0f);
						x = myPlayer.x;
						y = myPlayer.y-2;
					} else {
						Light.addLight(x+8, y+8, 64, 4, 0.2f, 0.8f, 1.0f, 1.0f);
						x = myPlayer.x;
						y = myPlayer.y-10;
					}
				}
				switch (aiState) {
					case 0: // new fx!
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiState = 1;
							visible = true;
						}
						animDelay = animSpeed;
						break;
				
				}
				
			
				// The follow moves write x and y directly, so the fixed-point copies are
				// resynchronised here.
				floatY = y << 4;
				floatX = x << 4;
				if (SubType < 10) {
					// While a level-up below SubType 10 plays, world turns stay blocked; the flag
					// is set each update and not cleared in this class.
					myWorld.blockAllTurns = true;
				}
				break;
				
			case fPARTICLE:
				
				floatX+= xSpeed;
				floatY+= ySpeed;
				
				y = floatY >> 4;
				x = floatX >> 4;
				// Fall speed grows by 8 sixteenths per update until it reaches 64, 4 pixels per
				// update.
				if (ySpeed <  64) {
					ySpeed+=8;
				}

				break;
				
			case fLASER:
				// Light added every update, while charging and while firing.
				Light.addLight(x + 8, y + 8, 80, 5, 1.0f, 0.9f, 0.0f, 1.0f);
				switch (aiState) {
					case 2:
						// flicker the beam
						if (aiCountDown%2==0) {
							if (SubType != 0 && SubType != 2) {
								if (xOffset == 168) {
									xOffset = 185;
								} else {
									xOffset = 168;
								}
							} else {
								if (xOffset == 202) {
									xOffset = 213;
								} else {
									xOffset = 202;
								}
							}
						}
						animDelay = 999;
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							died=true;
						}
						break;
				}
				break;
				
			case fRAILGUN:
				// Only the light depends on SubType >= 10; the state switch below runs for every
				// railgun.
				if (SubType >= 10)
					Light.addLight(x, y, 64, 5, 1.0f, 0.8f, 0.0f, 0.6f);
					switch (aiState) {
						case 2:
							// flicker the beam
							if (aiCountDown%2==0) {
								if (SubType == 0 || SubType == 2) {
									if (xOffset == 34) {
										xOffset = 45;
									} else {
										xOffset = 34;
									}
								} else {
									if (SubType == 1 || SubType == 3) {
										if (xOffset == 0) {
											xOffset = 17;
										} else {
											xOffset = 0;
										}
									} else {
										if (SubType == 10 || SubType == 12) {
											if (xOffset == 396) {
												xOffset = 407;
											} else {
												xOffset = 396;
											}
										} else {
											if (SubType == 11 || SubType == 13) {
												if (xOffset == 362) {
													xOffset = 379;
												} else {
													xOffset = 362;
												}
											}
										}
									}
								}
								
							
							}
							
							
							animDelay = 999;
							if (aiCountDown > 0) {
								aiCountDown--;
							} else {
								died=true;
								// On expiry, spawn plasma twirls along the beam from the muzzle
								// toward targetX or targetY, alternating a sprite 3 pixels to the
								// side with SubType + 10 and one on the line, 4 plus a random
								// number of pixels apart, each with a light in its SubType group's
								// colour.
								switch (SubType % 10) { // spawn twirls along the beam
									case 0:
										// tx and ty are reused: one holds the walk position, the
										// other the 1/0 alternation flag.
										ty = y;
										tx=1;
										while (ty > targetY) {
											if (tx == 1) {
												fxAdd(x+3,ty,fPLASMATWIRL,SubType%10 + 10, myWorld, myPlayer);
											} else {
												fxAdd(x,ty,fPLASMATWIRL,SubType%10, myWorld, myPlayer);
											}
											if (SubType < 10) {
												Light.addLight(x, ty,64,5, 0.1f, 0.8f, 1.0f, 1.0f);
											} else {
												Light.addLight(x,ty,64,5, 1.0f, 0.8f, 0.0f, 1.0f);
											}
											tx = 1-tx;
											ty-=4+Globals.getRandom(8);
											
										}
										break;
									case 1:
										tx = x;
										ty=1;
										while (tx < targetX) {
											if (ty == 1) {
												fxAdd(tx,y+3,fPLASMATWIRL,SubType%10 + 10, myWorld, myPlayer);
											} else {
												fxAdd(tx,y,fPLASMATWIRL,SubType%10, myWorld, myPlayer);
											}
											if (SubType < 10) {
												Light.addLight(tx, y,64,5, 0.1f, 0.8f, 1.0f, 1.0f);
											} else {
												Light.addLight(tx,y,64,5, 1.0f, 0.8f, 0.0f, 1.0f);
											}
											ty = 1-ty;
											tx+=4+Globals.getRandom(8);
										}
										break;
									case 2:
										ty = y;
										tx=1;
										while (ty < targetY) {
											if (tx == 1) {
												fxAdd(x+3,ty,fPLASMATWIRL,SubType%10 + 10, myWorld, myPlayer);
											} else {
												fxAdd(x,ty,fPLASMATWIRL,SubType%10, myWorld, myPlayer);
											}
											if (SubType < 10) {
												Light.addLight(x,ty,64,5, 0.1f, 0.8f, 1.0f, 1.0f);
											} else {
												Light.addLight(x,ty,64,5, 1.0f, 0.8f, 0.0f, 1.0f);
											}
											
											tx = 1-tx;
											ty+=4+Globals.getRandom(8);
										}
										break;
									case 3:
										tx = x;
										ty=1;
										while (tx > targetX) {
											if (ty == 1) {
												fxAdd(tx,y+3,fPLASMATWIRL,SubType%10 + 10, myWorld, myPlayer);
											} else {
												fxAdd(tx,y,fPLASMATWIRL,SubType%10, myWorld, myPlayer);
											}
											if (SubType < 10) {
												Light.addLight(tx, y,64,5, 0.1f, 0.8f, 1.0f, 1.0f);
											} else {
												Light.addLight(tx,y,64,5, 1.0f, 0.8f, 0.0f, 1.0f);
											}

											ty = 1-ty;
											tx-=4+Globals.getRandom(8);
										}
										break;
										
								}
							}
							break;
					}
					
					// Any railgun present blocks world turns each update, firing or not.
					myWorld.blockAllTurns = true;
					break;
					
			case fPLASMATWIRL:
				animDelay = 999;
				if (aiCountDown > 0) {
					aiCountDown--;
				} else {
					// Every third update: move by the whole-pixel speed, decay it by one, and
					// advance the frame 6 pixels. The third advance passes base + 12 and ends it,
					// after moves of 2 and then 1 pixel.
					aiCountDown = 2;
					x += xSpeed;
					y += ySpeed;
					if (xSpeed < 0) {
						xSpeed++;
					} else {
						if (xSpeed > 0)
							xSpeed--;
					}
										
					if (ySpeed < 0) {
						ySpeed++;
					} else {
						if (ySpeed > 0)
							ySpeed--;
					}
					
					
					switch (SubType) {
						case 0:
							yOffset += 6;
							if (yOffset > 47 + 12)
								died = true;
							break;
						case 1:
							xOffset += 6;
							if (xOffset > 225 + 12)
								died = true;
							break;
						case 2:
							yOffset += 6;
							if (yOffset > 64 + 12)
								died = true;
							break;
						case 3:
							xOffset += 6;
							if (xOffset > 225 + 12)
								died = true;
							break;
						case 10:
							yOffset += 6;
							if (yOffset > 47 + 12)
								died = true;
							break;
						case 11:
							xOffset += 6;
							if (xOffset > 225 + 12)
								died = true;
							break;
						case 12:
							yOffset += 6;
							if (yOffset > 64 + 12)
								died = true;
							break;
						case 13:
							xOffset += 6;
							if (xOffset > 225 + 12)
								died = true;
							break;
					}
					
				}
				break;
				
			case fSLIMEBUBBLE:
				// Whole-pixel rise that slows by one per update until it stops.
				y+= ySpeed;
				if (ySpeed<0)
					ySpeed++;
				break;
				
			case fSPEECH:
				animDelay = 999;
				// Pinned above the player at y = player.y - 16 - 16 × index, or 16 × count when
				// the index is not below the count. Example: count 3, index 1 gives player.y - 16
				// - 48 + 32 = player.y - 32.
				if (aiState == 1) {
					// stack above the player's head
					x = myPlayer.x - 29;
					y = myPlayer.y - 16;
					if (myPlayer.mySpeechBubbleCount > 0) {
						y -= myPlayer.mySpeechBubbleCount * 16;
						if (targetY < myPlayer.mySpeechBubbleCount)
							y += (myPlayer.mySpeechBubbleCount - targetY) * 16;
					}
					floatX = x << 4;
					floatY = y << 4;
				} else {
					floatY += ySpeed;
					y = floatY >> 4;
				}
				// ySpeed only times the pop-in: 16 updates from -16, then 64 from aiCountDown,
				// then alpha falls 16 per update (2 when not pinned) until below 0, while the
				// clamp below drifts it from 256 to 196.
				if (ySpeed < 0) {
					ySpeed++;
				} else {
					ySpeed = 0;
					if (aiCountDown > 0) {
						aiCountDown--;
					} else {
						if (aiState == 1) {
							alpha -= 16;
						} else {
							alpha -= 2;
						}
						if (alpha < 0) {
							alpha = 0;
							died = true;
							// Only pinned bubbles give their place back in the shared stack count.
							if (aiState == 1)
								myPlayer.mySpeechBubbleCount--;
						}
					}
				}
				if (alpha > 196)
					alpha--;
				break;
				
			case fFLOORMARKS:
				// Subtypes 8, 9 and 10 are not pinned, so the shared step ends them: after one
				// update for 8 and two for 9 and 10 at normal speed.
				if (SubType != 8 && SubType != 9 && SubType != 10)
					animDelay = 999;
				
				if (SubType == 7) {
					if (aiCountDown > 0) {
						aiCountDown--;
					} else {
						aiCountDown = Globals.getRandom(12) + 4;
						alpha -= Globals.getRandom(16);
						if (alpha <= 0) {
							alpha = 0;
							died = true;
						}
					}
				}
				
				if (SubType >= 100) {
					tx = x >> 4;
					ty = y >> 4;
					
					// All six tiles of the 2-by-3 block from the fixture's top-left tile must be
					// solid, or it is removed.
					if (!myWorld.isSolid(tx,ty) || 
						!myWorld.isSolid(tx+1,ty) ||
						!myWorld.isSolid(tx,ty+1) ||
						!myWorld.isSolid(tx+1,ty+1) ||
						!myWorld.isSolid(tx,ty+2) ||
						!myWorld.isSolid(tx+1,ty+2)) {
						died = true;
					}
					// update sets visible to true at its start and to false only where the area
					// light is 0, so this toggle keeps the fixture only on unlit tiles; on a lit
					// tile it flips to false and the fixture ends.
					visible = !visible;
					if (!visible) {
						died = true;
					}
					// Lights only while the fixture overlaps the view; colour and layout follow
					// the world's sprite set or world number, with random strength for flicker.
					if (!died && x < TileMap.worldOffsetX + myWorld.displayW && y < TileMap.worldOffsetY + myWorld.displayH && 
						x + w > TileMap.worldOffsetX && y + h > TileMap.worldOffsetY) {
						if (myWorld.SpriteSet == 4) {
							Light.addLight(x+24, y + 9, 16, 4, 1.0f, 0.91f, 0.21f, (80+Globals.getRandom(20))/100f);
							Light.addLight(x+17, y + 19, 16, 4, 1.0f, 0.91f, 0.21f, (80+Globals.getRandom(20))/100f);
							Light.addLight(x+22, y + 23, 16, 4, 1.0f, 0.91f, 0.21f, (80+Globals.getRandom(20))/100f);
							Light.addLight(x + 16, y + 16, 200, 5, 1.0f, 0.72f, 0.0f, (55 + Globals.getRandom(30))/100f);
						} else {
							if (myWorld.SpriteSet == 6) {
								Light.addLight(x+24, y + 9, 16, 4, 0.89f, 0.09f , 0.92f, (80+Globals.getRandom(20))/100f);
								Light.addLight(x+17, y + 19, 16, 4, 0.89f, 0.09f , 0.92f, (80+Globals.getRandom(20))/100f);
								Light.addLight(x+22, y + 23, 16, 4, 0.89f, 0.09f , 0.92f, (80+Globals.getRandom(20))/100f);
								
								Light.addLight(x + 16, y + 16, 200, 5, 0.89f, 0.09f , 0.92f, (55 + Globals.getRandom(30))/100f);
							} else {
								if (myWorld.world == 2) {
									Light.addLight(x+5, y + 16, 8, 4, 1.0f, 0.91f, 0.21f, 1.0f);
									Light.addLight(x+11, y + 16, 8, 4, 1.0f, 0.91f, 0.21f, 1.0f);
									Light.addLight(x+21, y + 27, 16, 4, 1.0f, 0.91f, 0.21f, 1.0f);
							
									Light.addLight(x + 16, y + 16, 64, 5, 1.0f, 0.72f, 0.0f, 1.0f);
								}
							}
						}
					}
				}
				break;
				
			case fBEAMIN:
				animDelay = 999;
				switch (aiState) {
					case 0:
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							aiState = 1;
							doMoveSound = true;
						}
					break;
					
					case 1:
						// Close half the remaining gap each update, but at least 8 pixels.
						// Example: from y = 0 to targetY = 105 the steps are 52, 26, 13, 8, then 8
						// again reaches 107 and snaps to 105.
						ySpeed = (targetY - y) >> 1;
						if (ySpeed < 8)
							ySpeed=8;
						y+= ySpeed;
						if (y >= targetY-1) {
							y = targetY;
							yOffset = 139;
							aiState = 2;
							// Rests (5 - SubType) × 8 updates, so SubTypes that started later rest
							// for less time before leaving.
							aiCountDown = (5-SubType)*8;
						}
						break;
						
					case 2:
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							aiState = 3;
							ySpeed = 0;
							yOffset = 121;
							doMoveSound = true;
						}
						break;
						
					case 3:
						// Rises with speed growing by one pixel per update up to 24, ending once
						// above the view's top edge by more than 5 pixels.
						if (ySpeed > -24) {
							ySpeed--;
						}
					
						y+= ySpeed;
						
						if (y < TileMap.worldOffsetY - 5) {
							died = true;
						}
						break;
				}
				
				myWorld.blockAllTurns = true;
				break;
				
			case fANIMSPEECH:
				animDelay = 999;
				// init leaves aiState at 0, so this effect floats: floatY moves by ySpeed from -16
				// for 16 updates (8.5 pixels), waits 64, then alpha drops 2 per update, 128
				// updates from 255.
				if (aiState == 1) {
					x = myPlayer.x - 29;
					y = myPlayer.y - 16;
					if (myPlayer.mySpeechBubbleCount > 0) {
						y -= myPlayer.mySpeechBubbleCount * 16;
						if (targetY < myPlayer.mySpeechBubbleCount)
							y += (myPlayer.mySpeechBubbleCount - targetY) * 16;
					}
					floatX = x << 4;
					floatY = y << 4;
				} else {
					floatY += ySpeed;
					y = floatY >> 4;
				}
				if (ySpeed < 0) {
					ySpeed++;
				} else {
					ySpeed = 0;
					if (aiCountDown > 0) {
						aiCountDown--;
					} else {
						if (aiState == 1) {
							alpha -= 16;
						} else {
							alpha -= 2;
						}
						if (alpha < 0) {
							alpha = 0;
							died = true;
							if (aiState == 1)
								myPlayer.mySpeechBubbleCount--;
						}
					}
				}
				break;
				
			case fTELEPORT:
				if (SubType < 10) {
					myWorld.blockAllTurns = true;
				}
				switch (SubType) {
					case 10: // dust!
						x = myPlayer.x + 1;
						y = myPlayer.y - 2;
						animSpeed = 999;
						alpha -= 8;
						if (alpha <= 0) {
							alpha = 0;
							died = true;
						}
						break;
				}
				// Blue light each update at the sprite's centre.
				Light.addLight(x + (w >> 1), y + (h >> 1), 80, 5, 0.2f, 0.7f, 0.9f, 1.0f);
				break;
				
			case fSPEECHBUBBLESMALL:
				if (aiCountDown > 0) {
					aiCountDown--;
				} else {
					died = true;
				}
				break;
				
			case fFLAG:
				// Shift binds after addition, so this samples the light at the flag's
				// bottom-centre pixel, tile ((x + w/2) >> 4, (y + h - 1) >> 4).
				if (myWorld.getAreaLight(x + (w >> 1)>> 4, y + h - 1 >> 4) == 0) {
					visible = false;
				} else {
					visible = true;
				}
				animDelay = 999;
				if (aiCountDown > 0) {
					// At normal speed every third update (32, 16, 0) steps one row up the 7-pixel
					// wave strip, wrapping from below 205 back to 247.
					aiCountDown-=16 >> myWorld.slowMoFactor;
				} else {
					aiCountDown = 32;
					yOffset-=7;
					if (yOffset < 205)
						yOffset=247;
				}
				// The flag ends when its anchor tile stops being solid.
				if (!myWorld.isSolid(startX,startY)) {
					died = true;
				}
				
				break;
				
			case fDUST:
				if (SubType == 0) {
					visible = false;
					
					x += xSpeed;
					// Kept hidden; it only moves right by xSpeed whole pixels and casts a light,
					// ending 64 pixels past the view's right edge.
					if (x > TileMap.worldOffsetX + myWorld.displayW+64) {
						died = true;
					}
					Light.addLight(x, y, xOffset, 7, 1.0f, 1.0f, 1.0f, alpha/100f);
				} else {
					if (SubType == 400) {
						floatY += ySpeed;
						
						y = floatY >> 4;
						animDelay = 999;
						alpha -= 8;
						// Ends when faded out or once 16 pixels below its spawn y.
						if (alpha <= 0 || y > startY+16) {
							alpha = 0;
							died=true;
						}

					} else {
						if (SubType != 1) {
							// Angled dust: a solid tile stops x, and the puff ends when it moves
							// down into one; starting with the first update, every other update
							// moves each speed one sixteenth toward zero.
							floatX+= xSpeed;
							x = floatX >> 4;
							if (myWorld.isSolid(x >> 4, y >> 4)) {
								xSpeed = 0;
							}
							floatY+= ySpeed;
							y = floatY >> 4;
							if (myWorld.isSolid(x >> 4, y >> 4) && ySpeed > 0) {
								died=true;
							}
							
							if (aiCountDown > 0) {
								aiCountDown--;
							} else {
								if (xSpeed < 0) {
									xSpeed++;
								} else {
									if (xSpeed > 0)
										xSpeed--;
								}
							
								if (ySpeed < 0) {
									ySpeed++;
								} else {
									if (ySpeed > 0)
										ySpeed--;
								}
								aiCountDown = 1;
							}
						}
					}
				}
				
				break;
				
			case fSPACESHIP:
				animDelay = 999;
				doMoveSound = true;

				Light.addLight(x + 84, y - 10, 200, 5, 1.0f, 0.8f, 0.6f, 1.0f);
				Light.addLight(x + 52, y + 61, 32, 5, 1.0f, 0.8f, 0.0f, 1.0f);
				Light.addLight(x + 106, y + 61, 32, 5, 1.0f, 0.8f, 0.0f, 1.0f);
				
				Light.addLight(x + 120, y + 4, 16, 5, 1.0f, 0.9f, 0.7f, 1.0f);
				
				switch (aiState) {
					case 0: // drop in!
						// xSpeed is the remaining gap in pixels used as sixteenths, so the ship
						// covers 1/16 of it per update, and ySpeed (gap × 8) covers half. Example:
						// x = 500, targetX = 100 gives xSpeed -400, a 25-pixel move. Starting at
						// or left of targetX leaves xSpeed at 0 and it parks at once.
						if (x > targetX)
							xSpeed = (targetX - x);
						
						if (y < targetY) {
							ySpeed = (targetY - y) << 3;
						}
						floatX+= xSpeed;
						floatY += ySpeed;
						x = floatX >> 4;
						y = floatY >> 4;
						// World shake scales with remaining distance, one eighth of it.
						myWorld.worldShake = (x - targetX) >> 3;
						
						
						// Once under half a pixel per update the ship parks for 800 / 16 = 50
						// updates; doTriggerStuff is raised on arrival, departure and exit.
						if (xSpeed < 8 && xSpeed > -8) {
							aiState = 1;
							aiCountDown = 800;
							doTriggerStuff = true;
						}
						rotation = xSpeed>>4;
						break;
					case 1: // waiting
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiState = 2;
							doTriggerStuff = true;
						}
						break;
					case 2: // leaving
						myWorld.worldShake = (targetX - x)>>3;
						// Departure accelerates left by 4 and up by 2 sixteenths per update,
						// capped at 6 and 8 pixels per update.
						if (xSpeed > -96) {
							xSpeed-=4;
						}
						if (ySpeed > -128) {
							ySpeed -= 2;
						}
						floatX+= xSpeed;
						floatY += ySpeed;
						x = floatX >> 4;
						y = floatY >> 4;
						if (x < TileMap.worldOffsetX - (w<<1) || y < TileMap.worldOffsetY - (h<<1)) {
							died=true;
							doTriggerStuff = true;
						}
						rotation = -(xSpeed>>4);
						break;
						
				}
				break;
				
			case fELECTRICITY:
				// Radius 2w + 32, 64 for the 16-pixel spark; with no frame case the spark ends at
				// its first step, one update at normal speed.
				Light.addLight(x + (w >> 1), y + (h >> 1), (w <<1) + 32, 5, 0.1f, 0.8f, 1.0f, 1.0f);
				break;
				
			case fSPECIALICON:
				if (aiState == 2) {
					// Icons created with a negative position track the player's head.
					x = myPlayer.x + 3;
					y = myPlayer.y - 10;
				}
				break;
				
			case fFLAME:
				renderPass = 9;
				// Climbs 1 or 2 pixels per update at random, or 0 or 1 for SubType 2.
				if (SubType == 2) {
					y -= Globals.getRandom(2);
				} else {
					y -= Globals.getRandom(2) + 1;
				}
				break;
				
			case fSPEECHINFO:
				animDelay = 999;
				// SubType -17 keeps its spawn position; others are pinned like fSPEECH, placed
				// further left for the 120-pixel box. floatX/floatY are copied from x, y every
				// update, so ySpeed only times the pop-in.
				if (SubType != -17) {
					if (w > 90) {
						x = myPlayer.x - 47;
					} else {
						x = myPlayer.x - 29;
					}
					y = myPlayer.y - 16;
					if (myPlayer.mySpeechBubbleCount > 0) {
						y -= myPlayer.mySpeechBubbleCount * 16;
						if (targetY < myPlayer.mySpeechBubbleCount)
							y += (myPlayer.mySpeechBubbleCount - targetY) * 16;
					}
				}
				floatX = x << 4;
				floatY = y << 4;
				if (ySpeed < 0) {
					ySpeed++;
				} else {
					ySpeed = 0;
					if (aiCountDown > 0) {
						aiCountDown--;
					} else {
						if (aiState == 1) {
							alpha -= 16;
						} else {
							alpha -= 2;
						}
						if (alpha < 0) {
							alpha = 0;
							died = true;
							if (aiState == 1)
								myPlayer.mySpeechBubbleCount--;
						}
					}
				}
				if (alpha > 196)
					alpha--;
				break;
				
			case fINTERFACESIGNAL:
				switch (SubType) {
					case 0:
						// bounce down onto the target position
						animDelay = 999;
						floatY += ySpeed;
						ySpeed += yIncrease;
						if (yIncrease < 16)
							yIncrease += 6;
						// Example starting at the target: floatY offsets run 0, -16, -42, -72,
						// -100, -120, -126, then -112, -78, -24 and +50, which passes the target,
						// so it is clamped and ends; about 8 pixels of hop in 11 updates.
						if (floatY > targetY) {
							floatY = targetY;
							yIncrease = -16;
							ySpeed = 0;
							died = true;
						}
						y = floatY >> 4;
						break;
				}
				break;
				
			case fPORTAL:
				// Light radius grows with the frame: 32, 49, 66 and 83 across the four frames.
				Light.addLight(x + (w >> 1), y + (h >> 1), xOffset - 282 + 32, 5, 0.145f, 0.76f, 0.98f, 1.0f);
				break;
				
			case fFLOORBUBBLE:
				// During the smoke phase animDelay is reset to 24 each update, so the shared step
				// never fires and the first frame holds.
				if (aiState == 0) {
					animDelay = 24;
					aiCountDown--;
					if (aiCountDown <= 0)
						aiState = 1;
					
					// Smoke puffs from random points along the bubble on every other count.
					if (aiCountDown%2==0) {
						fxAdd(x+Globals.getRandom(w), y + Globals.getRandom(4), FX.fSMOKE, 1, myWorld, myPlayer);
					}
				}
				break;
				
			case fELECTRICITYBIG:
				xOffset = 466;
				// Swaps rows every second update (16 per update against a reload of 16), each swap
				// using one of the eight counts in aiState.
				if (aiCountDown > 0) {
					aiCountDown-=16;
				} else {
					aiCountDown = 16;
					if (yOffset == 183) {
						yOffset = 203;
					} else {
						yOffset = 183;
					}
					aiState--;
					if (aiState <= 0)
						died=true;
				}
				Light.addLight(x + (w >> 1), y + (h >> 1), (w <<1) + 32, 5, 0.1f, 0.8f, 1.0f, 1.0f);
				break;
				
			case fPLASMABOLT:
				// Alternates two frames every update; movement and decay match angled dust, but at
				// five times the speed.
				if (xOffset == 258) {
					xOffset = 267;
				} else {
					xOffset = 258;
				}
				floatX+= xSpeed;
				x = floatX >> 4;
				if (myWorld.isSolid(x >> 4, y >> 4)) {
					died=true;
				}
				floatY+= ySpeed;
				y = floatY >> 4;
				if (myWorld.isSolid(x >> 4, y >> 4) && ySpeed > 0) {
					died=true;
				}
				if (aiCountDown > 0) {
					aiCountDown--;
				} else {
					if (xSpeed < 0) {
						xSpeed++;
					} else {
						if (xSpeed > 0)
							xSpeed--;
					}
								
					if (ySpeed < 0) {
						ySpeed++;
					} else {
						if (ySpeed > 0)
							ySpeed--;
					}
					
					aiCountDown = 1;
				}
				break;
				
			case fLIGHTFLICKER:
				// toggles the light tile between render tiles 57 and 80
				animDelay = 999;
				// Each state checks that the render tile still holds the value it expects before
				// swapping it, and ends the effect otherwise, so a tile changed elsewhere is left
				// alone; the first state waits a random delay, the second a shorter one.
				switch (aiState) {
					case 0:
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							if (myWorld.getTileRenderMap(startX, startY) == 57) {
								aiState = 1;
								aiCountDown = Globals.getRandom(3) + 1;
								myWorld.putRendermap(startX, startY, 80);
								// The sound flag is raised only when the tile is in view.
								if (onScreen)
									doMoveSound = true;
							} else {
								died = true;
							}
						}
						break;
					case 1:
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							if (myWorld.getTileRenderMap(startX, startY) == 80) {
								aiState = 0;
								aiCountDown = Globals.getRandom(16) + 4;
								myWorld.putRendermap(startX, startY, 57);
							} else {
								died = true;
							}
						}
						break;
				}
				break;
		}
	}
}
