/*
 * Drives UserConsentManager through its consent cases under Robolectric and checks the ordered
 * bridge calls read back from EngineCalls, along with the form flags and
 * AdMobManager.ADMOB_INITIALIZED. Each test waits for the last call it expects and then compares
 * the whole list, so a missing, extra or misordered call fails it. The consent switch on
 * ConsentInformation and ADMOB_INITIALIZED are static and shared by every test.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.ConsentInformation;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserConsentManagerTest {

    /**
     * Setting up AppActivity runs its lifecycle first; clearing afterwards drops any calls that
     * setup or an earlier test left behind.
     */
    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        EngineCalls.clear();
    }

    @After
    public void answerNotRequiredAgain() {
        // A form left loaded is shown to use it up, and idling the main looper runs what that
        // queued before the next test starts.
        if (UserConsentManager.hasFormsLoaded()) {
            UserConsentManager.showConsentForm();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConsentInformation.setConsentRequired(false);
        AdMobManager.ADMOB_INITIALIZED = true;
    }

    @Test
    public void requiredConsentLoadsAndShowsTheFormThenAdsStart() throws Exception {
        // Ads must not start on load alone: ADMOB_INITIALIZED turns true only once the form has
        // been shown and dismissed.
        ConsentInformation.setConsentRequired(true);
        AdMobManager.ADMOB_INITIALIZED = false;

        UserConsentManager.requestConsentInfoUpdate();
        EngineCalls.await("appConsentFormLoadedBridge");
        assertEquals(Arrays.asList("updateUserConsentStatusBridge[1]", "appConsentFormLoadedBridge[true]"),
                EngineCalls.received());
        assertTrue(UserConsentManager.hasFormsAvailable());
        assertTrue(UserConsentManager.hasFormsLoaded());
        assertFalse(AdMobManager.ADMOB_INITIALIZED);

        // Clearing here keeps the second comparison to the calls that showing the form makes.
        EngineCalls.clear();
        UserConsentManager.showConsentForm();
        EngineCalls.await("appConsentFormDidDisappearBridge");
        assertEquals(Arrays.asList("appConsentFormWillAppearBridge[]", "updateUserConsentStatusBridge[3]",
                "appConsentFormDidDisappearBridge[]"), EngineCalls.received());
        assertFalse(UserConsentManager.hasFormsLoaded());
        assertTrue(AdMobManager.ADMOB_INITIALIZED);
    }

    @Test
    public void notRequiredConsentStartsAdsAndHasNoForm() throws Exception {
        // The switch is off here, as the teardown left it, so the update ends in the error call
        // and ads start with no form.
        AdMobManager.ADMOB_INITIALIZED = false;
        UserConsentManager.requestConsentInfoUpdate();
        EngineCalls.await("userConsentStatusRequestErrorBridge");
        assertEquals(Arrays.asList("updateUserConsentStatusBridge[2]", "userConsentStatusRequestErrorBridge[]"),
                EngineCalls.received());
        assertFalse(UserConsentManager.hasFormsAvailable());
        assertTrue(AdMobManager.ADMOB_INITIALIZED);
    }

    @Test
    public void showingWithoutALoadedFormRequestsAnUpdate() throws Exception {
        UserConsentManager.showConsentForm();
        EngineCalls.await("userConsentStatusRequestErrorBridge");
        assertEquals(Arrays.asList("updateUserConsentStatusBridge[2]", "userConsentStatusRequestErrorBridge[]"),
                EngineCalls.received());
    }

    @Test
    public void privacyOptionsReachThePrivacyForm() throws Exception {
        ConsentInformation.setConsentRequired(true);
        UserConsentManager.requestConsentInfoUpdate();
        EngineCalls.await("appConsentFormLoadedBridge");
        EngineCalls.clear();

        UserConsentManager.showPrivacyOptions();
        EngineCalls.await("appConsentFormDidDisappearBridge");
        // Unlike showConsentForm, the privacy form yields only the disappear call, with no
        // will-appear call and no status update.
        assertEquals(Arrays.asList("appConsentFormDidDisappearBridge[]"), EngineCalls.received());
    }

    @Test
    public void aFormThatFailsToLoadIsReportedNotLoaded() throws Exception {
        UserConsentManager.requestConsentInfoUpdate();
        EngineCalls.await("userConsentStatusRequestErrorBridge");
        EngineCalls.clear();

        // The update left consent not required, so loading a form on its own fails: an error call,
        // then a loaded call carrying false.
        UserConsentManager.loadConsentForm();
        EngineCalls.await("appConsentFormLoadedBridge");
        assertEquals(Arrays.asList("userConsentStatusRequestErrorBridge[]", "appConsentFormLoadedBridge[false]"),
                EngineCalls.received());
        assertFalse(UserConsentManager.hasFormsLoaded());
    }

    @Test
    public void resetGoesBackToUnknown() throws Exception {
        UserConsentManager.requestConsentInfoUpdate();
        EngineCalls.await("updateUserConsentStatusBridge");
        UserConsentManager.reset();
        UserConsentManager.updateUserConsentStatus();
        // Index 2 is the third call, after the update's status and error calls; after reset the
        // status reported is 0.
        assertEquals("updateUserConsentStatusBridge[0]", EngineCalls.received().get(2));
    }
}
