/*
 * Unlike the Google Mobile Ads interface, lacks the onInitializationSucceeded and
 * onInitializationFailed callbacks.
 */
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

// Stand-in for the Google Mobile Ads mediation rewarded video listener.
public interface MediationRewardedVideoAdListener {
    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);

    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void onAdOpened(MediationRewardedVideoAdAdapter adapter);

    void onVideoStarted(MediationRewardedVideoAdAdapter adapter);

    void onAdClosed(MediationRewardedVideoAdAdapter adapter);

    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem reward);

    void onAdLeftApplication(MediationRewardedVideoAdAdapter adapter);

    void onAdClicked(MediationRewardedVideoAdAdapter adapter);
}
