// Stand-in for the ads SDK's AdRequest and its builder.
package h1;

public class g_2 {
    private g_2() {
    }

    public static class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
