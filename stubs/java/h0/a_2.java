// Stand-in for the billing SDK's acknowledge-purchase params (obfuscated h0.a_2).
package h0;

/**
 * Builder b sets the token and a builds params with it, with no null check.
 */
public class a_2 {
    private final String purchaseToken;

    private a_2(String purchaseToken) {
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

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
