package com.fenlazo.finder.android.core.data.converter;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the dates of the live configuration, which the server sends as milliseconds since the
 * epoch.
 */
public class DateType implements JsonDeserializer<Date> {

    public static void register(GsonBuilder builder) {
        // Every Date read through this builder uses this class instead of Gson's own date format.
        builder.registerTypeAdapter(Date.class, new DateType());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON null gives null without reaching here. Any other value that is not a number
        // throws. For example, 1000 gives one second after the epoch.
        return new Date(json.getAsLong());
    }
}
