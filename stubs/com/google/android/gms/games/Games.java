package com.google.android.gms.games;

/**
 * Stand-in for the Google Play Games entry point: the leaderboard and achievement services.
 */
public class Games {
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new com.google.android.gms.games.leaderboard.Leaderboards();
    public static final com.google.android.gms.games.Achievements Achievements = new com.google.android.gms.games.Achievements();
}
