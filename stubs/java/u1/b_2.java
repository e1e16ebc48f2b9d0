// Stand-in for the ads SDK's interstitial ad load callback: a failed, b loaded.
package u1;

import h1.m_2;

public abstract class b_2 {
    public void a(m_2 loadAdError) {
    }

    public void b(Object ad) {
    }
}
