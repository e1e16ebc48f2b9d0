// Stand-in for the billing SDK's PurchaseHistoryRecord.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final ArrayList<String> productIds;

    /**
     * Takes ids; the library's record parses JSON and a signature instead.
     */
    PurchaseHistoryRecord(ArrayList<String> productIds) {
        this.productIds = productIds;
    }

    public ArrayList<String> d() {
        return new ArrayList<>(productIds);
    }
}
