package com.adcolony.sdk;

// Stand-in for the AdColony SDK's filled interstitial; i is its zone id.
public class AdColonyInterstitial {
    public String i;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.i = zoneId;
        this.listener = listener;
    }

    /**
     * Callbacks run inside show; AdColony reports them as the ad plays.
     */
    public boolean show() {
        listener.onOpened(this);
        AdColonyReward reward = AdColony.rewards.get(i);
        if (reward != null && AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(reward);
        }
        listener.onClosed(this);
        return true;
    }
}
