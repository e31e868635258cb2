/*
 * Base for app-level tests. Before each test it starts a TrackerServer on a free port that serves
 * files from a temporary folder. It points the JVM HTTP proxy properties at that server, starts
 * the game host and swaps Analytics.instance for a recorder. After each test it closes the host,
 * stops the server and clears the wad URL property that one test sets. await keeps running host
 * frames, so work the game queues on its loop runs while a test waits.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.AnalyticsService;
import com.selvanor.host.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import tracker.TrackerServer;

import static org.junit.Assert.assertTrue;

/** Runs the app against the server stand-in (through the proxy setting) and records analytics events. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    protected TrackerServer server;
    protected GameHost host;
    /**
     * A copy-on-write list lets events be appended from another thread while a test reads or
     * clears it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the server pick a free port, read back through port().
        server = new TrackerServer(0, served.getRoot());
        // The proxy properties are set before the host starts so its HTTP connections go to the
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        host = GameHost.start(null);
        Analytics.instance = new AnalyticsService() {
            public void logEvent(String category, String action) {
                events.add(category + ":" + action);
            }

            // Unset label or value show as "null" or empty text, e.g. "FirstSession:[2, 0, 1, 0,
            // 0]::0".
            public void logEvent(String category, String action, String label, Long value) {
                events.add(category + ":" + action + ":" + label + ":" + value);
            }
        };
    }

    @After
    public void stopApp() {
        // The host is closed before the server stops.
        close();
        server.stop();
        System.clearProperty("remoteconfig.wad_url");
    }

    protected void close() {
        // Nulling host makes a second close harmless and stops await from running frames.
        if (host != null) host.close();
        host = null;
    }

    /** Runs frames until done holds, for at most 10 s. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a frame plus a 10 ms sleep. The final assert fails the test if done
        // never holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (host != null) host.frame();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected List<TrackerServer.Request> requests(String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    protected JsonValue json(TrackerServer.Request request) {
        return new JsonReader().parse(request.body);
    }

    protected void serve(String name, byte[] content) throws Exception {
        // Files written here are what the server hands out for matching request paths.
        Files.write(new File(served.getRoot(), name).toPath(), content);
    }
}
