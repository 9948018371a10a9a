/*
 * Kind of client sending a sign-up request; the only kind is the Android device app.
 */
package com.cydalix.finder.core.v1.dto.signup;

public enum TClientType {
    ANDROID_DEVICE_APP
}
