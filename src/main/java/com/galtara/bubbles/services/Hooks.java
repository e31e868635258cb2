/*
 * Keeps a map from names to callables in a static registry.
 */
package com.galtara.bubbles.services;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Named hooks that a screen runs when it reaches the point they are registered for.
 */
public final class Hooks {
    public static Registry registry;

    public static final class Registry {
        private final Map<String, Callable<?>> hooks = new HashMap<>();

        public void register(String name, Callable<?> hook) {
            // Registering under a name that is already taken replaces the earlier hook.
            hooks.put(name, hook);
        }

        /**
         * Unknown names do nothing. The hook's result is discarded, and any exception it throws
         * passes to the caller.
         */
        public void run(String name) throws Exception {
            Callable<?> hook = hooks.get(name);
            if (hook != null) {
                hook.call();
            }
        }
    }
}
