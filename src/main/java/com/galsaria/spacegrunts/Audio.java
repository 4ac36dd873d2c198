/*
 * Holds all game audio as static state: a table of sound effects indexed by the FX_ constants, one
 * background Music stream and one looping ambience Sound. Setup runs initSounds to set the path
 * root and extension, then optionally preLoadassets to queue effects in an AssetManager, then
 * loadSounds to fill soundEffects from that manager or straight from internal files. playSound and
 * playSoundPitched honour useSFX and divide the int volume by 10. playPlayerSounds turns one-shot
 * flags on a Player into sounds each time it is called.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Audio {


    /**
     * Instance ID of the burst-blaster sound now playing, so playPlayerSounds can stop only that
     * instance; -1 means none, which is also what playSound returns when effects are off.
     */
    public static long playerSoundShootID = -1;

    // audio settings
    public static String soundFormat = ".ogg";
    /**
     * Paths are built as soundRoot + name + extension, so with the defaults "laser" loads
     * "laser.ogg".
     */
    public static String soundRoot = "";

    /**
     * Must run before preLoadassets, loadSounds and getMusic, since they build their paths from
     * these two fields when called.
     */
    public static final void initSounds(String format, String root) {
        soundFormat = format;
        soundRoot = root;
    }

    /**
     * Only queues the effect files; they can be fetched once the AssetManager has finished
     * loading. Ambience files are not in this list.
     */
    public static final void preLoadassets(AssetManager manager) {
        for (int i = 0; i < soundEffectFile.length; i++) {
            manager.load(soundRoot+soundEffectFile[i] + soundFormat, Sound.class);
        }
    }

    /**
     * With preLoaded true each effect is taken from the manager, which needs preLoadassets and a
     * finished load first; otherwise each file is created through Gdx.audio. Both arrays are
     * walked by the same index, so more names than FX_MAX would overrun soundEffects.
     */
    public static final void loadSounds(AssetManager manager, boolean preLoaded) {
        if (preLoaded) {
            for (int i = 0; i < soundEffectFile.length; i++) {
                soundEffects[i] = manager.get(soundRoot+soundEffectFile[i] + soundFormat, Sound.class);
            }
        } else {
            for (int i = 0; i < soundEffectFile.length; i++) {
                soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal( soundRoot+soundEffectFile[i] + soundFormat ));
            }
        }
    }

    /**
     * FX must be an FX_ index whose slot is loaded. Volume is tempSoundVolume/10, so 7 plays at
     * 0.7.
     */
    public static final long playSound(int FX) {
        long tmpID = -1;
        if (useSFX) {
            tmpID = soundEffects[FX].play(tempSoundVolume / 10f);
        }
        return tmpID;
    }

    public static final long playSoundPitched(int FX) {
        long tmpID = -1;
        if (useSFX) {
            tmpID = soundEffects[FX].play(tempSoundVolume / 10f);
            // Pitch is (Globals.getRandom(16)+88)/100, so a draw of 0 gives 0.88 and 12 gives
            // 1.00.
            soundEffects[FX].setPitch(tmpID, (Globals.getRandom(16)+88)/100f);
        }
        return tmpID;
    }



    // background music
    public static Music myGameMusic;
    /**
     * currentMusicVolume is the level applied now and tempMusicVolume the target, both in tenths
     * of full volume.
     */
    public static int currentMusicVolume;
    public static int tempMusicVolume;
    /**
     * The fade methods clear these when a fade ends but never read them.
     */
    public static boolean fadeoutMusic, fadeinMusic;

    /**
     * Sound effects already playing are left running.
     */
    public static final void stopAllSounds() {
        if (myGameMusic!=null) myGameMusic.stop();

        FX_AMBIENCE.stop();
    }

    /**
     * Volume is applied right after play(); because stopBackgroundMusic only pauses, a later call
     * resumes the same track where it stopped.
     */
    public static final void playBackgroundMusic() {
        if (useMusic && myGameMusic!=null) {
            myGameMusic.play();
            myGameMusic.setVolume(currentMusicVolume / 10f);
        }
    }

    // Background Music
    public static final void stopBackgroundMusic() {
        if (useMusic && myGameMusic!=null) {
            if (myGameMusic.isPlaying()) myGameMusic.pause();
        }
    }

    /**
     * One step per call: from 3 the calls give 2, 1, 0, and the fourth finds 0 and clears
     * fadeoutMusic. The volume is reapplied on every call, including that last one.
     */
    public static final void doMusicFadeout() {
        if (useMusic && myGameMusic!=null) {
            if (currentMusicVolume > 0) {
                currentMusicVolume--;
            } else {
                fadeoutMusic = false;
            }
            myGameMusic.setVolume(currentMusicVolume / 10f);
        }
    }

    /**
     * From 0 toward a target of 5, five calls raise the level and the sixth clears fadeinMusic.
     */
    public static final void doMusicFadein() {
        if (useMusic && myGameMusic!=null) {
            if (currentMusicVolume < tempMusicVolume) {
                currentMusicVolume += 1;
            } else {
                fadeinMusic = false;
            }
            myGameMusic.setVolume(currentMusicVolume / 10f);
        }
    }

    public static final void stopAmbience() {
        FX_AMBIENCE.stop();
    }

    /**
     * Always loops ambience04, after stopping any previous loop. The soundFormat parameter shadows
     * the field of the same name, so the caller's extension is used; the manager must already hold
     * the file.
     */
    public static final void playAmbienceMenu(AssetManager manager, TileMap myWorld, String soundFormat) {
        if (FX_AMBIENCE!=null) FX_AMBIENCE.stop();
            FX_AMBIENCE = manager.get( soundRoot+"ambience04"+soundFormat, Sound.class);
            ambienceID = FX_AMBIENCE.loop(tempAmbientVolume / 10f);
    }

    /**
     * SpriteSet 1–8 picks a loop. Any other value keeps the ambience assigned earlier. The
     * previous loop is stopped first.
     */
    public static final void playAmbience(AssetManager manager, TileMap myWorld, String soundFormat) {
        if (FX_AMBIENCE!=null) FX_AMBIENCE.stop();
        // Sprite sets 2 and 5 share ambience02, and 6 and 7 share ambience03.
        switch (myWorld.SpriteSet) {
            case 1: FX_AMBIENCE = manager.get(soundRoot+"ambience01"+soundFormat, Sound.class);  break;
            case 2: FX_AMBIENCE = manager.get(soundRoot+"ambience02"+soundFormat, Sound.class);  break;
            case 3: FX_AMBIENCE = manager.get(soundRoot+"ambience04"+soundFormat, Sound.class);  break;
            case 4: FX_AMBIENCE = manager.get(soundRoot+"ambience06"+soundFormat, Sound.class);  break;
            case 5: FX_AMBIENCE = manager.get(soundRoot+"ambience02"+soundFormat, Sound.class);  break;
            case 6: FX_AMBIENCE = manager.get(soundRoot+"ambience03"+soundFormat, Sound.class);  break;
            case 7: FX_AMBIENCE = manager.get(soundRoot+"ambience03"+soundFormat, Sound.class);  break;
            case 8: FX_AMBIENCE = manager.get(soundRoot+"ambience05"+soundFormat, Sound.class);  break;
        }

        // FX_AMBIENCE was stopped at the top, so for an out-of-range SpriteSet the earlier loop is
        // restarted here.
        ambienceID = FX_AMBIENCE.loop(tempAmbientVolume / 10f);
    }


    /**
     * Loads but does not start the track: the old Music is stopped and disposed, fades are
     * cancelled and the level jumps back to tempMusicVolume.
     */
    public static final void getMusic(int tuneID, String mFormat) {
        if (myGameMusic!=null) {
            myGameMusic.stop();
            myGameMusic.dispose();
        }
        currentMusicVolume=tempMusicVolume;
        fadeoutMusic = false;
        fadeinMusic = false;

        // tuneID 0 plays tune0 once, 2 loops tune2, and any other value, such as 1 or 7, loops
        // tune1.
        switch (tuneID) {
            case 0:
                myGameMusic = Gdx.audio.newMusic(Gdx.files.internal(soundRoot+"tune0"+mFormat));
                myGameMusic.setLooping(false);
                break;
            case 2:
                myGameMusic = Gdx.audio.newMusic(Gdx.files.internal(soundRoot+"tune2"+mFormat));
                myGameMusic.setLooping(true);
                break;
            default:
                myGameMusic = Gdx.audio.newMusic(Gdx.files.internal(soundRoot+"tune1"+mFormat));
                myGameMusic.setLooping(true);
                break;
        }
    }

    /**
     * Pausing, disposing, then nulling makes every null-checked music method do nothing until
     * getMusic loads a track. This is the only non-static method here.
     */
    public final void freeMusic() {
        stopBackgroundMusic();
        if (myGameMusic!=null) myGameMusic.dispose();
        myGameMusic = null;
    }


    // sound FX
    public static int FX_MAX = 72;

    public static int FX_SPLASH = 0;
    public static int FX_BLASTER = 1;
    public static int FX_BLASTER2 = 2;
    public static int FX_BLASTER3 = 3;
    public static int FX_BIGBLASTER = 4;
    public static int FX_ALIENBLASTER = 5;
    public static int FX_BURSTBLASTER = 6;
    public static int FX_OPENDOOR = 7;
    public static int FX_GORE01 = 8;
    public static int FX_GORE02 = 9;
    public static int FX_PLASMA = 10;
    public static int FX_ROCKET = 11;
    public static int FX_FOOTSTEPS = 12;
    public static int FX_MONSTERHURT01 = 13;
    public static int FX_MONSTERHURT02 = 14;
    public static int FX_GROWL01 = 15;
    public static int FX_GROWL02 = 16;
    public static int FX_GROWL03 = 17;
    public static int FX_AMMOPICKUP = 18;
    public static int FX_LASER = 19;
    public static int FX_METALEXPLODE = 20;
    public static int FX_EXPLODE01 = 21;
    public static int FX_BARRELEXPLODE = 22;
    public static int FX_MALEHURT = 23;
    public static int FX_FEMALEHURT = 24;
    public static int FX_SLIMEBULLETS = 25;
    public static int FX_LOCKEDDOOR = 26;
    public static int FX_PICKUPHEALTH = 27;
    public static int FX_CHAT1 = 28;
    public static int FX_CHAT2 = 29;
    public static int FX_TELEPORT = 30;
    public static int FX_CRATE = 31;
    public static int FX_TELEPORTBEAM = 32;
    public static int FX_THROW = 33;
    public static int FX_ROBOHURT01 = 34;
    public static int FX_ROBOHURT02 = 35;
    public static int FX_SPACECRAFTHOOVER = 36;
    public static int FX_SPACECRAFTHOOVER2 = 37;
    public static int FX_SHORT1 = 38;
    public static int FX_SHORT2 = 39;
    public static int FX_SHORT3 = 40;
    public static int FX_SHIELD = 41;
    public static int FX_ACHIEVE = 42;
    public static int FX_BIGROAR = 43;
    public static int FX_BIGROARSPIDER = 44;
    public static int FX_RPGCHAT = 45;
    public static int FX_RPGCHATOFF = 46;
    public static int FX_TELEPORTER = 47;
    public static int FX_SMALLROAR = 48;
    public static int FX_SMALLSQUEEL = 49;
    public static int FX_ELEVATORDOOR = 50;
    public static int FX_UIAPPEAR = 51;
    public static int FX_UIDISAPPEAR = 52;
    public static int FX_UISELECT = 53;
    public static int FX_UICANCEL = 54;
    public static int FX_GLASSBREAK = 55;
    public static int FX_FRAGMENTOR = 56;
    public static int FX_TIMEWARP = 57;
    public static int FX_ALIENDOOR = 58;
    public static int FX_WALLEXPLODE = 59;
    public static int FX_MONSTERBREATH = 60;
    public static int FX_REGEN = 61;
    public static int FX_BIONICS = 62;
    public static int FX_DIRTDEBRI = 63;
    public static int FX_SWITCH = 64;
    public static int FX_ZOMBIESHOW = 65;
    public static int FX_ZOMBIEHURT = 66;
    public static int FX_ZOMBIESINK = 67;
    public static int FX_MELEEATTACK = 68;
    public static int FX_BOTALIVE = 69;
    public static int FX_FOOTSTEPSBOT = 70;
    public static int FX_QUACK = 71;

    /**
     * Sized by FX_MAX, which equals the count of names in soundEffectFile; slots stay null until
     * loadSounds fills them.
     */
    public static Sound [] soundEffects = new Sound[FX_MAX]; // sound effects

    /**
     * Entry i is the file for the FX_ constant with value i; for example index 71, "fxquack",
     * serves FX_QUACK. A new effect needs a constant, a name here and a larger FX_MAX.
     */
    public static String [] soundEffectFile = {
            "fxsplash", "blaster", "blaster3", "blaster2", "bigblaster", "alienblaster", "blasterburst", "opendoor",
            "goresplat01","goresplat02","plasma","rocket","footsteps","monsterhurt01","monsterhurt02",
            "fxgrowl01","fxgrowl02","fxgrowl03","ammopickup","laser","metalexplode","explode01","fxbarrelexplode","malehurt",
            "femalehurt","slimebullets","lockeddoor","pickuphealth","fxchat1","fxchat2","teleport",
            "fxcrate","fxteleportbeam","fxthrow","robohurt01","robohurt02","spacecrafthoover","spacecrafthoover2",
            "fxshort","fxshort2","fxshort3","shield","fxachieve","fxbigroar","fxbigroarspider","fxrpgchat","fxrpgchatoff","fxteleporter","fxsmallroar","fxsmallsqueel","fxelevatordoor",
            "fxuiappear","fxuidisappear","fxuiselect","fxuicancel","fxglassbreak","fxfragmentor","fxtimewarp","fxaliendoor","fxwallexplode","fxmonsterbreath",
            "fxregen","fxbionics","fxdirtdebri","switch","fxzombieshow","fxzombiehurt","fxzombiesink","fxmeleeattack","fxbotalive","footstepsbot","fxquack"
    };


    /**
     * Each flag is cleared as it is handled, so a set flag yields one sound, and several flags can
     * sound in one call.
     */
    public static final void playPlayerSounds(Player tmpPlayer) {
        // play the sounds the player has flagged

        if (tmpPlayer.doHitSound) {
            tmpPlayer.doHitSound = false;
            // avatarid 2 gets the female hurt sound; every other value gets the male one.
            if (tmpPlayer.avatarid==2) {
                playSoundPitched(FX_FEMALEHURT);
            } else {
                playSoundPitched(FX_MALEHURT);
            }
        }
        // Checked before doShootSound, so if both are set in one call the old burst stops and the
        // new burst's ID is kept.
        if (tmpPlayer.endShootSound) {
            // stop ammo-burst sound
            tmpPlayer.endShootSound = false;
            if (playerSoundShootID!=-1) soundEffects[Audio.FX_BURSTBLASTER].stop(playerSoundShootID);
            playerSoundShootID=-1;
        }
        if (tmpPlayer.doShootSound) {
            tmpPlayer.doShootSound = false;
            // The first matching branch wins: drone, melee ammo type 3, weapon 4, shell ammo type
            // 0, weapon 1, plasma ammo type 2; anything else is silent. Weapon 4 with ammo type 0
            // plays the burst, not the blaster.
            if (tmpPlayer.isControllingDrone) {
                playSoundPitched(Audio.FX_WALLEXPLODE);
                // Firing while controlling the drone also clears isControllingDrone.
                tmpPlayer.isControllingDrone = false;
            } else if (tmpPlayer.weaponAmmoType == 3) {
                playSoundPitched(FX_MELEEATTACK);
                // we used our melee
                if (tmpPlayer.melee==0) {
                    // At zero melee the player is moved to slot 0 and slot 3 is emptied with -1.
                    tmpPlayer.setWeaponSlotActive(0, true);
                    tmpPlayer.weaponSlots[3] = -1;
                }
            } else if (tmpPlayer.weaponID == 4) {
                // The only shot whose ID is kept, so endShootSound can stop it.
                playerSoundShootID = playSound(Audio.FX_BURSTBLASTER);
            } else if (tmpPlayer.weaponAmmoType == 0) {
                // Shell upgrade state below 3 gives the normal blaster; 3 or more gives the big
                // blaster.
                if (tmpPlayer.shellsUpgradeState<3) {
                    playSoundPitched(Audio.FX_BLASTER);
                } else {
                    playSoundPitched(Audio.FX_BIGBLASTER);
                }
            } else if (tmpPlayer.weaponID ==1) {
                // Only fragUpgradeState exactly 2 plays the fragmentor; the rocket plays without
                // pitch variation.
                if (tmpPlayer.fragUpgradeState==2) {
                    playSoundPitched(Audio.FX_FRAGMENTOR);
                } else {
                    playSound(Audio.FX_ROCKET);
                }
            } else if (tmpPlayer.weaponAmmoType==2) {
                playSoundPitched(Audio.FX_PLASMA);
            }
        }
        if (tmpPlayer.doTeleportSound) {
            tmpPlayer.doTeleportSound = false;
            playSound(Audio.FX_TELEPORTBEAM);
        }
        if (tmpPlayer.doMoveSound) {
            tmpPlayer.doMoveSound = false;
            // The move flag is cleared even off the drone, but only drone moves make a footstep
            // sound.
            if (tmpPlayer.isControllingDrone) playSoundPitched(Audio.FX_FOOTSTEPSBOT);
        }
        if (tmpPlayer.doWeaponThrowSound) {
            tmpPlayer.doWeaponThrowSound = false;
            playSound(Audio.FX_THROW);
        }
        if (tmpPlayer.doChatSound) {
            tmpPlayer.doChatSound = false;
            playSound(Audio.FX_CHAT1);
        }
        if (tmpPlayer.doShieldSound) {
            tmpPlayer.doShieldSound = false;
            playSound(Audio.FX_SHIELD);
        }
        if (tmpPlayer.doEnhanceSound) {
            tmpPlayer.doEnhanceSound = false;
            playSound(Audio.FX_BIONICS);
        }
        if (tmpPlayer.doRegenSound) {
            tmpPlayer.doRegenSound = false;
            playSound(Audio.FX_REGEN);
        }
        // Gaia plays the same regen effect as doRegenSound.
        if (tmpPlayer.doGaiaSound) {
            tmpPlayer.doGaiaSound = false;
            playSound(Audio.FX_REGEN);
        }
    }

    static int explodeCount=0;
    /**
     * Plays only while explodeCount is 4 or less, so from 0 the first five calls sound and later
     * ones are silent until explodeCount is set back.
     */
    public static final void playExplode(){
        // brute check to see if we have been doing too many explosions in 1 loop
        if (explodeCount<=4) {
            playSoundPitched(Audio.FX_EXPLODE01);
            explodeCount++;
        }
    }







    // settings
    public static boolean useSFX;
    /**
     * useSFX gates playSound and playSoundPitched; useMusic gates the music methods. The ambience
     * methods check neither.
     */
    public static boolean useMusic;
    /**
     * Divided by 10 when applied, so 10 means full volume.
     */
    public static int tempSoundVolume;
    public static int tempAmbientVolume;

    // background sound FX
    public static long ambienceID;
    /**
     * ambienceID holds the ID returned by the last ambience loop() call on this Sound.
     */
    public static Sound FX_AMBIENCE;


}
