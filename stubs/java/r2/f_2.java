// Stand-in for the consent SDK's UserMessagingPlatform: the consent information, form loading, privacy options.
package r2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public interface b_2 {
        void a(r2.b_2 form);
    }

    public interface a_2 {
        void b(e_2 error);
    }

    private f_2() {
    }

    public static c_2 a(Context context) {
        return c_2.INSTANCE;
    }

    public static void b(Context context, b_2 onLoaded, a_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (c_2.INSTANCE.c()) {
                onLoaded.a(new r2.b_2());
            } else {
                onFailure.b(new e_2("No consent form available"));
            }
        });
    }

    public static void c(Activity activity, r2.b_2.a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (c_2.INSTANCE.c()) {
                listener.a(null);
            } else {
                listener.a(new e_2("No privacy options form available"));
            }
        });
    }
}
