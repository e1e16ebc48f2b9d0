/*
 * Runs a user-consent flow and reports each step to native code on the GL thread.
 * requestConsentInfoUpdate refreshes the consent information, reports the mapped status, and loads
 * a form when one is available. showConsentForm displays the loaded form with notices before and
 * after it; with no form loaded, it starts an update request instead. State lives in static
 * fields: the consent information, the loaded form (cleared after every dismissal, so each form is
 * shown once), and requestRunning, which blocks overlapping update requests.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UserConsentManager {

    /**
     * These are the values sent to native code; they differ from the library's codes, so library 2
     * (required) is sent as 1.
     */
    private static int USER_CONSENT_STATUS_UNKNOW = 0;
    private static int USER_CONSENT_STATUS_REQUIRED = 1;
    private static int USER_CONSENT_STATUS_NOT_REQUIRED = 2;
    private static int USER_CONSENT_STATUS_OBTAINED = 3;

    private static ConsentInformation consentInformation;
    private static ConsentForm consentForm;

    /**
     * Set by both update requests and form loads, but checked only by requestConsentInfoUpdate; a
     * form load still in progress therefore makes update requests return early.
     */
    private static boolean requestRunning;

    private static void appConsentFormDidDisappear() {
        Cocos2dxHelper.runOnGLThread(
            new Runnable() {
                public void run() {
                    appConsentFormDidDisappearBridge();
                }
            }
        );
    }

    public static native void appConsentFormDidDisappearBridge();

    private static void appConsentFormLoaded(final boolean IsLoaded) {
        Cocos2dxHelper.runOnGLThread(
            new Runnable() {
                public void run() {
                    appConsentFormLoadedBridge(IsLoaded);
                }
            }
        );
    }

    public static native void appConsentFormLoadedBridge(boolean IsLoaded);

    private static void appConsentFormWillAppear() {
        Cocos2dxHelper.runOnGLThread(
            new Runnable() {
                public void run() {
                    appConsentFormWillAppearBridge();
                }
            }
        );
    }

    public static native void appConsentFormWillAppearBridge();

    /**
     * Returns false until an update request has created consentInformation.
     */
    public static boolean hasFormsAvailable() {
        if (consentInformation != null) {
            return consentInformation.isConsentFormAvailable();
        }

        return false;
    }

    /**
     * True only from a successful load until the next dismissal or failed load.
     */
    public static boolean hasFormsLoaded() {
        return consentForm != null;
    }

    /**
     * Runs on the UI thread. Success stores the form and reports loaded true; failure clears the
     * form, then reports a request error followed by loaded false.
     */
    public static void loadConsentForm() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    Activity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
                    requestRunning = true;
                    UserMessagingPlatform.loadConsentForm(
                        activity.getApplicationContext(),
                        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                                requestRunning = false;
                                UserConsentManager.consentForm = consentForm;

                                appConsentFormLoaded(true);
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(FormError formError) {
                                requestRunning = false;
                                UserConsentManager.consentForm = null;

                                userConsentStatusRequestError();
                                appConsentFormLoaded(false);
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Returns at once while another update or load is running. Under-age tagging is off. Success
     * reports the status and then loads a form if one is available; failure reports the status and
     * then an error.
     */
    public static void requestConsentInfoUpdate() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    if (requestRunning) return;
                    requestRunning = true;

                    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

                    AppActivity context = (AppActivity) AppActivity.getContext();
                    consentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
                    consentInformation.requestConsentInfoUpdate(
                        context,
                        params,
                        new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                            @Override
                            public void onConsentInfoUpdateSuccess() {
                                requestRunning = false;

                                updateUserConsentStatus();
                                // An update that succeeds but offers no form is still reported to
                                // native code as a request error.
                                if (consentInformation.isConsentFormAvailable()) {
                                    loadConsentForm();
                                } else {
                                    userConsentStatusRequestError();
                                }
                            }
                        },
                        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                            @Override
                            public void onConsentInfoUpdateFailure(FormError formError) {
                                requestRunning = false;

                                updateUserConsentStatus();
                                userConsentStatusRequestError();
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Does nothing before the first update request; consentForm is left untouched.
     */
    public static void reset() {
        if (consentInformation != null) {
            consentInformation.reset();
        }
    }

    /**
     * With no loaded form, this only starts an update whose form load is reported through
     * appConsentFormLoaded; nothing is shown, so show must be called again after that.
     */
    public static void showConsentForm() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    if (consentForm == null) {
                        requestConsentInfoUpdate();
                        return;
                    }

                    // Posted to the GL thread before the form is shown.
                    appConsentFormWillAppear();

                    org.cocos2dx.lib.Cocos2dxHelper.getActivity()
                        .runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    AppActivity context = (AppActivity) AppActivity.getContext();
                                    consentForm.show(
                                        context,
                                        new ConsentForm.OnConsentFormDismissedListener() {
                                            @Override
                                            public void onConsentFormDismissed(FormError formError) {
                                                // After the form is dismissed, the status is read
                                                // again and the form is dropped, so the next show
                                                // starts a new update request.
                                                updateUserConsentStatus();

                                                consentForm = null;

                                                appConsentFormDidDisappear();
                                            }
                                        }
                                    );
                                }
                            }
                        );
                }
            }
        );
    }

    /**
     * A missing consentInformation counts as library code 0 and is sent as UNKNOW. For example,
     * library 3 is sent as 3 and library 1 as 2.
     */
    public static void updateUserConsentStatus() {
        int consentStatus = (consentInformation != null) ? consentInformation.getConsentStatus() : 0;
        int userConsentStatus = UserConsentManager.USER_CONSENT_STATUS_UNKNOW;
        // library status codes: 0 unknown, 1 not required, 2 required, 3 obtained
        switch (consentStatus) {
            case 2:
                userConsentStatus = UserConsentManager.USER_CONSENT_STATUS_REQUIRED;
                break;

            case 1:
                userConsentStatus = UserConsentManager.USER_CONSENT_STATUS_NOT_REQUIRED;
                break;

            case 3:
                userConsentStatus = UserConsentManager.USER_CONSENT_STATUS_OBTAINED;
                break;

            case 0:
            default:
                break;
        }

        userConsentStatusChanged(userConsentStatus);
    }

    public static native void updateUserConsentStatusBridge(int userConsentStatus);

    /**
     * Posts the mapped status to the native bridge on the GL thread.
     */
    private static void userConsentStatusChanged(final int userConsentStatus) {
        Cocos2dxHelper.runOnGLThread(
            new Runnable() {
                public void run() {
                    updateUserConsentStatusBridge(userConsentStatus);
                }
            }
        );
    }

    private static void userConsentStatusRequestError() {
        Cocos2dxHelper.runOnGLThread(
            new Runnable() {
                public void run() {
                    userConsentStatusRequestErrorBridge();
                }
            }
        );
    }

    public static native void userConsentStatusRequestErrorBridge();
}
