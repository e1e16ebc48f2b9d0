package dev.norvanex.app;

import C1.b_2;
import C1.c_2;
import C1.d_2;

import com.google.android.gms.ads.MobileAds;

import dev.norvanex.lib.NorvanexEngine;

import h1.g_2;
import h1.l_2;
import h1.m_2;
import h1.p_2;

import u1.a_2;

/**
 * Static bridge between native code and ads. Every result goes back to native code through the
 * native methods below, and each one is posted with runOnGLThread.
 */
public class AdMobManager
{
    public static boolean ADMOB_INITIALIZED = false;

    /**
     * Per-type guards against overlapping loads. Each is cleared when its load succeeds or fails.
     */
    private static boolean interstitialAdLoading = false, rewardedAdLoading = false;
    private static a_2 interstitialAd = null;
    private static c_2 rewardedAd = null;
    private static final boolean TEST_AD_INSPECTOR = false;

    /**
     * Type codes passed in from native code. BANNER has no branch, so display, isReady and request
     * return false or do nothing for it.
     */
    private static final int AD_TYPE_INTERSTITIAL = 1;
    private static final int AD_TYPE_BANNER = 2;
    private static final int AD_TYPE_REWARD = 3;

    public static void AdMobDidInitialized()
    {
        initializeAppLovingMediation();
    }

    /**
     * Returns true once the show is scheduled on the UI thread, not once it has played. Returns
     * false for unknown types or when no ad is held.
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
        // With no loaded ad there is nothing to show, so the caller must call request first.
        if(NorvanexEngine.getActivity().isFinishing() || interstitialAd == null) return false;

        final Runnable runAdEnded = new Runnable()
        {
            public void run()
            {
                // Checked again on the UI thread because a callback may clear interstitialAd
                // between scheduling and running.
                if(interstitialAd != null) {
                    interstitialAd.e(NorvanexEngine.getActivity());
                }
            }
        };

        if(NorvanexEngine.getActivity() != null) {
            NorvanexEngine.getActivity().runOnUiThread(runAdEnded);
        }

        return true;
    }

    private static boolean displayRewardAd(String placement)
    {
        if(NorvanexEngine.getActivity().isFinishing() || rewardedAd == null) return false;

        final Runnable runAdEnded = new Runnable()
        {
            public void run()
            {
                // Checked again on the UI thread because a callback may clear rewardedAd between
                // scheduling and running.
                if(rewardedAd == null) return;

                // Runs on the UI thread. The reward amount is read there and then handed to native
                // code on the GL thread.
                rewardedAd.d(NorvanexEngine.getActivity(), new p_2()
                {
                    @Override
                    public void a(b_2 rewardItem)
                    {
                        // Handle the reward.
                        int rewardAmount = rewardItem.a();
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

        NorvanexEngine.getActivity().runOnUiThread(runAdEnded);

        return true;
    }

    public static synchronized void userConsentUpdated(boolean requestAds)
    {

    }

    public static void AdMobWillInitialize()
    {

    }

    /**
     * Guarded by synchronized and the flag, so it runs once per process. The flag is set before
     * the SDK finishes, so later calls return at once.
     */
    public static synchronized void initialize()
    {
        if(ADMOB_INITIALIZED == true) return;
        ADMOB_INITIALIZED = true;

        AdMobWillInitialize();

        // Started on a new thread. AdMobDidInitialized is the completion callback.
        new Thread(() -> MobileAds.a(NorvanexEngine.getActivity().getApplicationContext(), initializationStatus -> AdMobDidInitialized())).start();
    }

    /**
     * Counts only a held ad object. A load still in progress reports false.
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

        final Runnable runAdEnded = new Runnable()
        {
            public void run()
            {
                // Checked and set on the UI thread, so only one interstitial load runs at a time
                // and none starts while an ad is held.
                if(interstitialAdLoading == false && interstitialAd == null)
                {
                    interstitialAdLoading = true;
                }
                else return;

                g_2 adRequest = new g_2.a_2().k();

                a_2.b(NorvanexEngine.getActivity().getApplicationContext(), adUnitId, adRequest, new u1.b_2()
                {
                    @Override
                    public void a(m_2 loadAdError)
                    {
                        NorvanexEngine.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                adFail(placement);
                            }
                        });

                        // Both are cleared so a later request can retry after a failure.
                        interstitialAd = null;
                        interstitialAdLoading = false;
                    }

                    @Override
                    public void b(Object ad)
                    {
                        c((a_2)ad);
                    }

                    public void c(a_2 ad)
                    {
                        interstitialAd = ad;
                        interstitialAdLoading = false;

                        // Callbacks for the loaded ad. b and c both report adEnded and drop the
                        // ad, and e reports adStarted.
                        interstitialAd.c(new l_2()
                        {
                            @Override
                            public void b()
                            {
                                NorvanexEngine.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        adEnded(placement);
                                    }
                                });

                                // An ad is shown once. Clearing it makes isReady false and lets
                                // the next request load a fresh one.
                                interstitialAd = null;
                            }

                            @Override
                            public void c(h1.b_2 adError)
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
                            public void e()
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
            NorvanexEngine.getActivity().runOnUiThread(runAdEnded);
        }
    }

    private static void requestReward(final String placement, final String adUnitId)
    {
        // Checked and set on the calling thread before posting, so a second call made before the
        // load starts is refused at once.
        if(NorvanexEngine.getActivity().isFinishing() || rewardedAdLoading || rewardedAd != null) return;

        rewardedAdLoading = true;

        final Runnable runAdEnded = new Runnable()
        {
            public void run() {

                g_2 adRequest = new g_2.a_2().k();

                c_2.b(NorvanexEngine.getActivity().getApplicationContext(), adUnitId, adRequest, new d_2() {
                    @Override
                    public void a(m_2 loadAdError)
                    {
                        // Cleared before notifying native code, so an isReady call made from
                        // adFail already sees false.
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
                    public void b(Object ad)
                    {
                        c((c_2) ad);
                    }

                    public void c(c_2 ad) {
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

                        rewardedAd.c(new l_2()
                        {
                            @Override
                            public void b()
                            {
                                // Cleared before adEnded is posted, so native code can request the
                                // next ad from that callback.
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
                            public void c(h1.b_2 adError)
                            {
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
                            public void e()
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
            NorvanexEngine.getActivity().runOnUiThread(runAdEnded);
        }
    }

    /**
     * Implemented in native code. Java always invokes these via runOnGLThread.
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
