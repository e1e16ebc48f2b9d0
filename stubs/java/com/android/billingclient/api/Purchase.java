// Stand-in for the billing SDK's Purchase.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    private boolean acknowledged;

    /**
     * Built from fields; the library's Purchase parses JSON and a signature instead.
     */
    Purchase(String productId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public int b() {
        return purchaseState;
    }

    public ArrayList<String> e() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(productId);
        return ids;
    }

    public String c() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }
}
