// Stand-in for the games SDK's PlayersClient: the current player from the client's account.
package i2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import b3.i_2;

public class k_2 {
    private static final int SIGN_IN_REQUIRED = 4;

    private final GoogleSignInAccount account;

    k_2(GoogleSignInAccount account) {
        this.account = account;
    }

    public i_2<g_2> d() {
        if (account == null) {
            return i_2.forException(new x1.a_2(SIGN_IN_REQUIRED));
        }
        return i_2.forResult(new g_2(account.getId(), account.getDisplayName()));
    }
}
