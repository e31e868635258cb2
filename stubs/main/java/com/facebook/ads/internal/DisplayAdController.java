package com.facebook.ads.internal;

// Stand-in for the Facebook Audience Network SDK's display controller, which the integration only
// looks for among an AdView's fields.
public class DisplayAdController {
}
