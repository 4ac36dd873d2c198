package com.galsaria.spacegrunts;

public class TileMap {
    int SpriteSet;
    boolean done;
    boolean hasWorms;
    boolean isAlienCave;
    boolean isAncients;
    boolean isWormCave;
    int level;
    int myRoomCount;
    int playerStartX;
    int playerStartY;
    /**
     * Tile of the last type-14 object placed in a room at depth above 1. Later rooms overwrite it.
     */
    int possibleSwitchX;
    int possibleSwitchY;
    int tile;
    int tx;
    int tx2;
    int ty;
    int ty2;
    int world;

    /**
     * Fills one room with effects, doors, objects and monsters. It writes tile 12 where most of
     * them are placed. tx, ty, tx2, ty2, tile and done are scratch state that every step
     * overwrites.
     */
    public final void addMonsters(DungeonRoom myRoom, int depth, boolean isSecretArea, Player myPlayer) {
        // A medbay is a room exactly 5 wide and 3 or 4 tall. World 1 never has one.
        boolean isMedBay = myRoom.w == 5 && myRoom.h >= 3 && myRoom.h <= 4;
        if (this.world == 1) {
            isMedBay = false;
        }
        if (isMedBay) {
            this.tx = myRoom.x + (myRoom.w >> 1);
            this.ty = myRoom.y + (myRoom.h >> 1);
            // Tile to pixel coordinates: shifting by 4 multiplies by 16, so tile 10 becomes 160.
            FX.fxAdd(this.tx << 4, this.ty << 4, 22, 2, this, myPlayer);
        }
        if (!isMedBay && this.world != 1 && myRoom.w > 3 && myRoom.h > 3) {
            this.tx = myRoom.x + Globals.getRandom(myRoom.w - 2);
            this.ty = myRoom.y + Globals.getRandom(myRoom.h - 2);
            FX.fxAdd(this.tx << 4, this.ty << 4, 22, 0, this, myPlayer);
        }
        // Every room larger than 3×3 gets variant 100 at its centre, medbays included, so a medbay
        // has two effects on that tile.
        if (myRoom.w > 3 && myRoom.h > 3) {
            this.tx = myRoom.x + (myRoom.w >> 1);
            this.ty = myRoom.y + (myRoom.h >> 1);
            FX.fxAdd(this.tx << 4, this.ty << 4, 22, 100, this, myPlayer);
        }
        int tries;
        if (myRoom.w >= 3 && myRoom.h >= 3) {
            // The number of door attempts is random up to half the room area. A 6×4 room uses
            // getRandom(12) + 1.
            int how_many = Globals.getRandom((myRoom.w * myRoom.h) >> 1) + 1;
            int doors = how_many;
            while (--doors >= 0) {
                if (Globals.getRandom(100) > 50) {
                    // Column is chosen away from the room's left edge, one in from x.
                    this.tx = myRoom.x + 1 + Globals.getRandom(myRoom.w - 2);
                    boolean place_door;
                    if (Globals.getRandom(100) > 50) {
                        this.ty = myRoom.y;
                        place_door = true;
                        // A top door is tried only if the whole row above the room is solid and
                        // the tile left of the room on that row is solid.
                        for (this.tx2 = myRoom.x; this.tx2 < myRoom.x + myRoom.w; this.tx2++) {
                            if (!isSolid(this.tx2, this.ty - 1)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(myRoom.x - 1, this.ty)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx, this.ty - 1)) {
                                put(this.tx, this.ty, 6);
                            }
                            // A second tile 6 goes beside the first when the wall also continues
                            // there, giving a two-wide opening.
                            if (isSolid(this.tx - 1, this.ty - 1)) {
                                put(this.tx - 1, this.ty, 6);
                            }
                        }
                    } else {
                        // y + h is the row just past the room's bottom edge.
                        this.ty = myRoom.y + myRoom.h;
                        place_door = true;
                        for (this.tx2 = myRoom.x; this.tx2 < myRoom.x + myRoom.w; this.tx2++) {
                            if (!isSolid(this.tx2, this.ty + 1)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(myRoom.x - 1, this.ty)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx, this.ty + 1)) {
                                put(this.tx, this.ty, 6);
                            }
                            if (isSolid(this.tx + 1, this.ty + 1)) {
                                put(this.tx + 1, this.ty, 6);
                            }
                        }
                    }
                } else {
                    this.ty = myRoom.y + 1 + Globals.getRandom(myRoom.h - 2);
                    boolean place_door;
                    if (Globals.getRandom(100) > 50) {
                        this.tx = myRoom.x;
                        place_door = true;
                        for (this.ty2 = myRoom.y; this.ty2 < myRoom.y + myRoom.h; this.ty2++) {
                            if (!isSolid(this.tx - 1, this.ty2)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(this.tx, myRoom.y - 1)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx - 1, this.ty)) {
                                put(this.tx, this.ty, 6);
                            }
                            if (isSolid(this.tx - 1, this.ty + 1)) {
                                put(this.tx, this.ty + 1, 6);
                            }
                        }
                    } else {
                        this.tx = myRoom.x + myRoom.w;
                        place_door = true;
                        for (this.ty2 = myRoom.y; this.ty2 < myRoom.y + myRoom.h; this.ty2++) {
                            if (!isSolid(this.tx + 1, this.ty2)) {
                                place_door = false;
                            }
                        }
                        if (!isSolid(this.tx, myRoom.y + 1)) {
                            place_door = false;
                        }
                        if (place_door && !isSolid(this.tx, this.ty)) {
                            if (isSolid(this.tx + 1, this.ty)) {
                                put(this.tx, this.ty, 6);
                            }
                            if (isSolid(this.tx + 1, this.ty - 1)) {
                                put(this.tx, this.ty - 1, 6);
                            }
                        }
                    }
                }
            }
            // fill open tiles that are enclosed on all four sides
            for (int rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
                for (int ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                    // Tiles already marked 12 are left alone.
                    if (!isSolid(rx, ry) &&
                            getTile(rx, ry) != 12 &&
                            checkCorners(rx, ry, true, true, true, true)) {
                        put(rx, ry, 6);
                    }
                }
            }
            if (myRoom.w > 4 && myRoom.h > 4 && this.level > 9) {
                tries = 3;
                while (tries > 0) {
                    this.tx = myRoom.x + 1 + Globals.getRandom(myRoom.w - 2);
                    this.ty = myRoom.y + 1 + Globals.getRandom(myRoom.h - 2);
                    if (!isSolid(this.tx, this.ty) &&
                            checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 21, myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                        // A success sets tries to 1 so the decrement below ends the loop. That
                        // allows at most one type-9 placement in up to three attempts. The six-try
                        // loop after this one works the same way.
                        tries = 1;
                    }
                    tries--;
                }
            }
            tries = 6;
            while (tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    // SpriteSet 8 takes precedence over every level band.
                    if (this.SpriteSet == 8) {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 12, myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    } else if (this.level > 9) {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 7, myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    } else if (this.level > 7) {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    } else if (this.level > 3) {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 6, myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    } else {
                        Monster.monsterAdd(9, this.tx, this.ty, 4, 8 - Globals.getRandom(2), myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    }
                    tries = 1;
                }
                tries--;
            }
        }
        if (myRoom.w > 2 && myRoom.h > 2) {
            tries = 6;
            // Successes do not stop this loop, so up to six type-14 and similar objects can be
            // placed, one per attempt.
            while (tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    put(this.tx, this.ty, 12);
                    // The first matching branch wins: ancients, then a level roll, then world 1,
                    // then the common type 14.
                    if (this.isAncients) {
                        Monster.monsterAdd(14, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                    } else if (this.level > 5 && Globals.getRandom(100) > 50) {
                        Monster.monsterAdd(13, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    } else if (this.world == 1 &&
                            (Globals.getRandom(100) > 90 || this.SpriteSet == 6 && Globals.getRandom(100) > 30)) {
                        Monster.monsterAdd(22, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                    } else if (this.level <= 4 || Globals.getRandom(100) <= 90) {
                        Monster.monsterAdd(14, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                        // Only type-14 placements record the switch spot, and the last one in the
                        // room wins.
                        if (depth > 1) {
                            this.possibleSwitchX = this.tx;
                            this.possibleSwitchY = this.ty;
                        }
                    } else {
                        Monster.monsterAdd(32, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    }
                }
                tries--;
            }
        }
        if (this.level > 3 && !this.isAncients) {
            tries = 6;
            this.done = false;
            // tries drops only on a miss, so the first open tile ends the loop.
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    Monster.monsterAdd(12, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, 12);
                    // The chance for type 35 depends on the player: a roll above 92 without item
                    // 32, above 67 with it.
                    if (this.SpriteSet == 3 &&
                            (!myPlayer.hasItem(32) &&
                                    Globals.getRandom(100) > 92 ||
                                    myPlayer.hasItem(32) && Globals.getRandom(100) > 67)) {
                        Monster.monsterAdd(35, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                    }
                    this.done = true;
                } else {
                    tries--;
                }
            }
        }
        // Ancients maps and levels above 9 always get this, while lower levels need a roll above
        // 80.
        if (this.isAncients ||
                this.level > 9 ||
                this.level < 10 && Globals.getRandom(100) > 80) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    // This placement passes no room.
                    Monster.monsterAdd(33, this.tx, this.ty, 4, 21, null, this, myPlayer);
                    put(this.tx, this.ty, 12);
                    this.done = true;
                } else {
                    tries--;
                }
            }
        }
        if (Globals.getRandom(100) > 40 && this.world < 5 && this.SpriteSet != 6 && !this.isAncients) {
            if (this.world == 1) {
                tries = 1;
            } else {
                tries = 3;
            }
            this.done = false;
            // done is never set here, so every attempt can place one. That means up to three, or
            // one in world 1.
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    if (this.world > 2 && Globals.getRandom(100) > 80 ||
                            this.world <= 2 && Globals.getRandom(100) > 98 ||
                            this.level == 8 && Globals.getRandom(100) > 44) {
                        Monster.monsterAdd(18, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                    } else {
                        Monster.monsterAdd(18, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    }
                    put(this.tx, this.ty, 12);
                }
                tries--;
            }
        }
        if (!this.isWormCave && (this.world == 2 || this.isAncients)) {
            tries = 6;
            this.done = false;
            // done is never set in this loop, so all six attempts run and each open tile gets a
            // type 17.
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty) &&
                        checkCornersFull(this.tx, this.ty, false, false, false, false, false, false, false, false)) {
                    Monster.monsterAdd(17, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, 12);
                }
                tries--;
            }
        }
        if (!isMedBay && Globals.getRandom(100) > 30) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, Globals.getRandom(2) + 2, myRoom, this, myPlayer);
                    put(this.tx, this.ty, 12);
                    // Before level 3, the first success leaves one more attempt, for at most two
                    // placements. From level 3 on, the first success ends the loop.
                    if (this.level < 3 && tries > 1) {
                        // early levels get one more try
                        tries = 1;
                    } else {
                        this.done = true;
                    }
                } else {
                    tries--;
                }
            }
        }

        // Always runs for a medbay. There done is never set, so placement continues until the six
        // tries are spent.
        if (Globals.getRandom(100) > 40 || isMedBay) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, Globals.getRandom(2) + 0, myRoom, this, myPlayer);
                    put(this.tx, this.ty, 12);
                    tries--;
                    if (!isMedBay) {
                        this.done = true;
                    }
                } else {
                    tries--;
                }
            }
        }
        // Rare placement, only for rooms whose corner lies in the top-left area of the map.
        if (Globals.getRandom(100) < 4 && myRoom.x < 6 && myRoom.y < 6) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, 14, myRoom, this, myPlayer);
                    // This and the next three single placements do not mark the tile with 12, so
                    // later picks can land on the same tile.
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 50) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, 4, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 60) {
            tries = 6;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, 5, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        if (Globals.getRandom(100) > 92) {
            tries = 3;
            this.done = false;
            while (!this.done && tries > 0) {
                this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                if (!isSolid(this.tx, this.ty)) {
                    Monster.monsterAdd(0, this.tx, this.ty, 4, 6, myRoom, this, myPlayer);
                    this.done = true;
                }
                tries--;
            }
        }
        // The weighted spawn, the extra type-14 pass and wall objects run only when myRoomCount is
        // non-zero or from level 4 on.
        if (this.myRoomCount != 0 || this.level >= 4) {
            int weight = 0;
            int mon_left;
            int max_weight;
            if (this.level == 1) {
                // Monster budget is half the room area, or a quarter from level 6 to 9. An 8×6
                // room gives 24, or 12 at those levels. Rooms of at least 10×10 double it and
                // raise max_weight.
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 4;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            } else if (this.level < 3) {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 6;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            } else if (this.level < 6) {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 7;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 9;
                    mon_left += mon_left;
                }
            } else if (this.level < 8) {
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 8;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 10;
                    mon_left += mon_left;
                }
            } else if (this.level < 10) {
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 10;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 11;
                    mon_left += mon_left;
                }
            } else {
                mon_left = (myRoom.w * myRoom.h) >> 1;
                max_weight = 11;
                if (myRoom.w >= 10 && myRoom.h >= 10) {
                    max_weight = 12;
                    mon_left += mon_left;
                }
            }
            if (this.isAncients) {
                // Ancients maps replace the level values outright, with no doubling for large
                // rooms.
                mon_left = (myRoom.w * myRoom.h) >> 2;
                max_weight = 10;
            }
            boolean force_type = false;
            int force_monster_type = 0;
            int failcode = 4;
            // keep placing monsters until the room's challenge weight is reached
            while (mon_left > 0 && weight < max_weight && failcode > 0) {
                failcode--;
                tries = 4;
                while (tries > 0) {
                    this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                    this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                    // A tile is rejected if it shares either the row or the column of the player
                    // start, not just the exact start tile. With the start at (5, 8), every tile
                    // in column 5 and every tile in row 8 is skipped.
                    if (isSolidForMonster(this.tx, this.ty) ||
                            this.tx == this.playerStartX ||
                            this.ty == this.playerStartY) {
                        tries--;
                    } else {
                        if (force_type) {
                            tile = force_monster_type;
                        } else {
                            tile = Globals.getRandom(19);
                        }
                        // In a worm cave every pick becomes case 12 and stays forced, so the room
                        // holds only type-21 pairs until the weight cap is reached.
                        if (this.isWormCave) {
                            tile = 12;
                            force_type = true;
                        }
                        // Remembers this pick. Once force_type is set, every later pick in this
                        // room repeats it, and the forced branches skip their level and weight
                        // gates.
                        force_monster_type = tile;
                        switch (tile) {
                            case 0:
                                if (!this.isAncients) {
                                    // From level 3 to 12, or in a large room, this case places
                                    // type 4 only on a roll above 92, only past level 3, and only
                                    // when max_weight is under 12. It adds no weight. Otherwise it
                                    // places type 1.
                                    if ((this.level >= 3 && this.level <= 12 || max_weight >= 12) && !force_type) {
                                        if (this.level > 3 && Globals.getRandom(100) > 92 && max_weight < 12 ||
                                                force_type) {
                                            Monster.monsterAdd(4, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                            put(this.tx, this.ty, 12);
                                        }
                                        break;
                                    }
                                    Monster.monsterAdd(1, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                    weight++;
                                }
                                break;
                            case 1:
                                if (!this.isAncients &&
                                        ((this.level < 3 || Globals.getRandom(100) < 32) && max_weight < 12 ||
                                                force_type)) {
                                    Monster.monsterAdd(2, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                    weight++;
                                }
                                break;
                            case 2:
                                if (!this.isAncients &&
                                        ((this.level > 2 && this.level < 7 || Globals.getRandom(100) < 48) &&
                                                max_weight < 20 || force_type)) {
                                    Monster.monsterAdd(3, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                    weight += 2;
                                }
                                break;
                            case 4:
                                if ((this.level <= 1 && Globals.getRandom(100) >= 8 || max_weight >= 32) &&
                                        !force_type) {
                                    break;
                                }
                                if (this.level > 4 && Globals.getRandom(100) > 50 ||
                                        Globals.getRandom(100) < 8 ||
                                        this.isAncients) {
                                    Monster.monsterAdd(5, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                } else {
                                    Monster.monsterAdd(5, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                }
                                put(this.tx, this.ty, 12);
                                weight += 4;
                                break;
                            case 5:
                                if (!this.isAncients &&
                                        ((this.level > 3 && this.level < 8 || Globals.getRandom(100) < 10) &&
                                                max_weight < 32 || force_type)) {
                                    Monster.monsterAdd(10, this.tx, this.ty, 4, Globals.getRandom(4), myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                    weight += 2;
                                }
                                break;
                            case 6:
                                if (!this.isAncients &&
                                        ((this.level > 4 && this.level < 12 || Globals.getRandom(100) < 5) &&
                                                max_weight < 32 || force_type)) {
                                    Monster.monsterAdd(11, this.tx, this.ty, 4, Globals.getRandom(4), myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                    weight += 4;
                                }
                                break;
                            case 7:
                                if ((!this.isAncients && this.level <= 6 &&
                                        (Globals.getRandom(100) >= 5 || this.level <= 2) ||
                                        max_weight >= 48) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(15, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 6;
                                break;
                            case 8:
                                if ((!this.isAncients && (this.level <= 3 || this.level >= 13) &&
                                        Globals.getRandom(100) >= 12 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(16, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 2;
                                // Setting force_type here makes the rest of this room's weighted
                                // placements the same kind. Cases 9 and 10 do the same at higher
                                // levels with different rolls.
                                if (this.level > 3 && Globals.getRandom(100) > 10) {
                                    force_type = true;
                                }
                                break;
                            case 9:
                                if ((!this.isAncients && this.level <= 3 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(16, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 3;
                                if (this.level > 5 && Globals.getRandom(100) > 60) {
                                    force_type = true;
                                }
                                break;
                            case 10:
                                if ((!this.isAncients && this.level <= 4 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(16, this.tx, this.ty, 4, 2, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 3;
                                if (this.level > 7 && Globals.getRandom(100) > 80) {
                                    force_type = true;
                                }
                                break;
                            case 11:
                                if ((!this.isAncients && this.level <= 6 && Globals.getRandom(100) >= 2 ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(19, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 4;
                                break;
                            case 12:
                                if ((!this.isAncients && this.level >= 3 && this.level <= 6 ||
                                        max_weight >= 12) && !force_type) {
                                    break;
                                }
                                // Two type-21 monsters share one tile but add only 1 weight.
                                Monster.monsterAdd(21, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                Monster.monsterAdd(21, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                this.hasWorms = true;
                                weight++;
                                break;
                            case 13:
                                // Needs all four neighbours open. Outside ancients, SpriteSet 6
                                // and world 5, it also needs a roll below 4. This placement does
                                // not mark the tile with 12.
                                if (!this.isAncients && this.SpriteSet != 6 && this.world != 5 &&
                                        Globals.getRandom(100) >= 4 ||
                                        isSolid(this.tx - 1, this.ty) ||
                                        isSolid(this.tx + 1, this.ty) ||
                                        isSolid(this.tx, this.ty - 1) ||
                                        isSolid(this.tx, this.ty + 1)) {
                                    break;
                                }
                                Monster.monsterAdd(23, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                weight += 8;
                                break;
                            case 14:
                                // Cases 14 and 15 add no weight, so they never bring the loop
                                // closer to max_weight.
                                if (!this.isAncients &&
                                        (this.world <= 2 || Globals.getRandom(100) <= 85) &&
                                        (this.world != 2 || Globals.getRandom(100) <= 70)) {
                                    break;
                                }
                                Monster.monsterAdd(24, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                break;
                            case 15:
                                if (!this.isAncients &&
                                        this.world > 1 &&
                                        Globals.getRandom(100) > 90) {
                                    Monster.monsterAdd(18, this.tx, this.ty, 4, 1, myRoom, this, myPlayer);
                                    put(this.tx, this.ty, 12);
                                }
                                break;
                            case 16:
                                if ((!this.isAncients && this.level <= 7 &&
                                        (Globals.getRandom(100) >= 10 || this.level <= 4) ||
                                        max_weight >= 96) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(27, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 3;
                                break;
                            case 17:
                                if ((!this.isAncients && this.level <= 9 &&
                                        (Globals.getRandom(100) >= 5 || this.level <= 6) ||
                                        max_weight >= 48) && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(26, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 8;
                                break;
                            case 18:
                                if (!this.isAncients && this.level <= 9 && !force_type) {
                                    break;
                                }
                                Monster.monsterAdd(34, this.tx, this.ty, 4, 0, myRoom, this, myPlayer);
                                put(this.tx, this.ty, 12);
                                weight += 8;
                                break;
                            // Values with no case, such as 3, place nothing but still count as a
                            // successful pick.
                            default:
                                break;
                        }
                        // mon_left only grows inside this loop, so it never ends the loop;
                        // placement stops once weight reaches max_weight or four rounds in a row
                        // find no usable tile. Any successful pick resets failcode, even one whose
                        // case places nothing.
                        mon_left++;
                        failcode = 4;
                        tries = 0;
                    }
                }
            }
            if (Globals.getRandom(100) > 20) {
                tries = Globals.getRandom(2) + 1;
                this.done = false;
                while (!this.done && tries > 0) {
                    this.tx = myRoom.x + Globals.getRandom(myRoom.w);
                    this.ty = myRoom.y + Globals.getRandom(myRoom.h);
                    // Uses the monster-specific solidity test, like the weighted loop above.
                    if (!isSolidForMonster(this.tx, this.ty)) {
                        Monster.monsterAdd(14, this.tx, this.ty, 4, Globals.getRandom(2), myRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    }
                    tries--;
                }
            }
            if (myRoom.w > 3) {
                // wall-mounted objects directly below a wall tile
                for (int x = myRoom.x; x < myRoom.x + myRoom.w; x++) {
                    // Starts one row above the room so the row against the top wall is included.
                    for (int y = myRoom.y - 1; y < myRoom.y + myRoom.h; y++) {
                        // If the room's corridor entry or exit is 0 or 2, every column is scanned.
                        // Otherwise the first column and last two columns are skipped.
                        if (myRoom.corridorEntry == 0 || myRoom.corridorEntry == 2 || myRoom.corridorExit == 0 ||
                                myRoom.corridorExit == 2 || x > myRoom.x && x < myRoom.x + myRoom.w - 2) {
                            if (this.level > 3 &&
                                    this.level < 7 &&
                                    Globals.getRandom(100) > 40 &&
                                    !myRoom.isBathroom &&
                                    !this.isAlienCave &&
                                    !this.isAncients &&
                                    !isSolid(x, y) &&
                                    isSolidWalltype(x, y - 1) &&
                                    !isSolid(x, y + 1)) {
                                Monster.monsterAdd(38, x, y, 4, 0, myRoom, this, myPlayer);
                                put(x, y, 12);
                            }
                            // Bathrooms get variant 3 at any level, independent of the level 4 to
                            // 6 rule above.
                            if (myRoom.isBathroom &&
                                    Globals.getRandom(100) > 50 &&
                                    !isSolid(x, y) &&
                                    isSolidWalltype(x, y - 1) &&
                                    !isSolid(x, y + 1)) {
                                Monster.monsterAdd(38, x, y, 4, 3, myRoom, this, myPlayer);
                                put(x, y, 12);
                            }
                        }
                    }
                }
            }
        }
    }
}
