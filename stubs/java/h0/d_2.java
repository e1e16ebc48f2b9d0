// Stand-in for the billing SDK's consume params (obfuscated h0.d_2).
package h0;

/**
 * Builder b sets the token and a builds params with it, with no null check.
 */
public class d_2 {
    private final String purchaseToken;

    private d_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a b() {
        return new a();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class a {
        private String purchaseToken;

        public a b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public d_2 a() {
            return new d_2(purchaseToken);
        }
    }
}
