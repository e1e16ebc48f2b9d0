// Stand-in for the billing SDK's SkuDetailsParams (obfuscated e_2).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder c ignores the SKU type that the billing library stores in its params.
 */
public class e_2 {
    final List<String> skus;

    private e_2(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();

        public a_2 b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public a_2 c(String type) {
            return this;
        }

        public e_2 a() {
            return new e_2(skus);
        }
    }
}
