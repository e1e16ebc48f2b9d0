// Stand-in for the ads SDK's interstitial ad: loads for any non-empty ad unit id, shows then dismisses.
package u1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h1.g_2;
import h1.l_2;
import h1.m_2;

public class a_2 {
    private l_2 callback;

    private a_2() {
    }

    public static void b(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> loadCallback.a(new m_2("No ad unit id")));
        } else {
            handler.post(() -> loadCallback.b(new a_2()));
        }
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback != null) {
                callback.e();
            }
        });
        handler.post(() -> {
            if (callback != null) {
                callback.b();
            }
        });
    }
}
