/*
 * Base type of the ad service, with the ad kinds it handles and one static service slot.
 */
package com.galtara.bubbles.services;

public abstract class Ads {
    public enum AdType {
        BANNER,
        INTERSTITIAL
    }

    public static Ads service;
}
