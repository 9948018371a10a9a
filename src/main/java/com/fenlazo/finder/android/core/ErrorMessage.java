/*
 * Resolves each constant to a localized string by finding, through reflection, the string resource
 * whose field name equals the constant's name. toString loads the app's generated R$string class
 * once into the shared static R, gets the int field matching name() through getResourceId, and
 * passes that id to the application context's getString. If the resource class cannot be loaded, a
 * fixed English fallback message is returned instead.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;

import java.lang.reflect.Field;

/**
 * @desc Dynamic and unique error message resolver using it's name
 * @note DO NOT CHANGE the ORDER of enums.
 * @note DO NOT REORDER ALPHABETICALLY.
 */
public enum ErrorMessage {
    already_have_account,
    corporate_liable_error,
    device_incompatible,
    email_default_error,
    exception_account_error,
    exception_account_not_found,
    exception_finder_url_expired,
    exception_authentication_account_blocked,
    exception_authentication_account_suspended,
    exception_authentication_bad_credentials,
    exception_authentication_cannot_change_own_pwd,
    exception_authentication_no_such_account,
    exception_authentication_password_expired,
    exception_authentication_pending_account,
    exception_authorization,
    exception_authorization_account_suspended,
    exception_authorization_demo_account,
    exception_authorization_invalid_token,
    exception_authorization_not_permitted,
    exception_authorization_password_expired,
    exception_authorization_temp_password,
    exception_authorization_unprovisioned_account,
    exception_default,
    exception_please_upgrade,
    exception_default_sign_in,
    exception_duplicate_child_name,
    exception_duplicate_name,
    exception_gateway,
    exception_gateway_purchase_blocker,
    exception_geo,
    exception_geo_no_data,
    exception_geo_no_data_large_screen,
    exception_invalid_parameter,
    exception_operation_already_at_maximum,
    exception_operation_already_on_another_account,
    exception_operation_duplicate,
    exception_operation_duplicate_account,
    exception_operation_duplicate_email,
    exception_operation_duplicate_name,
    exception_operation_duplicate_phonenumber,
    exception_operation_invalid_parameter,
    exception_operation_invalid_phonenumber,
    exception_operation_no_assets_added,
    exception_operation_no_data_found,
    exception_operation_not_found,
    network_error_details,
    exception_isnt_tmobile_operator,
    exception_wifi_on_network_in_roaming,
    exception_persist,
    exception_resend_req_already_sent,
    exception_resend_req_outside_invite_period,
    exception_service_not_available,
    exception_wrong_temp_pwd_forgot_password,
    not_allowed_character,
    old_password_not_matched,
    password_invalid_error,
    password_invalid_error_large_screen,
    should_contain_one_letter,
    should_contain_one_number,
    asset_not_found,
    time_zone_prefix,
    address_prefix,
    no_address_prefix,
    near_this_part_of,
    exception_msisdn_failed_unauthorized,
    unknown_address;

    /**
     * Cached R$string class shared by every constant. It is null until the first toString call
     * loads it, and is reused afterwards, so Class.forName runs only until one lookup succeeds.
     */
    public static Class R = null;

    @Override
    @NonNull
    public String toString() {
        // The application context must already be available, because it supplies both the package
        // used to find R and the resources read by getString.
        Context context = FenlaZoApplication.getAppContext();
        // Look up the app's string resource class by name at runtime.
        if (R == null) {
            try {
                // The class name is built from the package of the context's runtime class, so the
                // generated R must live in that package; a context class in com.example.app loads
                // com.example.app.R$string.
                R = Class.forName(context.getClass().getPackage().getName() + ".R$string");
            } catch (ClassNotFoundException e) {
                Log.e(e, "cannot instantiate R");
                // R stays null when loading fails, so the next call tries the lookup again.
                return "An error has occurred. Please try again.";
            }
        }
        if (R != null) {
            // The constant's declared name is the resource key, so exception_default maps to the
            // field R.string.exception_default; renaming a constant changes which resource it
            // looks up.
            String errorString = name();
            int resourceId = getResourceId(errorString, R);

            return context.getString(resourceId);
        } else {
            return "An error has occurred. Please try again.";
        }
    }

    /**
     * Returns the int value of the static field named errorMessage in the given class, or -1 when
     * the class is null or the field is missing or unreadable.
     */
    private int getResourceId(String errorMessage, @Nullable Class<?> stringResourceClass) {
        int resourceId = -1;

        if (stringResourceClass != null) {
            try {
                Field field = stringResourceClass.getDeclaredField(errorMessage);
                // For a static field the object argument is ignored, so passing the Field itself
                // only fills the parameter.
                resourceId = field.getInt(field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resourceId;
    }
}
