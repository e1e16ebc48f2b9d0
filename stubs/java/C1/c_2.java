// Stand-in for the ads SDK's rewarded ad: loads for any non-empty ad unit id, shows, rewards, dismisses.
package C1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h1.g_2;
import h1.l_2;
import h1.m_2;
import h1.p_2;

public class c_2 {
    // Test hook: the amount each shown rewarded ad grants.
    public static int rewardAmount = 1;

    private l_2 callback;

    private c_2() {
    }

    public static void b(Context context, String adUnitId, g_2 request, d_2 loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> loadCallback.a(new m_2("No ad unit id")));
        } else {
            handler.post(() -> loadCallback.b(new c_2()));
        }
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, p_2 listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        b_2 reward = new b_2(rewardAmount);
        handler.post(() -> {
            if (callback != null) {
                callback.e();
            }
        });
        handler.post(() -> listener.a(reward));
        handler.post(() -> {
            if (callback != null) {
                callback.b();
            }
        });
    }
}
