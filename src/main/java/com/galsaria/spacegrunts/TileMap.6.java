package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;

/**
 * Holds the dungeon generator's state. tx, ty, tx2 and ty2 are shared scratch fields that every
 * call overwrites, including the recursive calls made from addnewRoom.
 */
public class TileMap {

	int possibleSwitchX;
	int possibleSwitchY;
	boolean needSwitchPlaced;
	int possibleExitX;
	int possibleExitY;
	boolean possibleKey;
	int possibleKeyX;
	int possibleKeyY;
    int world;
    int level;
	DungeonRoom lastRoomInDepth;
    int lastDoorX;
    int lastDoorY;
    int tx;
    int ty;
    int tx2;
    int ty2;
    boolean done;
    boolean allowBigRooms;
    boolean allowOverlapRooms;
    boolean isAncients;
    int SpriteSet;
    int myAreaID;
    int myMaxAreaID;
    int myRoomsMaxRooms;
    int myRoomCount;
    boolean isWormCave;

    // Adds a new room next to lastRoom in the given direction (0 = up, 1 = right, 2 = down, 3 = left),
    // carves the connecting corridor, places doors, secret areas and monsters, and may grow further rooms.
    public final DungeonRoom addnewRoom(DungeonRoom lastRoom, int newDirection, int depth, int maxRoomsID, Player myPlayer) {
		// A null return means the room could not be placed. By then lastRoom.corridorExit and
		// directionExit have already been overwritten, and some corridor tiles may already be
		// carved.
		DungeonRoom newRoom = new DungeonRoom();
		newRoom.isBathroom = false;
		newRoom.isSecretArea = false;
		newRoom.hasPath = false;
		newRoom.isEndCap = false;
		boolean isOverLapping = false;
        boolean isSecretArea = false;
        boolean isAlienDoor = false;
        // The overlap roll must exceed this value, so a larger value makes overlap rarer. Each
        // direction shifts it: up -10, right as is, down +10, left -5.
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
        // A roll at or below this keeps a normal-sized room, so a larger value means fewer 10-12
        // tile rooms.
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
		switch (newDirection) {
            case 0:
			// The corridor leaves from an interior column, one in from the left edge plus a random
			// offset. Rooms of width 2 or less use the middle column instead.
			if (lastRoom.w > 2) {
				this.tx = lastRoom.x + 1 + Globals.getRandom(lastRoom.w - 2);
			} else {
				this.tx = lastRoom.x + (lastRoom.w >> 1);
			}
			lastRoom.corridorExit = this.tx;
			newRoom.corridorEntry = this.tx;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 2;
			// The corridor starts on the row just above lastRoom and runs ty2 tiles further up.
			this.ty = lastRoom.y - 1;

            if (this.level == 16) {
                this.ty2 = 5 + Globals.getRandom(4);
            } else {
                this.ty2 = 2 + Globals.getRandom(6);
            }
            if (!isOverLapping) {
                if (this.allowOverlapRooms) {
                    if (Globals.getRandom(100) > overLapThreshold - 10) {
                        // An overlapping room gets a zero-length corridor, so it sits directly
                        // against lastRoom.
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
            // Secret areas appear only one level deep, never on level 16 or in ancients maps. For
            // up and right they also need overlap to be off; down and left do not test that. They
            // force a 2-tile corridor and a small room.
            if (depth == 1 && this.level != 16 && ((this.ty2 < 4 || Globals.getRandom(100) > 90) && !this.isAncients && !this.allowOverlapRooms)) {
                this.ty2 = 2;
                isSecretArea = true;
                // The alien-door variant uses a fixed 5x6 room. The block after placenewRoom fills
                // it and skips normal monsters.
                if (Globals.getRandom(100) > 80 && this.myRoomCount % 5 < 3 && this.level > 3 && myCanvas.activePlayer.stats_totalSessions > 8) {
                    isAlienDoor = true;
                    newRoom.w = 5;
                    newRoom.h = 6;
                } else {
                    newRoom.w = 3 + Globals.getRandom(2);
                    newRoom.h = 3 + Globals.getRandom(2);
                }
            }
			// This puts the room's bottom edge ty2 rows above the corridor start. For example,
			// ty=20, ty2=3 and h=4 give y=13.
			newRoom.y = (this.ty - this.ty2) - newRoom.h;
			newRoom.x = this.tx - Globals.getRandom(newRoom.w - 1);
            if (newRoom.y <= 2) {
                return null;
            }
			// The room plus a 2-tile margin must be empty. An overlapping room can still pass on a
			// roll when the space is blocked.
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
            if (isClear(this.tx - 2, this.ty - (this.ty2 + 2), 4, this.ty2 + 1) || (isOverLapping && Globals.getRandom(100) >= 80)) {
                // The carve starts one row lower and takes one extra step, so ty2=3 carves 4
                // tiles.
                this.ty2++;
                this.ty++;
                while (this.ty2 > 0) {
                    // Stop before the corridor reaches the top map row.
                    if (this.ty == 1) {
                        return null;
                    }
                    if (isSolid(this.tx, this.ty)) {
                        put(this.tx, this.ty, 0);
                    }
                    // ty2 == 1 is the last tile carved, the one next to the new room, so that is
                    // where the door goes. A key door is used only at depth 0 while a key is
                    // pending, and in some cases the key (type 6) is placed at the stored key
                    // spot.
                    if (this.possibleKey && depth == 0 && this.ty2 == 1 && !isSecretArea && !isOverLapping) {
                        if (Globals.getRandom(100) > 40) {
                            Monster.monsterAdd(7, this.tx, this.ty, 4, 10, newRoom, this, myPlayer);
                            Monster.monsterAdd(6, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                        } else {
                            Monster.monsterAdd(7, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        }
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        this.possibleKey = false;
                    } else if (!this.possibleKey && this.ty2 == 1 && !isSecretArea) {
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        Monster.monsterAdd(7, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                    }
                    // Every door opens a new area id. In a secret area the id moves up on every
                    // corridor step.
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
                // The secret passage marker sits where the corridor leaves lastRoom.
                if (isSecretArea) {
                    if (isAlienDoor) {
                        Monster.monsterAdd(8, this.tx, lastRoom.y - 1, 4, 7, newRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(8, this.tx, lastRoom.y - 1, 2, 3, newRoom, this, myPlayer);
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
			if (lastRoom.h > 2) {
				this.ty = lastRoom.y + 1 + Globals.getRandom(lastRoom.h - 2);
			} else {
				this.ty = lastRoom.y + (lastRoom.h >> 1);
			}
			lastRoom.corridorExit = this.ty;
			newRoom.corridorEntry = this.ty;
			lastRoom.directionExit = newDirection;
			newRoom.directionEntry = 3;
			// The corridor starts one column right of lastRoom and runs tx2 tiles to the right.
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
			newRoom.y = this.ty - Globals.getRandom(newRoom.h - 1);
			newRoom.x = this.tx + this.tx2;
			// Rooms must end before column 156. The down branch uses row 96 as its limit.
			if (newRoom.x + newRoom.w >= 156) {
				return null;
			}
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 4, newRoom.h + 4) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			// The corridor strip, three rows tall, must be empty unless the overlap roll lets it
			// through.
			if (!isClear(this.tx, this.ty - 1, this.tx2 + 1, 3) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
			// Moving tx back one column and adding one step makes the carve begin one tile
			// earlier. Carving runs left to right, so the door lands at the new room's end.
			this.tx--;
			this.tx2++;
			while (this.tx2 > 0) {
				if (isSolid(this.tx, this.ty)) {
					put(this.tx, this.ty, 0);
				}
				if (this.possibleKey && depth == 0 && this.tx2 == 1 && !isSecretArea && !isOverLapping) {
					if (Globals.getRandom(100) <= 40) {
						Monster.monsterAdd(7, this.tx, this.ty, 4, 1, newRoom, this, myPlayer);
					} else {
						Monster.monsterAdd(7, this.tx, this.ty, 4, 11, newRoom, this, myPlayer);
						Monster.monsterAdd(6, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
					}
					this.lastDoorX = this.tx;
					this.lastDoorY = this.ty;
					placedDoor = true;
					this.possibleKey = false;
				} else if (!this.possibleKey && this.tx2 == 1 && !isSecretArea) {
					this.lastDoorX = this.tx;
					this.lastDoorY = this.ty;
					placedDoor = true;
					Monster.monsterAdd(7, this.tx, this.ty, 4, 1, newRoom, this, myPlayer);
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
                Monster.monsterAdd(8, lastRoom.x + lastRoom.w + 1, this.ty, 2, 4, newRoom, this, myPlayer);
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
			// The corridor starts one row below lastRoom and runs ty2 tiles down.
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
                    put(this.tx, this.ty, 0);
                }
                if (this.possibleKey && depth == 0 && this.ty2 == 1 && !isSecretArea && !isOverLapping) {
                    if (Globals.getRandom(100) <= 40) {
                        Monster.monsterAdd(7, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(7, this.tx, this.ty, 4, 12, newRoom, this, myPlayer);
                        Monster.monsterAdd(6, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                    }
                    this.lastDoorX = this.tx;
                    this.lastDoorY = this.ty;
                    placedDoor = true;
                    this.possibleKey = false;
                } else if (!this.possibleKey && this.ty2 == 1 && !isSecretArea) {
                    this.lastDoorX = this.tx;
                    this.lastDoorY = this.ty;
                    placedDoor = true;
                    Monster.monsterAdd(7, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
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
                Monster.monsterAdd(8, this.tx, lastRoom.y + lastRoom.h + 1, 2, 5, newRoom, this, myPlayer);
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
			// The corridor starts one column left of lastRoom and runs tx2 tiles further left.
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
			// This puts the room's right edge tx2 columns left of the corridor start. For example,
			// tx=30, tx2=4 and w=5 give x=21.
			newRoom.x = (this.tx - this.tx2) - newRoom.w;
			newRoom.y = this.ty - Globals.getRandom(newRoom.h - 1);
			if (newRoom.x <= 2) {
				return null;
			}
			if (!isClear(newRoom.x - 2, newRoom.y - 2, newRoom.w + 3, newRoom.h + 3) && (!isOverLapping || Globals.getRandom(100) < 80)) {
				return null;
			}
            if (isClear(this.tx - (this.tx2 + 2), this.ty - 2, this.tx2 + 1, 4) || (isOverLapping && Globals.getRandom(100) >= 80)) {
                this.tx2++;
                this.tx++;
                while (this.tx2 > 0) {
                    if (isSolid(this.tx, this.ty)) {
                        put(this.tx, this.ty, 0);
                    }
                    if (this.possibleKey && depth == 0 && this.tx2 == 1 && !isSecretArea && !isOverLapping) {
                        if (Globals.getRandom(100) <= 40) {
                            Monster.monsterAdd(7, this.tx, this.ty, 4, 3, newRoom, this, myPlayer);
                        } else {
                            Monster.monsterAdd(7, this.tx, this.ty, 4, 13, newRoom, this, myPlayer);
                            Monster.monsterAdd(6, this.possibleKeyX, this.possibleKeyY, 4, 0, newRoom, this, myPlayer);
                        }
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        this.possibleKey = false;
                    } else if (!this.possibleKey && this.tx2 == 1 && !isSecretArea) {
                        this.lastDoorX = this.tx;
                        this.lastDoorY = this.ty;
                        placedDoor = true;
                        Monster.monsterAdd(7, this.tx, this.ty, 4, 3, newRoom, this, myPlayer);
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
                    Monster.monsterAdd(8, lastRoom.x - 1, this.ty, 2, 6, newRoom, this, myPlayer);
                    lastRoom.directionExitIsSecret = true;
                    newRoom.directionEntryIsSecret = true;
                    break;
                }
                break;
            } else {
				return null;
			}
		}
		// A secret room gets item 15 at its centre.
		newRoom.isSecretArea = isSecretArea;
		if (newRoom.isSecretArea) {
			setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >>> 1), 15);
		}
		// The room must be carved before the switch search and monster placement below, because
		// both read its tiles.
		placenewRoom(newRoom, depth);
		if (this.needSwitchPlaced) {
			Gdx.app.log("opdebug", "switch needed (roomsize:(" + newRoom.w + "x" + newRoom.h + ")");
			// A switch needs an interior spot, so the room must be at least 3x3. The search gives
			// up after 20 tries, and -1 then means no switch spot.
			if (newRoom.w >= 3 && newRoom.h >= 3) {
				Gdx.app.log("opdebug", "trying to place in room (" + newRoom.w + "x" + newRoom.h + ")");
				int itterateCount = 20;
				this.done = false;
				while (itterateCount > 0 && !this.done) {
					this.possibleSwitchX = newRoom.x + 1 + Globals.getRandom(newRoom.w - 2);
					this.possibleSwitchY = newRoom.y + 1 + Globals.getRandom(newRoom.h - 2);
					if (isSolid(this.tx, this.ty)) {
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
					put(this.possibleSwitchX, this.possibleSwitchY, 12);
				}
			}
		}
		// An alien-door room is filled entirely here. It also blocks further room growth from this
		// room.
		if (isAlienDoor) {
			this.tx = newRoom.x;
			this.ty = newRoom.y;
			Monster.monsterAdd(8, this.tx + 2, this.ty, 4, 12, newRoom, this, myPlayer);
			Monster.monsterAdd(9, this.tx + 2, this.ty, 4, 15, newRoom, this, myPlayer);
			Monster.monsterAdd(9, this.tx + 2, this.ty, 4, 13, newRoom, this, myPlayer);
			Monster.monsterAdd(9, this.tx + 2, this.ty, 4, 14, newRoom, this, myPlayer);
			put(this.tx + 1, this.ty, 12);
			put(newRoom.x, newRoom.y, 6);
			put(newRoom.x + 4, newRoom.y, 6);
		} else if (!specialRoom(newRoom, depth, isSecretArea, maxRoomsID, myPlayer)) {
			addMonsters(newRoom, depth, isSecretArea, myPlayer);
		}
		// Decoration effects are added only where a 2x2 block of tile 6 lies outside the room.
		// Coordinates are shifted by 4 into pixels, so tile 5 becomes 80.
		if (newRoom.w > 3 && newRoom.h > 3) {
			this.tx = newRoom.x - (2 + Globals.getRandom(3));
			this.ty = newRoom.y + Globals.getRandom(newRoom.h - 2);
			if (getTile(this.tx, this.ty) == 6 && getTile(this.tx + 1, this.ty) == 6 && getTile(this.tx, this.ty + 1) == 6 && getTile(this.tx + 1, this.ty + 1) == 6) {
				FX.fxAdd(this.tx << 4, this.ty << 4, 22, 100, this, myPlayer);
			}
			this.tx = newRoom.x + newRoom.w + (2 + Globals.getRandom(3));
			this.ty = newRoom.y + Globals.getRandom(newRoom.h - 2);
			if (getTile(this.tx, this.ty) == 6 && getTile(this.tx + 1, this.ty) == 6 && getTile(this.tx, this.ty + 1) == 6 && getTile(this.tx + 1, this.ty + 1) == 6) {
				FX.fxAdd(this.tx << 4, this.ty << 4, 22, 100, this, myPlayer);
			}
			this.tx = newRoom.x + Globals.getRandom(newRoom.w - 2);
			this.ty = newRoom.y - (3 + Globals.getRandom(3));
			if (getTile(this.tx, this.ty) == 6 && getTile(this.tx + 1, this.ty) == 6 && getTile(this.tx, this.ty + 1) == 6 && getTile(this.tx + 1, this.ty + 1) == 6) {
				FX.fxAdd(this.tx << 4, this.ty << 4, 22, 100, this, myPlayer);
			}
			this.tx = newRoom.x + Globals.getRandom(newRoom.w - 2);
			this.ty = newRoom.y + newRoom.h + (2 + Globals.getRandom(3));
			if (getTile(this.tx, this.ty) == 6 && getTile(this.tx + 1, this.ty) == 6 && getTile(this.tx, this.ty + 1) == 6 && getTile(this.tx + 1, this.ty + 1) == 6) {
				FX.fxAdd(this.tx << 4, this.ty << 4, 22, 100, this, myPlayer);
			}
		}
		DungeonRoom actualLastRoom = newRoom;
		int lastDirection = newDirection;
		// The growth roll must reach this value. Level 16 uses 0, which makes growth the most
		// likely there.
		int threshHold = 50;
		if (this.level == 1) {
			threshHold = 70;
		} else if (this.level == 2) {
			threshHold = 60;
        } else if (this.level == 16) {
            threshHold = 0;
        }
        // On level 12, a room of at least 5 wide and 5 tall entered from below offers its top
        // middle as the exit.
        if (this.level == 12 && newRoom.w >= 5 && newRoom.h > 4) {
            if (newRoom.directionEntry == 2) {
                this.possibleExitX = newRoom.x + (newRoom.w >> 1) - 1;
                this.possibleExitY = newRoom.y;
            }
        }
        // This links two type-36 monsters at both corridor ends of a corner room. The room must be
        // unpathed, 2 to 8 tiles on each side, with no secret sides, and it exits up after
        // entering from the right or exits left after entering from below.
        if (this.level > 3 && Globals.getRandom(100) < 25 && !lastRoom.hasPath && lastRoom.w >= 2 && lastRoom.h >= 2 && lastRoom.w < 9 && lastRoom.h < 9 && !lastRoom.directionEntryIsSecret && !lastRoom.directionExitIsSecret && ((lastRoom.directionExit == 0 && lastRoom.directionEntry == 1) || (lastRoom.directionExit == 3 && lastRoom.directionEntry == 2))) {
            this.tx = lastRoom.corridorExit;
            if (lastRoom.directionExit == 0) {
                this.ty = lastRoom.y - 1;
            } else {
                this.ty = lastRoom.y + lastRoom.h + 1;
            }
            this.ty2 = lastRoom.corridorEntry;
            if (lastRoom.directionEntry == 1) {
                this.tx2 = lastRoom.x + lastRoom.w + 2;
            } else {
                this.tx2 = lastRoom.x - 1;
            }
            // Both end tiles must already be floor (tile 0).
            if (getTile(this.tx, this.ty) == 0 && getTile(this.tx2, this.ty2) == 0) {
               int mainMonster = Monster.monsterAdd(36, this.tx, this.ty, 4, lastRoom.directionExit, lastRoom, this, myPlayer);
               int secMonster = Monster.monsterAdd(36, this.tx2, this.ty2, 4, lastRoom.directionEntry, lastRoom, this, myPlayer);
               // Each monster stores the other's index as its trigger. The second one stores it
               // negated.
               Monster.monsterList[mainMonster].myTriggerID = secMonster;
               Monster.monsterList[secMonster].myTriggerID = -mainMonster;
            }
        }
		// Growth stops at depth 3 and never starts from an alien-door room. It makes at most
		// min(level, 4) attempts.
		if (depth < 3 && Globals.getRandom(100) >= threshHold && this.myRoomsMaxRooms > 2 && !isAlienDoor) {
			boolean mydone = false;
			int myMaxRooms = this.level;
			if (myMaxRooms > 4) {
				myMaxRooms = 4;
			}
			while (myMaxRooms > 0) {
				while (!mydone) {
					newDirection = Globals.getRandom(4);
					mydone = true;
                    // A new room may not go straight back the way this one was entered.
                    if ((((lastDirection == 0 && newDirection == 2) || (lastDirection == 2 && newDirection == 0)) || ((lastDirection == 1 && newDirection == 3) || (lastDirection == 3 && newDirection == 1)))) {
                        mydone = false;
                    }
				}
				// Depth rises once per attempt, not per success. After the loop it equals the
				// starting depth plus the number of attempts, and the depth == 1 test below relies
				// on that.
				depth++;
				// The recursive call overwrites tx, ty, tx2, ty2, myAreaID and lastRoomInDepth.
				// Nothing read from them earlier survives it.
				DungeonRoom tempLastRoom = addnewRoom(newRoom, newDirection, depth, this.myRoomCount, myPlayer);
				if (tempLastRoom != null) {
					actualLastRoom = tempLastRoom;
					this.myRoomCount++;
					newRoom.hasPath = true;
					lastDirection = newDirection;
					// An end-cap room ends the attempts after this one.
					if (tempLastRoom.isEndCap) {
						myMaxRooms = 1;
					}
				}
				myMaxRooms--;
			}
			int keyItteration = 4;
			// The key spot and exit come from the deepest room built, never from a secret area,
			// and only while no key is pending.
			if (actualLastRoom != null && depth == 1 && !this.possibleKey && !actualLastRoom.isSecretArea) {
				this.tx = actualLastRoom.x + Globals.getRandom(actualLastRoom.w);
				this.ty = actualLastRoom.y + Globals.getRandom(actualLastRoom.h);
				this.possibleKeyX = -1;
				while (this.possibleKeyX < 0 && keyItteration > 0) {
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
                    // The exit must be a solid tile on the row above the room. Level 12 always
                    // skips this, since its exit is set by the block above.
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
		// This is assigned after the recursion, so the outermost call's deepest room is the value
		// that remains.
		this.lastRoomInDepth = actualLastRoom;
		// The caller gets the room attached to lastRoom, not the deepest one.
		return newRoom;
	}
}
