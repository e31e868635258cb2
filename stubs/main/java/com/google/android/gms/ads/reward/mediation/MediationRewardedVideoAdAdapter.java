package com.google.android.gms.ads.reward.mediation;

// Stand-in for the Google Mobile Ads mediation rewarded video adapter type.
public interface MediationRewardedVideoAdAdapter {
}
