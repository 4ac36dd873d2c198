package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for one entry of a Google Play Games leaderboard.
 */
public class LeaderboardScore {
    private final String holder;
    private final long rawScore;

    public LeaderboardScore(String holder, long rawScore) {
        this.holder = holder;
        this.rawScore = rawScore;
    }

    public String getScoreHolderDisplayName() {
        return holder;
    }

    public long getRawScore() {
        return rawScore;
    }
}
