// Stand-in for the ads SDK's MobileAds entry point: initialisation that always completes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener gets the string "complete", not the SDK's InitializationStatus.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete("complete"));
    }
}
