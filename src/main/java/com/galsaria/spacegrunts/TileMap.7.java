package com.galsaria.spacegrunts;

public class TileMap {
    public static final int[] rareItems = new int[]{25, 19, 27, 28, 29, 31, 30, 33, 34, 38, 39, 40, 41};

    static DungeonRoom[] roomList = new DungeonRoom[128];
    int SpriteSet;
    boolean addedAcidRoom;
    boolean done;
    boolean isAncients;
    int level;
    int possibleSwitchX;
    int possibleSwitchY;
    int prevRoomID;
    int tx;
    int tx2;
    int ty;
    int ventilationSwitchID;
    int world;
    int switchID = 0;

    public final void placenewRoom(DungeonRoom myRoom, int depth) {
        int rh;
        int rw;
        int rx;
        int ry;
        // Bounds are inclusive, so a room of width w covers w + 1 columns.
        for (rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
            for (ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                if (isSolid(rx, ry)) {
                    // A monster on a tile of 9 is removed before that tile is overwritten.
                    if (getTile(rx, ry) == 9) {
                        Monster.monsterRemoveFrom(rx, ry, -1);
                    }
                    // Rooms narrower than 3 in either direction get -1 instead of 0.
                    if (myRoom.w >= 3 && myRoom.h >= 3) {
                        put(rx, ry, 0);
                    } else {
                        put(rx, ry, -1);
                    }
                }
            }
        }
        if (myRoom.w >= 10 && myRoom.h >= 10 && level < 16) {
            int maxItterate = Globals.getRandom(5) + 4;
            for (int i = 0; i < maxItterate; i++) {
                rw = Globals.getRandom(4) + 1;
                rh = Globals.getRandom(4) + 1;
                // Keeps each block at least two tiles in from the room's left or top edge; for w =
                // 10 and rw = 4 the offset comes from getRandom(3).
                int mx = (myRoom.x + 2) + Globals.getRandom(myRoom.w - (rw + 3));
                int my = (myRoom.y + 2) + Globals.getRandom(myRoom.h - (rh + 3));
                putarea(mx, my, rw, rh, 6);
            }


            for (rx = myRoom.x; rx <= myRoom.x + myRoom.w; rx++) {
                for (ry = myRoom.y; ry <= myRoom.y + myRoom.h; ry++) {
                    // Tiles of 12 are never cleared by this pass.
                    if (isSolid(rx, ry) && getTile(rx, ry) != 12) {
                        if (checkCorners(rx, ry, false, false, false, false)) {
                            put(rx, ry, 0);
                        }
                    }
                }
            }
        }


        myRoom.previousRoom = this.prevRoomID;
        this.prevRoomID++;

        // previousRoom takes the counter before the increment, so each room links to the one
        // stored before it, and slot 0 is never written here. Once the counter reaches 127, the
        // next call indexes past the 128 slots and throws ArrayIndexOutOfBoundsException.
        roomList[this.prevRoomID] = myRoom;


    }

    /**
     * place special room stuff, like zaps, switches, acid or items
     *
     * @param newRoom
     * @param depth
     * @param isSecretArea
     * @param maxRoomsID
     * @param myPlayer
     */
    public final boolean specialRoom(DungeonRoom newRoom, int depth, boolean isSecretArea, int maxRoomsID, Player myPlayer) {
        boolean isSpecialRoom = false;
        // This fill returns false straight away, so none of the later placements run for these
        // rooms.
        if (newRoom.w > 5 && newRoom.h > 5 && newRoom.w < 10 && newRoom.h < 10 && Globals.getRandom(100) > 80 && this.level < 16) {
            this.tx = (newRoom.x + 1);
            this.ty = (newRoom.y + 1);
            // Fills the interior from x + 2 to x + w - 2; for x = 10 and w = 8 that is columns 12
            // to 16.
            for (int x = (newRoom.x + 2); x <= (newRoom.x + newRoom.w) - 2; x++) {

                for (int y = (newRoom.y + 2); y <= (newRoom.y + newRoom.h) - 2; y++) {
                    put(x, y, 6);
                }
            }
            return false;
        } else if (this.possibleSwitchX != -1 && Globals.getRandom(100) > 50 && this.level > 5 && this.level < 9 && !this.isAncients) {
            this.tx = newRoom.x + (newRoom.w >> 1);
            this.ty = newRoom.y + (newRoom.h >> 1);
            Monster.monsterAdd(35, this.tx, this.ty, 4, this.switchID, newRoom, this, myPlayer);

            this.tx = this.possibleSwitchX;
            this.ty = this.possibleSwitchY;
            Monster.monsterRemoveFrom(this.tx, this.ty, 14);
            Monster.monsterAdd(29, this.tx, this.ty, 4, this.switchID, null, this, myPlayer);
            // Only the first pairing is remembered; later ones leave the earlier ID in place.
            if (this.ventilationSwitchID < 0) {
                this.ventilationSwitchID = this.switchID;
            }
            put(this.tx, this.ty, 12);
            this.switchID++;
            isSpecialRoom = false;
            this.possibleSwitchX = -1;
            this.possibleSwitchY = -1;
        } else {
            if (this.level < 3 && myCanvas.activePlayer.stats_totalSessions > 4 && depth > 0 && this.SpriteSet != 6 && this.SpriteSet != 8 && newRoom.w >= 3 && newRoom.h >= 3 && Globals.getRandom(100) > 38) {
                this.tx = newRoom.x + 1;
                this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                // Goes ahead only when the random row came out as the top row and the room has
                // both a corridor entry and an exit.
                if (!isSolid(this.tx, this.ty) && this.ty == newRoom.y && newRoom.corridorEntry != 0 && newRoom.corridorExit != 0) {
                    Monster.monsterAdd(8, this.tx, this.ty, 4, 2, newRoom, this, myPlayer);
                    put(this.tx, this.ty, 12);
                    Monster.monsterAdd(8, this.tx, this.ty, 4, 8, newRoom, this, myPlayer);
                    isSpecialRoom = true;
                }
                // Counts down through 2, 1 and 0: three attempts, each skipped on a solid tile.
                int i = 3;
                while (true) {
                    i--;
                    if (i >= 0) {
                        this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                        this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(16, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                            put(this.tx, this.ty, 12);
                        }
                    } else {
                        break;
                    }
                }
            }
            // With the negation undone, this runs only when all of these hold: no acid room yet on
            // this map, the player holds item 20, the room is under 6 on both sides, and the roll
            // beats 86. The flag keeps it to one per map.
            if (!(this.addedAcidRoom || !myPlayer.hasItem(20) || newRoom.w >= 6 || newRoom.h >= 6 || Globals.getRandom(100) <= 86)) {

                this.addedAcidRoom = true;
                int tx;
                for (tx = newRoom.x; tx <= newRoom.x + newRoom.w; tx++) {
                    for (int ty = newRoom.y; ty <= newRoom.y + newRoom.h; ty++) {
                        if (!isSolid(tx, ty)) {
                            Monster.monsterAdd(12, tx, ty, 4, 0, newRoom, this, myPlayer);
                        }
                    }
                }
            }
            if (Globals.getRandom(100) > 90 && this.level > 4 && this.level < 16 && newRoom.w > 3 && newRoom.h > 3) {
                int i;
                // Small rooms get one switch with three marked tiles below it; larger ones get up
                // to seven monsters of type 33 instead.
                if (newRoom.w < 6 && newRoom.h < 6) {
                    i = 9;
                    this.done = false;
                    while (!this.done && i > 0) {
                        this.tx = ((newRoom.x + (newRoom.w >> 1)) - 1) + Globals.getRandom(3);
                        this.ty = ((newRoom.y + (newRoom.h >> 1)) - 1) + Globals.getRandom(3);
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(29, this.tx, this.ty, 4, this.switchID, null, this, myPlayer);
                            put(this.tx, this.ty, 12);
                            // Marks the three tiles in the row below the switch: below-left, below
                            // and below-right.
                            put(this.tx, this.ty + 1, 12);
                            put(this.tx - 1, this.ty + 1, 12);
                            put(this.tx + 1, this.ty + 1, 12);
                            this.switchID++;
                            this.done = true;
                        }
                        i--;
                    }
                    // switchID counts every switch made on this map. So switchID - 1 is the switch
                    // just placed here, or the latest one from an earlier room if all nine tries
                    // hit solid tiles.
                    if (this.switchID > 0) {
                        for (int x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {

                            for (int y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                                if (!isSolid(x, y)) {
                                    // monsterAdd yields -1 when nothing was added; any other value
                                    // indexes Monster.monsterList.
                                    tx2 = Monster.monsterAdd(17, x, y, 4, 1, newRoom, this, myPlayer);
                                    if (tx2 != -1) {
                                        Monster.monsterList[tx2].myTriggerID = this.switchID - 1;
                                    }
                                }

                            }
                        }
                    }
                } else {
                    for (i = 7; i > 0; i--) {
                        this.tx = ((newRoom.x + 1) + Globals.getRandom(newRoom.w - 2));
                        this.ty = ((newRoom.y + 1) + Globals.getRandom(newRoom.h - 2));
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(33, this.tx, this.ty, 4, 21, null, this, myPlayer);
                        }
                    }
                }
                // Adds two monsters of type 26, each with up to eight tries to find an open tile.
                i = 2;
                while (true) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    int itterateCount = 8;
                    this.done = false;
                    while (!this.done && itterateCount > 0) {
                        this.tx = (newRoom.x + Globals.getRandom(newRoom.w));
                        this.ty = (newRoom.y + Globals.getRandom(newRoom.h));
                        if (!isSolid(this.tx, this.ty)) {
                            Monster.monsterAdd(26, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                            put(this.tx, this.ty, 12);
                            this.done = true;
                        }
                        itterateCount--;
                    }
                }
                i = 3;
                while (true) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    this.tx = (newRoom.x + Globals.getRandom(newRoom.w));
                    this.ty = (newRoom.y + Globals.getRandom(newRoom.h));
                    if (!isSolid(this.tx, this.ty)) {
                        Monster.monsterAdd(27, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    }
                }
                setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >> 1), 16);
                isSpecialRoom = true;
            }
            if (newRoom.w > newRoom.h && newRoom.h == 4 && Globals.getRandom(100) > 92) {
                int x;
                int y;

                int i;
                for (i = 2; i >= 0; i--) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        Monster.monsterAdd(16, this.tx, this.ty, 4, 0, newRoom, this, myPlayer);
                        put(this.tx, this.ty, 12);
                    }
                }
                for (x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {

                    for (y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                        if (!isSolid(x, y) && Globals.getRandom(100) > 60) {
                            Monster.monsterAdd(18, x, y, 4, 0, newRoom, this, myPlayer);
                            put(x, y, 12);
                        }
                    }
                }
                isSpecialRoom = true;
            }
            // Skipped when an earlier block already made this room special, so this fill never
            // stacks on one.
            if (this.world > 1 && newRoom.w == 4 && newRoom.h == 4 && !isSpecialRoom) {
                int x;
                for (x = newRoom.x; x <= newRoom.x + newRoom.w; x++) {
                    for (int y = newRoom.y; y <= newRoom.y + newRoom.h; y++) {
                        if (!isSolid(x, y)) {
                            Monster.monsterAdd(17, x, y, 4, 0, newRoom, this, myPlayer);
                        }
                    }
                }
                // Secret areas get their own item drops below instead of a rare item.
                if (!isSecretArea) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        tx2 = Globals.getRandom(rareItems.length);
                        Monster.monsterAdd(0, this.tx, this.ty, 4, rareItems[tx2], null, this, myPlayer);
                    }
                }
                setItemMap(newRoom.x + (newRoom.w >> 1), newRoom.y + (newRoom.h >> 1), 17);
                isSpecialRoom = true;
            }
            if (isSecretArea) {
                // Each pass that lands on an open tile drops one item.
                for (int i = Globals.getRandom(6) + 2; i > 0; i--) {
                    this.tx = newRoom.x + Globals.getRandom(newRoom.w);
                    this.ty = newRoom.y + Globals.getRandom(newRoom.h);
                    if (!isSolid(this.tx, this.ty)) {
                        tx2 = Globals.getRandom(47);
                        // Rerolls until the item passes both filters; if every ID below 47 were
                        // excluded, this would never end.
                        while (isVeryRare(tx2) || dontSpawnInSecretArea(tx2)) {
                            tx2 = Globals.getRandom(47);
                        }
                        Monster.monsterAdd(0, this.tx, this.ty, 4, tx2, null, this, myPlayer);
                    }
                }
                isSpecialRoom = true;
            }
        }

        return isSpecialRoom;
    }

}
