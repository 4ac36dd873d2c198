package com.galsaria.spacegrunts;

public class TileMap {
    int SpriteSet;

    int currentTurn;
    int turnSwitchCountdown;
    boolean repeatMonsterRespondTurn;
    int splitSecondPreDelay;
    int splitSecondDelay;
    int glassX;
    int glassY;
    boolean doGlassBreakSound;

    int[] tileMap = new int[16000];
    int[] renderMap = new int[16000];
    int[] itemMap = new int[16000];
    int[] gassMap = new int[16000];
    int[] healMap = new int[16000];
    int[] damageMap = new int[16000];
    int[] playerDamageMap = new int[16000];
    int[] monsterMap = new int[16000];
    int[] monsterMapOldturn = new int[16000];

    public final void clearItemMap(boolean keepPlacedGear) {
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 160; x++) {
                // item ids of 14 and up are kept when keepPlacedGear is true
                if (!keepPlacedGear || (itemMap[y * 160 + x] < 14 )) {
                    itemMap[y * 160 + x] = 0;
                }
            }
        }
    }

    public final void setItemMap(int x, int y, int item) {
        // No bounds check, so x must be in 0..159 and y in 0..99. An x past 159 wraps into the
        // next row instead of failing.
        itemMap[y * 160 + x] = item;
    }

    public final int getItemMap(int x, int y) {
        return itemMap[y * 160 + x];
    }

    public final void setHealingMap(int x, int y, int healing) {
        // Adds to the cell, so repeated calls stack. setHealingMapMax overwrites instead.
        healMap[y * 160 + x] += healing;
    }

    public final void setHealingMapMax(int x, int y, int healing) {
        healMap[y * 160 + x] = healing;
    }

    public final int getHealingMap(int x, int y) {
        return healMap[y * 160 + x];
    }

    public final void setDamageMapMax(int x, int y, int dmg) {
        damageMap[y * 160 + x] = dmg;
    }

    public final void setDamageMap(int x, int y, int dmg) {
        // Accumulates like setHealingMap. setDamageMapMax overwrites.
        damageMap[y * 160 + x] += dmg;
    }

    public final int getDamageMap(int x, int y) {
        return damageMap[y * 160 + x];
    }

    public final void setMonsterIDX(int x, int y, int id) {
        monsterMap[y * 160 + x] = id;
    }

    public final int getMonsterIDX(int x, int y) {
        return monsterMap[y * 160 + x];
    }

    public final int getMonsterIDXprevious(int x, int y) {
        return monsterMapOldturn[y * 160 + x];
    }

    public final void clearMonsterIDX() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                // The old-turn copy must happen before the reset, or getMonsterIDXprevious would
                // only ever see -1. After this, -1 marks a cell with no monster.
                monsterMapOldturn[y * 160 + x] = monsterMap[y * 160 + x];
                monsterMap[y * 160 + x] = -1;

            }
        }
    }

    public final void setPlayerDamageMap(int x, int y, int dmg) {
        playerDamageMap[y * 160 + x] += dmg;
    }

    public final int getPlayerDamageMap(int x, int y) {
        return playerDamageMap[y * 160 + x];
    }

    public final void setPlayerDamageMapMax(int x, int y, int dmg) {
        playerDamageMap[y * 160 + x] = dmg;
    }

    public final void clearPlayerDamageMap() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                playerDamageMap[y * 160 + x] = 0;
            }
        }
    }

    public final void putRendermap(int x, int y, int value) {
        renderMap[y * 160 + x] = value;
    }

    public final boolean isSolidWalltype(int x, int y) {
        // Row 0 and column 0 count as solid like the outside, so the outer ring of the grid is
        // always a border. getTile, getGass and getTileRenderMap instead return real values at
        // index 0 and -1 only below it.
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] == 6));
    }

    public final boolean isSolid(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 6));
    }

    public final boolean isSolidForMonster(int x, int y) {
        // Monsters are blocked from tile 3 up, while isSolid blocks only from 6 up.
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 3));
    }

    public final boolean isWall(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] == 6));
    }

    public final boolean isSolidExBullet(int x, int y) {
        return (x <= 0 || y <= 0 || x >= 160 || y >= 100 || (tileMap[y * 160 + x] >= 6));
    }

    public final boolean checkAreaForSecret(int xi, int yi, int xm, int ym) {
        int x, y;
        boolean isSafe = true;

        for (x = xi; x < xi + xm; x++) {
            for (y = yi; y < yi + ym; y++) {
                // Any cell on or past the border, or with a non-zero render value, rejects the
                // area. An area with zero or negative size returns true.
                if (x <= 0 || y <= 0 || x >= 160 || y >= 100) {
                    isSafe = false;
                } else {
                    if (getTileRenderMap(x, y) != 0) {
                        isSafe = false;
                    }
                    if (renderMap[y * 160 + x] == 46) {
                        isSafe = false;
                    }
                }
            }
        }
        return isSafe;
    }

    public final int getGass(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return gassMap[y * 160 + x];
    }

    public final int getTile(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return tileMap[y * 160 + x];
    }

    public final int getTileRenderMap(int x, int y) {
        if (x < 0 || y < 0 || x >= 160 || y >= 100) {
            return -1;
        }
        return renderMap[y * 160 + x];
    }

    public final void clean(int tid) {
        for (int y = 100; --y >= 0; ) {
            for (int x = 160; --x >= 0; ) {
                if (tileMap[y * 160 + x] == tid) {
                    // Calling with tid 0 changes nothing.
                    tileMap[y * 160 + x] = 0;
                }
            }
        }
    }

    public final void showSecret() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                if (tileMap[y * 160 + x] == 9) {
                    renderMap[y * 160 + x] = 44;
                }
            }
        }
    }

    public final void hideSecret() {
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                if (tileMap[y * 160 + x] == 9) {
                    // Resets the tiles that showSecret marked with 44.
                    renderMap[y * 160 + x] = 0;
                }
            }
        }
    }

    public final boolean isFloorDestroyed(int x, int y) {
        int rendertile = getTileRenderMap(x, y);
        return (rendertile == 45 || rendertile == 37 || rendertile == 44 || rendertile == 36);
    }

    public final void destroyFloorTile(int x, int y) {
        // Later writes override 45: 37 under a wall above, 36 if there is also a wall to the left,
        // 44 for a wall only on the left. isFloorDestroyed checks exactly these four values, and
        // 44 is also what showSecret writes.
        putRendermap(x, y, 45);
        if (isSolidWalltype(x, y - 1)
                && (isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x + 1, y - 1) || isSolidWalltype(x, y - 2))) {
            putRendermap(x, y, 37);
            if (isSolidWalltype(x - 1, y)) {
                putRendermap(x, y, 36);
            }
        } else if (isSolidWalltype(x - 1, y)
                && (isSolidWalltype(x - 1, y + 1) || isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x - 2, y))) {
            putRendermap(x, y, 44);
        }
    }

    public final void scorchWall(int x, int y) {
        if (SpriteSet == 2 || SpriteSet == 4 || SpriteSet == 5) {
            if (getTileRenderMap(x, y) == 57 || getTileRenderMap(x, y) == 59) {
                doGlassBreakSound = true;
                // Shifting by 4 multiplies by 16, so tile 3 gives 48.
                glassX = (x << 4);
                glassY = (y << 4);
                // Subtracting 48 maps 57 to 9 and 59 to 11.
                putRendermap(x, y, (getTileRenderMap(x, y) - 48));
            }

            if (getTileRenderMap(x + 1, y) == 82) {
                doGlassBreakSound = true;
                glassX = (x << 4);
                glassY = (y << 4);
                // 82 becomes 34.
                putRendermap(x + 1, y, (getTileRenderMap(x + 1, y) - 48));
            }

        }

        if (getTileRenderMap(x, y) == 60 && SpriteSet > 1 && SpriteSet != 6) {
            putRendermap(x, y, 61);
            glassX = (x << 4);
            glassY = (y << 4);
            doGlassBreakSound = true;
        }

    }

    public final void createRenderMap(boolean redraw) {
        for (int y = 100; --y >= 0; ) {
            for (int x = 160; --x >= 0; ) {
                // Only cells marked with a negative render value are rebuilt, unless redraw forces
                // every cell.
                if (renderMap[y * 160 + x] < 0 || redraw) {
                    createRenderMapXY(x, y, true);
                }
            }
        }
    }

    public final void createRenderMapXY(int x, int y, boolean checkNeedRand) {

        // && binds tighter than ||, so a type 8 or 9 tile is drawn as floor even where
        // isSolidWalltype is true, unless its render value is already 60.
        if (!isSolidWalltype(x, y) || (getTile(x, y) == 8 || getTile(x, y) == 9) && getTileRenderMap(x, y) != 60) { // floor tiles
            if (getTile(x, y) == 2) {
                renderMap[y * 160 + x] = 101;
            } else {
                // A tile of -1 is normalised to 0 so it reads as plain floor afterwards.
                if (tileMap[y * 160 + x] == -1) {
                    tileMap[y * 160 + x] = 0;
                }
                renderMap[y * 160 + x] = 96 + Globals.getRandom(4);

                if (y > 0 && isSolidWalltype(x, y - 1)
                        && (isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x + 1, y - 1) || isSolidWalltype(x, y - 2))) {
                    // has a wall above it
                    if (renderMap[y * 160 + x] == 101) {
                        renderMap[y * 160 + x] = 94;
                    } else {
                        if (Globals.getRandom(100) > 50) {
                            renderMap[y * 160 + x] = 17;
                        } else {
                            renderMap[y * 160 + x] = 20;
                        }
                    }
                    if (x > 0 && isSolidWalltype(x - 1, y)) {
                        // also has a wall to the left
                        if (renderMap[y * 160 + x] == 101) {
                            renderMap[y * 160 + x] = 93;
                        } else {
                            renderMap[y * 160 + x] = 10;
                        }
                    } else if (x > 0 && y > 0 && !isSolidWalltype(x - 1, y - 1)) {
                        // no wall on the top left
                        if (renderMap[y * 160 + x] == 101) {
                            renderMap[y * 160 + x] = 100;
                        } else {
                            renderMap[y * 160 + x] = 19;
                        }
                    }
                } else if (x > 0 && isSolidWalltype(x - 1, y)
                        && (isSolidWalltype(x - 1, y + 1) || isSolidWalltype(x - 1, y - 1) || isSolidWalltype(x - 2, y))) {
                    // has a wall on the left
                    renderMap[y * 160 + x] = 34;
                    if (!isSolidWalltype(x - 1, y - 1)) { // corner floor if we have no top left piece
                        renderMap[y * 160 + x] = 26;
                    }
                } else if (y > 0 && x > 0 && isSolidWalltype(x - 1, y - 1)
                        && (isSolidWalltype(x - 2, y - 1) || isSolidWalltype(x - 1, y - 2))) {
                    // only a wall on the top left
                    renderMap[y * 160 + x] = 18;
                }

                // randomize tiles slightly
                if (renderMap[y * 160 + x] < 48 && Globals.getRandom(100) > 70) {
                    renderMap[y * 160 + x] += 48;
                }

                // The x range 2..157 keeps the x - 1 and x + 1 lookups inside the grid.
                if (x > 1 && isSolidWalltype(x - 1, y) && x < 158 && isSolidWalltype(x + 1, y)) {
                    // walls on the left and right, no walls above and below
                    if (!isSolidWalltype(x, y - 1) && !isSolidWalltype(x, y + 1)) {
                        // The (x + y) % 3 test applies to every sprite set. For example, x 4 and y
                        // 5 give 9, which sets 88. Sets 1 and 8 also match when x * y is a
                        // multiple of 3.
                        if (((SpriteSet == 1 || SpriteSet == 8) && ((x * y) % 3 == 0)) || ((x + y) % 3 == 0)) {
                            renderMap[y * 160 + x] = 88;
                        }
                    }
                }

            }

        } else {
            // walls

            // by default no wall
            renderMap[y * 160 + x] = 0;

            // 47 is only a default. Any match in the chain below overwrites it, and the first
            // match in the chain wins, so order matters. Arguments run left, top, right, bottom,
            // then the corners nw, ne, se, sw.
            if (checkCornersFull(x, y, false, false, false, false, false, false, false, false)) {
                renderMap[y * 160 + x] = 47;
            }

            if (checkCornersFull(x, y, true, true, true, true, true, true, false, true)) {
                renderMap[y * 160 + x] = 1;
            } else if (checkCornersFull(x, y, true, true, true, true, true, true, true, false)) {
                renderMap[y * 160 + x] = 3;
            } else if (checkCornersFull(x, y, true, true, true, true, true, false, true, true)) {
                renderMap[y * 160 + x] = 24;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, true, true)) {
                renderMap[y * 160 + x] = 29;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, false, true)) {
                renderMap[y * 160 + x] = 0;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, false, true)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, true, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, false, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, true, true, false, false)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCornersFull(x, y, true, true, true, true, false, true, true, false)) {
                renderMap[y * 160 + x] = 21;
            } else if (checkCornersFull(x, y, true, true, true, true, true, false, false, true)) {
                renderMap[y * 160 + x] = 16;
            } else if (checkCornersFull(x, y, true, true, true, true, false, false, true, true)) {
                renderMap[y * 160 + x] = 5;
            } else if (checkCorners(x, y, true, true, true, false)) {
                renderMap[y * 160 + x] = 2;
            } else if (checkCorners(x, y, true, true, false, false)) {
                renderMap[y * 160 + x] = 9;
            } else if (checkCorners(x, y, false, true, true, false)) {
                renderMap[y * 160 + x] = 11;
            } else if (checkCorners(x, y, true, true, true, false)) {
                renderMap[y * 160 + x] = 12;
            } else if (checkCorners(x, y, true, true, false, true)) {
                renderMap[y * 160 + x] = 16;
            } else if (checkCorners(x, y, false, true, true, true)) {
                renderMap[y * 160 + x] = 21;
            } else if (checkCorners(x, y, true, false, false, true)) {
                renderMap[y * 160 + x] = 25;
            } else if (checkCorners(x, y, false, false, true, true)) {
                renderMap[y * 160 + x] = 27;
            } else if (checkCorners(x, y, true, false, true, true)) {
                renderMap[y * 160 + x] = 28;
            } else if (checkCorners(x, y, false, true, false, true)) {
                renderMap[y * 160 + x] = 23;
            } else if (checkCorners(x, y, true, false, true, false)) {
                renderMap[y * 160 + x] = 6;
            } else if (checkCorners(x, y, true, false, false, false)) {
                renderMap[y * 160 + x] = 7;
            } else if (checkCorners(x, y, false, false, true, false)) {
                renderMap[y * 160 + x] = 14;
            } else if (checkCorners(x, y, false, false, false, true)) {
                renderMap[y * 160 + x] = 15;
            } else if (checkCorners(x, y, false, true, false, false)) {
                renderMap[y * 160 + x] = 31;
            }

            // pick alternate wall tiles
            if (renderMap[y * 160 + x] == 2) {
                if ((x % 3) == 0 && (y % 2) == 0 && checkNeedRand) {
                    renderMap[y * 160 + x] += 48;
                } else if (Globals.getRandom(100) > 70 && checkNeedRand) {
                    renderMap[y * 160 + x] = 60;
                }
            } else {
                if (Globals.getRandom(100) > 70 && checkNeedRand) {
                    renderMap[y * 160 + x] += 48;
                }
            }

            // A cell left at 0 that got the +48 bump would read 48, so it is folded back to 0 to
            // stay empty.
            if (renderMap[y * 160 + x] == 48) {
                renderMap[y * 160 + x] = 0;
            }

        }
    }

    public final boolean checkCorners(int mx, int my, boolean cleft, boolean ctop, boolean cright, boolean cbottom) {
        // ensures that the left/top/right/bottom neighbours of the tile at mx, my are walls as expected
        return (isSolidWalltype(mx - 1, my) == cleft && isSolidWalltype(mx + 1, my) == cright && isSolidWalltype(mx, my - 1) == ctop && isSolidWalltype(mx, my + 1) == cbottom);

    }

    public final boolean checkCornersFull(int mx, int my, boolean cleft, boolean ctop, boolean cright, boolean cbottom, boolean cnwc, boolean cnec, boolean csec, boolean cswc) {
        return (isSolidWalltype(mx - 1, my) == cleft
                && isSolidWalltype(mx + 1, my) == cright
                && isSolidWalltype(mx, my - 1) == ctop
                && isSolidWalltype(mx, my + 1) == cbottom
                && isSolidWalltype(mx - 1, my - 1) == cnwc
                && isSolidWalltype(mx + 1, my - 1) == cnec
                && isSolidWalltype(mx + 1, my + 1) == csec
                && isSolidWalltype(mx - 1, my + 1) == cswc);
    }

    public final void setTurn(int newTurn) {
        currentTurn = newTurn;
        // A set turn gets a countdown of 2, while a normal swap gets 1.
        turnSwitchCountdown = 2;
    }

    public final void swapTurn() {
        // switch turns, skipping over turn 2

        repeatMonsterRespondTurn = false;

        // Turns cycle 1, 3, 4, 5, then back to 1, and 2 is never reached here. From 5 the value
        // becomes 6, wraps to 1 and gets the longer countdown of 2.
        currentTurn++;
        if (currentTurn == 2) {
            currentTurn++;
        }
        turnSwitchCountdown = 1;
        if (currentTurn > 5) {
            currentTurn = 1;
            turnSwitchCountdown = 2;
        }
    }

    public final void setSplitSecond(int value) {
        // The pre delay always runs 2 longer than the main delay, so a value of 5 gives 7 and 5.
        splitSecondPreDelay = value + 2;
        splitSecondDelay = value;
    }


}
