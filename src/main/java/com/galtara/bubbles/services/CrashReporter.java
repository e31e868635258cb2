/*
 * Forwards log lines and exceptions to a pluggable reporter. While none is set, every call is
 * dropped, so logging never fails for lack of one.
 */
package com.galtara.bubbles.services;

public final class CrashReporter {
    public interface Reporter {
        void log(String message);

        void logException(Throwable th);
    }

    public static Reporter reporter;

    public static void log(String message) {
        if (reporter != null) {
            reporter.log(message);
        }
    }

    public static void logException(Throwable th) {
        if (reporter != null) {
            reporter.logException(th);
        }
    }
}
