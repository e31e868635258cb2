/*
 * On each app resume, compares the level-pack URL from remote config with the last one downloaded.
 * If they differ, it downloads the bytes, overwrites the local level-pack file, records the URL
 * and reloads Assets.levelPack. LevelParamManager.update runs in every path that completes:
 * straight away when nothing changed, or inside the download callback whether the download
 * succeeded or not. The other lifecycle methods do nothing.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.galtara.bubbles.services.CrashReporter;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.util.ResultCallback;

import java.io.IOException;
import java.io.OutputStream;

public final class LevelUpdater implements ApplicationListener {
    @Override
    public final void pause() {
    }

    @Override
    public final void create() {
    }

    @Override
    public final void render() {
    }

    @Override
    public final void resume() {
        checkForLevelUpdate();
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void resize(int width, int height) {
    }

    public static void checkForLevelUpdate() {
        final String url = RemoteConfig.getString(GameConfig.levelPackUrl);
        // The stored URL defaults to "", so the first check with any non-empty remote URL counts
        // as outdated. A null URL also counts as outdated, because equals(null) is false.
        boolean outdated = !SessionTracker.getPreferences().getString("LAST_WAD_URL", "").equals(url);
        Gdx.app.log("level-updater", "Outdated? " + outdated + "(" + url + ")");
        if (outdated) {
            CrashReporter.log("Trying to update levels");
            NetUtils.getBytes(url, new ResultCallback<byte[]>() {
                @Override
                public final void onResult(byte[] data, boolean success) {
                    // On failure, the file and the saved URL are left untouched, so the next
                    // resume tries again.
                    Gdx.app.log("level-updater", "Suceeeded? " + success);
                    CrashReporter.log("Level update succeeded?" + success);
                    if (success) {
                        FileHandle file = Gdx.files.local(Assets.levelPackPath);
                        // Passing false replaces the file's contents instead of appending to them.
                        OutputStream os = file.write(false);
                        try {
                            os.write(data);
                        } catch (IOException e) {
                            // The exception is thrown out of the callback, so the URL is not saved
                            // and LevelParamManager.update is skipped for this attempt.
                            throw new GdxRuntimeException("Error writing file: " + file.file() + " (" + file.type() + ")", e);
                        } finally {
                            StreamUtils.closeQuietly(os);
                        }
                        // Saved and flushed only after the file write succeeded, so an interrupted
                        // write leaves the URL mismatched and a later resume downloads again.
                        SessionTracker.getPreferences().putString("LAST_WAD_URL", url);
                        SessionTracker.getPreferences().flush();
                        Assets.levelPack = new LevelPack(file);
                    }
                    // NetUtils.getBytes delivers success on the render thread through postRunnable
                    // but reports failures straight from its response listener, so this call can
                    // run on either thread.
                    LevelParamManager.update();
                }
            });
            return;
        }
        LevelParamManager.update();
    }
}
