// Stand-in for the ads SDK's LoadAdError: the error given when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Unlike the SDK's, this carries no code or response info.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
