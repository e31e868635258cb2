package com.google.android.gms.ads.mediation;

// Stand-in for the Google Mobile Ads mediation interstitial adapter type.
public interface MediationInterstitialAdapter {
}
