// Stand-in for the sign-in SDK's account: an id, a display name and the scopes it holds.
package com.google.android.gms.auth.api.signin;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Set<String> scopes;

    GoogleSignInAccount(String id, String displayName, String[] scopes) {
        this.id = id;
        this.displayName = displayName;
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(scopes)));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<String> getScopes() {
        return scopes;
    }
}
