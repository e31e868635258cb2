/*
 * Logs a typed event with one value: the event's key becomes the category and the value the
 * action. For example, SOUND_PREFERENCE with "on" is logged as category sound_preference, action
 * on.
 */
package com.galtara.bubbles.services;

public final class AnalyticsLogger {
    public enum Event {
        START_BUBBLE_SIZE("start_bubble_size"),
        BUBBLE_SIZE("bubble_size"),
        START_DIFFICULTY_LEVEL("start_difficulty_level"),
        DIFFICULTY_LEVEL("difficulty_level"),
        SOUND_PREFERENCE("sound_preference"),
        FIRST_SESSION_TIME("first_session_time"),
        START_GAME_MODE("start_game_mode");

        public final String key;

        Event(String key) {
            this.key = key;
        }
    }

    public static void logEvent(Event event, String value) {
        Analytics.logEvent(event.key, value);
    }
}
