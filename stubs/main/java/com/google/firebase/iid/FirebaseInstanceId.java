package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

// Stand-in for Firebase's instance id, which gives the messaging token: one token per install, kept
// in the app's preferences; refresh() makes a new one and tells the registered listener.
public final class FirebaseInstanceId {
    public interface OnTokenRefreshListener {
        void onTokenRefresh(String token);
    }

    private static FirebaseInstanceId instance;
    private final Context context;
    private final SharedPreferences preferences;
    private OnTokenRefreshListener listener;

    private FirebaseInstanceId(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseInstanceId(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Never null here, as a missing token is made on the spot; Firebase's getToken can give null
     * while the token is still being fetched.
     */
    public synchronized String getToken() {
        String token = preferences.getString("token", null);
        return token != null ? token : newToken();
    }

    public void setOnTokenRefreshListener(OnTokenRefreshListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        String token = newToken();
        if (listener != null) {
            listener.onTokenRefresh(token);
        }
    }

    private synchronized String newToken() {
        String token = UUID.randomUUID().toString();
        preferences.edit().putString("token", token).apply();
        Log.i("FirebaseInstanceId", "token " + token);
        return token;
    }
}
