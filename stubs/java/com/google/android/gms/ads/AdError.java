// Stand-in for the ads SDK's AdError: an error carrying a message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Message only; the SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + message + ")";
    }
}
