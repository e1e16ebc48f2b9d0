// Stand-in for the billing SDK's purchases query listener (obfuscated h0.g_2).
package h0;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface g_2 {
    void a(d_2 billingResult, List<Purchase> purchases);
}
