package com.fenlazo.finder.android.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.activities.UpgradeActivity;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.MessageBehavior;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.util.android.PackageUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.FormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import retrofit2.Response;

/**
 * Helpers shared by the screens: intents, dialogs, the upgrade prompt, input checks, times and
 * days, and images.
 */
public class FinderUtils {

    /**
     * HTTP status of a common API reply that refuses this app version ("426 Upgrade Required").
     */
    private static final int HTTP_UPGRADE_REQUIRED = 426;

    /**
     * Compared with Set.equals, so any set of the same five days matches.
     */
    private static final Set<Weekday> WEEKDAYS =
            EnumSet.of(Weekday.MONDAY, Weekday.TUESDAY, Weekday.WEDNESDAY, Weekday.THURSDAY, Weekday.FRIDAY);
    private static final Set<Weekday> WEEKEND = EnumSet.of(Weekday.SATURDAY, Weekday.SUNDAY);

    public static Intent mappedIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    public static Intent mappedIntent(Class<?> activityClass) {
        return mappedIntent(FenlaZoApplication.getAppContext(), activityClass);
    }

    public static CustomPopupBuilder getCustomPopupBuilder(Context context) {
        return new CustomPopupBuilder(context);
    }

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog getDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // The font is set before the dialog goes back to the caller.
        setAlertDialogFont(dialog);
        return dialog;
    }

    /**
     * Sets the app's dialog typeface on the message; a dialog not yet created has no message view
     * and is left as it is.
     */
    public static void setAlertDialogFont(Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * @return true when the failure says the server refuses this app version: its message is the
     * upgrade message
     */
    public static boolean needToShowUpgradeDialog(Exception e, String upgradeMessage) {
        // Exact match with the message. upgradeMessage must not be null.
        return e != null && upgradeMessage.equals(e.getMessage());
    }

    public static boolean needToShowUpgradeDialog(Response<?> response) {
        // Only status 426 counts. Other failures go to the caller's own handling.
        return response.code() == HTTP_UPGRADE_REQUIRED;
    }

    /**
     * Shows the upgrade prompt over the activity, which must be a FragmentActivity; an activity
     * that implements NewClientAvailableFragmentListener hears when it is closed.
     */
    public static void showUpgradeDialog(String message, Activity activity) {
        // An activity that is not a FragmentActivity throws ClassCastException here.
        NewClientAvailableFragment.newInstance(message, MessageBehavior.SUGGESTED_UPGRADE)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "upgrade");
    }

    /**
     * Shows the upgrade prompt from any context (a service too), in its own activity.
     */
    public static void showUpgradeActivity(Context context, String message, MessageBehavior behavior) {
        Intent intent = mappedIntent(context, UpgradeActivity.class)
                .putExtra(Constants.EXTRA_LIVE_CONFIG_MSG, message)
                .putExtra(Constants.EXTRA_LIVE_CONFIG_BEHAVIOR, behavior)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the Play Store app, or on the web where the store app is missing.
     */
    public static void launchGooglePlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reuses the same intent and flags, changing only the target to the web page.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean hasPlayServices(Context context) {
        // Checks only that the package is installed, not its version or state.
        return PackageUtils.isInstalled(context, "com.google.android.gms");
    }

    /**
     * @return the digits of an entered phone number, e.g. "(555) 123-4567" gives "5551234567"
     */
    public static String getPhoneNumber(String enteredNumber) {
        return FormatUtil.unformatPhoneNumber(enteredNumber);
    }

    /**
     * @param number digits only, as from getPhoneNumber
     * @return true for a ten-digit number (area code and number)
     */
    public static boolean validatePhoneNumber(String number) {
        return FormatUtil.isValidPhoneNumber(number);
    }

    /**
     * A valid password has at least six characters, among them a letter and a digit.
     */
    public static boolean validatePassword(String password) {
        return FormatUtil.isValidPassword(password);
    }

    public static boolean checkPasswordLength(String password) {
        // Length only, e.g. "aaaaaa" passes.
        return password.length() >= 6;
    }

    /**
     * @return true when the text holds letters only
     */
    public static boolean containsOnlyCharacters(String text) {
        // Needs at least one character, so "" gives false. Only ASCII letters count, so "é" fails.
        return text.matches("[a-zA-Z]+");
    }

    /**
     * @return the time of day as the screens show it, e.g. "8:05 am"
     */
    public static String getCurrentTimeInString(Calendar calendar, int hour, int minute) {
        return FormatUtil.formatHoursMinutes(hour, minute);
    }

    /**
     * @return the time of day as seconds since midnight
     */
    public static long getTimeInSeconds(int hour, int minute) {
        // E.g. 8:05 gives 8 * 3600 + 5 * 60 = 29100.
        return hour * 3600L + minute * 60L;
    }

    /**
     * @return R.string.everyday, weekdays or weekends for those sets, else the day names
     * (R.array.days) in week order, separated by commas
     */
    public static String getDaysString(Set<Weekday> days, Resources resources) {
        // A set as large as Weekday.values() holds every day. An empty set falls through and gives
        // "".
        if (days.size() == Weekday.values().length) {
            return resources.getString(R.string.everyday);
        } else if (WEEKDAYS.equals(days)) {
            return resources.getString(R.string.weekdays);
        } else if (WEEKEND.equals(days)) {
            return resources.getString(R.string.weekends);
        }
        String[] names = resources.getStringArray(R.array.days);
        StringBuilder text = new StringBuilder();
        for (Weekday day : Weekday.values()) {
            if (days.contains(day)) {
                // R.array.days must be indexed by Weekday ordinal. E.g. Monday and Friday give
                // their two names joined by ", ".
                text.append(text.length() > 0 ? ", " : "").append(names[day.ordinal()]);
            }
        }
        return text.toString();
    }

    /**
     * @param time milliseconds since the epoch
     */
    public static boolean isWeekday(long time) {
        // The day is taken in the device's default time zone.
        return !WEEKEND.contains(weekdayOf(time));
    }

    /**
     * @param time milliseconds since the epoch of a Saturday or Sunday
     */
    public static Weekday getWeekendDay(long time) {
        // Does not check the day: a weekday time returns that weekday.
        return weekdayOf(time);
    }

    private static Weekday weekdayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar counts SUNDAY = 1 ... SATURDAY = 7; Weekday runs MONDAY ... SUNDAY.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday (2) maps to ordinal 0 and Saturday (7) to 5. Sunday is handled apart.
        return day == Calendar.SUNDAY ? Weekday.SUNDAY : Weekday.values()[day - Calendar.MONDAY];
    }

    /**
     * @return how long ago the date was, e.g. "5 minutes ago"
     */
    public static String getElapsedTimeString(Resources resources, Date date) {
        // Differences under a minute still show in minutes, not seconds.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * @return the address line of a locate ("Near" and the address), or null when it has no address
     */
    public static LocateAddressData getAddressModel(LocateData locateData, Context context) {
        Address address = locateData.getReverseGeocodedAddress();
        if (address == null) {
            return null;
        }
        LocateAddressData data = new LocateAddressData();
        // The line reads the prefix, a space, then the full address.
        data.address = ErrorMessage.address_prefix + " " + address.getFullAddress();
        data.accuracyType = ErrorMessage.address_prefix.toString();
        data.accuracyColor = ContextCompat.getColor(context, R.color.accuracy_type_text);
        return data;
    }

    public static RoundedBitmapDrawable getRoundedCornerDrawable(Resources resources, Bitmap bitmap, float cornerRadius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // The corner radius is in pixels.
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static Drawable getCircularDrawable(Resources resources, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // Circular sets the corner radius to half the shorter side, so a non-square bitmap gets
        // cropped.
        drawable.setCircular(true);
        return drawable;
    }

    public static float getDeviceDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * @return the start of the text that fits on one line of the view at the screen's width
     */
    public static String numberOfChars(Activity activity, TextView view, String text) {
        // Uses the full screen width, not the view's width, less the view's padding. E.g. a 1080
        // px screen with 32 px padding per side leaves 1016.
        float width = activity.getResources().getDisplayMetrics().widthPixels
                - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        // breakText measures forward from the start and returns how many characters fit.
        return text.substring(0, view.getPaint().breakText(text, true, width, null));
    }

    /**
     * @return true when the asset has a name of its own, not its phone number
     */
    public static boolean isAssetNamePresent(Asset asset) {
        // Non-digits are stripped before comparing, so a name like "(555) 123-4567" for phone
        // 5551234567 counts as no name.
        return asset.nameExists() && !asset.getName().replaceAll("[^0-9]", "").equals(asset.getPhoneNumber());
    }
}
