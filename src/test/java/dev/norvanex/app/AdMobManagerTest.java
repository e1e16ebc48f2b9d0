/*
 * Drives AdMobManager's static request, isReady and display calls for three ad type codes, and
 * checks which engine callbacks arrive, in order, each tagged with its placement name. Loads and
 * callbacks finish on other threads, so every test waits through EngineCalls.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {

    /**
     * Ad type codes as AdMobManager takes them.
     */
    private static final int INTERSTITIAL = 1, BANNER = 2, REWARD = 3;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Drops the calls made during activity startup, so received() lists only this test's
        // calls.
        EngineCalls.clear();
    }

    @Test
    public void interstitialLoadsShowsAndEnds() throws Exception {
        AdMobManager.request("level_end", "unit-interstitial", INTERSTITIAL);
        EngineCalls.await("adLoaded");
        assertTrue(AdMobManager.isReady("level_end", "unit-interstitial", INTERSTITIAL));

        assertTrue(AdMobManager.display("level_end", "unit-interstitial", INTERSTITIAL));
        EngineCalls.await("adEnded");
        assertEquals(Arrays.asList("adLoaded[level_end]", "adStarted[level_end]", "adEnded[level_end]"),
                EngineCalls.received());
        // A shown ad is used up and must be requested again before it is ready.
        assertFalse(AdMobManager.isReady("level_end", "unit-interstitial", INTERSTITIAL));
    }

    @Test
    public void rewardedAdGivesItsReward() throws Exception {
        AdMobManager.request("shop", "unit-reward", REWARD);
        EngineCalls.await("adLoaded");
        assertTrue(AdMobManager.isReady("shop", "unit-reward", REWARD));

        // The reward amount is static, so the finally block restores 1 for later tests; here 25
        // arrives as adRewardWin[shop, 25].
        RewardedAd.rewardAmount = 25;
        try {
            assertTrue(AdMobManager.display("shop", "unit-reward", REWARD));
            // A second display from the engine's thread, queued behind the dismissal, shows nothing.
            Thread engine = new Thread(() -> AdMobManager.display("shop", "unit-reward", REWARD));
            engine.start();
            // join makes sure the second display has returned before the end is awaited. The
            // single adStarted in the list then shows that it displayed nothing.
            engine.join();
            EngineCalls.await("adEnded");
        } finally {
            RewardedAd.rewardAmount = 1;
        }
        assertEquals(Arrays.asList("adLoaded[shop]", "adStarted[shop]", "adRewardWin[shop, 25]", "adEnded[shop]"),
                EngineCalls.received());
        assertFalse(AdMobManager.isReady("shop", "unit-reward", REWARD));
    }

    @Test
    public void failedLoadUnloadedDisplayAndBannerReachNothingButAdFail() throws Exception {
        // Displaying with nothing loaded returns false and tells the engine nothing. A banner
        // request never becomes ready.
        assertFalse(AdMobManager.display("menu", "unit-interstitial", INTERSTITIAL));
        assertFalse(AdMobManager.display("menu", "unit-reward", REWARD));
        AdMobManager.request("menu", "unit-banner", BANNER);
        assertFalse(AdMobManager.isReady("menu", "unit-banner", BANNER));
        assertFalse(AdMobManager.display("menu", "unit-banner", BANNER));
        assertEquals(Collections.emptyList(), EngineCalls.received());

        AdMobManager.request("menu", "", INTERSTITIAL);
        AdMobManager.request("shop", "", REWARD);
        // A failed load reports adFail with its placement name and leaves that ad not ready.
        EngineCalls.await("adFail");
        assertEquals(Arrays.asList("adFail[menu]", "adFail[shop]"), EngineCalls.received());
        assertFalse(AdMobManager.isReady("menu", "", INTERSTITIAL));
        assertFalse(AdMobManager.isReady("shop", "", REWARD));
    }

    @Test
    public void aSecondRequestWhileLoadingOrHeldLoadsNothing() throws Exception {
        for (int type : new int[] {INTERSTITIAL, REWARD}) {
            AdMobManager.request("a", "unit", type);
            // b's request is ignored while a's load is in flight, and c's while a's ad is held, so
            // only adLoaded[a] arrives.
            AdMobManager.request("b", "unit", type);
            EngineCalls.await("adLoaded");
            AdMobManager.request("c", "unit", type);
            assertEquals(Collections.singletonList("adLoaded[a]"), EngineCalls.received());

            AdMobManager.display("a", "unit", type);
            EngineCalls.await("adEnded");
            // Clearing is needed because await returns the first matching call since the last
            // clear; a leftover adLoaded would let the next type's wait pass at once.
            EngineCalls.clear();
        }
    }
}
