/*
 * A static front for the analytics back end: each call is forwarded to instance, which must be set
 * before the first call.
 */
package com.galtara.bubbles.services;

public final class Analytics {
    public static AnalyticsService instance;

    public static void logEvent(String category, String action) {
        instance.logEvent(category, action);
    }

    public static void logEvent(String category, String action, String label, Long value) {
        instance.logEvent(category, action, label, value);
    }
}
