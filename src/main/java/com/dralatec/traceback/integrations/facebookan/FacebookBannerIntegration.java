/*
 * Hooks the ad SDK's banner view so that banner displays and clicks are reported as local events.
 * The constructor registers two handlers on integration-specific display and click events; each
 * receives the hosting WebView as its first parameter. The display handler wraps the enclosing
 * AdView's listener in AdListenerProxy and records the event data per web view. The click handler
 * reports clicks seen in the web view, and the proxy reports SDK clicks that the web view did not
 * already report. All three share the per-view maps below and the inherited cache, keyed by the ad
 * hash.
 */
package com.dralatec.traceback.integrations.facebookan;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookBannerIntegration extends FacebookIntegration
{    
    private static final byte[] encodedBytes = {
        83, 23, 0, -9, -3, 14, -19, 4, -18, 52,
        -41, 11, -18, 0, 37, -19, -12, 8, 4, 0,
        2, 1, 11, 33, -38, -27, -2, -2, 3, -13,
        0, 4, 41, -31, -13, 0, 9, -13, 38, -29,
        -10, -1, 15, -9, 9, -13, -27, -2, -2, 3,
        -13, 0, 4, 42, -13, 12, -31, -13, 0, 9,
        -13, -9, 31, -27, 38, -37, 4, 5, 2, -17,
        -13, 13, -45, 0, 3, -3, 82, -67, -15, 13,
        4, -19, 11, -5, 7, 71, -83, 14, -15, -1,
        5, 80, -80, 15, -17, 17, -12, -6, 57, 26,
        -45, 0, 3, -3, 82, -82, 13, -11, 4, 11,
        -2, -6, -5, 7, 71, -66, 1, -13, 0, 9,
        -13, 82, -65, -3, 68, -76, 3, -10, -1, 15,
        -9, 9, -13, 56, 26, -13, 0, 3, -3, -27,
        -2, -2, 3, -13, 0, 4, 2, 14, 14, -14,
        3, 12, -19, 4, -18, 52, -41, 3, 4, -9,
        -6, -5, -6, 15, -2, -11, 17, -19, 11, -6,
        1, 35, -26, -20
    };
    private static int decodeOffset = 165;

    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int n, int n2, short s) {
        byte[] arrby = encodedBytes;
        int n3 = n + 4;
        byte[] arrby2 = new byte[n2 + 1];
        int n4 = s + 32;
        int n5 = 0;
        do {
            arrby2[n5] = (byte)n4;
            if (++n5 != arrby2.length) {
                ++n3;
                n4 -= arrby[n3];
                continue;
            }
            return new String(arrby2, 0).intern();
        } while (true);
    }
    /**
     * Display event data with its timestamp removed, keyed by the web view's hash code in hex
     * (hash 255 gives "ff"). It is replaced on each display of that view.
     */
    private HashMap adDataByView = new HashMap();
    /**
     * Keys of views whose click the web-view click handler has already posted. The proxy skips
     * these until the next display of the view clears the key.
     */
    private HashSet clickedViews = new HashSet();
    /**
     * Last non-empty click URL seen for each view key. It is cleared on display and read by the
     * proxy when it reports or skips an SDK click.
     */
    private HashMap clickUrlByView = new HashMap();

    FacebookBannerIntegration() {
        // The details object and both event names end in the same suffix string, tying the view
        // listeners to the handlers registered below.
        IntegrationUtils.setupViewListeners(FacebookBannerIntegration.buildAdDetails());
        final FacebookBannerIntegration facebookBannerIntegration = this;
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + FacebookBannerIntegration.decodeString(decodeOffset + 4, encodedBytes[2], (short)encodedBytes[99]) + FacebookBannerIntegration.decodeString(encodedBytes[32], encodedBytes[42], encodedBytes[38]), new LocalEvent(){

            @Override
            public final void onEvent(JSONObject jSONObject, Object ... params) {
                WebView webView = (WebView)this.getParam(0, params);
                try
                {
                    // The listener can only be wrapped when the web view sits inside an AdView.
                    // Otherwise the event is still reported below, just without hooking clicks.
                    AdView adView = FacebookBannerIntegration.findAdView(webView);
                    if (adView != null)
                    {
                        // The listener field is read reflectively. A listener that is already a
                        // proxy is left alone, so repeated displays never stack proxies.
                        Field field = IntegrationUtils.getFirstFieldOfType(adView, AdListener.class);
                        field.setAccessible(true);
                        AdListener adListener = (AdListener)field.get(adView);
                        // Wrap the ad view's listener once so its clicks are reported
                        if (!(adListener instanceof AdListenerProxy))
                        {
                            adView.setAdListener(facebookBannerIntegration.new AdListenerProxy(adListener, webView));
                        }
                    }
                }
                catch (Exception exception)
                {
                    // A hooking failure is reported but does not stop the display from being
                    // posted.
                    IntegrationUtils.sendErrorForIntegration(FacebookBannerIntegration.decodeString(encodedBytes[71], 28, (short)(encodedBytes[9] - 1)), FacebookBannerIntegration.decodeString(95, encodedBytes[171], encodedBytes[14]) + exception.getLocalizedMessage(), FacebookBannerIntegration.decodeString(134, encodedBytes[84], encodedBytes[38]), exception);
                }
                String viewKey = Integer.toHexString(webView.hashCode());
                JSONObject storedDetails = IntegrationUtils.copyJSONObject(jSONObject);
                // The timestamp is dropped so that later click reports copied from this data carry
                // their own time, not the display time.
                storedDetails.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                FacebookBannerIntegration.this.adDataByView.put(viewKey, storedDetails);
                // A new display starts a fresh click cycle for this view, so stale click URLs and
                // clicked markers are discarded.
                FacebookBannerIntegration.this.clickUrlByView.remove(viewKey);
                FacebookBannerIntegration.this.clickedViews.remove(viewKey);
                // The cache entry for this ad hash is dropped first and only refilled when the
                // event carries a final URL, destination URL or advertiser ID. Within this
                // handler, the merge below therefore only adds data from this same event.
                FacebookBannerIntegration.this.cache.remove(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH));
                if (jSONObject.has(LocalEventConsts.EVENT_KEY_FINAL_URL) || jSONObject.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL) || jSONObject.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID))
                {
                    JSONObject cachedDetails = IntegrationUtils.copyJSONObject(jSONObject);
                    cachedDetails.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                    FacebookBannerIntegration.this.cache.put(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH), cachedDetails);
                }
                if (FacebookBannerIntegration.this.cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)) != null)
                {
                    IntegrationUtils.copyJSONEntries(jSONObject, (JSONObject)FacebookBannerIntegration.this.cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)));
                }
                // The placement is resolved from the view hierarchy at post time; see
                // resolvePlacementId.
                LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, FacebookBannerIntegration.this.putAdDetails(jSONObject, Advertising.AdType.BANNER, facebookBannerIntegration.resolvePlacementId(webView)));
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + FacebookBannerIntegration.decodeString(decodeOffset + 4, encodedBytes[2], (short)encodedBytes[99]) + FacebookBannerIntegration.decodeString(encodedBytes[32], encodedBytes[42], encodedBytes[38]), new LocalEvent(){

            @Override
            public final void onEvent(JSONObject jSONObject, Object ... params) {
                WebView webView = (WebView)this.getParam(0, params);
                // optString yields an empty string when the key is absent, so the URL is only
                // stored when present.
                String clickUrl = jSONObject.optString(LocalEventConsts.EVENT_KEY_CLICK_URL);
                String viewKey = Integer.toHexString(webView.hashCode());
                if (!TextUtils.isEmpty(clickUrl)) {
                    FacebookBannerIntegration.this.clickUrlByView.put(viewKey, clickUrl);
                }
                // Only ad URLs count as clicks. Marking the view afterwards makes the proxy skip
                // the SDK's own callback for the same click.
                if (FacebookBannerIntegration.isAdUrl(clickUrl))
                {
                    if (FacebookBannerIntegration.this.cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)) != null)
                    {
                        IntegrationUtils.copyJSONEntries(jSONObject, (JSONObject)FacebookBannerIntegration.this.cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)));
                    }
                    LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, FacebookBannerIntegration.this.putAdDetails(jSONObject, Advertising.AdType.BANNER, facebookBannerIntegration.resolvePlacementId(webView)));
                    FacebookBannerIntegration.this.clickedViews.add(viewKey);
                }
            }
        });
    }

    /**
     * Uses the ancestor AdView's placement ID. With no AdView it returns a fixed decoded string,
     * and on SDKs that lack getPlacementId it falls back to findAdUrl.
     */
    private String resolvePlacementId(WebView webView) {
        AdView adView = FacebookBannerIntegration.findAdView(webView);
        String t;
        if (adView == null) {
            byte by = encodedBytes[7];
            t = FacebookBannerIntegration.decodeString(130, by, (byte)(by | 0x41));
        } else {
            try {
                t = adView.getPlacementId();
            } catch (NoSuchMethodError noSuchMethodError) {
                // Older SDK versions lack getPlacementId()
                t = FacebookBannerIntegration.this.findAdUrl(adView);
            }
        }
        return t;
    }

    /**
     * Collects the four entries passed to setupViewListeners: the AdView class name, the shared
     * event suffix, the inherited eventParamKeys and a true flag. On a JSONException the error is
     * logged and whatever entries were already added are returned.
     */
    private static JSONObject buildAdDetails() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(FacebookBannerIntegration.decodeString(encodedBytes[41], encodedBytes[5], (short)-encodedBytes[122]), AdView.class.getName());
            jSONObject.put(FacebookBannerIntegration.decodeString(156, encodedBytes[71], (short)73), FacebookBannerIntegration.decodeString(encodedBytes[32], encodedBytes[42], encodedBytes[38]));
            jSONObject.put(FacebookBannerIntegration.decodeString(encodedBytes[133], encodedBytes[36], (short)74), eventParamKeys);
            jSONObject.put(FacebookBannerIntegration.decodeString(141, encodedBytes[42], (short)85), true);
        }
        catch (JSONException jSONException) {
            LogUtils.LogError(FacebookBannerIntegration.decodeString(encodedBytes[71], 28, (short)(encodedBytes[9] - 1)), FacebookBannerIntegration.decodeString(-encodedBytes[77], 28, encodedBytes[14]) + jSONException + FacebookBannerIntegration.decodeString(-encodedBytes[122], encodedBytes[20], encodedBytes[2]) + jSONException.getLocalizedMessage());
        }
        return jSONObject;
    }

    /**
     * Climbs the parent chain from the web view and returns the first AdView. For WebView →
     * FrameLayout → AdView it returns the AdView. It returns null when the view is null or a
     * parent that is not a View is reached first.
     */
    private static AdView findAdView(WebView webView) {
        View view = webView;
        do {
            if (view == null || view instanceof AdView) {
                if (!(view instanceof AdView)) break;
                return (AdView)view;
            }
            view = view.getParent() instanceof View ? (View)view.getParent() : null;
        } while (true);
        return null;
    }

    // Forwards every callback to the original listener and reports clicks.
    private final class AdListenerProxy
    implements AdListener {
        /**
         * The wrapped listener may be null; every callback checks before forwarding.
         */
        private AdListener listener;
        /**
         * Held weakly so the proxy, which lives on in the AdView, does not keep a discarded web
         * view alive.
         */
        private WeakReference<WebView> viewRef;

        public AdListenerProxy(AdListener adListener, WebView webView) {
            this.listener = adListener;
            this.viewRef = new WeakReference<>(webView);
        }

        @Override
        public final void onAdClicked(final Ad ad) {
            final AdListenerProxy adListenerProxy = this;
            // Reporting is posted to the main thread, where the shared maps are also used. When
            // onAdClicked itself runs on the main thread, the report runs only after the original
            // listener has returned.
            new Handler(Looper.getMainLooper()).post(new SafeRunnable(){
                private static final byte[] cipherBytes;
                private static int seed;

                // Builds n + 2 bytes: the first is s + 69, and each later byte adds the next table
                // entry, starting at index 75 - n2.
                private static String decodeString(short s, int n, int n2) {
                    byte[] arrby = cipherBytes;
                    int n3 = s + 69;
                    byte[] arrby2 = new byte[n + 2];
                    int n4 = 75 - n2;
                    int n5 = 0;
                    do {
                        arrby2[n5] = (byte)n3;
                        if (n5 == arrby2.length - 1) {
                            return new String(arrby2, 0);
                        }
                        ++n5;
                        n3 += arrby[n4];
                        ++n4;
                    } while (true);
                }

                static {
                    cipherBytes = new byte[]{106, -65, -110, -9, -4, 0, -2, -1, -11, -33, 38, 27, 2, 2, -3, 13, 0, -4, -41, 31, 13, 0, -9, 13, -38, 29, 10, 1, -15, 9, -9, 13, 45, 0, -3, 3, -82, 83, -14, 9, -10, 5, 5, -7, -71, 67, 9, -3, -6, 8, -75, 70, 12, -3, -2, -77, 33, 35, -24, 29, 10, 1, -15, 9, -9, 13, -56, -26, 27, 2, 2, -3, 13, 0, -4, 11};
                    seed = 188;
                }

                @Override
                public final void safeRun() {
                    try {
                        WebView webView = adListenerProxy.viewRef.get();
                        // If the web view has been collected, the click is dropped silently.
                        if (webView != null) {
                            String viewKey = Integer.toHexString(webView.hashCode());
                            // Clicks already reported from the web view are not reported again
                            if (!adListenerProxy.owner().clickedViews.contains(viewKey)) {
                                // When the web view's last click URL passes isDecodedAdUrl, the
                                // stored URL is consumed and nothing is posted. Otherwise the
                                // click is reported using the stored display data.
                                if (FacebookBannerIntegration.isDecodedAdUrl((String)adListenerProxy.owner().clickUrlByView.get(viewKey))) {
                                    adListenerProxy.owner().clickUrlByView.remove(viewKey);
                                } else {
                                    // The stored display data is copied, so adding click fields
                                    // does not alter what later clicks start from.
                                    JSONObject jSONObject = IntegrationUtils.copyJSONObject((JSONObject)adListenerProxy.owner().adDataByView.get(viewKey));
                                    try {
                                        jSONObject.put(LocalEventConsts.EVENT_KEY_CLICK_SOURCE, decodeString((byte) (seed & 0x5F), cipherBytes[5], cipherBytes[5]).intern());
                                        // The click URL may be absent if the web view never
                                        // reported one for this display.
                                        jSONObject.put(LocalEventConsts.EVENT_KEY_CLICK_URL, adListenerProxy.owner().clickUrlByView.get(viewKey));
                                    }
                                    catch (JSONException jSONException) {
                                    }
                                    // Cached URL and advertiser data for the ad hash, if any,
                                    // overrides or extends the copied display data before posting.
                                    if (adListenerProxy.owner().cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)) != null) {
                                        IntegrationUtils.copyJSONEntries(jSONObject, (JSONObject)adListenerProxy.owner().cache.get(jSONObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH)));
                                    }
                                    LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, adListenerProxy.owner().putAdDetails(jSONObject, Advertising.AdType.BANNER, adListenerProxy.owner().resolvePlacementId(webView)));
                                }
                            }
                        }
                    }
                    catch (Exception exception) {
                        // Any failure inside the posted report is sent as an integration error;
                        // the original listener has already been called by then.
                        IntegrationUtils.sendErrorForIntegration(decodeString((byte) -cipherBytes[38], cipherBytes[11], (byte) -cipherBytes[44]).intern(), decodeString(cipherBytes[5], cipherBytes[57], (byte) (cipherBytes[57] | 8)).intern() + exception.getLocalizedMessage(), decodeString(cipherBytes[27], (byte) -cipherBytes[48], (byte) -cipherBytes[43]).intern(), exception);
                    }
                }
            });
            // The original listener is called synchronously, independent of whether reporting
            // succeeds.
            if (this.listener != null) {
                this.listener.onAdClicked(ad);
            }
        }

        /**
         * The remaining callbacks are pure pass-throughs, so wrapping the listener does not change
         * what the app's own listener receives.
         */
        @Override
        public final void onAdLoaded(Ad ad) {
            if (this.listener != null) {
                this.listener.onAdLoaded(ad);
            }
        }

        @Override
        public final void onError(Ad ad, AdError adError) {
            if (this.listener != null) {
                this.listener.onError(ad, adError);
            }
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
            if (this.listener != null) {
                this.listener.onLoggingImpression(ad);
            }
        }

        /**
         * Gives the anonymous runnable access to the enclosing integration's maps, cache and
         * helpers.
         */
        final FacebookBannerIntegration owner() {
            return FacebookBannerIntegration.this;
        }
    }

}
