/*
 * Keeps scores per board id in memory, highest first, and returns the top ones at once.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play Games leaderboard service. Submitted scores are kept per board id
 * for the running program and listed back highest first; the time span and collection are not
 * told apart.
 */
public class Leaderboards {
    private final Map<String, List<LeaderboardScore>> boards = new HashMap<String, List<LeaderboardScore>>();

    public static class LoadScoresResult {
        private final List<LeaderboardScore> scores;

        LoadScoresResult(List<LeaderboardScore> scores) {
            this.scores = scores;
        }

        public Status getStatus() {
            // Always success here, unlike the real service, whose status can report failure.
            return new Status(0);
        }

        public List<LeaderboardScore> getScores() {
            return scores;
        }
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        List<LeaderboardScore> board = boards.get(leaderboardId);
        if (board == null) {
            board = new ArrayList<LeaderboardScore>();
            boards.put(leaderboardId, board);
        }
        int i = 0;
        while (i < board.size() && board.get(i).getRawScore() >= score) {
            i++;
        }
        board.add(i, new LeaderboardScore(client.displayName, score));
    }

    public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults) {
        List<LeaderboardScore> board = boards.get(leaderboardId);
        List<LeaderboardScore> top = new ArrayList<LeaderboardScore>();
        if (board != null) {
            top.addAll(board.subList(0, Math.min(maxResults, board.size())));
        }
        return new PendingResult<LoadScoresResult>(new LoadScoresResult(top));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}
