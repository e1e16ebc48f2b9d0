// Stand-in for the games SDK's LeaderboardsClient: UI intents and scores recorded in memory.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    /**
     * Scores are kept in this static map, shared by all clients and never sent anywhere, unlike
     * the real client, which submits them to the games service.
     */
    public static final Map<String, List<Long>> scores = new ConcurrentHashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent());
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent().putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        List<Long> list = scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>());
        synchronized (list) {
            list.add(score);
        }
    }
}
