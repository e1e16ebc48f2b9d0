// Stand-in for the billing SDK's purchase history listener (obfuscated h0.f_2).
package h0;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface f_2 {
    void a(d_2 billingResult, List<PurchaseHistoryRecord> records);
}
