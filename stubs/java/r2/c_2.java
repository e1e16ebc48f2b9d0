// Stand-in for the consent SDK's ConsentInformation: one per process; 0 unknown, 1 not required, 2 required, 3 obtained.
package r2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 error);
    }

    static final c_2 INSTANCE = new c_2();

    private static volatile boolean consentRequired = false;

    private volatile int status = 0;
    private volatile boolean formAvailable = false;

    private c_2() {
    }

    // Test hook: whether the next updates answer "required" (2, with a form) or "not required" (1).
    public static void setConsentRequired(boolean required) {
        consentRequired = required;
    }

    public void a(Activity activity, d_2 params, b_2 onSuccess, a_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean required = consentRequired;
            status = required ? 2 : 1;
            formAvailable = required;
            onSuccess.a();
        });
    }

    public int b() {
        return status;
    }

    public boolean c() {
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
