package com.fenlazo.util.debug;

/**
 * Receives each message chunk that Log dispatches.
 */
public interface LogHandler {

    /**
     * @param level android.util.Log level of the message
     * @param tag   the log tag
     * @param chunk the message, or one piece of it when it exceeds the length limit
     */
    void log(int level, String tag, String chunk);
}
