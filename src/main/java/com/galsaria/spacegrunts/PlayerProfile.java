/*
 * Holds one player's persistent profile and moves it to and from libGDX Preferences or JSON files.
 * The profile covers settings, control layouts, collectibles, unlocks and lifetime statistics.
 * loadSettings and saveSettings use the same keys in the preferences named by the profile, and
 * each sums the same subset of fields into a checksum stored under LastMinuteEvent; a mismatch on
 * load resets the three hebIk fields. A run in progress goes to a separate preferences store
 * (profile name plus "savedgame") through saveGame, loadGame, checkSaveGame and resetSaveGame,
 * which copy fields of Player, TileMap and the seeds on myCanvas. calculateStats derives totals,
 * favourites and a playtime string from the raw counters and runs at the end of loadSettings and
 * resetStatistics, while the JSON methods keep the profile or the run as files under
 * Library/Application Support in external storage.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.File;

public class PlayerProfile {
  
  /**
   * Set by checkSaveGame or checkSaveGameMacAppStore and cleared by both reset methods;
   * loadSettings refreshes it through checkSaveGame.
   */
  boolean hasSavedGame;
  /**
   * Holds the formatted total playtime that calculateStats rebuilds from the
   * week/day/hour/minute/second counters, not an average.
   */
  String averagePlaytime = "";
  
  /**
   * Eight on-screen control positions in which -999 marks an unset slot; resetControls fills them
   * from the display size.
   */
  int stickX[] = new int [8];
  int stickY[] = new int [8];
  int dpadScale = 1;
  /**
   * A value of -1 marks an unbound key slot; the constructor and loadSettings both use that
   * default.
   */
  int keyboardSettings[] = new int [16];
  boolean dataCardsCollected[] = new boolean[64];
  boolean storyCardsCollected[] = new boolean[64];
  /**
   * Kept current only by countDataCardsCollected and countStoryCardsCollected, so it is stale
   * after the flag arrays change until one of them runs.
   */
  int dataCardsCollectedCount;
  int storyCardCollectedCount;
  
  int stats_totalSessions;
  int stats_totalCompletedSessions;
  int stats_totalKilled;
  int stats_sessionsPerClass[] = new int [8];
  int stats_turnsPerClass[] = new int [8];
  int stats_completedSessionsPerClass[] = new int [8];
  int stats_depthReachedPerClass[] = new int [8];
  int stats_monstersKilledPerClass[] = new int [8];
  int stats_shotsFiredPerWeapon[] = new int[6];
  int stats_itemUseCount[] = new int[64];
  int stats_killedByCount[] = new int[64];
  /**
   * Despite the name it holds all 64 monster ids, ordered by calculateStats from most to fewest
   * kills.
   */
  int stats_killedByCountTop10[] = new int[64];
  int stats_secretsFound;
  int stats_maxLevelReached;
  int stats_mostUsedWeapon;
  int stats_mostUsedClass;
  int stats_mostKilledBy;
  int stats_mostUsedItem;
  int stats_totalTurns;
  int stats_triedDailyCount;
  int stats_completedDailyCount;
  
  /**
   * addToAverageTime keeps these carried so seconds and minutes stay below 60, hours below 24 and
   * days below 7, while weeks grow without bound.
   */
  int stats_totalWeeks;
  int stats_totalDay;
  int stats_totalHours;
  int stats_totalMinutes;
  int stats_totalSeconds;
  int stats_timetrackingSessions;
  /**
   * Total minutes divided by stats_timetrackingSessions, or 0 when either is zero; set only by
   * calculateStats.
   */
  int stats_averageTimeInMinutes;
  
  /**
   * These arrays are sized in the constructor: 16 scores, 12 entries per controller, 24 animation
   * and 16 tutorial flags.
   */
  int bestScoresPerClass[];
  int controller1[];
  int controller2[];
  
  boolean animationShown[];
  boolean tutorialShown[];
  
  /**
   * Result of the checksum comparison in loadSettings; true also when no checksum was stored yet.
   */
  boolean CRCcheckPassed;
  
  boolean characterUnlocked[];
  boolean hasDailyChallenge;
  
  int characterLevel[];
  boolean newUnlock[];
  
  int musicVolume;
  int soundVolume;
  int ambientVolume;
  
  
  boolean useMusic;
  boolean useSFX;
  boolean useFullscreen;
  boolean useLight;
  int storedWindowedModeID;
  boolean isPurchased;
  
  int moonbase30count;
  
  // MOONBASE 30
  public static final int A_MOONBASE30 					= 28;
  /**
   * Achievement ids are grouped by theme rather than value; together the groups use each value
   * from 0 to 30 exactly once, so 31 is the next free id.
   */
  public static final int A_SURVIVEWORMDIMENSION 		= 27;
  public static final int A_USEGAIA					= 29;
  public static final int A_ESCAPEZOMBIE				= 30;

  // LINEAR ACHIEVEMENTS
  public static final int A_SURVIVEGAME					= 0;
  public static final int A_FOUNDANOMALY				= 5;
  public static final int A_UNDEGROUNDCAVE			= 6;
  public static final int A_ANCIENTSGATE				= 7;
  public static final int A_REACHMOONBASE				= 8;
  public static final int A_REACHLABORATORIES			= 9;
  public static final int A_REACHRADIATIONZONE			= 10;
  public static final int A_REACHTHEOTHERSIDE			= 11;

  // SKINS, KEYS
  public static final int A_STRONGARMBSKIN		 	= 20;
  public static final int A_REINFORCEMENT 			= 23;
  public static final int A_DATACARDCOLLECTOR			= 15;	

  // INSANE SHIT
  public static final int A_BERZERKER				= 16;
  public static final int A_BATTLEUP				= 17;
  public static final int A_WIGGLEIT				= 18;
  
  // HARDMODES
  public static final int A_MAXSHELLS		 			= 12;
  public static final int A_MAXFRAGS					= 13;
  public static final int A_MAXPLASMA					= 14;
  public static final int A_ZOMBIEOUTBREAK			= 22;



  // PLAY AS ..
  public static final int A_CAPTAINBSKIN		 		= 21;
  public static final int A_SURVIVEGAMECAPTAIN			= 1;
  public static final int A_SURVIVEGAMESTRONGARM		= 2;
  public static final int A_SURVIVEGAMETECHJUNKY		= 3;
  public static final int A_TECHJUNKYBSKIN			= 19;
  public static final int A_SURVIVEGAMEBSTRONGARM		= 25;
  public static final int A_SURVIVEGAMEBTECHJUNKY		= 26;
  public static final int A_SURVIVEGAMEBCAPTAIN		= 24;

  // DAILY
  public static final int A_SURVIVEGAMEDAILY    		= 4;
  
	/**
	 * These three values are saved, summed into the checksum, and reset by loadSettings when the
	 * checksum does not match.
	 */
	int hebIkWat;
	int hebIkDuur;
	int hebIkGehad;
  
  
  /**
   * Stored and summed into the checksum by loadSettings and saveSettings; nothing in this class
   * assigns them other than load and the constructor.
   */
  int lastYear;
  int lastMonth;
  int lastDay;

  int lastDailyYear;
  int lastDailyMonth;
  int lastDailyDay;
  /**
   * Persisted alongside the checksum; on a failed check loadSettings copies it into hebIkGehad.
   */
  int serverSideCRC;

  
  /**
   * Builds a fresh profile with the same defaults loadSettings uses for absent keys, so a new
   * profile and an empty store start alike, except that musicVolume starts here at 4.
   */
  public PlayerProfile() {
	  stickX[0] = -999;
	  stickY[0] = -999;
	  bestScoresPerClass = new int[16];
	  controller1 = new int[12];
	  controller2 = new int[12];
	  animationShown = new boolean[24];
	  tutorialShown  = new boolean[16];
	  
	  characterUnlocked = new boolean[16];
	  characterLevel = new int[16];
	  
	  newUnlock = new boolean[16];
	  for (int i=0; i<16; i++) {
		  newUnlock[i] = false;
	  }
	  
	  musicVolume = 4;
	  soundVolume = 7;
	  ambientVolume = 5;
	  
	  useMusic = true;
	  useSFX = true;
	  useFullscreen = false;
	  useLight = true;
	  storedWindowedModeID = 2;
	  
	  isPurchased = false;
	  
	  
	  
	  moonbase30count = 0;
	  // Java already zero-fills new arrays; these loops set the same defaults explicitly, and
	  // resetStatistics repeats the statistics part.
	  int i = 64; while (--i >= 0) {
		  dataCardsCollected[i] = false;
		  storyCardsCollected[i] = false;
	  }
	  i = 8;while (--i >= 0) {
		  stats_sessionsPerClass[i] = 0;
		  stats_turnsPerClass[i] = 0;
		  stats_completedSessionsPerClass[i] = 0;
		  stats_depthReachedPerClass[i] = 0;
		  stats_monstersKilledPerClass[i] = 0;
	  }
	  i = 6;while (--i>=0) {
		  stats_shotsFiredPerWeapon[i] = 0;
	  }
	  i = 64;while (--i>=0) {
		  stats_itemUseCount[i] = 0;
		  stats_killedByCount[i] = 0; 
	  }
	  stats_secretsFound = 0;
	  stats_triedDailyCount = 0;
	  stats_completedDailyCount = 0;

	  stats_totalWeeks = 0;
	  stats_totalDay = 0;
	  stats_totalHours = 0;
	  stats_totalMinutes = 0;
	  stats_totalSeconds = 0;
	  stats_timetrackingSessions = 0;
	  
	  // -999 marks an unassigned controller binding; loadSettings tests for exactly this value
	  // when choosing controller2's default.
	  i = 12;while (--i >= 0) {
		  controller1[i] = -999;
		  controller2[i] = -999;
	  }
	  i = 8;while (--i >= 0) {
		  stickX[i] = -999;
		  stickY[i] = -999;
	  }
	  // The first three characters (indices 0, 1, 2) start unlocked and every character starts at
	  // level 1.
	  i = 16;while (--i >=0) {
		  keyboardSettings[i] = -1;
		  characterUnlocked[i] = false;
		  characterLevel[i] = 1;
		  bestScoresPerClass[i] = 0;
		  if (i < 3) {
			  characterUnlocked[i] = true;
		  }
	  }
	  
	  for (i=0; i<24; i++) {
		  animationShown[i] = false;
	  }
	  for (i=0; i<16; i++) {
		  tutorialShown[i] = false;
	  }
	  lastYear = 0;
	  lastMonth = 0;
	  lastDay = 0;
	  lastDailyYear = 0;
	  lastDailyMonth = 0;
	  lastDailyDay = 0;

	  hebIkWat = 0;
	  hebIkDuur = 0;
	  hebIkGehad = 0;
	  
	  serverSideCRC = 0;
  }
  
  
  /**
   * Recounts from scratch over all 64 flags, so repeated calls give the same result; e.g. flags
   * set at 3 and 10 give a count of 2.
   */
  public final void countDataCardsCollected() {
	  dataCardsCollectedCount = 0;
	  int i = 64; while (--i >= 0) {
		  if (dataCardsCollected[i]) {
			  dataCardsCollectedCount++;
		  }
	  }
  }
  public final void countStoryCardsCollected() {
	  storyCardCollectedCount = 0;
	  int i = 64; while (--i >= 0) {
		  if (storyCardsCollected[i]) {
			  storyCardCollectedCount++;
		  }
	  }
  }
  
  /**
   * Reads every profile value from the Preferences store named profileFileName, falling back to
   * the listed default for each absent key. While reading it sums the checksum fields exactly as
   * saveSettings does, then compares the sum with the stored value. It finishes by deriving
   * statistics and checking for a saved run.
   */
  public final void loadSettings(final String profileFileName) {
	  int myCRC = 0;
	  
	  // With libGDX this returns a cached store per name, so later saveSettings calls with the
	  // same name write to the same data.
	  Preferences prefs = Gdx.app.getPreferences(profileFileName);
		  
	  // CONTROLS AND VOLUME SETTINGS
	  useMusic = prefs.getBoolean("usemusic", true);
	  useSFX = prefs.getBoolean("usesfx", true);
	  useFullscreen = prefs.getBoolean("useFullscreen", false);
	  useLight = prefs.getBoolean("useLight", true);
	  storedWindowedModeID =  prefs.getInteger("storedWindowedModeID", 2);
	  isPurchased = prefs.getBoolean("isPurchased", false);
	  
	  musicVolume = prefs.getInteger("musicvolume", 3);
	  ambientVolume = prefs.getInteger("ambientvolume", 5);
	  soundVolume = prefs.getInteger("soundvolume", 7);
	  // MOONBASE 30
	  moonbase30count = prefs.getInteger("moonbase30count", 0);
	  
	  // Each collected data or story card adds 1 to the checksum.
	  int i = 64; while (--i >= 0) {
		  dataCardsCollected[i] = prefs.getBoolean("dataCardsCollected"+i, false);
		  storyCardsCollected[i] = prefs.getBoolean("storyCardsCollected"+i, false);
		  
		  if (dataCardsCollected[i]) { myCRC++; }
		  if (storyCardsCollected[i]) { myCRC++; }
	  }
	  
	  i = 8;while (--i >= 0) {
		  stats_sessionsPerClass[i] = prefs.getInteger("stats_sessionsPerClass"+i, 0);
		  stats_turnsPerClass[i] = prefs.getInteger("stats_turnsPerClass"+i, 0);
		  stats_completedSessionsPerClass[i] = prefs.getInteger("stats_completedSessionsPerClass"+i, 0);
		  stats_depthReachedPerClass[i] = prefs.getInteger("stats_depthReachedPerClass"+i, 0);
		  stats_monstersKilledPerClass[i] = prefs.getInteger("stats_monstersKilledPerClass"+i, 0);
		  // Only the depth per class enters the checksum; the other per-class counters are stored
		  // but not checked.
		  myCRC += stats_depthReachedPerClass[i];
	  }
	  i = 6;while (--i>=0) {
		  stats_shotsFiredPerWeapon[i] = prefs.getInteger("stats_shotsFiredPerWeapon"+i, 0);
	  }
	  i = 64;while (--i>=0) {
		  stats_itemUseCount[i] = prefs.getInteger("stats_itemUseCount"+i, 0);
		  stats_killedByCount[i] = prefs.getInteger("stats_killedByCount"+i, 0); 
	  }
	  stats_secretsFound = prefs.getInteger("stats_secretsFound", 0);
	  stats_triedDailyCount = prefs.getInteger("stats_triedDailyCount", 0);
	  // The key lacks the stats_ prefix; saveSettings writes the same unprefixed key, and both
	  // methods must keep each key identical or stored values are lost.
	  stats_completedDailyCount = prefs.getInteger("completedDailyCount", 0);
	  
	  stats_totalWeeks = prefs.getInteger("stats_totalweeks", 0);
	  stats_totalDay = prefs.getInteger("stats_totalday", 0);
	  stats_totalHours = prefs.getInteger("stats_totalhours", 0);
	  stats_totalMinutes = prefs.getInteger("stats_totalminutes", 0);
	  stats_totalSeconds = prefs.getInteger("stats_totalseconds", 0);
	  stats_timetrackingSessions = prefs.getInteger("stats_timetrackingsessions", 0);
	  
	  
	  
	  // When controller1 has a binding, controller2 falls back to that same binding, so a profile
	  // stored with only controller1 reads both controllers as matching; an unbound slot stays
	  // -999 in both.
	  i = 12;while (--i >= 0) {
		  controller1[i] = prefs.getInteger("controller1"+i, -999);
		  if (controller1[i] != -999) {
			  controller2[i] = prefs.getInteger("controller2"+i, controller1[i]);
		  }else {
			  controller2[i] = prefs.getInteger("controller2"+i, -999);
		  }
		  
	  }
	  i = 8;while (--i >= 0) {
		  stickX[i] = prefs.getInteger("stickx"+i, -999);
		  stickY[i] = prefs.getInteger("sticky"+i, -999);
	  }
	  dpadScale = prefs.getInteger("dpadScale", 1);
	  
	  
	  // Key names here ("appleseeds", "gogamma") must match those in saveSettings exactly.
	  i = 16; while (--i >= 0) {
		  keyboardSettings[i] = prefs.getInteger("keyboardSettings"+i, -1);
		  characterUnlocked[i] = prefs.getBoolean("appleseeds"+i, false);
		  
		  characterLevel[i] = prefs.getInteger("characterLevel"+i, 1);
		  
		  bestScoresPerClass[i] = prefs.getInteger("gogamma"+i, 0);
		  
		  // The forced unlock happens before the checksum count, so indices 0 to 2 always add 3;
		  // saveSettings counts the same array, which matches once the profile has been loaded.
		  if (i < 3) {
			  characterUnlocked[i] = true;				  
		  }
		  if (characterUnlocked[i]) { myCRC++; }
		  // Levels above 4 are lowered to 4 in memory only; the store keeps the larger value until
		  // the next saveSettings.
		  if (characterLevel[i] > 4) {
			  characterLevel[i] = 4;
		  }
	  }
	  
	  for (i=0; i<24; i++) {
		  animationShown[i] = prefs.getBoolean("animationShown"+i, false);
	  }
	  for (i=0; i<16; i++) {
		  tutorialShown[i] = prefs.getBoolean("tutorialShown"+i, false);
	  }
	  
	  lastYear = prefs.getInteger("lastYear", 0);
	  lastMonth = prefs.getInteger("lastMonth", 0);
	  lastDay = prefs.getInteger("lastDay", 0);
	  lastDailyYear = prefs.getInteger("lastDailyYear", 0);
	  lastDailyMonth = prefs.getInteger("lastDailyMonth", 0);
	  lastDailyDay = prefs.getInteger("lastDailyDay", 0);
	  
	  // The six date fields add their raw values; e.g. 0 for every field adds nothing, a stored
	  // day of 12 adds 12.
	  myCRC += lastYear + lastMonth + lastDay + lastDailyYear + lastDailyMonth + lastDailyDay;

	  hebIkWat = prefs.getInteger("hebIkWat",0);
	  hebIkDuur = prefs.getInteger("hebIkDuur",0);
	  hebIkGehad = prefs.getInteger("hebIkGehad",0);
	  
	  serverSideCRC = prefs.getInteger("serverSideCRC",0);
	  myCRC += hebIkWat;
	  myCRC += hebIkDuur;
	  myCRC += hebIkGehad;
	  
	  // checksum written by saveSettings; a missing value counts as valid
  	  int myCRCstored = prefs.getInteger("LastMinuteEvent", -1);
	  
	  // Example: 3 data cards, 1 story card, depths 5 and 2, three unlocked characters and zero
	  // for all dates and hebIk fields sum to 14, which passes only if 14 was stored. A missing
	  // key reads as -1 and passes, so a store never written by saveSettings is accepted.
	  CRCcheckPassed = false;
	  if (myCRCstored > -1) {
		  if (myCRCstored == myCRC) {
			  CRCcheckPassed = true;
		  } else {
			  CRCcheckPassed = false;
		  }
	  }else {
		  CRCcheckPassed = true;  
	  }
	  
	  // On failure the two hebIk counters are zeroed and hebIkGehad takes serverSideCRC; the other
	  // loaded fields are kept.
	  if (CRCcheckPassed) {
		  Gdx.app.log("opdebug", "CRC valid");
	  }else {
		  Gdx.app.log("opdebug", "CRC invalid, deleting prizes");
		  
		  hebIkWat = 0;
		  hebIkDuur = 0;
		  hebIkGehad = serverSideCRC;
	  }
	  
	  // Both calls use the values just loaded: calculateStats rebuilds the derived totals and
	  // string, and checkSaveGame sets hasSavedGame.
	  calculateStats();
	  checkSaveGame(profileFileName);
  }
  
  
  /**
   * Writes every field that loadSettings reads under the same keys and computes the checksum over
   * the same subset in the same way. That value is stored under LastMinuteEvent so the next load
   * can compare against it.
   */
  public final void saveSettings(final String profileFileName) {
	  int myCRC = 0;
	  
	  Preferences prefsEditor = Gdx.app.getPreferences(profileFileName);
	  prefsEditor.putBoolean("usemusic", useMusic);
	  prefsEditor.putBoolean("usesfx", useSFX);
	  prefsEditor.putBoolean("useFullscreen", useFullscreen);
	  prefsEditor.putBoolean("useLight", useLight);
	  prefsEditor.putInteger("storedWindowedModeID", storedWindowedModeID);

	  prefsEditor.putInteger("musicvolume", musicVolume);
	  prefsEditor.putInteger("ambientvolume", ambientVolume);
	  prefsEditor.putInteger("soundvolume", soundVolume);
	  
	  // MOONBASE 30
	  prefsEditor.putInteger("moonbase30count", moonbase30count);
	  
	  // Each collected card adds 1 to the checksum, mirroring loadSettings.
	  int i = 64; while (--i >= 0) {
		  prefsEditor.putBoolean("dataCardsCollected"+i, dataCardsCollected[i]);
		  prefsEditor.putBoolean("storyCardsCollected"+i, storyCardsCollected[i]);
		  
		  
		  if (dataCardsCollected[i]) { myCRC++; }
		  if (storyCardsCollected[i]) { myCRC++; }
	  }
	  
	  i = 8;while (--i >= 0) {
		  prefsEditor.putInteger("stats_sessionsPerClass"+i, stats_sessionsPerClass[i]);
		  prefsEditor.putInteger("stats_turnsPerClass"+i, stats_turnsPerClass[i]);
		  prefsEditor.putInteger("stats_completedSessionsPerClass"+i, stats_completedSessionsPerClass[i]);
		  prefsEditor.putInteger("stats_depthReachedPerClass"+i, stats_depthReachedPerClass[i]);
		  prefsEditor.putInteger("stats_monstersKilledPerClass"+i, stats_monstersKilledPerClass[i]);
		  myCRC += stats_depthReachedPerClass[i];
	  }
	  i = 6;while (--i>=0) {
		  prefsEditor.putInteger("stats_shotsFiredPerWeapon"+i, stats_shotsFiredPerWeapon[i]);
	  }
	  i = 64;while (--i>=0) {
		  prefsEditor.putInteger("stats_itemUseCount"+i, stats_itemUseCount[i]);
		  prefsEditor.putInteger("stats_killedByCount"+i, stats_killedByCount[i]); 
	  }
	  prefsEditor.putInteger("stats_secretsFound", stats_secretsFound);
	  prefsEditor.putInteger("stats_triedDailyCount", stats_triedDailyCount);
	  prefsEditor.putInteger("completedDailyCount", stats_completedDailyCount);
	  
	  prefsEditor.putInteger("stats_totalweeks", stats_totalWeeks);
	  prefsEditor.putInteger("stats_totalday", stats_totalDay);
	  prefsEditor.putInteger("stats_totalhours", stats_totalHours);
	  prefsEditor.putInteger("stats_totalminutes", stats_totalMinutes);
	  prefsEditor.putInteger("stats_totalseconds", stats_totalSeconds);
	  prefsEditor.putInteger("stats_timetrackingsessions", stats_timetrackingSessions);
	  
	  prefsEditor.putBoolean("isPurchased", isPurchased);
	  
	  
	  i = 8; while (--i >= 0) {
		  prefsEditor.putInteger("stickx"+i, stickX[i]);
		  prefsEditor.putInteger("sticky"+i, stickY[i]);
	  }
	  prefsEditor.putInteger("dpadScale", dpadScale);
	  
	  // Every unlocked character adds 1; characterLevel is written but not checksummed, so
	  // loadSettings' clamp does not affect the check.
	  i = 16; while (--i >= 0) {
		  prefsEditor.putInteger("keyboardSettings"+i, keyboardSettings[i]);
		  prefsEditor.putBoolean("appleseeds"+i, characterUnlocked[i]);
		  prefsEditor.putInteger("gogamma"+i, bestScoresPerClass[i]);
		  prefsEditor.putInteger("characterLevel"+i, characterLevel[i]);
		  
		  if (characterUnlocked[i]) { myCRC++; }

	  }
	  
	  i = 12; while (--i >= 0) {
		  prefsEditor.putInteger("controller1"+i, controller1[i]);
		  prefsEditor.putInteger("controller2"+i, controller2[i]);
	  }
	  
	  for (i=0; i<24; i++) {
		  prefsEditor.putBoolean("animationShown"+i, animationShown[i]);
	  }
	  for (i=0; i<16; i++) {
		  prefsEditor.putBoolean("tutorialShown"+i, tutorialShown[i]);
	  }
	  
	  prefsEditor.putInteger("lastYear", lastYear);
	  prefsEditor.putInteger("lastMonth", lastMonth);
	  prefsEditor.putInteger("lastDay", lastDay);
	  prefsEditor.putInteger("lastDailyYear", lastDailyYear);
	  prefsEditor.putInteger("lastDailyMonth", lastDailyMonth);
	  prefsEditor.putInteger("lastDailyDay", lastDailyDay);
	  
	  myCRC += lastYear + lastMonth + lastDay + lastDailyYear + lastDailyMonth + lastDailyDay;
	  
	  prefsEditor.putInteger("hebIkWat",hebIkWat);
	  prefsEditor.putInteger("hebIkDuur",hebIkDuur);
	  prefsEditor.putInteger("hebIkGehad",hebIkGehad);
	  prefsEditor.putInteger("serverSideCRC",serverSideCRC);

	  myCRC += hebIkWat;
	  myCRC += hebIkDuur;
	  myCRC += hebIkGehad;
	  
	  // If any field included in the checksum is changed after this write without another save,
	  // the next loadSettings will see a mismatch.
	  prefsEditor.putInteger("LastMinuteEvent", myCRC);
	 
	  
	  // libGDX Preferences keep puts in memory until flush, so nothing above reaches storage
	  // without this call.
	  prefsEditor.flush();
  }

  
  /**
   * Saves the run in progress into the separate "savedgame" store, reading world state from
   * myWorld and myCanvas and character state from myPlayer. loadGame reads the same keys back.
   */
  public final void saveGame(
		  final String profileFileName,
		  final Player myPlayer,
		  final TileMap myWorld) {
	   // The run lives in its own store so resetSaveGame can clear it without touching profile
	   // settings.
	   Preferences prefsEditor = Gdx.app.getPreferences(""+profileFileName+"savedgame");
	    prefsEditor.putInteger("level", myWorld.level);
	    prefsEditor.putInteger("world", myWorld.world);
	    prefsEditor.putInteger("seedX", myCanvas.seedX);
	    prefsEditor.putInteger("seedY", myCanvas.seedY);
	    prefsEditor.putInteger("seedZ", myCanvas.seedZ);
	    
	    prefsEditor.putInteger("worldminutes", myWorld.worldMinutes);
	    prefsEditor.putInteger("worldseconds", myWorld.worldSeconds);
	    
	    prefsEditor.putBoolean("isAlienCave", myWorld.isAlienCave);
	    prefsEditor.putBoolean("isAncients", myWorld.isAncients);
	    prefsEditor.putBoolean("isQuickExit", myWorld.isQuickExit);
	    
	    prefsEditor.putInteger("avatarid", myPlayer.avatarid);
	    prefsEditor.putInteger("weaponID", myPlayer.weaponID);
	    
	    // Lives and max lives use the keys "evenniet" and "evenwel"; loadGame must read the same
	    // names.
	    prefsEditor.putInteger("evenniet", myPlayer.lives);
	    prefsEditor.putInteger("evenwel", myPlayer.maxlives);
	    for (int i=0; i<4; i++) {
	    	prefsEditor.putInteger("weaponSlots"+i, myPlayer.weaponSlots[i]);
	    }
	    // Loops by inventoryItems.length, so inventoryItemDamage must be at least as long; the
	    // same holds for ItemFlash and ItemDamageFactor against ItemTurns below.
	    for (int i=0; i<myPlayer.inventoryItems.length; i++) {
	    	prefsEditor.putInteger("inventoryItems"+i, myPlayer.inventoryItems[i]);
	    	prefsEditor.putBoolean("inventoryItemDamage"+i, myPlayer.inventoryItemDamage[i]);
	    }
	    prefsEditor.putInteger("inventoryMAX", myPlayer.inventoryMAX);
	    
	    
	    for (int i=0; i<myPlayer.ItemTurns.length; i++) {
	    	prefsEditor.putInteger("ItemTurns"+i, myPlayer.ItemTurns[i]);
	    	prefsEditor.putInteger("ItemFlash"+i, myPlayer.ItemFlash[i]);
	    	prefsEditor.putInteger("ItemDamageFactor"+i, myPlayer.ItemDamageFactor[i]);
	    }

	    prefsEditor.putInteger("shells", myPlayer.shells);
	    prefsEditor.putInteger("shellsstate", myPlayer.shellsUpgradeState);
	    
	    prefsEditor.putInteger("frags", myPlayer.frag);
	    prefsEditor.putInteger("fragsstate", myPlayer.fragUpgradeState);
	    
	    prefsEditor.putInteger("plasma", myPlayer.plasma);
	    prefsEditor.putInteger("plasmastate", myPlayer.plasmaUpgradeState);
	    
	    prefsEditor.putInteger("melee", myPlayer.melee);

	    prefsEditor.putInteger("hasWorm", myPlayer.hasWorm);

	    prefsEditor.putInteger("experienceUpgradeMultiplier", myPlayer.experienceUpgradeMultiplier);
	    prefsEditor.putInteger("experience", myPlayer.experience);
	    prefsEditor.putInteger("playerlevel", myPlayer.level);
	    
	    prefsEditor.putInteger("keyCardCount", myPlayer.keyCardCount);
	    prefsEditor.putInteger("totalKills", myPlayer.totalKills);
	    
	    prefsEditor.putInteger("totalTurns", myPlayer.totalTurns);
	    prefsEditor.putInteger("spiderKills", myPlayer.spiderKills);
	    prefsEditor.putInteger("lastMonsterHitBy", myPlayer.lastMonsterHitBy);
	    prefsEditor.putInteger("lastMonsterHitByPrefix", myPlayer.lastMonsterHitByPrefix);
	    
	    
	    // Without this flush the run would stay in memory and checkSaveGame on a later start would
	    // not see it.
	    prefsEditor.flush();
  }

  /**
   * A run counts as saved only when its stored level is above 1; a missing key reads as 0 and so
   * reports no saved game.
   */
  public final void checkSaveGame(final String profileFileName) {
	  hasSavedGame = false;

	  Preferences prefsEditor = Gdx.app.getPreferences(""+profileFileName+"savedgame");
	  int level = prefsEditor.getInteger("level", 0);
	  if (level > 1) {
		 hasSavedGame = true;
	  }
  }


  /**
   * Restores the run into myPlayer, myWorld and myCanvas. It does so only when the stored level is
   * above 1, the same test checkSaveGame uses; otherwise it only sets myWorld.level to the stored
   * value or 0.
   */
  public final void loadGame(
		  final String profileFileName,
		  final Player myPlayer,
		  final TileMap myWorld) {
	  
		  Preferences prefsEditor = Gdx.app.getPreferences(""+profileFileName+"savedgame");
		  
		  myWorld.level = prefsEditor.getInteger("level", 0);
		  if (myWorld.level > 1) {
			  myWorld.world = prefsEditor.getInteger("world", 0);
			  myCanvas.seedX  = prefsEditor.getInteger("seedX", 0);
			  myCanvas.seedY  = prefsEditor.getInteger("seedY", 0);
			  myCanvas.seedZ  = prefsEditor.getInteger("seedZ", 0);
			  myWorld.worldMinutes  = prefsEditor.getInteger("worldminutes", 0);
			  myWorld.worldSeconds  = prefsEditor.getInteger("worldseconds", 0);
			  
			  myWorld.isAlienCave = prefsEditor.getBoolean("isAlienCave", false);
			  myWorld.isAncients = prefsEditor.getBoolean("isAncients", false);
			  myWorld.isQuickExit = prefsEditor.getBoolean("isQuickExit", false);

			  myPlayer.avatarid = prefsEditor.getInteger("avatarid", 0);
			  // Strength, tech and luck are not stored; they come from row avatarid of
			  // Globals.characterSpecs, so avatarid must be a valid row index.
			  myPlayer.skillStrength = Globals.characterSpecs[myPlayer.avatarid][0];
			  myPlayer.skillTech = Globals.characterSpecs[myPlayer.avatarid][1];
			  myPlayer.skillLuck = Globals.characterSpecs[myPlayer.avatarid][2];
			  
			  myPlayer.weaponID = prefsEditor.getInteger("weaponID", 0);
			  
			  myPlayer.lives = prefsEditor.getInteger("evenniet", 16);
			  myPlayer.maxlives = prefsEditor.getInteger("evenwel", 16);
			  
			  for (int i=0; i<4; i++) {
				  myPlayer.weaponSlots[i] = prefsEditor.getInteger("weaponSlots"+i, 0);
			  }
			  // inventoryItemTotal is recounted from the slots, with -1 as the empty marker; a
			  // slot absent from storage reads as 0 and is counted as occupied.
			  myPlayer.inventoryItemTotal = 0;
			  for (int i=0; i<myPlayer.inventoryItems.length; i++) {
				  myPlayer.inventoryItems[i] = prefsEditor.getInteger("inventoryItems"+i, 0);
				  myPlayer.inventoryItemDamage[i] = prefsEditor.getBoolean("inventoryItemDamage"+i, true);
				  if (myPlayer.inventoryItems[i] != -1) {
					  myPlayer.inventoryItemTotal++;
				  }
			  }
			  myPlayer.inventoryMAX = prefsEditor.getInteger("inventoryMAX", 12);
			  
			  
			  for (int i=0; i<myPlayer.ItemTurns.length; i++) {
				  myPlayer.ItemTurns[i] = prefsEditor.getInteger("ItemTurns"+i, 0);
				  myPlayer.ItemFlash[i] = prefsEditor.getInteger("ItemFlash"+i, 0);
				  myPlayer.ItemDamageFactor[i] = prefsEditor.getInteger("ItemDamageFactor"+i, 0);
			  }
			  

			  myPlayer.shells = prefsEditor.getInteger("shells", 0);
			  myPlayer.shellsUpgradeState = prefsEditor.getInteger("shellsstate", 0);
			  
			  myPlayer.frag = prefsEditor.getInteger("frags", 0);
			  myPlayer.fragUpgradeState = prefsEditor.getInteger("fragsstate", 0);
			  
			  myPlayer.plasma = prefsEditor.getInteger("plasma", 0);
			  myPlayer.plasmaUpgradeState = prefsEditor.getInteger("plasmastate", 0);
			  
			  myPlayer.melee = prefsEditor.getInteger("melee", 0);
			  myPlayer.hasWorm = prefsEditor.getInteger("hasWorm", 0);
			  
			  // These two calls run only after the weapon, ammo and upgrade fields above are
			  // restored, so they see the loaded values rather than those from before loading.
			  myPlayer.setWeaponStrength();
			  myPlayer.setWeaponSlotActive(0, false);

			  myPlayer.experienceUpgradeMultiplier = prefsEditor.getInteger("experienceUpgradeMultiplier", 0);
			  myPlayer.experience = prefsEditor.getInteger("experience", 0);
			  myPlayer.level = prefsEditor.getInteger("playerlevel", 0);

			  myPlayer.keyCardCount = prefsEditor.getInteger("keyCardCount", 0);
			  myPlayer.totalKills = prefsEditor.getInteger("totalKills", 0);
			  
			  myPlayer.totalTurns = prefsEditor.getInteger("totalTurns", 0);
			  myPlayer.spiderKills = prefsEditor.getInteger("spiderKills", 0);
			  myPlayer.lastMonsterHitBy = prefsEditor.getInteger("lastMonsterHitBy", 0);
			  myPlayer.lastMonsterHitByPrefix = prefsEditor.getInteger("lastMonsterHitByPrefix", 0);
		  }
  }

  /**
   * Clears every key of the saved run and writes level 0, so both checkSaveGame and loadGame treat
   * the store as holding no run.
   */
  public final void resetSaveGame(final String profileFileName) {
	  Preferences prefsEditor = Gdx.app.getPreferences(""+profileFileName+"savedgame");
	  prefsEditor.clear();
	  prefsEditor.putInteger("level", 0);
	  prefsEditor.flush();

	  hasSavedGame = false;
  }

  
  /**
   * Places the eight stick positions from the display size, with sticks 1 to 3 set relative to
   * stick 0 near the bottom left. Example for 480x320: ty is 272, giving (64,272), (100,284),
   * (76,260), (76,308), (448,256), (432,288), (228,290) and the fixed (16,48).
   */
  public final void resetControls(final int displayW, final int displayH) {
	  int tx = 64;
	  int ty = displayH - 48;
	  stickX[0] = tx;
	  stickY[0] = ty;
	  
	  stickX[1] = 100;
	  stickY[1] = ty + 12;
	  
	  stickX[2] = 76;
	  stickY[2] = ty - 12;
	  
	  stickX[3] = 76;
	  stickY[3] = ty + 36;

	  stickX[4] = displayW - 32;
	  stickY[4] = displayH - 64;
	  
	  stickX[5] = displayW - 48;
	  stickY[5] = displayH - 32;
	  
	  // Half the display width minus 12; for width 480 that is 240 - 12 = 228.
	  stickX[6] = (displayW>>1) - 12;
	  stickY[6] = displayH - 30;
	  
	  stickX[7] = 16;
	  stickY[7] = 48;
	  
	  
	  
  }


  /**
   * Adds a session's time and carries each unit upward. Example: totals of 50 min 40 s plus 12 min
   * 30 s give 70 s, which carries to 1 min 10 s; minutes then become 50 + 1 + 12 = 63, which
   * carries to 1 h 3 min.
   */
  public final void addToAverageTime(final int minutes, final int seconds) {
	  stats_totalSeconds += seconds;
	  
	  while (stats_totalSeconds >= 60) {
		  stats_totalMinutes++;
		  stats_totalSeconds -= 60;
	  }
	  
	  // Minutes are added only after the seconds carry, so one pass of the minute loop covers both
	  // sources.
	  stats_totalMinutes += minutes;
	  while (stats_totalMinutes >= 60) {
		  stats_totalHours++;
		  stats_totalMinutes -=60;
	  }
	  
	  while (stats_totalHours >= 24) {
		  stats_totalDay++;
		  stats_totalHours -=24;
	  }
	  
	  while (stats_totalDay >= 7) {
		  stats_totalWeeks++;
		  stats_totalDay -=7;
	  }
	  
  }


  /**
   * Derives totals and favourites from the raw counters without changing them, so it can run any
   * number of times. Favourites use strict greater-than, so the lowest index wins a tie and a
   * favourite stays at its starting value when every count is 0.
   */
  public final void calculateStats() {
	  int i;

	  stats_totalSessions = 0;
	  stats_totalCompletedSessions = 0;
	  stats_totalKilled = 0;
	  stats_totalTurns = 0;
	  
	  stats_mostUsedClass = -1;
	  stats_mostUsedWeapon = 0;
	  stats_mostKilledBy = 0;
	  stats_mostUsedItem = -1;
	  i = 0; 
	  
	  int sessionCount = 0;
	  int weaponCount = 0;
	  int killCount = 0;
	  int itemCount = 0;
	  
	  // total play time in minutes
	  int totalPlayTime = stats_totalWeeks*7*24*60;
	  totalPlayTime += stats_totalDay*24*60;
	  totalPlayTime += stats_totalHours*60;
	  totalPlayTime += stats_totalMinutes;

	  // Example: 1 week, 2 days, 3 h, 4 min is 10080 + 2880 + 180 + 4 = 13144 minutes; over 4
	  // sessions that gives 3286. The guard keeps a zero session count from dividing.
	  if ((totalPlayTime > 0) &&
			  (stats_timetrackingSessions > 0)) {
		  stats_averageTimeInMinutes = totalPlayTime / stats_timetrackingSessions;
	  }else {
		  stats_averageTimeInMinutes = 0; 
	  }
	  // Parts are appended without separators between them; e.g. 0 weeks, 0 days, 2 h, 5 min, 7 s
	  // produce "02 h05:07 seconds", and days appear whenever weeks are non-zero, even as "0
	  // days".
	  averagePlaytime = "";
	  if (stats_totalWeeks > 0) {
		  averagePlaytime = stats_totalWeeks + " weeks, ";
	  }
	  if ((stats_totalWeeks>0) ||(stats_totalDay>0)) {
		  averagePlaytime += stats_totalDay + " days, ";
	  }
	  if (stats_totalHours>0){
		  averagePlaytime += String.format("%02d", stats_totalHours) + " h";
	  }
	  if (stats_totalMinutes>0){
		  averagePlaytime += String.format("%02d", stats_totalMinutes)+":";
	  }
	  averagePlaytime += String.format("%02d", stats_totalSeconds) + " seconds";
	  
	  
	  
	  i = 0; 
	  // stats_mostUsedClass stays -1 when no class has a session, while stats_mostUsedWeapon and
	  // stats_mostKilledBy default to 0.
	  while (i < 8){
		  stats_totalSessions += stats_sessionsPerClass[i];
		  stats_totalCompletedSessions += stats_completedSessionsPerClass[i];
		  stats_totalKilled += stats_monstersKilledPerClass[i];
		  stats_totalTurns += stats_turnsPerClass[i];
		  if (stats_sessionsPerClass[i] > sessionCount) {
			  sessionCount = stats_sessionsPerClass[i];
			  stats_mostUsedClass = i;
		  }
		  i++;
	  }
	  i = 0; 
	  while (i < 6){
		  if (stats_shotsFiredPerWeapon[i] > weaponCount) {
			  stats_mostUsedWeapon = i;
			  weaponCount = stats_shotsFiredPerWeapon[i];
		  }
		  i++;
	  }
	  i = 0; 
	  // Fills the id array with 0..63 before sorting, so every monster id appears exactly once in
	  // the result.
	  while (i < 64){
		  stats_killedByCountTop10[i] = i;
		  if (stats_killedByCount[i] > killCount) {
			  stats_mostKilledBy = i;
			  killCount = stats_killedByCount[i];
		  }
		  if (stats_itemUseCount[i] > itemCount) {
			  stats_mostUsedItem = i;
			  itemCount = stats_itemUseCount[i];
		  }
		  i++;
	  }
	  
	  // sort monster ids by kill count, highest first
	  i = 0;
	  // Bubble sort that swaps only on strictly smaller counts, so ties keep ascending id order;
	  // e.g. id 3 with 5 kills and id 7 with 9 kills end with 7 before 3.
	  while (i < 64) {
		  for (int n=1; n<64-i;n++) {
			  if (stats_killedByCount[stats_killedByCountTop10[n-1]] < stats_killedByCount[stats_killedByCountTop10[n]]) {
				  int tmp = stats_killedByCountTop10[n] ;
				  stats_killedByCountTop10[n] = stats_killedByCountTop10[n-1];
				  stats_killedByCountTop10[n-1] = tmp;
			  }
		  }
		  i++;
	  }
	  
	  // Deepest level over all eight classes, starting from class 0's value so the result is never
	  // below it.
	  stats_maxLevelReached = stats_depthReachedPerClass[0];
	  for (i=0; i<8; i++) {
		  if (stats_depthReachedPerClass[i] > stats_maxLevelReached) {
			  stats_maxLevelReached = stats_depthReachedPerClass[i];
		  }
	  }
	  
  }
  
  /**
   * Zeros the same statistics the constructor zeros, leaving settings, cards and unlocks
   * untouched, then recomputes the derived values so they read as empty.
   */
  public final void resetStatistics() {
	  int i = 8;while (--i >= 0) {
		  stats_sessionsPerClass[i] = 0;
		  stats_turnsPerClass[i] = 0;
		  stats_completedSessionsPerClass[i] = 0;
		  stats_depthReachedPerClass[i] = 0;
		  stats_monstersKilledPerClass[i] = 0;
	  }
	  i = 6;while (--i>=0) {
		  stats_shotsFiredPerWeapon[i] = 0;
	  }
	  i = 64;while (--i>=0) {
		  stats_itemUseCount[i] = 0;
		  stats_killedByCount[i] = 0; 
	  }
	  stats_secretsFound = 0;
	  stats_triedDailyCount = 0;
	  stats_completedDailyCount = 0;

	  stats_totalWeeks = 0;
	  stats_totalDay = 0;
	  stats_totalHours = 0;
	  stats_totalMinutes = 0;
	  stats_totalSeconds = 0;
	  stats_timetrackingSessions = 0;
	  calculateStats();
  }

  
	/**
	 * Serializes all fields with libGDX Json and encodes them with the platform default charset,
	 * which fromBytes also uses to decode.
	 */
	public byte[] toBytes() {
		Json myJson = new Json();
		
		return myJson.toJson(this).getBytes();
	}
  
	
	/**
	 * Merges a serialized profile into this one without lowering anything: card and unlock flags
	 * are OR-ed and each counter keeps the larger value. Settings, controls and the hebIk fields
	 * are not merged. Derived totals keep their old values until calculateStats runs.
	 */
	public void fromBytes(final byte[] myBytes) {
		Json myJson = new Json();
		PlayerProfile tempProfile = myJson.fromJson(PlayerProfile.class, new String(myBytes));
		
		int i = 64; while (--i >= 0) {
			if (tempProfile.dataCardsCollected[i]) {dataCardsCollected[i] = true;}
			if (tempProfile.storyCardsCollected[i]) {storyCardsCollected[i] = true;}
		}
		
		i = 8;while (--i >= 0) {
			if (tempProfile.stats_sessionsPerClass[i] > stats_sessionsPerClass[i]) {
				stats_sessionsPerClass[i] = tempProfile.stats_sessionsPerClass[i];
			}
			if (tempProfile.stats_turnsPerClass[i] > stats_turnsPerClass[i]) {
				stats_turnsPerClass[i] = tempProfile.stats_turnsPerClass[i];
			}
			if (tempProfile.stats_completedSessionsPerClass[i] > stats_completedSessionsPerClass[i]) {
				stats_completedSessionsPerClass[i] = tempProfile.stats_completedSessionsPerClass[i];
			}
			if (tempProfile.stats_depthReachedPerClass[i] > stats_depthReachedPerClass[i]) {
				stats_depthReachedPerClass[i] = tempProfile.stats_depthReachedPerClass[i];
			}
			if (tempProfile.stats_monstersKilledPerClass[i] > stats_monstersKilledPerClass[i]) {
				stats_monstersKilledPerClass[i] = tempProfile.stats_monstersKilledPerClass[i];
			}
		}
		i = 6;while (--i>=0) {
			if (tempProfile.stats_shotsFiredPerWeapon[i] > stats_shotsFiredPerWeapon[i]) {
				stats_shotsFiredPerWeapon[i] = tempProfile.stats_shotsFiredPerWeapon[i];
			}
		}
		i = 64;while (--i>=0) {
			if (tempProfile.stats_itemUseCount[i] > stats_itemUseCount[i]) {
				stats_itemUseCount[i] = tempProfile.stats_itemUseCount[i];
			}
			if (tempProfile.stats_killedByCount[i] > stats_killedByCount[i]) {
				stats_killedByCount[i] = tempProfile.stats_killedByCount[i];
			}
		}
		if (tempProfile.stats_secretsFound > stats_secretsFound) {stats_secretsFound = tempProfile.stats_secretsFound;}
		if (tempProfile.stats_triedDailyCount > stats_triedDailyCount) {stats_triedDailyCount = tempProfile.stats_triedDailyCount;}
		if (tempProfile.stats_completedDailyCount > stats_completedDailyCount) {stats_completedDailyCount = tempProfile.stats_completedDailyCount;}

		// Each time unit is compared on its own, so the result can mix sources; e.g. 1 h 50 min
		// here and 2 h 10 min incoming give 2 h 50 min.
		if (tempProfile.stats_totalWeeks > stats_totalWeeks) {stats_totalWeeks = tempProfile.stats_totalWeeks;}
		if (tempProfile.stats_totalDay > stats_totalDay) {stats_totalDay = tempProfile.stats_totalDay;}
		if (tempProfile.stats_totalHours > stats_totalHours) {stats_totalHours = tempProfile.stats_totalHours;}
		if (tempProfile.stats_totalMinutes > stats_totalMinutes) {stats_totalMinutes = tempProfile.stats_totalMinutes;}
		if (tempProfile.stats_totalSeconds > stats_totalSeconds) {stats_totalSeconds = tempProfile.stats_totalSeconds;}
		if (tempProfile.stats_timetrackingSessions > stats_timetrackingSessions) {stats_timetrackingSessions = tempProfile.stats_timetrackingSessions;}

		

		// Unlocks merge for all 16 characters, but best scores merge only for indices 0 to 12.
		i = 16;while (--i >= 0) {
			if (tempProfile.characterUnlocked[i]) {characterUnlocked[i] = true;}
			if (i < 13) {
				if (tempProfile.bestScoresPerClass[i] > bestScoresPerClass[i]) {bestScoresPerClass[i] = tempProfile.bestScoresPerClass[i];}
			}
		}

		
	}


	/**
	 * Reads a JSON profile from a file beside the user-data folder. When the file exists the
	 * returned profile is a newly built object with its stats computed, not the one passed in;
	 * otherwise the argument comes back unchanged, so callers must use the return value.
	 */
	public static final PlayerProfile loadMacAppStorePreferences(final String profileFileName, PlayerProfile destination) {
		Json myJson = new Json();
		String userPath = "Library/Application Support/SpaceGrunts/"+profileFileName+".ini";
		
		Globals.debug("load:"+userPath);
		
		FileHandle file = Gdx.files.external(userPath);
		
		if (file.exists()) {
			byte[] mytmp = file.readBytes();

			destination = myJson.fromJson(PlayerProfile.class, new String(mytmp));
			destination.calculateStats();
		}
			
		
		
		
		return destination;
	}
	
	/**
	 * Writes the JSON profile, first making sure the target folder exists; File.mkdir creates only
	 * the last folder, so the write is skipped if the parent folder is missing.
	 */
	public static final void saveMacAppStorePreferences(final String profileFileName, final PlayerProfile source) {
		String userPath = (System.getProperty("user.home") +"/Library/Application Support/SpaceGrunts/");
		File file = new File(userPath);
	    if (file.exists() || file.mkdir()) {
			FileHandle myfile = Gdx.files.external("/Library/Application Support/SpaceGrunts/"+profileFileName+".ini");
			
			// The false argument overwrites the file instead of appending.
			myfile.writeBytes(source.toBytes(), false);
	    }
	}

	/**
	 * Restores a run from the JSON save file through PlayerProfileSaveGame.parse; when the file is
	 * absent the player and world are left as they are.
	 */
	public final void LoadGameMacAppStore(
			final String profileFileName,
			final Player myPlayer,
			final TileMap myWorld) {
		PlayerProfileSaveGame mySaveGame = new PlayerProfileSaveGame();
		Json myJson = new Json();
		String userPath = "Library/Application Support/SpaceGrunts/"+profileFileName+".svg";
		FileHandle file = Gdx.files.external(userPath);
		if (file.exists()) {
			byte[] mytmp = file.readBytes();
			mySaveGame = myJson.fromJson(PlayerProfileSaveGame.class, new String(mytmp));
			mySaveGame.parse(myPlayer, myWorld);
		}
	}

	
	/**
	 * Builds a PlayerProfileSaveGame snapshot from the player and world and writes it as JSON,
	 * overwriting any previous save for this profile.
	 */
	public final void SaveGameMacAppStore(
			final String profileFileName,
			final Player myPlayer,
			final TileMap myWorld) {
		
		PlayerProfileSaveGame mySaveGame = new PlayerProfileSaveGame();
		mySaveGame.init(myPlayer, myWorld);
		
		String userPath = (System.getProperty("user.home") +"/Library/Application Support/SpaceGrunts/");
		File file = new File(userPath);
	    if (file.exists() || file.mkdir()) {
			FileHandle myfile = Gdx.files.external("/Library/Application Support/SpaceGrunts/"+profileFileName+".svg");
	    	myfile.writeBytes(mySaveGame.toBytes(), false);
	    }
	}
	
	/**
	 * Deletes the JSON save file if it exists and clears hasSavedGame even when no file was found.
	 */
	public final void resetSaveGameMacAppStore(
			final String profileFileName) {
		
		String userPath = (System.getProperty("user.home") +"/Library/Application Support/SpaceGrunts/");
		File file = new File(userPath);
	    if (file.exists() || file.mkdir()) {
			FileHandle myfile = Gdx.files.external("/Library/Application Support/SpaceGrunts/"+profileFileName+".svg");
	        if (myfile.exists()){
				myfile.delete();
			}
	    }
		hasSavedGame = false;
	}

	/**
	 * Unlike checkSaveGame, the file's presence alone marks a saved run; its contents, including
	 * the level, are not checked.
	 */
	public final void checkSaveGameMacAppStore(final String profileFileName) {
		  hasSavedGame = false;
		String userPath = "Library/Application Support/SpaceGrunts/"+profileFileName+".svg";
		FileHandle file = Gdx.files.external(userPath);
		if (file.exists()) {
			hasSavedGame = true;
		}
	}

	
  
}
