// Stand-in for the games SDK's PlayersClient: the current player from the client's account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private static final int SIGN_IN_REQUIRED = 4;

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        // The player is built from the account's id and display name, where the real client loads
        // the player from the games service.
        return Task.forResult(new Player(account.getId(), account.getDisplayName()));
    }
}
