// Stand-in for the ads SDK's rewarded ad: loads for any non-empty ad unit id, shows, rewards, dismisses.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    // Test hook: the amount each shown rewarded ad grants.
    public static int rewardAmount = 1;

    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id")));
        } else {
            handler.post(() -> loadCallback.onAdLoaded(new RewardedAd()));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Every show grants the reward between shown and dismissed, whereas the SDK rewards only a
        // user who watches enough of the ad.
        RewardItem reward = new RewardItem(rewardAmount);
        handler.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        handler.post(() -> listener.onUserEarnedReward(reward));
        handler.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
