/*
 * Base of the ad network adapters: a fixed network name plus an interstitial id that stays null
 * until set.
 */
package com.galtara.services.ads;

/** An ad network's adapter; name is the network's name. */
public abstract class AdAdapter {
    public final String name;
    private String interstitialId;

    protected AdAdapter(String name) {
        this.name = name;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }
}
