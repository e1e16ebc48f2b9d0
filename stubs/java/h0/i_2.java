// Stand-in for the billing SDK's product (SKU) details listener (obfuscated h0.i_2).
package h0;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface i_2 {
    void a(d_2 billingResult, List<SkuDetails> details);
}
