// Stand-in for the billing SDK's SkuDetails (product details).
package com.android.billingclient.api;

public class SkuDetails {
    private final String productId;
    private final String title;
    private final String description;
    private final String price;
    private final String currency;

    /**
     * Built from fields; the library's SkuDetails parses a JSON string instead.
     */
    SkuDetails(String productId, String title, String description, String price, String currency) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.currency = currency;
    }

    public String e() {
        return productId;
    }

    public String a() {
        return title;
    }

    public String d() {
        return description;
    }

    public String f() {
        return price;
    }

    public String c() {
        return currency;
    }
}
