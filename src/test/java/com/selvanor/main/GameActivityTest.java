/*
 * Starts GameActivity through GameHost under Robolectric and checks what the start sets up and how
 * the activity routes later input. Coverage includes window flags and view layout, service
 * singletons, lifecycle listeners, session counting, carrying over the last level, notification
 * analytics, sharing, activity results, keys and touches, and crash logs. It also checks ad
 * adapters and IdLoader binding. Most tests start a fresh host, and @After closes any host left
 * open. Preferences are read by name through the application's SharedPreferences, mode 0.
 */
package com.selvanor.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.GameSharing;
import com.galtara.bubbles.SessionTracker;
import com.galtara.bubbles.services.*;
import com.galtara.services.ActivityHelper;
import com.galtara.services.AdService;
import com.galtara.services.IdLoader;
import com.galtara.services.ads.AdAdapter;
import com.galtara.services.ads.AdMobAdapter;
import com.selvanor.host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    private GameActivity start(Intent extras) throws Exception {
        host = GameHost.start(extras);
        return (GameActivity) host.activity();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void startSetsUpTheWindowTheViewAndEveryServiceAndCountsTheSession() throws Exception {
        // A stored count of 4 plus this launch gives the 5 checked at the end.
        prefs("inkys.bubble.booty").edit().putInt("SESSION_COUNT", 4).commit();
        // The singletons are cleared so the later asserts prove this start filled them.
        SystemServices.instance = null;
        PlatformServices.instance = null;
        UtilityServices.instance = null;
        ActivityServices.instance = null;
        Analytics.instance = null;
        CrashReporter.reporter = null;
        AppInfo.provider = null;
        GameSharing.listener = null;
        GameActivity a = start(null);
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Of the three masked bits, 1024 and 128 must be set and 2048 clear.
        assertEquals(1024 | 128, a.getWindow().getAttributes().flags & (1024 | 2048 | 128));
        ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content view is a layout, and that layout's first child is the
        // libGDX graphics view.
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
        for (Object service : new Object[] {SystemServices.instance, PlatformServices.instance, UtilityServices.instance,
                ActivityServices.instance, Analytics.instance, CrashReporter.reporter, AppInfo.provider, GameSharing.listener}) {
            assertNotNull(service);
        }
        for (Object listener : new Object[] {Ads.service, ActivityHelpers.instance, Promotions.instance}) {
            // The true flag makes contains compare by identity, so these exact instances must be
            // registered.
            assertTrue(a.getLifecycleListeners().contains((LifecycleListener) listener, true));
        }
        assertEquals(5, SessionTracker.getSessionCount());
    }
    @Test
    public void aHigherLastLevelOfTheActivityIsCarriedOverALowerOneIsNot() throws Exception {
        // Each case is {activity's LastLevel, app's LastLevel, expected}. 7 over 3 carries 7
        // across, and 2 under 5 keeps 5.
        int[][] cases = {{7, 3, 7}, {2, 5, 5}};
        for (int[] c : cases) {
            prefs("com.selvanor.main.GameActivity").edit().putInt("LastLevel", c[0]).commit();
            prefs("inkys.bubble.booty").edit().putInt("LastLevel", c[1]).commit();
            start(null);
            assertEquals(c[2], SessionTracker.getPreferences().getInteger("LastLevel"));
            host.close();
            // Nulling host after each round means @After does not close it a second time.
            host = null;
        }
    }

    private static List<String> notificationHits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            if (item.msg.contains("Notifications")) {
                // Rewrites a logged hit as category/action/label/value. For example,
                // "...&ea=enter, &ec=Notifications Local, &t=..." becomes "Notifications
                // Local/enter//", with label and value empty when the optional group does not
                // match.
                hits.add(item.msg.replaceAll(".*&ea=(.*), &ec=([^,]*)(, &el=(.*), &ev=(.*))?, &t=.*", "$2/$1/$4/$5"));
            }
        }
        return hits;
    }

    @Test
    public void notificationsAreLoggedAtLaunchAndOnNewIntent() throws Exception {
        GameActivity a = start(new Intent().putExtra("fromNotification", true));
        a.onNewIntent(new Intent().putExtra("notification.title", "Gift").putExtra("google.message_id", "1"));
        a.onNewIntent(new Intent().putExtra("google.message_id", "1").putExtra("x.google.message_id", "2").putExtra("b", "3"));
        a.onNewIntent(new Intent());
        // A launch flagged as from a notification logs a Local hit. A title in the intent is used
        // as the label; otherwise the label is "unknown title".
        assertEquals(Arrays.asList("Notifications Local/enter//", "Notifications Firebase/Gift/enter/1",
                "Notifications Firebase/unknown title/enter/1", "Notifications Firebase/unknown title/enter/1"), notificationHits());
    }

    @Test
    public void sharingStartsAChooserAroundATextIntent() throws Exception {
        GameActivity a = start(null);
        GameSharing.listener.share();
        // Sharing starts a chooser, which is the next activity Robolectric saw started.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Bubble Shooter", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Bubbles Shooter", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=inkys.bubble.booty"));
    }

    @Test
    public void onlyResultsTheHelperDoesNotTakeReachTheApplication() throws Exception {
        GameActivity a = start(null);
        List<Integer> reached = new ArrayList<>();
        a.addAndroidEventListener((requestCode, resultCode, data) -> reached.add(requestCode));
        int[] taken = {0};
        ((ActivityHelper) ActivityHelpers.instance).startActivityForResult(new Intent("pick"), (resultCode, data) -> taken[0] = resultCode);
        int requestCode = shadowOf(a).getNextStartedActivityForResult().requestCode;
        a.onActivityResult(requestCode, 7, null);
        a.onActivityResult(requestCode, 8, null);
        assertEquals(7, taken[0]);
        // The helper takes only the first result, 7. The second result with the same code goes on
        // to the app's listener.
        assertEquals(Arrays.asList(requestCode), reached);
    }

    @Test
    public void keysAndTouchesReachTheGameInput() throws Exception {
        GameActivity a = start(null);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // One frame processes the queued key and touch events before they are visible on
        // Gdx.input.
        host.frame();
        assertTrue(Gdx.input.isKeyPressed(Input.Keys.A));
        assertTrue(Gdx.input.justTouched());
        assertEquals(20, Gdx.input.getY());
    }

    @Test
    public void crashReportsReachFirebase() throws Exception {
        start(null);
        Throwable th = new IllegalStateException();
        CrashReporter.log("lost");
        CrashReporter.logException(th);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FirebaseCrash");
        assertTrue(items.stream().anyMatch(i -> i.msg.equals("lost")));
        // The exception must be the same instance that was passed in.
        assertTrue(items.stream().anyMatch(i -> i.throwable == th));
    }

    @Test
    public void adMobServesBannersAndInterstitialsAndTheVideoAdapterInterstitials() throws Exception {
        start(null);
        AdService service = (AdService) Ads.service;
        Array<AdAdapter> banners = service.adapters.get(Ads.AdType.BANNER);
        Array<AdAdapter> interstitials = service.adapters.get(Ads.AdType.INTERSTITIAL);
        // The single banner adapter is AdMob and is also the first interstitial adapter. The video
        // adapter comes second.
        AdMobAdapter admob = (AdMobAdapter) banners.first();
        assertEquals(1, banners.size);
        assertEquals("ADMOB_BANNER_AD_UNIT_ID", admob.getBannerId());
        assertEquals("ADMOB_INTERSTITIAL_AD_UNIT_ID", admob.getInterstitialId());
        assertEquals(2, interstitials.size);
        assertSame(admob, interstitials.get(0));
        assertEquals("admob_int_video", interstitials.get(1).name);
        assertEquals("ADMOB_VIDEO_AD_UNIT_ID", interstitials.get(1).getInterstitialId());
    }

    @Test(timeout = 20000)
    public void theIdLoaderIsBoundToTheActivityAndHandsOutTheDeviceId() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // A loader bound to another activity exists before start. Afterwards IdLoader.instance is
        // bound to the game activity.
        IdLoader.instance = new IdLoader(Robolectric.buildActivity(Activity.class).get(), id -> { });
        GameActivity a = start(null);
        IdLoader loader = IdLoader.instance;
        assertSame(a, loader.activity);
        List<String> ids = new ArrayList<>();
        IdLoader own = new IdLoader(a, ids::add);
        // Idles the main looper until both loaders finish. The 20 s timeout ends the test if they
        // never do.
        while (!loader.loaded || !own.loaded) {
            shadowOf(a.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("device-1", loader.id);
        // The instance's listener list is emptied once the id is handed out, and the new loader
        // gives its callback the id once.
        assertEquals(0, loader.listeners.size);
        assertEquals(Arrays.asList("device-1"), ids);
    }

    @Test(timeout = 20000)
    public void aLoadedLoaderOfThisActivityHandsOutTheIdAtOnce() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        IdLoader loader = IdLoader.instance = new IdLoader(controller.get(), id -> { });
        // The loader finishes before create runs.
        while (!loader.loaded) {
            shadowOf(controller.get().getMainLooper()).idle();
            Thread.sleep(5);
        }
        controller.create();
        // create keeps this already-loaded loader instead of replacing it, and no listener is left
        // waiting.
        assertSame(loader, IdLoader.instance);
        assertEquals(0, loader.listeners.size);
    }
}
