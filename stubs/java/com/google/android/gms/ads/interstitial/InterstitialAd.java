// Stand-in for the ads SDK's interstitial ad: loads for any non-empty ad unit id, shows then dismisses.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Fails only for a missing id; the SDK fetches the ad over the network.
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id")));
        } else {
            handler.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        // Dismissal follows at once, not when a user closes the ad.
        handler.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
