// Stand-in for the ads SDK's RewardItem: the amount earned.
package com.google.android.gms.ads.rewarded;

/**
 * No getType, unlike the SDK's RewardItem.
 */
public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
