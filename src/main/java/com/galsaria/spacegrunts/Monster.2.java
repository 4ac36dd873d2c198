package com.galsaria.spacegrunts;

/**
 * A pooled game object. deleted starts true, so a fresh instance counts as free until init claims
 * it; init resets most state, so a slot can be reused without constructing a new object.
 */
public class Monster extends Entity {

    boolean activated;
    int activationAreaH;
    int activationAreaW;
    int activationAreaX;
    int activationAreaY;
    int aiCountDown;
    /**
     * The meaning of aiState depends on the type. For type 14 it holds the chest content: 999
     * means none and a negative value is a weapon upgrade.
     */
    int aiState;
    int animDelay;
    int animIncrease;
    int animSpeed;
    int bounceY;
    int bounceYSpeed;
    boolean died;
    boolean doExplodeSound;
    boolean doFallSound;
    boolean doHitSound;
    boolean doLandSound;
    boolean doMoveSound;
    boolean doShoot;
    boolean deleted = true;
    int energy;
    int fireDelay;
    boolean forceOnScreen;
    int gotPlayerId;
    boolean hidden;
    boolean isDangerous;
    int isEMPed;
    boolean isElectric;
    boolean isRobotic;
    boolean isSolid;
    boolean lifeformDetected;
    int myDirection;
    int myNameIDX;
    int myTriggerID;
    int myType;
    boolean onScreen;
    /**
     * The per_* fields are limits while init runs and hold the rolled values afterwards.
     */
    int per_attack;
    int per_life;
    int per_minimum_life;
    int per_movement;
    int per_strength;
    int renderPass;
    int skipTurn;
    /**
     * Depending on the type, startX and startY hold pixel positions, tile coordinates or other
     * per-type values.
     */
    int startX;
    int startY;
    int strength;
    int subType;
    int targetX;
    int targetY;
    boolean visible;
    int wasHit;
    int weaponID;
    int xIncrease;
    int xOffsetAdd;
    int xSpeed;
    int yIncrease;
    int ySpeed;

    /**
     * Resets a pooled monster and configures it as type mType. The order matters: shared defaults
     * first, then the position, then the per-type switch that moves the sprite and sets the per_*
     * limits, then the closing rolls that turn those limits into energy and strength. Several
     * types dereference myWorld and myPlayer, so neither may be null; myRoom may be null.
     */
    public void init(int mType, int aX, int aY, int mSpriteSet, int mSubType, TileMap myWorld, DungeonRoom myRoom, Player myPlayer) {
        deleted = false;
        hidden = false;
        rotation = 0;
        isRobotic = false;
        myNameIDX = -1;
        bounceY = 0;
        gotPlayerId = -1;
        weaponID = -1;
        myTriggerID = -1;
        isDangerous = true;
        renderPass = 2;
        myType = mType;
        subType = mSubType;
        forceOnScreen = false;
        lifeformDetected = false;
        activated = false;
        if (myRoom != null) {
            activationAreaX = myRoom.x;
            activationAreaY = myRoom.y;
            activationAreaW = myRoom.w;
            activationAreaH = myRoom.h;
        } else {
            // Without a room, the activation area is an 8 by 8 box centred on the spawn arguments,
            // in the same units they were passed in.
            activationAreaX = aX - 4;
            activationAreaY = aY - 4;
            activationAreaW = 8;
            activationAreaH = 8;
        }
        // negative coordinates are pixel positions, otherwise tile positions
        if (aX >= 0 || aY >= 0) {
            this.x = aX << 4;
            this.y = aY << 4;
        } else {
            this.x = -aX;
            this.y = -aY;
        }
        // start and target are captured before the per-type offsets. Many types overwrite startX
        // and startY below with tile coordinates, and the target is taken again after the switch.
        this.startX = this.x;
        this.startY = this.y;
        this.targetX = this.x;
        this.targetY = this.y;
        this.xSpeed = 0;
        this.ySpeed = 0;
        this.skipTurn = 0;
        this.SpriteSet = mSpriteSet;
        this.visible = false;
        this.alpha = 255;
        this.aiState = 0;
        this.wasHit = 0;
        this.died = false;
        this.onScreen = true;
        this.doHitSound = false;
        this.doShoot = false;
        this.doMoveSound = false;
        this.doExplodeSound = false;
        this.doFallSound = false;
        this.doLandSound = false;
        this.energy = 0;
        this.fireDelay = 0;
        this.per_movement = 0;
        this.per_strength = 1;
        this.per_life = 1;
        this.per_minimum_life = 0;
        switch (myType) {
            case 0:
                this.isDangerous = false;
                // This return skips the closing energy and strength rolls, the target reset and
                // the animDelay step. Energy therefore stays 0 and per_life stays 1 for this item.
                if (myWorld.isDLC && this.subType == 23) {
                    this.died = true;
                    this.visible = false;
                    return;
                }
                // Subtypes 9 to 46 are table items. itemValues row subType - 9 gives the sprite x,
                // y, width and height in columns 0 to 3, and a 1 in column 8 allows per_attack 1
                // when getRandom(100) is above 86.
                if (this.subType >= 9 && this.subType < 47) {
                    this.xOffset = Globals.itemValues[this.subType - 9][0];
                    this.yOffset = Globals.itemValues[this.subType - 9][1];
                    this.w = Globals.itemValues[this.subType - 9][2];
                    this.h = Globals.itemValues[this.subType - 9][3];
                    this.per_attack = 0;
                    if (Globals.itemValues[this.subType - 9][8] == 1 && Globals.getRandom(100) > 86) {
                        this.per_attack = 1;
                    }
                    // Centres the item in the 16-pixel tile and puts its bottom 10 pixels below
                    // the tile top. A width of 10 shifts x by 3, and a height of 8 shifts y by 2.
                    this.x += (16 - this.w) >> 1;
                    this.y += 10 - this.h;
                    // Subtype 14 keeps aiState 0. Every other table item starts in state 10 with a
                    // random countdown.
                    if (this.subType != 14) {
                        this.aiState = 10;
                        this.animDelay = 16;
                        this.aiCountDown = Globals.getRandom(128) + 96;
                    }
                    // These checks hide the item through died and visible but do not return, so
                    // the closing rolls still run.
                    if (this.subType >= 42 && this.subType <= 44 && myPlayer.hasOrb()) {
                        this.died = true;
                        this.visible = false;
                    }
                    if (this.subType == 23 && myWorld.dataCardsCollected == 0 && myWorld.level < 4) {
                        this.died = true;
                        this.visible = false;
                    }
                } else {
                    switch (this.subType) {
                        case 0:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 78;
                            this.yOffset = 35;
                            this.x += 3;
                            break;
                        case 1:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 20;
                            this.yOffset = 17;
                            this.x += 3;
                            break;
                        case 2:
                            this.w = 12;
                            this.h = 11;
                            this.xOffset = 33;
                            this.yOffset = 17;
                            this.x += 3;
                            break;
                        case 3:
                            this.w = 12;
                            this.h = 10;
                            this.xOffset = 46;
                            this.yOffset = 18;
                            this.x += 3;
                            this.aiState = 1;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 4:
                            this.w = 12;
                            this.h = 12;
                            this.xOffset = 78;
                            this.yOffset = 60;
                            this.x += 2;
                            this.aiState = 7;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 5:
                            this.w = 12;
                            this.h = 12;
                            this.xOffset = 0;
                            this.yOffset = 153;
                            this.x += 3;
                            this.aiState = 3;
                            this.aiCountDown = Globals.getRandom(128) + 96;
                            break;
                        case 6:
                            this.w = 12;
                            this.h = 10;
                            this.xOffset = 0;
                            this.yOffset = 430;
                            this.x += 3;
                            this.aiState = 6;
                            this.animDelay = 16;
                            break;
                        case 7:
                            this.w = 14;
                            this.h = 13;
                            this.xOffset = 362;
                            this.yOffset = 426;
                            this.x++;
                            this.aiState = 12;
                            this.animDelay = 16;
                            break;
                        case 8:
                            this.w = 8;
                            this.h = 8;
                            this.x += 4;
                            this.y += 6;
                            this.xOffset = 115;
                            this.yOffset = 331;
                            this.aiState = 14;
                            this.animDelay = 16;
                            break;
                        default:
                            break;
                    }
                }
                // negative subtypes are weapon-upgrade pickups for a weapon slot
                if (this.subType < 0) {
                    switch (myPlayer.getWeaponSlot(-(this.subType + 1))) {
                        case 0:
                            if (myPlayer.shellsUpgradeState == 1) {
                                this.energy = 0;
                                break;
                            }
                            if (myPlayer.shellsUpgradeState == 2) {
                                this.energy = 1;
                                break;
                            }
                            if (myPlayer.shellsUpgradeState == 3) {
                                this.energy = 5;
                            }
                            break;
                        case 1:
                            if (myPlayer.fragUpgradeState == 1) {
                                this.energy = 6;
                                break;
                            }
                            if (myPlayer.fragUpgradeState == 2) {
                                this.energy = 2;
                            }
                            break;
                        case 2:
                            if (myPlayer.plasmaUpgradeState == 1) {
                                this.energy = 3;
                            }
                            break;
                        default:
                            break;
                    }
                    this.w = 12;
                    this.h = 12;
                    this.xOffset = 0;
                    this.yOffset = (this.energy * 13) + 339;
                    this.x += 3;
                    this.aiCountDown = Globals.getRandom(128) + 96;
                    this.aiState = 6;
                    this.animDelay = 16;
                }
                // Items spawned without a room, except subtype 8, start with a negative vertical
                // speed. bounceYSpeed keeps that starting value.
                if (myRoom == null && this.subType != 8) {
                    this.bounceYSpeed = -(Globals.getRandom(4) + 3);
                    this.ySpeed = this.bounceYSpeed;
                }
                break;
            case 1:
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 70;
                // During an animation, per_life 1 makes the closing roll getRandom(1) + 1.
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 12;
                // Picks one of two frames 13 pixels apart.
                this.xOffset = (Globals.getRandom(2) * 13) + 0;
                this.yOffset = 34;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 0;
                break;
            case 2:
                this.per_movement = 50;
                this.per_strength = 2;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 60;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(2) * 13) + 26;
                this.yOffset = 34;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 1;
                break;
            case 3:
                this.per_movement = 70;
                this.per_strength = 1;
                this.per_life = 5;
                this.per_minimum_life = 2;
                this.per_attack = 90;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(3) * 13) + 0;
                this.xIncrease = 13;
                this.yOffset = 60;
                this.x += 2;
                this.animDelay = 96;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 2;
                this.isRobotic = true;
                break;
            case 4:
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 48;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 10;
                this.xOffset = (Globals.getRandom(2) * 13) + 278;
                this.yOffset = 245;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 18;
                break;
            case 5:
                if (this.subType == 0) {
                    this.per_movement = 90;
                    this.per_strength = 4;
                    this.per_life = 5;
                    this.per_minimum_life = 0;
                    this.per_attack = 80;
                    this.w = 12;
                    this.h = 12;
                    // Above level 5 this type uses a different sprite location.
                    if (myWorld.level > 5) {
                        this.xOffset = (Globals.getRandom(2) * 13) + 52;
                        this.yOffset = 34;
                    } else {
                        this.xOffset = (Globals.getRandom(2) * 13) + 466;
                        this.yOffset = 403;
                    }
                    this.x += 2;
                    this.myNameIDX = 3;
                } else {
                    this.per_movement = 30;
                    this.per_strength = 3;
                    this.per_life = 5;
                    this.per_minimum_life = 4;
                    this.per_attack = 80;
                    this.w = 12;
                    this.h = 12;
                    this.xOffset = (Globals.getRandom(2) * 13) + 115;
                    this.yOffset = 305;
                    this.x += 2;
                    this.myNameIDX = 4;
                }
                this.animDelay = 96;
                break;
            case 6:
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.y -= 2;
                this.xOffset = 78;
                this.yOffset = 47;
                this.aiState = 1;
                this.aiCountDown = Globals.getRandom(128) + 96;
                this.isDangerous = false;
                break;
            case 7:
                // Type 7 stores the raw arguments as its start: tile coordinates in tile mode,
                // negated pixels in pixel mode.
                this.startX = aX;
                this.startY = aY;
                switch (this.subType) {
                    case 0:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 8;
                        break;
                    case 1:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 138;
                        this.yOffset = 25;
                        this.y -= 5;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 8;
                        break;
                    case 3:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 138;
                        this.yOffset = 25;
                        this.y -= 5;
                        this.x += 4;
                        break;
                    case 10:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 47;
                        break;
                    case 11:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 155;
                        this.yOffset = 47;
                        this.y -= 5;
                        break;
                    case 12:
                        this.w = 16;
                        this.h = 16;
                        this.xOffset = 138;
                        this.yOffset = 47;
                        break;
                    case 13:
                        this.w = 12;
                        this.h = 21;
                        this.xOffset = 155;
                        this.yOffset = 47;
                        this.y -= 5;
                        this.x += 4;
                        break;
                    default:
                        break;
                }
                this.isDangerous = false;
                this.renderPass = 4;
                break;
            case 8:
                // Only aX is checked. A spawn with aX at 0 or above records the raw arguments as
                // its start; otherwise the pixel start set earlier is kept.
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                switch (this.subType) {
                    case 0:
                        this.xOffset = 0;
                        this.yOffset = 84;
                        this.w = 20;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.animIncrease = 258;
                        this.animSpeed = 16;
                        break;
                    case 1:
                        this.xOffset = 311;
                        this.yOffset = 117;
                        this.w = 9;
                        this.h = 32;
                        this.y -= 20;
                        this.x += 4;
                        this.aiState = 0;
                        break;
                    case 2:
                        this.w = 20;
                        this.h = 26;
                        this.xOffset = 0;
                        this.yOffset = 200;
                        this.x -= 2;
                        this.y -= 10;
                        break;
                    case 3:
                        this.xOffset = 64;
                        this.yOffset = 192;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 4:
                        this.xOffset = 80;
                        this.yOffset = 192;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 5:
                        this.xOffset = 64;
                        this.yOffset = 176;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 6:
                        this.xOffset = 80;
                        this.yOffset = 176;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.energy = 4;
                        break;
                    case 7:
                        this.xOffset = 265;
                        this.yOffset = 271;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.fireDelay = 0;
                        this.energy = 4;
                        break;
                    case 8:
                        this.w = 14;
                        this.h = 17;
                        this.xOffset = 0;
                        this.yOffset = 227;
                        this.x += 2;
                        this.energy = 16;
                        this.renderPass = 3;
                        this.fireDelay = 0;
                        break;
                    case 10:
                        this.xOffset = 300;
                        this.yOffset = 288;
                        this.w = 16;
                        this.h = 16;
                        this.aiState = 0;
                        this.renderPass = 0;
                        // Compares the raw arguments with the player's tile. A match starts the
                        // object in state 100 with the alternate frame.
                        if (aX == myPlayer.myTileX && aY == myPlayer.myTileY) {
                            this.aiState = 100;
                            this.xOffset = 317;
                        }
                        break;
                    case 11:
                        this.xOffset = 361;
                        this.yOffset = 340;
                        this.w = 47;
                        this.h = 36;
                        this.x -= 16;
                        this.y -= 20;
                        this.fireDelay = 1;
                        this.animIncrease = 258;
                        this.animSpeed = 16;
                        this.aiState = 11;
                        this.xOffsetAdd = 48;
                        this.aiCountDown = Globals.getRandom(64) + 1;
                        break;
                    case 12:
                        this.xOffset = 478;
                        this.yOffset = 0;
                        this.w = 52;
                        this.h = 32;
                        this.x -= 18;
                        this.y -= 16;
                        this.fireDelay = 1;
                        this.aiState = 0;
                        break;
                    default:
                        break;
                }
                this.isDangerous = false;
                break;
            case 9:
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                this.isSolid = true;
                switch (this.subType) {
                    case 0:
                        this.w = 18;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.xOffset = 74;
                        this.yOffset = 123;
                        this.isDangerous = false;
                        this.aiState = 1;
                        this.aiCountDown = Globals.getRandom(64) + 128;
                        break;
                    case 1:
                        this.isSolid = false;
                        this.w = 16;
                        this.h = 32;
                        // Here aX and aY are used as tile coordinates. When the tile above is a
                        // solid wall the sprite is lifted higher: 32 instead of 16 pixels here, 24
                        // instead of 6 in subtype 4, and 23 instead of 5 in subtype 5.
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 32;
                        } else {
                            this.y -= 16;
                        }
                        // xOffset reads the incoming SpriteSet before it is forced to 2, so these
                        // two lines must stay in this order.
                        this.xOffset = this.SpriteSet * 16;
                        this.yOffset = 224;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 2:
                        this.isSolid = false;
                        this.w = 30;
                        this.h = 25;
                        this.y -= 9;
                        this.xOffset = 0;
                        this.yOffset = 231;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 3:
                        this.isSolid = false;
                        this.w = 30;
                        this.h = 25;
                        this.x -= 14;
                        this.y -= 9;
                        this.xOffset = 32;
                        this.yOffset = 231;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 4:
                        this.isSolid = false;
                        this.w = 14;
                        this.h = 19;
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 24;
                        } else {
                            this.y -= 6;
                        }
                        this.xOffset = 0;
                        this.yOffset = 224;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 5:
                        this.isSolid = false;
                        this.w = 20;
                        this.h = 11;
                        this.x -= 2;
                        if (myWorld.isSolidWalltype(aX, aY - 1)) {
                            this.y -= 23;
                        } else {
                            this.y -= 5;
                        }
                        this.xOffset = 15;
                        this.yOffset = 227;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 6:
                        this.w = 21;
                        this.h = 36;
                        this.x -= 2;
                        this.y -= 20;
                        this.xOffset = 256;
                        this.yOffset = 0;
                        this.xOffsetAdd = 22;
                        this.isDangerous = false;
                        this.aiState = 11;
                        this.aiCountDown = Globals.getRandom(64) + 128;
                        break;
                    case 7:
                        this.w = 30;
                        this.h = 26;
                        this.x -= 7;
                        this.y -= 10;
                        this.xOffset = (Globals.getRandom(2) * 31) + 258;
                        this.yOffset = 37;
                        this.xOffsetAdd = 31;
                        this.isDangerous = false;
                        this.aiState = 12;
                        break;
                    case 8:
                        this.w = 30;
                        this.h = 20;
                        this.x -= 7;
                        this.y -= 4;
                        this.xOffset = (Globals.getRandom(4) * 31) + 311;
                        this.yOffset = 96;
                        this.xOffsetAdd = 31;
                        this.isDangerous = false;
                        this.aiState = 13;
                        break;
                    case 9:
                        this.w = 12;
                        this.h = 12;
                        this.x -= 2;
                        this.y -= 2;
                        this.xOffset = 1;
                        this.yOffset = 225;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 10:
                        this.w = 12;
                        this.h = 10;
                        this.x -= 2;
                        this.y -= 2;
                        this.xOffset = 18;
                        this.yOffset = 243;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        break;
                    case 11:
                        this.w = 14;
                        this.h = 19;
                        this.y -= 8;
                        this.xOffset = 0;
                        this.yOffset = 224;
                        this.isSolid = false;
                        this.SpriteSet = 2;
                        this.isDangerous = false;
                        this.fireDelay = 0;
                        break;
                    case 12:
                        this.w = 25;
                        this.h = 46;
                        this.x -= 5;
                        this.y -= 30;
                        this.xOffset = 361;
                        this.yOffset = 377;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 13:
                        this.w = 12;
                        this.h = 33;
                        this.x -= 18;
                        this.y += 13;
                        // startX and startY become the tile under a point 6 pixels in from the
                        // left on the sprite's bottom row. For example, x 100, y 40 and h 33 give
                        // tile (6, 4).
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.xOffset = 531;
                        this.yOffset = 0;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 14:
                        this.w = 12;
                        this.h = 33;
                        this.x += 22;
                        this.y += 13;
                        this.startY = (this.y + this.h) - 1;
                        this.startX = (this.x + 6) >> 4;
                        this.startY >>= 4;
                        this.xOffset = 544;
                        this.yOffset = 0;
                        this.isDangerous = false;
                        this.aiState = 0;
                        break;
                    case 15:
                        this.w = 52;
                        this.h = 32;
                        this.x -= 18;
                        this.y += 16;
                        this.xOffset = 478;
                        this.yOffset = 32;
                        this.renderPass = 0;
                        this.isDangerous = false;
                        this.isSolid = false;
                        this.aiState = 0;
                        break;
                    case 16:
                        this.w = 153;
                        this.h = 59;
                        this.x -= 36;
                        this.xOffset = 557;
                        this.yOffset = 0;
                        this.renderPass = 0;
                        this.isDangerous = false;
                        this.isSolid = false;
                        this.aiState = 0;
                        break;
                    case 17:
                        this.w = 43;
                        this.h = 43;
                        this.xOffset = 557;
                        this.yOffset = 60;
                        this.x -= 16;
                        this.y -= 27;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_strength = 3;
                        // With these limits, energy comes out as 32 + getRandom(16).
                        this.per_life = 48;
                        this.per_minimum_life = 32;
                        this.forceOnScreen = true;
                        break;
                    case 18:
                        this.w = 43;
                        this.h = 43;
                        this.xOffset = 601;
                        this.yOffset = 60;
                        this.x += 53;
                        this.y -= 27;
                        // The same tile lookup, using a point 34 pixels in from the left edge.
                        this.startX = (this.x + 34) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_strength = 3;
                        this.per_life = 48;
                        this.per_minimum_life = 32;
                        this.forceOnScreen = true;
                        break;
                    case 19:
                        this.w = 9;
                        this.h = 24;
                        this.xOffset = 711;
                        this.yOffset = 0;
                        this.x += 4;
                        this.y += 21;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_life = 32;
                        this.per_minimum_life = 24;
                        break;
                    case 20:
                        this.w = 9;
                        this.h = 24;
                        this.xOffset = 711;
                        this.yOffset = 0;
                        this.x += 67;
                        this.y += 21;
                        this.startX = (this.x + 6) >> 4;
                        this.startY = (this.y + this.h) - 1;
                        this.startY >>= 4;
                        this.aiState = 0;
                        this.per_life = 32;
                        this.per_minimum_life = 24;
                        break;
                    case 21:
                        this.w = 22;
                        this.h = 34;
                        this.xOffset = 310;
                        this.yOffset = 116;
                        this.x -= 3;
                        this.y -= 20;
                        this.isDangerous = true;
                        this.aiState = 2;
                        this.per_life = 24;
                        this.per_minimum_life = 16;
                        this.aiCountDown = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.xOffset = 22;
                this.yOffset = 101;
                this.x += 2;
                this.animSpeed = 16;
                // For this type subType doubles as the starting direction.
                this.myDirection = this.subType;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 5;
                this.isRobotic = true;
                break;
            case 11:
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.xOffset = 48;
                this.yOffset = 101;
                this.x += 2;
                this.animSpeed = 16;
                this.myDirection = this.subType;
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 6;
                this.isRobotic = true;
                break;
            case 12:
                this.w = 16;
                this.h = 16;
                this.xOffset = (Globals.getRandom(2) * 17) + 275;
                this.yOffset = 177;
                this.startX = aX;
                this.startY = aY;
                this.isDangerous = false;
                this.animSpeed = 16;
                this.aiCountDown = Globals.getRandom(640);
                this.aiState = 0;
                this.myNameIDX = 7;
                this.renderPass = 0;
                this.alpha = 200;
                break;
            case 13:
                this.per_movement = 100;
                this.per_strength = 2;
                this.per_life = 80;
                this.per_attack = 100;
                this.w = 16;
                this.h = 17;
                this.startX = aX;
                this.startY = aY;
                this.y -= 2;
                this.xOffset = 65;
                this.yOffset = 365;
                this.aiState = Globals.getRandom(4);
                this.isElectric = true;
                this.isEMPed = 0;
                this.myNameIDX = 8;
                this.isRobotic = true;
                break;
            case 14: {
                int rsw1;
                int r1state;
                int r2state;
                this.per_movement = 0;
                this.per_strength = 2;
                this.per_life = 2;
                this.per_minimum_life = 0;
                this.per_attack = 0;
                // Chests record their tile. In pixel mode the tile is recovered with x >> 4, so
                // pixel 40 gives tile 2; in tile mode the raw arguments are kept.
                if (aX < 0 && aY < 0) {
                    this.startX = this.x >> 4;
                    this.startY = this.y >> 4;
                } else {
                    this.startX = aX;
                    this.startY = aY;
                }
                // Picks one of two chest shapes, and each shape picks one of two frames 20 pixels
                // apart.
                rsw1 = Globals.getRandom(2);
                switch (rsw1) {
                    case 0:
                        this.w = 18;
                        this.h = 15;
                        this.xOffset = (Globals.getRandom(2) * 20) + 128;
                        this.yOffset = 123;
                        this.x--;
                        break;
                    case 1:
                        this.w = 19;
                        this.h = 19;
                        this.xOffset = (Globals.getRandom(2) * 20) + 128;
                        this.yOffset = 139;
                        this.x--;
                        this.y -= 3;
                        break;
                    default:
                        break;
                }
                // aiState holds the content of the chest; 999 means nothing special
                this.aiState = Globals.getRandom(100) - (30 - (myPlayer.skillLuck * 10));
                // The base roll is getRandom(100) minus (30 - skillLuck * 10). Luck 0 subtracts
                // 30, luck 2 subtracts 10, and luck 4 adds 10. Sprite sets 6 and 8 then add to the
                // roll.
                if (myWorld.SpriteSet == 6) {
                    this.aiState += Globals.getRandom(50);
                }
                if (myWorld.SpriteSet == 8) {
                    this.aiState += Globals.getRandom(60) + 20;
                }
                // All seven random values are drawn before any branch. Every chest therefore
                // consumes the same number of random draws, whichever content it ends up with.
                r1state = Globals.getRandom(100);
                r2state = Globals.getRandom(100);
                int r3state = Globals.getRandom(3);
                int r4state = Globals.getRandom(47);
                int r5state = Globals.getRandom(100);
                int r6state = Globals.getRandom(47);
                int r7state = Globals.getRandom(100);
                // A roll of 30 or less gives no content. Above that, a weapon upgrade is tried
                // first, then an item id.
                if (this.aiState > 30) {
                    // An upgrade is offered while the world has none yet and the player has
                    // unspent level-up points. In sprite set 8 it is also offered on r2state above
                    // 90, whatever the world flag says.
                    if ((!myWorld.hasUpgrade && r1state > 80 && myPlayer.newLevelUpPoints > 0) || (myWorld.SpriteSet == 8 && r2state > 90)) {
                        this.aiState = r3state;
                        // r3state picks the weapon index. If the player cannot upgrade that
                        // weapon, the chest is emptied and hasUpgrade stays false.
                        if (!myPlayer.canUpgradeWeapon(this.aiState)) {
                            this.aiState = 999;
                            break;
                        }
                        // The index is stored as -(index + 1) so that index 0 stays distinct from
                        // an item id: index 0 becomes -1 and index 2 becomes -3. This is the same
                        // encoding init decodes for negative subtypes with -(subType + 1).
                        int i = this.aiState + 1;
                        this.aiState = i;
                        this.aiState = -i;
                        // The world flag and the tile mark are set together, so only one upgrade
                        // chest is made while hasUpgrade stays set.
                        myWorld.hasUpgrade = true;
                        myWorld.setItemMap(aX, aY, 14);
                        break;
                    }
                    // Otherwise r4state is taken as an item id. 7 is ruled out here and 8 at the
                    // end.
                    this.aiState = r4state;
                    if (this.aiState == 7) {
                        this.aiState = 999;
                    }
                    // Ids 9 to 46 index itemValues rows 0 to 37, and outside sprite set 8 column 7
                    // gates the item. A value of 1 always empties the chest. Any other value keeps
                    // the item only when r5state is at most three times it; a value of 10 keeps
                    // r5state 0 to 30.
                    if (this.aiState >= 9 && this.aiState < 47 && myWorld.SpriteSet != 8) {
                        if (Globals.itemValues[this.aiState - 9][7] == 1) {
                            this.aiState = 999;
                        } else {
                            this.strength = myPlayer.skillLuck * Globals.itemValues[this.aiState - 9][7];
                            if (r5state > Globals.itemValues[this.aiState - 9][7] * 3) {
                                this.aiState = 999;
                            }
                        }
                    }
                    // Ids 25 and 33 are kept only while the player lacks them, and 25 also needs
                    // hasAlienStone. 34 is kept only while inventoryMAX is below 36, and 42 to 44
                    // only while the player has no orb.
                    if (this.aiState == 25 && (myPlayer.hasItem(25) || !myWorld.hasAlienStone)) {
                        this.aiState = 999;
                    }
                    if (this.aiState == 33 && myPlayer.hasItem(33)) {
                        this.aiState = 999;
                    }
                    if (this.aiState == 34 && myPlayer.inventoryMAX >= 36) {
                        this.aiState = 999;
                    }
                    if (this.aiState >= 42 && this.aiState <= 44 && myPlayer.hasOrb()) {
                        this.aiState = 999;
                    }
                    // An emptied chest gets a second pick from r6state. So does a chest for an
                    // avatar whose characterSpecs column 2 is 3 when r7state is above 95, even if
                    // a valid item was chosen. The second pick keeps only ids below 9.
                    if (this.aiState == 999 || (Globals.characterSpecs[myPlayer.avatarid][2] == 3 && r7state > 95)) {
                        this.aiState = r6state;
                        if (this.aiState >= 9) {
                            this.aiState = 999;
                        }
                    }
                    // Id 8 never stays as content, whichever pick produced it.
                    if (this.aiState == 8) {
                        this.aiState = 999;
                    }
                    break;
                }
                // Rolls of 30 or less end here with no content.
                this.aiState = 999;
                break;
            }
            case 15:
                this.per_movement = 70;
                this.per_strength = 6;
                this.per_life = 18;
                this.per_minimum_life = 8;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 17;
                this.h = 19;
                this.xOffset = (Globals.getRandom(2) * 18) + 257;
                this.yOffset = 96;
                this.y -= 5;
                this.animDelay = 96;
                this.myNameIDX = 9;
                break;
            case 16:
                switch (this.subType) {
                    case 1:
                        this.per_movement = 75;
                        this.per_strength = 2;
                        this.per_life = 7;
                        this.per_minimum_life = 0;
                        this.per_attack = 60;
                        // Early levels and ancients worlds lower the energy bound.
                        if (myWorld.level < 5 || myWorld.isAncients) {
                            this.per_life = 3;
                        }
                        this.myNameIDX = 11;
                        break;
                    case 2:
                        this.per_movement = 100;
                        this.per_strength = 3;
                        this.per_life = 14;
                        this.per_minimum_life = 4;
                        this.per_attack = 50;
                        if (myWorld.level < 8 || myWorld.isAncients) {
                            this.per_life = 6;
                        }
                        this.myNameIDX = 12;
                        break;
                    default:
                        this.per_movement = 50;
                        this.per_strength = 1;
                        this.per_life = 3;
                        this.per_minimum_life = 0;
                        this.per_attack = 10;
                        this.myNameIDX = 10;
                        break;
                }
                this.w = 12;
                this.h = 12;
                this.x += 2;
                // subType selects a pair of frames 26 pixels apart, and the random term picks one
                // frame of that pair. Subtype 2 gives 88 or 101.
                this.xOffset = ((Globals.getRandom(2) * 13) + 36) + (this.subType * 26);
                this.yOffset = 288;
                this.aiState = 0;
                this.aiCountDown = Globals.getRandom(3) + 3;
                this.animDelay = 96;
                // On a roll above 50 it starts awake and visible; otherwise it starts hidden and
                // not activated.
                if (Globals.getRandom(100) > 50) {
                    this.aiState = 1;
                    this.activated = true;
                } else {
                    this.hidden = true;
                }
                this.weaponID = 0;
                break;
            case 17:
                this.renderPass = 0;
                this.per_movement = 100;
                this.per_strength = 3;
                this.per_life = 10;
                this.per_minimum_life = 4;
                this.per_attack = 100;
                this.startX = aX;
                this.startY = aY;
                if (this.subType == 0) {
                    this.w = 12;
                    this.h = 7;
                    this.x += 2;
                    this.y += 5;
                    this.aiState = Globals.getRandom(3);
                    switch (this.aiState) {
                        case 1:
                            this.xOffset = 63;
                            this.yOffset = 157;
                            break;
                        default:
                            this.xOffset = 93;
                            this.yOffset = 153;
                            break;
                    }
                } else if (this.subType == 1) {
                    this.w = 12;
                    this.h = 7;
                    this.x += 2;
                    this.y += 5;
                    this.aiState = 4;
                    this.xOffset = 63;
                    this.yOffset = 157;
                } else if (this.subType == 10) {
                    this.w = 14;
                    this.h = 11;
                    this.xOffset = 141;
                    this.yOffset = 307;
                    this.x++;
                    this.y += 2;
                    this.aiState = 10;
                }
                this.animSpeed = 16;
                this.myDirection = this.subType;
                this.isDangerous = false;
                this.hidden = false;
                this.myNameIDX = 13;
                // Registers the name index at the start tile, which here is the raw aX, aY.
                myWorld.setMonsterIDX(this.startX, this.startY, this.myNameIDX);
                break;
            case 18:
                this.per_movement = 0;
                this.per_strength = 2;
                this.per_life = 2;
                this.per_attack = 0;
                this.w = 16;
                this.h = 16;
                this.startX = aX;
                this.startY = aY;
                this.y -= 2;
                switch (this.subType) {
                    case 0:
                        this.xOffset = 324;
                        this.yOffset = 160;
                        this.aiState = 0;
                        break;
                    case 1:
                        this.xOffset = 341;
                        this.yOffset = 160;
                        this.aiState = 10;
                        break;
                    default:
                        break;
                }
                this.isElectric = false;
                this.isEMPed = 0;
                break;
            case 19:
                this.per_movement = 100;
                this.per_strength = 6;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 90;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.xOffset = 252;
                this.yOffset = 243;
                this.aiState = 0;
                this.aiCountDown = Globals.getRandom(3) + 3;
                this.animDelay = 96;
                this.aiState = 0;
                this.activated = true;
                this.hidden = true;
                this.myNameIDX = 15;
                break;
            case 20:
                this.ySpeed = 0;
                this.yIncrease = -4;
                this.xOffset = 180;
                this.yOffset = 28;
                this.w = 7;
                this.h = 4;
                this.y -= 16;
                this.x += 4;
                this.startY = this.y;
                this.startX = 0;
                this.hidden = true;
                this.aiCountDown = 0;
                break;
            case 21:
                this.per_movement = 100;
                this.per_strength = 1;
                this.per_life = 1;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                this.w = 12;
                this.h = 7;
                this.x += 2;
                this.y += 4;
                this.xOffset = 309;
                this.yOffset = 177;
                this.aiState = 0;
                this.activated = true;
                this.myNameIDX = 16;
                break;
            case 22:
                this.per_movement = 0;
                this.per_strength = 1;
                this.per_life = 1;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.startX = aX;
                this.startY = aY;
                this.xOffset = 265;
                this.yOffset = 321;
                this.aiState = 0;
                this.activated = true;
                this.aiCountDown = 0;
                this.fireDelay = 0;
                this.isDangerous = false;
                this.myNameIDX = 16;
                break;
            case 23:
                this.per_movement = 0;
                this.per_strength = 3;
                this.per_life = 24;
                this.per_minimum_life = 12;
                this.per_attack = 100;
                this.w = 16;
                this.h = 16;
                this.xOffset = 264;
                this.yOffset = 334;
                this.y -= 2;
                this.startX = aX;
                this.startY = aY;
                this.aiState = 0;
                this.activated = true;
                this.fireDelay = 4;
                this.isDangerous = false;
                this.myNameIDX = 19;
                break;
            case 24:
                this.isDangerous = true;
                this.myNameIDX = 13;
                this.aiState = 0;
                this.w = 16;
                this.h = 11;
                this.y += 2;
                this.fireDelay = 0;
                this.xOffset = 334;
                this.yOffset = 368;
                this.aiCountDown = 2;
                this.xIncrease = 0;
                this.startX = aX;
                this.startY = aY;
                // Starts in state 1 when its start tile is lit.
                if (myWorld.getAreaLight(this.startX, this.startY) > 0) {
                    this.aiState = 1;
                }
                break;
            case 25:
                this.renderPass = 0;
                this.isDangerous = false;
                this.w = 16;
                this.h = 16;
                this.xOffset = 265;
                this.yOffset = 351;
                this.startX = aX;
                this.startY = aY;
                this.fireDelay = 0;
                this.aiCountDown = 0;
                break;
            case 26:
                this.per_movement = 80;
                this.per_strength = 10;
                this.per_life = 20;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 24;
                this.h = 17;
                this.xOffset = 331;
                this.yOffset = (Globals.getRandom(2) * 18) + 312;
                this.y -= 5;
                this.x -= 4;
                this.animDelay = 96;
                this.myNameIDX = 22;
                this.isRobotic = true;
                break;
            case 27:
                this.per_movement = 100;
                this.per_strength = 4;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 12;
                this.h = 9;
                this.xOffset = (Globals.getRandom(2) * 13) + 298;
                this.yOffset = 334;
                this.x += 2;
                this.animDelay = 96;
                this.myNameIDX = 23;
                this.isRobotic = true;
                break;
            case 28:
                this.isDangerous = false;
                this.w = 12;
                this.h = 12;
                this.xOffset = (Globals.getRandom(1) * 13) + 210 + (this.subType * 26);
                this.yOffset = 405;
                this.per_life = 7;
                this.per_minimum_life = 5;
                this.per_movement = -1;
                this.per_attack = 1;
                this.per_strength = 1;
                this.fireDelay = 0;
                break;
            case 29:
                this.w = 16;
                this.h = 14;
                this.xOffset = 422;
                this.yOffset = 377;
                this.ySpeed = 0;
                this.yIncrease = -4;
                this.y++;
                this.startY = this.y;
                this.startX = 0;
                this.aiCountDown = 0;
                this.aiState = 0;
                break;
            case 30:
                this.per_movement = 70;
                this.per_strength = 6;
                this.per_life = 2;
                this.per_minimum_life = 1;
                this.per_attack = 80;
                this.w = 12;
                this.h = 1;
                this.xOffset = (Globals.getRandom(2) * 13) + 65;
                this.yOffset = 339;
                this.x += 2;
                this.y += 11;
                this.aiState = 0;
                this.aiCountDown = 128;
                this.animDelay = 16;
                this.myNameIDX = 24;
                this.forceOnScreen = true;
                break;
            case 31:
                this.per_movement = 0;
                this.per_strength = 4;
                this.per_life = 16;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                this.w = 12;
                this.h = 12;
                this.x += 2;
                this.y++;
                this.xOffset = 387;
                this.yOffset = 383;
                this.weaponID = 0;
                this.fireDelay = 16;
                this.aiState = 0;
                this.hidden = true;
                this.myDirection = 2;
                this.isDangerous = false;
                this.myNameIDX = 25;
                break;
            case 32:
                this.per_movement = 80;
                this.per_strength = 10;
                this.per_life = 20;
                this.per_minimum_life = 14;
                this.per_attack = 100;
                if (myWorld.inAnimation) {
                    this.per_life = 1;
                }
                this.w = 18;
                this.h = 14;
                this.xOffset = 455;
                this.yOffset = 377;
                this.x -= 2;
                this.animDelay = 96;
                this.aiState = 0;
                this.myNameIDX = 26;
                this.isRobotic = false;
                break;
            case 33:
                this.w = 16;
                this.h = 16;
                this.xOffset = 448;
                this.yOffset = 403;
                this.startX = aX;
                this.startY = aY;
                this.isDangerous = false;
                this.animSpeed = 16;
                this.aiCountDown = Globals.getRandom(640);
                this.aiState = 0;
                this.myNameIDX = 28;
                this.renderPass = 0;
                this.fireDelay = 4;
                this.alpha = 200;
                break;
            case 34:
                this.per_movement = 80;
                this.per_strength = 6;
                this.per_life = 10;
                this.per_minimum_life = 8;
                this.per_attack = 90;
                this.w = 20;
                this.h = 20;
                this.xOffset = 388;
                this.yOffset = 439;
                this.x -= 2;
                this.y -= 5;
                this.aiState = 0;
                this.aiCountDown = 128;
                this.animDelay = 16;
                this.myNameIDX = 29;
                break;
            case 35:
                this.hidden = true;
                // Type 35 takes the raw arguments as its position, replacing whatever the
                // coordinate step above produced.
                this.x = aX;
                this.y = aY;
                this.aiState = 0;
                // Subtype 0 means a fire delay of 16; any other subtype is the delay itself.
                if (this.subType == 0) {
                    this.fireDelay = 16;
                    break;
                }
                this.fireDelay = this.subType;
                break;
            case 36:
                switch (this.subType) {
                    case 0:
                        this.w = 16;
                        this.h = 9;
                        this.xOffset = (Globals.getRandom(2) * 17) + 0;
                        this.yOffset = 189;
                        break;
                    case 1:
                        this.w = 9;
                        this.h = 16;
                        this.xOffset = (Globals.getRandom(2) * 11) + 35;
                        this.yOffset = 189;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 9;
                        this.xOffset = (Globals.getRandom(2) * 17) + 0;
                        this.yOffset = 189;
                        break;
                    case 3:
                        this.w = 9;
                        this.h = 16;
                        this.xOffset = (Globals.getRandom(2) * 11) + 35;
                        this.yOffset = 189;
                        break;
                    default:
                        break;
                }
                if (myRoom != null) {
                    this.startX = myRoom.x;
                    this.startY = myRoom.y;
                    this.targetX = myRoom.w;
                    this.targetY = myRoom.h;
                }
                this.animDelay = 0;
                this.aiState = 0;
                this.hidden = true;
                // From level 8 the countdown starts 8 higher.
                if (myWorld.level < 8) {
                    this.aiCountDown = Globals.getRandom(4) + 8;
                } else {
                    this.aiCountDown = Globals.getRandom(4) + 16;
                }
                this.myNameIDX = 30;
                break;
            case 37:
                this.per_movement = 70;
                this.per_strength = 1;
                this.per_life = 3;
                this.per_minimum_life = 0;
                this.per_attack = 0;
                this.w = 12;
                this.h = 9;
                this.xOffset = (Globals.getRandom(2) * 13) + 0;
                this.yOffset = 355;
                this.x += 2;
                this.animDelay = 96;
                this.isDangerous = false;
                // Copies the player's facing and takes its turn limit from the player's item 37.
                this.myDirection = myPlayer.myDirection;
                this.aiCountDown = 4;
                this.aiState = 0;
                this.fireDelay = myPlayer.getItemMaxTurns(37);
                this.forceOnScreen = true;
                break;
            case 38:
                switch (this.subType) {
                    case 0:
                        this.w = 15;
                        this.h = 22;
                        this.y -= 8;
                        this.xOffset = 612;
                        this.yOffset = 104;
                        // Here per_life is the upper bound for the closing roll. Below 3, subtype
                        // 0 also switches sprite frame.
                        this.per_life = Globals.getRandom(4) + 2;
                        if (this.per_life < 3) {
                            this.xOffset = 628;
                        }
                        break;
                    case 1:
                        this.w = 11;
                        this.h = 15;
                        this.y -= 2;
                        this.x += 6;
                        this.xOffset = 644;
                        this.yOffset = 104;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    case 2:
                        this.w = 16;
                        this.h = 12;
                        this.y -= 2;
                        this.x -= 2;
                        this.xOffset = 656;
                        this.yOffset = 107;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    case 3:
                        this.w = 11;
                        this.h = 15;
                        this.y -= 2;
                        this.x += 6;
                        this.xOffset = 673;
                        this.yOffset = 104;
                        this.per_life = Globals.getRandom(4) + 2;
                        break;
                    default:
                        break;
                }
                break;
            case 39:
                if (aX >= 0) {
                    this.startX = aX;
                    this.startY = aY;
                }
                this.isSolid = true;
                this.w = 15;
                this.h = 22;
                this.xOffset = 612;
                this.yOffset = 127;
                this.y -= 7;
                this.isDangerous = false;
                this.aiState = 1;
                this.aiCountDown = 0;
                this.isDangerous = false;
                break;
            default:
                break;
        }
        // The target is taken again after the per-type offsets so it matches the final position.
        // This replaces any target assigned inside the switch.
        this.targetX = this.x;
        this.targetY = this.y;
        // Closing roll. With no minimum, energy is getRandom(per_life) + 1. Otherwise it is
        // per_minimum_life + getRandom(per_life - per_minimum_life); type 3, for example, gives 2
        // + getRandom(3). A type that sets per_minimum_life must keep per_life above it, because
        // the difference is passed as the random bound.
        if (this.per_minimum_life == 0) {
            this.energy = Globals.getRandom(this.per_life) + 1;
        } else {
            this.energy = this.per_minimum_life + Globals.getRandom(this.per_life - this.per_minimum_life);
        }
        // From here on, per_life and per_strength hold this monster's rolled starting values, not
        // the type's limits.
        this.per_life = this.energy;
        // Strength is rolled from per_strength here. This replaces any strength set inside the
        // switch, including the value computed for chests.
        this.strength = Globals.getRandom(this.per_strength) + 1;
        this.per_strength = this.strength;
        // This runs after the switch, so animSpeed replaces every animDelay assigned in the type
        // cases above.
        this.animDelay = this.animSpeed;
    }
}
