// Stand-in for the ads SDK's MobileAds entry point: initialisation that always completes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public interface a_2 {
        void a(Object initializationStatus);
    }

    private MobileAds() {
    }

    public static void a(Context context, a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a("complete"));
    }
}
