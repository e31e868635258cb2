package com.jirbo.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

// Stand-in for the AdMob mediation adapter for AdColony: ad holds the latest interstitial.
public class AdColonyAdapter implements MediationInterstitialAdapter, MediationRewardedVideoAdAdapter {
    AdColonyInterstitial ad;
}
