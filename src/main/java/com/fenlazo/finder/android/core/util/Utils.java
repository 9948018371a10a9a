package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.FormatUtil;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.java.StrUtil;

import org.json.JSONArray;

import java.util.Calendar;

/**
 * Phone number, network, login and bitmap helpers.
 */
public class Utils {

    /**
     * A location older than this is no longer shown as the asset's current one.
     */
    private static final long MAX_LOCATION_AGE = 15 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * Corner radius of the stock images, in pixels.
     */
    private static final float CORNER_RADIUS = 3.0F;

    /**
     * Uses the application context, so these static helpers keep no activity alive.
     */
    private static Context context() {
        return FenlaZoApplication.getAppContext();
    }

    /**
     * @return the device's own number, as ten digits for a North American number
     * @throws PhoneNumberUnavailableException when the device does not report its number
     */
    public static String getMSISDN() throws PhoneNumberUnavailableException {
        String number = DeviceUtils.getNorthAmericanPhoneNumber(context());
        // Covers both null and "".
        if (TextUtils.isEmpty(number)) {
            throw new PhoneNumberUnavailableException();
        }
        return number;
    }

    /**
     * @return the device's number as the phone reports it; empty or null when it does not
     */
    public static String getNativePhoneNumber() {
        return DeviceUtils.getPhoneNumber(context());
    }

    public static boolean isMdnDeviceMdn(String mdn) {
        // A null mdn gives false. Otherwise the mdn loses its formatting and any leading country
        // code 1, so "+1 (555) 123-4567" matches when the device reports the same ten digits.
        return mdn != null && formatNumberForCountryCode(mdn).equals(DeviceUtils.getNorthAmericanPhoneNumber(context()));
    }

    /**
     * @return "(555) 123-4567" for a ten-digit number
     */
    public static String getFormattedPhoneNumber(String number) {
        return StrUtil.formatPhoneNumber(number);
    }

    /**
     * @return the digits of the number without the country code 1, e.g. "+1 555 123 4567" gives
     * "5551234567"
     */
    public static String formatNumberForCountryCode(String number) {
        if (number == null) {
            return null;
        }
        String digits = FormatUtil.unformatPhoneNumber(number);
        // Only an 11-digit result starting with 1 loses its first digit. Ten-digit and other
        // lengths pass unchanged, e.g. "12345" stays "12345".
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    public static String formatNumberWithoutStateCode(String number) {
        // The country code is dropped first, so "+1 555 123 4567" becomes "(555) 123-4567".
        return getFormattedPhoneNumber(formatNumberForCountryCode(number));
    }

    public static boolean containsOnlyNumbers(String text) {
        // Needs at least one ASCII digit, so "" gives false, as do "+", spaces and dashes. A null
        // text throws NullPointerException.
        return text.matches("[0-9]+");
    }

    public static boolean isInternetConnected() {
        return ApiTask.isNetworkAvailable(context());
    }

    /**
     * Fifteen minutes, i.e. 900,000 ms.
     */
    public static long getMaxLocationAge() {
        return MAX_LOCATION_AGE;
    }

    /**
     * Expired sessions are renewed with the stored credentials unless the user signed out.
     */
    public static boolean shouldAutoLogin() {
        return !DataStore.isManuallyLoggedOut();
    }

    /**
     * @return true when the last sign-in with entered credentials was today
     */
    public static boolean compareLoginDates() {
        Calendar loginDate = DataStore.getLoginDate();
        Calendar now = Calendar.getInstance();
        // A null date, from no recorded sign-in, gives false. Year and day of year must both
        // match, since day of year alone would also match the same date in another year.
        return loginDate != null && loginDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && loginDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static String SHA1(String text) {
        return StrUtil.encodeSHA1(text);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as the mask. SRC_IN then keeps the image only where
        // the mask has pixels, so this order must stay.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), CORNER_RADIUS, CORNER_RADIUS, paint);
        // Only the pixels inside the rounded rectangle take the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * @return a copy of the bitmap painted in the color, keeping its shape (alpha)
     */
    public static Bitmap setColor(Bitmap bitmap, int color) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // With SRC_IN, each pixel takes the color scaled by the bitmap's own alpha, so transparent
        // areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap getBitmapFromPhoneBook(String phoneNumber) {
        return ContactsUtil.loadContactPhoto(context().getContentResolver(), phoneNumber);
    }

    /**
     * @return the bytes of a JSON array of byte values, or null for a null array
     */
    public static byte[] getByteArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        byte[] bytes = new byte[array.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Each value is cast to byte, so 255 becomes -1 and 256 becomes 0. optInt turns a
            // non-numeric entry into 0.
            bytes[i] = (byte) array.optInt(i);
        }
        return bytes;
    }

    public static JSONArray getJSONArray(byte[] bytes) {
        JSONArray array = new JSONArray();
        for (byte b : bytes) {
            // Bytes go in as signed values from -128 to 127, which getByteArray reads back
            // unchanged. A null array throws NullPointerException here, unlike in getByteArray.
            array.put(b);
        }
        return array;
    }
}
