package com.adcolony.sdk;

// Stand-in for the AdColony SDK's reward listener.
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
