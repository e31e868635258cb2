package com.adcolony.sdk;

// Stand-in for the AdColony SDK's interstitial listener: the callbacks the stand-in SDK makes.
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial interstitial);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial interstitial) {
    }

    public void onClosed(AdColonyInterstitial interstitial) {
    }
}
