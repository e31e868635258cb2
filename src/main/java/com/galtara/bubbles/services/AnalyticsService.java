/*
 * The four-argument form adds an optional label and a numeric value to the category and action.
 */
package com.galtara.bubbles.services;

/**
 * The analytics back end that the platform implements; Analytics hands every event on to it.
 */
public interface AnalyticsService {
    enum Event {
        START_PUZZLE,
        START_ARCADE,
        START_CLASSIC,
        START_BLASTER,
        START_POPPER
    }

    void logEvent(String category, String action);

    void logEvent(String category, String action, String label, Long value);
}
