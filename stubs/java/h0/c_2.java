// Stand-in for the billing SDK's connection (state) listener (obfuscated h0.c_2).
package h0;

import com.android.billingclient.api.d_2;

public interface c_2 {
    void a(d_2 billingResult);

    void b();
}
