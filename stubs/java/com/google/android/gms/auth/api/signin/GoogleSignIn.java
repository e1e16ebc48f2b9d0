// Stand-in for the sign-in SDK's GoogleSignIn entry point: holds the (test-set) signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final int SIGN_IN_REQUIRED = 4;

    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static void signInAccount(String id, String displayName) {
        signedIn = new GoogleSignInAccount(id, displayName, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
    }

    static void signOut() {
        signedIn = null;
    }

    static Task<GoogleSignInAccount> currentAccountTask() {
        GoogleSignInAccount account = signedIn;
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        return Task.forResult(account);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored and the account that was set answers, unlike the library, which
        // reads the sign-in result from the intent.
        return currentAccountTask();
    }

    public static boolean hasPermissions(GoogleSignInAccount account, String... scopes) {
        return account != null && account.getScopes().containsAll(Arrays.asList(scopes));
    }
}
