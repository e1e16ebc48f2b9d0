// Stand-in for the ads SDK's FullScreenContentCallback: b dismissed, c failed to show, e shown.
package h1;

public abstract class l_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
