package com.jirbo.adcolony;

import com.google.android.gms.ads.reward.RewardItem;

// Stand-in for the AdColony adapter's reward, the RewardItem handed to the mediation listener.
public class AdColonyReward implements RewardItem {
    private final String type;
    private final int amount;

    public AdColonyReward(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getAmount() {
        return amount;
    }
}
