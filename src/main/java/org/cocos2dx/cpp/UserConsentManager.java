package org.cocos2dx.cpp;

import android.app.Activity;

import l3.b_2;
import l3.c_2;
import l3.d_2;
import l3.e_2;
import l3.f_2;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UserConsentManager {

    private static int USER_CONSENT_STATUS_UNKNOW = 0;
    private static int USER_CONSENT_STATUS_REQUIRED = 1;
    private static int USER_CONSENT_STATUS_NOT_REQUIRED = 2;
    private static int USER_CONSENT_STATUS_OBTAINED = 3;

    private static c_2 consentInformation;
    private static b_2 consentForm;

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

    public static boolean hasFormsAvailable() {
        if (consentInformation != null) {
            return consentInformation.a();
        }

        return false;
    }

    public static boolean hasFormsLoaded() {
        return consentForm != null;
    }

    public static void loadConsentForm() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    Activity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
                    requestRunning = true;
                    f_2.b(
                        activity.getApplicationContext(),
                        new f_2.b_2() {
                            @Override
                            public void a(b_2 consentForm) {
                                requestRunning = false;
                                UserConsentManager.consentForm = consentForm;

                                appConsentFormLoaded(true);
                            }
                        },
                        new f_2.a_2() {
                            @Override
                            public void b(e_2 formError) {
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

    public static void requestConsentInfoUpdate() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    if (requestRunning) return;
                    requestRunning = true;

                    d_2 params = new d_2.a_2()
                        .b(false)
                        .a();

                    AppActivity context = (AppActivity) AppActivity.getContext();
                    consentInformation = f_2.a(context.getApplicationContext());
                    consentInformation.b(
                        context,
                        params,
                        new c_2.b_2() {
                            @Override
                            public void a() {
                                requestRunning = false;

                                updateUserConsentStatus();
                                if (consentInformation.a()) {
                                    loadConsentForm();
                                } else {
                                    userConsentStatusRequestError();
                                }
                            }
                        },
                        new c_2.a_2() {
                            @Override
                            public void a(e_2 formError) {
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

    public static void reset() {
        if (consentInformation != null) {
            consentInformation.d();
        }
    }

    public static void showConsentForm() {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnUiThread(
            new Runnable() {
                public void run() {
                    if (consentForm == null) {
                        requestConsentInfoUpdate();
                        return;
                    }

                    appConsentFormWillAppear();

                    org.cocos2dx.lib.Cocos2dxHelper.getActivity()
                        .runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    AppActivity context = (AppActivity) AppActivity.getContext();
                                    consentForm.a(
                                        context,
                                        new b_2.a_2() {
                                            @Override
                                            public void a(e_2 formError) {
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

    public static void updateUserConsentStatus() {
        int consentStatus = (consentInformation != null) ? consentInformation.c() : 0;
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
