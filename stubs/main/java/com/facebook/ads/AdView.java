package com.facebook.ads;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

// Stand-in for the Facebook Audience Network banner view: loadAd shows the ad in a WebView child,
// and a click on that WebView is reported to the listener.
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls onAdLoaded at once, never onError; Audience Network loads over the network and reports
     * later.
     */
    public void loadAd() {
        WebView webView = new WebView(getContext());
        webView.setOnClickListener(view -> adListener.onAdClicked(this));
        addView(webView);
        adListener.onAdLoaded(this);
    }
}
