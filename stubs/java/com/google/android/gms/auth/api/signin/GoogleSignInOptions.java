// Stand-in for the sign-in SDK's options: the set of scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    static final String GAMES_SCOPE = "https://www.googleapis.com/auth/games_lite";

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(Set.of(GAMES_SCOPE));

    private final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = new LinkedHashSet<>(scopes);
    }

    public String[] getScopeArray() {
        return scopes.toArray(new String[0]);
    }

    public static class Builder {
        private final Set<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
        }

        /**
         * Takes one scope as a string, where the real builder takes Scope objects.
         */
        public Builder requestScopes(String scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
