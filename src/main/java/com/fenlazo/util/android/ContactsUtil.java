package com.fenlazo.util.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Looks up the phone book (needs READ_CONTACTS).
 */
public class ContactsUtil {

    /**
     * @return the display name of the contact with this phone number, or null if there is none
     */
    public static String loadContactNameFromPhoneNumber(ContentResolver resolver, String phoneNumber) {
        return lookUp(resolver, phoneNumber, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    /**
     * @return the photo of the contact with this phone number, or null if there is no such
     *         contact or it has no photo
     */
    public static Bitmap loadContactPhoto(ContentResolver resolver, String phoneNumber) {
        String id = lookUp(resolver, phoneNumber, ContactsContract.PhoneLookup._ID);
        if (id == null) {
            return null;
        }
        // _ID is a numeric column, so its text parses as a long.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
        // Null when the contact has no photo.
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact);
        if (in == null) {
            return null;
        }
        try {
            // decodeStream returns null when the data is not an image. The stream is closed either
            // way.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // ignored
            }
        }
    }

    /**
     * @return the column of the first contact matching the phone number, or null
     */
    private static String lookUp(ContentResolver resolver, String phoneNumber, String column) {
        // A null or empty number returns null without a query.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        // Uri.encode keeps characters such as '+' or '#' inside one path segment of the filter
        // URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        // Only the requested column is projected, so it is column 0 below.
        Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // With several matching contacts, only the first row the provider returns is used.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
