/*
 * Records the order in which each game mode is first started during the player's first session,
 * and logs that order once as a FirstSession analytics event. The static block decides at class
 * load whether this is the first session, and if so registers a callback under the
 * "FirstSessionMainMenuLogger" hook. logModeStart fills a five-slot rank array until the
 * preference flag of that name exists. When the hook runs, it logs the array and sets the flag,
 * which stops further recording. Calling the empty prepare method loads the class and so runs this
 * setup.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.AnalyticsService;
import com.galtara.bubbles.services.Hooks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirstSessionLogger {
    /**
     * Evaluated once at class load: true only when the session count is exactly 1 and the flag
     * preference has not been written yet.
     */
    private static boolean isFirstSession = SessionTracker.getSessionCount() == 1 && !SessionTracker.getPreferences().contains("FirstSessionMainMenuLogger");
    /**
     * Slot i holds the rank at which mode i was first started, and "0" means not started yet.
     * Starting Classic and then Puzzle gives "[2, 0, 1, 0, 0]".
     */
    private static String[] sessionCounts = new String[]{"0", "0", "0", "0", "0"};
    private static int sessionCounter = 0;
    private static final Map<AnalyticsService.Event, Integer> modeIndexes = new HashMap<>();

    static {
        modeIndexes.put(AnalyticsService.Event.START_PUZZLE, 0);
        modeIndexes.put(AnalyticsService.Event.START_ARCADE, 1);
        modeIndexes.put(AnalyticsService.Event.START_CLASSIC, 2);
        modeIndexes.put(AnalyticsService.Event.START_BLASTER, 3);
        modeIndexes.put(AnalyticsService.Event.START_POPPER, 4);
        if (isFirstSession) {
            Callable<Object> sessionTask = new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    // The flag is checked again here, so the event is logged at most once even if
                    // the hook fires repeatedly.
                    if (!SessionTracker.getPreferences().contains("FirstSessionMainMenuLogger")) {
                        Analytics.logEvent("FirstSession", Arrays.toString(FirstSessionLogger.sessionCounts), "", 0L);
                        Analytics.logEvent("FirstSession", Arrays.toString(FirstSessionLogger.sessionCounts));
                        SessionTracker.getPreferences().putBoolean("FirstSessionMainMenuLogger", true);
                        SessionTracker.save();
                    }
                    return null;
                }
            };
            // Creates the shared registry if no other code has done so before this registration.
            if (Hooks.registry == null) {
                Hooks.registry = new Hooks.Registry();
            }
            Hooks.registry.register("FirstSessionMainMenuLogger", sessionTask);
        }
    }

    public static void prepare() {
    }

    public static void logModeStart(AnalyticsService.Event mode) {
        if (!SessionTracker.getPreferences().contains("FirstSessionMainMenuLogger")) {
            // A mode that is missing from modeIndexes makes get return null, and unboxing that
            // null throws NullPointerException. Only the five START_ events are accepted.
            int index = modeIndexes.get(mode);
            // Starting the same mode again keeps its original rank, and sessionCounter only
            // advances for a newly seen mode.
            if (sessionCounts[index].equals("0")) {
                sessionCounter = sessionCounter + 1;
                sessionCounts[index] = String.valueOf(sessionCounter);
            }
        }
    }
}
