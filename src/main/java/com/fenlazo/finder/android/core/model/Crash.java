/*
 * Captures a Throwable as a crash report. The constructor turns the exception and its chain of
 * causes into text, then fillMap builds a map from that text, a timestamp, device build fields,
 * configured revision strings, the app version and a hashed phone number. Entries whose value is
 * null, or is neither a String nor a byte[], are dropped before the map is stored. add can put
 * more entries afterwards.
 */
package com.fenlazo.finder.android.core.model;

import android.os.Build;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Crash implements Serializable {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    public Map<String, Object> map;
    public String stackTrace;
    /**
     * The field initializer runs before the constructor body, so fillMap formats the moment this
     * Crash was created.
     */
    public Date date = new Date();

    @Override
    public String toString() {
        // Shows only the formatted creation time, not the stack trace.
        return String.valueOf(map.get("time"));
    }

    public Crash(Throwable e) {
        this.stackTrace = decodeStackTrace(e);
        fillMap();
    }

    private String decodeStackTrace(Throwable e) {
        final StringBuilder sb = new StringBuilder();
        decodeStackTrace_internal(sb, e);
        final String s = sb.toString();
        e.printStackTrace();
        return s;
    }

    /**
     * Writes the class name, the message and one line per stack frame. It then recurses into
     * getCause, so each nested cause follows under a "Caused by: " prefix, outermost exception
     * first.
     */
    private void decodeStackTrace_internal(StringBuilder sb, Throwable e) {
        sb.append(e.getClass().getName()).append(": ").append(e.getMessage()).append("\\n");
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append("   at ").append(element.toString()).append("\\n");
        }

        if (e.getCause() != null) {
            sb.append("Caused by: ");
            decodeStackTrace_internal(sb, e.getCause());
        }
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Puts the value straight into the stored map without going through cleanMap. This is valid
     * only after fillMap has run, which the constructor ensures.
     */
    public void add(String key, String val) {
        map.put(key, val);
    }

    public void fillMap() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("time", new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date));
        map.put("exception", stackTrace);
        map.put("Build.VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        map.put("Build.BRAND", Build.BRAND);
        map.put("Build.DEVICE", Build.DEVICE);
        map.put("Build.DISPLAY", Build.DISPLAY);
        map.put("Build.FINGERPRINT", Build.FINGERPRINT);
        map.put("Build.ID", Build.ID);
        map.put("Build.MODEL", Build.MODEL);
        map.put("Build.PRODUCT", Build.PRODUCT);

        map.put("thread", Thread.currentThread().toString());

        map.put("core_git_revision", Conf.getStr("core_git_revision"));
        map.put("app_git_revision", Conf.getStr("app_git_revision"));
        map.put("mobilejava_git_revision", Conf.getStr("mobilejava_git_revision"));
        map.put("version", FenlaZoApplication.getVersion());
        map.put("uuid", Utils.SHA1(DataStore.getPhoneNumber()));

        cleanMap(map);
        this.map = map;
    }

    /**
     * Deletes through the key-set iterator, because removing from the map directly while iterating
     * would throw ConcurrentModificationException.
     */
    private void cleanMap(Map<String, Object> map) {
        // remove nulls and values that are neither String nor byte[]
        final Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            final Object key = it.next();
            final Object val = map.get(key);

            if (val == null) {
                it.remove();
                continue;
            }

            if (val instanceof String || val instanceof byte[]) {
                continue;
            }

            it.remove();

        }
    }
}
