// Stand-in for the ads SDK's OnUserEarnedRewardListener.
package h1;

public interface p_2 {
    void a(C1.b_2 rewardItem);
}
