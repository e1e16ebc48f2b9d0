// Stand-in for the games SDK's Games entry point: builds the per-account clients; a leaderboards
// client needs a signed-in account.
package i2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

public class c_2 {
    private c_2() {
    }

    public static f_2 a(Context context, GoogleSignInAccount account) {
        Objects.requireNonNull(account, "GoogleSignInAccount must not be null");
        return new f_2();
    }

    public static k_2 b(Context context, GoogleSignInAccount account) {
        return new k_2(account);
    }

    public static m_2 c(Context context, GoogleSignInAccount account) {
        return new m_2();
    }
}
