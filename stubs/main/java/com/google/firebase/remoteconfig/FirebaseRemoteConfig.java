package com.google.firebase.remoteconfig;

// Stand-in for Firebase Remote Config: a value comes from the run's system property
// "remoteconfig.<key>" (e.g. -Dremoteconfig.wad_url=...); an unknown key gives "".
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return System.getProperty("remoteconfig." + key, "");
    }
}
