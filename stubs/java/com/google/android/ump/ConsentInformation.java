// Stand-in for the consent SDK's ConsentInformation: one per process; 0 unknown, 1 not required, 2 required, 3 obtained.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static volatile boolean consentRequired = false;

    private volatile int status = 0;
    private volatile boolean formAvailable = false;

    private ConsentInformation() {
    }

    // Test hook: whether the next updates answer "required" (2, with a form) or "not required" (1).
    public static void setConsentRequired(boolean required) {
        consentRequired = required;
    }

    /**
     * Ignores the activity and parameters, never calls onFailure, and answers from the static
     * flag, where the real SDK asks its server and can fail.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean required = consentRequired;
            status = required ? 2 : 1;
            formAvailable = required;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public void reset() {
        status = 0;
        formAvailable = false;
    }

    void setObtained() {
        status = 3;
    }
}
