package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;

public class TileMap {
	static DungeonRoom[]	roomList = new DungeonRoom[128];
	
	int tx,tx2,ty,ty2,tile,level,world,SpriteSet;
	int prevRoomID;
	int myAreaID,myMaxAreaID;
	boolean inSkillRoom,allowOverlapRooms,allowBigRooms,isExitSet,exitLevel,inAnimation;
	boolean hasHackkey;
	
	int skillUpgradeID = -1;
	
	int ventilationSwitchID;
	int currentTurn;
	boolean done,hadGaia,needSwitchPlaced;
	boolean hasOrbAtlas,hasOrbDetox,hasZombie,hasWorms,hasKilledWorms,doTeleportSound,hasUpgrade;
	boolean isQuickExit,possibleKey,addedAcidRoom;
	int possibleExitX,possibleExitY,possibleSwitchX,possibleSwitchY;
	int myRoomsDirection,myRoomsMaxRooms,myRoomCount;
	int myRoomsLastDirection = -1;
	boolean myRoomsDone;
	public static int worldOffsetX, worldOffsetY;
	int displayW,displayH;
	int switchID = 0;
	
	int playerStartX,playerStartY;
	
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
		
		// Must run before world is derived, so a quick exit lands in world 5.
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
		
		// Levels 1-3 give world 1, 4-6 world 2, 7-9 world 3, 10-12 world 4, and 13 and up world 5.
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
		
		this.resetAllLayers();
		
		//empty the room storage
		for (int i = 0; i < roomList.length; i++) {
			roomList[i] = null;
		}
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
		// Keeps the room away from the 160x100 map edges; with w=6 this is getRandom(144)+4.
		myNewRoom.x = Globals.getRandom(160-myNewRoom.w-10)+4;
		myNewRoom.y = Globals.getRandom(100-myNewRoom.h-10)+4;

		myRoomCount = 0;

		if (level == 16) {
			// The boss room is centred: w=10, h=8 gives x=75, y=46.
			myNewRoom.x = 80- (myNewRoom.w>>1);
			myNewRoom.y = 50- (myNewRoom.h>>1);
		}
		
		// low on all ammo: drop a bonus in the first room
		if ((myPlayer.shells < 8) && (myPlayer.plasma < 8) && (myPlayer.frag < 8)) {
			int itteration = 6;
			done = false;
			while ((!done) && (itteration>0)) {
				tx = myNewRoom.x + Globals.getRandom(myNewRoom.w);
				ty = myNewRoom.y + Globals.getRandom(myNewRoom.h);

				if (!isSolid(tx, ty)) {
					Monster.monsterAdd(0, tx, ty,4, Globals.getRandom(3)+2, myNewRoom, this, myPlayer);
					this.put(tx, ty, 12);
					done = true;
				} else {
					itteration--;
				}
			}
		}
		
		if (level != 16) {
			done = false;
			placenewRoom(myNewRoom, 0);
			
			while (!done) {
				done = true;
				playerStartX = myNewRoom.x + Globals.getRandom(myNewRoom.w);
				playerStartY = myNewRoom.y + Globals.getRandom(myNewRoom.h);

				tile = 0;
				// Only a 2x2 block is checked: x from playerStartX-1 to playerStartX and y from
				// playerStartY-1 to playerStartY (start 10,5 checks 9..10 and 4..5). At least 2 of
				// those 4 tiles must be open, and the loop has no attempt limit.
				for (int x = playerStartX-1; x < playerStartX+1; x++) {
					for (int y = playerStartY-1; y < playerStartY+1; y++) {
						if (!isSolid(x, y)) tile++;
					}
				}

				if (tile < 2) done = false;
			}

			myPlayer.setPlayer(playerStartX, playerStartY);

			// The start tile holds 6 while monsters are added and is overwritten with 5
			// afterwards. A later exit placement clears a 6 found under the exit, so keep this
			// order.
			put(playerStartX, playerStartY, 6);

			//sprinkle in random monsters
			this.addMonsters(myNewRoom,0, false, myPlayer);

			put(playerStartX, playerStartY,5);

			//check directions around the player, remove any monsters on it if in a corridor/dead-end
			tx2 = 0;
			if (isSolid(playerStartX - 1, playerStartY))
				tx2++;
			if (isSolid(playerStartX, playerStartY - 1))
				tx2++;
			if (isSolid(playerStartX + 1, playerStartY))
				tx2++;
			if (isSolid(playerStartX, playerStartY + 1))
				tx2++;
			// All four orthogonal neighbours report solid, so any monster there is cleared.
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
				
				Monster.monsterAdd(8, playerStartX,playerStartY,4, 10, myNewRoom, this, myPlayer);
				this.doTeleportSound = true;
				myPlayer.doChatSound = true;
				
				FX.fxAdd(myPlayer.x, myPlayer.y, 33, -1, this, myPlayer);
			}

			myPlayer.recreateRangeMap(this);

			// Tiles are 16 pixels; centres the view on the start tile (x=20, displayW=320 gives
			// 320-160=160).
			worldOffsetX = (playerStartX << 4) - (displayW >> 1);
			worldOffsetY = (playerStartY << 4) - (displayH >> 1);

			myPlayer.visible = false;
			myPlayer.actionBlocked = true;

			
			
		} else {
			placenewRoom(myNewRoom, 0);
			
			playerStartX = myNewRoom.x + (myNewRoom.w >>1);
			playerStartY = myNewRoom.y + myNewRoom.h -1;

			myPlayer.setPlayer(playerStartX, playerStartY);
			put(playerStartX, playerStartY, 6);
			
			tx = myNewRoom.x + (myNewRoom.w >>1)-2;
			ty = myNewRoom.y;
			Monster.monsterAdd(9, tx, ty,4, 16, myNewRoom, this, myPlayer);
			Monster.monsterAdd(9, tx, ty,4, 17, myNewRoom, this, myPlayer);
			Monster.monsterAdd(9, tx, ty,4, 18, myNewRoom, this, myPlayer);
			Monster.monsterAdd(9, tx, ty,4, 19, myNewRoom, this, myPlayer);
			Monster.monsterAdd(9, tx, ty,4, 20, myNewRoom, this, myPlayer);
			Monster.monsterAdd(8, tx+2, ty,4, 11, myNewRoom, this, myPlayer);
			
			// add player to world array
			put(playerStartX, playerStartY,5);
			myRoomCount++;
			
			myPlayer.recreateRangeMap(this);

			worldOffsetX = (playerStartX << 4) - (displayW >> 1);
			worldOffsetY = (playerStartY << 4) - (displayH >> 1);

			myPlayer.visible = false;
			myPlayer.actionBlocked = true;

			// Level 16 skips exit placement below, so the exit flag is set here.
			this.isExitSet = true;
		}

		myPlayer.visible = false;

		done = false;
		myRoomsMaxRooms = 12;

		//limit the rooms on the early worlds
		if (level < 4)
			myRoomsMaxRooms = 6;
		else if (level == 4)
			myRoomsMaxRooms = 8;

		// Overrides the level limits above for this sprite set.
		if ((SpriteSet == 8)) {
			myRoomsMaxRooms = 10;
		}

		int roomFailCount = 0;
		if (level == 16) {
			
			// LEFT SIDE
			needSwitchPlaced = true;
			// Reset per side so a switch spot found on the left is not reused for the right. Each
			// side gets up to 8 attempts and its own switchID.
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
						
						Monster.monsterAdd(29, tx, ty,
								4, this.switchID, null, this, myPlayer);
						
						this.setDamageMap(tx, ty, 8);
						
						put(tx, ty, 12);
						put(tx, ty+1, 12);
						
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
						Monster.monsterAdd(29,tx, ty,
								4, this.switchID, null, this, myPlayer);
						this.switchID++;
						this.setDamageMap(tx, ty, 8);

						put(tx, ty, 12);
						put(tx, ty+1, 12);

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
					// Directions 0/2 and 1/3 are opposites; redraw until the new direction does
					// not reverse the last one.
					if (((myRoomsLastDirection == 0) && (myRoomsDirection == 2)) || ((myRoomsLastDirection == 2) && (myRoomsDirection == 0)) || ((myRoomsLastDirection == 1) && (myRoomsDirection == 3)) || ((myRoomsLastDirection == 3) && (myRoomsDirection == 1))) {
						done = false;
					}

				}

				DungeonRoom myLastRoom = addnewRoom(myNewRoom, myRoomsDirection, 0, 99, myPlayer);

				//room created correct
				if (myLastRoom != null) {
					// Each room grows from the last successful one, so myNewRoom ends as the final
					// room of the chain, where the exit goes.
					myNewRoom = myLastRoom;
					myRoomsMaxRooms--;
					myRoomCount++;
				} else {
					roomFailCount++;
				}

				// Updated even when the room failed, so a failed direction still blocks its
				// opposite on the next try.
				myRoomsLastDirection = myRoomsDirection;
			}

		}

		if (level != 16) {
			done = false;
			
			//try a couple times to place exit succesfully
			int itterateCount = 8;
			while ((!done) && (itterateCount>0)) {
	
				done = true;
				if (myNewRoom.w > 2) {
					// Tries a tile in the row just above the last room, keeping off its corners
					// when w > 2 (x=40, w=5 gives 41..43). The tile must stay solid, so the exit
					// sits in the wall.
					tx = myNewRoom.x + 1 + Globals.getRandom(myNewRoom.w - 2);
				} else {
					tx = myNewRoom.x+Globals.getRandom(myNewRoom.w);
				}
	
				ty = myNewRoom.y-1;
				if (!isSolid(tx, ty))
					done = false;
				itterateCount--;
			} //while !done
	
			// possibleExitX/Y start at 0 each generation, so if nothing stored them this fallback
			// yields 0,0 and falls through to random placement.
			if (itterateCount == 0 && !done) {
				// fall back to the stored spot
				tx = possibleExitX;
				ty = possibleExitY;
			}
	
			// 0 means "no spot", so an exit in column 0 or row 0 is treated as missing.
			if ((tx != 0) && (ty != 0)) {
				isExitSet = true;
				put(tx, ty,0);
	
				if (SpriteSet == 8) {
					possibleExitX = tx;
					possibleExitY = ty;
	
					Monster.monsterAdd(25,tx, ty,4, 0, myNewRoom, this, myPlayer);
	
				} else if (level == 12) {
					// Level 12 ignores the tile just chosen and uses the stored spot. It needs
					// three solid tiles above it and clears monsters from a 3x4 block below;
					// otherwise no exit is set.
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
	
						Monster.monsterAdd(8, tx, ty,4, 12,myNewRoom, this, myPlayer);
						Monster.monsterAdd(9, tx, ty,4, 15, myNewRoom, this, myPlayer);
						this.put(tx + 1, ty, 12);
					} else {
						isExitSet = false;
					}
				} else {
					// default
					possibleExitX = tx;
					possibleExitY = ty;
					Monster.monsterAdd(8, tx, ty,4, 0, myNewRoom, this, myPlayer);
				}
	
				if (world != 1) {
					FX.fxAdd((tx << 4), ((ty + 1) << 4), 22, 1, this, myPlayer);
				}
	
				// Removes the player start marker if the exit sits directly above it.
				if (getTile(tx, ty + 1) == 6) {
					put(tx, ty + 1,0);
				}
	
			} else {
				// Level 12 never gets a random fallback exit.
				if (!(level == 12)) {
					Gdx.app.log("opdebug", "no exit set... randomly placing one");
					isExitSet = false;
					done = false;
					// No attempt limit: repeats until a solid tile with three open tiles directly
					// below is found.
					while (!done) {
						tx = Globals.getRandom(160);
						ty = Globals.getRandom(100);
		
						if (isSolid(tx, ty)) {
							if ((!(isSolid(tx, ty + 1)) && !(isSolid(tx - 1, ty + 1)) && !(isSolid(tx + 1, ty + 1)))) {
								possibleExitX = tx;
								possibleExitY = ty;
		
								isExitSet = true;
								put(tx, ty,0);
		
								if (SpriteSet == 8) {
									Monster.monsterAdd(25,tx, ty,4, 0, myNewRoom, this, myPlayer);
								} else {
								
									Monster.monsterAdd(8, tx, ty,4, 0, null, this, myPlayer);
								}
		
								//remove a player start from the beneath
								if (getTile(tx, ty + 1) == 6) {
									put(tx, ty + 1,0);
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
			for (int j = 0; j < Monster.monsterList.length; j++) {
				if ((!Monster.monsterList[j].deleted) && (Monster.monsterList[j].myType == 7)) {
					tx = Monster.monsterList[j].startX;
					ty = Monster.monsterList[j].startY;

					//check area

					if ((Monster.monsterList[j].subType % 10 == 0) || (Monster.monsterList[j].subType % 10 == 2)) {
						//horizontal
						this.put(tx, ty, 6);

						if ((this.getTile(tx - 1, ty) == 6) && (this.getTile(tx + 1, ty) == 6)) {

							if (hasPath(tx, ty - 1, tx, ty + 1, true)) {
								Monster.monsterList[j].died = true;
							}
						} else {
							Monster.monsterList[j].died = true;
						}
						this.put(tx, ty, 0);
					} else if ((Monster.monsterList[j].subType % 10 == 1) || (Monster.monsterList[j].subType % 10 == 3)) {
						//vertical
						this.put(tx, ty, 6);
						if ((this.getTile(tx, ty - 1) == 6) && (this.getTile(tx, ty + 1) == 6)) {
							if (hasPath(tx - 1, ty, tx + 1, ty, true)) {
								Monster.monsterList[j].died = true;
							}
						} else {
							Monster.monsterList[j].died = true;
							this.put(tx, ty, 0);
						}
						this.put(tx, ty, 0);
					}

				}

			} //for
		}

		createRenderMap(false);

		// put random BG decoration tiles in random zones
		for (int iz=0; iz<96; iz++) {
			// Rectangles are 8 or more tiles per side, and the start is drawn so the rectangle
			// stays inside 160x100. Render tiles 96..100 inside become 46.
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

			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {
					// is a wall?
					if (isSolidWalltype(x, y)) {

						// has an open corner to place lamp/spiderweb/decoration
						if ((Globals.getRandom(100) < 80) && ((checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {

							tx2 = Globals.getRandom(2);

							Monster.monsterAdd(9,x, y,
									tx2, 1, null, this, myPlayer);

							if ((tx2 == 0) && (Globals.getRandom(100) > 50)) {

								FX.fxAdd(x,y,27,0,this,myPlayer);
							}

						} //checkcorners

					} //solidwalltype
				}

			}

		} else if (SpriteSet == 8) {
			
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 100; y++) {

					// is a wall?
					if (isSolidWalltype(x, y)) {
						if ((Globals.getRandom(100) < 20)) {

							if ((checkCorners(x, y, true, true, false, true))) {
								Monster.monsterAdd(9,x, y, 0, 11, null, this, myPlayer);
							}

							if (checkCorners(x, y, false, true, true, true)) {
								Monster.monsterAdd(9,x, y, 0, 11, null, this, myPlayer);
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
								Monster.monsterAdd(9,x, y, 0, 2, null, this, myPlayer);
							}

							if (checkCorners(x, y, false, true, true, true)) {
								Monster.monsterAdd(9,x, y, 0, 3, null, this, myPlayer);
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
								y, false, true, true, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {
							Monster.monsterAdd(9,x, y,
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
								y, false, true, true, false)) || (checkCorners(x,
								y, false, true, true, false)) || (checkCorners(x,
								y, true, false, false, true)) || (checkCorners(x,
								y, false, false, true, true)))) {

							Monster.monsterAdd(9,x, y,
									0, Globals.getRandom(2) + 9, null, this,
									myPlayer);

						} //checkcorners

					} //solidwalltype

				}

			}

		}

		//generate some loose blocks.
		tx2 = 4;
		
		// tx2 caps loose-block spawns at 4 and ty2 allows one dispenser per level.
		if ((world != 1) && (world != 5) && (SpriteSet != 8) && (SpriteSet != 9)) {
			// a dispensor?
			ty2 = 1; 
			for (int y = 0; y < 100; y++) {
				for (int x = 0; x < 160; x++) {
					// generate a dispensor on a rock block in a rendermap area for each level
					
					if ((ty2 > 0) && (Globals.getRandom(100) > 60) && (getTileRenderMap(x, y) == 60) && (getTile(x - 1, y + 1) != 6) && (getTile(x,y+1) != 8) && (!isSolid(x,y+2)) && (!isSolid(x+1,y+2)) && (!isSolid(x-1,y+2))) {
						// Never places a dispenser on the player start tile.
						if ((x!=playerStartX) || (y!=playerStartY)) {
							// add a dispensor at x,y+1 (y is above, place on ground 
							Monster.monsterAdd(39,x,y+1,4,0,null,this,myPlayer);
							this.putRendermap(x, y, 1);
							Globals.debug("dispensor placed");
							ty2--;
						}
					}
					
					if (tx2 > 0) {

						if ((getTileRenderMap(x, y) == 60) && (getTile(x - 1, y + 1) != 6) && (getTile(x,y+1) != 8)) {

							this.putRendermap(x, y + 1, 68);

							if (Globals.getRandom(100) > 60) {
								if (!isSolid(x,y+2)) {
									Monster.monsterAdd(38, x, y + 1,4, Globals.getRandom(2) + 1,null, this, myPlayer);
									this.put(x, y + 1,12);
								}
								
							}
							
							if (Globals.getRandom(100) > 60) {
								if (world>1) {
								tx2--;
								tx = x;
								ty = y + 1;
								
								FX.fxAdd((tx << 4), (ty << 4), 22, 3, this, myPlayer);
								Monster.monsterAdd(20,tx, ty,4, 0, null, this, myPlayer);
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

				if ((SpriteSet == 8) && ((level % 3) == 0) && (getTileRenderMap(x, y) == 60)) {
					// hadGaia is not reset in this method, so once set it stays set for later
					// levels.
					if (!hadGaia) {
						this.putRendermap(x, y, 61);
						hadGaia = true;
						Monster.monsterAdd(0,x, y,4, 8, null, this, myPlayer);
					}
					
				}
				
				if (((this.SpriteSet == 2) || (this.SpriteSet==5)) && (getTileRenderMap(x, y) == 57)) {
					FX.fxAdd(x,y,42,0,this,myPlayer);
				}
			}
		}
		
		if ((this.SpriteSet != 6) && (this.SpriteSet != 8) && (level != 16)) {
			
			// perc spawn end of lines overlay
			done = false;
			int itterateCount = 8; // max 8 tiles per level
			// Scans even tiles only, counting the 8 wall neighbours of open tiles; exactly 6
			// qualifies.
			for (int yy = 0; yy < 99; yy += 2) {
				for (int xx = 0; xx < 159; xx += 2) {
					if (this.getTile(xx, yy) == 0) {
						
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

								if ((xx == possibleExitX)
										&& (yy == possibleExitY)) {
									// Forces the exit tile out of the candidate count.
									tx2 = 8;
								}

								if (tx2 == 6) {
									// Rejects corridors, where both horizontal or both vertical
									// neighbours are open.
									if (!(isSolid(xx - 1, yy)) && !(isSolid(xx + 1, yy))) tx2 = -1;
									if (!(isSolid(xx, yy - 1)) && !(isSolid(xx, yy + 1))) tx2 = -1;

									if (!(isSolid(xx + 1, yy)) && !(isSolid(xx - 1, yy))) tx2 = -1;
									if (!(isSolid(xx, yy + 1)) && !(isSolid(xx, yy - 1))) tx2 = -1;

									//don't place on top of monsters either
									if (this.getMonsterIDX(xx, yy) == 13) tx2 = -1;

									if (tx2 != -1) {
										itterateCount--;
										
										// At most one overlay is placed; the search also ends
										// after 8 qualifying candidates.
										if (itterateCount == 0) done = true;
										
										if (Globals.getRandom(100) > 75) {
											done = true;
											
											Monster.monsterAdd(28,xx, yy, 4, Globals.getRandom(5), null, this, myPlayer);
											
											this.put(xx, yy, 12);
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

		// Runs after every monster for this level has been added.
		Monster.solidifyAll(this);

		Globals.getRandomSeeded = false;

		//do an initial check on light levels
		spreadLight(myPlayer.myTileX, myPlayer.myTileY);
	
	}
	
	}
