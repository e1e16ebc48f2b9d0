// Stand-in for the billing SDK's consume listener (obfuscated h0.e_2).
package h0;

import com.android.billingclient.api.d_2;

public interface e_2 {
    void a(d_2 billingResult, String purchaseToken);
}
