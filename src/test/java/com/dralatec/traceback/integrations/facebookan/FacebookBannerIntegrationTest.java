/*
 * Drives a banner AdView under Robolectric and checks the displayed and clicked events the
 * integration emits. setUp initializes the singleton, registers list recorders for the outgoing
 * displayed and clicked events, and wraps the app's AdListener in a proxy that logs method names.
 * It then loads the ad so its first child WebView exists. Tests post internal display and click
 * events by name prefix against a WebView, then click the WebView and idle the main looper so
 * queued handling runs before the assertions.
 */
package com.dralatec.traceback.integrations.facebookan;

import static com.dralatec.traceback.LocalEventConsts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.DralatecTraceback;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventManager;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookBannerIntegrationTest {
    /**
     * shown and clicks collect the JSON of outgoing displayed and clicked events. app collects the
     * names of AdListener methods that reached the app's own listener.
     */
    List<JSONObject> shown = new ArrayList<>(), clicks = new ArrayList<>();
    List<String> app = new ArrayList<>();
    Context c = RuntimeEnvironment.getApplication();
    AdView ad = new AdView(c, "p1");
    WebView web;

    /**
     * The returned LocalEvent appends each event's data object to l and ignores any extra
     * parameters.
     */
    LocalEvent rec(List<JSONObject> l) {
        return new LocalEvent() {
            public void onEvent(JSONObject d, Object... p) { l.add(d); }
        };
    }

    @Before
    public void setUp() {
        DralatecTraceback.getInstance().initialize(c, "", "t");
        LocalEventManager.register(EVENT_AD_DISPLAYED, rec(shown));
        LocalEventManager.register(EVENT_AD_CLICKED, rec(clicks));
        // The handler records the method name and returns null on both branches of the
        // conditional.
        ad.setAdListener((AdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdListener.class}, (p, m, a) -> app.add(m.getName()) ? null : null));
        ad.loadAd();
        // setUp relies on loadAd having already added the WebView as child 0.
        web = (WebView) ad.getChildAt(0);
    }

    /**
     * Builds JSON from alternating key/value arguments. For example, ("a", 1, "b", "u") gives
     * {"a":1,"b":"u"}. It posts the JSON under the first registered event name that starts with
     * prefix. get() throws if no name matches.
     */
    void post(String prefix, WebView v, Object... kv) throws Exception {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        LocalEventManager.post(LocalEventManager.names().stream().filter(n -> n.startsWith(prefix)).findFirst().get(), j, v);
    }

    void sdkClick() {
        web.performClick();
        // Idling the main looper runs click handling that was queued rather than run inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void displayWrapsOnceAndSdkClickPostsStoredData() throws Exception {
        post(EVENT_INTG_AD_DISPLAYED, web, EVENT_KEY_AD_HASH, "h", EVENT_KEY_TIMESTAMP, 1, EVENT_KEY_FINAL_URL, "u");
        // A second display with the same hash "h" follows. shown.get(1) is then expected to carry
        // the "p1" placement, the banner type and the integration's name and versions.
        post(EVENT_INTG_AD_DISPLAYED, web, EVENT_KEY_AD_HASH, "h", EVENT_KEY_TIMESTAMP, 2, EVENT_KEY_FINAL_URL, "u");
        FacebookIntegration fb = new FacebookIntegration();
        JSONObject d = shown.get(1);
        assertTrue(d.toString().contains("\"p1\""));
        assertEquals(Advertising.AdType.BANNER.getValue(), d.get(EVENT_KEY_AD_TYPE));
        assertEquals(fb.getListenerName(), d.get(EVENT_KEY_INTEGRATION));
        assertEquals(fb.getListenerVersion(), d.get(EVENT_KEY_IV));
        assertEquals(fb.getSdkVersion(), d.get(EVENT_KEY_SIV));
        sdkClick();
        // The app's listener receives exactly one onAdLoaded and one onAdClicked, so wrapping
        // forwards each callback once.
        assertEquals(List.of("onAdLoaded", "onAdClicked"), app);
        assertEquals(1, clicks.size());
        JSONObject k = clicks.get(0);
        assertEquals("u", k.get(EVENT_KEY_FINAL_URL));
        // The click reuses the final URL stored from the display and adds a click source. It
        // carries no timestamp.
        assertTrue(k.has(EVENT_KEY_CLICK_SOURCE) && !k.has(EVENT_KEY_TIMESTAMP) && k.toString().contains("\"p1\""));
    }

    @Test
    public void webClickUrlIsKeptUntilTheNextDisplay() throws Exception {
        post(EVENT_INTG_AD_DISPLAYED, web, EVENT_KEY_AD_HASH, "h");
        // A web click only stores its URL. The next SDK click posts it, and a new display then
        // drops it, so the second click has no click URL.
        post(EVENT_INTG_AD_CLICKED, web, EVENT_KEY_CLICK_URL, "http://x.example/");
        assertTrue(clicks.isEmpty());
        sdkClick();
        post(EVENT_INTG_AD_DISPLAYED, web, EVENT_KEY_AD_HASH, "h");
        sdkClick();
        assertEquals("http://x.example/", clicks.get(0).get(EVENT_KEY_CLICK_URL));
        assertFalse(clicks.get(1).has(EVENT_KEY_CLICK_URL));
    }

    @Test
    public void webViewOutsideAdViewGetsFallbackPlacement() throws Exception {
        post(EVENT_INTG_AD_DISPLAYED, web);
        WebView onScreen = new WebView(c);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(onScreen);
        post(EVENT_INTG_AD_DISPLAYED, onScreen);
        String key = null;
        // Finds the key whose value is "p1" in the first display. The WebView outside the AdView
        // must have a different value under that same key.
        for (Iterator<String> i = shown.get(0).keys(); i.hasNext(); ) if ("p1".equals(shown.get(0).get(key = i.next()))) break;
        assertNotEquals("p1", shown.get(1).getString(key));
    }
}
