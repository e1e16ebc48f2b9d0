// Stand-in for the sign-in SDK's GoogleSignInClient: sign-in intent, sign-out and silent sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import b3.i_2;

public class b_2 {
    b_2() {
    }

    public Intent A() {
        return new Intent();
    }

    public i_2<Void> C() {
        a_2.signOut();
        return i_2.forResult(null);
    }

    public i_2<GoogleSignInAccount> D() {
        return a_2.currentAccountTask();
    }
}
