/*
 * Checks the analytics events and user-property posts produced by the running app, relying on
 * AppHarness for the recorded event list and the tracker server's request log. Settings,
 * first-session, game-mode and counted events are compared as "category:action" strings.
 * User-property posts are awaited on the server, parsed as JSON and checked across launch,
 * pause/resume, token refresh and close. The last two tests seed preferences and read levels and
 * arcade parameters back through the game.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.galtara.bubbles.services.AnalyticsLogger;
import com.galtara.bubbles.services.AppInfo;
import com.galtara.bubbles.services.MessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

import tracker.TrackerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnalyticsTest extends AppHarness {
    private Preferences prefs() {
        return SessionTracker.getPreferences();
    }

    @Test
    public void settingsEventsLogTheStoredSettings() {
        // With nothing stored, the start events log the defaults medium and normal. After LARGE
        // and HARD are stored, the IfUnset calls log nothing, so only two start_ entries appear.
        AnalyticsEvents.logStartBubbleSizeIfUnset();
        AnalyticsEvents.logStartDifficultyIfUnset();
        prefs().putString("BUBBLE_SIZE", "LARGE").putString("DIFFICULTY", "HARD").putBoolean("SOUND", false).flush();
        AnalyticsEvents.logStartBubbleSizeIfUnset();
        AnalyticsEvents.logStartDifficultyIfUnset();
        AnalyticsEvents.logBubbleSize();
        AnalyticsEvents.logDifficultyLevel();
        AnalyticsEvents.logSoundPreference();
        assertEquals(Arrays.asList("start_bubble_size:medium", "start_difficulty_level:normal", "bubble_size:large",
                "difficulty_level:hard", "sound_preference:false"), events);
    }

    @Test
    public void firstSessionGameModesAndCounters() {
        AnalyticsEvents.checkFirstSession();
        // The date is read only after the first check, which logged 0 because none was stored. The
        // later checks log this stored time.
        String date = "first_session_time:" + SessionTracker.getDate().getTime();
        AnalyticsEvents.checkFirstSession();
        AnalyticsEvents.logFirstLaunch();
        AnalyticsEvents.checkFirstSession();
        assertEquals(Arrays.asList("first_session_time:0", date, date), events.subList(0, 3));
        // The list holds four events in all: the first three are the session times above.
        assertEquals(4, events.size());

        events.clear();
        // Only three entries appear for five calls. The repeated puzzle and popper add nothing,
        // and each new mode is appended to the sequence with its index.
        for (String mode : new String[] {"puzzle", "puzzle", "arcade", "classic", "popper"}) {
            AnalyticsEvents.logGameMode(mode);
        }
        // Each counted call logs the incremented count, 1 then 2.
        AnalyticsEvents.logCountedEvent(AnalyticsLogger.Event.SOUND_PREFERENCE);
        AnalyticsEvents.logCountedEvent(AnalyticsLogger.Event.SOUND_PREFERENCE);
        assertEquals(Arrays.asList("start_game_mode:0puzzle", "start_game_mode:0puzzle1arcade",
                "start_game_mode:0puzzle1arcade2classic", "sound_preference:1", "sound_preference:2"), events);
        assertEquals("new_0puzzle1arcade2classic", SessionTracker.getGameModes());
    }

    private JsonValue awaitPost(int count) throws Exception {
        await(() -> requests("/set-user-properties").size() >= count);
        // The 200 ms pause lets an unexpected extra post arrive, so the exact-count assert can
        // catch duplicates.
        Thread.sleep(200);
        assertEquals(count, requests("/set-user-properties").size());
        TrackerServer.Request post = requests("/set-user-properties").get(count - 1);
        assertEquals("POST", post.method);
        return json(post);
    }

    @Test
    public void userPropertiesArePostedAtLaunch() throws Exception {
        JsonValue packet = awaitPost(1);
        String token = MessagingService.getInstance().getToken();
        assertEquals(token, packet.getString("new_token"));
        assertEquals(token, packet.getString("prev_token"));
        assertTrue(packet.getBoolean("update_last_seen_date_flag"));
        // Four values are joined into one string and compared at once: the app id, session count
        // 1, the device language and the Puzzle level 0.
        assertEquals("inkys.bubble.booty 1 " + Locale.getDefault().getLanguage() + " 0", packet.getString("app_id") + " "
                + packet.getString("session_count") + " " + packet.getString("user_lang") + " "
                + packet.get("game_data").get("game_to_level").getString("Puzzle"));
    }

    @Test
    public void userPropertiesFollowSessionsAndTokens() throws Exception {
        awaitPost(1);
        // A pause and resume produce a second post that sets the last-seen flag.
        host.pauseAndResume();
        assertTrue(awaitPost(2).getBoolean("update_last_seen_date_flag"));
        FirebaseInstanceId.getInstance(host.activity()).refresh();
        JsonValue refreshed = awaitPost(3);
        assertEquals(MessagingService.getInstance().getToken(), refreshed.getString("new_token"));
        // The refresh post omits the flag or sets it false. The default false covers the missing
        // key.
        assertFalse(refreshed.getBoolean("update_last_seen_date_flag", false));

        // The stored token is emptied and t3 is saved. t4 is then set while the provider is null,
        // and the provider is restored before close. The post sent on close pairs t3 as the
        // previous token with t4 as the new one, flag set.
        prefs().putString(ServerUserPropertiesHandler.MESSAGING_TOKEN_KEY, "").flush();
        MessagingService.getInstance().setToken("t3");
        SessionTracker.save();
        AppInfo.AppInfoProvider provider = AppInfo.provider;
        AppInfo.provider = null;
        MessagingService.getInstance().setToken("t4");
        AppInfo.provider = provider;
        close();
        JsonValue last = awaitPost(4);
        assertEquals("t3 t4 true", last.getString("prev_token") + " " + last.getString("new_token") + " "
                + last.getBoolean("update_last_seen_date_flag"));
    }

    @Test
    public void levelsComeFromTheStoredJsonRaisedToTheOlderKeys() {
        Preferences entries = com.badlogic.gdx.Gdx.app.getPreferences("com.galtara.classicbubbles.GAME_ENTRIES");
        entries.putString(GameMode.CLASSIC.getKey(), "{level:4,stars:3}").putString(GameMode.ARCADE.getKey(), "{level:4}")
                .putString(GameMode.DELUXE.getKey(), "{level:6}").flush();
        prefs().putInteger("LastLevel", 5).putInteger("ARCADE_LEVEL", 9).putInteger("DeluxeLastLevel", 2)
                .putInteger("PopperLastLevel", 3).flush();
        StringBuilder levels = new StringBuilder();
        for (GameMode mode : GameMode.values()) {
            // Levels are appended one digit per mode in GameMode.values() order, so reordering or
            // adding modes changes the expected string.
            levels.append(BubblesGame.instance.progress.getEntry(mode.getKey()).level);
        }
        assertEquals("5643009", levels.toString());
    }

    @Test
    public void arcadeParamsComeFromTheStoredJson() {
        // The map is keyed by the level number as a string. Level 4 has no entry and reads as
        // slowdownVel 0.
        prefs().putString("LevelParams", "{map:{\"3\":{slowdownVel:2.5}}}").flush();
        assertEquals(2.5f, LevelParamManager.getArcadeParams(3).slowdownVel, 0f);
        assertEquals(0f, LevelParamManager.getArcadeParams(4).slowdownVel, 0f);
    }
}
