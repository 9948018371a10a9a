package com.fenlazo.util.android.api;

/**
 * The failure given to a task's callback when the device has no network connection.
 */
public class NoNetworkConnection extends Exception {

    /**
     * A checked exception, so it reaches Callback.failure like any other failure.
     */
    public NoNetworkConnection() {
        super("No network connection");
    }
}
