// Stand-in for the games SDK's LeaderboardsClient: UI intents and scores recorded in memory.
package i2;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import b3.i_2;

public class f_2 {
    public static final Map<String, List<Long>> scores = new ConcurrentHashMap<>();

    f_2() {
    }

    public i_2<Intent> a() {
        return i_2.forResult(new Intent());
    }

    public i_2<Intent> g(String leaderboardId) {
        return i_2.forResult(new Intent().putExtra("leaderboardId", leaderboardId));
    }

    public void b(String leaderboardId, long score) {
        List<Long> list = scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>());
        synchronized (list) {
            list.add(score);
        }
    }
}
