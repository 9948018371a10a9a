package com.fenlazo.finder.android.core.util;

/**
 * The steps of the onboarding checklist.
 */
public enum OnboardingTask {
    ADD_FAMILY_MEMBER,
    ADD_PLACE,
    CREATE_SAFETY_CHECK,
    EDIT_FAMILY_VISITED,
    IMPROVE_LOCATION_RESULTS
}
