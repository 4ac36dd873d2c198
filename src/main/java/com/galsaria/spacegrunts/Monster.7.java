package com.galsaria.spacegrunts;

import com.galsaria.utils.Light;

public class Monster extends Entity {
	
	int subType;
	int myType;
	int myNameIDX;

	boolean isDangerous;
	boolean isSolid;
	
	
	boolean visible, onScreen, hidden, forceOnScreen;
	
	int xSpeed, ySpeed;
	
	int targetX, targetY;

	int aiState, aiCountDown;
	int startX, startY;
	boolean died;
	
	int myDirection;
	
	boolean lifeformDetected;
	boolean doMoveSound, doExplodeSound;
	
	
	int energy;
	int per_attack, per_life, per_movement;
	int wasHit;
	
	int fireDelay;
	
	int animDelay,xIncrease,bounceY,bounceYSpeed;
	
	int xOffsetAdd,animIncrease;
	
	int isEMPed;

	/**
	 * Runs one update step for this monster. In the editor it is always shown and always runs its
	 * behaviour. Otherwise dead, unlit or off-screen monsters return early. Early returns also
	 * skip the lifeform check and the wasHit countdown at the end of the method.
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
			// Visibility depends on the light of the tile under the bottom-centre pixel, with
			// 16-pixel tiles. For example, x=40, w=12, y=20, h=12 gives tile ((40+6)>>4, 31>>4) =
			// (2, 1).
			if (visible == true && myWorld.getAreaLight((x + (w >> 1)) >> 4, (y + h - 1) >> 4) == 0) {
				visible = false;
			}

			if (myType == 9) {
				//big monsters always visible
				if (subType == 1 || subType == 2 || subType == 4 || subType == 5 || subType == 9 || subType == 10 || subType == 1) {
					visible = true;
				}
			}

			
			// Visibility is already settled by this point, so a dead monster still gets its draw
			// flags but runs no behaviour.
			if (died == true) {
				return;
			}

			// The right and bottom edges get a 16-pixel margin beyond the display, but the left
			// and top edges get none. Outside that area, the on-screen state falls back to
			// forceOnScreen.
			if (x + w<TileMap.worldOffsetX || y + h<TileMap.worldOffsetY || x>TileMap.worldOffsetX + myWorld.displayW + 16 || y>TileMap.worldOffsetY + myWorld.displayH + 16) {
				onScreen = false;

				onScreen = forceOnScreen;
			} else {
				onScreen = true;
			}

			// In state 2 this type is forced visible and on screen, so its falling death always
			// plays to the end and sets died.
			if (myType == 18) {
				if (aiState == 2) {
					visible = true;
					onScreen = true;
				}
			}
			
			// A hidden monster keeps running its behaviour even though it is not drawn. Only a
			// monster that is unhidden but unlit is paused here.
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
		
		
		case 0: //spikeball___________________________________________________________
			// The spikeball bounce runs while bounceYSpeed is negative. ySpeed gains one per
			// update up to 12. Each landing weakens the next launch by 2: starting at -6, the
			// launches are -4, then -2, then the bounce stops at 0.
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
			
			
			// Waiting states count aiCountDown down by 16 per update. Spin states step xOffset by
			// a fixed amount every animDelay of 16. When a spin passes its last frame, xOffset
			// resets to its first frame and a fresh wait begins.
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
							// The wait is (r + 48) * 8 and is counted down by 16. With r = 0 that
							// is 384, or 24 updates.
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
					// While per_attack is 1, the spin is held on the frame from itemValues, with
					// an occasional FX on a roll above 90.
					if (per_attack == 1) {
						//is attacking;
						xOffset = Globals.itemValues[subType - 9][0];
						if (Globals.getRandom(100)>90) {
							FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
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
			
			// Energy is set to 16 whenever the player is more than one tile away on either axis.
			// It drops to 0 when the player is within one tile.
			if (Math.abs(centerTileX-myPlayer.myTileX)<2 && Math.abs(centerTileY-myPlayer.myTileY)<2 ) {
				if (energy > 0) {
					energy = 0;
				}
			} else {
				energy = 16;
			}
			
			break;
		
			
		case 1://alien drone______________________________________________________________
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
			// Frame row 64 is kept until the next animation tick resets it to row 47, and facing
			// is not updated while it shows. The +6 on both sides cancels, so facing is a plain x
			// comparison.
			if (yOffset!=64) {
				if (myPlayer.x+6 < x+6) {
					yOffset=47;
				} else {
					yOffset=34;
				}
			}

			break;
		case 2://alien worker______________________________________________________________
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
		case 3://pea drone______________________________________________________________
			// With the hack key the update returns here, so none of the end-of-update checks run
			// for this type.
			if (myWorld.hasHackkey == true) {
				return;
			}
			
			// While EMPed the drone does not move. It only sparks at random and flags a move sound
			// on every eighth world age.
			if (isEMPed > 0) {
				if (Globals.getRandom(100) > 50) {
					FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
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
					// This gives a ping-pong animation 0, 13, 26, 13, 0 with xIncrease flipping
					// sign at the ends.
					xOffset+=xIncrease;
					if (xOffset>=26) {
						xIncrease=-13;
						xOffset=26;
					} else if (xOffset<=0) {
						xOffset=0;
						xIncrease=13;
					}
				}
				// A damaged drone (energy below per_life) emits FX on every energy-th world age.
				// With energy 4 that is every fourth, so lower energy means more frequent FX.
				if (energy < per_life && (myWorld.worldAge % energy == 0)) {
					FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), 9, 1, myWorld, myPlayer);
				}
			}
			
			break;
		case 4://bat______________________________________________________________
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
		case 5://freezer + patroller______________________________________________________________
			doBasicMovement(myWorld);
			if (animDelay>0) {
				animDelay-=16;
			} else {
				animDelay=90;
				// SubType 0 switches to different sprite columns and rows after level 5.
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
			
		case 6://bush______________________________________________________________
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
		
			
		case 7:
			if (aiCountDown>0) {
				aiCountDown--;
			}
			switch (aiState) {
				case 0:
					myWorld.put(startX, startY, 9);
					// SubType modulo 10 picks the light position and render-map tiles. A subType
					// above 9 uses the red lights.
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
						// The render tiles at and beside the start tile are rewritten every update
						// in state 0, based on the tile to the lower left.
						if (myWorld.getTile(startX - 1, startY + 1) == 6) {
							myWorld.putRendermap(startX, startY + 1, 105);
						} else {
							myWorld.putRendermap(startX, startY + 1, 107);
							if (myWorld.isSolid(startX + 1, startY + 1) == false) {
								myWorld.putRendermap(startX + 1, startY + 1, 17);
							}
						}
					}
				break;
				case 1://die
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						if (subType==0) {
							xOffset+=17;
							// SubType 0 steps by 17 and other subTypes by 13 until the frame
							// limit, and then the monster is marked died.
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
			
		case 8:
			// Keeps the start tile set to 8. SubType 10 never writes it. When the tile is already
			// 7, only subType 8 rewrites it, and it writes 7.
			if (subType == 10 || myWorld.getTile(startX, startY) == 7) {
				if (subType == 8) {
					myWorld.put(startX, startY, 7);
				}
			} else {
				myWorld.put(startX, startY, 8);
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
				// For subType 7 this is an extra decrement, on top of any done by the state switch
				// below.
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
							FX.fxAdd(x + 6, y - 8, 34, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
					}
				break;
				// The delay between spinner frames equals aiCountDown, which drops by one per full
				// cycle, so the spin speeds up. xOffset must hit exactly 351 in steps of 10 (for
				// example from 311), or the cycle never counts down. State 888 has no case here,
				// so the spinner stays there once it is reached.
				case 1://spinner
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
					
				// The death animation runs on animIncrease. After it passes 310, a 64 countdown at
				// 16 per update gives four updates before the level exit.
				case 2://die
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
						// Switching to state 999 straight away means the exit and the experience
						// award happen only once.
						myWorld.exitLevel = true;
						myPlayer.addExperience(5, myWorld);
						aiState = 999;
					}
					break;
					
				case 20:
					myWorld.worldShake = 16;
					myWorld.put(startX, startY, 0);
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
				// Frames step by 48 between 361 and 457 (361, 409, 457), so xOffset and xOffsetAdd
				// must stay on that grid. Every 8 updates, xOffset moves one step.
				case 11:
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
								// Roll 0 overrides the countdown with a longer one.
								aiCountDown = Globals.getRandom(80) + 24;
								FX.fxAdd(x + 20, y + 6, 35, 0, myWorld, myPlayer);
								break;
							case 1:
								FX.fxAdd(x + 13, y + 14, 35, 1, myWorld, myPlayer);
								break;
							case 2:
								FX.fxAdd(x + 15, y + 11, 35, 1, myWorld, myPlayer);
								break;
							case 3:
								FX.fxAdd(x + 30, y + 11, 35, 1, myWorld, myPlayer);
								break;
							case 4:
								FX.fxAdd(x + 33, y + 14, 35, 1, myWorld, myPlayer);
								break;
						}
						
					}
					
					break;
				default:
					break;
			}
			// After the countdown, state 900 returns to state 0, unless the level is already
			// exiting.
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

			case 9:// turrets__________________________________________________________________
				// Every update, a solid turret re-marks its start tile in the tile and item maps
				// and wipes damage on its centre tile.
				if (isSolid) {
					myWorld.setItemMap(startX, startY, 11);
					if (subType==7 || subType==8) {
						myWorld.put(startX, startY, 10);
					} else {
						myWorld.put(startX, startY, 6);
					}
					if (myWorld.getDamageMap(centerTileX, centerTileY)>0) {
						myWorld.setDamageMap(centerTileX, centerTileY, 0);
					}
				}
				
				switch (aiState) {
				
					case 1:
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = (Globals.getRandom(320) +  320);
							if (Globals.getRandom(128)>64) {
								FX.fxAdd(x + 2, y + 21, 17, 0, myWorld, myPlayer);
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
							// This reverses at 256 or 300, so xOffset must stay on the xOffsetAdd
							// grid to hit them.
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
							// Frames are 311, 342, 373 and 404, then it wraps back to 311.
							xOffset+=31;
							if (xOffset>404) {
								xOffset=311;
							}
						}
						break;
					// While in state 900, the camera is held on the tile-aligned monster position,
					// offset by half the display. For example, x=100 snaps to 96, and with
					// displayW 320 the target x is 96-160 = -64.
					case 900:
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
						
						// The explosion sound is flagged on every fourth countdown value.
						if (aiCountDown%4==0) {
							doExplodeSound = true;
						}
						
						myWorld.worldShake = 32;
						FX.fxAdd(x + Globals.getRandom(w) - 6, y + Globals.getRandom(h) - 8, 5, 0, myWorld, myPlayer);
						break;
					case 999://exploded, still smoking
						if (aiCountDown > 0) {
							aiCountDown--;
							
							if (fireDelay>0) {
								fireDelay--;
							} else {
								FX.fxAdd(x + Globals.getRandom(w) - 6, y + Globals.getRandom(h) - 8, 9, 2, myWorld, myPlayer);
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
					// Drawn fully opaque only over tile 0 or 6 with item map not 6. Otherwise it
					// is drawn translucent at 96.
					if (myWorld.getItemMap(x>>4,y>>4) != 6 && (myWorld.getTile(x>>4, y>>4) == 0 || myWorld.getTile(x>>4, y>>4) == 6)) {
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
							FX.fxAdd(x + 1 + Globals.getRandom(3), y - 1, 32, 0, myWorld, myPlayer);
						}
					}
					if (myWorld.getAreaLight(((x + (w >> 1)) >> 4), ((y + h - 1) >> 4)) > 0) {
						Light.addLight(x + 6, y + 3, 200.0f, 5, 0.8f, 0.074f, 0.0f, (float) (Globals.getRandom(10) + 30) / 100.0f);
						Light.addLight(x + 6, y + 3, 32.0f, 5, 0.86f, 0.63f, 0.0f, 0.7f);
					}
					break;
				case 12://mind conquer terminal
					// The terminal checks the tile row one below its top and the row under that.
					centerTileX = (x + (w >> 1)) >> 4;
					centerTileY = 1 + (y >> 4);	
					
					if (myWorld.getItemMap(centerTileX, centerTileY) != 6 && myWorld.getItemMap(centerTileX, centerTileY+1) != 6) {
						if (myWorld.getTile(centerTileX, centerTileY) != 5 && myWorld.getTile(centerTileX, centerTileY+1) != 5) {
							if (myWorld.getTile(centerTileX, centerTileY) == 0 || myWorld.getTile(centerTileX, centerTileY) == 6) {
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
					// These lights are shown only before the turret reaches state 900 or later.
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
			

				// SubType 1 dies once the tile under its bottom-left corner is no longer solid.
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
					// The checked tiles grow with size. w>16 adds a second column, h>16 a second
					// row and h>24 a third row. For example, a 32x32 sprite checks two columns by
					// three rows.
					if (myWorld.isSolid(centerTileX,centerTileY) == false || (myWorld.isSolid(centerTileX + 1, centerTileY) == false && w>16) || (myWorld.isSolid(centerTileX, centerTileY + 1) == false && h>16) || (myWorld.isSolid(centerTileX + 1, centerTileY + 1) == false && w>16 && h>16) || (myWorld.isSolid(centerTileX, centerTileY + 2) == false && h>24) || (myWorld.isSolid(centerTileX + 1, centerTileY + 2) == false && w>16 && h>24)) {
						died = true;
					}
				}
				
				
			break;
	
			


			case 10://mole miner__________________________________________________________________
				if (myWorld.hasHackkey == true) {
					return;
				}
			
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				} else {
					
					doBasicMovement(myWorld);
					// Directions 0 to 3 pick a sprite row. Any other value keeps the previous row.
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
					if (energy < per_life && (myWorld.worldAge % energy == 0)) {
						FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), 9, 1, myWorld, myPlayer);
					}
				}
				break;
				
				
			case 11://alien with spike fish__________________________________________________________________
				if (myWorld.hasHackkey == true) {
					return;
				}
				
				
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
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
						FX.fxAdd(x+Globals.getRandom(w), y+Globals.getRandom(4), 9, 1, myWorld, myPlayer);
					}
					
				}
				break;
				
			case 12://mind trapper______________________________________________________________
				if (visible == true) {
					Light.addLight(x + 4, y + 3, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 6, y + 11, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 11, y + 7, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 8, y + 8, 96.0f, 5, 0.5f, 1.0f, 0.1f, (float) (Globals.getRandom(2) + 8) / 10.0f);
				}
				
				if (aiState == 0) {
					aiState++;
				}
				
				// The damage and monster-index marks are placed only while the player has zero
				// turns on both item 20 and item 27.
				if (myPlayer.getItemTurns(20) == 0 && myPlayer.getItemTurns(27) == 0) {
					myWorld.setPlayerDamageMapMax(startX, startY, 1);
					myWorld.setMonsterIDX(startX, startY, myNameIDX);
				}
				

				if (aiCountDown > 0) {
					aiCountDown-=16;
				} else {
					FX.fxAdd(x + Globals.getRandom(16) - 4, y + Globals.getRandom(16) - 4, 20, 0, myWorld, myPlayer);
					// The next FX comes after a random wait of at least 128, counted down by 16
					// per update.
					aiCountDown = Globals.getRandom(640) + 128;
				}
				break;
				
				
			case 13://patroller____________________________________________________________
				if (isEMPed> 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				}
					
				// The start tile is re-marked every update, including while EMPed.
				myWorld.put(startX, startY, 6);
				break;
				
				
				
			case 14://treasure chest____________________________________________________________
				myWorld.put(startX, startY, 10);
				if (aiState < 0) {
					myWorld.setItemMap(startX, startY, 14);
				}
				if (energy == 1) {//_opened
					// The opened chest frame is 14 * 12 = 168.
					xOffset = 14 * 12;
				}
				break;
				
			case 15://spider____________________________________________________________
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
				// Facing changes only when the player is in a different tile column. In the same
				// column the last facing is kept.
				if (myPlayer.myTileX< x>>4) {
					yOffset=116;
				} else if (myPlayer.myTileX> x>>4) {
					yOffset=96;
				}
				break;
				
				
			case 16:
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
					// Frames are relative to a band of subType * 26. For example, subType 1
					// alternates 62 and 75.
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

				
			case 17://fork lift________________________________________________________________
				if (onScreen == true) {
					if (myWorld.isSolid(x>>4, y>>4) == false) {
						if (aiState==0) {
							if (myWorld.worldAge%2==0) {
								FX.fxAdd(x + 1+Globals.getRandom(3), y-1, 32, 0, myWorld, myPlayer);
							} else {
								FX.fxAdd(x - 2 + Globals.getRandom(6), y - 4 - Globals.getRandom(6), 9, 1, myWorld, myPlayer);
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
				
				
			case 18:
				if (visible == true && subType==0) {
					Light.addLight(x + 4, y + 3, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 6, y + 11, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 11, y + 7, 8.0f, 4, 0.75f, 0.96f, 0.35f, (float) (Globals.getRandom(2) + 8) / 10.0f);
					Light.addLight(x + 8, y + 8, 96.0f, 5, 0.5f, 1.0f, 0.1f, (float) (Globals.getRandom(2) + 8) / 10.0f);
				}
				switch (aiState) {
					case 0:
						myWorld.put(startX, startY, 10);
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = 512;
							FX.fxAdd(x + 1, y + 2, 17, 0, myWorld, myPlayer);
						}
					break;
					
					case 10://trigger state, empty
						myWorld.put(startX, startY, 10);
						if (aiCountDown > 0) {
							aiCountDown-=16;
						} else {
							aiCountDown = (Globals.getRandom(320) +  320);
							if (Globals.getRandom(128)>64) {
								FX.fxAdd(x + 1, y + 2, 17, 1, myWorld, myPlayer);
							}
						}
						break;
						
					case 2://die
						myWorld.put(startX, startY, 0);
						// The fall rotates 8 degrees per update toward xSpeed, wrapping into
						// 0..360. Gravity runs up to 6, and then three explosion FX are spawned
						// with parameters 64, 32 and 0.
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
						

						FX.fxAdd(x + Globals.getRandom(w), y + h + Globals.getRandom(4), 9, 2, myWorld, myPlayer);
						
						if (ySpeed<6) {
							ySpeed++;
						} else {
							doExplodeSound = true;
							died = true;
							i = 3;
							while (--i>=0) {
								FX.fxAdd(x + Globals.getRandom(24) - 12, y - Globals.getRandom(12), 5, i*32, myWorld, myPlayer);
							}
						}
						break;
				}
				break;


			case 19: //biter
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


			case 20://laser drone
				centerTileX = (x + (w >> 1)) >> 4;
				centerTileY = (y + (h >> 1)) >> 4;
			
				
				if (onScreen == true) {	
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x, y - 8, 34, 0, myWorld, myPlayer);
							aiCountDown = 10;
						}
					}
				}
				
				// The laser drone dies as soon as its centre tile loses render tile 60 or becomes
				// tile 0. It then clears its item mark, and for some render tiles it also clears
				// the tile.
				if (myWorld.getTileRenderMap(centerTileX, centerTileY) != 60 || myWorld.getTile(centerTileX, centerTileY) == 0) {
					//die
					died = true;
					myWorld.setItemMap(centerTileX, centerTileY, 0);
					if (myWorld.getTileRenderMap(centerTileX, centerTileY) == 36 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 37 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 44 || myWorld.getTileRenderMap(centerTileX, centerTileY) == 45) {
						myWorld.put(centerTileX, centerTileY, 0);
					}
				}
				break;




			case 21: //stalker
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
				
			case 22://depolarizator__________________________________________________________________
				Light.addLight(x + 5, y + 5, 6.0f, 4, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(20) + 80) / 100.0f);
				Light.addLight(x + 5, y + 5, 96.0f, 5, 0.89f, 0.09f, 0.92f, (float) (Globals.getRandom(30) + 55) / 100.0f);
				
				if (aiState==0) {
					if (animDelay>0) {
						animDelay-=16;
					} else {
						animDelay=16;
						xOffset+=13;
						if (xOffset > 304) {
							xOffset=265;
							// After each full cycle, a random pause is stored in animDelay.
							animDelay = Globals.getRandom(256)+128;
						}
					}
				}
			break;
				
				
				
			case 23://disc thrower____________________________________________________________
				Light.addLight(x + 8, y + 16, 96.0f, 5, 0.75f, 1.0f, 0.24f, (float) (Globals.getRandom(30) + 55) / 100.0f);
				
				if (isEMPed > 0) {
					if (Globals.getRandom(100) > 50) {
						FX.fxAdd(x, y, 30, 0, myWorld, myPlayer);
						if (myWorld.worldAge % 8 == 0) {
							doMoveSound = true;
						}
					}
				} else {
					if (xOffset == 281) {
						Light.addLight(x + 8, y + 2, 12.0f, 4, 0.092f, 0.83f, 0.97f, 0.9f);
						Light.addLight(x + 8, y + 2, 96.0f, 5, 0.89f, 0.09f, 0.92f, 1.0f);
					}
					if (aiCountDown > 0) {
						// This counts down by 8 per update. When it runs out, the frame is set to
						// 264.
						aiCountDown-=8;
					} else {
						xOffset = 264;
					}
				}
			break;

			case 24://hole
				if (onScreen == true) {	
					// xIncrease works as a one-shot flag, so the floor tile is destroyed only
					// once.
					if (xIncrease == 0) {
						//_open up
						myWorld.destroyFloorTile((x + 8) >> 4, (y + 8) >> 4);
						xIncrease = 1;
					}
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

							// In state 2 the FX interval becomes 3 and the countdown ticks once
							// per FX, so the hole closes after that many FX.
							fireDelay = 3;
							FX.fxAdd(x + Globals.getRandom(8), y + Globals.getRandom(6), 9, 1, myWorld, myPlayer);
						} else {
							
							FX.fxAdd(x + Globals.getRandom(8), y + Globals.getRandom(6), 32, 2, myWorld, myPlayer);
						}
					}
				} else {
					return;
				}
				break;
				
			case 25://vortex____________________________________________________________
				Light.addLight(x + 8, y, 24.0f, 6, 0.1f, 0.8f, 0.9f, 0.6f);
				
				
				if (fireDelay>0) {
					fireDelay--;
				} else {
					// The vortex FX repeats every 129 updates.
					fireDelay=128;
					FX.fxAdd(x, y, 36, 0, myWorld, myPlayer);
				}
				break;
				
			case 26://juggernaut__________________________________________________________________
				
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
				
			case 27://jazzarg__________________________________________________________________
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
				
			case 28://alex____________________________________________________________
				doBasicMovement(myWorld);
				if (animDelay>0) {
					animDelay-=16;
				} else {
					animDelay=90;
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
				
			case 29://artifact monitor______________________________________________
				centerTileX = (x + (w >> 1)) >> 4;
				centerTileY = (y + (h >> 1)) >> 4;	
				// Each update re-marks the centre tile and, while on screen, pushes its on or off
				// state to switch subType.
				myWorld.setItemMap(centerTileX, centerTileY, 13);
				
				
				if (onScreen == true) {	
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x + 6, y - 8, 34, 0, myWorld, myPlayer);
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
			case 30://torcher__________________________________________________

				// The torcher cycles through four states: rise (0), walk (1), sink (2) and hidden,
				// then jump near the player (3).
				switch (aiState) {
					case 0:
						if (aiCountDown>0) {
							aiCountDown--;
							// The sound is flagged only on the update where the countdown reaches
							// exactly zero.
							if (aiCountDown==0) {
								doMoveSound = true;
							}
						} else {
							if (animDelay>0) {
								animDelay-=16;
							} else {
								animDelay=96;
								// The torcher grows one pixel per step and moves up by the same
								// pixel, so its bottom edge stays put. Starting from y =
								// tile*16+11 with h=1, it ends at y = tile*16 with h=12. targetY
								// moves with y each step.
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
						
						// The torcher picks a tile next to the player. It moves only if that tile
						// is not solid and is not the player's own tile. Otherwise it stays in
						// state 3 with a zero countdown and tries again on the next update.
						int GotoX = myPlayer.myTileX - 1 + Globals.getRandom(2);
						int GotoY = myPlayer.myTileY - 1 + Globals.getRandom(2);
						
						
						if (myWorld.isSolid(GotoX,GotoY) == false) {
							if (GotoX != myPlayer.myTileX || GotoY != myPlayer.myTileY) {
								FX.fxAdd((GotoX << 4), (GotoY << 4), 37, 1, myWorld, myPlayer);
								x = (GotoX << 4) + 2;
								y = (GotoY << 4) + 11;
								targetX = x;
								targetY = y;
								h = 1;
								xOffset = 65 + (Globals.getRandom(2) * 13);
								yOffset = 339;
								
								
								
								
								// Each jump raises per_movement by 10 up to 100, raises per_life
								// by one, and refills energy to the new per_life.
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
			
			
			case 31://sprouter__________________________________________________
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
					// On turns 1 and 2 the tile is cleared, and the sprouter fades to 128 when the
					// player stands on it. On other turns it becomes tile 10 unless it is tile 5.
					if (myWorld.currentTurn == 1 || myWorld.currentTurn == 2) {
						myWorld.put(centerTileX, centerTileY, 0);
						if (myPlayer.myTileX == centerTileX && myPlayer.myTileY == centerTileY) {
							alpha = 128;
						}
					} else {
						if (myWorld.getTile(centerTileX, centerTileY) != 5) {
							myWorld.put(centerTileX, centerTileY, 10);
						}
					}
				}
				
				break;
			
			case 32://spawner_____________________________________________
				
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
			case 33://special eye_______________________________________________________________
				myWorld.setMonsterIDX(startX, startY, myNameIDX);

				// FireDelay 1 to 3 picks a size centred in a 16-pixel square. For example, w=6 at
				// offset 5 leaves 5 on each side. Any other positive value keeps the last size.
				switch (fireDelay) {
				case 1:
					xOffset = 453;
					yOffset = 408;
					w = 6;
					h = 6;
					x=startX + 5;
					y=startY + 5;
					break;
				case 2:
					xOffset = 451;
					yOffset = 406;
					w = 10;
					h = 10;
					x=startX + 3;
					y=startY + 3;
					break;
				case 3:
					xOffset = 450;
					yOffset = 405;
					w = 12;
					h = 12;
					x=startX + 2;
					y=startY + 2;
					break;
				}
				if (fireDelay<=0) {
					died = true;
				}
				
				break;
				
				
			case 34://rover____________________________________________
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
			
			
			case 36:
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
				
				
			case 37://decoy
				// The decoy's tile is published to the player every update.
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
			
			case 39://orb of detrophy
				if (onScreen == true) {
					// This uses the centre tile computed before the switch.
					if (myWorld.getAreaLight(centerTileX, centerTileY) > 0) {
						if (myWorld.getTile(startX, startY) == 0) {
							myWorld.put(startX, startY, 8);
						}
						
						if (aiCountDown > 0) {
							aiCountDown--;
						} else {
							FX.fxAdd(x + 5, y - 8, 34, 0, myWorld, myPlayer);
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
				FX.fxAdd(x, y - 6, 1, this.energy, myWorld, myPlayer);
			}
		}
		
		
		//other small updates____
		if (wasHit > 0) {
			wasHit--;
		}
	}
	
}
