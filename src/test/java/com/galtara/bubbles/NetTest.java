/*
 * Tests NetUtils, AnalyticsSender and the level pack updater against the harness server, which
 * receives every request through the proxy. A shared callback stores the value, the calling thread
 * and the success flag. result runs frames until the flag is set, then checks it. Tests check
 * response values, bodies as the server saw them and which thread the callbacks ran on.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.galtara.util.ResultCallback;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import tracker.TrackerServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class NetTest extends AppHarness {
    private Object value;
    /**
     * The field is volatile so a write from a thread other than the await loop's is still seen
     * there.
     */
    private volatile Boolean success;
    private Thread thread;

    private <T> ResultCallback<T> callback() {
        // Resetting success first makes result wait for this request rather than see the previous
        // one.
        success = null;
        return (value, success) -> {
            this.value = value;
            this.thread = Thread.currentThread();
            this.success = success;
        };
    }

    /** Waits for the callback and hands back its value. */
    private Object result(boolean expected) throws Exception {
        await(() -> success != null);
        assertEquals(expected, success);
        return value;
    }

    @Test
    public void netUtilsPostsFormsAndFetchesFilesOnTheGameThread() throws Exception {
        NetUtils.postForm(callback(), "http://tracker.example/form", "a", "1", "b", "x y");
        // Pairs are form-encoded, with the space in "x y" becoming '+'. The callback value is the
        // response body, "a=1&b=x+y".
        assertEquals("a=1&b=x+y", result(true));
        assertEquals("POST a=1&b=x+y", requests("/form").get(0).method + " " + requests("/form").get(0).body);

        serve("data.bin", new byte[] {1, 2, 3});
        NetUtils.getBytes("http://tracker.example/data.bin", callback());
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) result(true));
        // The callback ran on the thread that calls host.frame inside await, not on a network
        // thread.
        assertSame(Thread.currentThread(), thread);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3x2 PNG: matching texture dimensions show the image was decoded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        serve("image.png", png.toByteArray());
        NetUtils.getImage("http://tracker.example/image.png", callback());
        Texture texture = (Texture) result(true);
        assertEquals("3x2", texture.getWidth() + "x" + texture.getHeight());
        assertSame(Thread.currentThread(), thread);
    }

    @Test
    public void netUtilsHandsBackNullOnErrors() throws Exception {
        // A missing file and a malformed URL both end with a null value and success false.
        NetUtils.getBytes("http://tracker.example/missing", callback());
        assertNull(result(false));
        NetUtils.getImage("http://tracker.example/missing", callback());
        assertNull(result(false));
        NetUtils.getBytes("not a url", callback());
        assertNull(result(false));
        NetUtils.postForm(callback(), "not a url", "a", "1");
        assertNull(result(false));
    }

    @Test
    public void analyticsSenderPostsTheEventAsCsv() throws Exception {
        AnalyticsSender.AnalyticsEvent event = new AnalyticsSender.AnalyticsEvent("level-7", "s1", "p1", 7);
        event.addParam("moves", AnalyticsSender.AnalyticsEvent.ParamType.CONTINUOUS, 12);
        AnalyticsSender.sendEvent(event);
        await(() -> !requests("/level-event-v1").isEmpty());
        TrackerServer.Request post = requests("/level-event-v1").get(0);
        // The body is CSV: the four constructor values reordered, then the parameter name, 1 for
        // CONTINUOUS, and the value 12.
        assertEquals("POST s1,p1,7,level-7,moves,1,12", post.method + " " + post.body);
    }

    @Test
    public void levelUpdaterDownloadsANewLevelPackOnce() throws Exception {
        byte[] pack = {7, 7, 7};
        serve("pack.wad", pack);
        // The updater reads this property on resume. AppHarness clears it after the test.
        System.setProperty("remoteconfig.wad_url", "http://tracker.example/pack.wad");
        host.pauseAndResume();
        await(() -> Assets.levelPack != null);
        assertArrayEquals(pack, Assets.levelPack.data);
        assertArrayEquals(pack, Gdx.files.local(Assets.levelPackPath).readBytes());
        assertEquals("http://tracker.example/pack.wad", SessionTracker.getPreferences().getString("LAST_WAD_URL"));

        // The URL is already stored as LAST_WAD_URL, so a second resume must not fetch again. The
        // sleep and frame give any late request time to show.
        host.pauseAndResume();
        Thread.sleep(300);
        host.frame();
        assertEquals(1, requests("/pack.wad").size());
    }
}
