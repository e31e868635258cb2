/*
 * Holds a level pack's raw bytes, read whole from its file when the pack is constructed.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.files.FileHandle;

/**
 * The level pack, read from its file.
 */
public final class LevelPack {
    public final byte[] data;

    public LevelPack(FileHandle file) {
        data = file.readBytes();
    }
}
