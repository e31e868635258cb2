/*
 * Keeps per-level arcade tuning, loaded lazily from a JSON string in the SessionTracker
 * preferences and cached in a static field. Levels with no stored entry get default values. It
 * also holds helpers for posting a form and for sleeping the calling thread.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.galtara.util.ResultCallback;

import java.util.HashMap;

public final class LevelParamManager {
    private static String LOGTAG = "LevelParamManager";

    private static String DATA_PREFS_KEY = "LevelParams";

    private static String LAST_ARCADE_BATCH_START_KEY = "LastArcadeBatchStart";

    private static int BATCH_SIZE = 10;

    private static Data sData;

    /**
     * Loads on first use; later calls return the same cached Data for as long as the process runs.
     */
    public static Data data() {
        if(sData == null) {
            sData = loadData();
        }
        return sData;
    }

    public static void maybeUpdate() {
    }

    public static void test() {
    }

    public static void update() {
    }

    /**
     * Sends the form through NetUtils and throws from the callback when the post fails, then
     * blocks the caller for 30 ms.
     */
    private static void dumbPost(String url, String... values) {
        NetUtils.postForm(new ResultCallback<String>() {
            @Override
            public void onResult(String result, boolean success) {
                if(!success) {
                    throw new RuntimeException("BAD!");
                }
            }
        }, url, values);
        wait(30);
    }

    public static void wait(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * If the key is absent or the JSON yields null, a new Data with an empty map is used instead.
     */
    private static Data loadData() {
        Data data = null;
        String prefsKey = DATA_PREFS_KEY;
        Preferences prefs = SessionTracker.getPreferences();
        if(prefs.contains(prefsKey)) {
            String json = prefs.getString(prefsKey);
            data = new Json().fromJson(Data.class, json);
        }
        if(data == null) {
            data = new Data();
            data.map = new HashMap<>();
        }
        return data;
    }

    private static float targetLoseWinRatio(int lvlNum) {
        // Levels repeat every 48, so level 1 and level 49 both read index 0 (.5f). Numbering
        // starts at 1; level 0 gives index -1 and throws.
        lvlNum = (lvlNum-1) % 48;
        float[] values = new float[]{
                .5f,
                1.5f,
                1f,
                2f,
                .5f,
                1f,
                .5f,
                2f,
                2f,
                1f,
                3f,
                8f,
                1f,
                1.5f,
                1f,
                2f,
                5f,
                1f,
                0.5f,
                2f,
                1f,
                4f,
                3f,
                10f,
                .5f,
                1f,
                1.5f,
                1f,
                2f,
                5f,
                1f,
                0.5f,
                2f,
                2f,
                4f,
                3f,
                15f,
                1f,
                1.5f,
                1f,
                2f,
                5f,
                1f,
                0.5f,
                2f,
                1f,
                4f,
                2f,
        };
        return values[lvlNum];
    }

    public static ArcadeLevelParams getArcadeParams(int lvlNum) {
        // Keys are level numbers as strings. A missing level gets a new default instance
        // (slowdownVel 0), which is not stored in the map.
        ArcadeLevelParams params = data().map.get(String.valueOf(lvlNum));
        if(params == null) {
            params = new ArcadeLevelParams();
        }
        return params;
    }

    static class Data {
        public HashMap<String, ArcadeLevelParams> map;

        public Data() {
        }
    }

    public static class ArcadeLevelParams {
        public float slowdownVel;
    }
}
