// Stand-in for the consent SDK's ConsentForm: showing it records consent as obtained.
package r2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    public interface a_2 {
        void a(e_2 formError);
    }

    b_2() {
    }

    public void a(Activity activity, a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            c_2.INSTANCE.setObtained();
            listener.a(null);
        });
    }
}
