package com.facebook.ads.internal;

// Stand-in for the Facebook Audience Network SDK's version holder.
public class AdSdkVersion {
    public static final String version = "1.0.0";
}
