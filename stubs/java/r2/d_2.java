// Stand-in for the consent SDK's ConsentRequestParameters and its builder (the stand-in reads no parameter).
package r2;

public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        public a_2 b(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
