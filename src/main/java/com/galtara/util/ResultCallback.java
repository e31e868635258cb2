/*
 * A callback that carries a result together with a success flag.
 */
package com.galtara.util;

public interface ResultCallback<T> {
    void onResult(T result, boolean success);
}
