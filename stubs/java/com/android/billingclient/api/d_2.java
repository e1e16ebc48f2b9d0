// Stand-in for the billing SDK's BillingResult (obfuscated d_2).
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;

    d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
