/*
 * Connects an ad consent SDK to native game code. verify asks the SDK for the consent status of
 * one publisher id: a known status is reported at once, while an unknown one leads to building a
 * consent form. Each reported outcome becomes an integer code from 0 to 5 that
 * updateEuConsentStatus receives on the GL thread, and the public allowPersonalizeAds flag may
 * change at the same moment. consentForm is shared between loadEuConsentDialog and
 * showEuConsentDialog, and the form's two result callbacks set it back to null.
 */
package org.cocos2dx.cpp;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class EuConsentManager {
    /**
     * Starts false. It is set true only for a PERSONALIZED status or when the form-loaded callback
     * takes the no-consent-needed branch, and the ad-free path leaves it unchanged.
     */
    public static boolean allowPersonalizeAds = false;
    /**
     * Native code receives these raw ints, so renumbering one changes what it is told.
     */
    private static int EU_CONSENT_UNKNOWN = 0;
    private static int EU_CONSENT_PERSONALIZE = 1;
    private static int EU_CONSENT_NON_PERSONALIZE = 2;
    private static int EU_CONSENT_NOT_REQUIRED = 3;
    private static int EU_CONSENT_ADS_FREE = 4;
    private static int EU_CONSENT_FORM_LOADED = 5;
    /**
     * Assigned in loadEuConsentDialog and cleared by the form's result callbacks, so a null value
     * makes showEuConsentDialog load a form instead of showing one.
     */
    private static ConsentForm consentForm;

    /**
     * Ad-free wins over any status: (PERSONALIZED, true) gives code 4 and leaves the flag as it
     * was. userPrefersAdFree is unboxed, so it must not be null. Statuses outside the three cases
     * return without sending anything.
     */
    private static void EuConsentChanged(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        int status;
        if (userPrefersAdFree) {
            status = EU_CONSENT_ADS_FREE;
        } else {
            switch (consentStatus) {
                case PERSONALIZED:
                    status = EU_CONSENT_PERSONALIZE;
                    EuConsentManager.allowPersonalizeAds = true;
                    break;
                case NON_PERSONALIZED:
                    status = EU_CONSENT_NON_PERSONALIZE;
                    EuConsentManager.allowPersonalizeAds = false;
                    break;
                case UNKNOWN:
                    status = EU_CONSENT_UNKNOWN;
                    EuConsentManager.allowPersonalizeAds = false;
                    break;
                default:
                    return;
            }
        }
        EuConsentStatusChanged(status);
    }

    // Reports the status code to native code on the GL thread
    private static void EuConsentStatusChanged(final int status) {
        // The Runnable captures its own copy of status, so each queued call delivers the value it
        // was given.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                updateEuConsentStatus(status);
            }
        });
    }

    /**
     * Passes a one-element publisher id array and a listener. UNKNOWN starts a form load, the two
     * decided statuses are reported directly, and any other status sends nothing.
     */
    public static void verify() {
        // The cast throws ClassCastException if the Cocos2dx context is not an AppActivity.
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        String publisherId = "pub-0000000000000000";
        ConsentInformation consentInformation = ConsentInformation.e(activity);
        String[] publisherIds = { publisherId };
        consentInformation.m(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void b(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case UNKNOWN:
                        loadEuConsentDialog();
                        break;

                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        EuConsentChanged(consentStatus, false);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void a(String errorDescription) {
                // The error text is dropped, and native code sees code 0 just as for an undecided
                // status.
                EuConsentChanged(ConsentStatus.UNKNOWN, false);
            }
        });
    }

    public static void loadEuConsentDialog() {
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        // All form building and listener setup happens on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                URL privacyUrl = null;
                try {
                    privacyUrl = new URL("http://developer.example/apps/game/privacy/");
                } catch (MalformedURLException e) {
                    EuConsentChanged(ConsentStatus.UNKNOWN, false);
                }

                ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
                builder.j();
                builder.i();

                // Both result callbacks clear consentForm after reporting, so the next show
                // request builds a fresh form.
                builder.h(new ConsentFormListener() {
                    @Override
                    public void b(String errorDescription) {
                        EuConsentChanged(ConsentStatus.UNKNOWN, false);
                        consentForm = null;
                    }

                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // A true userPrefersAdFree produces code 4 whatever consentStatus is.
                        EuConsentChanged(consentStatus, userPrefersAdFree);
                        consentForm = null;
                    }

                    @Override
                    public void c() {
                        int status;
                        // Outside the EU no consent form is needed
                        if (ConsentInformation.e(activity).h()) {
                            // Code 5 signals readiness only, and allowPersonalizeAds keeps its
                            // value until a choice is reported.
                            status = EU_CONSENT_FORM_LOADED;
                        } else {
                            status = EU_CONSENT_NOT_REQUIRED;
                            // Besides PERSONALIZED, this is the only path that sets the flag true.
                            allowPersonalizeAds = true;
                        }
                        EuConsentStatusChanged(status);
                    }

                    @Override
                    public void d() {

                    }
                });

                // An exception here reports code 0, and consentForm may still hold a newly built
                // form or its earlier value.
                try {
                    consentForm = builder.g();
                    consentForm.m();
                } catch (Exception exception) {
                    EuConsentChanged(ConsentStatus.UNKNOWN, false);
                }
            }
        });
    }

    /**
     * Without a held form, this only starts a load and returns, so a later call is needed to show
     * anything.
     */
    public static void showEuConsentDialog() {
        if (consentForm == null) {
            loadEuConsentDialog();
            return;
        }

        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    consentForm.n();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    // A failure to present the form is reported to native code as code 0.
                    EuConsentChanged(ConsentStatus.UNKNOWN, false);
                }
            }
        });
    }

    // Implemented in native code; receives one of the EU_CONSENT_* codes
    public static native void updateEuConsentStatus(int status);
}
