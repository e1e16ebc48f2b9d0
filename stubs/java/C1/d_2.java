// Stand-in for the ads SDK's rewarded ad load callback: a failed, b loaded.
package C1;

import h1.m_2;

public abstract class d_2 {
    public void a(m_2 loadAdError) {
    }

    public void b(Object ad) {
    }
}
