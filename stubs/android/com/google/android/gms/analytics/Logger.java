// Stand-in for Google Analytics v4 (com.google.android.gms.analytics; the served 8.4.0 cannot run beside the other Play services classes): records the hits, sends nothing.
package com.google.android.gms.analytics;

public class Logger {
    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
    }

    private int logLevel;

    /**
     * Stored; nothing is logged.
     */
    public void setLogLevel(int level) {
        logLevel = level;
    }
}
