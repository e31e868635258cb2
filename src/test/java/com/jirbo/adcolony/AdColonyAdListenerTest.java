/*
 * Tests how AdColonyAdListener forwards SDK callbacks to the mediation listener it was given,
 * either rewarded-video or interstitial. rec builds a proxy of that listener type that logs each
 * call as its method name plus its arguments. The tests then compare the log with the expected
 * forwarding order.
 */
package com.jirbo.adcolony;

import static org.junit.Assert.*;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AdColonyAdListenerTest {
    List<String> log = new ArrayList<>();
    AdColonyAdapter adapter = new AdColonyAdapter();

    <T> T rec(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            String s = m.getName();
            // Arguments are appended except the adapter itself. A RewardItem becomes its type
            // followed by its amount, so "coins" and 5 give "onRewardedcoins5", and an error code
            // of 3 gives "onAdFailedToLoad3".
            for (Object o : a) s += o == adapter ? "" : o instanceof RewardItem r ? r.getType() + r.getAmount() : o;
            log.add(s);
            return null;
        }));
    }

    @Test
    public void forwardsToTheChosenListener() {
        AdColonyAdListener l = new AdColonyAdListener(adapter, rec(MediationRewardedVideoAdListener.class));
        AdColony.setRewardListener(l);
        // Zone "z" rewards 5 coins. Showing the loaded ad then yields open, start, reward and
        // close in that order.
        AdColony.setRewardedZone("z", "coins", 5);
        AdColony.requestInterstitial("z", l);
        adapter.ad.show();
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onVideoStarted", "onRewardedcoins5", "onAdClosed"), log);
    }

    @Test
    public void noFillIsCode3AndExpiringIsRequestedAgain() {
        AdColonyAdListener l = new AdColonyAdListener(adapter, rec(MediationInterstitialListener.class));
        AdColony.requestInterstitial("z", l);
        // Expiring requests the ad again, hence the second onAdLoaded. The empty zone then gets no
        // fill, which is forwarded as code 3 and leaves adapter.ad null.
        l.onExpiring(adapter.ad);
        AdColony.requestInterstitial("", l);
        assertNull(adapter.ad);
        assertEquals(List.of("onAdLoaded", "onAdLoaded", "onAdFailedToLoad3"), log);
    }

    @Test
    public void clearedListenerForwardsNothing() {
        AdColonyAdListener l = new AdColonyAdListener(adapter, rec(MediationInterstitialListener.class));
        // After clearListeners, neither a load nor a no-fill reaches the log.
        l.clearListeners();
        AdColony.requestInterstitial("z", l);
        AdColony.requestInterstitial("", l);
        assertNull(adapter.ad);
        assertTrue(log.isEmpty());
    }
}
