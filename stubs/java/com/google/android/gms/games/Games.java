// Stand-in for the games SDK's Games entry point: builds the per-account clients; a leaderboards
// client needs a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

public class Games {
    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        Objects.requireNonNull(account, "GoogleSignInAccount must not be null");
        return new LeaderboardsClient();
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    /**
     * The account is ignored, so every snapshots client here shares one store.
     */
    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }
}
