package com.galtara.services;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.services.MessagingService;
import com.galtara.bubbles.services.RemoteConfig;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selvanor.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformServicesTest {
    @Test
    public void theInstallsTokenAndItsRefreshesReachTheGameAndRemoteConfigIsRead() throws Exception {
        GameHost.start(null).close();
        String token = MessagingService.getInstance().getToken();
        GameHost host = GameHost.start(null);
        assertEquals(token, MessagingService.getInstance().getToken());
        int[] refreshes = {0};
        MessagingService.listeners = Array.with(() -> refreshes[0]++);
        FirebaseInstanceId.getInstance(host.activity()).refresh();
        host.frame();
        assertEquals(1, refreshes[0]);
        assertNotEquals(token, MessagingService.getInstance().getToken());
        System.setProperty("remoteconfig.wad_url", "http://tracker.example/w");
        assertEquals("http://tracker.example/w", RemoteConfig.getString("wad_url"));
        assertEquals("", RemoteConfig.getString("unknown"));
        System.clearProperty("remoteconfig.wad_url");
        host.close();
    }
}
