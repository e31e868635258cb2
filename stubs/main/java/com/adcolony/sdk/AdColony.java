package com.adcolony.sdk;

import java.util.HashMap;

// Stand-in for the AdColony SDK's entry class: requests are filled at once by the stand-in itself.
public class AdColony {
    static AdColonyRewardListener rewardListener;
    static final HashMap<String, AdColonyReward> rewards = new HashMap<>();

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (zoneId != null && !zoneId.isEmpty()) {
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        } else {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        }
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /** Makes zoneId a rewarded zone: showing its ads gives amount of rewardName. */
    public static void setRewardedZone(String zoneId, String rewardName, int amount) {
        rewards.put(zoneId, new AdColonyReward(amount, rewardName));
    }

    /** Called by the mediation listener before it reports a rewarded no-fill; the stand-in keeps no state for it. */
    public static void a() {
    }
}
