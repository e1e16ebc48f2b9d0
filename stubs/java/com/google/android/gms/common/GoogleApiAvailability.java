// Stand-in for the services availability checker: always reports services available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always returns 0 (success) whatever the device, unlike the real check.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
