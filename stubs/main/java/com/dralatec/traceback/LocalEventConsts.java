package com.dralatec.traceback;

// Stand-in for the ad-tracking SDK's event names and event keys.
public class LocalEventConsts {
    public static final String EVENT_INTG_AD_DISPLAYED = "intg_ad_displayed";
    public static final String EVENT_INTG_AD_CLICKED = "intg_ad_clicked";
    public static final String EVENT_AD_DISPLAYED = "ad_displayed";
    public static final String EVENT_AD_CLICKED = "ad_clicked";

    public static final String EVENT_KEY_TIMESTAMP = "timestamp";
    public static final String EVENT_KEY_AD_HASH = "ad_hash";
    public static final String EVENT_KEY_AD_TYPE = "ad_type";
    public static final String EVENT_KEY_ADVERTISER_ID = "advertiser_id";
    public static final String EVENT_KEY_CLICK_URL = "click_url";
    public static final String EVENT_KEY_CLICK_SOURCE = "click_source";
    public static final String EVENT_KEY_DESTINATION_URL = "destination_url";
    public static final String EVENT_KEY_FINAL_URL = "final_url";
    public static final String EVENT_KEY_INTEGRATION = "integration";
    public static final String EVENT_KEY_IV = "iv";
    public static final String EVENT_KEY_SIV = "siv";
}
