// Stand-in for the sign-in SDK's GoogleSignInClient: sign-in intent, sign-out and silent sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /**
     * Returns an empty Intent, unlike the real client, whose intent opens the sign-in screen.
     */
    public Intent getSignInIntent() {
        return new Intent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.currentAccountTask();
    }
}
