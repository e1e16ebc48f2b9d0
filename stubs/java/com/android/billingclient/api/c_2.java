// Stand-in for the billing SDK's BillingFlowParams (obfuscated c_2).
package com.android.billingclient.api;

/**
 * Builder b stores one SkuDetails, which a wraps in params.
 */
public class c_2 {
    final SkuDetails skuDetails;

    private c_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private SkuDetails skuDetails;

        public a b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public c_2 a() {
            return new c_2(skuDetails);
        }
    }
}
