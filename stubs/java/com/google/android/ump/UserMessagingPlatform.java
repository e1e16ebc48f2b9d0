// Stand-in for the consent SDK's UserMessagingPlatform: the consent information, form loading, privacy options.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentInformation.INSTANCE.isConsentFormAvailable()) {
                onLoaded.onConsentFormLoadSuccess(new ConsentForm());
            } else {
                onFailure.onConsentFormLoadFailure(new FormError("No consent form available"));
            }
        });
    }

    /**
     * Shows no form, unlike the real SDK: the listener gets null whenever a consent form is
     * available and an error otherwise.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentInformation.INSTANCE.isConsentFormAvailable()) {
                listener.onConsentFormDismissed(null);
            } else {
                listener.onConsentFormDismissed(new FormError("No privacy options form available"));
            }
        });
    }
}
