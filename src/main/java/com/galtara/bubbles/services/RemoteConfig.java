/*
 * Reads remote values through a pluggable source.
 */
package com.galtara.bubbles.services;

/**
 * The remote configuration; the platform hands in the source of its values.
 */
public final class RemoteConfig {
    public interface Source {
        String getString(String key);
    }

    public static Source source;

    public static String getString(String key) {
        // A missing source and a missing value both read as an empty string, never null.
        String value = source == null ? null : source.getString(key);
        return value == null ? "" : value;
    }
}
