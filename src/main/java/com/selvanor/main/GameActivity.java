/*
 * Sets up the Android activity that hosts the libGDX bubble game. onCreate installs the crash
 * reporter and app info first, builds the full-screen game view inside a RelativeLayout, then
 * fills the static service holders for ads, platform, utility, analytics, sharing and promotions.
 * The ad service, activity helper and promotion service are registered as libGDX lifecycle
 * listeners, so they receive pause, resume and dispose. Key events go to the game view and
 * activity results go to the activity helper; both objects are set in onCreate. Notification
 * launches are logged both for the starting intent and for later intents through onNewIntent.
 */
package com.selvanor.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.facebook.h;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.d;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.galtara.bubbles.BubblesGame;
import com.galtara.bubbles.GameSharing;
import com.galtara.bubbles.SessionTracker;
import com.galtara.bubbles.services.ActivityHelpers;
import com.galtara.bubbles.services.ActivityServices;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.AppInfo;
import com.galtara.bubbles.services.CrashReporter;
import com.galtara.bubbles.services.PlatformServices;
import com.galtara.bubbles.services.Promotions;
import com.galtara.bubbles.services.SystemServices;
import com.galtara.bubbles.services.UtilityServices;
import com.galtara.services.ActivityHelper;
import com.galtara.services.AdService;
import com.galtara.services.AnalyticsService;
import com.galtara.services.AndroidActivityServices;
import com.galtara.services.AndroidPlatformServices;
import com.galtara.services.AndroidSystemServices;
import com.galtara.services.AndroidUtilityServices;
import com.galtara.services.IdLoader;
import com.galtara.services.PromotionService;
import com.galtara.services.ads.AdMobAdapter;
import com.galtara.services.ads.AdMobVideoAdapter;
import com.dralatec.traceback.DralatecTraceback;

import java.util.Iterator;

public class GameActivity extends AndroidApplication {
    private RelativeLayout layout;
    private View gameView;
    private ActivityHelper activityHelper;

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Logs analytics for an intent that may come from a notification, and an intent without extras
     * logs nothing. The local-notification flag and the Firebase title are checked independently,
     * so one intent can log both.
     */
    private static void handleNotificationIntent(Intent intent)
    {
        if(intent.getExtras() != null) {
            if(intent.getExtras().getBoolean("fromNotification", false)) {
                Analytics.logEvent("Notifications Local", "enter");
            }

            if(intent.getExtras().containsKey("notification.title")) {
                Analytics.logEvent("Notifications Firebase", intent.getExtras().getString("notification.title"), "enter", 1L);
            } else {
                // Without a title, each extra key that contains the message-id marker logs one
                // untitled entry, so several matching keys log several times.
                Iterator<String> iterator = intent.getExtras().keySet().iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next();
                    if(key.contains("google.message_id")) {
                        Analytics.logEvent("Notifications Firebase", "unknown title", "enter", 1L);
                    }
                }
            }
        }

    }

    /**
     * Returns the tracker object obtained through com.google.android.gms.analytics for this
     * activity, with the same id also set under the "&aid" field. onCreate hands the result to the
     * analytics builder.
     */
    private synchronized d createAnalyticsTracker() {
        d tracker = com.google.android.gms.analytics.a_2.a(this).a("GA_TRACKING_ID");
        tracker.a("&aid", "GA_TRACKING_ID");
        return tracker;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to the game view, and its result decides whether the event counts
        // as handled; the activity's own key handling is skipped.
        return gameView.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The activity helper gets the first pick of results, and the base class only sees the
        // results the helper does not handle.
        if(!activityHelper.resultHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an already running activity get the same notification logging as
        // the launch intent handled in onCreate.
        handleNotificationIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The crash reporter is set before the rest of the setup so that later failures can be
        // reported. Messages and exceptions are forwarded only when the lookup on
        // com.google.firebase.a for this activity returns a non-empty result.
        CrashReporter.reporter = new CrashReporter.Reporter() {
            @Override
            public final void log(String message) {
                if(!com.google.firebase.a.a(GameActivity.this).isEmpty()) {
                    FirebaseCrash.a(message);
                }
            }

            @Override
            public final void logException(Throwable th) {
                if(!com.google.firebase.a.a(GameActivity.this).isEmpty()) {
                    FirebaseCrash.a(th);
                }

            }
        };
        // Fixed app details that are read through AppInfo; the version code comes from BuildInfo,
        // while the name, debug flag and store id are constants.
        AppInfo.provider = new AppInfo.AppInfoProvider() {
            @Override
            public final String getVersionName() {
                return "1.0.3";
            }

            @Override
            public final String getPackageName() {
                return "inkys.bubble.booty";
            }

            @Override
            public final int getVersionCode() {
                return BuildInfo.versionCode;
            }

            @Override
            public final boolean isDebugBuild() {
                return false;
            }

            @Override
            public final int getStoreId() {
                return 4;
            }
        };
        SystemServices.instance = new AndroidSystemServices();
        h.a(AppInfo.getAppId());
        h.a(this.getApplicationContext());

        com.facebook.appevents.g.a(this);

        // Up to 16 sounds may play at once, and the accelerometer and compass are not enabled.
        com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
        config.maxSimultaneousSounds = 16;
        config.useAccelerometer = false;
        config.useCompass = false;

        // The title feature has to be requested before setContentView below, or Android throws;
        // the flags make the window full screen and keep the screen on while it shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initializeForView sets up Gdx.app and the input, so it has to run before the getInput
        // call and the preference access that follow.
        gameView = this.initializeForView(new BubblesGame(), config);
        GameTouchListener touchListener = new GameTouchListener(this.getInput());
        // Touches on the game surface go through a GameTouchListener built with the libGDX input.
        graphics.getView().setOnTouchListener(touchListener);
        layout = new RelativeLayout(this);
        layout.addView(gameView);
        setContentView(layout);

        // The thread policy detects every kind of violation on this thread but only logs it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());

        // Carry the last level over from the activity preferences if it is further along
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // libGDX getInteger returns 0 for a missing key, so a fresh libGDX store loses to any
        // saved level above 0. An activity value of 12 against a libGDX value of 9 writes 12 and
        // flushes, while a libGDX value of 15 is kept; the activity value is never written back.
        int lastLevel = preferences.getInt("LastLevel",0);
        int libGdxSaved = com.badlogic.gdx.Gdx.app.getPreferences("inkys.bubble.booty").getInteger("LastLevel");
        if(libGdxSaved<lastLevel)
            com.badlogic.gdx.Gdx.app.getPreferences("inkys.bubble.booty").putInteger("LastLevel",lastLevel).flush();

        AdService.Builder adServiceBuilder = new AdService.Builder(this,layout);
        MobileAds.initialize(this, "ADMOB_APP_ID");
        com.badlogic.gdx.utils.Array<Ads.AdType> bannerAdTypes = new com.badlogic.gdx.utils.Array<Ads.AdType>();

        AdMobAdapter bannerAdapter = new AdMobAdapter(this, layout);
        String bannerAdId = "ADMOB_BANNER_AD_UNIT_ID";
        // Each ad type is added only for a non-empty unit id, and the banner adapter is registered
        // even when neither id is set, with an empty type list.
        if(!bannerAdId.equals("")) {
            bannerAdTypes.add(Ads.AdType.BANNER);
            bannerAdapter.setBannerId(bannerAdId);
        }

        String interstitialAdId = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
        if(!interstitialAdId.equals("")) {
            bannerAdTypes.add(Ads.AdType.INTERSTITIAL);
            bannerAdapter.setInterstitialId(interstitialAdId);
        }
        adServiceBuilder.addAdapter(bannerAdTypes,bannerAdapter);

        String videoAdUnitId = "ADMOB_VIDEO_AD_UNIT_ID";
        // The video adapter also serves interstitials, under the name admob_int_video, and is
        // added only when its unit id is set.
        if (!videoAdUnitId.equals(""))
        {
            com.badlogic.gdx.utils.Array<Ads.AdType> videoAdTypes = new com.badlogic.gdx.utils.Array<Ads.AdType>(new Ads.AdType[]{Ads.AdType.INTERSTITIAL});
            AdMobVideoAdapter videoAdapter = new AdMobVideoAdapter("admob_int_video", this, layout);
            videoAdapter.setInterstitialId(videoAdUnitId);
            adServiceBuilder.addAdapter(videoAdTypes, videoAdapter);
        }


        AdService adService = adServiceBuilder.service;

        // As a lifecycle listener, the ad service gets pause, resume and dispose from libGDX; the
        // activity helper and promotion service below are registered the same way.
        addLifecycleListener(adService);
        Ads.service = adService;
        PlatformServices.instance = new AndroidPlatformServices(this);
        UtilityServices.instance = new AndroidUtilityServices();
        activityHelper = new ActivityHelper(this);
        addLifecycleListener(activityHelper);
        ActivityHelpers.instance = activityHelper;
        d tracker = this.createAnalyticsTracker();
        // This stays null when the lookup on com.google.firebase.a is empty, so in that case the
        // analytics service is built with a null firebaseAnalytics.
        FirebaseAnalytics analytics = null;
        if(!com.google.firebase.a.a(this).isEmpty()) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        AnalyticsService.Builder analyticsBuilder = new AnalyticsService.Builder();
        analyticsBuilder.tracker = tracker;
        analyticsBuilder.firebaseAnalytics = analytics;
        Analytics.instance = analyticsBuilder.build();
        // Sharing opens a chooser for a plain-text send intent with a fixed subject and a store
        // link.
        GameSharing.listener = new GameSharing.ShareListener() {
            @Override
            public final void share() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Bubbles Shooter");
                intent.putExtra(Intent.EXTRA_TEXT, "check out the best game ever: https://play.google.com/store/apps/details?id=inkys.bubble.booty");
                GameActivity.this.startActivity(Intent.createChooser(intent, "Bubble Shooter"));
            }
        };
        ActivityServices.init(new AndroidActivityServices(this));
        PromotionService promotionService = new PromotionService();
        addLifecycleListener(promotionService);
        Promotions.instance = promotionService;

        // Handles the launch intent here, while later intents arrive through onNewIntent.
        handleNotificationIntent(this.getIntent());

        // This listener receives the loaded id as msg from IdLoader, either later or right away in
        // the branch below.
        IdLoader.Listener hockeyListener = new IdLoader.Listener() {
            @Override
            public final void onLoaded(String msg)
            {
                if(!"".isEmpty()) {
                    DralatecTraceback.getInstance().initialize(GameActivity.this, "", msg);
                }
            }

        };

        // Reuse the loader started for this activity, otherwise start a new one
        if (IdLoader.instance == null)
        {
            IdLoader.instance = new IdLoader(this,hockeyListener);
        }
        else if (IdLoader.instance.activity != this)
        {
            // A loader left over from another activity instance, such as one that was destroyed
            // and recreated, is replaced by a loader bound to this activity.
            IdLoader.instance = new IdLoader(this,hockeyListener);
        }
        else
        {
            // For this activity's own loader, an id that has already loaded is delivered at once;
            // otherwise the listener is added to the loader's listeners.
            if (IdLoader.instance.loaded)
            {
                hockeyListener.onLoaded(IdLoader.instance.id);
            }
            else
            {
                IdLoader.instance.listeners.add(hockeyListener);
            }
        }



        // One session is counted per onCreate, so a recreated activity also adds one: a stored 5
        // becomes 6 and is saved at once.
        int counter = SessionTracker.getSessionCount();
        counter++;
        SessionTracker.getPreferences().putInteger("SESSION_COUNT",counter);
        SessionTracker.save();
    }
}
