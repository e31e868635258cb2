/*
 * Exercises AdColonyAdListener, which carries AdColony's callbacks on to AdMob mediation
 * listeners, without a real mediation stack, because each mediation listener is a proxy that
 * prints its calls. The interstitial part requests a zone, shows the ad the adapter then holds,
 * and makes a second request whose result is read back from the adapter. The rewarded part sets a
 * reward listener and zone before its request. After clearListeners it shows the ad once more.
 */
package com.jirbo.adcolony;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/**
 * Plays the AdMob mediation adapter for AdColony: it makes an AdColonyAdListener for each
 * mediation listener, requests and shows ads with it, and clears it when done. The mediation
 * listeners print what reaches them.
 */
public class AdColonyExample {

    /**
     * Returns a proxy that prints the method name and its arguments. The adapter argument is left
     * out of the output, and a RewardItem is shown as its amount and type.
     */
    static <T> T printing(Class<T> type, String name) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] shown = Arrays.stream(args).filter(arg -> !(arg instanceof AdColonyAdapter))
                    .map(arg -> arg instanceof RewardItem ? ((RewardItem) arg).getAmount() + " " + ((RewardItem) arg).getType() : arg)
                    .toArray();
            System.out.println(name + ": " + method.getName() + " " + Arrays.toString(shown));
            return null;
        }));
    }

    @Test
    public void run() {
        AdColonyAdapter interstitialAdapter = new AdColonyAdapter();
        AdColonyAdListener interstitial = new AdColonyAdListener(interstitialAdapter,
                printing(MediationInterstitialListener.class, "interstitial"));
        AdColony.requestInterstitial("zone-interstitial", interstitial);
        System.out.println("adapter holds an ad for " + interstitialAdapter.ad.i);
        interstitialAdapter.ad.show();
        // The outcome of this second request is read back through the adapter's ad field below.
        AdColony.requestInterstitial("", interstitial);
        System.out.println("after no fill the adapter holds " + interstitialAdapter.ad);

        AdColonyAdapter rewardedAdapter = new AdColonyAdapter();
        AdColonyAdListener rewarded = new AdColonyAdListener(rewardedAdapter,
                printing(MediationRewardedVideoAdListener.class, "rewarded"));
        // The reward listener and zone are set before the request, so the ad shown next can report
        // its reward through the same listener.
        AdColony.setRewardListener(rewarded);
        AdColony.setRewardedZone("zone-rewarded", "coins", 50);
        AdColony.requestInterstitial("zone-rewarded", rewarded);
        rewardedAdapter.ad.show();

        rewarded.clearListeners();
        System.out.println("listener cleared; showing again:");
        rewardedAdapter.ad.show();
    }
}
