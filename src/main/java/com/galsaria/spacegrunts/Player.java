/*
 * Models one player in a turn-based tile-grid game: position, health and adrenaline, ammunition
 * and upgrades, a four-slot weapon loadout, a bounded inventory and timed effects for each item
 * type. The constructor builds the stat table for each avatar, setPlayer places the player on the
 * grid and gameInit loads the avatar's starting stats, so gameInit must follow construction before
 * play. Each turn takeTurn reads the input flags and either turns, moves, interacts or fires
 * through doShoot, which turns the world's range map built by recreateRangeMap and
 * calculateRangeMap into damage. respondToAction then applies any damage that landed on the
 * player's tile, and update animates movement and countdowns every frame. The many do...Sound
 * flags are one-shot requests for sounds.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.Rect;

public class Player {

    /**
     * The do...Sound flags and endShootSound are only ever raised by this class, apart from
     * gameInit clearing several of them; none of them is read here.
     */
    boolean doEnhanceSound;
    boolean doRegenSound;
    boolean doGaiaSound;
    boolean doHitSound;
    boolean doShootSound;
    boolean doMoveSound;
    /**
     * Frames left before the next move sound; update reloads it to 6 whenever it raises
     * doMoveSound, so a continuing slide requests a sound every seventh frame.
     */
    int doMoveCountDown;
    boolean doDieSound;
    boolean endShootSound;
    boolean doShieldSound;
    boolean doChatSound;
    boolean doTeleportSound;
    boolean doWeaponThrowSound;

    /**
     * Direction and action key states; takeTurn reads them, but nothing in this class writes them.
     */
    boolean leftPressed, rightPressed, upPressed, downPressed;
    boolean upReleased;
    /**
     * When actionReleased is true, takeTurn may start a new action; any move, turn or shot sets it
     * false. It becomes true again after actionDelay runs out or as soon as no direction key is
     * held. actionBlocked makes takeTurn return at once.
     */
    boolean actionPressed, actionReleased, actionBlocked;
    /**
     * Counts the takeTurn calls that must pass after an action before actionReleased is set again;
     * each action sets it to 4.
     */
    int actionDelay;

    boolean visible;
    /**
     * Frame is a sprite frame offset: update toggles it between 0 and 12, doShoot sets 24 and a
     * damaging hit sets 36. MirrorFrame is the offset for the facing direction, and FrameDelay is
     * the animation timer, lowered by 16 per update.
     */
    int Frame, MirrorFrame, FrameStep, FrameDelay;
    int SpriteSet;

    /**
     * x and y are pixel positions, sixteen per tile (a tile index shifted left by 4), and
     * targetX/targetY are the pixel spot that update slides toward. floatX/floatY hold x and y
     * shifted left another 4 bits; update recomputes xSpeed/ySpeed every frame from the distance
     * to the target.
     */
    int x, y, targetX, targetY, startX, startY, floatX, floatY, xSpeed, ySpeed, yIncrease;

    /**
     * Ids 0 to 6 index the rows of weaponTree and are the case labels in the weapon switches
     * below.
     */
    public static final int weapon_GUN = 0;
    public static final int weapon_ROCKETLAUNCHER = 1;
    public static final int weapon_PLASMA = 2;
    public static final int weapon_MINEFRAGS = 3;
    public static final int weapon_BERZERKER = 4;
    public static final int weapon_CROWBAR = 5;
    public static final int weapon_FLAMETHROWER = 6;
    public static final int weapon_OTHERGUN = 7;

    /**
     * Ammo families: setWeaponSlotActive maps each weapon to one, and update copies the matching
     * count into currentAmmo; no count is copied for melee.
     */
    public static final int ammo_SHELLS = 0;
    public static final int ammo_FRAGS = 1;
    public static final int ammo_PLASMA = 2;
    public static final int ammo_MELEE = 3;

    /**
     * weaponID is the id held in the active slot and weaponAmmoType its ammo family.
     * weaponSlotActive is the slot index 0 to 3, and weaponSlotActiveRepeat is the repeat count
     * read from weaponTree, which takeTurn copies into actionRepeat when firing.
     */
    int weaponID;
    int weaponAmmoType;
    int weaponSlotActive;
    int weaponSlotActiveRepeat;
    int currentAmmo;
    /**
     * Indexed as [avatar][weapon id][value within the upgrade triples]; the constructor sets out
     * the layout.
     */
    private int[][][] weaponTree;

    Rect dest = new Rect();
    Rect src = new Rect();

    /**
     * myTileX/myTileY is the player's grid tile; hitTileX/hitTileY is an interact tile bumped this
     * turn, or -1 when there is none.
     */
    int myTileX, myTileY;
    int hitTileX, hitTileY;
    int mySpeechBubbleCount;
    /**
     * Remembered map positions, with -1 meaning none; updateDetectors fills and forgets the three
     * near... pairs.
     */
    int myDecoyX, myDecoyY;
    int nearSecretX, nearSecretY;
    int nearSpidernestX, nearSpidernestY;
    int nearUpgradeX, nearUpgradeY;

    int score;
    int coins;
    /**
     * addLife keeps lives at or below maxlives.
     */
    int lives, maxlives;
    /**
     * Adrenaline is a second pool that hit drains before lives. It starts at 0, and item 45
     * refills it to maxAdrenalineLives, which is half of maxlives.
     */
    int adrenalineLives, maxAdrenalineLives;
    int playerid;
    /**
     * Died is set by hit or initDie and stops further hits and turn responses. uploadScore is
     * raised by a fatal hit. diedCounter is set to 64 or 96, and nothing here lowers it.
     */
    boolean Dropped, uploadScore, Died;
    int diedCounter;
    /**
     * experience is the progress toward the next level, which needs level times
     * experienceUpgradeMultiplier points.
     */
    int experience, level;
    /**
     * While invincableCounter is above zero, hit does nothing; takeTurn lowers it and hitCounter
     * by one per call.
     */
    int hitCounter, invincableCounter;

    /**
     * Each ammo family keeps a count (capped at 99 by addAmmo), the strength and range read from
     * weaponTree for its upgrade state, the state itself starting at 1, and a flag that lets the
     * low-ammo speech appear only once per dip below 4.
     */
    int shells;
    int shellsStrength, shellsRange, shellsUpgradeState;
    boolean shellsWarnLowAmmo;

    int plasma;
    int plasmaStrength, plasmaRange, plasmaUpgradeState;
    boolean plasmaWarnLowAmmo;

    int frag;
    int fragStrength, fragRange, fragUpgradeState;
    boolean fragWarnLowAmmo;

    /**
     * melee is the crowbar's use count, set from skillStrength when the crowbar is grabbed; a
     * swing sets meleeDelay to 4, and takeTurn lowers it once per call.
     */
    int melee;
    int meleeStrength, meleeRange;
    int meleeDelay;

    /**
     * didShoot is true only for the turn in which a shot or drone blast happened. actionRepeat
     * counts the remaining repeat shots. actionRepeatDamage holds bonus damage from shot items, or
     * the shell budget for weapon_BERZERKER.
     */
    boolean didShoot;
    int actionRepeat, actionRepeatDamage;
    boolean repeatTurn;

    int avatarid;
    /**
     * Four weapon slots holding weapon ids, -1 when empty; grabWeapon decides which slot each id
     * goes into.
     */
    int[] weaponSlots;
    /**
     * inventoryMAX is how many of the 40 slots are usable (at most 36 through addItem), and
     * inventoryItemTotal is the number of filled usable slots. inventoryItems holds item types or
     * -1, and inventoryItemDamage marks damaged entries at the same index.
     */
    int inventoryMAX, inventoryItemTotal;
    int[] inventoryItems;
    boolean[] inventoryItemDamage;
    /**
     * Experience step per level, set for each avatar; newLevelUpPoints counts the levels gained
     * through addExperience.
     */
    int experienceUpgradeMultiplier, newLevelUpPoints;
    /**
     * Set to 16 by hit and lowered by one per update.
     */
    int wasHit;
    /**
     * Hit-flash intensity from 0 to 255; hit adds energy times 32, and update removes 16 per
     * frame.
     */
    int hitFade;

    /**
     * myDirection is 0 up, 1 right, 2 down, 3 left, as used by the movement and range code.
     */
    int myArea, myDirection;
    /**
     * Skill levels from Globals.characterSpecs; they scale item durations in getItemMaxTurns, and
     * skillStrength also sets the crowbar's uses.
     */
    int skillStrength, skillTech, skillLuck;

    /**
     * The tile a teleport returns the player to. doTeleportCountdown drives the teleport in
     * update, and usedDamagedTeleport records whether the teleport item used was damaged.
     */
    int lastTeleportX, lastTeleportY;
    boolean doTeleport;
    int doTeleportCountdown;
    boolean usedDamagedTeleport;

    /**
     * Drone position in pixels, its tile, and the pixel target it slides to; while
     * isControllingDrone is set, the movement keys steer the drone and the action key detonates
     * it.
     */
    int droneX, droneY, droneTileX, droneTileY, droneTargetX, droneTargetY;
    boolean isControllingDrone;

    int spiderKills;
    int totalKills;
    int totalTurns;

    /**
     * Arrays for each item type, indexed by item type minus 9: remaining turns (100 means
     * permanent), icon flash brightness, and a damage factor that is above zero after damaged
     * activations.
     */
    int[] ItemTurns, ItemFlash, ItemDamageFactor;
    /**
     * Turns left before updateDetectors runs again.
     */
    int detectorDelay;
    boolean hasGaia;
    /**
     * Number of further turns in which respondToAction damages the player's own tile.
     */
    int hasWorm;

    /**
     * lastMonsterHitBy is the monster index read from the player's tile, or -1 when cleared.
     * lastMonsterHitByPrefix is a random index into Globals.monsterPrefix, picked on death.
     */
    int lastMonsterHitBy, lastMonsterHitByPrefix;

    /**
     * turnDone is true when this call of takeTurn used a turn; skipTurn is only reset, by
     * setPlayer.
     */
    boolean turnDone, transport;
    int skipTurn;

    int keyCardCount;


    /**
     * Reset to -1 by hit and by respondToAction whenever damage lands.
     */
    int pathIDX;

    /**
     * Builds the weapon stat table and the fixed-size arrays; most game state stays at its default
     * until setPlayer and gameInit run.
     */
    public Player(int myID) {
        // Each of the six avatars has seven rows, indexed by weapon id 0 to 6. Each row holds four
        // (strength, range, repeat) triples, one per upgrade state, read at offset (state - 1) *
        // 3. Rows 4 to 6 fill only the first triple, which is all the code reads for those
        // weapons. Example: avatar 0, weapon 1 at state 2 reads offsets 3 to 5, giving strength 6,
        // range 4, repeat 1. Avatars 0 and 3, 1 and 4, and 2 and 5 have identical tables.
        weaponTree = new int[][][] {
        { // avatar 0
                { 2, 3, 1,        3, 3, 2,       4, 3, 3,       5, 4, 1 },
                { 3, 4, 1,        6, 4, 1,       6, 5, 1,       7, 4, 1 },
                { 1, 8, 1,        3, 8, 1,       5, 8, 1,       7, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 3, 6, 18, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },

        { // avatar 1
                { 2, 3, 1,        2, 4, 2,       3, 4, 3,       4, 4, 1 },
                { 4, 4, 1,        6, 4, 1,       7, 5, 1,       8, 4, 1 },
                { 2, 8, 1,        3, 8, 1,       5, 8, 1,       7, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 4, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },

        { // avatar 2
                { 3, 2, 1,        3, 3, 2,       4, 3, 3,       5, 4, 1 },
                { 2, 4, 1,        3, 4, 1,       5, 5, 1,       6, 3, 1 },
                { 3, 8, 1,        4, 8, 1,       6, 8, 1,       8, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 2, 5, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },

        { // avatar 3
                { 2, 3, 1,        3, 3, 2,       4, 3, 3,       5, 4, 1 },
                { 3, 4, 1,        6, 4, 1,       6, 5, 1,       7, 4, 1 },
                { 1, 8, 1,        3, 8, 1,       5, 8, 1,       7, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 3, 6, 18, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },

        { // avatar 4
                { 2, 3, 1,        2, 4, 2,       3, 4, 3,       4, 4, 1 },
                { 4, 4, 1,        6, 4, 1,       7, 5, 1,       8, 4, 1 },
                { 2, 8, 1,        3, 8, 1,       5, 8, 1,       7, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 4, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },

        { // avatar 5
                { 3, 2, 1,        3, 3, 2,       4, 3, 3,       5, 4, 1 },
                { 2, 4, 1,        3, 4, 1,       5, 5, 1,       6, 3, 1 },
                { 3, 8, 1,        4, 8, 1,       6, 8, 1,       8, 8, 1 },
                { 3, 1, 1,        4, 1, 1,       5, 2, 1,       6, 3, 1 },
                { 2, 5, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 3, 5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 } }

        };

        score = 0;
        coins = 0;
        playerid = myID;
        visible = true;

        avatarid = 0;
        // The inventory holds 40 entries; the item arrays hold 64 types, of which the loops here
        // touch indices 0 to 41.
        weaponSlots = new int[4];
        inventoryItemTotal = 0;
        inventoryItems = new int[40];
        inventoryItemDamage = new boolean[40];
        ItemTurns = new int[64];
        ItemFlash = new int[64];
        ItemDamageFactor = new int[64];
        hasWorm = 0;
    }

    /**
     * Places the player and resets per-level state. A non-negative pair is a tile, scaled by 16 to
     * pixels, so (3, 5) gives x, y of 48, 80. A negative pair is a negated pixel position, so
     * (-48, -80) gives the same pixels. In both cases startX/Y, lastTeleportX/Y and myTileX/Y keep
     * the raw arguments. The target is set equal to the position, so update has no slide to
     * perform.
     */
    public void setPlayer(int aX, int aY) {

        if (aX >= 0 && aY >= 0) {
            x = (aX << 4);
            y = (aY << 4);
        } else {
            x = -aX;
            y = -aY;
        }
        startX = aX;
        startY = aY;
        lastTeleportX = aX;
        lastTeleportY = aY;

        targetX = x;
        targetY = y;
        myTileX = aX;
        myTileY = aY;
        hitTileX = -1;
        hitTileY = -1;

        myDecoyX = -1;
        myDecoyY = -1;


        nearSecretX = -1;
        nearSecretY = -1;

        nearSpidernestX = -1;
        nearSpidernestY = -1;

        nearUpgradeX = -1;
        nearUpgradeY = -1;


        xSpeed = 0;
        ySpeed = 0;
        myDirection = 2;

        mySpeechBubbleCount = 0;

        isControllingDrone = false;

        spiderKills = 0;

        actionCount = 1;
        skipTurn = 0;
        repeatTurn = false;

        // The start frame is getRandom(2) times 12, the same step that update uses for the idle
        // toggle.
        Frame = Globals.getRandom(2) * 12;
    }

    /**
     * Loads an avatar's starting loadout. The upgrade states are set from StartLevel before any
     * grabWeapon call, because grabWeapon recomputes strengths from them; values above 4 count as
     * 4, and values below 2 keep state 1. Avatars 0 to 5 each start with the gun, rocket launcher
     * and plasma in slots 0 to 2, with the gun active. Pairs 0 and 3, 1 and 4, and 2 and 5 share
     * stats, except that 1 gets 8 inventory slots and 4 gets 6. The myWorld parameter is not used.
     */
    public void gameInit(int myAvatar, int StartLevel, TileMap myWorld) {
        avatarid = myAvatar;
        xSpeed = 1;
        ySpeed = 0;
        yIncrease = 0;
        totalKills = 0;
        totalTurns = 0;
        visible = true;
        Frame = 0;
        FrameDelay = 0;
        MirrorFrame = 0;
        myDirection = 1;
        hasGaia = false;

        invincableCounter = 0;
        hitCounter = 0;
        actionReleased = true;
        actionBlocked = false;

        doHitSound = false;
        doDieSound = false;
        doShieldSound = false;
        doChatSound = false;
        doRegenSound = false;
        doGaiaSound = false;
        doShootSound = false;
        endShootSound = false;

        isControllingDrone = false;
        transport = false;

        keyCardCount = 0;


        actionDelay = 0;
        meleeDelay = 0;
        Dropped = false;
        uploadScore = false;
        Died = false;
        diedCounter = 0;
        experience = 0;
        level = 1;
        newLevelUpPoints = 0;
        wasHit = 0;

        hasWorm = 0;

        // Default ammo, overwritten by each avatar case below.
        shells = 10;
        plasma = 4;
        frag = 3;

        repeatTurn = false;

        shellsUpgradeState = 1;
        plasmaUpgradeState = 1;
        fragUpgradeState = 1;
        // Example: StartLevel 3 gives shells 2, frag 2, plasma 1; StartLevel 9 is treated as 4,
        // giving 3, 2 and 2.
        switch (StartLevel > 4 ? 4 : StartLevel) {
            case 2:
                shellsUpgradeState = 2;
                break;
            case 3:
                shellsUpgradeState = 2;
                fragUpgradeState = 2;
                break;
            case 4:
                shellsUpgradeState = 3;
                fragUpgradeState = 2;
                plasmaUpgradeState = 2;
                break;
        }

        // Clear all 40 slots, not just the usable ones, because hasItem scans the whole array.
        for (int i = 39; i >= 0; i--) {
            inventoryItems[i] = -1;
            inventoryItemDamage[i] = false;
        }
        inventoryItemTotal = 0;

        inventoryMAX = 12;

        // no start weapons
        weaponSlots[0] = -1;
        weaponSlots[1] = -1;
        weaponSlots[2] = -1;
        weaponSlots[3] = -1;

        // Adrenaline starts empty; only item 45 fills it.
        adrenalineLives = 0;

        switch (avatarid) {

            case 0:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 18;

                shells = 22;
                plasma = 8;
                frag = 5;
                maxlives = 18;
                // For example 18 / 2 gives a maximum of 9 adrenaline points.
                maxAdrenalineLives = maxlives/2;
                break;

            case 1:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 15;

                shells = 15;
                plasma = 10;
                frag = 10;
                // This avatar has 8 inventory slots instead of 12, alongside its higher lives.
                inventoryMAX = 8;

                maxlives = 26;
                maxAdrenalineLives = maxlives/2;
                break;

            case 2:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 22;

                shells = 15;
                plasma = 15;
                frag = 5;

                maxlives = 20;
                maxAdrenalineLives = maxlives/2;
                break;

            case 3:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 18;

                shells = 22;
                plasma = 8;
                frag = 5;
                maxlives = 18;
                maxAdrenalineLives = maxlives/2;
                break;

            case 4:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 15;

                shells = 15;
                plasma = 10;
                frag = 10;
                inventoryMAX = 6;

                maxlives = 26;
                maxAdrenalineLives = maxlives/2;
                break;

            case 5:
                grabWeapon(Player.weapon_GUN);
                grabWeapon(Player.weapon_ROCKETLAUNCHER);
                grabWeapon(Player.weapon_PLASMA);
                weaponSlotActive = Player.weapon_GUN;

                experienceUpgradeMultiplier = 22;

                shells = 15;
                plasma = 15;
                frag = 5;
                maxlives = 20;
                maxAdrenalineLives = maxlives/2;
                break;

        }
        // Skills are set after the weapon grabs; only the crowbar case of grabWeapon reads
        // skillStrength, and no avatar starts with the crowbar.
        skillStrength = Globals.characterSpecs[avatarid][0];
        skillTech = Globals.characterSpecs[avatarid][1];
        skillLuck = Globals.characterSpecs[avatarid][2];

        lives = maxlives;

        // Recompute the strengths once more now that the starting slots are filled.
        setWeaponStrength();

        // Reset the timers for item types 9 to 50, which are indices 0 to 41.
        for (int i = 41; i >= 0; i--) {
            ItemTurns[i] = 0;
            ItemFlash[i] = 0;
            ItemDamageFactor[i] = 0;
        }
        detectorDelay = 0;

        // Select slot 0 (the gun) so that weaponID, the ammo type and the repeat count match the
        // loadout.
        setWeaponSlotActive(0,false);
    }

    /**
     * Applies energy points of damage unless the player is dead or invincible. Adrenaline drains
     * first, and only the overflow reaches lives: with adrenaline 2 and energy 5, adrenaline drops
     * to -3 and lives lose 3, and the negative adrenaline then reads as empty. When lives fall
     * below 1, a set hasGaia is cleared and lives refill; otherwise the player dies with all ammo
     * emptied. Gibs and blood spawn in both cases. A direction of 0 skips horizontal knockback;
     * update recomputes both speeds from the target each frame.
     */
    public void hit(int energy, int direction, TileMap myWorld) {

        if (Died == false && invincableCounter <= 0) {

            // Energy times 32 brightens the flash: energy 3 adds 96, and any total above 255 is
            // capped.
            hitFade += (energy << 5);
            if (hitFade > 255) {
                hitFade = 255;
            }

            pathIDX = -1;

            FX.fxAdd(x + 2, y - 8, FX.fPLUME, -(energy), myWorld, this);

            if (adrenalineLives > 0) {
                adrenalineLives -= energy;
                energy = 0;

                if (adrenalineLives < 0) {
                    energy = -adrenalineLives;
                }
            }

            lives -= energy;
            if (lives < 1) {
                if (hasGaia) {
                    hasGaia = false;
                    lives = maxlives;
                    FX.fxAdd(x, y, FX.fLEVELUP, 0, myWorld, this);
                    doGaiaSound = true;
                } else {
                    lives = 0;
                    visible = false;
                    diedCounter = 64;
                    Died = true;
                    uploadScore = true;
                    myWorld.worldShake = 48;
                    lastMonsterHitByPrefix = Globals.getRandom(Globals.monsterPrefix.length);
                    shells = 0;
                    frag = 0;
                    plasma = 0;
                }
                for (int i = 0; i < 4; i++) {
                    FX.fxAdd(x, y, FX.fGIBS, direction, myWorld, this);
                }
                FX.fxAdd(x + 1, y - 2, FX.fBLOOD, 0, myWorld, this);
            }
            if (direction != 0)
                xSpeed = (direction * 24);
            ySpeed = -24;

            wasHit = 16;
            doHitSound = true;

        }

    }

    /**
     * Starts a death without touching lives: it marks Died, sets a 96 countdown and an upward
     * speed of -80, and does nothing if the player is already dead.
     */
    public void initDie() {
        if (Died == false) {
            Died = true;
            diedCounter = 96;

            doDieSound = true;

            yIncrease = -80;
            ySpeed = yIncrease;
        }
    }


    public final void addScore(int value) {

        score += value;

    }

    /**
     * Caps lives at maxlives only; it applies no lower bound and runs no death check.
     */
    public final void addLife(int value) {

        lives += value;
        if (lives > maxlives) {
            lives = maxlives;
        }

    }

    /**
     * Scans all 40 slots, including those beyond inventoryMAX, for an entry of this type.
     */
    public final boolean hasItem(int itemType) {
        int inventoryIDX = 0;
        while (inventoryIDX < 40 && inventoryItems[inventoryIDX] != itemType) inventoryIDX++;
        return (inventoryIDX < 40);
    }

    /**
     * True when any of the three orb item types is carried.
     */
    public final boolean hasOrb() {
        if (hasItem(TileMap.I_SPECIAL_ORB_ATLAS)
        || hasItem(TileMap.I_SPECIAL_ORB_DETOX)
        || hasItem(TileMap.I_SPECIAL_ORB_EXTENDER)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a slot that holds this type and is also flagged damaged; an undamaged copy
     * does not count.
     */
    public final boolean hasDamagedItem(int itemType) {
        int inventoryIDX = 0;
        while (inventoryIDX < 40 && (inventoryItems[inventoryIDX] != itemType || inventoryItemDamage[inventoryIDX] == false)) inventoryIDX++;
        return (inventoryIDX < 40);
    }

    /**
     * Unlike hasItem, this stops at inventoryMAX and returns -1 when the type is not found there.
     */
    public final int getItemIDX(int itemType) {
        int inventoryIDX = 0;
        while (inventoryIDX < inventoryMAX && inventoryItems[inventoryIDX] != itemType) inventoryIDX++;
        if (inventoryIDX >= inventoryMAX) {
            inventoryIDX = -1;
        }
        return inventoryIDX;
    }

    /**
     * Clears the turns, flash and damage for a type; the arrays are indexed by type minus 9, so
     * the type must be 9 or more.
     */
    public final void disableItem(int ItemType) {
        ItemTurns[ItemType - 9] = 0;
        ItemFlash[ItemType - 9] = 0;
        ItemDamageFactor[ItemType - 9] = 0;
    }

    /**
     * Starts or extends a timed effect without touching the inventory: the turns grow by
     * getItemMaxTurns, so an active effect stacks instead of restarting.
     */
    public final void activateItem(int itemType, TileMap myWorld) {
        ItemFlash[itemType - 9] = 255;
        ItemTurns[itemType - 9] += getItemMaxTurns(itemType);
        FX.fxAdd(-1, -1, FX.fSPECIALICON, itemType, myWorld, this);
    }

    /**
     * Uses the inventory entry at itemIDX: it adds the item's duration, runs the effect for its
     * type, then removes the entry with delItem, which shifts later entries down. A damaged item
     * raises its damage factor and loses half of its accumulated turns, with the half removed
     * rounded down: 0 + 11 turns becomes 11 - 5 = 6. itemDamaged comes from the caller rather than
     * from inventoryItemDamage.
     */
    public final void activateInventoryItem(TileMap myWorld, int itemIDX, boolean itemDamaged) {
        int itemType = inventoryItems[itemIDX];

        ItemFlash[itemType - 9] = 255;
        ItemTurns[itemType - 9] += getItemMaxTurns(itemType);
        if (itemDamaged) {
            ItemDamageFactor[itemType - 9]++;
            ItemTurns[itemType - 9] -= (ItemTurns[itemType - 9] >> 1);
        }
        FX.fxAdd(-1, -1, FX.fSPECIALICON, itemType, myWorld, this);

        // Several cases overwrite the turns just added: 36 sets them to 4, and 37 and 26 set them
        // to 0.
        switch (itemType) {
            case 14:
                // Adding maxlives always refills to full, because addLife caps the result.
                addLife(maxlives);
                FX.fxAdd(x + 2, y - 8, FX.fPLUME, maxlives, myWorld, this);
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 14, myWorld, this);
                FX.fxAdd(x, y, FX.fLEVELUP, 0, myWorld, this);
                doRegenSound = true;
                break;

            case 16:
                FX.fxAdd(x, y, FX.fTELEPORT, 3, myWorld, this);
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 16, myWorld, this);
                usedDamagedTeleport = false;
                if (itemDamaged) {
                    usedDamagedTeleport = true;
                }
                doTeleport = true;
                // update lowers this by 16 per frame: the player vanishes after 27 frames (1024 -
                // 27 * 16 = 592, at or below 600) and reappears at lastTeleportX/Y after 64
                // frames.
                doTeleportCountdown = 1024;
                doTeleportSound = true;
                break;

            case 42:
                myWorld.hasOrbAtlas = true;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 42, myWorld, this);
                break;

            case 43:
                myWorld.hasOrbDetox = true;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 43, myWorld, this);
                break;

            case 33:
                // Repairs every inventory entry by clearing all 40 damage flags.
                for (int i = 0; i < inventoryItemDamage.length; i++) inventoryItemDamage[i] = false;
                break;

            case 35:
                isControllingDrone = true;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 35, myWorld, this);
                droneTileX = myTileX;
                droneTileY = myTileY;
                // The drone starts on the player's tile in pixels, shifted 2 to the right: tile
                // (5, 3) gives (82, 48).
                droneX = droneTileX * 16 + 2;
                droneY = droneTileY * 16;
                droneTargetX = droneX;
                droneTargetY = droneY;
                break;

            case 36:
                // Puts the flamethrower in slot 1 and activates that slot; doShoot switches slot 1
                // back to the rocket launcher when the 4 turns or the frag run out.
                grabWeapon(Player.weapon_FLAMETHROWER);
                setWeaponSlotActive(1, true);
                ItemTurns[itemType - 9] = 4;
                break;

            case 37:
                Monster.monsterAdd(Monster.mDECOYDUCK, myTileX, myTileY, 4, 0, null, myWorld, this);
                ItemTurns[itemType - 9] = 0;
                break;
            case 41:
                Monster.monsterAdd(Monster.mPORTALTILE, myTileX, myTileY, 4, 0, null, myWorld, this);
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 41, myWorld, this);
                break;

            case 12:
                upgradeHealth();
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 12, myWorld, this);
                FX.fxAdd(x, y, FX.fLEVELUP, 1, myWorld, this);
                doEnhanceSound = true;
                break;

            case 24:
                Monster.monsterAdd(Monster.mFLOORFLAMER, myTileX, myTileY, 4, 10, null, myWorld, this);
                break;

            case 21:
                Monster.monsterAdd(Monster.mEXITDEVICE, myTileX, myTileY, 4, 10, null, myWorld, this);
                Monster.monsterAdd(Monster.mREINFORCEMENT, myTileX, myTileY, 4, 10, null, myWorld, this);
                // Also moves the teleport return point to the current tile.
                lastTeleportX = myTileX;
                lastTeleportY = myTileY;
                break;

            case 22:
                Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bTECHMINE, myTileX, myTileY, 1, myWorld, this);
                break;

            case 26:
                // weapon_BERZERKER replaces the gun in slot 0; doShoot puts the gun back when
                // shells or actionRepeatDamage reach 0.
                grabWeapon(Player.weapon_BERZERKER);
                setWeaponSlotActive(0, true);
                ItemTurns[itemType - 9] = 0;
                break;

            case 44:
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 44, myWorld, this);
                // Doubles the remaining turns of every active type from 9 to 49, capped at 99.
                // This type is included, since its turns were just added. Example: 30 becomes 60,
                // and 70 becomes 99.
                for (int i = 9; i < 50; i++) {
                    if (ItemTurns[i - 9] > 0) {
                        ItemTurns[i - 9] += ItemTurns[i - 9];
                        if (ItemTurns[i - 9] > 99) {
                            ItemTurns[i - 9] = 99;
                        }
                    }
                }
                break;

            case 31:
                skillTech++;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 31, myWorld, this);
                FX.fxAdd(x, y - 20, FX.fLEVELUP, 1, myWorld, this);
                doEnhanceSound = true;
                break;

            case 29:
                skillLuck++;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 29, myWorld, this);
                FX.fxAdd(x, y, FX.fLEVELUP, 1, myWorld, this);
                doEnhanceSound = true;
                break;
            case 45:
                // Refills both lives and adrenaline to their maximums.
                lives = maxlives;
                adrenalineLives = maxAdrenalineLives;
                FX.fxAdd(-1, -1, FX.fSPECIALICON, 45, myWorld, this);
                doEnhanceSound = true;
                break;


        }
        // Runs for every type, including those with no case above.
        delItem(itemIDX);
    }

    /**
     * Duration in turns for a type, taken from column 10 of Globals.itemValues. A value of 100 is
     * returned unchanged, since useItem treats it as permanent, and so is any value below 2.
     * Otherwise a bonus step is chosen by bracket (1 below 6, 2 below 10, 5 below 30, 10 below 50,
     * else 15). The step is multiplied by the skill named in column 9 (0 strength, 1 tech, 2 luck)
     * and added, with the sum capped at 99. Example: base 8 with column 9 = 1 and skillTech 3
     * gives 8 + 2 * 3 = 14.
     */
    public final int getItemMaxTurns(int itemType) {
        int value = Globals.itemValues[itemType - 9][10];

        if (value != 100 && value >= 2) {
            int extraValue;
            if (value < 6) {
                extraValue = 1;
            } else if (value < 10) {
                extraValue = 2;
            } else if (value < 30) {
                extraValue = 5;
            } else if (value < 50) {
                extraValue = 10;
            } else {
                extraValue = 15;
            }
            switch (Globals.itemValues[itemType - 9][9]) {
                case 0:
                    value += (skillStrength * extraValue);
                    break;
                case 1:
                    value += (skillTech * extraValue);
                    break;
                case 2:
                    value += (skillLuck * extraValue);
                    break;
            }
            if (value > 99) {
                value = 99;
            }
        }

        return value;
    }


    /**
     * Removes entry itemIDX by shifting every later entry of all 40 down one place and clearing
     * slot 39, so the indices of later items change. It then recounts the filled slots below
     * inventoryMAX.
     */
    public final void delItem(int itemIDX) {
        for (int j = itemIDX; j < 39; j++) {
            inventoryItems[j] = inventoryItems[j + 1];
            inventoryItemDamage[j] = inventoryItemDamage[j + 1];
            inventoryItems[j + 1] = -1;
            inventoryItemDamage[j + 1] = false;
        }
        inventoryItems[39] = -1;
        inventoryItemDamage[39] = false;

        inventoryItemTotal = 0;
        for (int inventoryIDX = 0; inventoryIDX < inventoryMAX; inventoryIDX++) {
            if (inventoryItems[inventoryIDX] != -1) {
                inventoryItemTotal++;
            }
        }
    }

    /**
     * Stores a picked-up item, returning false when no usable slot is free. Types 29, 31 and 34
     * never take a slot: they raise luck, tech or inventory size at once, set
     * myWorld.skillUpgradeID to 0, 1 or 2, and return true. An itemDamaged of 1 marks the entry
     * damaged; any other value stores it undamaged.
     */
    public final boolean addItem(int itemType, int itemDamaged, TileMap myWorld) {

        if (itemType == 29) {
            skillLuck++;
            FX.fxAdd(-1, -1, FX.fSPECIALICON, 29, myWorld, this);
            FX.fxAdd(x, y, FX.fLEVELUP, 1, myWorld, this);
            FX.fxAdd(x - 8, y - 10, FX.fSKILLPLUME, 0, myWorld, this);
            myWorld.skillUpgradeID = 0;
            doEnhanceSound = true;
            return true;
        }

        if (itemType == 31) {
            skillTech++;
            FX.fxAdd(-1, -1, FX.fSPECIALICON, 31, myWorld, this);
            FX.fxAdd(x, y, FX.fLEVELUP, 1, myWorld, this);
            FX.fxAdd(x - 8, y - 10, FX.fSKILLPLUME, 1, myWorld, this);
            myWorld.skillUpgradeID = 1;
            doEnhanceSound = true;
            return true;
        }

        if (itemType == 34) {
            // Three more usable slots per pickup, capped at 36 of the 40: 12 becomes 15, and 35
            // becomes 36.
            inventoryMAX += 3;
            if (inventoryMAX > 36) {
                inventoryMAX = 36;
            }
            FX.fxAdd(-1, -1, FX.fSPECIALICON, 31, myWorld, this);
            FX.fxAdd(x, y, FX.fLEVELUP, 1, myWorld, this);
            doEnhanceSound = true;
            myWorld.skillUpgradeID = 2;
            return true;
        }

        int inventoryIDX = 0;

        while (inventoryIDX < inventoryMAX && inventoryItems[inventoryIDX] != -1) inventoryIDX++;
        if (inventoryIDX != inventoryMAX) {

            inventoryItems[inventoryIDX] = itemType;
            if (itemDamaged == 1) {
                inventoryItemDamage[inventoryIDX] = true;
            } else {
                inventoryItemDamage[inventoryIDX] = false;
            }

            // Recount rather than increment, the same way delItem does.
            inventoryItemTotal = 0;
            for (inventoryIDX = 0; inventoryIDX < inventoryMAX; inventoryIDX++) {
                if (inventoryItems[inventoryIDX] != -1) {
                    inventoryItemTotal++;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 only ever holds the crowbar (id 5) or -1, so any positive value means the crowbar is
     * owned.
     */
    public final boolean hasMelee() {
        if (weaponSlots[3] > 0) {
            return true;
        }
        return false;
    }

    /**
     * weaponSlotActive is a slot index, so this also checks that the melee slot is the one
     * selected.
     */
    public final boolean isHoldingMelee() {
        if (weaponSlots[3] > 0 && weaponSlotActive == 3) {
            return true;
        }
        return false;
    }


    /**
     * Puts a weapon id into its fixed slot, replacing what was there: ids 0 and 4 use slot 0, ids
     * 1, 3 and 6 use slot 1, id 2 uses slot 2, and id 5 uses slot 3; other ids are ignored. It
     * does not change the active slot, so callers follow it with setWeaponSlotActive when needed.
     * Grabbing the crowbar resets its use count to five per strength point, capped at 99.
     */
    public final void grabWeapon(int digit) {

        switch (digit) {
            case 0:
                weaponSlots[0] = digit;
                setWeaponStrength();

                break;
            case 1:
                weaponSlots[1] = digit;
                setWeaponStrength();
                break;
            case 2:
                weaponSlots[2] = digit;
                setWeaponStrength();
                break;

            case 3:
                weaponSlots[1] = digit;
                setWeaponStrength();
                break;

            case 4:
                weaponSlots[0] = digit;
                setWeaponStrength();
                break;

            case 5:
                weaponSlots[3] = digit;
                melee = skillStrength * 5;
                if (melee > 99) {
                    melee = 99;
                }
                setWeaponStrength();
                break;

            case 6:
                weaponSlots[1] = digit;
                setWeaponStrength();
                break;

        }
    }


    /**
     * There is no bounds check; idx must be 0 to 3.
     */
    public final int getWeaponSlot(int idx) {
        return weaponSlots[idx];
    }

    /**
     * Activates slot digit. weaponID becomes that slot's id, the ammo family is fixed by the id,
     * and weaponSlotActiveRepeat is taken from the third value of a weaponTree triple. For ids 0
     * to 3 the triple follows the family's upgrade state; for ids 4 to 6 the first triple is used.
     * An empty slot (-1) matches no case and leaves the old ammo type and repeat count. doThrow
     * only requests the weapon-switch sound.
     */
    public final void setWeaponSlotActive(int digit, boolean doThrow) {
        weaponID = weaponSlots[digit];
        weaponSlotActive = digit;
        switch (weaponID) {
            case 0:
                weaponAmmoType = Player.ammo_SHELLS;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[weaponID]][(shellsUpgradeState - 1) * 3 + 2];
                break;
            case 1:
                weaponAmmoType = Player.ammo_FRAGS;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[weaponID]][(fragUpgradeState - 1) * 3 + 2];
                break;
            case 2:
                weaponAmmoType = Player.ammo_PLASMA;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[weaponID]][(plasmaUpgradeState - 1) * 3 + 2];
                break;
            case 3:
                weaponAmmoType = Player.ammo_FRAGS;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[0]][(fragUpgradeState - 1) * 3 + 2];
                break;
            case 4:
                weaponAmmoType = Player.ammo_SHELLS;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[0]][2];
                break;
            case 5:
                weaponAmmoType = Player.ammo_MELEE;
                weaponSlotActiveRepeat = weaponTree[avatarid][5][2];
                break;
            case 6:
                weaponAmmoType = Player.ammo_FRAGS;
                weaponSlotActiveRepeat = weaponTree[avatarid][weaponSlots[0]][2];
                break;
        }

        if (doThrow) {
            doWeaponThrowSound = true;
        }

    }

    /**
     * Adds ammo of family 0 (shells), 1 (frag) or 2 (plasma), each capped at 99; other families,
     * melee included, are ignored.
     */
    public final void addAmmo(int amType, int value) {

        switch (amType) {
            case 0:
                shells += value;
                if (shells > 99) {
                    shells = 99;
                }
                break;
            case 1:
                frag += value;
                if (frag > 99) {
                    frag = 99;
                }
                break;
            case 2:
                plasma += value;
                if (plasma > 99) {
                    plasma = 99;
                }
                break;
        }
    }

    /**
     * Raises the upgrade state of ammo family idx by one within its cap (shells 4, frag 3, plasma
     * 3). For each new state except plasma's third, it shows a speech code and sets
     * myWorld.weaponUpgradeID. Strengths are then recomputed, and if the active slot index equals
     * idx, the slot is reactivated so its repeat count follows the new state. This matching relies
     * on the gun, rocket launcher and plasma sitting in slots 0, 1 and 2.
     */
    public final void upgradeWeapon(int idx, TileMap myWorld) {
        switch (idx) {
            case 0:
                if (shellsUpgradeState < 4) {
                    shellsUpgradeState++;

                    switch (shellsUpgradeState) {
                        case 2:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -2, myWorld, this);
                            myWorld.weaponUpgradeID = 0;
                            break;
                        case 3:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -3, myWorld, this);
                            myWorld.weaponUpgradeID = 1;
                            break;
                        case 4:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -4, myWorld, this);
                            myWorld.weaponUpgradeID = 2;
                            break;
                    }
                }
                break;
            case 1:
                if (fragUpgradeState < 3) {
                    fragUpgradeState++;
                    switch (fragUpgradeState) {
                        case 2:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -6, myWorld, this);
                            myWorld.weaponUpgradeID = 3;
                            break;
                        case 3:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -7, myWorld, this);
                            myWorld.weaponUpgradeID = 4;
                            break;
                    }
                }
                break;
            case 2:
                if (plasmaUpgradeState < 3) {
                    plasmaUpgradeState++;
                    switch (plasmaUpgradeState) {
                        case 2:
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -8, myWorld, this);
                            myWorld.weaponUpgradeID = 6;
                            break;
                    }
                }
                break;
        }

        setWeaponStrength();
        if (weaponSlotActive == idx) {
            setWeaponSlotActive(idx, false);
        }

    }

    /**
     * Reports whether the weapon in slot idx can still be upgraded: the gun below state 4, the
     * rocket launcher below 3, plasma only at state 1, and weapon 3 while frag is below 4. Weapons
     * 4 to 6 fall through to false, and an empty slot returns false.
     */
    public final boolean canUpgradeWeapon(int idx) {
        boolean canUpgrade = false;

        switch (weaponSlots[idx]) {
            case 0:
                if (shellsUpgradeState < 4) {
                    canUpgrade = true;
                }
                break;
            case 1:
                if (fragUpgradeState < 3) {
                    canUpgrade = true;
                }
                break;
            case 2:
                if (plasmaUpgradeState < 2) {
                    canUpgrade = true;
                }
                break;

            case 3:
                if (fragUpgradeState < 4) {
                    canUpgrade = true;
                }
                break;

            case 4:
                canUpgrade = false;

            case 5:
                canUpgrade = false;

            case 6:
                canUpgrade = false;

        }
        return canUpgrade;
    }

    /**
     * Refreshes the strength and range of each ammo family from whatever weapons occupy the four
     * slots. Ids 0 to 3 use the family's upgrade triple, and ids 4 to 6 use the first triple. Ids
     * 1, 3 and 6 all write fragStrength, so the weapon in slot 1 decides it. Example: avatar 0
     * with the gun at shells state 2 reads offsets 3 and 4 of row 0, giving strength 3 and range
     * 3.
     */
    public final void setWeaponStrength() {
        for (int i = 0; i < 4; i++) {
            switch (weaponSlots[i]) {
                case 0:
                    shellsStrength = weaponTree[avatarid][weaponSlots[i]][(shellsUpgradeState - 1) * 3];
                    shellsRange = weaponTree[avatarid][weaponSlots[i]][(shellsUpgradeState - 1) * 3 + 1];
                    break;
                case 1:
                    fragStrength = weaponTree[avatarid][weaponSlots[i]][(fragUpgradeState - 1) * 3];
                    fragRange = weaponTree[avatarid][weaponSlots[i]][(fragUpgradeState - 1) * 3 + 1];
                    break;
                case 2:
                    plasmaStrength = weaponTree[avatarid][weaponSlots[i]][(plasmaUpgradeState - 1) * 3];
                    plasmaRange = weaponTree[avatarid][weaponSlots[i]][(plasmaUpgradeState - 1) * 3 + 1];
                    break;
                case 3:
                    fragStrength = weaponTree[avatarid][weaponSlots[i]][(fragUpgradeState - 1) * 3];
                    fragRange = weaponTree[avatarid][weaponSlots[i]][(fragUpgradeState - 1) * 3 + 1];
                    break;
                case 4:
                    shellsStrength = weaponTree[avatarid][weaponSlots[i]][0];
                    shellsRange = weaponTree[avatarid][weaponSlots[i]][1];
                    break;
                case 5:
                    meleeStrength = weaponTree[avatarid][weaponSlots[i]][0];
                    meleeRange = weaponTree[avatarid][weaponSlots[i]][1];
                    break;
                case 6:
                    fragStrength = weaponTree[avatarid][weaponSlots[i]][0];
                    fragRange = weaponTree[avatarid][weaponSlots[i]][1];
                    break;
            }
        }
    }


    public final void addKeyCard() {
        keyCardCount++;
    }

    /**
     * Adds experience and gains at most one level per call. With multiplier 15 at level 1, 50
     * points leave 35 and reach level 2. The surplus 35 is above the new threshold of 30, but the
     * next level waits for a later call.
     */
    public final void addExperience(int value, TileMap myWorld) {

        experience += value;
        if (experience >= level * experienceUpgradeMultiplier) {
            experience -= level * experienceUpgradeMultiplier;
            level++;
            newLevelUpPoints++;
        }

    }

    /**
     * Raises maxlives by 6 and refills lives to the new maximum.
     */
    public final void upgradeHealth() {
        maxlives += 6;
        lives = maxlives;
    }


    /**
     * Resolves the world's effects on the tile under the player's target after a turn. Worms and
     * harmful gas mark damage on that tile, and healing gas restores one life. The player-damage
     * value there is reduced by any active absorber items before hit applies it. A controlled
     * drone whose tile holds player damage above 2 also blows up. At the end lastMonsterHitBy is
     * cleared unless the player died, so a killer's index survives. Dead players are skipped.
     */
    public void respondToAction(TileMap myWorld) {
        if (Died == true) return;

        if (hasWorm > 0) {
            // The tile of the target pixel plus 6: a target of (48, 80) gives tile (3, 5).
            myWorld.setPlayerDamageMap(((targetX + 6) >> 4), ((targetY + 6) >> 4), 1);
            // Tags the damage with monster index 16, so the lastMonsterHitBy lookup below can pick
            // it up.
            myWorld.setMonsterIDX(((targetX + 6) >> 4), ((targetY + 6) >> 4), 16);
            hasWorm--;
        }

        if (myWorld.getGass(((targetX + 6) >> 4), ((targetY + 6) >> 4)) > 0) {
            addLife(1);
            FX.fxAdd(x + 2, y - 8, FX.fPLUME, 1, myWorld, this);
        } else if (myWorld.getGass(((targetX + 6) >> 4), ((targetY + 6) >> 4)) < 0) {
            // Harmful gas does nothing while the gas mask or the super battlesuit has turns left;
            // otherwise it marks damage and tags index 17.
            if (getItemTurns(TileMap.I_SPECIAL_GASSMASK) == 0 && getItemTurns(TileMap.I_SPECIAL_SUPER_BATTLESUIT) == 0) {
                myWorld.setPlayerDamageMap(((targetX + 6) >> 4), ((targetY + 6) >> 4), 1);
                myWorld.setMonsterIDX(((targetX + 6) >> 4), ((targetY + 6) >> 4), 17);
            }
        }

        int value = myWorld.getPlayerDamageMap(((targetX + 6) >> 4), ((targetY + 6) >> 4));
        // Keep the first attacker seen; a tile with no monster index defaults to 14.
        if (lastMonsterHitBy < 0) {
            lastMonsterHitBy = myWorld.getMonsterIDX(((targetX + 6) >> 4), ((targetY + 6) >> 4));
            if (lastMonsterHitBy < 0) {
                lastMonsterHitBy = 14;
            }
        }
        int decValue = 0;

        // Negative damage values count by their magnitude.
        if (value < 0) value = -value;

        // Absorbers apply in order, each only while value is still positive. The battlesuit
        // removes getRandom(value) + 2 without spending a turn, which can bring value to zero or
        // below and cancel the hit.
        if (value > 0 && getItemTurns(TileMap.I_SPECIAL_SUPER_BATTLESUIT) > 0) {
            decValue = Globals.getRandom(value) + 2;
            value -= decValue;
            doShieldSound = true;
            FX.fxAdd(x, y, FX.fTELEPORT, 10, myWorld, this);
        }

        // The big absorber spends one item turn through useItem and does nothing if useItem
        // reports a failure.
        if (value > 0 && getItemTurns(TileMap.I_SPECIAL_BIGABSORBE) > 0 && useItem(TileMap.I_SPECIAL_BIGABSORBE)) {
            decValue = Globals.getRandom(value);
            value -= decValue;
            doShieldSound = true;
            FX.fxAdd(x, y, FX.fTELEPORT, 10, myWorld, this);
        }

        if (value > 0 && getItemTurns(TileMap.I_SPECIAL_SMALLABSORBE) > 0 && useItem(TileMap.I_SPECIAL_SMALLABSORBE)) {
            // The small absorber removes up to half: a value of 6 allows getRandom(3). A value of
            // 1 is cancelled when getRandom(100) rolls below 50.
            if (value > 1) {
                decValue = Globals.getRandom(value >> 1);
            } else {
                if (Globals.getRandom(100) < 50) {
                    decValue = 1;
                }
            }
            value -= decValue;
            doShieldSound = true;
            FX.fxAdd(x, y, FX.fTELEPORT, 10, myWorld, this);
        }
        if (value > 0) {
            // Direction 0 means no sideways knockback; Frame 36 with a delay of 128 holds the hurt
            // pose.
            hit(value, 0, myWorld);
            Frame = 36;
            FrameDelay = 128;
            pathIDX = -1;
        }


        // check if drone is under fire :)
        if (isControllingDrone) {
            // The same 9 by 9 blast around the drone as a manual detonation in takeTurn, after
            // which the drone item has no turns left.
            if (myWorld.getPlayerDamageMap(droneTileX, droneTileY) > 2) {
                int tempX = 0;
                int tempY = 0;
                for (tempX = droneTileX - 4; tempX <= droneTileX + 4; tempX++) {
                    for (tempY = droneTileY - 4; tempY <= droneTileY + 4; tempY++) {
                        myWorld.setDamageMap(tempX, tempY, 6);
                        myWorld.setPlayerDamageMap(tempX, tempY, -4);
                        if (Globals.getRandom(50) > 25) {
                            FX.fxAdd((tempX << 4) + Globals.getRandom(8) - 4, (tempY << 4) + Globals.getRandom(4), FX.fEXPLODE, 1, myWorld, this);
                        } else {
                            FX.fxAdd((tempX << 4) + Globals.getRandom(8) - 4, (tempY << 4) + Globals.getRandom(4), FX.fEXPLODE, 101, myWorld, this);
                        }

                        if (myWorld.isSolid(tempX, tempY)) {
                            myWorld.scorchWall(tempX, tempY);
                        }

                    }
                }
                FX.fxAdd(droneX + Globals.getRandom(8) - 4, droneY + Globals.getRandom(4), FX.fSMOKE, 1, myWorld, this);

                myWorld.worldShake = 32;
                doShootSound = true;
                turnDone = true;
                didShoot = true;
                actionRepeat = 0;
                actionRepeatDamage = 0;
                ItemTurns[35 - 9] = 0;
            }
        }

        // clear last monster that hit you
        if (Died == false) lastMonsterHitBy = -1;
    }

    /**
     * Handles one input step. While actionReleased is set, it snaps the player to the target, then
     * acts on the first held input in the order action, left, right, up, down. Action fires or
     * detonates the drone. A direction the player does not yet face only turns them. A direction
     * already faced moves one tile (16 px) onto open ground, or records an adjacent interact tile
     * in hitTileX/Y. Moves and interactions use a turn; a plain turn does not. After any action
     * the tile map, range map and light are refreshed and the item timers tick. Otherwise it
     * counts down actionDelay until input is accepted again.
     */
    public void takeTurn(TileMap myWorld) {
        didShoot = false;

        if (actionBlocked == true) return;
        if (visible == false) return;

        if (hitCounter > 0) {
            hitCounter--;
        }

        if (invincableCounter > 0) {
            invincableCounter--;
        }

        turnDone = false;
        // The weapon_BERZERKER pattern uses random depths, so it is built inside doShoot when
        // firing instead.
        if (weaponID != Player.weapon_BERZERKER) {
            recreateRangeMap(myWorld);
        }

        int playerTileX = (x >> 4);
        int playerTileY = (y >> 4);

        if (actionReleased == true) {
            hitTileX = -1;
            hitTileY = -1;


            // Finish any slide at once, so that the new action starts from an exact tile.
            x = targetX;
            y = targetY;
            floatX = (x << 4);
            floatY = (y << 4);

            actionDelay = 0;

            int tx, ty;
            // With a drone, moves and bumps are checked from the drone's tile instead of the
            // player's.
            if (isControllingDrone) {
                tx = (droneX >> 4);
                ty = (droneY >> 4);
            } else {
                tx = (x >> 4);
                ty = (y >> 4);
            }

            if (actionPressed) {

                if (isControllingDrone) {
                    int tempX = 0;
                    int tempY = 0;

                    // Detonation gives the 9 by 9 tiles around the drone damage 6 and player
                    // damage -4, scorches solid tiles, and zeroes the turns of item 35.
                    for (tempX = droneTileX - 4; tempX <= droneTileX + 4; tempX++) {
                        for (tempY = droneTileY - 4; tempY <= droneTileY + 4; tempY++) {
                            myWorld.setDamageMap(tempX, tempY, 6);
                            myWorld.setPlayerDamageMap(tempX, tempY, -4);
                            if (Globals.getRandom(50) > 25) {
                                FX.fxAdd((tempX << 4) + Globals.getRandom(8) - 4, (tempY << 4) + Globals.getRandom(4), FX.fEXPLODE, 1, myWorld, this);
                            } else {
                                FX.fxAdd((tempX << 4) + Globals.getRandom(8) - 4, (tempY << 4) + Globals.getRandom(4), FX.fEXPLODE, 101, myWorld, this);
                            }

                            if (myWorld.isSolid(tempX, tempY)) {
                                myWorld.scorchWall(tempX, tempY);
                            }

                        }
                    }
                    FX.fxAdd(droneX + Globals.getRandom(8) - 4, droneY + Globals.getRandom(4), FX.fSMOKE, 1, myWorld, this);

                    myWorld.worldShake = 32;
                    doShootSound = true;
                    turnDone = true;
                    didShoot = true;
                    actionRepeat = 0;
                    actionRepeatDamage = 0;
                    ItemTurns[35 - 9] = 0;
                } else {
                    // Each shot loads the weapon's repeat count, and the shot items add repeat
                    // damage. The tripler takes precedence, so the doubler is not spent while the
                    // tripler has turns.
                    actionRepeat = weaponSlotActiveRepeat;
                    actionRepeatDamage = 0;
                    if (weaponID != weapon_BERZERKER && weaponID !=weapon_FLAMETHROWER) {

                        // add damage to repeat shots!
                        if (getItemTurns(TileMap.I_SPECIAL_SHOTTRIPLE) > 0) {
                            if (useItem(TileMap.I_SPECIAL_SHOTTRIPLE) == true) {
                                actionRepeatDamage = 2;
                            }
                        } else {
                            if (getItemTurns(TileMap.I_SPECIAL_SHOTDOUBLER) > 0) {
                                if (useItem(TileMap.I_SPECIAL_SHOTDOUBLER) == true) {
                                    actionRepeatDamage = 1;
                                }
                            }
                        }
                    } else {

                        // For weapon_BERZERKER the repeat count becomes a damage budget of at most
                        // the shells held: avatar 0's repeat of 18 with 5 shells gives 5.
                        if (weaponID == weapon_BERZERKER) {
                            actionRepeatDamage = actionRepeat;
                            actionRepeat = 0;
                            if (actionRepeatDamage > shells) {
                                actionRepeatDamage = shells;
                            }
                        } else if (weaponID == weapon_FLAMETHROWER) {
                            // The flamethrower fires single shots without repeats while frag
                            // remains.
                            if (frag > 0) {
                                actionRepeatDamage = 0;
                                actionRepeat = 0;
                            }
                        }
                    }

                    if (doShoot(myWorld, true, true)==true) {
                        turnDone = true;
                        didShoot = true;
                        if (weaponID == weapon_BERZERKER) {
                            doShootSound = true;
                        }
                    } else {
                        // A failed shot, such as one with no ammo, cancels any pending repeats.
                        actionRepeat = 0;
                    }
                }
            } else if (leftPressed) {
                // If the player already faces left, this press is a move; otherwise it only turns
                // the player, and no turn is used.
                if (myDirection == 3) {
                    if (myWorld.isSolid(tx - 1, ty) == false) {

                        // The drone moves only while the gun-drone item has turns, but the turn is
                        // used either way.
                        if (isControllingDrone) {
                            if (getItemTurns(TileMap.I_SPECIAL_GUN_DRONE) > 0) {
                                FX.fxAdd(droneX + 4, droneY + 4, FX.fDUST, 1, myWorld, this);
                                droneTargetX = droneX - 16;
                            }
                        } else {
                            FX.fxAdd(x + 4, y + 4, FX.fDUST, 1, myWorld, this);
                            targetX -= 16;
                        }

                        actionReleased = false;
                        turnDone = true;
                    } else if (myWorld.getTile(tx - 1, ty) == TileMap.tINTERACT || myWorld.getTile(tx - 1, ty) == TileMap.tINTERACTDOOR) {

                        hitTileX = tx - 1;
                        hitTileY = ty;
                        actionReleased = false;
                        turnDone = true;
                    }
                } else {
                    actionReleased = false;
                }
                myDirection = 3;
            } else if (rightPressed) {
                if (myDirection == 1) {
                    if (myWorld.isSolid(tx + 1, ty) == false) {

                        if (isControllingDrone) {
                            if (getItemTurns(TileMap.I_SPECIAL_GUN_DRONE) > 0) {
                                droneTargetX = droneX + 16;
                                FX.fxAdd(droneX + 4, droneY + 4, FX.fDUST, 1, myWorld, this);
                            }
                        } else {
                            targetX += 16;
                            FX.fxAdd(x + 4, y + 4, FX.fDUST, 1, myWorld, this);
                        }
                        actionReleased = false;
                        turnDone = true;
                    } else if (myWorld.getTile(tx + 1, ty) == TileMap.tINTERACT || myWorld.getTile(tx + 1, ty) == TileMap.tINTERACTDOOR) {

                        hitTileX = tx + 1;
                        hitTileY = ty;
                        actionReleased = false;
                        turnDone = true;
                    }
                } else {
                    actionReleased = false;
                }
                myDirection = 1;
            } else if (upPressed) {
                if (myDirection == 0) {
                    if (myWorld.isSolid(tx, ty - 1) == false) {

                        if (isControllingDrone) {
                            if (getItemTurns(TileMap.I_SPECIAL_GUN_DRONE) > 0) {
                                droneTargetY = droneY - 16;
                                FX.fxAdd(droneX + 4, droneY + 4, FX.fDUST, 1, myWorld, this);
                            }
                        } else {
                            targetY -= 16;
                            FX.fxAdd(x + 4, y + 4, FX.fDUST, 1, myWorld, this);
                        }
                        actionReleased = false;
                        turnDone = true;
                    } else if (myWorld.getTile(tx, ty - 1) == TileMap.tINTERACT || myWorld.getTile(tx, ty - 1) == TileMap.tINTERACTDOOR) {

                        hitTileX = tx;
                        hitTileY = ty - 1;
                        actionReleased = false;
                        turnDone = true;
                    }
                } else {
                    actionReleased = false;
                }
                myDirection = 0;
            } else if (downPressed) {
                if (myDirection == 2) {
                    if (myWorld.isSolid(tx, ty + 1) == false) {

                        if (isControllingDrone) {
                            if (getItemTurns(TileMap.I_SPECIAL_GUN_DRONE) > 0) {
                                droneTargetY = droneY + 16;
                                FX.fxAdd(droneX + 4, droneY + 4, FX.fDUST, 1, myWorld, this);
                            }
                        } else {
                            targetY += 16;
                            FX.fxAdd(x + 4, y + 4, FX.fDUST, 1, myWorld, this);
                        }
                        actionReleased = false;
                        turnDone = true;
                    } else if (myWorld.getTile(tx, ty + 1) == TileMap.tINTERACT || myWorld.getTile(tx, ty + 1) == TileMap.tINTERACTDOOR) {

                        hitTileX = tx;
                        hitTileY = ty + 1;
                        actionReleased = false;
                        turnDone = true;
                    }
                } else {
                    actionReleased = false;
                }
                myDirection = 2;
            }

            // A turn taken lowers actionCount and runs the detectors every third turn: a delay of
            // 0 runs them and sets 2, then two turns count it back down.
            if (turnDone == true) {
                actionCount--;
                totalTurns++;

                if (detectorDelay > 0) {
                    detectorDelay--;
                } else {
                    detectorDelay = 2;
                    updateDetectors(myWorld);
                }
            }

            // Any action, including a plain turn, holds off input for 4 calls and updates the
            // grid: the old tile is emptied and tPLAYER is written at the new target tile.
            if (actionReleased == false) {
                actionDelay = 4;

                if (isControllingDrone) {
                    myWorld.put((droneX >> 4), (droneY >> 4), TileMap.tEMPTY);
                    droneTileX = (droneTargetX >> 4);
                    droneTileY = (droneTargetY >> 4);
                    myWorld.put(droneTileX, droneTileY, TileMap.tPLAYER);
                    myWorld.spreadLight(droneTileX, droneTileY);

                } else {
                    // x and y still hold the starting tile here, because update has not slid the
                    // player yet, so the right tile is emptied.
                    myWorld.put((x >> 4), (y >> 4), TileMap.tEMPTY);
                    myTileX = (targetX >> 4);
                    myTileY = (targetY >> 4);
                    myWorld.put(myTileX, myTileY, TileMap.tPLAYER);
                    // Rebuild from the new tile so that the range map follows the move.
                    if (weaponID != Player.weapon_BERZERKER) {
                        recreateRangeMap(myWorld);
                    }
                    myWorld.spreadLight(myTileX, myTileY);

                }

                // player can self regen
                if (turnDone == true) {
                    // The super regen item heals 1 per turn taken, up to maxlives.
                    if (getItemTurns(TileMap.I_SPECIAL_SUPER_REGEN) > 0 && lives < maxlives) {
                        lives++;
                    }
                }
                // and tick down the active items
                for (int itemType = 9; itemType < 50; itemType++) {
                    if (ItemTurns[itemType - 9] > 0) {
                        // moving items!
                        if ((targetX != x || targetY != y) && Globals.itemValues[itemType - 9][6] == 2) {
                            useItem(itemType);
                        }
                        // stationary can be used, but ONLY when turn has been taken!
                        if (turnDone == true && Globals.itemValues[itemType - 9][6] == 1) {
                            useItem(itemType);
                        }
                    }
                }
            }
        } else {

            // Without a release, input waits for actionDelay to reach zero; letting go of every
            // direction key releases it at once.
            if (actionDelay > 0) {
                actionDelay--;
            } else {
                actionReleased = true;
            }
            if (leftPressed == false && rightPressed == false && upPressed == false && downPressed == false) {
                actionReleased = true;
            }
        }
        // Runs on every call that gets past the early returns.
        if (meleeDelay > 0) meleeDelay--;
    }


    /**
     * Fires the active weapon and returns whether a turn was used; the local turnDone hides the
     * field of the same name. With costBullet false the shot needs and spends no ammo, except that
     * weapon_BERZERKER always spends a shell. With doDamage false, turning the range map into
     * damage is skipped. Apart from the crowbar, a paid shot that leaves fewer than 4 rounds shows
     * a low-ammo line once per dip. With no ammo, only a count of exactly 0 shows the empty
     * message.
     */
    public final boolean doShoot(TileMap myWorld, boolean costBullet, boolean doDamage) {
        int tx, ty;
        boolean turnDone = false;
        tx = x >> 4;
        ty = y >> 4;
        switch (weaponID) {
            case 0:
                if (shells > 0 || costBullet == false) {
                    Frame = 24;
                    doShootSound = true;

                    if (actionRepeat > 0) {
                        actionRepeat--;
                    }

                    // Shells upgrade states 3 and 4 switch to the big gun bullet.
                    if (shellsUpgradeState >= 3) {
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBIGGUN, tx, ty, myDirection, myWorld, this);
                    } else {
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bGUN, tx, ty, myDirection, myWorld, this);
                    }
                    // The effect parameter is 5 for right, 4 for left, and a random choice of the
                    // two when facing up or down.
                    if (myDirection == 1) {
                        FX.fxAdd(x, y, FX.fGIBS, 5, myWorld, this);
                    } else if (myDirection == 3) {
                        FX.fxAdd(x, y, FX.fGIBS, 4, myWorld, this);
                    } else {
                        FX.fxAdd(x, y, FX.fGIBS, Globals.getRandom(2) + 4, myWorld, this);
                    }
                    myWorld.worldShake = 14;

                    if (costBullet == true) shells--;
                    if (doDamage == true) myWorld.turnRangeMapToDamageMap(false);
                    actionReleased = false;

                    turnDone = true;
                    // The warning is armed again by any shot that leaves 4 or more rounds or costs
                    // nothing; doChatSound is raised on every low shot.
                    if (costBullet == true && shells < 4) {
                        if (shellsWarnLowAmmo == true) {
                            FX.fxAdd(x, y - 8, FX.fSPEECH, 4, myWorld, this);
                        }
                        doChatSound = true;
                        shellsWarnLowAmmo = false;
                    } else {
                        shellsWarnLowAmmo = true;
                    }

                } else {
                    if (shells == 0) {
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -5, myWorld, this);
                    }
                }
                break;
            case 1:
                if (frag > 0 || costBullet == false) {
                    Frame = 24;
                    doShootSound = true;

                    if (actionRepeat > 0) {
                        actionRepeat--;
                    }

                    if (costBullet == true) frag--;
                    // Rockets pass true to the damage conversion, unlike the gun and plasma.
                    if (doDamage == true) myWorld.turnRangeMapToDamageMap(true);


                    // State 3 fires one fragmentor, state 2 fires two rockets with direction
                    // offsets 10 and 20, and state 1 fires one plain rocket.
                    if (fragUpgradeState == 3) {
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bFRAGMENTOR, tx, ty, myDirection, myWorld, this);
                    } else if (fragUpgradeState == 2) {
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bROCKET, tx, ty, myDirection + 10, myWorld, this);
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bROCKET, tx, ty, myDirection + 20, myWorld, this);
                    } else {
                        Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bROCKET, tx, ty, myDirection, myWorld, this);
                    }
                    myWorld.worldShake = 24;
                    actionReleased = false;

                    turnDone = true;

                    if (costBullet == true && frag < 4) {
                        if (fragWarnLowAmmo == true) {
                            FX.fxAdd(x, y - 8, FX.fSPEECH, 5, myWorld, this);
                        }
                        doChatSound = true;
                        fragWarnLowAmmo = false;
                    } else {
                        fragWarnLowAmmo = true;
                    }
                    myWorld.setSplitSecond(2);
                } else {
                    if (frag == 0) {
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -5, myWorld, this);
                    }
                }
                break;
            case 2:
                if (plasma > 0 || costBullet == false) {

                    Frame = 24;
                    doShootSound = true;

                    if (actionRepeat > 0) {
                        actionRepeat--;
                    }

                    // getItemDamaged returns the damage factor, so this radial burst needs damaged
                    // activations of both the mobile EMP and the shot tripler. It fires ten bolts
                    // at 36-degree steps and adds a square blast (range-map case 10) to the
                    // existing range map before it becomes damage.
                    if (getItemDamaged(TileMap.I_SPECIAL_MOBILEEMP) > 0 && getItemDamaged(TileMap.I_SPECIAL_SHOTTRIPLE) > 0) {
                        for (int i = 0; i < 360; i += 36) {
                            FX.fxAdd(x + 6, y + 6, FX.fPLASMABOLT, i, myWorld, this);
                        }
                        calculateRangeMap(tx, ty, 10, plasmaStrength, 8, true, 0, false, myWorld);
                    } else if (plasmaUpgradeState == 2) {
                        // Upgrade state 2 selects railgun variant +10; the rail effect starts at
                        // the target pixel position.
                        FX.fxAdd(targetX, targetY, FX.fRAILGUN, myDirection + 10, myWorld, this);
                    } else {
                        FX.fxAdd(targetX, targetY, FX.fRAILGUN, myDirection, myWorld, this);
                    }

                    if (myDirection == 1) {
                        FX.fxAdd(x, y, FX.fGIBS, 5, myWorld, this);
                    } else if (myDirection == 3) {
                        FX.fxAdd(x, y, FX.fGIBS, 4, myWorld, this);
                    } else {
                        FX.fxAdd(x, y, FX.fGIBS, Globals.getRandom(2) + 4, myWorld, this);
                    }
                    myWorld.worldShake = 14;

                    if (costBullet == true) plasma--;
                    if (doDamage == true) myWorld.turnRangeMapToDamageMap(false);
                    actionReleased = false;


                    turnDone = true;
                    if (costBullet == true && plasma < 4) {
                        if (plasmaWarnLowAmmo == true) {
                            FX.fxAdd(x, y - 8, FX.fSPEECH, 6, myWorld, this);
                        }
                        doChatSound = true;
                        plasmaWarnLowAmmo = false;
                    } else {
                        plasmaWarnLowAmmo = true;
                    }
                    myWorld.setSplitSecond(2);

                } else {
                    if (plasma == 0) {
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -5, myWorld, this);
                    }
                }

                break;

            case 4: // Player.weapon_BERZERKER:
                // No repeats for this weapon; a shell is spent on every shot even with costBullet
                // false, and the count never goes below 0.
                actionRepeat = 0;
                if (shells > 0 || costBullet == false) {
                    Frame = 24;
                    Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBIGGUN, tx, ty, myDirection + 10, myWorld, this);

                    if (myDirection == 1) {
                        FX.fxAdd(x, y, FX.fGIBS, 5, myWorld, this);
                    } else if (myDirection == 3) {
                        FX.fxAdd(x, y, FX.fGIBS, 4, myWorld, this);
                    } else {
                        FX.fxAdd(x, y, FX.fGIBS, Globals.getRandom(2) + 4, myWorld, this);
                    }
                    myWorld.worldShake = 14;
                    shells--;
                    if (shells < 0) shells = 0;

                    // Rebuild the range map with the random spread (case 30 + direction) and
                    // splash 1, then put smoke and an explosion on every marked cell of the 160 by
                    // 100 map.
                    calculateRangeMap(myTileX, myTileY, myDirection + 30, shellsStrength, shellsRange, true, 1, false, myWorld);

                    int rx, ry;
                    for (rx = 0; rx < 160; rx++) {
                        for (ry = 0; ry < 100; ry++) {
                            if (myWorld.getRangeMap(rx, ry) > 0) {
                                FX.fxAdd((rx << 4) + 4, (ry << 4) + 4, FX.fSMOKE, 1, myWorld, this);
                                FX.fxAdd((rx << 4) + 4, (ry << 4) + 4, FX.fEXPLODE, 1, myWorld, this);
                            }
                        }
                    }

                    myWorld.turnRangeMapToDamageMap(false);

                    actionReleased = false;
                    turnDone = true;
                    if (costBullet == true && shells < 4) {
                        if (shellsWarnLowAmmo == true) {
                            FX.fxAdd(x, y - 8, FX.fSPEECH, 4, myWorld, this);
                        }
                        doChatSound = true;
                        shellsWarnLowAmmo = false;
                    } else {
                        shellsWarnLowAmmo = true;
                    }

                    // data in the repeat slot is now damage.
                    if (shells == 0 || actionRepeatDamage == 0) {
                        grabWeapon(0);
                        setWeaponSlotActive(0, true);
                        endShootSound = true;
                        actionRepeatDamage = 0;
                        actionRepeat = 0;
                    }
                } else {
                    // Pressing fire with no shells also reverts to the gun.
                    if (shells == 0) {
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -5, myWorld, this);
                        grabWeapon(0);
                        setWeaponSlotActive(0, true);
                        endShootSound = true;
                        actionRepeat = 0;
                    }
                }
                break;

            case 5: // Player.weapon_CROWBAR:

                if (melee > 0 || costBullet == false) {

                    Frame = 24;
                    doShootSound = true;

                    if (actionRepeat > 0) {
                        actionRepeat--;
                    }

                    // No swipe effect is shown when facing up.
                    if (myDirection != 0) {
                        FX.fxAdd(x, y, FX.fMELEESWIPE, myDirection, myWorld, this);
                    }


                    // Avatar 2, while the mobile EMP has turns, also damages a plus shape of nine
                    // tiles reaching two tiles each way, centred on the tile of the player's pixel
                    // position plus 6.
                    if (avatarid==2 && getItemTurns(TileMap.I_SPECIAL_MOBILEEMP)>0) {
                        FX.fxAdd(x - 14, y - 2, FX.fELECTRICITYBIG, 0, myWorld, this);

                        FX.fxAdd(x - 16, y + 6, FX.fPLASMATWIRL, 0, myWorld, this);
                        FX.fxAdd(x - 16, y + 6, FX.fPLASMATWIRL, 2, myWorld, this);
                        FX.fxAdd(x + 6, y - 16, FX.fPLASMATWIRL, 1, myWorld, this);
                        FX.fxAdd(x + 6, y - 16, FX.fPLASMATWIRL, 3, myWorld, this);
                        FX.fxAdd(x + 16, y + 6, FX.fPLASMATWIRL, 10, myWorld, this);
                        FX.fxAdd(x + 16, y + 6, FX.fPLASMATWIRL, 12, myWorld, this);
                        FX.fxAdd(x + 6, y + 16, FX.fPLASMATWIRL, 11, myWorld, this);
                        FX.fxAdd(x + 6, y + 16, FX.fPLASMATWIRL, 13, myWorld, this);

                        // damage the tiles around the player
                        tx=((x+6) >>4); ty=((y+6)>>4);
                        myWorld.setDamageMap(tx-1, ty, 2);
                        myWorld.setDamageMap(tx+1, ty, 2);
                        myWorld.setDamageMap(tx-2, ty, 2);
                        myWorld.setDamageMap(tx+2, ty, 2);
                        myWorld.setDamageMap(tx, ty-1, 2);
                        myWorld.setDamageMap(tx, ty+1, 2);
                        myWorld.setDamageMap(tx, ty-2, 2);
                        myWorld.setDamageMap(tx, ty+2, 2);
                        myWorld.setDamageMap(tx, ty, 2);
                    }
                    meleeDelay = 4;
                    myWorld.worldShake = 14;

                    // When melee is 0 no message appears; the call simply returns false.
                    if (costBullet == true) melee--;
                    if (doDamage == true) myWorld.turnRangeMapToDamageMap(false);
                    actionReleased = false;
                    turnDone = true;
                }
                break;

            case 6: // Player.weapon_FLAMETHROWER:
                if (frag > 0 || costBullet == false) {
                    Frame = 24;
                    doShootSound = true;

                    if (actionRepeat > 0) {
                        actionRepeat--;
                    }

                    // Each paid flame spends frag and one flamethrower item turn; running out of
                    // either puts the rocket launcher back in slot 1 and reactivates it.
                    if (costBullet == true) {
                        frag--;
                        useItem(TileMap.I_SPECIAL_GUN_FLAMETHROWER);
                        if (getItemTurns(TileMap.I_SPECIAL_GUN_FLAMETHROWER) == 0 || frag == 0) {
                            grabWeapon(1);
                            setWeaponSlotActive(1, true);
                        }
                    }
                    if (doDamage == true) myWorld.turnRangeMapToDamageMap(true);

                    Bullets.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bFRAGMENTOR, tx, ty, myDirection + 10, myWorld, this);
                    myWorld.worldShake = 24;
                    actionReleased = false;

                    turnDone = true;

                    if (costBullet == true && frag < 4) {
                        if (fragWarnLowAmmo == true) {
                            FX.fxAdd(x, y - 8, FX.fSPEECH, 5, myWorld, this);
                        }
                        doChatSound = true;
                        fragWarnLowAmmo = false;
                    } else {
                        fragWarnLowAmmo = true;
                    }
                    myWorld.setSplitSecond(2);
                } else {
                    if (frag == 0) {
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -5, myWorld, this);
                    }
                }
                break;

        }
        return turnDone;
    }


    /**
     * Clears the range map, then marks the cells the active weapon would hit from the current tile
     * and facing, but only while its ammo is above 0 (the crowbar always marks). An active super
     * battlesuit adds 1 to the damage value. Rockets at upgrade 3 and the flamethrower use the
     * door-seeking patterns 20 to 23 in end-point mode, mine frags use the square blast of case
     * 10, and the crowbar uses a one-tile ray.
     */
    public final void recreateRangeMap(TileMap myWorld) {
        int addFirePower = 0;
        myWorld.clearRangeMap();
        if (getItemTurns(TileMap.I_SPECIAL_SUPER_BATTLESUIT) > 0) addFirePower++;
        switch (weaponID) {
            case 0: // Player.weapon_GUN:
                if (shells > 0) {
                    calculateRangeMap(myTileX, myTileY, myDirection, (shellsStrength + addFirePower), shellsRange, true, 0, false, myWorld);
                }
                break;

            case 1: // Player.weapon_ROCKETLAUNCHER:
                if (frag > 0) {
                    if (fragUpgradeState == 3) {
                        calculateRangeMap(myTileX, myTileY, myDirection + 20, (fragStrength + addFirePower), fragRange, false, 1, true, myWorld);
                    } else {
                        calculateRangeMap(myTileX, myTileY, myDirection, (fragStrength + addFirePower), fragRange, true, 1, false, myWorld);
                    }
                }
                break;

            case 2: // Player.weapon_PLASMA:
                if (plasma > 0) {
                    calculateRangeMap(myTileX, myTileY, myDirection, (plasmaStrength + addFirePower), plasmaRange, false, 0, false, myWorld);
                }
                break;

            case 3: // Player.weapon_MINEFRAGS:
                if (frag > 0) {
                    calculateRangeMap(myTileX, myTileY, 10, (fragStrength + addFirePower), fragRange, true, 0, false, myWorld);
                }
                break;

            case 4: // Player.weapon_BERZERKER:
                if (shells > 0) {
                    calculateRangeMap(myTileX, myTileY, myDirection + 30, (shellsStrength + addFirePower), shellsRange, true, 0, false, myWorld);
                }
                break;

            case 5: // Player.weapon_CROWBAR:
                calculateRangeMap(myTileX, myTileY, myDirection, (meleeStrength + addFirePower), 1, true, 0, false, myWorld);
                break;

            case 6: // Player.weapon_FLAMETHROWER:
                if (frag > 0) {
                    calculateRangeMap(myTileX, myTileY, myDirection + 20, (fragStrength + addFirePower), fragRange, false, 0, true, myWorld);
                }
                break;
        }

    }

    /**
     * Marks cells of the world's range map with damageValue along a pattern; a negative
     * damageValue marks nothing. Directions 0 to 3 are straight rays up, right, down or left, 10
     * is a square blast, 20 to 23 are rays that stop only at an interact door, and 30 to 33 are a
     * random five-wide spread. endPoint records where the pattern ended, and with splashSize above
     * 0, four blocked rays of that length are cast from it at the end. Recursive calls always pass
     * splashSize 0, so the recursion depth stays bounded.
     */
    public void calculateRangeMap(int startX, int startY, int direction, int damageValue, int length, boolean blockedByMonsters, int splashSize, boolean onlyHitEndPoint, TileMap myWorld) {
        if (damageValue < 0) return;

        int endPointX = startX;
        int endPointY = startY;


        switch (direction) {
            case 0:
                int itterate = length;
                boolean done = false;
                // Steps one tile per pass, marking it unless only the end point counts. A solid
                // tile is marked and then stops the ray. A tile value above 6 stops the ray when
                // monsters block or when it is an interact door, and becomes the end point. Only
                // free steps use up length, so a length of 3 marks up to 3 open tiles plus the
                // blocker. Otherwise endPoint trails one tile behind the current position.
                while (!done && itterate > 0) {
                    endPointY = startY;

                    startY--;
                    if (onlyHitEndPoint == false) myWorld.setRangeMap(startX, startY, damageValue);
                    if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                        done = true;
                    } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                        done = true;
                        if (myWorld.getTile(startX, startY)!=TileMap.tSOLID) {
                            endPointY = startY;
                        }
                    } else {
                        itterate--;
                    }
                }

                if (onlyHitEndPoint == true) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }

                // When a ray with splash is blocked on its very first step, the adjacent blocker
                // is marked explicitly.
                if (done == true && splashSize > 0 && itterate == length) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }
                break;

            case 1:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointX = startX;

                    startX++;
                    if (onlyHitEndPoint == false) myWorld.setRangeMap(startX, startY, damageValue);
                    if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                        done = true;
                    } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                        done = true;
                        if (myWorld.getTile(startX, startY)!=TileMap.tSOLID) {
                            endPointX = startX;
                        }
                    } else {
                        itterate--;
                    }
                }

                if (onlyHitEndPoint == true) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }

                if (done == true && splashSize > 0 && itterate == length) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }
                break;

            case 2:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointY = startY;

                    startY++;
                    if (onlyHitEndPoint == false) myWorld.setRangeMap(startX, startY, damageValue);
                    if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                        done = true;
                    } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                        done = true;
                        if (myWorld.getTile(startX, startY)!=TileMap.tSOLID) {
                            endPointY = startY;
                        }
                    } else {
                        itterate--;
                    }
                }

                if (onlyHitEndPoint == true) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }

                if (done == true && splashSize > 0 && itterate == length) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }
                break;

            case 3:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointX = startX;

                    startX--;
                    if (onlyHitEndPoint == false) myWorld.setRangeMap(startX, startY, damageValue);
                    if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                        done = true;
                        // Leftward rays also mark the wall tile in end-point-only mode, which the
                        // other three directions do not.
                        myWorld.setRangeMap(startX, startY, damageValue);
                    } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                        done = true;
                        if (myWorld.getTile(startX, startY)!=TileMap.tSOLID) {
                            endPointX = startX;
                        }
                    } else {
                        itterate--;
                    }
                }

                if (onlyHitEndPoint == true) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }

                if (done == true && splashSize > 0 && itterate == length) {
                    myWorld.setRangeMap(startX, startY, damageValue);
                }
                break;

            // Square blast: the centre starts one tile ahead in the player's facing, taken from
            // the myDirection field rather than the direction argument. It then moves up to
            // fragRange / 2 further tiles and stops on the first solid or blocking tile. Every
            // non-solid tile within length of the centre is marked: a fragRange of 4 allows 2 more
            // steps, and a length of 4 covers a 9 by 9 square.
            case 10:
                // move the blast center away from the player in the facing direction
                switch (myDirection) {
                    case 0: // upwards
                        startY--;
                        itterate = fragRange >> 1;
                        done = false;
                        while (!done && itterate > 0) {
                            if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                                done = true;
                            } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                                done = true;
                            } else {
                                startY--;
                                itterate--;
                            }
                        }
                        break;
                    case 1: // right
                        startX++;
                        itterate = fragRange >> 1;
                        done = false;
                        while (!done && itterate > 0) {
                            if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                                done = true;
                            } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                                done = true;
                            } else {
                                startX++;
                                itterate--;
                            }
                        }
                        break;
                    case 2: // down
                        startY++;
                        itterate = fragRange >> 1;
                        done = false;
                        while (!done && itterate > 0) {
                            if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                                done = true;
                            } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                                done = true;
                            } else {
                                startY++;
                                itterate--;
                            }
                        }
                        break;
                    case 3: // left
                        startX--;
                        itterate = fragRange >> 1;
                        done = false;
                        while (!done && itterate > 0) {
                            if (myWorld.getTile(startX, startY) == TileMap.tSOLID) {
                                done = true;
                            } else if (myWorld.getTile(startX, startY) > 6 && (blockedByMonsters || myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR)) {
                                done = true;
                            } else {
                                startX--;
                                itterate--;
                            }
                        }
                        break;
                }

                // These locals hide the x and y fields.
                int x, y;
                for (x = startX - length; x <= startX + length; x++) {
                    for (y = startY - length; y <= startY + length; y++) {
                        if (myWorld.getTile(x, y) != TileMap.tSOLID) {
                            myWorld.setRangeMap(x, y, damageValue);
                        }
                    }
                }
                break;

            // Door-seeking rays ignore walls and monsters and stop only on an interact door.
            // Without a door the end point falls one short of the full length: going up 5 from row
            // 10 ends at row 6, while a door ends the ray on the door tile. The end point, an
            // upward ray of length splashSize from it, and its two side neighbours are marked.
            case 20:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointY = startY;

                    startY--;
                    if (myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR) {
                        done = true;
                        endPointY = startY;
                    } else {
                        itterate--;
                    }
                }
                myWorld.setRangeMap(endPointX, endPointY, damageValue);

                calculateRangeMap(endPointX, endPointY, 0, damageValue, splashSize, false, 0, false, myWorld);
                myWorld.setRangeMap(endPointX - 1, endPointY, damageValue);
                myWorld.setRangeMap(endPointX + 1, endPointY, damageValue);
                break;

            case 21:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointX = startX;

                    startX++;
                    if (myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR) {
                        done = true;
                        endPointX = startX;
                    } else {
                        itterate--;
                    }
                }
                myWorld.setRangeMap(endPointX, endPointY, damageValue);
                calculateRangeMap(endPointX, endPointY, 0, damageValue, splashSize, false, 0, false, myWorld);
                myWorld.setRangeMap(endPointX, endPointY - 1, damageValue);
                myWorld.setRangeMap(endPointX, endPointY + 1, damageValue);
                break;

            case 22:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointY = startY;

                    startY++;
                    if (myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR) {
                        done = true;
                        endPointY = startY;
                    } else {
                        itterate--;
                    }
                }
                myWorld.setRangeMap(endPointX, endPointY, damageValue);
                calculateRangeMap(endPointX, endPointY, 0, damageValue, splashSize, false, 0, false, myWorld);
                myWorld.setRangeMap(endPointX - 1, endPointY, damageValue);
                myWorld.setRangeMap(endPointX + 1, endPointY, damageValue);
                break;

            case 23:
                itterate = length;
                done = false;
                while (!done && itterate > 0) {
                    endPointX = startX;

                    startX--;
                    if (myWorld.getTile(startX, startY) == TileMap.tINTERACTDOOR) {
                        done = true;
                        endPointX = startX;
                    } else {
                        itterate--;
                    }
                }
                myWorld.setRangeMap(endPointX, endPointY, damageValue);
                calculateRangeMap(endPointX, endPointY, 0, damageValue, splashSize, false, 0, false, myWorld);
                myWorld.setRangeMap(endPointX, endPointY - 1, damageValue);
                myWorld.setRangeMap(endPointX, endPointY + 1, damageValue);
                break;

            // Spread pattern: across five columns centred on the tile ahead, one cell per column
            // is marked getRandom(length) tiles further along the facing, skipping solid tiles.
            // After the loop endPointX holds the value that ended the loop, and any final splash
            // starts there.
            case 30:
                startY--;
                for (endPointX = startX - 2; endPointX <= startX + 2; endPointX++) {
                    endPointY = startY - Globals.getRandom(length);
                    if (myWorld.getTile(endPointX, endPointY) != TileMap.tSOLID) {
                        myWorld.setRangeMap(endPointX, endPointY, damageValue);
                    }

                }
                break;

            case 31:
                startX++;
                for (endPointY = startY - 2; endPointY <= startY + 2; endPointY++) {
                    endPointX = startX + Globals.getRandom(length);
                    if (myWorld.getTile(endPointX, endPointY) != TileMap.tSOLID) {
                        myWorld.setRangeMap(endPointX, endPointY, damageValue);
                    }

                }
                break;

            case 32:
                startY++;
                for (endPointX = startX - 2; endPointX <= startX + 2; endPointX++) {
                    endPointY = startY + Globals.getRandom(length);
                    if (myWorld.getTile(endPointX, endPointY) != TileMap.tSOLID) {
                        myWorld.setRangeMap(endPointX, endPointY, damageValue);
                    }
                }
                break;

            case 33:
                startX--;
                for (endPointY = startY - 2; endPointY <= startY + 2; endPointY++) {
                    endPointX = startX - Globals.getRandom(length);
                    if (myWorld.getTile(endPointX, endPointY) != TileMap.tSOLID) {
                        myWorld.setRangeMap(endPointX, endPointY, damageValue);
                    }
                }
                break;


        }

        // Final splash: four monster-blocked rays of length splashSize out from the end point.
        if (splashSize > 0) {

            calculateRangeMap(endPointX, endPointY, 0, damageValue, splashSize, true, 0, false, myWorld);
            calculateRangeMap(endPointX, endPointY, 1, damageValue, splashSize, true, 0, false, myWorld);
            calculateRangeMap(endPointX, endPointY, 2, damageValue, splashSize, true, 0, false, myWorld);
            calculateRangeMap(endPointX, endPointY, 3, damageValue, splashSize, true, 0, false, myWorld);

        }
    }


    /**
     * Scans the whole 160 by 100 range map for a marked cell that holds a monster tile.
     */
    public boolean detectMonstersInRange(TileMap myWorld) {
        boolean hasMonster = false;

        for (int rx = 0; rx < 160; rx++) {
            for (int ry = 0; ry < 100; ry++) {
                if (myWorld.getRangeMap(rx, ry) > 0 && myWorld.getTile(rx, ry) == TileMap.tMonster) {
                    hasMonster = true;
                }
            }
        }
        return hasMonster;
    }


    /**
     * Spends one turn of an item type and flashes its icon; a count of 100 marks a permanent item,
     * which is never decremented. For a damaged type, a getRandom(100) roll above 52 takes
     * getRandom(4) more turns, zeroing the turns and damage once they reach 0 or below. A further
     * roll above 98 makes this use fail by returning false, though the turn is still spent.
     */
    public final boolean useItem(int ItemType) {
        boolean result = true;

        if (ItemTurns[ItemType - 9] != 100) {
            ItemTurns[ItemType - 9]--;
            ItemFlash[ItemType - 9] = 255;

            if (ItemDamageFactor[ItemType - 9] > 0) {
                if (Globals.getRandom(100) > 52) {
                    ItemTurns[ItemType - 9] -= Globals.getRandom(4);
                    if (ItemTurns[ItemType - 9] <= 0) {
                        ItemTurns[ItemType - 9] = 0;
                        ItemDamageFactor[ItemType - 9] = 0;
                    }
                    if (Globals.getRandom(100) > 98) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * These three getters index by type minus 9, like the arrays they read.
     */
    public final int getItemDamaged(int idx) {
        return ItemDamageFactor[idx - 9];
    }

    public final int getItemTurns(int idx) {
        return ItemTurns[idx - 9];
    }

    public final int getItemFlash(int idx) {
        return ItemFlash[idx - 9];
    }

    /**
     * True if any of types 9 to 50 has a damage factor above zero.
     */
    public final boolean hasDamagedItemActive() {
        boolean result = false;
        for (int i = 41; i >= 0; i--) {
            if (ItemDamageFactor[i] > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Per-frame update: fades item flashes by 8 and the hit flash by 16, mirrors the active ammo
     * into currentAmmo, and runs the teleport countdown. It also slides the player and any drone
     * toward their targets and advances the idle animation. Movement here is visual only; the grid
     * position changes in takeTurn.
     */
    public void update(TileMap myWorld) {
        for (int i = 41; i >= 0; i--) {
            if (ItemFlash[i] > 0) {
                // Starting from 255, a flash reaches -1 after 32 frames and stops fading.
                ItemFlash[i] -= 8;
            }
        }

        if (hitFade > 0) {
            hitFade-=16;
            if (hitFade < 0) hitFade = 0;
        }

        // Melee matches none of these cases, so currentAmmo keeps its last value while the crowbar
        // is active.
        if (weaponAmmoType == Player.ammo_SHELLS) {
            currentAmmo = shells;
        } else if (weaponAmmoType == Player.ammo_FRAGS) {
            currentAmmo = frag;
        } else if (weaponAmmoType == Player.ammo_PLASMA) {
            currentAmmo = plasma;
        }

        if (doTeleportCountdown > 0) {
            doTeleportCountdown -= 16;
            if (doTeleportCountdown <= 600) visible = false;
            if (doTeleportCountdown <= 0) {
                doTeleport = false;
                doTeleportSound = true;
                // The teleport ends through setPlayer with the saved return point, which also
                // resets the decoy, detector positions, drone control and speeds.
                setPlayer(lastTeleportX, lastTeleportY);
                visible = true;
                FX.fxAdd(x, y, FX.fTELEPORT, 3, myWorld, this);
                FX.fxAdd(x, TileMap.worldOffsetY - 5, FX.fBEAMIN, 0, myWorld, this);
                FX.fxAdd(x, TileMap.worldOffsetY - 5, FX.fBEAMIN, 3, myWorld, this);
            }
        }


        // Half the remaining distance, capped at 2 pixels per frame: a 16-pixel move goes 2 per
        // frame until 3 pixels remain, then 1, and snaps to the target once within 1 pixel.
        xSpeed = (targetX - x) >> 1;
        if (xSpeed > 2) {
            xSpeed = 2;
        } else if (xSpeed < -2) {
            xSpeed = -2;
        }
        ySpeed = (targetY - y) >> 1;
        if (ySpeed > 2) {
            ySpeed = 2;
        } else if (ySpeed < -2) {
            ySpeed = -2;
        }
        // While moving, dust appears every eighth world age.
        if ((xSpeed != 0 || ySpeed != 0) && (myWorld.worldAge % 8) == 0) {
            FX.fxAdd(x + 4, y + 4, FX.fDUST, 1, myWorld, this);
        }


        x += xSpeed;
        y += ySpeed;
        if (x >= (targetX - 1) && x <= (targetX + 1)) {
            x = targetX;
            xSpeed = 0;
        }
        if (y >= (targetY - 1) && y <= (targetY + 1)) {
            y = targetY;
            ySpeed = 0;
        }

        if (x != targetX || y != targetY) {
            if (doMoveCountDown > 0) {
                doMoveCountDown--;
            } else {
                doMoveSound = true;
                doMoveCountDown = 6;
            }

            // Floor marks appear only in world 1, every third world age while moving, placed along
            // the axis of the facing.
            if (myWorld.worldAge % 3 == 0 && myWorld.world == 1) {
                if (myDirection == 0 || myDirection == 2) {
                    FX.fxAdd(x + 4 + Globals.getRandom(4) - 2, y + 12, FX.fFLOORMARKS, 7, myWorld, this);
                } else {
                    FX.fxAdd(x + 4, y + 8 + Globals.getRandom(4) - 2, FX.fFLOORMARKS, 7, myWorld, this);
                }
            }
        }

        // The drone slides by the same rule and reuses xSpeed and ySpeed, so after this block they
        // describe the drone.
        if (isControllingDrone) {
            xSpeed = (droneTargetX - droneX) >> 1;
            if (xSpeed > 2) {
                xSpeed = 2;
            } else if (xSpeed < -2) {
                xSpeed = -2;
            }
            ySpeed = (droneTargetY - droneY) >> 1;
            if (ySpeed > 2) {
                ySpeed = 2;
            } else if (ySpeed < -2) {
                ySpeed = -2;
            }
            if ((xSpeed != 0 || ySpeed != 0) && (myWorld.worldAge % 8) == 0) {
                FX.fxAdd(droneX + 4, droneY + 4, FX.fDUST, 1, myWorld, this);
            }


            droneX += xSpeed;
            droneY += ySpeed;
            if (droneX >= (droneTargetX - 1) && droneX <= (droneTargetX + 1)) {
                droneX = droneTargetX;
                xSpeed = 0;
            }
            if (droneY >= (droneTargetY - 1) && droneY <= (droneTargetY + 1)) {
                droneY = droneTargetY;
                ySpeed = 0;
            }

            if (droneX != droneTargetX || droneY != droneTargetY) {
                if (doMoveCountDown > 0) {
                    doMoveCountDown--;
                } else {
                    doMoveSound = true;
                    doMoveCountDown = 6;
                }
            }
        }

        // FrameDelay drops by 16 per frame; once 128 is used up (9 frames), Frame toggles between
        // 0 and 12, so a shot or hurt pose (24 or 36) is replaced at the next toggle. A playerid
        // of 10 or more slows the toggle with a delay of 192 plus 32 per id.
        if (FrameDelay > 0) {
            FrameDelay -= 16;
        } else {
            FrameDelay = 128;
            if (Frame == 0) {
                Frame = 12;
            } else {
                Frame = 0;
            }
            if (playerid >= 10) {
                FrameDelay = 192 + (playerid * 32);
            }
        }
        // MirrorFrame offsets the sprite by facing: right 0, left 12, up 24, down 36.
        switch (myDirection) {
            case 0:
                MirrorFrame = 24;
                break;
            case 1:
                MirrorFrame = 0;
                break;
            case 2:
                MirrorFrame = 36;
                break;
            case 3:
                MirrorFrame = 12;
                break;
        }

        if (wasHit > 0) wasHit--;


        // While the player's own tile is inside the weapon range map, health is shown, plus
        // special icon 999 every 16 world ages.
        if (myWorld.getRangeMap(myTileX,myTileY) > 0) {
            if (myWorld.worldAge%16==0) FX.fxAdd(-1, -1, FX.fSPECIALICON, 999, myWorld, this);
            FX.fxAdd(x, y, FX.fHEALTH, lives, myWorld, this);
        }

    }

    /**
     * Called by takeTurn every third turn. It forgets a remembered secret more than 10 tiles away,
     * and a spider nest or upgrade more than 20 tiles away horizontally or 10 vertically. Each of
     * the three detector types is set to permanent (100) while carried and to 0 otherwise, and
     * then a 40 by 20 window is scanned. Hidden rooms and upgrades are found only within 5 tiles,
     * nests anywhere in the window. Each remembers only its first find until forgotten, showing a
     * speech line and flashing its detector.
     */
    public final void updateDetectors(TileMap myWorld) {
        int tx = (x + 8) >> 4;
        int ty = (y + 8) >> 4;

        if (nearSecretX < tx - 10 || nearSecretX > tx + 10 || nearSecretY < ty - 10 || nearSecretY > ty + 10) {
            nearSecretX = -1;
            nearSecretY = -1;
        }

        if (nearSpidernestX < tx - 20 || nearSpidernestX > tx + 20 || nearSpidernestY < ty -10 || nearSpidernestY > ty + 10) {
            nearSpidernestX = -1;
            nearSpidernestY = -1;
        }
        if (nearUpgradeX < tx - 20 || nearUpgradeX > tx + 20 || nearUpgradeY < ty -10 || nearUpgradeY > ty + 10) {
            nearUpgradeX = -1;
            nearUpgradeY = -1;
        }

        if (hasItem(TileMap.I_SPECIAL_DETECTOR_HIDDEN)) {
            ItemTurns[39 - 9] = 100;
        } else {
            ItemTurns[39 - 9] = 0;
        }

        if (hasItem(TileMap.I_SPECIAL_DETECTOR_SPIDERNEST)) {
            ItemTurns[40 - 9] = 100;
        } else {
            ItemTurns[40 - 9] = 0;
        }

        if (hasItem(TileMap.I_SPECIAL_DETECTOR_UPGRADES)) {
            ItemTurns[38 - 9] = 100;
        } else {
            ItemTurns[38 - 9] = 0;
        }

        for (int mapX = tx - 20 ; mapX < tx + 20; mapX++) {
            for (int mapY=ty-10; mapY< ty + 10; mapY++) {

                // These bounds leave out column 159 and row 99 of the 160 by 100 map.
                if (mapX >= 0 && mapY >= 0 && mapX <159 && mapY < 99) {

                    if (mapX>=tx-5 && mapY >= ty -5 && mapX <= tx+5 && mapY <= ty+5) {
                        if (nearSecretX<0 && myWorld.getItemMap(mapX,mapY) == TileMap.MAP_HIDDENROOM && getItemTurns(TileMap.I_SPECIAL_DETECTOR_HIDDEN)>0) {
                            nearSecretX = mapX; nearSecretY = mapY;
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -24, myWorld, this);
                            doChatSound = true;
                            ItemFlash[39 - 9] = 255;
                        }
                        if (nearUpgradeX < 0 && myWorld.getItemMap(mapX, mapY) == TileMap.MAP_UPGRADE && getItemTurns(TileMap.I_SPECIAL_DETECTOR_UPGRADES)>0) {
                            nearUpgradeX = mapX; nearUpgradeY = mapY;
                            FX.fxAdd(x, y, FX.fSPEECHINFO, -26, myWorld, this);
                            doChatSound = true;
                            ItemFlash[38 - 9] = 255;
                        }
                    }

                    if (nearSpidernestX < 0 && myWorld.getItemMap(mapX, mapY) == TileMap.MAP_SPIDERNEST && getItemTurns(TileMap.I_SPECIAL_DETECTOR_SPIDERNEST)>0) {
                        nearSpidernestX = mapX; nearSpidernestY = mapY;
                        FX.fxAdd(x, y, FX.fSPEECHINFO, -25, myWorld, this);
                        doChatSound = true;
                        ItemFlash[40-9]=255;
                    }

                }
            }
        }
    }

    /**
     * setPlayer sets this to 1, and takeTurn lowers it once per turn taken; nothing else here
     * changes it.
     */
    int actionCount;
}
