/*
 * Drives the ad-tracking SDK's Facebook banner integration under Robolectric and prints what comes
 * back. run() first starts the SDK on a built activity. It then attaches printing listeners to the
 * two host-facing events and looks up the integration's own event names by prefix. Next it builds
 * a banner whose app listener is a printing proxy and takes the banner's WebView. Finally it posts
 * a display, a page-open, a user click and a display from a stray WebView, in that order, so each
 * step's printed output follows the one before.
 */
package com.dralatec.traceback.integrations.facebookan;

import static com.dralatec.traceback.LocalEventConsts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.dralatec.traceback.DralatecTraceback;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventManager;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the ad-tracking SDK: it starts as GameActivity starts it, which loads the integration,
 * then reports a banner's WebView being displayed and opening a page, and prints the events the
 * integration posts back. The event names it posts to are the ones the integration registered.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookBannerExample {
    static final String PLACEMENT = "example-placement";

    /**
     * Builds a listener that prints one line per event. It scans every value in the payload
     * instead of one fixed key, so the placement counts as found under whatever key it was put. A
     * payload in which no value equals the placement prints fallback.
     */
    static LocalEvent printer(String name) {
        return new LocalEvent() {
            @Override
            public void onEvent(JSONObject data, Object... params) {
                boolean own = false;
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    // |= keeps own true once any value matches; PLACEMENT.equals on a null from
                    // opt is simply false.
                    own |= PLACEMENT.equals(data.opt(keys.next()));
                }
                // "integration named" prints true only when the payload has both the integration
                // key and the IV key.
                System.out.println("host got " + name + ": placement " + (own ? PLACEMENT : "fallback")
                        + ", ad type " + data.opt(EVENT_KEY_AD_TYPE) + ", sdk " + data.opt(EVENT_KEY_SIV)
                        + ", integration named " + (data.has(EVENT_KEY_INTEGRATION) && data.has(EVENT_KEY_IV))
                        + ", final url " + data.opt(EVENT_KEY_FINAL_URL) + ", click url " + data.opt(EVENT_KEY_CLICK_URL)
                        + ", click source given " + data.has(EVENT_KEY_CLICK_SOURCE));
            }
        };
    }

    static String registered(String prefix) {
        // Takes the first name in stream order that starts with the prefix. get() throws
        // NoSuchElementException when no such name exists, so this must run after the SDK has been
        // initialized.
        return LocalEventManager.names().stream().filter(name -> name.startsWith(prefix)).findFirst().get();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Comes before the registered() lookups, which search the names that exist once the SDK
        // has started.
        DralatecTraceback.getInstance().initialize(activity, "", "example");
        LocalEventManager.register(EVENT_AD_DISPLAYED, printer(EVENT_AD_DISPLAYED));
        LocalEventManager.register(EVENT_AD_CLICKED, printer(EVENT_AD_CLICKED));
        String displayed = registered(EVENT_INTG_AD_DISPLAYED);
        String clicked = registered(EVENT_INTG_AD_CLICKED);

        AdView adView = new AdView(activity, PLACEMENT);
        // A dynamic proxy stands in for the app's listener: every AdListener call prints its
        // method name and returns null, without a hand-written implementation.
        adView.setAdListener((AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[]{AdListener.class}, (proxy, method, args) -> {
                    System.out.println("app listener: " + method.getName());
                    return null;
                }));
        adView.loadAd();
        // The banner's first child is taken as its WebView; the posts below pass this view as the
        // event's extra parameter.
        WebView webView = (WebView) adView.getChildAt(0);

        System.out.println("host: the banner's WebView is displayed");
        // The WebView goes in as the params argument that listeners receive after the JSON data;
        // hash and timestamp describe the ad.
        LocalEventManager.post(displayed, new JSONObject().put(EVENT_KEY_AD_HASH, "ad-1").put(EVENT_KEY_TIMESTAMP, 1)
                .put(EVENT_KEY_FINAL_URL, "http://advertiser.example/landing"), webView);
        System.out.println("host: the WebView opens http://advertiser.example/landing");
        // Uses the same hash as the display post, so both posts describe one ad.
        LocalEventManager.post(clicked, new JSONObject().put(EVENT_KEY_AD_HASH, "ad-1")
                .put(EVENT_KEY_CLICK_URL, "http://advertiser.example/landing"), webView);
        System.out.println("user: clicks the banner");
        // performClick runs the view's click handling; idling the main looper then runs everything
        // queued on it, so output caused by the click prints before the next step.
        webView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("host: a WebView outside any AdView is displayed");
        // A fresh WebView has no AdView parent, and this post shows how the events look in that
        // case.
        LocalEventManager.post(displayed, new JSONObject().put(EVENT_KEY_AD_HASH, "ad-2"), new WebView(activity));
    }
}
