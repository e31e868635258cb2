/*
 * Reports player settings, first-launch timing, the first game modes tried and per-event counters
 * to AnalyticsLogger, using the SessionTracker preferences to decide what to send. The
 * start-of-setting events fire only while the matching preference key is still absent. Counters
 * and the game-mode list are stored in preferences, so they carry over between sessions.
 * initGameMode must run before logGameMode, which ignores any stored value that lacks the prefix.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.services.AnalyticsLogger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class AnalyticsEvents {

    public static String gameModePrefix = "new_";

    ///settings

	public static void logStartBubbleSizeIfUnset() {
		if(!SessionTracker.getPreferences().contains("BUBBLE_SIZE")) {
			AnalyticsLogger.logEvent(AnalyticsLogger.Event.START_BUBBLE_SIZE, SessionTracker.getBubbleSize().label);
		}
	}

	public static void logBubbleSize() {
		AnalyticsLogger.logEvent(AnalyticsLogger.Event.BUBBLE_SIZE, SessionTracker.getBubbleSize().label);
	}

	public static void logStartDifficultyIfUnset() {
		if(!SessionTracker.getPreferences().contains("DIFFICULTY")) {
			AnalyticsLogger.logEvent(AnalyticsLogger.Event.START_DIFFICULTY_LEVEL, SessionTracker.getDifficulty().label);
		}
	}

	public static void logDifficultyLevel() {
		AnalyticsLogger.logEvent(AnalyticsLogger.Event.DIFFICULTY_LEVEL, SessionTracker.getDifficulty().label);
	}

	public static void logSoundPreference() {
		AnalyticsLogger.logEvent(AnalyticsLogger.Event.SOUND_PREFERENCE, String.valueOf(SessionTracker.isSoundOn()));
	}

    ////first launch


    public static void checkFirstSession() {
		// Both checks can fire in one call: a missing DATE key logs "0", and an unset first-launch
		// flag then logs the stored date in milliseconds.
		if(!SessionTracker.getPreferences().contains("DATE")) {
			AnalyticsLogger.logEvent(AnalyticsLogger.Event.FIRST_SESSION_TIME, "0");
		}
		if(!SessionTracker.getPreferences().getBoolean("FIRST_LAUNCH_PROPERTY", false)) {
			AnalyticsLogger.logEvent(AnalyticsLogger.Event.FIRST_SESSION_TIME, String.valueOf(SessionTracker.getDate().getTime()));
		}
	}

	public static void logFirstLaunch() {
        SessionTracker.getPreferences().putBoolean("FIRST_LAUNCH_PROPERTY", true);
        SessionTracker.save();
        long time = new Date().getTime();
        AnalyticsLogger.logEvent(AnalyticsLogger.Event.FIRST_SESSION_TIME, String.valueOf(time));
	}

    ///game mode events

    public static void logGameMode(String gameMode) {
        // The stored value is the prefix followed by each mode, with a digit giving its index
        // before it. From "new_" the first call gives "new_0arcade" (split yields [""],
        // oldSessions 0) and the next gives "new_0arcade1puzzle". After three modes oldSessions
        // reaches 3 and nothing more is added. A mode already in the list is skipped.
        String value = SessionTracker.getGameModes();
        if(value.startsWith(gameModePrefix)) {
            String actual = value.substring(gameModePrefix.length());
            String[] split = actual.split("[0-9]");
            int oldSessions = split.length-1;
            if(oldSessions < 3) {
                List<String> asList = Arrays.asList(split);
                if(!asList.contains(gameMode)) {
                    SessionTracker.setGameModes(gameModePrefix + actual + oldSessions + gameMode);
                    AnalyticsLogger.logEvent(AnalyticsLogger.Event.START_GAME_MODE, actual + oldSessions + gameMode);
                }
            }
        }
    }

    public static void initGameMode() {
        if(SessionTracker.getGameModes().isEmpty()) {
            SessionTracker.setGameModes(gameModePrefix);
        }
    }

    ///counters

    public static void logCountedEvent(AnalyticsLogger.Event e) {
        // The count is saved before it is logged, so the first call for an event sends "1".
        int count = SessionTracker.getPreferences().getInteger(e.key, 0)+1;
        SessionTracker.getPreferences().putInteger(e.key, count);
        SessionTracker.save();
        AnalyticsLogger.logEvent(e, String.valueOf(SessionTracker.getPreferences().getInteger(e.key, 0)));
    }
}
