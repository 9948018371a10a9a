package com.fenlazo.finder.android.core;

/**
 * Additional manifest constants.
 */
public final class Manifest {
    /**
     * Custom permission names as strings, usable where android.Manifest.permission has no matching
     * constant.
     */
    public static final class permission {
        /**
         * Allows an application to receive Google Maps v2 internal messages.
         */
        public static final String MAPS_RECEIVE = "com.fenlazo.finder.sprint.permission.MAPS_RECEIVE";
        /**
         * Used for cloud-to-device messaging.
         */
        public static final String C2D_MESSAGE = "com.fenlazo.finder.sprint.permission.C2D_MESSAGE";
        /**
         * Permission to be declared by activities which should only be started internally.
         */
        public static final String INTERNAL_ACTIVITES = "com.fenlazo.finder.core.permission.INTERNAL_ACTIVITES";
    }
}
