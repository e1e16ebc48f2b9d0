/*
 * Bridges the engine's ad calls to the Google Mobile Ads SDK for interstitial and rewarded
 * formats, holding at most one loaded ad of each kind in static fields. The engine calls request
 * to load an ad, isReady to check whether one is held, and display to show it. Loading and showing
 * happen on the UI thread. Each load, start, end, failure and reward event goes back to the engine
 * through the native methods, and every one of those calls is posted to the GL thread. A
 * per-format loading flag blocks duplicate loads, and dismissing an ad or failing to show it
 * clears the held ad, so a new request is needed before the next display.
 */
package dev.norvanex.app;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import dev.norvanex.lib.NorvanexEngine;

public class AdMobManager
{
    /**
     * Set before the SDK has finished starting, so true means initialization was started, not that
     * it completed; initialize() checks it so it runs only once.
     */
    public static boolean ADMOB_INITIALIZED = false;

    /**
     * Guard against a second load while one is in flight; only the load callbacks reset them to
     * false.
     */
    private static boolean interstitialAdLoading = false, rewardedAdLoading = false;
    /**
     * Non-null means a loaded interstitial is waiting to be shown; isReady and displayInterstitial
     * read it and the full-screen callbacks clear it.
     */
    private static InterstitialAd interstitialAd = null;
    private static RewardedAd rewardedAd = null;
    private static final boolean TEST_AD_INSPECTOR = false;

    /**
     * Type codes received from the engine; banner (2) is accepted, but display and isReady return
     * false for it and request does nothing.
     */
    private static final int AD_TYPE_INTERSTITIAL = 1;
    private static final int AD_TYPE_BANNER = 2;
    private static final int AD_TYPE_REWARD = 3;

    /**
     * Runs from the completion listener that initialize() passes to MobileAds.initialize.
     */
    public static void AdMobDidInitialized()
    {
        initializeAppLovingMediation();
    }

    /**
     * Returns true only when a show was queued; banner or unknown types return false.
     */
    public static boolean display(final String placement, final String adUnitId, final int type)
    {
        if (type == AD_TYPE_INTERSTITIAL) {
            return displayInterstitial();
        } else if (type == AD_TYPE_REWARD) {
            return displayRewardAd(placement);
        }

        return false;
    }

    private static boolean displayInterstitial()
    {
        // Returns false when nothing is loaded, so the engine can call request first.
        if(NorvanexEngine.getActivity().isFinishing() || interstitialAd == null) return false;

        final Runnable runShowAd = new Runnable()
        {
            public void run()
            {
                // Checked again on the UI thread because a dismiss or failed-show callback may
                // have cleared the field after the show was queued.
                if(interstitialAd != null) {
                    interstitialAd.show(NorvanexEngine.getActivity());
                }
            }
        };

        if(NorvanexEngine.getActivity() != null) {
            NorvanexEngine.getActivity().runOnUiThread(runShowAd);
        }

        // True means the show was queued, not that it appeared; adStarted or adEnded reports what
        // actually happened.
        return true;
    }

    private static boolean displayRewardAd(String placement)
    {
        if(NorvanexEngine.getActivity().isFinishing() || rewardedAd == null) return false;

        final Runnable runShowAd = new Runnable()
        {
            public void run()
            {
                // Checked again on the UI thread because a callback may clear rewardedAd between
                // scheduling and running.
                if(rewardedAd == null) return;

                rewardedAd.show(NorvanexEngine.getActivity(), new OnUserEarnedRewardListener()
                {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem)
                    {
                        // Handle the reward.
                        int rewardAmount = rewardItem.getAmount();
                        // The amount is read on the UI thread and handed with the placement to
                        // adRewardWin on the GL thread, e.g. a reward item of amount 5 becomes
                        // adRewardWin(placement, 5).
                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                adRewardWin(placement, rewardAmount);
                            }
                        });
                    }
                });
            }
        };

        NorvanexEngine.getActivity().runOnUiThread(runShowAd);

        return true;
    }

    public static synchronized void userConsentUpdated(boolean requestAds)
    {

    }

    public static void AdMobWillInitialize()
    {

    }

    public static synchronized void initialize()
    {
        // The synchronized method and this flag together make a second call return at once, even
        // if the first SDK start is still running.
        if(ADMOB_INITIALIZED == true) return;
        ADMOB_INITIALIZED = true;

        AdMobWillInitialize();

        // MobileAds.initialize runs on a new thread so the caller is not held up; its completion
        // listener calls AdMobDidInitialized.
        new Thread(() -> MobileAds.initialize(NorvanexEngine.getActivity().getApplicationContext(), initializationStatus -> AdMobDidInitialized())).start();
    }

    /**
     * Readiness depends only on the held ad; placement and adUnitId are ignored, so a rewarded ad
     * loaded for one placement reports ready for every placement.
     */
    public static boolean isReady(final String placement, final String adUnitId, final int type)
    {
        if (type == AD_TYPE_INTERSTITIAL) {
            return interstitialAd != null;
        } else if (type == AD_TYPE_REWARD) {
            return rewardedAd != null;
        }
        return false;
    }

    /**
     * Unknown or banner types are ignored without any callback.
     */
    public static void request(final String placement, final String adUnitId, final int type)
    {
        if (type == AD_TYPE_INTERSTITIAL) {
            requestInterstitial(placement, adUnitId);
        } else if (type == AD_TYPE_REWARD) {
            requestReward(placement, adUnitId);
        }
    }

    private static void requestInterstitial(final String placement, final String adUnitId)
    {
        if(NorvanexEngine.getActivity().isFinishing()) return;

        final Runnable runLoadAd = new Runnable()
        {
            public void run()
            {
                // The check and the set both run on the UI thread, so of two queued requests the
                // first sets the flag and the second returns, and a request made while an ad is
                // held is dropped.
                if(interstitialAdLoading == false && interstitialAd == null)
                {
                    interstitialAdLoading = true;
                }
                else return;

                AdRequest adRequest = new AdRequest.Builder().build();

                // Loads with the application context; the callbacks below write the shared fields
                // and post results to the GL thread.
                InterstitialAd.load(NorvanexEngine.getActivity().getApplicationContext(), adUnitId, adRequest, new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                adFail(placement);
                            }
                        });

                        // Clearing the flag lets the next request start a fresh load.
                        interstitialAd = null;
                        interstitialAdLoading = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        // Stored before adLoaded is posted, so isReady already returns true when
                        // the engine handles adLoaded.
                        interstitialAd = ad;
                        interstitialAdLoading = false;

                        // Callbacks for the loaded ad. Dismissed and failed to show both report
                        // adEnded and drop the ad, and shown reports adStarted.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        adEnded(placement);
                                    }
                                });

                                // After this, displayInterstitial returns false until a new
                                // request succeeds.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        adEnded(placement);
                                    }
                                });

                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        adStarted(placement);
                                    }
                                });
                            }
                        });

                        // Posted only after the full-screen callback is attached, so a show
                        // triggered by adLoaded still reports adStarted and adEnded.
                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                adLoaded(placement);
                            }
                        });
                    }
                });
            }
        };

        if(NorvanexEngine.getActivity() != null) {
            NorvanexEngine.getActivity().runOnUiThread(runLoadAd);
        }
    }

    private static void requestReward(final String placement, final String adUnitId)
    {
        // Unlike the interstitial path, the guard is checked and the flag set on the calling
        // thread before the load is queued, so a second call made before the UI thread runs is
        // already refused.
        if(NorvanexEngine.getActivity().isFinishing() || rewardedAdLoading || rewardedAd != null) return;

        rewardedAdLoading = true;

        final Runnable runLoadAd = new Runnable()
        {
            public void run() {

                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(NorvanexEngine.getActivity().getApplicationContext(), adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // Resetting both fields lets a later request retry; adFail tells the
                        // engine no ad is available.
                        rewardedAd = null;
                        rewardedAdLoading = false;

                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                adFail(placement);
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Stored before adLoaded is posted, so isReady reports true by the time
                        // the engine hears of the load.
                        rewardedAd = ad;
                        rewardedAdLoading = false;

                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                adLoaded(placement);
                            }
                        });

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                // Cleared before adEnded is posted, so a request made while the
                                // engine handles adEnded passes the null check and starts a new
                                // load.
                                rewardedAd = null;
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        adEnded(placement);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                // Any show failure also ends the ad and needs a new request; the
                                // engine gets adEnded, not adFail.
                                rewardedAd = null;
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        adEnded(placement);
                                    }
                                });
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        adStarted(placement);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };

        if(NorvanexEngine.getActivity() != null) {
            NorvanexEngine.getActivity().runOnUiThread(runLoadAd);
        }
    }

    /**
     * Implemented in native code; every call in this class posts them to the GL thread with the
     * placement string from the originating request.
     */
    public static native void adLoaded(String placement);
    public static native void adFail(String placement);
    public static native void adEnded(String placement);
    public static native void adRewardWin(String placement, int rewardAmount);
    public static native void adStarted(String placement);



    private static void initializeMintrealMediation() {
    }

    private static void initializeAppLovingMediation() {
    }
}
