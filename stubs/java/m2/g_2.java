// Stand-in for the games SDK's SnapshotMetadataChange, built through its nested builder.
package m2;

public class g_2 {
    g_2() {
    }

    public static class a_2 {
        public a_2() {
        }

        public g_2 a() {
            return new g_2();
        }
    }
}
