package com.cydalix.finder.core.v1.dto;

/** Flags on a login; a normal, fully registered account has none. */
public enum TPermission {
    /**
     * Read from TLoginInfo.getAllowed; several flags can be set at once.
     */
    UNSUSPEND_SELF, SUSPENDED, REGISTRATION, REGISTRATION_INCOMPLETE, TEMP_PASSWORD_SIGNUP, TRIAL_ACCOUNT
}
