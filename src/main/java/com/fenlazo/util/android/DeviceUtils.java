/*
 * Static helpers that read device and account details from Android system services: phone number,
 * device id, operator name, email account, time zone and build description. The phone-number and
 * device-id reads first check READ_PHONE_STATE through the one-argument hasPermission and fall
 * back to fixed values when it is denied.
 */
package com.fenlazo.util.android;

import android.Manifest.permission;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DeviceUtils
{
    public static final String NUMBER_OVERRIDE = "override_device_phonenumber";

    /**
     * A local part of 1 to 256 allowed characters, an @, then a label and one or more
     * dot-separated labels, each starting with a letter or digit; matches() requires the whole
     * name to fit.
     */
    public static final Pattern EMAIL_ADDRESS = Pattern.compile (
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
            "\\@" +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" +
            "\\." +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+"
    );

    /**
     * Return the phone number associated with the device, or an empty string
     * without READ_PHONE_STATE permission.
     *
     * @return phone number.
     */
    public static String getPhoneNumber (Context context) {
        String phoneNumber = "";

        if (hasPermission (context)) {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);

            // getLine1Number can return null, which is then returned as is rather than the empty
            // string.
            phoneNumber = tMgr.getLine1Number ();

            // Drops a leading 1 only from 11-character numbers: "12345678901" becomes
            // "2345678901", while "+12345678901" (12 characters) is left unchanged.
            if (phoneNumber != null &&
                    phoneNumber.length () == 11 &&
                    phoneNumber.startsWith ("1")) {

                phoneNumber = phoneNumber.substring (1);
            }
        }

        return phoneNumber;
    }

    public static String getNorthAmericanPhoneNumber (Context context) {

        String phoneNumber = "";

        if (hasPermission (context)) {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);

            phoneNumber = tMgr.getLine1Number ();

            if (phoneNumber != null) {

                // Non-digits are removed before the length check, so "+1 (234) 567-8901" becomes
                // "12345678901" and then "2345678901".
                phoneNumber = phoneNumber.replaceAll ("[^\\d]", "");
                if (phoneNumber.length () == 11 && phoneNumber.startsWith ("1")) {

                    phoneNumber = phoneNumber.substring (1);
                }
            }
        }

        return phoneNumber;
    }

    @RequiresPermission(permission.GET_ACCOUNTS)
    public static String getEmail (Context context) {

        Account[] accounts = AccountManager.get (context).getAccounts ();
        String email = null;

        // The loop does not stop at a match, so the last matching account name wins; null comes
        // back when none match or there are no accounts.
        for (Account account : accounts) {
            if (EMAIL_ADDRESS.matcher (account.name).matches ()) {

                email = account.name;
            }
        }

        return email;
    }

    /**
     * Return unique id associated with the device.  Note that this returns "android_id"
     * if you do not have READ_PHONE_STATE permission.
     *
     * @return device id.
     */
    public static String getDeviceId (Context context) {

        // Without the permission the literal string "android_id" itself is returned, not a
        // looked-up value.
        String deviceId = "android_id";

        if (hasPermission (context)) {

            //use real device id if permission is granted
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
            deviceId = tMgr.getDeviceId ();
        }

        return deviceId;
    }

    public static String getNetworkOperatorName (Context context) {
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
        return tMgr.getNetworkOperatorName ();
    }

    public static String getTimeZone () {
        TimeZone tz = TimeZone.getDefault();
        // Daylight time is judged at the current moment, so the short and long names switch with
        // the season; the result has the form "id;short name;long name".
        boolean isDST = tz.inDaylightTime(new Date ());
        String tzName = TimeZone.getTimeZone (tz.getID ()).getDisplayName (isDST, TimeZone.SHORT);
        String tzDesc = TimeZone.getTimeZone (tz.getID ()).getDisplayName (isDST, TimeZone.LONG);
        return tz.getID () + ";" + tzName + ";" + tzDesc;
    }

    public static String getDeviceInfo (Context context) {
        int version = Build.VERSION.SDK_INT;

        StringBuilder deviceInfo = new StringBuilder ();
        // Produces "Device(manufacturer brand model sdk release:codename:incremental)".
        deviceInfo.append ("Device(");
        deviceInfo.append (Build.MANUFACTURER).append (" ");
        deviceInfo.append (Build.BRAND).append (" ");
        deviceInfo.append (Build.MODEL).append (" ");
        deviceInfo.append (version).append (" ");
        deviceInfo.append (Build.VERSION.RELEASE).append (":");
        deviceInfo.append (Build.VERSION.CODENAME).append (":");
        deviceInfo.append (Build.VERSION.INCREMENTAL).append (")");
        String deviceName = deviceInfo.toString ();

        return deviceName;

    }

    public static boolean hasPermission (Context context, String permission) {
        return ActivityCompat.checkSelfPermission (context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions (Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission (context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Test if we have permission to read phone state.
     * @param context We need this, of course.
     * @return Whether we can read phone state or not.
     */
    public static boolean hasPermission (Context context) {
        // This one-argument overload checks only READ_PHONE_STATE, and it is the check the
        // phone-number and device-id methods use.
        return hasPermission (context, permission.READ_PHONE_STATE);
    }
}
