package com.dralatec.traceback;

import org.json.JSONObject;

// Stand-in for the ad-tracking SDK's local event handler.
public abstract class LocalEvent {
    public abstract void onEvent(JSONObject data, Object... params);

    protected Object getParam(int index, Object... params) {
        return index < params.length ? params[index] : null;
    }
}
