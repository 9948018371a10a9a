package com.fenlazo.finder.android.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error reply of the JSON API: the server's exception name ("exception") and message
 * ("message"), plus the other fields of the error object. The translator maps the name to Ex;
 * without a translator or a name, getEx() is null.
 */
public class FinderApiJsonException extends Exception {

    /**
     * Kinds a JsonExceptionTranslator may return; the server's names are mapped by the translator,
     * not by these constant names.
     */
    public enum Ex {
        SERVICE, GATEWAY, PERSIST, AUTHORIZATION, AUTH_INVALID_TOKEN, AUTH_ACCOUNT_SUSPENDED, AUTH_NOT_PERMITTED,
        NO_DATA_FOUND, NOT_FOUND, INVALID_PARAMETER, PW_TOO_SHORT, PW_TOO_LONG, PW_MISSING_CHARS, INSECURE_PW,
        BAD_CHARS_IN_PW, NO_SUCH_ACCOUNT, NOT_PERMITTED, DUPLICATE_NAME, DUPLICATE, DUPLICATE_ACCOUNT, DUP_MDN,
        DUP_EMAIL, PASSWORD_EXPIRED, GEO, GEO_NO_DATA, AT_MAX, UNPROVISIONIED_ACCOUNT, TEMP_PW, DEMO_ACCT,
        CANNOT_CHANGE_PW, BAD_CREDENTIALS, ACCOUNT_SUSPENDED, ACCOUNT_BLOCKED
    }

    private final JSONObject fields;
    private final Ex ex;

    public FinderApiJsonException() {
        // Exceptions built without an error object have empty fields, so getType returns null and
        // getField throws.
        this(null, null, new JSONObject(), null);
    }

    public FinderApiJsonException(String name) {
        this(name, null, new JSONObject(), null);
    }

    public FinderApiJsonException(JSONObject errorBody, JsonExceptionTranslator translator) {
        // A missing "exception" or "message" field yields null, not empty text, so getEx stays
        // null when there is no name.
        this(errorBody.optString("exception", null), errorBody.optString("message", null), errorBody, translator);
    }

    public FinderApiJsonException(String name, String message, JsonExceptionTranslator translator) {
        this(name, message, new JSONObject(), translator);
    }

    private FinderApiJsonException(String name, String message, JSONObject fields, JsonExceptionTranslator translator) {
        // The message falls back to the name; with both null the message is null.
        super(message != null ? message : name);
        this.fields = fields;
        this.ex = (translator != null && name != null) ? translator.getEx(name) : null;
    }

    public Ex getEx() {
        return ex;
    }

    /**
     * The "type" field of the error object, or null.
     */
    public String getType() {
        return fields.optString("type", null);
    }

    public String getField(String key) throws JSONException {
        // Unlike getType, this throws JSONException when the key is missing; a non-string value
        // comes back as its text.
        return fields.getString(key);
    }
}
