package com.fenlazo.finder.android.core.util;

/**
 * Screen states passed to the map screen in the intent extra named by Conf SCREEN.
 */
public class StateInfo {

    public enum Screen {
        FAMILY_BAR_SCREEN,
        FINISH,
        NOTIFICATION;

        public int getValue() {
            // This is the ordinal, so reordering or inserting constants changes the values sent in
            // intents.
            return ordinal();
        }
    }
}
