// Stand-in for the billing SDK's acknowledge listener (obfuscated h0.b_2).
package h0;

import com.android.billingclient.api.d_2;

public interface b_2 {
    void a(d_2 billingResult);
}
