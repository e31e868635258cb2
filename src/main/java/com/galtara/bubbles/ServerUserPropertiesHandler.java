/*
 * Sends the player's messaging tokens, app id, session count, language and per-mode level progress
 * as JSON to the analytics server. init creates a single static instance and registers it as a
 * game component and as a listener for new sessions and messaging token refreshes. Each of those
 * events, init itself and dispose rebuild the packet and then post it. The packet is one shared
 * object, overwritten in place before every post. A post is skipped unless validation passes.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.d.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.galtara.bubbles.core.Component;
import com.galtara.bubbles.services.AppInfo;
import com.galtara.bubbles.services.CrashReporter;
import com.galtara.bubbles.services.MessagingService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ServerUserPropertiesHandler extends Component implements MessagingService.Listener, SessionNotifier.Listener {
    public static final String MESSAGING_TOKEN_KEY = "MESSAGING_TOKEN_KEY";
    public static final String DATA_TYPE = "1";
    public static final String DATA_VERSION = "0.1";
    /**
     * Reused for every post; updateUserPropertiesPacket must run first so the fields are filled.
     */
    private UserPropertiesPacket userPropertiesPacket = new UserPropertiesPacket();

    private static final String DATA_SERVER = GameConfig.analyticsUrl;
    private static final String POST_URL = DATA_SERVER + "/set-user-properties";
    private static final int SOCKET_TIMEOUT = 60000;
    public static final String TAG = "ServerUserPropertiesHandler";

    public static ServerUserPropertiesHandler instance;

    /**
     * Serializes with plain JSON output and the packet's runtime class. Any exception is reported
     * to CrashReporter and null is returned, and the poster then does not send.
     */
    private String createJsonStr() {
        String jsonStr = null;
        try {
            Json json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
            jsonStr = json.toJson(userPropertiesPacket, userPropertiesPacket == null ? null : userPropertiesPacket.getClass(), (Class) null);
        } catch (Exception e) {
            CrashReporter.log("ServerUserPropertiesHandler failed parsing UserPropertiesPacket" );
            CrashReporter.logException(e);
        }

        return jsonStr;
    }

    public static void init() {
        // Only the first call builds and registers the instance; later calls do nothing until
        // dispose clears it.
        if(ServerUserPropertiesHandler.instance == null) {
            instance = new ServerUserPropertiesHandler();
            BubblesGame.instance.addComponent(instance);
            // listen for new sessions and messaging token refreshes
            SessionNotifier.init();
            // Identity checks stop the instance from being added twice to either listener list.
            if (!SessionNotifier.instance.listeners.contains(instance, true)) {
                SessionNotifier.instance.listeners.add(instance);
            }
            if (MessagingService.listeners == null) {
                MessagingService.listeners = new com.badlogic.gdx.utils.Array<>();
            }
            if (!MessagingService.listeners.contains(instance, true)) {
                MessagingService.listeners.add(instance);
            }
            // Posts once at startup with the last-seen flag set, just as a new session does.
            instance.updateUserPropertiesPacket(true);
            instance.postUserPropertiesPacket();
        }
    }

    private void postUserPropertiesPacket() {
       // Nothing is sent unless both tokens and the app id are usable; a failed check is reported
       // to CrashReporter instead.
       if(validateUserPropertiesForServer())
        {
            String jsonStr = createJsonStr();
            if(jsonStr != null) {
                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.newRequest();
                builder.checkStarted();
                // The request waits up to 60 seconds and sends the JSON body as text/plain. Only
                // status 200 counts as success; any other status and any transport failure are
                // just logged.
                builder.request.setTimeOut(SOCKET_TIMEOUT);
                builder.method("POST").url(POST_URL).header("Content-Type", "text/plain");
                builder.content(jsonStr);

                Net.HttpRequest httpRequest = builder.build();
                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse response) {
                        if (response.getStatus().getStatusCode() != 200) {
                            Gdx.app.log(TAG, "Http error code:"+response.getStatus().getStatusCode());
                            CrashReporter.log(TAG + " Http error code:"+response.getStatus().getStatusCode());
                        }else{
                            CrashReporter.log("postUserPropertiesPacket: request is set Successfully" );
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        Gdx.app.log(TAG, "Http exception:" , t);
                        CrashReporter.log(TAG + " Http exception:" + t);
                        CrashReporter.log(t.getMessage());
                    }

                    public void cancelled() {

                    }
                });
            }else{
                CrashReporter.logException(new NullPointerException("ServerUserPropertiesHandler postUserPropertiesPacket: createJsonStr() returned null"));
            }
        }else{
            CrashReporter.logException(new NullPointerException("ServerUserPropertiesHandler postUserPropertiesPacket: createJsonStr() returned null"));
        }
    }

    private void updateUserPropertiesPacket(boolean update_last_seen_date_flag) {
        userPropertiesPacket.new_token = MessagingService.getInstance().getToken();
        // Defaults to the current token when none is saved, so on the first run prev_token equals
        // new_token. The new token is stored below, which makes it the previous token on the next
        // call.
        userPropertiesPacket.prev_token = SessionTracker.getPreferences().getString(MESSAGING_TOKEN_KEY, userPropertiesPacket.new_token );
        userPropertiesPacket.update_last_seen_date_flag = update_last_seen_date_flag;
        userPropertiesPacket.app_id = AppInfo.getAppId();
        userPropertiesPacket.data_type = DATA_TYPE ;
        userPropertiesPacket.data_version = DATA_VERSION ;
        userPropertiesPacket.session_count = SessionTracker.getSessionCount() +"";
        // Keeps only the language part of the locale, so "en_US" becomes "en".
        userPropertiesPacket.user_lang = Locale.getDefault().toString().split("_")[0];

        userPropertiesPacket.game_data = new UserPropertiesPacket.GameData();
        userPropertiesPacket.game_data.game_to_level = new HashMap<String, String>();
        GameMode[] gameModes = GameMode.values();
        // Maps each GameMode's display name to its saved level in the progress store, as a string.
        for(GameMode gameMode : gameModes) {
            String key = gameMode.displayName;
            String s = BubblesGame.instance.progress.getEntry( gameMode.getKey()).level+"";
            userPropertiesPacket.game_data.game_to_level .put(key, s);
        }

        // A null or empty token is not saved, so the token stored earlier stays in place.
        if(userPropertiesPacket.new_token  != null && !userPropertiesPacket.new_token.isEmpty()) {
            SessionTracker.getPreferences().putString(MESSAGING_TOKEN_KEY, userPropertiesPacket.new_token );
        }
    }

    private boolean validateUserPropertiesForServer() {
        return userPropertiesPacket.prev_token != null && userPropertiesPacket.new_token != null && !userPropertiesPacket.prev_token.isEmpty() && !userPropertiesPacket.new_token.isEmpty() &&
         !userPropertiesPacket.app_id.equals("undefined") && !userPropertiesPacket.app_id.isEmpty();
    }

    @Override
    public final void dispose() {
        if (SessionNotifier.instance != null) {
            SessionNotifier.instance.listeners.removeValue(instance, true);
        }
        if (MessagingService.listeners != null) {
            MessagingService.listeners.removeValue(instance, true);
        }
        instance.updateUserPropertiesPacket(true);
        instance.postUserPropertiesPacket();
        instance = null;
    }

    @Override
    public final void onNewSession(int counter) {
        // New sessions set the last-seen flag; token refreshes below post without it.
        updateUserPropertiesPacket(true);
        postUserPropertiesPacket();
    }

    @Override
    public final void onTokenRefresh() {
        updateUserPropertiesPacket(false);
        postUserPropertiesPacket();
    }

    /**
     * Field names are serialized as they stand and become the JSON keys the server receives.
     */
    public static class UserPropertiesPacket {
        public String new_token;
        public String prev_token;
        public boolean update_last_seen_date_flag;
        public String app_id;
        public String data_type;
        public String data_version;
        public String session_count;
        public String user_lang;
        public UserPropertiesPacket.GameData game_data;

        public UserPropertiesPacket() {
        }

        public static class GameData {
            public Map<String, String> game_to_level;

            public GameData() {
            }
        }
    }
}
