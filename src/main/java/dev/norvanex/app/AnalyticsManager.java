/*
 * Forwards engine analytics events to Firebase Analytics, gated by allowAnalytics and by an
 * instance that only startAnalytics creates. startAnalytics and stopAnalytics switch both the flag
 * and the SDK's collection setting. Until startAnalytics has run, logEvent drops every event
 * because the instance is null.
 */
package dev.norvanex.app;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import dev.norvanex.lib.NorvanexActivity;

public class AnalyticsManager
{
    private static FirebaseAnalytics firebaseAnalytics = null;
    static boolean allowAnalytics = true;

    public static void logEvent(String name, String params)
    {
        if(allowAnalytics == true && firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            String[] split = params.split(",");
            // "a,1,b,2" gives four parts and two pairs {a:1, b:2}; "a,1,b" or "" gives an odd
            // count, so the event is still logged but with an empty bundle.
            boolean isPairs = (split.length > 0) & ((split.length % 2 == 0)); // true if able to pair up all parts
            if (isPairs) {
                for (int i = 0; i < split.length; i += 2) {
                    bundle.putString(split[i], split[i + 1]);
                }
            }

            firebaseAnalytics.logEvent(name, bundle);
        }
    }

    public static void startAnalytics()
    {
        if(firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(NorvanexActivity.getContext());
        }

        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        allowAnalytics = true;
    }

    public static void stopAnalytics()
    {
        allowAnalytics = false;

        if(firebaseAnalytics != null) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
    }
}
