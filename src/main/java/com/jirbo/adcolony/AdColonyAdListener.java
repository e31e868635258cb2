/*
 * Forwards ad SDK interstitial callbacks to a mediation listener, in interstitial or rewarded mode
 * depending on which constructor was used. Each callback first records the current interstitial on
 * the adapter. It then calls the matching method of the listener that the mode selects. After
 * clearListeners nulls the adapter, every callback does nothing.
 */
package com.jirbo.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

class AdColonyAdListener extends AdColonyInterstitialListener implements AdColonyRewardListener {
    private com.google.android.gms.ads.mediation.MediationInterstitialListener interstitialListener;
    private AdColonyAdapter adapter;
    private MediationRewardedVideoAdListener rewardedListener;
    private boolean isRewarded;

    AdColonyAdListener(AdColonyAdapter adapter, MediationInterstitialListener mediationInterstitialListener) {
        this.interstitialListener = mediationInterstitialListener;
        this.adapter = adapter;
    }

    /**
     * This constructor sets isRewarded, which sends the mode-dependent callbacks to
     * rewardedListener.
     */
    AdColonyAdListener(AdColonyAdapter adapter, MediationRewardedVideoAdListener mediationRewardedVideoAdListener) {
        this.rewardedListener = mediationRewardedVideoAdListener;
        this.adapter = adapter;
        isRewarded = true;
    }

    /**
     * Drops all references so that late SDK callbacks see a null adapter and return early.
     */
    final void clearListeners() {
        adapter = null;
        interstitialListener = null;
        rewardedListener = null;
    }

    @Override
    public final void onReward(com.adcolony.sdk.AdColonyReward rewardInfo) {
        if (adapter != null) {
            AdColonyReward reward = new AdColonyReward(rewardInfo.b, rewardInfo.a);
            rewardedListener.onRewarded(adapter, reward);
        }
    }

    public void onClicked(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            if (isRewarded) {
                rewardedListener.onAdClicked(adapter);
            } else {
                interstitialListener.onAdClicked(adapter);
            }
        }
    }

    public void onClosed(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            if (isRewarded) {
                rewardedListener.onAdClosed(adapter);
            } else {
                interstitialListener.onAdClosed(adapter);
            }
        }
    }

    /**
     * On expiry a new request is made with interstitial.i and this same listener, so the reload
     * reports back through these callbacks.
     */
    public void onExpiring(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            AdColony.requestInterstitial(interstitial.i, this);
        }
    }

    /**
     * Purchase events only record the interstitial; nothing is forwarded.
     */
    public void onIAPEvent(AdColonyInterstitial interstitial, String s, int quantity) {
        if (adapter != null) {
            adapter.ad = interstitial;
        }
    }

    public void onLeftApplication(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            if (isRewarded) {
                rewardedListener.onAdLeftApplication(adapter);
            } else {
                interstitialListener.onAdLeftApplication(adapter);
            }
        }
    }

    public void onOpened(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            // In rewarded mode an open also counts as the video starting, so two callbacks fire.
            if (isRewarded) {
                rewardedListener.onAdOpened(adapter);
                rewardedListener.onVideoStarted(adapter);
            } else {
                interstitialListener.onAdOpened(adapter);
            }
        }
    }

    /**
     * The load is reported with the filled interstitial already stored on the adapter.
     */
    public void onRequestFilled(AdColonyInterstitial interstitial) {
        if (adapter != null) {
            adapter.ad = interstitial;
            if (isRewarded) {
                rewardedListener.onAdLoaded(adapter);
            } else {
                interstitialListener.onAdLoaded(adapter);
            }
        }
    }

    public void onRequestNotFilled(AdColonyZone zone) {
        if (adapter != null) {
            // An unfilled request clears the stored ad, then reports failure code 3 to the
            // listener for the current mode.
            adapter.ad = null;
            if (isRewarded) {
                AdColony.a();
                rewardedListener.onAdFailedToLoad(adapter, 3);
            } else {
                interstitialListener.onAdFailedToLoad(adapter, 3);
            }
        }
    }

}
