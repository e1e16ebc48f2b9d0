// Stand-in for the ads SDK's LoadAdError: the error given when an ad fails to load.
package h1;

public class m_2 extends b_2 {
    public m_2(String message) {
        super(message);
    }
}
