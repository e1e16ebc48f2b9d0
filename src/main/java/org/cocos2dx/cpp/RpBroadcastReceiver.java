/*
 * Watches connectivity broadcasts and calls AppActivityDelegate.networkSwitch only when the
 * connection flips between on and off. The first broadcast only records the state, because the
 * previous one is still unknown.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dev.norvanex.app.AppActivityDelegate;

public class RpBroadcastReceiver
    extends BroadcastReceiver {

    static final int CONNECTIVITY_UNKNOW = -1;
    static final int CONNECTIVITY_ON = 1;
    static final int CONNECTIVITY_OFF = 0;
    /**
     * Static, so the last known state is shared by every receiver instance.
     */
    static int networkStatus = CONNECTIVITY_UNKNOW;

    private void networkSwitch() {
        try {
            // Any exception from the delegate is swallowed, so a failing listener does not escape
            // onReceive.
            AppActivityDelegate.networkSwitch(networkStatus);
        } catch (Exception e) {
            // failure, do nothing
        }
    }

    private void updateConnectionStatus(Context context) {
        ConnectivityManager connManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A connecting network already counts as on.
        boolean connectionAvailable = (networkInfo != null) && networkInfo.isConnectedOrConnecting();
        networkStatus = connectionAvailable ? CONNECTIVITY_ON : CONNECTIVITY_OFF;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Example: OFF followed by an ON broadcast sends 1; ON followed by ON sends nothing;
        // UNKNOW followed by anything only stores the new state.
        int oldConnectionStatus = networkStatus;

        updateConnectionStatus(context);

        boolean triggerEvent = false;
        switch (oldConnectionStatus) {
            case CONNECTIVITY_OFF:
                triggerEvent = (networkStatus == CONNECTIVITY_ON);
                break;
            case CONNECTIVITY_ON:
                triggerEvent = (networkStatus == CONNECTIVITY_OFF);
                break;
            case CONNECTIVITY_UNKNOW:
            default:
                break;
        }

        if (triggerEvent) networkSwitch();
    }
}
