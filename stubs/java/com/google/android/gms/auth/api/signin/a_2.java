// Stand-in for the sign-in SDK's GoogleSignIn entry point: holds the (test-set) signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import b3.i_2;

public class a_2 {
    static final int SIGN_IN_REQUIRED = 4;

    private static volatile GoogleSignInAccount signedIn;

    private a_2() {
    }

    public static void signInAccount(String id, String displayName) {
        signedIn = new GoogleSignInAccount(id, displayName, GoogleSignInOptions.z.O1());
    }

    static void signOut() {
        signedIn = null;
    }

    static i_2<GoogleSignInAccount> currentAccountTask() {
        GoogleSignInAccount account = signedIn;
        if (account == null) {
            return i_2.forException(new x1.a_2(SIGN_IN_REQUIRED));
        }
        return i_2.forResult(account);
    }

    public static b_2 a(Activity activity, GoogleSignInOptions options) {
        return new b_2();
    }

    public static GoogleSignInAccount c(Context context) {
        return signedIn;
    }

    public static i_2<GoogleSignInAccount> d(Intent data) {
        return currentAccountTask();
    }

    public static boolean e(GoogleSignInAccount account, String... scopes) {
        return account != null && account.getScopes().containsAll(Arrays.asList(scopes));
    }
}
