/*
 * Wires Firebase into the game's static services when constructed. The current messaging token
 * goes to MessagingService at once, later refreshes follow it, and remote config reads go to
 * Firebase Remote Config.
 */
package com.galtara.services;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.galtara.bubbles.services.MessagingService;
import com.galtara.bubbles.services.PlatformServices;
import com.galtara.bubbles.services.RemoteConfig;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AndroidPlatformServices extends PlatformServices {
    public AndroidPlatformServices(Activity activity) {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(activity);
        // Seeding the token here lets listeners learn of a token present at start; setToken
        // ignores a null one.
        MessagingService.getInstance().setToken(instanceId.getToken());
        // A new token reaches the game's listeners on the game's thread.
        instanceId.setOnTokenRefreshListener(token -> Gdx.app.postRunnable(() -> MessagingService.getInstance().setToken(token)));
        RemoteConfig.source = FirebaseRemoteConfig.getInstance()::getString;
    }
}
