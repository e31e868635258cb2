/*
 * Starts three modes, classic twice and puzzle once, and then runs the main-menu hook twice. The
 * counts [2, 0, 1, 0, 0] appear in both recorded events: first the four-part form with value 0,
 * then the two-part form.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.services.AnalyticsService;
import com.galtara.bubbles.services.Hooks;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * In a sandbox of its own, as in a new process: FirstSessionLogger tells a first session once, when
 * its class loads.
 */
@Config(instrumentedPackages = "com.galtara.bubbles")
public class FirstSessionTest extends AppHarness {
    @Test
    public void firstSessionLoggerLogsTheModeOrderOnce() throws Exception {
        FirstSessionLogger.logModeStart(AnalyticsService.Event.START_CLASSIC);
        FirstSessionLogger.logModeStart(AnalyticsService.Event.START_PUZZLE);
        FirstSessionLogger.logModeStart(AnalyticsService.Event.START_CLASSIC);
        Hooks.registry.run("FirstSessionMainMenuLogger");
        Hooks.registry.run("FirstSessionMainMenuLogger");
        assertEquals(Arrays.asList("FirstSession:[2, 0, 1, 0, 0]::0", "FirstSession:[2, 0, 1, 0, 0]"), events);
    }

}
