package com.galsaria.spacegrunts;

public class Monster extends Entity {
	static Monster[] monsterList = new Monster[900];


	int xOffsetAdd;
	
	int xSpeed;
	int ySpeed;
	
	int myDirection;
	int myType;
	int animDelay;
	int energy;
	int subType;
	
	boolean died;

	boolean isRobotic;
	boolean isSolid;
	boolean isDangerous;
	boolean activated;
	
	boolean onScreen;
	
	int per_strength;
	int per_movement;
	int per_attack;
	int per_minimum_life;
	
	boolean doExplodeSound;
	boolean doShoot;
	boolean doHitSound;
	boolean doMoveSound;
	boolean doLandSound;
	boolean doFallSound;
	
	
	int fireDelay;
	int startX;
	int startY;
	int targetX;
	int targetY;
	int aiState;
	int aiCountDown;
	boolean forceOnScreen;
	
	int myTriggerID;
	int isEMPed;

	boolean hidden;
	boolean visible;
	int renderPass;
	int skipTurn;
	

	
	/**
	 * Each call first snaps x and y to targetX and targetY, so any shift of the sprite made here
	 * must also be added to targetX or targetY, or the next call undoes it. tx and ty name the
	 * tile under the bottom centre. For example, targetX 32, w 16 gives (32+8)>>4 = 2, and targetY
	 * 48, h 16 gives (48+16-2)>>4 = 3. Without the -2, a sprite whose bottom edge lies exactly on
	 * a tile boundary would map to the tile below (64>>4 = 4).
	 */
	public void respondToAction(TileMap myWorld, Player myPlayer) {
		this.x = targetX;
		this.y = targetY;

		int tx = (targetX+(this.w>>1))>>4;
		int ty = ((targetY+this.h)-2)>>4;
		
		switch (myType) {
		
		case 0:
			// item !
			if (subType == 8) {
				// subType 8 checks the tile one row lower than other items.
				ty++;
			}
			
			if ((myPlayer.myTileX == tx) && (myPlayer.myTileY == ty)) {
				this.died = true;
				
				switch(subType) {
					case 0:
						myPlayer.addLife(3);
						FX.fxAdd(this.x+2, this.y-8, 3, 3, myWorld, myPlayer); // status
					break;
					
					case 1:
						myPlayer.addLife(5);
						FX.fxAdd(this.x+2, this.y-8, 3, 5, myWorld, myPlayer); // status
					break;
					
					case 2:
						myPlayer.addAmmo(0, 4);
						FX.fxAdd(this.x+2, this.y-8, 6, 4, myWorld, myPlayer); // status
					break;
					
					case 3:
						myPlayer.addAmmo(0, 8);
						FX.fxAdd(this.x+2, this.y-8, 6, 8, myWorld, myPlayer); // status
					break;
					
					case 4:
						myPlayer.addAmmo(1, 1);
						FX.fxAdd(this.x+2, this.y-8, 14, 1, myWorld, myPlayer); // status
					break;
					
					case 5:
						myPlayer.addAmmo(2, 4);
						FX.fxAdd(this.x+2, this.y-8, 16, 4, myWorld, myPlayer); // status
					break;
					
					case 6:
						myPlayer.grabWeapon(5);
						FX.fxAdd(this.x, this.y, 33, -18, myWorld, myPlayer);
					break;
					
					case 7:
						int tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(0, tx2);
						FX.fxAdd(this.x-32, this.y-24, 6, tx2, myWorld, myPlayer); // status
						tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(1, tx2);
						FX.fxAdd(this.x+2, this.y-16, 14, tx2, myWorld, myPlayer); // status
						tx2 = Globals.getRandom(4)+1;
						myPlayer.addAmmo(2, tx2);
						FX.fxAdd(this.x+16, this.y-8, 16, tx2, myWorld, myPlayer); // status
						if (Globals.getRandom(3) > 2) {
							myPlayer.grabWeapon(5);
						}
					break;
					
					case 8:
						myPlayer.hasGaia = true;
						FX.fxAdd(this.x, this.y, 33, -27, myWorld, myPlayer);
					break;
				}
				if (subType >= 9) {
					if (subType < 47) {
						if (myPlayer.addItem(subType, this.per_attack, myWorld) == false ) {
							// no room for item, just leave floating
							FX.fxAdd(this.x, this.y, 33, -10, myWorld, myPlayer); // can't carry any more
							// Undoes the died set above, so the item stays in the world when
							// addItem refuses it. The died check below depends on this reset
							// coming first.
							this.died = false;
						}else{
							if (this.per_attack == 1) {
								FX.fxAdd(this.x, this.y, 33, subType+1000, myWorld, myPlayer); // grab present item
							}else{
								FX.fxAdd(this.x, this.y, 33, subType, myWorld, myPlayer); // grab present item
							}
							myPlayer.doChatSound = true;
						}
					}
				}
				if (subType < 0) {
					// weapons!
					myPlayer.upgradeWeapon(-(subType+1), myWorld);
				}
				
				// Only a pickup that really happened switches the render pass and plays the sound.
				if (died) {
					this.renderPass = 1;
					doMoveSound = true;
				}
				
			}
			// Runs whether or not the player stood on the item. Column 8 of the item's row in
			// Globals.itemValues enables it, and enough damage on its tile sets per_attack to 1.
			// That value later picks the subType+1000 FX at pickup. The row index is subType-9, so
			// 0 to 37.
			if (subType >= 9 && subType < 47) {
				if (Globals.itemValues[subType-9][8] == 1) {
					// make item attack
					if (myWorld.getDamageMap(tx, ty) > 2) {
						this.per_attack = 1;
					}
				}
			}
			
		break;
		
		case 6:
			if ((myPlayer.myTileX == tx) && (myPlayer.myTileY == ty)) {
				myPlayer.addKeyCard();
				this.died = true;
				FX.fxAdd(myPlayer.x, myPlayer.y-8, 21, 0, myWorld, myPlayer); // keycard
				myPlayer.doChatSound = true;
			}
		break;
		
		case 7:
			boolean done = false;
			// Door: subType 10 and up needs a key card and uses one up; below 10 it opens for
			// free. It only opens from aiState 0.
			if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
				if (aiState == 0 && (myPlayer.keyCardCount > 0 || subType < 10)) {
					if (subType > 9) {
						myPlayer.keyCardCount--;
					}
					done = true;
				}else{
					// The hint is shown only while aiCountDown is 0, and 256 is set so it does not
					// repeat on every touch.
					if (aiCountDown == 0) {
						this.doFallSound = true;
						FX.fxAdd(myPlayer.x, myPlayer.y-8, 21, 1, myWorld, myPlayer); // keycard
						myPlayer.doChatSound = true;
						aiCountDown = 256;
					}
				}
			}
			if (done) {
				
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
				
				
				
				
				
				// Light spreads to the three sides away from the player. A player who is diagonal
				// to the door gets no lighting and no render map update.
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
				myPlayer.addExperience(1, myWorld);
				// The door tile is cleared before the render map is rebuilt around it.
				myWorld.put(this.startX, this.startY, 0);
				if (subType%10 == 0 || subType%10 == 2) {
					if (myWorld.getTile(this.startX-1, this.startY+1) == 6) {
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
		
		case 8:
			if (subType == 8) {
				// Damage is sampled at the tile under the top-left corner plus 2, not at the foot
				// tile.
				int tx1 = (this.x + 2) >> 4;
				int ty1 = (this.y + 2) >> 4;
				if (myWorld.getDamageMap(tx1, ty1) > 0) {
					FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx1, ty1), myWorld, myPlayer); // status
					this.energy -= myWorld.getDamageMap(tx1, ty1);
					if (this.energy <= 0) {
						// When destroyed, the start tile is set to 8 instead of cleared.
						myWorld.put(this.startX, this.startY, 8);
						myWorld.worldShake = 16;
						this.doMoveSound = true;
						this.died = true;
						FX.fxAdd(this.x, this.y, 33, -15, myWorld, myPlayer);
						
						// Four passes with i = 3, 2, 1, 0 give 72, 48, 24 and 0 as the last FX
						// argument.
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, 8, 62, myWorld, myPlayer); // explode
							FX.fxAdd(this.x, this.y, 8, 30 + myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x+Globals.getRandom(4), this.y+Globals.getRandom(4), 5, i * 24, myWorld, myPlayer); // explosion
						}
						myPlayer.addExperience(4, myWorld);
					}
					
					
				}
			}
			
			if (subType < 3) {
				// door!
				if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
					// aiState 900 or more locks the door. Exit sets 999 so it fires once.
					if (this.aiState < 900) {
						// open door
						switch(this.subType) {
							case 0:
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
								if (myWorld.getTile(this.startX, this.startY) != 7) {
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
			
			// subType 3 clears from startX and startY. Types 4 to 6 clear from the sampled
			// top-left tile plus one neighbour to the right, below or left. All four rebuild the
			// 3x3 render map around the start.
			if (subType >= 3 && subType <= 6) {
				int tx1 = (this.x + 2) >> 4;
				int ty1 = (this.y + 2) >> 4;
				if (myWorld.getDamageMap(tx1, ty1) > 0) {
					FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx1, ty1), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx1, ty1);
					if (this.energy <= 0) {
						myWorld.worldShake = 16;
						this.doMoveSound = true;
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, 8, 60, myWorld, myPlayer); // explode
							FX.fxAdd(this.x, this.y, 8, 30 + myPlayer.myDirection, myWorld, myPlayer); // explode
							FX.fxAdd(this.x+Globals.getRandom(4), this.y+Globals.getRandom(4), 5, i * 24, myWorld, myPlayer); // explosion
						}
						myPlayer.addExperience(4, myWorld);
						myPlayer.doChatSound = true;
						FX.fxAdd(myPlayer.x, myPlayer.y, 33, -19, myWorld, myPlayer); // 
						
						myWorld.CameraTakeOver = true;
						// The camera target snaps the sprite to the tile grid and then centres it.
						// For example, x 100 and displayW 320 give 96 - 160 = -64.
						myWorld.cameraTargetX = ((this.x >> 4) << 4) - (myWorld.displayW >> 1);
						myWorld.cameraTargetY = ((this.y >> 4) << 4) - (myWorld.displayH >> 1);
						myWorld.CameraTakeOverCountdown = 48;
						
						switch (subType) {
							case 3:
								this.died = true;
								myWorld.put(this.startX, this.startY, 0);
								myWorld.put(this.startX, this.startY-1, 0);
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
								myWorld.put(tx1, ty1, 0);
								myWorld.put(tx1+1, ty1, 0);									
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
								myWorld.put(tx1, ty1, 0);
								myWorld.put(tx1, ty1+1, 0);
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
								myWorld.put(tx1, ty1, 0);
								myWorld.put(tx1-1, ty1, 0);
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
					if (myPlayer.hasItem(25)) {
						this.aiState = 20;
						this.doMoveSound = true;
						myPlayer.addExperience(8, myWorld);
						myWorld.put(this.startX, this.startY, 0);
						myWorld.put(this.startX, this.startY-1, 0);
						myWorld.spreadLight(this.startX, this.startY-1);
						myWorld.spreadLight(this.startX-1, this.startY);
						myWorld.spreadLight(this.startX+1, this.startY);
						for (int x = this.startX-1; x <= this.startX+1; x++) {
							for (int y = this.startY-1; y <= this.startY+1; y++) {
								myWorld.createRenderMapXY(x, y, true);
							}
						}						
					}else{
						if (this.fireDelay == 0) {
							FX.fxAdd(this.x, this.y, 33, -9, myWorld, myPlayer); // hint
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
				
				// The command center opens only with both switches on and aiState exactly 11.
				if (myWorld.getSwitch(0) && myWorld.getSwitch(1)) {
					if ((myPlayer.hitTileX == tx1) && (myPlayer.hitTileY == ty1) && this.aiState == 11) {
							this.aiState = 3;
							this.aiCountDown = 16;
							myPlayer.addExperience(8, myWorld);
							myWorld.put(this.startX, this.startY, 0);
							myWorld.put(this.startX, this.startY-1, 0);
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
				
				// Setting aiState 3 makes the quick exit fire once.
				if ((myPlayer.hitTileX == tx1) && (myPlayer.hitTileY == ty1) && this.aiState != 3) {
						this.aiState = 3;
						this.aiCountDown = 16;
						myWorld.isQuickExit = true; // just exit
						myPlayer.addExperience(8, myWorld);
				}
			}
			
			
			
		break;
		
		case 9:
			switch (subType) {
				case 7:
					if (myWorld.getDamageMap(tx, ty) > 3) {
						this.subType = 8;
						this.aiState = 13;
						this.xOffset = 311 + (Globals.getRandom(4) * 31);
						this.yOffset = 96;
						this.xOffsetAdd = 31;

						// The shift goes to both y and targetY because x and y are reset from the
						// targets on every call.
						this.y+=6;
						this.h=20;
						this.targetY += 6;
						
						int i = 4;
						while (--i >= 0) {
							// this.w is used for both the x and the y spread.
							FX.fxAdd(this.x+Globals.getRandom(this.w) - 8, this.y+Globals.getRandom(this.w) - 8, 8, 63, myWorld, myPlayer);
						}
						this.doExplodeSound = true;
					}
				break;
				
				case 17:
					if (this.aiState < 900) {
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
						if (myWorld.getSwitch(1)) {
							// door
							myWorld.worldShake = 64;
							this.aiState = 900;
							this.aiCountDown = 64;
							
							this.xOffset = 584;
							this.yOffset = 104;
							// The same shift goes to targetX so the snap at the start of the next
							// call keeps the door moved.
							this.x = this.x + 19;
							this.targetX = this.targetX + 19;
							this.w = 24;
						}
					}
				break;
				
				case 21:
					if (this.aiState == 2) {
						if (myWorld.getDamageMap(tx, ty) > 3) {
							FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
							this.energy -= myWorld.getDamageMap(tx, ty);
							if (this.energy <= 0) {
								this.yOffset = 403;
								this.xOffset = 425;
								this.w = 22;
								this.h = 18;
								// The broken sprite is shorter, so y and targetY both drop 12 to
								// keep it standing on its tile.
								this.y += 12;
								this.targetY += 12;
								
								// After breaking, the repair code below still runs for the rest of
								// this call, because it sits inside the same aiState 2 branch.
								this.aiState = 900; // set the state as broken
								this.aiCountDown = 32;
								isSolid = false;
								
								myWorld.put(this.startX, this.startY, 0);
								
								// Leaves damage 2 on the 7x7 block around the tile and asks for
								// the respond pass to repeat.
								for (int myX = tx-3; myX <= tx+3; myX++) {
									for (int myY = ty-3; myY <= ty+3; myY++) {
										myWorld.setDamageMap(myX, myY, 2);
									}
								}
								myWorld.repeatMonsterRespondTurn = true;
								
							}
						}
						
						
						// The healing centre is recomputed from the current sprite position, with
						// an x offset of 11.
						tx = (this.x+11) >> 4;
						int ty1 = (((this.y+this.h)-2)) >> 4;
						// repair
						if (this.fireDelay == 0) {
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
						
						if (this.aiCountDown == 0) {
							FX.fxAdd(this.x+3, this.y, 11, 10, myWorld, myPlayer); // 
							// The effect is throttled: it repeats only once aiCountDown is back at
							// 0.
							this.aiCountDown = 112;
						}
						
					}
				break;
			}
		break;

		// Removed as soon as the world has an orb detox.
		case 12:	// orb detoxifyer
			if (myWorld.hasOrbDetox) {
				this.died = true;
			}
		break;
		
		case 14:	// orb
			// Orbs take damage only while on screen.
			if (myWorld.getDamageMap(tx, ty) > 0 && this.onScreen) {
				FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
				this.energy -= myWorld.getDamageMap(tx, ty);
				if (this.energy <= 0) {

					myWorld.put(tx, ty, 0);
					
					myWorld.worldShake = 16;
					int i = 4;
					while (--i >= 0) {
						FX.fxAdd(this.x, this.y, 8, 10 + myPlayer.myDirection, myWorld, myPlayer); // debris
						FX.fxAdd(this.x, this.y, 8, 30 + myPlayer.myDirection, myWorld, myPlayer); // 
					}
					// A negative aiState is a weapon upgrade with index -(aiState+1), so -1 is 0
					// and -3 is 2. If the upgrade isn't possible, 999 means nothing drops.
					if (this.aiState < 0) {
						// weapons and upgrades
						if (!myPlayer.canUpgradeWeapon(-(this.aiState+1))) {
							this.aiState = 999; // no pickup
						}
					}
					if (this.aiState != 999) {
						// Item 25 drops only if the player lacks it or the world has not yet
						// dropped the alien stone.
						if (this.aiState != 25 || (this.aiState == 25 && (!myPlayer.hasItem(25) || !myWorld.hasAlienStone))) {
							monsterAdd(0, tx, ty, 4, this.aiState, null, myWorld, myPlayer);
							if (this.aiState < 0 ) {
								// Dropping an upgrade resets the pending level-up points.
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
		
		case 17:		// xeno reactor
			if (subType == 10) {
				if (myWorld.getTile(this.targetX >> 4, this.targetY >> 4) == 10) {
					this.doMoveSound = true;
					FX.fxAdd(this.x, this.y, 13, 0, myWorld, myPlayer); // explosion big
					myWorld.worldShake = 16;
				}
			}
			
		break;
		
		case 18:
			// flying alien
			
			if (!onScreen) {
				// when off screen, we take zero damage as that would just be really annoying..
			}else{
				// aiState 2 marks a dead flyer, so it is never damaged twice.
				if (myWorld.getDamageMap(tx, ty) > 0 && this.aiState != 2) {
					FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx, ty);
					if (this.energy <= 0) {
						
						this.doExplodeSound = true;
						myWorld.put(tx, ty, 0);
						
						FX.fxAdd(this.x, this.y, 5, 200, myWorld, myPlayer);
						
						// The death blast leaves damage 4 for monsters and the player on the 3x3
						// around it, and repeats the respond pass so neighbours react.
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
						this.ySpeed = -(8+(Globals.getRandom(8)));
						this.xSpeed = -3 + Globals.getRandom(6);
						myWorld.worldShake = 32;
						
						
						if (subType == 1) {
							// exploding jelly
							for (int i = 0; i <= 6; i++) {
								Bullets.bulletAdd(3, 9, this.x, this.y, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(3, 9, this.x+8, this.y, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(3, 9, this.x, this.y+2, Globals.getRandom(9), myWorld, myPlayer);
								Bullets.bulletAdd(3, 9, this.x, this.y+2, Globals.getRandom(9), myWorld, myPlayer);
							}
						}
					}
				}
			}
		break;
		
		case 20:
			// auto-generator
			tx = (this.targetX+8) >> 4;
			ty = (this.targetY+10) >> 4;
			
			// The item map is written on every call, not once.
			myWorld.setItemMap(tx, ty, 12);
			if ((myPlayer.hitTileX == tx) && (myPlayer.hitTileY == ty)) {
				this.doHitSound = true;
			}
		break;
			
		case 22:
			// item hologram
			if (myWorld.getDamageMap(tx, ty) > 0 && this.aiState == 0) {
				if (subType == 0) {
					FX.fxAdd(this.x, this.y, 33, -12, myWorld, myPlayer);
					myPlayer.doChatSound = true;
				}else{
					FX.fxAdd(this.x, this.y, 33, -13, myWorld, myPlayer);
					myPlayer.doChatSound = true;
				}
				int i = 3;
				while (--i >= 0) {
					FX.fxAdd(this.x, this.y, 8, 62, myWorld, myPlayer); // explode
				}	
				this.doHitSound = true;
				
				this.fireDelay = 0; // alpha fade is reverse
				this.aiState = 1; // fading
				// The cleared tile is the one under (x+4, y+4).
				myWorld.put(((this.x+4) >> 4), ((this.y+4) >> 4), 0);
			}
		break;
		
		case 23:
			if (this.hidden || !visible) {
				
			}else{
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				int tx2 = 0;
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					this.energy -= myWorld.getDamageMap(tx, ty);
					tx2 = -myWorld.getDamageMap(tx, ty);
				}
				// Healing skips robots and monsters already at per_strength, and is clamped to it.
				// The healing on the tile is then zeroed so it is used once.
				if (myWorld.getHealingMap(tx, ty) > 0 && !this.isRobotic && this.energy < this.per_strength) { // not robots & not at max already
					// is being healed
					this.energy += myWorld.getHealingMap(tx, ty);
					tx2 += myWorld.getHealingMap(tx, ty);
					
					if (this.energy > this.per_strength) {
						this.energy = this.per_strength;
					}
					// show how much we've healed
					FX.fxAdd(this.x+2, this.y-16, 3, myWorld.getHealingMap(tx, ty), myWorld, myPlayer); // 
					// set healcd to 0
					myWorld.setHealingMapMax(tx, ty, 0);
				}
				// tx2 nets damage and healing into one number. For example, 3 damage and 2 healing
				// show -1.
				if (tx2 != 0) {
					FX.fxAdd(this.x+2, this.y-8, 3, tx2, myWorld, myPlayer); // 
				}
				if (this.energy <= 0) {

					myWorld.put(tx, ty, 0);
					myPlayer.totalKills++;
					FX.fxAdd(this.x, this.y, 5, 200, myWorld, myPlayer);
					myWorld.worldShake = 16;
					
					FX.fxAdd((tx<<4)+8, (ty<<4)+8, 10, 0, myWorld, myPlayer);// drop thing whatever
					
					int i = 3;
					while (--i >= 0) {
						FX.fxAdd(this.x+Globals.getRandom(24)-12, this.y+Globals.getRandom(24)-12, 5, i * 32, myWorld, myPlayer); 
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
			
		case 24:
		break;
		
		case 25:
			// alien cave second Exit
			if ((myPlayer.myTileX == this.startX) && (myPlayer.myTileY == this.startY)) {
				// aiState 999 makes the exit and the isAncients toggle happen once.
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

			
			
		case 28:
			// monster alien blob
			if (this.hidden || !visible) {
				
			}else{
				if (myWorld.getRangeMap(tx, ty) > 0) {
					// player is in range
					if (this.fireDelay > 0) {
						this.fireDelay--;
					}else{
						FX.fxAdd(this.x-12, this.y-16, 33, -17, myWorld, myPlayer);
						this.doMoveSound = true;
						this.fireDelay = 16; // countdown
					}
				}
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					this.energy -= myWorld.getDamageMap(tx, ty);
					FX.fxAdd(this.x-12, this.y-16, 33, -17, myWorld, myPlayer);
					this.doMoveSound = true;
					
					if (this.energy <= 0) {
						myWorld.put(tx, ty, 0);
						FX.fxAdd(this.x, this.y, 5, 100, myWorld, myPlayer); // explosion big
						myWorld.worldShake = 16;
						int i = 4;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x, this.y, 8, 50 + myPlayer.myDirection, myWorld, myPlayer); // debris
							
						}
						
						i = 6;
						while (--i >= 0) {
							if (this.w > 16) {
								FX.fxAdd(this.x, this.y, 8, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
							}
							FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, 8, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
							
						}
						
						if (!myWorld.inAnimation) {
							FX.fxAdd(this.x+1, this.y-2, 7, 0, myWorld, myPlayer); // blood
						}
						
						this.doFallSound = true;

						this.died = true;
						
						
						// If 25 comes up while the player holds it, this rerolls up to 8 times.
						// After that 25 can still stay.
						this.aiState = TileMap.rareItems[Globals.getRandom(TileMap.rareItems.length)];
						int tx2 = 8;
						while (this.aiState == 25 && myPlayer.hasItem(25) && tx2 > 0) {
							this.aiState = TileMap.rareItems[Globals.getRandom(TileMap.rareItems.length)];
							tx2--;
						}
						// dropping life, ammo or something
						monsterAdd(0, tx, ty, 4, this.aiState, null, myWorld, myPlayer);
						
						FX.fxAdd(this.x, this.y, 37, 0, myWorld, myPlayer); // explosion
						monsterAdd(30, -this.x, -this.y, 4, 0, null, myWorld, myPlayer);
						
						myWorld.hasZombie = true;
						// This break leaves the whole switch, not just the if, so a blob that died
						// this call skips the hit-sound check below.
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

		
		case 29:
			// exit
			tx = (this.targetX+8) >> 4;
			ty = (this.targetY+8) >> 4;
			if ((myPlayer.hitTileX == tx) && (myPlayer.hitTileY == ty)) {
				this.doHitSound = true;
				// Each hit flips aiState between 0 and 1.
				this.aiState = 1 - this.aiState;
			}
		break;

		
		case 30:
			// hatching
			if (this.hidden || !visible) {
				
			}else if (this.aiState == 1) {
				// This is an on-screen test with 16 pixels of slack on the right and bottom. An
				// egg that is off screen hatches straight away instead of taking damage.
				if (this.x + this.w >= TileMap.worldOffsetX && this.y + this.h >= TileMap.worldOffsetY && this.x <= TileMap.worldOffsetX + myWorld.displayW + 16 && this.y  <= TileMap.worldOffsetY + myWorld.displayH + 16) {
					tx = (this.targetX+8) >> 4;
					ty = (this.targetY+8) >> 4;
					if (myWorld.getDamageMap(tx, ty) > 0) {
						FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
						
						this.energy -= myWorld.getDamageMap(tx, ty);
						if (this.energy <= 0) {
							this.aiState = 2; // attack
							this.aiCountDown = 0;
							
							FX.fxAdd(this.x, this.y, 37, 2, myWorld, myPlayer); // explosion
							myWorld.put(tx, ty, 0);
							this.doLandSound = true;
						}else{
							this.doHitSound = true;
						}
					}
				}else{
					 // off screen
					this.aiState = 2; // attack
					// In this branch tx and ty still hold the bottom-centre tile from the top of
					// the method. The on-screen branch uses the (targetX+8, targetY+8) tile, so
					// the two clear the same tile only when w and h are 16.
					this.aiCountDown = 0;
					FX.fxAdd(this.x, this.y, 37, 2, myWorld, myPlayer); // explosion
					myWorld.put(tx, ty, 0);
					this.doLandSound = true;
				}
			}
		break;
		
		// The turret scores each of the four directions up to 7 tiles out, stopping at tile 6. It
		// sums Globals.monsterCPUImage[idx*6+4] for every monster index found, except 13. isEMPed
		// holds the best score so far.
		case 31: {
			// gun turret
			this.activated = false;
			// Cleared every call so the score is rebuilt from scratch, not added to the previous
			// turn's.
			this.isEMPed = 0; // clear EMP
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			int tx2 = 0;
			for (int ty2 = ty-1; ty2 > ty - 8 && ty2 > 0; ty2--) {
				// up
				if (myWorld.getTile(tx, ty2) == 6) {
					// Pushing the counter past the bound ends the loop after this pass. The
					// following decrement makes it -1, which fails ty2 > 0.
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
				if (myWorld.getTile(tx1, ty) == 6) {
					tx1 = 160; // stop
				}else{
					if (myWorld.getMonsterIDX(tx1, ty) >= 0 && myWorld.getMonsterIDX(tx1, ty) != 13) {
						tx2 += Globals.monsterCPUImage[(myWorld.getMonsterIDX(tx1, ty)* 6) + 4];
					}
				}
			}
			// The comparison is strict, so a tie keeps the earlier direction, in the order up,
			// right, down, left. For example, up 5 and right 5 stays up.
			if (tx2 > this.isEMPed) { // keep whichever direction has the most danger close
				this.myDirection = 1;
				this.isEMPed = tx2; // emp value
			}

			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			tx2 = 0;
			for (int ty2 = ty+1; ty2 < ty + 8 && ty2 < 99; ty2++) {
				// down
				if (myWorld.getTile(tx, ty2) == 6) {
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
				if (myWorld.getTile(tx1, ty) == 6) {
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
			
			
			// Any positive score fires in the chosen direction and marks the tiles along that ray
			// with per_strength damage.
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
						Bullets.bulletAdd(2, 10, tx-0, ty-1, myDirection, myWorld, myPlayer);
						for (int ty2 = ty-1; ty2 > ty - 8 && ty2 > 0; ty2--) {
								myWorld.setDamageMap(tx, ty2, this.per_strength);
						}
					break;
					
					case 1:
						// right
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(2, 10, tx+1, ty, myDirection, myWorld, myPlayer);
						for (int tx1 = tx+1; tx1 < tx + 8 && tx1 < 159; tx1++) {
								myWorld.setDamageMap(tx1, ty, this.per_strength);
						}
					break;
					
					case 2:
						// down
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(2, 10, tx-0, ty+1, myDirection, myWorld, myPlayer);
						for (int ty2 = ty+1; ty2 < ty + 8 && ty2 < 99; ty2++) {
								myWorld.setDamageMap(tx, ty2, this.per_strength);
						}
					break;
					
					case 3:
						// left
						tx = (this.x+(this.w >> 1)) >> 4;
						ty = ((this.y+this.h)-2) >> 4;
						Bullets.bulletAdd(2, 10, tx-0, ty, myDirection, myWorld, myPlayer);
						for (int tx1 = tx-1; tx1 > tx - 8 && tx1 > 0; tx1--) {
								myWorld.setDamageMap(tx1, ty, this.per_strength);
						}
					break;
				}
				
				
				this.fireDelay--;
			}else{
				// move
				if (Globals.getRandom(100) > 90) {
					this.myDirection = Globals.getRandom(4); // 0 up, 1 right, 2 down, 3 left
				}
			}
			
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			// Any damage or player damage on the turret tile costs exactly 1 energy, whatever its
			// size.
			if (myWorld.getDamageMap(tx, ty) > 0 || myWorld.getPlayerDamageMap(tx, ty) > 0) {
				this.energy--;
				if (this.energy <= 0) {
					this.fireDelay = 0;
				}
			}
			
		break;
		}
			
		case 33:
			tx = (this.x+(this.w >> 1)) >> 4;
			ty = ((this.y+this.h)-2) >> 4;
			
			if (myWorld.getDamageMap(tx, ty) > 0) {
				// only when attacking with melee
				if (myPlayer.isHoldingMelee()) {
					this.died = true;
				}
			}
		break;
		
		case 34:
			// flyleech
			if (this.hidden || !visible) {
				
			}else{
				// The flyleech reads its tile from the target position, not the current one.
				tx = (this.targetX+(this.w >> 1)) >> 4;
				ty = ((this.targetY+this.h)-2) >> 4;
				
				if (myWorld.getGass(tx, ty) < 0) {
					myWorld.setDamageMap(tx, ty, 1);
				}
				if (myWorld.getDamageMap(tx, ty) > 0) {
					// bullets are shot
					FX.fxAdd(this.x+2, this.y-8, 3, -myWorld.getDamageMap(tx, ty), myWorld, myPlayer); // 
					this.energy -= myWorld.getDamageMap(tx, ty);
					if (this.energy <= 0) {

						myWorld.put(tx, ty, 0);
						myPlayer.totalKills++;
						FX.fxAdd(this.x, this.y, 5, 100, myWorld, myPlayer);
						myWorld.worldShake = 16;
						
						int i = 6;
						while (--i >= 0) {
							FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection, myWorld, myPlayer); // debris
							FX.fxAdd(this.x, this.y, 8, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
						}
						if (this.w > 16) {
							i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, 8, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, 8, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								
							}
						}
						
						if (!myWorld.inAnimation) {
							FX.fxAdd(this.x+1, this.y-2, 7, 0, myWorld, myPlayer); // blood
						}
						
						myPlayer.addExperience(this.per_strength, myWorld);
						this.doFallSound = true;

						this.died = true;
					}
				}else{
					// move
					this.facePlayer(myPlayer);
					
					// It moves with a per_movement chance out of getRandom(100). It clears its
					// tile, stops, and heads for the player's tile in pixels (tile<<4).
					if (Globals.getRandom(100) < this.per_movement) {
					
						myWorld.put(tx, ty, 0); // clear value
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
		
		case 36:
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
						// subType 1 releases when the player is left of it, and subType 3 when the
						// player is right of it.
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
						myWorld.put(tx, ty, 0);
						this.died = true;
						if (myTriggerID > 0) {
							monsterList[myTriggerID].died = true;
							int tx1 = monsterList[myTriggerID].x >> 4;
							int ty1 = monsterList[myTriggerID].y >> 4;
							myWorld.put(tx1, ty1, 0);
							
						}
					}
				break;
			}
			
		break;
		
		case 37: {
			// decoy
			if (myWorld.getMonsterIDX(tx, ty) == 28) {
				// if we're on a spiderweb, skip turns for it.
				this.skipTurn++;
				monsterUpdateSpiderweb(tx, ty);
			}
			
			
			if (myWorld.getGass(tx, ty) < 0) {
				myWorld.setDamageMap(tx, ty, 1);
			}
			
			// Player damage on the decoy's tile also hurts it, converted to 1.
			if (myWorld.getPlayerDamageMap(tx, ty) > 0) {
				myWorld.setDamageMap(tx, ty, 1);
			}

			
			int tx1 = 0;
			if (myWorld.getDamageMap(tx, ty) > 0) {
				// bullets are shot
				if (myType != 19 && myType != 32) {
					this.aiState = 2; // attack
				}
				tx1 = -myWorld.getDamageMap(tx, ty);
				this.energy -= myWorld.getDamageMap(tx, ty);
				this.activated = true;
			}
			
			if (tx1 != 0) {
				FX.fxAdd(this.x+2, this.y-8, 3, tx1, myWorld, myPlayer); // 
			}
			
			if (this.energy <= 0) {

				myWorld.put(tx, ty, 0);
				FX.fxAdd(this.x, this.y, 5, 100, myWorld, myPlayer); // explosion big
				

				for (int xx = tx-1; xx < tx+1; xx++) {
					for (int yy = ty-1; yy < ty+1; yy++) {
						myWorld.setDamageMap(xx, yy, 4);
						myWorld.setPlayerDamageMap(xx, yy, 4);
					}
				}
				
				
				FX.fxAdd((tx<<4)+8, (ty<<4)+8, 10, 0, myWorld, myPlayer);// drop thing whatever
				
				myWorld.worldShake = 16;
				this.doExplodeSound = true;
				this.died = true;
				// -1 marks the player as having no decoy.
				myPlayer.myDecoyX = -1;
				myPlayer.myDecoyY = -1;
			}
		break;
		}
		
		case 38:
			if (this.hidden || !visible) {
				
			}else{
				// bullets are shot
				int tx1 = -myWorld.getDamageMap(tx, ty);
				this.energy -= myWorld.getDamageMap(tx, ty);
				
				if (tx1 != 0) {
					FX.fxAdd(this.x+2, this.y-8, 3, tx1, myWorld, myPlayer); // 
				}
				if (this.energy <= 0) {

					myWorld.put(tx, ty, 0);
					FX.fxAdd(this.x, this.y, 5, 100, myWorld, myPlayer); // explosion big
					
					int i = 3;
					
					while (--i >= 0) {
						FX.fxAdd(this.x, this.y, 8, 60, myWorld, myPlayer); // explode
					}
					// splash!
					for (int j = 2 ; j < 360; j+=36) { 
						FX.fxAdd(this.x + 9, this.y+12, 28, j, myWorld, myPlayer);
					}

					this.died = true;
					this.doHitSound = true;
				}
			}
		break;
		
		case 39:
			// triggers
			if ((myPlayer.hitTileX == this.startX) && (myPlayer.hitTileY == this.startY)) {
				this.doHitSound = true;
			}
		break;
			
		default:
			if (this.hidden || !visible) {
				
			}else{
				if (isDangerous) {
					// Types 3, 26 and 27 ignore webs. Types 3, 10 and 11 ignore gas.
					if (myWorld.getMonsterIDX(tx, ty) == 28 && myType != 3 && myType != 26 && myType != 27) {
						// if we're on a spiderweb, skip turns for it.
						this.skipTurn++;
						monsterUpdateSpiderweb(tx, ty);
					}
					
					if (myWorld.getGass(tx, ty) < 0 && myType != 3 && myType != 10 && myType != 11) {
						myWorld.setDamageMap(tx, ty, 1);
					}
					
					if (isRobotic) {
						// Robots take no damage while monster index 7 sits on their tile.
						if (myWorld.getDamageMap(tx, ty) > 0 && myWorld.getMonsterIDX(tx, ty) == 7) {
							myWorld.setDamageMap(tx, ty, 0);
						}
					}
					
					int tx1 = 0;
					if (myWorld.getDamageMap(tx, ty) > 0) {
						// bullets are shot
						if (myType != 19 && myType != 32) {
							this.aiState = 2; // attack
						}
						// A hit also restarts aiCountDown at 256.
						this.aiCountDown = 256;
						tx1 = -myWorld.getDamageMap(tx, ty);
						this.energy -= myWorld.getDamageMap(tx, ty);
						this.activated = true;
					}
					if (myWorld.getHealingMap(tx, ty) > 0 && !this.isRobotic && this.energy < this.per_strength) { // not robots & not at max already
						// is being healed
						this.energy += myWorld.getHealingMap(tx, ty);
						tx1 += myWorld.getHealingMap(tx, ty);
						
						if (this.energy > this.per_strength) {
							this.energy = this.per_strength;
						}
						// show how much we've healed
						FX.fxAdd(this.x+2, this.y-16, 3, myWorld.getHealingMap(tx, ty), myWorld, myPlayer); // 
						// set healcd to 0
						myWorld.setHealingMapMax(tx, ty, 0);
					}
					if (tx1 != 0) {
						FX.fxAdd(this.x+2, this.y-8, 3, tx1, myWorld, myPlayer); // 
					}
					if (this.energy <= 0) {
	
						myWorld.put(tx, ty, 0);
						myPlayer.totalKills++;
						FX.fxAdd(this.x, this.y, 5, 100, myWorld, myPlayer); // explosion big

						myWorld.worldShake = 16;
						
						if (myType == 3 || myType == 10 || myType == 11) {
							int i = 3;
							while (--i >= 0) {
								FX.fxAdd(this.x+Globals.getRandom(24)-12, this.y+Globals.getRandom(24)-12, 5, i * 32, myWorld, myPlayer); // explosion big
							}
							
							i = 4;
							
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, 8, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							
							myWorld.worldShake = 64;
							
						}else if (myType == 15) {
							myWorld.worldShake = 32;
							myWorld.setSplitSecond(4);
							
							int i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, 8, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							if (this.w > 16) {
								i = 6;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, 8, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, 8, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									
								}
							}
							
							FX.fxAdd(this.x, this.y, 5, 200, myWorld, myPlayer); // explosion big
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, 7, 0, myWorld, myPlayer); // blood
							}
							
						}else if (myType == 26) {
							myWorld.worldShake = 32;
							myWorld.setSplitSecond(4);
							if (myType == 26) {
								if (myPlayer.getItemDamaged(27) > 0) {
									myPlayer.spiderKills++;
								}
							}
							int i = 6;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, 8, Globals.getRandom(4)+50, myWorld, myPlayer); // debris
							}
							if (this.w > 16) {
								i = 6;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, 8, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, 8, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
									
								}
							}
							
							FX.fxAdd(this.x, this.y, 5, 200, myWorld, myPlayer); // explosion big
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, 7, 0, myWorld, myPlayer); // blood
							}
						}else{
							int i = 4;
							while (--i >= 0) {
								FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection, myWorld, myPlayer); // debris
								FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection+50, myWorld, myPlayer); // debris
								
							}
							
							i = 6;
							while (--i >= 0) {
								if (this.w > 16) {
									FX.fxAdd(this.x, this.y, 8, 40+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								}
								FX.fxAdd(this.x+Globals.getRandom(24)-4, this.y+Globals.getRandom(24)-4, 8, 20+Globals.getRandom(4), myWorld, myPlayer); // explosion big
								
							}
							
							if (!myWorld.inAnimation) {
								FX.fxAdd(this.x+1, this.y-2, 7, 0, myWorld, myPlayer); // blood
							}
						}
						if (myType == 11 || myType == 10 || myType == 13 || myType == 26 || myType == 32) {
							// The listed types may drop an item only after a hit over 5, or when
							// per_minimum_life is 4 or more.
							if (myWorld.getDamageMap(tx, ty) > 5 || per_minimum_life >= 4) {
								if (Globals.getRandom(100) > 49) {
									FX.fxAdd((tx<<4)+8, (ty<<4)+8, 10, 0, myWorld, myPlayer);// drop thing whatever
								}
							}
						}
						myPlayer.addExperience(this.per_strength, myWorld);
						this.doFallSound = true;
	
						this.died = true;
						
						if (myType == 21) {
							myWorld.hasKilledWorms = true;
						}
						
						
						
					}else{
						// A survivor hit while in range either hibernates (type 32) or just plays
						// the hit sound.
						if (myWorld.getDamageMap(tx, ty) > 0 && myWorld.getRangeMap(tx, ty) > 0) {
							if (myType == 32 && this.aiState != 1 ) {
								// hibernate!
								this.aiState = 1;
								this.doMoveSound = true;
								
								int i = 4;
								while (--i >= 0) {
									FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection+10, myWorld, myPlayer); // debris
									FX.fxAdd(this.x, this.y, 8, myPlayer.myDirection+30, myWorld, myPlayer); // debris
									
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
}
