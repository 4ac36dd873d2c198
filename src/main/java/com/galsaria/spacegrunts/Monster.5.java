package com.galsaria.spacegrunts;

/**
 * One grid-based enemy or world object. takeTurn runs one turn of the behaviour chosen by myType,
 * moving in whole 16-pixel tiles and writing occupancy, damage and item marks into the TileMap.
 */
public class Monster extends Entity {

    int myType;
    int subType;

    /**
     * Its meaning depends on myType. Several types use it as a small state machine.
     */
    int aiState;
    int aiCountDown;
    int startX, startY;

    int xSpeed;
    int ySpeed;

    /**
     * Facing used by the line-of-sight walks: 0 steps up, 1 right, 2 down, 3 left.
     */
    int myDirection;

    /**
     * Destination in pixels chosen during a turn. x and y are set to it at the start of the next
     * turn.
     */
    int targetX, targetY;

    int animDelay;
    int energy;

    boolean died;

    boolean visible;
    boolean onScreen;

    /**
     * Percent chances, compared against Globals.getRandom(100).
     */
    int per_attack;
    int per_movement;

    int myNameIDX;

    int myTriggerID;

    /**
     * Tile rectangle tested by playerInActivationArea. Type 36 also draws random tiles inside it.
     */
    int activationAreaX;
    int activationAreaY;
    int activationAreaW;
    int activationAreaH;

    boolean activated;

    /**
     * Turns left stunned. While it is above 0, the electric types skip their turn.
     */
    int isEMPed;

    int strength;

    boolean isElectric;

    boolean doExplodeSound;

    boolean hidden;

    boolean isDangerous;

    /**
     * A per-type counter: sound throttle, gas size, fuse or trigger timer, depending on myType.
     */
    int fireDelay;

    boolean doShoot;
    boolean doMoveSound;
    boolean doFallSound;

    boolean lifeformDetected;

    /**
     * Runs one turn. It picks the target tile (decoy or player), commits the previous move, then
     * runs the behaviour for myType. Any early return skips the name-index stamp at the end.
     */
    public void takeTurn(TileMap myWorld, Player myPlayer) {
        int myHalfWidth;
        int myHalfHeight;
        int xx, yy;
        int tries, landTileX, landTileY;

        boolean canShoot;

        boolean playerPositionIsSimulated = false;

        boolean playerTrulyInvisible;

        // True while item 17 has turns left. It blocks attacks and chasing but not activation.
        if (myPlayer.getItemTurns(17) > 0) {
            playerTrulyInvisible = true;
        } else {
            playerTrulyInvisible = false;
        }
        // This follows item 46. Several types clear it again below.
        lifeformDetected = myPlayer.getItemTurns(46) > 0;

        int myTargetTileX = myPlayer.myTileX;
        int myTargetTileY = myPlayer.myTileY;

        // all but these types go after an active decoy instead of the player
        if (myType != 7 && myType != 8 && myType != 6 && myType != 21) {
            // A decoy counts only while both coordinates are above zero. Type 37 resets them to -1
            // when it expires, which sends every monster back to the real player.
            if (myPlayer.myDecoyX > 0 && myPlayer.myDecoyY > 0) {
                myTargetTileX = myPlayer.myDecoyX;
                myTargetTileY = myPlayer.myDecoyY;

                // While this is set, the attack rolls below pass without the per_attack chance, so
                // a monster in reach of a decoy always strikes it.
                playerPositionIsSimulated = true;
            }
        }

        // A dead monster skips the whole turn, tile marks included.
        if (!died) {

            // sync
            x = targetX;
            y = targetY;

            myHalfWidth = (w >> 1);
            // This holds h - 2, not half the height, so ty below is the tile row just inside the
            // sprite's bottom edge. With y = 32 and h = 16 it gives (32 + 14) >> 4 = 2.
            myHalfHeight = (h - 2);

            // Java binds + tighter than >>, so this is (x + myHalfWidth) >> 4, the tile column
            // under the sprite's horizontal centre. With x = 40 and w = 16 it gives (40 + 8) >> 4
            // = 3.
            int tx = x + (myHalfWidth) >> 4;
            int ty = y + (myHalfHeight) >> 4;


            switch (myType) {
                case 0:
                    if (subType == 0 || subType == 1) {
                        myWorld.setItemMap(tx, ty, 1);
                    } else {
                        myWorld.setItemMap(tx, ty, 6);
                    }
                    break;
                case 3:

                    if (myPlayer.getItemTurns(11) > 0) {
                        if (isElectric) {
                            // The EMP turns are copied only while isEMPed is 0, so a second pickup
                            // does not extend a running stun. Once the count drains to 0 with item
                            // 11 still active, the next turn stuns the monster again, so it stays
                            // frozen for as long as the item lasts.
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(11);
                                FX.fxAdd(x, y - 10, 31, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    // This return comes before the put(..., 0) below, so a stunned or hacked
                    // monster keeps its tile marked.
                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    // The old tile is cleared before the move and the end of the case marks the
                    // tile at targetX/targetY with 10, so one tile carries this monster after the
                    // turn.
                    myWorld.put(x >> 4, y >> 4, 0);

                    xx = tx;
                    yy = ty;

                    canShoot = false;
                    // This type has no range cap. Any straight, unobstructed line to the target
                    // while on screen allows a shot.
                    if (onScreen) {
                        // Directions follow the stepping in these walks: 0 goes up, 1 right, 2
                        // down, 3 left. The walk starts on the monster's own tile and stops before
                        // the target's, so with tx = 5 and a target at column 8, columns 5, 6 and
                        // 7 must all be non-solid.
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        canShoot = true;
                                        while (yy != myTargetTileY) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            yy--;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        canShoot = true;
                                        while (xx != myTargetTileX) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            xx++;
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        canShoot = true;
                                        while (yy != myTargetTileY) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            yy++;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        canShoot = true;
                                        while (xx != myTargetTileX) {
                                            if (myWorld.isSolid(xx, yy)) {
                                                canShoot = false;
                                            }
                                            xx--;
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    // per_attack is a percent chance against getRandom(100). A decoy target skips
                    // the roll.
                    if (canShoot && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)) {
                        Bullets.bulletAdd(2, 2, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        myWorld.worldShake = 16;
                        doShoot = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            // activated latches. Once the player has been in the activation area,
                            // the monster keeps chasing after the player leaves it.
                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            // Invisibility leaves activated as it is and only swaps the chase for
                            // the undirected walk until the item runs out.
                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, 10);
                    break;
                case 4:
                    if (onScreen && visible) {
                        myWorld.put(tx, ty, 0);


                        // This type always fires with direction 0, whatever myDirection is.
                        if (Globals.getRandom(100) < per_attack) {
                            Bullets.bulletAdd(2, 8, tx, ty, 0, myWorld, myPlayer);
                        }
                        targetDirection(myWorld, true);
                        // The mark uses the sprite centre on both axes, not the h - 2 row most
                        // types use.
                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h >> 1)) >> 4, 10);
                    } else {
                        // Off screen or not visible, this type does nothing this turn, not even
                        // clearing its tile.
                        return;
                    }
                    break;
                case 5:
                    int cx;
                    int cy;
                    canShoot = false;

                    facePlayer(myPlayer);

                    // check if we can sting the player!
                    boolean canSting = nearPlayer(myPlayer, 2);

                    // A sting ends the turn before any tile clear or move, so the monster stays on
                    // its marked tile. The damage lands on the target tile, which is the decoy's
                    // tile when a decoy is active.
                    if (canSting) {
                        if ((Globals.getRandom(100) < per_attack) || playerPositionIsSimulated) {
                            if (!playerTrulyInvisible) {
                                // player hit !
                                myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);

                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                return;
                            }
                        }
                    }


                    if (onScreen) {

                        myWorld.put(x >> 4, y >> 4, 0);

                        xx = tx;
                        yy = ty;

                        // see if we can shoot
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        // Range cap: the target must be fewer than 4 tiles away,
                                        // so with ty = 10 only rows 7, 8 and 9 qualify.
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myPlayer.myTileX == tx) {
                                    if (myPlayer.myTileY > ty) {
                                        if (myPlayer.myTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myPlayer.myTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                        if (subType == 1) {
                            if (!canShoot) {
                                if (myTargetTileX >= xx - 4 && myTargetTileX <= xx + 4) {
                                    if (myTargetTileY >= yy - 4 && myTargetTileY <= yy + 4) {
                                        canShoot = true;
                                        cx = x >> 4;
                                        cy = y >> 4;
                                        int w = 1;
                                        int h = 1;
                                        if (myTargetTileX > cx) {
                                            w = (myTargetTileX - cx) + 1;
                                        } else {
                                            if (myTargetTileX < cx) {
                                                w = (cx - myTargetTileX) + 1;
                                                cx = myTargetTileX;
                                            }
                                        }

                                        if (myTargetTileY > cy) {
                                            h = (myTargetTileY - cy) + 1;
                                        } else {
                                            if (myTargetTileY < cy) {
                                                h = (cy - myTargetTileY) + 1;
                                                cy = myTargetTileY;
                                            }
                                        }

                                        int myTile;

                                        // any blocking tile in the area stops the shot
                                        for (yy = cx; yy <= cx + w; yy++) {
                                            for (xx = cy; xx <= cy + h; xx++) {
                                                myTile = myWorld.getTile(yy, xx);
                                                if (myTile == 6 || myTile == 7 || myTile == 8 || myTile == 9) {
                                                    canShoot = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    xx = x >> 4;
                    yy = y >> 4;

                    if (canShoot && !playerTrulyInvisible) {
                        if (subType == 1) {
                            Bullets.bulletAdd(2, 4, x >> 4, y >> 4, 4, myWorld, myPlayer);
                        } else {
                            Bullets.bulletAdd(2, 4, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        }
                        doShoot = true;
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                    } else {

                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            // Speed and target are reset before a new target is chosen, so if
                            // neither targeting call moves the monster, next turn's sync leaves it
                            // in place.
                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && subType != 1 && !playerTrulyInvisible) {
                                cx = myTargetTileX;
                                cy = myTargetTileY;
                                // Flanking: instead of the player's own tile, the monster aims at
                                // a tile offset along the player's facing. With the player at
                                // column 10 facing 1, a monster to the right (xx = 14) heads for
                                // column 13 and one to the left heads for column 9.
                                switch (myPlayer.myDirection) {
                                    case 0:
                                        if (yy < cy) {
                                            cy -= 3;
                                        } else {
                                            cy += 1;
                                        }
                                        break;
                                    case 1:
                                        if (xx > cx) {
                                            cx += 3;
                                        } else {
                                            cx -= 1;
                                        }
                                        break;
                                    case 2:
                                        if (yy > cy) {
                                            cy += 3;
                                        } else {
                                            cy -= 1;
                                        }
                                        break;
                                    case 3:
                                        if (xx < cx) {
                                            cx -= 3;
                                        } else {
                                            cx += 1;
                                        }
                                        break;
                                }
                                targetPlayer(cx << 4, cy << 4, myWorld, false);
                            } else {


                                targetDirection(myWorld, true);
                            }

                        }
                    }

                    myWorld.put(targetX >> 4, targetY >> 4, 10);
                    break;
                case 6:
                    myWorld.setItemMap(tx, ty, 4);
                    break;
                case 7:
                    if (subType > 9) {
                        myWorld.setItemMap(tx, ty, 2);
                    } else {
                        myWorld.setItemMap(tx, ty, 3);
                    }
                    break;
                case 8:
                    switch (subType) {
                        case 10:
                            // teleporter
                            int pTileX = (x + 2) >> 4;
                            int pTileY = (y + 2) >> 4;
                            // aiState 0 means armed. 100 means the player has just used this pad,
                            // which then stays marked with item 5 until the reset below.
                            if (aiState == 0) {
                                if (myPlayer.myTileX == pTileX && myPlayer.myTileY == pTileY) {
                                    aiState = 100;
                                    xOffset = 317; // animate
                                    myPlayer.lastTeleportX = pTileX;
                                    myPlayer.lastTeleportY = pTileY;
                                    myWorld.doTeleportSound = true;
                                    myPlayer.doChatSound = true;

                                    FX.fxAdd(myPlayer.x, myPlayer.y, 33, -1, myWorld, myPlayer);
                                }
                            } else {
                                myWorld.setItemMap(pTileX, pTileY, 5);

                                // reset once the player has moved away from the teleporter
                                if (myPlayer.lastTeleportX != pTileX && myPlayer.lastTeleportY != pTileY) {
                                    aiState = 0;
                                    xOffset = 300; // animate
                                }
                            }
                            break;
                        case 11:
                            myWorld.setItemMap(tx, ty, 7);
                            if (onScreen) {

                                // fireDelay throttles the sound. After it plays, three idle turns
                                // follow, so there is at most one sound every four turns, and only
                                // while the tile below the start is open.
                                if (fireDelay > 0) {
                                    fireDelay--;
                                } else {
                                    cx = startX;
                                    cy = startY + 1;

                                    if (!myWorld.isSolid(cx, cy)) {
                                        doMoveSound = true;
                                        fireDelay = 3;
                                    }
                                }
                            }
                            break;
                        case 12:

                            myWorld.setItemMap(tx, ty, 7);
                            break;
                        default:
                            break;
                    }

                    // mark the tile the monster stands on
                    tx = (x + 2) >> 4;
                    ty = (y + h - 2) >> 4;

                    if (subType == 0) {
                        myWorld.setItemMap(tx, ty, 7);
                    } else if (subType >= 3 && subType <= 6) {
                        myWorld.setItemMap(tx, ty, 9);
                    } else if (subType == 7) {
                        myWorld.setItemMap(tx, ty, 10);
                    }
                    break;
                case 9:
                case 20:
                case 39:
                    break;
                case 10:
                    if (myPlayer.getItemTurns(11) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(11);
                                FX.fxAdd(x, y - 10, 31, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    // Same stun and hack-key rule as type 3: an early return keeps the current
                    // tile mark.
                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    myWorld.put(x >> 4, y >> 4, 0);

                    xx = tx;
                    yy = ty;

                    canShoot = false;
                    if (onScreen) {
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    xx = x >> 4;
                    yy = y >> 4;
                    // The hit is applied directly through myPlayer.hit in the same turn rather
                    // than by spawning a bullet.
                    if (canShoot) {
                        FX.fxAdd(targetX, targetY, 13, myDirection, myWorld, myPlayer);

                        // player hit !
                        myPlayer.hit(2, myDirection, myWorld);

                        myWorld.worldShake = 32;
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        doShoot = true;
                    } else {
                        // Unlike types 3 and 11, this case reads activated without updating it.
                        if (activated && !playerTrulyInvisible) {
                            targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                        } else {
                            // Without a chase, this type patrols. A blocked move turns it one step
                            // counter-clockwise (1 to 0, 2 to 1, 3 to 2, 0 wraps to 3), and it
                            // tries again next turn. There is no per_movement roll, so it attempts
                            // a move every turn.
                            switch (myDirection) {
                                case 0:
                                    if (!myWorld.isSolidForMonster(xx, yy - 1)) {
                                        targetY = y - 16;
                                    } else {
                                        myDirection = 3;
                                    }
                                    break;
                                case 1:
                                    if (!myWorld.isSolidForMonster(xx + 1, yy)) {
                                        targetX = x + 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                                case 2:
                                    if (!myWorld.isSolidForMonster(xx, yy + 1)) {
                                        targetY = y + 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                                case 3:
                                    if (!myWorld.isSolidForMonster(xx - 1, yy)) {
                                        targetX = x - 16;
                                    } else {
                                        myDirection--;
                                    }
                                    break;
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, 10);
                    break;
                case 11:
                    if (myPlayer.getItemTurns(11) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(11);
                                FX.fxAdd(x, y - 10, 31, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    myWorld.put(x >> 4, y >> 4, 0);

                    xx = tx;
                    yy = ty;

                    canShoot = false;
                    if (onScreen) {
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY > ty) {
                                        if (myTargetTileY < ty + 4) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - 4) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    if (canShoot) {
                        FX.fxAdd(targetX, targetY, 13, myDirection, myWorld, myPlayer);

                        // player hit !
                        myPlayer.hit(2, myDirection, myWorld);
                        myWorld.worldShake = 32;

                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        doShoot = true;
                    } else {
                        if (onScreen) {
                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }
                    myWorld.put(targetX >> 4, targetY >> 4, 10);
                    break;
                case 12:
                    lifeformDetected = false;
                    // The start tile takes 1 damage on every turn it is lit.
                    if (myWorld.getAreaLight(startX, startY) > 0) {
                        myWorld.setDamageMap(startX, startY, 1);
                    }
                    break;
                case 13:

                    // The tile is marked before the stun and hack checks, so it stays blocked even
                    // while the turret is disabled.
                    myWorld.put(targetX >> 4, (targetY + h - 2) >> 4, 10);

                    if (myPlayer.getItemTurns(11) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(11);
                                FX.fxAdd(x, y - 10, 31, 11, myWorld, myPlayer);
                            }
                        }
                    }
                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (myWorld.hasHackkey) {
                        return;
                    }

                    // The frame picked here shows the direction aiState will fire in this turn.
                    if (aiState == 0) {
                        xOffset = 116;
                    } else if (aiState == 1) {
                        xOffset = 65;
                    } else if (aiState == 2) {
                        xOffset = 82;
                    } else if (aiState == 3) {
                        xOffset = 99;
                    }

                    if (onScreen) {
                        // The turret fires only while the player is inside the activation area,
                        // then turns a quarter. aiState cycles 0, 1, 2, 3 and back to 0, so each
                        // direction is fired every fourth firing turn.
                        if (playerInActivationArea(myPlayer)) {

                            FX.fxAdd(targetX, targetY, 13, aiState, myWorld, myPlayer);

                            xx = startX;
                            yy = startY;

                            int tilie;

                            // damage a line of up to three tiles, stopped by tile types 6 and 9
                            switch (aiState) {
                                case 0:
                                    for (yy = (startY - 1); yy > startY - 4; yy--) {
                                        tilie = myWorld.getTile(startX, yy);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(startX, yy, 1);
                                            myWorld.setDamageMap(startX, yy, 1);
                                            // Damage from this beam is credited to name index 8,
                                            // not myNameIDX.
                                            myWorld.setMonsterIDX(startX, yy, 8);
                                        } else {
                                            // Pushing yy past the loop bound ends the scan. With
                                            // startY = 10 the beam covers rows 9, 8 and 7, and a
                                            // type 6 or 9 tile at row 8 leaves only row 9 hit.
                                            yy = startY - 8;
                                        }
                                    }
                                    break;
                                case 1:
                                    for (xx = (startX + 1); xx < startX + 4; xx++) {
                                        tilie = myWorld.getTile(xx, startY);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(xx, startY, 1);
                                            myWorld.setDamageMap(xx, startY, 1);
                                            myWorld.setMonsterIDX(xx, startY, 8);
                                        } else {
                                            xx = startX + 8;
                                        }
                                    }
                                    break;
                                case 2:
                                    for (yy = (startY + 1); yy < startY + 4; yy++) {
                                        tilie = myWorld.getTile(startX, yy);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(startX, yy, 1);
                                            myWorld.setDamageMap(startX, yy, 1);
                                            myWorld.setMonsterIDX(startX, yy, 8);
                                        } else {
                                            yy = startY + 8;
                                        }
                                    }
                                    break;
                                case 3:
                                    for (xx = (startX - 1); xx > startX - 4; xx--) {
                                        tilie = myWorld.getTile(xx, startY);
                                        if (tilie != 6 && tilie != 9) {
                                            myWorld.setPlayerDamageMap(xx, startY, 1);
                                            myWorld.setDamageMap(xx, startY, 1);
                                            myWorld.setMonsterIDX(xx, startY, 8);
                                        } else {
                                            xx = startX - 8;
                                        }
                                    }
                                    break;
                            }
                            doShoot = true;

                            myWorld.repeatMonsterRespondTurn = true;
                            aiState += 1;
                            if (aiState == 4) {
                                aiState = 0;
                            }
                            myWorld.worldShake = 16;
                        }
                    }
                    break;
                case 14:
                    lifeformDetected = false;
                    break;
                case 15:
                    myWorld.put(x >> 4, (y + h - 1) >> 4, 0);

                    // see if we can shoot
                    canShoot = false;
                    tries = 0;

                    if (onScreen) {
                        if (visible) {
                            facePlayer(myPlayer);

                            // On first sight only, the camera is held on the monster's tile for a
                            // countdown of 48. The target centres that tile: x = 100 snaps to 96,
                            // and with displayW = 320, cameraTargetX becomes 96 - 160 = -64.
                            if (!activated) {
                                activated = true;

                                xOffset = 293;
                                animDelay = 480;
                                myWorld.worldShake = 8;

                                myWorld.CameraTakeOver = true;
                                myWorld.cameraTargetX = (((x >> 4) << 4) - (myWorld.displayW >> 1));
                                myWorld.cameraTargetY = (((y >> 4) << 4) - (myWorld.displayH >> 1));
                                myWorld.CameraTakeOverCountdown = 48;

                                doMoveSound = true;
                            }

                            xx = tx;
                            yy = ty;

                            switch (myDirection) {
                                case 0:
                                    if (myTargetTileX == tx) {
                                        if (myTargetTileY < ty) {
                                            canShoot = true;
                                            // Beyond 4 tiles the shot is dropped half the time
                                            // before the wall walk, which leaves tries at 0.
                                            if (myTargetTileY < ty - 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy--;
                                                    tries++;
                                                    // Only the upward walk is capped. After 8 steps yy
                                                    // is forced onto the target row, which ends the loop
                                                    // with the remaining tiles unchecked.
                                                    if (tries >= 8) {
                                                        yy = myTargetTileY;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    if (myTargetTileY == ty) {
                                        if (myTargetTileX > tx) {
                                            canShoot = true;

                                            if (myTargetTileX > tx + 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx++;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }

                                    break;
                                case 2:
                                    if (myTargetTileX == tx) {
                                        if (myTargetTileY > ty) {
                                            canShoot = true;
                                            if (myTargetTileY > ty + 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }

                                            if (canShoot) {
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy++;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    if (myTargetTileY == ty) {
                                        if (myTargetTileX < tx) {
                                            canShoot = true;
                                            if (myTargetTileX < tx - 4) {
                                                if (Globals.getRandom(10) < 5) {
                                                    canShoot = false;
                                                }
                                            }
                                            if (canShoot) {
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx--;
                                                    tries++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // tries counts the tiles walked, which is the distance to the target, and a
                    // shot needs a distance of 1 to 5. A target 7 rows up passes the line check
                    // but fails here.
                    if (canShoot && tries > 0 && tries < 6
                            && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)
                            && !playerTrulyInvisible) {
                        // The bullet starts from (y + 9) >> 4, one row lower than y >> 4 whenever
                        // y mod 16 is 7 or more. With y = 40 that is 49 >> 4 = 3 against 40 >> 4 =
                        // 2.
                        Bullets.bulletAdd(2, 1, x >> 4, (y + 9) >> 4, myDirection, myWorld, myPlayer);
                        myWorld.worldShake = 32;

                        doShoot = true;

                        xOffset = 293;
                        animDelay = 320;
                    } else {
                        if (onScreen) {
                            // tries < 3 forces a move, whatever per_movement says, when no line
                            // was walked (not aligned, or dropped by the 50% roll) or the target
                            // is only 1 or 2 tiles away.
                            if (Globals.getRandom(100) < per_movement || tries < 3) {
                                xx = x >> 4;
                                yy = y >> 4;

                                if (activated && !playerTrulyInvisible) {
                                    cx = myTargetTileX;
                                    cy = myTargetTileY;
                                    switch (myPlayer.myDirection) {
                                        case 0:
                                            if (yy < cy) {
                                                cy -= 3;
                                            } else {
                                                cy += 1;
                                            }
                                            break;
                                        case 1:
                                            if (xx > cx) {
                                                cx += 3;
                                            } else {
                                                cx -= 1;
                                            }
                                            break;
                                        case 2:
                                            if (yy > cy) {
                                                cy += 3;
                                            } else {
                                                cy -= 1;
                                            }
                                            break;
                                        case 3:
                                            if (xx < cx) {
                                                cx -= 3;
                                            } else {
                                                cx += 1;
                                            }
                                            break;
                                    }
                                    targetPlayer(cx << 4, cy << 4, myWorld, false);
                                } else {
                                    targetDirection(myWorld, true);
                                }

                            }
                        }
                    }

                    myWorld.put(targetX >> 4, (targetY + h - 2) >> 4, 10);
                    break;
                case 16:
                    if (aiState == 0) {
                        hidden = true;

                        xx = x + (w >> 1) >> 4;
                        yy = y + (h >> 1) >> 4;

                        // stay hidden until the tile gets lit
                        if (myWorld.getAreaLight(xx, yy) > 0) {
                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                // The monster will not surface on a solid tile or on the target's
                                // tile. Each such turn is retried once the countdown is spent.
                                if (!myWorld.isSolid(xx, yy)) {
                                    if (xx != myTargetTileX || yy != myTargetTileY) {
                                        hidden = false;
                                        FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                                        doMoveSound = true;

                                        aiState = 1;
                                        activated = true;

                                        myWorld.put(xx, yy, 10);
                                    }
                                }
                            }
                        }
                        // Breaking here means the turn the monster reveals itself never includes
                        // an attack.
                        break;
                    }

                    facePlayer(myPlayer);

                    boolean canAttack = nearPlayer(myPlayer, 2);
                    if (canAttack) {
                        if ((Globals.getRandom(100) < per_attack || playerPositionIsSimulated) && !playerTrulyInvisible) {
                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                            doShoot = true;
                            return;
                        }
                    }

                    // see if we can shoot
                    canShoot = false;
                    int shotRange = 0;


                    if (onScreen) {

                        myWorld.put(x >> 4, y >> 4, 0);

                        xx = tx;
                        yy = ty;

                        // The target must be closer than subType + 3 tiles: up to 2 tiles for
                        // subType 0 and up to 4 for subType 2.
                        shotRange = subType + 3;
                        switch (myDirection) {
                            case 0:
                                if (myTargetTileX == tx) {
                                    if (myTargetTileY < ty) {
                                        if (myTargetTileY > ty - shotRange) {
                                            canShoot = true;
                                            while (yy != myTargetTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy--;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX > tx) {
                                        if (myTargetTileX < tx + shotRange) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx++;
                                            }
                                        }
                                    }
                                }

                                break;
                            case 2:
                                if (myPlayer.myTileX == tx) {
                                    if (myPlayer.myTileY > ty) {
                                        if (myPlayer.myTileY < ty + shotRange) {
                                            canShoot = true;
                                            while (yy != myPlayer.myTileY) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                yy++;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (myTargetTileY == ty) {
                                    if (myTargetTileX < tx) {
                                        if (myTargetTileX > tx - shotRange) {
                                            canShoot = true;
                                            while (xx != myTargetTileX) {
                                                if (myWorld.isSolid(xx, yy)) {
                                                    canShoot = false;
                                                }
                                                xx--;
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                    }

                    if (canShoot && !playerTrulyInvisible) {
                        if (subType == 2) {
                            Bullets.bulletAdd(2, 4, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        } else {
                            Bullets.bulletAdd(2, 2, x >> 4, y >> 4, myDirection, myWorld, myPlayer);
                        }
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        doShoot = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {

                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                xx = myTargetTileX;
                                yy = myTargetTileY;
                                // Draws 0 to 3 shift the aim by one tile. Any larger draw leaves
                                // the aim on the target tile itself.
                                switch (Globals.getRandom(8)) {
                                    case 0:
                                        yy -= 1;
                                        break;
                                    case 1:
                                        xx += 1;
                                        break;
                                    case 2:
                                        yy += 1;
                                        break;
                                    case 3:
                                        xx -= 1;
                                        break;
                                }
                                targetPlayer(xx << 4, yy << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }
                        }
                    }

                    if (subType == 0) {
                        doFallSound = true;
                    }

                    myWorld.put(targetX >> 4, targetY >> 4, 10);

                    break;
                case 17:
                    lifeformDetected = false;
                    if (onScreen) {

                        // A hack key disables this type for the turn. It shows the off frame and
                        // clears its tile mark.
                        if (myWorld.hasHackkey) {
                            aiState = 1;
                            xOffset = 63;
                            yOffset = 157;
                            myWorld.put(targetX >> 4, targetY >> 4, 0);
                            return;
                        }

                        if (subType < 2) {

                            myWorld.put(targetX >> 4, targetY >> 4, 4);

                            // State 4 waits for the trigger switch. On the turn the switch comes
                            // on, the state only resets to 0, and damage starts on the following
                            // turn.
                            if (aiState == 4) {
                                if (myWorld.getSwitch(myTriggerID)) {
                                    aiState = 0;
                                }
                            } else {
                                // Without a trigger (myTriggerID < 0), aiState runs 1, 2, 0, so
                                // damage 4 hits the start tile every third turn. With a trigger
                                // the count is overridden: a switch that is on forces 0, which
                                // means damage every turn, and a switch that is off parks the
                                // monster in state 4.
                                aiState += 1;
                                if (aiState > 2) {
                                    aiState = 0;
                                }

                                if (myTriggerID >= 0) {
                                    if (!myWorld.getSwitch(myTriggerID)) {
                                        aiState = 4;
                                    } else {
                                        aiState = 0;
                                    }
                                }

                                if (aiState == 0) {
                                    myWorld.setPlayerDamageMap(startX, startY, 4);
                                    myWorld.setDamageMap(startX, startY, 4);

                                    myWorld.setMonsterIDX(startX, startY, myNameIDX);
                                }
                            }

                            switch (aiState) {
                                case 1:
                                    xOffset = 63;
                                    yOffset = 157;
                                    myWorld.put(targetX >> 4, targetY >> 4, 0);
                                    break;
                                case 4:
                                    xOffset = 63;
                                    yOffset = 157;
                                    myWorld.put(targetX >> 4, targetY >> 4, 0);
                                    break;

                                default:
                                    xOffset = 93;
                                    yOffset = 153;
                                    break;
                            }
                        } else if (subType == 10) {
                            // subType 10 damages its start tile by energy on every on-screen turn
                            // instead of cycling.
                            myWorld.setDamageMap(startX, startY, energy);
                        }
                    } else {
                        return;
                    }
                    break;
                case 19:
                    facePlayer(myPlayer);

                    switch (aiState) {
                        case 0: // hidden

                            hidden = true;

                            xx = x + (w >> 1) >> 4;
                            yy = y + (h >> 1) >> 4;

                            if (myWorld.getAreaLight(xx, yy) > 0) {
                                if (aiCountDown > 0) {
                                    aiCountDown--;
                                } else {
                                    if (!myWorld.isSolid(xx, yy)) {
                                        if (xx != myTargetTileX || yy != myTargetTileY) {
                                            FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                                            doMoveSound = true;

                                            hidden = false;
                                            aiState = 1;
                                            activated = true;

                                            myWorld.put(xx, yy, 10);
                                        }
                                    }
                                }
                            }
                            break;
                        case 1: // visible

                            xx = x + (w >> 1) >> 4;
                            yy = y + (h >> 1) >> 4;
                            myWorld.put(xx, yy, 10);

                            canShoot = false;
                            if (nearPlayer(myPlayer, 2)) {
                                // Higher energy shrinks the random range and so raises the hit
                                // chance. With energy 10 the roll is getRandom(80) against
                                // per_attack.
                                if (Globals.getRandom(100 - (energy * 2)) < per_attack && !playerTrulyInvisible) {

                                    myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                    myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                                    doShoot = true;

                                    aiCountDown = 2;
                                    // After a successful hit the monster moves straight to the
                                    // vanish state with a 2-turn delay.
                                    aiState = 3;

                                    // steal a random item
                                    tries = 16;
                                    // At most 16 random item indices are tried, and the first one
                                    // the player holds is removed. Draws can repeat, so a held
                                    // item can be missed, and a player holding nothing loses
                                    // nothing after the 16 misses.
                                    while (tries > 0) {
                                        landTileX = Globals.getRandom(47);
                                        if (myPlayer.hasItem(landTileX)) {
                                            myPlayer.delItem(myPlayer.getItemIDX(landTileX));
                                            FX.fxAdd(myPlayer.x, myPlayer.y, 33, -28, myWorld, myPlayer);
                                            tries = 0;
                                        } else {
                                            tries--;
                                        }
                                    }
                                    return;
                                }
                            }

                            // see if we can shoot
                            switch (myDirection) {
                                case 0:
                                    if (myTargetTileX == xx) {
                                        if (myTargetTileY < yy) {
                                            if (myTargetTileY > yy - 4) {
                                                canShoot = true;
                                                while (yy != myTargetTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy--;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    if (myTargetTileY == yy) {
                                        if (myTargetTileX > xx) {
                                            if (myTargetTileX < xx + 4) {
                                                canShoot = true;
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    if (myPlayer.myTileX == xx) {
                                        if (myPlayer.myTileY > yy) {
                                            if (myPlayer.myTileY < yy + 4) {
                                                canShoot = true;
                                                while (yy != myPlayer.myTileY) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    yy++;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    if (myTargetTileY == yy) {
                                        if (myTargetTileX < xx) {
                                            if (myTargetTileX > xx - 4) {
                                                canShoot = true;
                                                while (xx != myTargetTileX) {
                                                    if (myWorld.isSolid(xx, yy)) {
                                                        canShoot = false;
                                                    }
                                                    xx--;
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }

                            if (canShoot && !playerTrulyInvisible) {
                                Bullets.bulletAdd(2, 4, x >> 4, y >> 4, 4, myWorld, myPlayer);
                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                doShoot = true;
                            }

                            // Passing the move roll does not walk this type. It starts the vanish
                            // countdown of getRandom(4) + 1 turns.
                            if (Globals.getRandom(100) < per_movement && onScreen) {

                                xSpeed = 0;
                                ySpeed = 0;

                                targetX = x;
                                targetY = y;

                                aiState = 3;

                                aiCountDown = Globals.getRandom(4) + 1;
                            }
                            break;
                        case 2: // reappear near the player
                            // The monster retries every turn until the random tile near the target
                            // is open and is not the target's own tile. The position is set
                            // directly, bypassing the sync at the top.
                            landTileX = myTargetTileX - 3 + Globals.getRandom(6);
                            landTileY = myTargetTileY - 3 + Globals.getRandom(6);


                            if (!myWorld.isSolid(landTileX, landTileY)) {
                                if (landTileX != myTargetTileX || landTileY != myTargetTileY) {
                                    FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                                    doMoveSound = true;
                                    hidden = true;
                                    aiState = 1;
                                    hidden = false;

                                    activated = true;

                                    myWorld.put(landTileX, landTileY, 10);

                                    x = landTileX << 4;
                                    y = landTileY << 4;
                                    targetX = x;
                                    targetY = y;

                                    FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                                }
                            }


                            break;
                        case 3: // vanish

                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                                doMoveSound = true;

                                hidden = true;

                                xx = x + (w >> 1) >> 4;
                                yy = y + (h >> 1) >> 4;

                                // Clearing the mark keeps the hidden monster from blocking its
                                // tile while it waits to reappear.
                                myWorld.put(xx, yy, 0);

                                aiState = 2;
                            }
                            break;
                    }

                    // This type moves only by teleporting. Pinning the target to the current
                    // position stops the next sync from moving it.
                    targetX = x;
                    targetY = y;
                    break;
                case 21:
                    lifeformDetected = false;

                    myWorld.put(tx, ty, 0);

                    if (nearPlayer(myPlayer, 2) && (Globals.getRandom(100) < per_attack || playerPositionIsSimulated)
                            && !playerTrulyInvisible) {
                        myWorld.setPlayerDamageMap(myPlayer.myTileX, myPlayer.myTileY, strength);
                        myWorld.setMonsterIDX(myPlayer.myTileX, myPlayer.myTileY, myNameIDX);
                        aiState = 10;

                        myPlayer.hasWorm += 3;

                        // Dying ends the monster right after the attack. The !died test below
                        // skips the mark, so the tile stays cleared.
                        died = true;
                        FX.fxAdd(-1, -1, 33, -29, myWorld, myPlayer);
                        doMoveSound = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {
                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            targetDirection(myWorld, true);
                        }
                    }

                    if (!died) {
                        // This type marks its tile with 11 rather than the usual 10.
                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h >> 1)) >> 4, 11);
                    }
                    break;
                case 22:
                    // Only the unopened state (aiState 0) blocks its tile.
                    if (aiState < 1) {
                        myWorld.put(tx, ty, 10);
                    }

                    switch (aiState) {
                        case 0:

                            // Chat cooldown: after a message, 16 turns pass before the next one.
                            // The cooldown ticks only while aiState is 0.
                            if (aiCountDown > 0) {
                                aiCountDown--;
                            }

                            if ((myPlayer.myTileX == tx && myPlayer.myTileY == ty + 1)
                                    || (myPlayer.myTileX == tx + 1 && myPlayer.myTileY == ty)
                                    || (myPlayer.myTileX == tx - 1 && myPlayer.myTileY == ty)
                                    || (myPlayer.myTileX == tx && myPlayer.myTileY == ty - 1)) {
                                // player stands right next to it
                                if (aiCountDown == 0) {
                                    FX.fxAdd(x, y, 33, -11, myWorld, myPlayer);
                                    myPlayer.doChatSound = true;
                                    aiCountDown = 16;
                                }
                            }

                            break;
                        case 1:
                            xOffset = 317; // animate

                            // Gas spreads for 16 turns, with fireDelay growing from 1 to 16 and
                            // passed to spreadGass each turn. After that the tile is freed and
                            // isDangerous is cleared, which stops the name-index stamp at the end
                            // of the method.
                            if (fireDelay < 16) {
                                fireDelay++;
                                if (subType == 0) {
                                    // subType 0 passes false as the last argument, every other
                                    // subType passes true.
                                    spreadGass(tx, ty, fireDelay, myWorld, false);
                                } else {
                                    spreadGass(tx, ty, fireDelay, myWorld, true);
                                }
                            } else {
                                aiState = 2;
                                aiCountDown = 16;
                                myWorld.put(tx, ty, 0);
                                isDangerous = false;
                            }
                            break;
                    }
                    break;
                case 23:
                    myWorld.put(tx, ty, 10);

                    if (myPlayer.getItemTurns(11) > 0) {
                        if (isElectric) {
                            if (isEMPed == 0) {
                                isEMPed = myPlayer.getItemTurns(11);
                                FX.fxAdd(x, y - 10, 31, 11, myWorld, myPlayer);
                            }
                        }
                    }

                    if (isEMPed > 0) {
                        isEMPed--;
                        return;
                    }
                    if (onScreen && visible) {

                        if (fireDelay > 0) {
                            fireDelay--;
                        } else {
                            cx = startX;
                            cy = startY + 1;

                            if (!myWorld.isSolid(cx, cy)) {
                                doMoveSound = true;
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case 24:
                    switch (aiState) {
                        case 0: // wait until lit
                            if (myWorld.getAreaLight(startX, startY) > 0) {
                                aiState = 1;
                            }
                            break;
                        case 1: // hurt whatever is on this tile, spread once the countdown runs out
                            // The start tile burns for aiCountDown turns. Player damage goes
                            // through setPlayerDamageMapMax, unlike the other types.
                            aiCountDown--;
                            myWorld.setPlayerDamageMapMax(startX, startY, 3);
                            myWorld.setDamageMap(startX, startY, 3);
                            myWorld.setMonsterIDX(startX, startY, myNameIDX);

                            myWorld.repeatMonsterRespondTurn = true;



                            if (aiCountDown <= 0) {
                                // When the countdown runs out, the monster re-anchors on its
                                // current tile and makes four random draws among the orthogonal
                                // neighbours. Draws can repeat, so fewer than four distinct tiles
                                // may be tried. Walls, tile 9 and destroyed floor are skipped.
                                startX = tx;
                                startY = ty;

                                tries = 4;
                                while (--tries >= 0) {
                                    targetX = Globals.getRandom(4);

                                    switch (targetX) {
                                        case 0:
                                            tx = startX;
                                            ty = startY - 1;
                                            break;
                                        case 1:
                                            tx = startX + 1;
                                            ty = startY;
                                            break;
                                        case 2:
                                            tx = startX;
                                            ty = startY + 1;
                                            break;
                                        case 3:
                                            tx = startX - 1;
                                            ty = startY;
                                            break;
                                    }

                                    if (!myWorld.isSolidWalltype(tx, ty) && myWorld.getTile(tx, ty) != 9) {
                                        if (!myWorld.isFloorDestroyed(tx, ty)) {
                                            monsterAdd(24, tx, ty, 4, 0, null, myWorld, myPlayer);
                                        }
                                    }
                                }

                                // State 2 has no branch in the switch, so after spreading the
                                // monster stays hidden and idle.
                                aiState = 2;
                                aiCountDown = 512;
                                hidden = true;
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case 25:

                    if (aiCountDown > 0) {
                        aiCountDown--;
                    }
                    // While the start tile is lit, the monster's tile carries item mark 8.
                    if (myWorld.getAreaLight(startX, startY) > 0) {
                        myWorld.setItemMap(tx, ty, 8);
                    }

                    if ((myPlayer.myTileX == tx && myPlayer.myTileY == ty + 1)
                            || (myPlayer.myTileX == tx + 1 && myPlayer.myTileY == ty)
                            || (myPlayer.myTileX == tx - 1 && myPlayer.myTileY == ty)
                            || (myPlayer.myTileX == tx && myPlayer.myTileY == ty - 1)) {
                        // player stands right next to it
                        if (aiCountDown == 0) {
                            // The same 16-turn chat cooldown as type 22 applies here, ticking
                            // every turn.
                            FX.fxAdd(x, y, 33, -16, myWorld, myPlayer);
                            myPlayer.doChatSound = true;
                            aiCountDown = 16;
                        }
                    }
                    break;
                case 26:
                    myWorld.put((x + 12) >> 4, (y + h - 1) >> 4, 0);

                    tries = 0;
                    if (onScreen) {
                        if (visible) {
                            facePlayer(myPlayer);

                            // spawn a type 27 monster next to itself
                            if (nearPlayer(myPlayer, 8)) {
                                // The spawn tile is offset from one tile up-left of (x + 12) >> 4,
                                // y >> 4 by getRandom(3) on each axis. A spawn can happen on every
                                // turn the player is within range 8 and the picked tile is open.
                                cx = ((x + 12) >> 4) - 1;
                                cy = (y >> 4) - 1;
                                tries = cy;
                                cx += Globals.getRandom(3);
                                cy += Globals.getRandom(3);

                                if (!myWorld.isSolid(cx, cy)) {
                                    monsterAdd(27, cx, cy, 4, 0, null, myWorld, myPlayer);
                                }
                            }

                            if (!activated) {
                                doMoveSound = true;
                                activated = true;
                            }

                            if ((Globals.getRandom(100) < per_movement) || (tries < 3)) {
                                xx = (x + 12) >> 4;
                                yy = y >> 4;
                                if (activated && !playerTrulyInvisible) {
                                    cx = myTargetTileX;
                                    cy = myTargetTileY;
                                    switch (myPlayer.myDirection) {
                                        case 0:
                                            if (yy < cy) {
                                                cy -= 3;
                                            } else {
                                                cy += 1;
                                            }
                                            break;
                                        case 1:
                                            if (xx > cx) {
                                                cx += 3;
                                            } else {
                                                cx -= 1;
                                            }
                                            break;
                                        case 2:
                                            if (yy > cy) {
                                                cy += 3;
                                            } else {
                                                cy -= 1;
                                            }
                                            break;
                                        case 3:
                                            if (xx < cx) {
                                                cx -= 3;
                                            } else {
                                                cx += 1;
                                            }
                                            break;
                                    }
                                    targetPlayer(cx << 4, cy << 4, myWorld, false);
                                } else {
                                    targetDirection(myWorld, true);
                                }
                            }


                            // This check uses <=, unlike the other types, so one more roll value
                            // passes.
                            if (nearPlayer(myPlayer, 2) && Globals.getRandom(100) <= per_attack && !playerTrulyInvisible) {
                                myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                            }
                        }
                    }
                    // The mark uses x + 12 to match the column this type uses throughout.
                    myWorld.put((targetX + 12) >> 4, (targetY + h - 2) >> 4, 10);
                    break;
                case 28:
                    myWorld.put(targetX >> 4, targetY >> 4, 8);
                    break;
                case 29:
                    myWorld.put(tx, ty, 8);
                    break;
                case 30:
                    lifeformDetected = false;
                    // In state 1 the monster chases on the movement roll and hits whenever it is
                    // near, with no per_attack roll.
                    if (aiState == 1) 
                    {
                        facePlayer(myPlayer);
                        if (Globals.getRandom(100) < per_movement)
                        {
                            myWorld.put((x) >> 4, (y) >> 4, 0);
                            
                            xSpeed = 0;
                            ySpeed = 0;
                            
                            targetX = x;
                            targetY = y;
                            
                            cx = myTargetTileX;
                            cy = myTargetTileY;
                            
                            targetPlayer(cx<<4,cy<<4, myWorld, false);
                        }
                        if (nearPlayer(myPlayer, 2))
                        {
                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        }
                    }
                    
                    // In state 0 the tile is marked only once aiCountDown has reached 0.
                    if ((aiState == 0 && aiCountDown == 0)|| (aiState == 1))
                    {
                        myWorld.put(targetX>>4, targetY>>4, 10);
                    }
                    break;
                case 31:
                    if (aiState == 0) {

                        // The monster appears as soon as its tile is open and is not tile type 5.
                        // Once shown, it vanishes and dies as soon as fireDelay is 0 or below.
                        if (!myWorld.isSolid(tx, ty) && myWorld.getTile(tx, ty) != 5) {
                            FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);
                            doMoveSound = true;

                            hidden = false;
                            aiState = 1;
                            activated = true;

                            myWorld.put(tx, ty, 10);
                        }
                    } else {
                        if (fireDelay <= 0) {
                            FX.fxAdd(x, y, 25, 0, myWorld, myPlayer);

                            doMoveSound = true;
                            died = true;

                            myWorld.put(tx, ty, 0);
                        }
                    }

                    break;
                case 32:
                    lifeformDetected = false;
                    // Only an active monster of this type acts. An inactive one returns without
                    // marking a tile.
                    if (aiState != 0) {

                        myWorld.put(tx, ty, 0);

                        if (!playerTrulyInvisible && nearPlayer(myPlayer, 2)
                                && (Globals.getRandom(100) < per_attack || myType == 27 || playerPositionIsSimulated)) {

                            myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                            myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                            doMoveSound = true;
                        } else {
                            if (Globals.getRandom(100) < per_movement && onScreen) {

                                xSpeed = 0;
                                ySpeed = 0;

                                targetX = x;
                                targetY = y;

                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            }
                        }

                        myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, 10);
                    } else {
                        return;
                    }
                    break;
                case 33:

                    // standing on it makes the player lose turns
                    if (!died) {
                        if (myPlayer.myTileX == tx) {
                            if (myPlayer.myTileY == ty) {
                                // Each turn the player stands here adds one skipped turn and
                                // drains fireDelay by 2.
                                myPlayer.skipTurn += 1;
                                fireDelay -= 2;
                            }
                        }
                    }
                    break;
                case 34:
                    cx = targetX + (w >> 1) >> 4;
                    cy = targetY + h - 2 >> 4;

                    facePlayer(myPlayer);
                    if (Globals.getRandom(100) < per_movement) {

                        myWorld.put(cx, cy, 0);

                        xSpeed = 0;
                        ySpeed = 0;

                        targetX = x;
                        targetY = y;

                        cx = myTargetTileX;
                        cy = myTargetTileY;

                        targetPlayer(cx << 4, cy << 4, myWorld, false);
                    }
                    // The attack needs no per_attack roll whenever the monster is near. It then
                    // shows the attack frame for animDelay 64.
                    if (nearPlayer(myPlayer, 2)) {
                        myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                        xOffset = 430;
                        animDelay = 64;
                    }
                    // Recomputed after the possible move so the mark goes on the new target tile.
                    cx = targetX + (w >> 1) >> 4;
                    cy = targetY + h - 2 >> 4;
                    myWorld.put(cx, cy, 10);
                    break;
                case 35:

                    // Gas spreads using last turn's fireDelay, before the switch check below
                    // rewrites it. While the switch is off, fireDelay is 8 for subType 0 and
                    // subType otherwise. Switching on sets it to 0, which stops the gas from the
                    // next turn. hasOrbDetox suppresses the spread.
                    if (fireDelay > 0) {
                        if (!myWorld.hasOrbDetox) {
                            spreadGass(x, y, fireDelay, myWorld, true);
                        }
                    }
                    // This vent's own switch (numbered by subType) turns it on, and so does the
                    // global ventilation switch when one is set (not -1).
                    if (myWorld.getSwitch(subType) || (myWorld.ventilationSwitchID != -1 && myWorld.getSwitch(myWorld.ventilationSwitchID))) {
                        // The on and off sound flags fire only when aiState changes, not every
                        // turn.
                        if (aiState != 1) {
                            myWorld.doVentilationSwitchOn = true;
                        }
                        aiState = 1;

                        fireDelay = 0;
                    } else {
                        if (aiState != 0) {
                            myWorld.doVentilationSwitchOff = true;
                        }
                        aiState = 0;
                        if (subType == 0) {
                            fireDelay = 8;
                        } else {
                            fireDelay = subType;
                        }
                    }
                    break;
                case 36:
                    lifeformDetected = false;

                    if (isEMPed == 0) {
                        isEMPed = myPlayer.getItemTurns(11);
                    }

                    if (myWorld.hasHackkey) {
                        return;
                    } else {
                        if (aiState > 1) {
                            if (subType == 0) {
                                myWorld.setPlayerDamageMap(tx, ty, strength);
                                myWorld.setMonsterIDX(tx, ty, myNameIDX);
                            } else {
                                myWorld.setPlayerDamageMap(tx, ty, strength);
                                myWorld.setMonsterIDX(tx, ty, myNameIDX);
                            }

                            myWorld.put(tx, ty, 10);
                            if (myTriggerID > 0) {
                                if (fireDelay > 0) {
                                    fireDelay--;
                                } else {
                                    fireDelay = 2;

                                    // pick a random tile inside the activation area
                                    if (aiCountDown > 0) {
                                        startX = activationAreaX + (Globals.getRandom(activationAreaW));
                                        startY = activationAreaY + (Globals.getRandom(activationAreaH));
                                        if (!myWorld.isSolid(startX, startY)) {
                                            doMoveSound = true;
                                        }
                                    }

                                    aiCountDown--;
                                }
                            }
                        }
                    }
                    break;
                case 37:

                    switch (aiState) {
                        case 0:
                            // The decoy arms only once the player's tile differs from its own in
                            // both column and row.
                            if (myPlayer.myTileX != tx && myPlayer.myTileY != ty) {
                                aiState = 1;
                            }
                            break;
                        case 1:

                            myWorld.put(tx, ty, 0);

                            if (Globals.getRandom(100) < per_movement) {
                                // keep the current direction for a few turns
                                if (aiCountDown > 0) {
                                    aiCountDown--;

                                    targetDirection(myWorld, false);

                                    if (x == targetX && y == targetY) {
                                        aiCountDown = 0;
                                    }
                                } else {
                                    targetDirection(myWorld, true);
                                    aiCountDown = Globals.getRandom(4) + 2;
                                    doMoveSound = true;
                                }

                                if (myDirection == 1) {
                                    yOffset = 355;
                                } else if (myDirection == 3) {
                                    yOffset = 342;
                                }

                                // The fuse drains only on turns that pass the movement roll, so it
                                // lasts more turns than fireDelay.
                                fireDelay--;
                                if (fireDelay <= 0) {
                                    // Resetting the decoy to -1 makes every monster target the
                                    // player again from the next turn.
                                    myPlayer.myDecoyX = -1;
                                    myPlayer.myDecoyY = -1;

                                    FX.fxAdd(x, y, 5, 100, myWorld, myPlayer);

                                    myWorld.worldShake = 16;

                                    for (xx = (tx - 1); xx < tx + 1; xx++) {
                                        for (yy = (ty - 1); yy < ty + 1; yy++) {
                                            myWorld.setDamageMap(xx, yy, 4);
                                            myWorld.setPlayerDamageMap(xx, yy, 4);
                                        }
                                    }
                                    doExplodeSound = true;
                                    died = true;
                                    return;
                                }
                            }
                            myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, 10);
                            break;
                        default:
                            break;
                    }

                    break;
                case 38:
                    lifeformDetected = false;
                    switch (subType) {
                        case 0:
                            if (energy < 3) {
                                xOffset = 628;
                            }
                            break;
                    }
                    break;
                default:
                    // Any leftover target is dropped first, so a turn without a move leaves the
                    // next sync at the current position.
                    targetX = x;
                    targetY = y;

                    if (myType == 18) {
                        lifeformDetected = false;
                    }
                    myWorld.put(tx, ty, 0);

                    if (!playerTrulyInvisible && nearPlayer(myPlayer, 2)
                            && (Globals.getRandom(100) < per_attack || myType == 27 || playerPositionIsSimulated)) {

                        myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                        myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);

                        if (myType == 1) {
                            yOffset = 64;

                            // The +6 on both sides cancels out. This compares x positions and
                            // picks the left-facing frame when the player is to the left.
                            if (myPlayer.x + 6 < x + 6) {
                                xOffset = 270;
                            } else {
                                xOffset = 257;
                            }
                            animDelay = 200;
                        } else if (myType == 2) {
                            yOffset = 64;

                            if (myPlayer.x + 6 < x + 6) {
                                xOffset = 296;
                            } else {
                                xOffset = 283;
                            }
                            animDelay = 200;
                        }else if (myType == 21)
                        {
                            aiState = 2;
                        }
                        doMoveSound = true;
                    } else {
                        if (Globals.getRandom(100) < per_movement && onScreen) {
                            xSpeed = 0;
                            ySpeed = 0;

                            targetX = x;
                            targetY = y;

                            if (!activated) {
                                activated = playerInActivationArea(myPlayer);
                            }

                            if (activated && !playerTrulyInvisible) {
                                targetPlayer(myTargetTileX << 4, myTargetTileY << 4, myWorld, false);
                            } else {
                                targetDirection(myWorld, true);
                            }

                            // Type 27 also attacks after moving when near, with no roll.
                            if (myType == 27) {
                                if (nearPlayer(myPlayer, 2)) {
                                    myWorld.setPlayerDamageMap(myTargetTileX, myTargetTileY, strength);
                                    myWorld.setMonsterIDX(myTargetTileX, myTargetTileY, myNameIDX);
                                }
                            }

                        }
                    }
                    myWorld.put((targetX + (w >> 1)) >> 4, (targetY + (h - 2)) >> 4, 10);
                    break;
            }

            // This runs after every case that did not return early. It stamps the name index on
            // the tile under the sprite centre and lower edge. A myNameIDX of -1 skips it.
            if (isDangerous) {
                if (myNameIDX != -1) {
                    xx = x + (w >> 1) >> 4;
                    yy = y + (h - 2) >> 4;

                    myWorld.setMonsterIDX(xx, yy, myNameIDX);
                }
            }
        }
    }

}
