// Stand-in for the consent SDK's ConsentForm: showing it records consent as obtained.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    /**
     * Shows no UI: it marks consent as obtained and reports dismissal with no error, where the
     * real form waits for the user's choice.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation.INSTANCE.setObtained();
            listener.onConsentFormDismissed(null);
        });
    }
}
