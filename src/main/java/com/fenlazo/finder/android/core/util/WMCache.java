/*
 * Keeps values in a process-wide in-memory map keyed by Key.value, and for keys in the DISK region
 * also writes them, serialized through SerializerUtil, into one private shared-preferences file.
 * put stores the value in memory first, then runs a WriteTask either on the calling thread or on a
 * single background thread. Once the file is committed, that task sends a local broadcast for the
 * key's category. get reads memory first and, on a miss, falls back to disk, where it converts or
 * type-checks the loaded value and caches it. remove and clearCache drop entries from both stores.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.model.persister.Converter;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.TypeReference;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory cache whose DISK entries are also serialized to shared preferences.
 */
public class WMCache {
    /**
     * Name of the preferences file used by every read, write, remove and clear in this class.
     */
    public static final String SHARED_PREFERENCES = "family_finder";
    /**
     * A broadcast action is this prefix, then ".", then the category, so category "contacts" gives
     * "com.fenlazo.finder.android.core..contacts".
     */
    public static final String BROADCAST_PREFIX = "com.fenlazo.finder.android.core.";

    /**
     * SYNC makes put write the disk entry on the caller's thread before returning; ASYNC queues
     * the write on diskExecutor.
     */
    public enum WriteMethod {
        SYNC,
        ASYNC,
    }

    /**
     * Only DISK keys reach shared preferences; any other region, null included, lives in memory
     * only.
     */
    public enum Region {
        MEMORY,
        DISK
    }

    /**
     * This class only carries the encoding on the key to SerializerUtil and never branches on it.
     */
    public enum Encoding {
        PLAIN,
        PBKDF2
    }

    /**
     * The TypeReference base supplies the class that get checks disk values against; converter is
     * not set by any constructor, so it stays null unless assigned.
     */
    public static class Key<E, F extends Serializable> extends TypeReference<E> {
        public String value;
        public Region region;
        public Converter<E, F> converter;
        public Encoding encoding;
        public WriteMethod writeMethod;
        public String category;

        // override these if the class hierarchy has changed, only needs to be Type safe enough to reflect a Class path.
        public boolean targetIsAssignableFrom(Class c){
            return super.getClassInstance().isAssignableFrom(c);
        }

        /**
         * A non-null result lets get accept disk values of that type and pass them through
         * convertLegacy; null turns that path off.
         */
        public TypeReference getLegacyType(){
            return null;
        }
        /**
         * get calls this only when getLegacyType matched; if it throws, get logs the failure and
         * returns null.
         */
        public <G> E convertLegacy(G legacy){
            throw new RuntimeException("not supported in superclass");
        }


        public Key(String value, Region region) {
            // Defaults to plain encoding, asynchronous writes, and the key value reused as the
            // broadcast category.
            this(value, region, Encoding.PLAIN, WriteMethod.ASYNC, value);
        }

        public Key(String value, Region region, Encoding encoding) {
            this(value, region, encoding, WriteMethod.ASYNC, value);
        }

        public Key(String value, Region region, Encoding encoding, WriteMethod writeMethod) {
            this(value, region, encoding, writeMethod, value);
        }

        /**
         * Create a key for use in storing values in the cache.
         *
         * @param value       - the actual key value used in the cache
         * @param region      - storage region, can be null = MEMORY region
         * @param encoding    - encoding type of the key
         * @param category    - category used in related broadcasts, does not need to be globally unique, can
         *                    be null.
         */
        public Key(String value, Region region, Encoding encoding, WriteMethod writeMethod, String category) {
            this.value = value;
            this.region = region;
            this.encoding = encoding;
            this.writeMethod = writeMethod;
            this.category = category;
        }

        @Override
        public String toString() {
            return "WMCache.Key: " + value + " region: " + region + " encoding: " + encoding;
        }
    }

    /**
     * A single thread, so queued ASYNC writes run one after another in submission order and the
     * last put for a key wins on disk.
     */
    private static ExecutorService diskExecutor = Executors.newSingleThreadExecutor();

    // singleton
    private WMCache() {
    }

    public static WMCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Clears every entry in the preferences file, not only those written through this cache.
     */
    public void clearCache() {
        SingletonHolder.memoryCache.clear();
        SharedPreferences.Editor editor = getPreferencesEditor();
        editor.clear();
        editor.apply();
    }

    /**
     * Removes the key from both stores whatever its region, and sends no category broadcast.
     */
    public <E, F extends Serializable> void remove(@NonNull Key<E, F> key) {
        SingletonHolder.memoryCache.remove(key.value);
        SharedPreferences.Editor editor = getPreferencesEditor();
        editor.remove(key.value);
        editor.apply();
    }

    private SharedPreferences.Editor getPreferencesEditor() {
        return FenlaZoApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
    }

    public <E, F extends Serializable> void put(@NonNull Key<E, F> key, @NonNull E value) {
        // Memory is updated first, so get sees the new value even before an ASYNC disk write has
        // finished.
        SingletonHolder.memoryCache.put(key.value, value);
        if (key.region == Region.DISK) {
            WriteTask writeTask = new WriteTask(key, value);
            if (key.writeMethod == WriteMethod.SYNC) {
                writeTask.run();
            } else {
                diskExecutor.submit(writeTask);
            }
        }
    }

    class WriteTask<E, F extends Serializable> implements Runnable{
        private Key<E, F> key;
        private E value;

        public WriteTask(Key<E, F> key, E value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            Serializable serialized;
            if (key.converter != null) {
                // The converter may return null, in which case the task deletes the disk entry
                // instead of storing one.
                serialized = key.converter.convertForPersistence(value);
            } else {
                // Without a converter, the value itself must already be Serializable.
                serialized = (F) value;
            }
            SharedPreferences.Editor preferencesEditor = getPreferencesEditor();
            try {
                if (serialized == null) {
                    preferencesEditor.remove(key.value);
                } else {
                    String encrypted = SerializerUtil.serialize(serialized, key);
                    preferencesEditor.putString(key.value, encrypted);
                }
            }catch (IOException e){
                // A serialization failure is only logged; the commit below still runs, so the
                // previous disk entry stays unchanged.
                Log.e(e.getMessage());
            }

            // commit writes synchronously, so the broadcast goes out only after the file is
            // updated; in SYNC mode this blocks put.
            preferencesEditor.commit();
            // after the shared preferences have been updated, notify anyone listening for changes to this category.
            // only notify if something has been put into the cache.
            if (value != null) {
                broadcastCategory(key.category);
            }
        }

        private void broadcastCategory(String category) {
            Intent intent = new Intent(BROADCAST_PREFIX + "." + category);
            LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * Returns the memory copy if there is one; otherwise, for DISK keys, loads, checks and caches
     * the stored value, and returns null when nothing usable is found.
     */
    public <E, F extends Serializable> E get(Key<E, F> key) {
        // Holds the legacy-converted value, which is what get returns when the stored type only
        // matches getLegacyType.
        E defaultMessage = null;
        Context appContext = FenlaZoApplication.getAppContext();
        E serializable;
        try {
            serializable = (E) SingletonHolder.memoryCache.get(key.value);
        } catch (ClassCastException e) {
            SingletonHolder.memoryCache.remove(key.value);
            serializable = null;
        }

        if (serializable == null && key.region == Region.DISK) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            try {
                serializable = (E) SerializerUtil.deserialize(sharedPreferences.getString(key.value, null), key);

                if (key.converter != null) {
                    // With a converter, the loaded value skips the type check and legacy
                    // conversion entirely.
                    serializable = key.converter.convertForUse((F) serializable);
                } else if (serializable != null) {
                    boolean c;
                    // arrays are not type checked
                    if (!serializable.getClass().getName().startsWith("[")) {
                        boolean passed = true;
                        // If the target is List, a stored ArrayList passes. A type matched by
                        // getLegacyType is returned after conversion. Anything else is logged, and
                        // get returns null.
                        if(!key.targetIsAssignableFrom(serializable.getClass())){
                            TypeReference legacyType = key.getLegacyType();
                            if(legacyType != null && legacyType.isAssignableFrom(serializable.getClass()) ){
                                try {
                                    defaultMessage = (E) key.convertLegacy(serializable);
                                    passed = false;
                                }catch (RuntimeException e){
                                    Log.e("legacy conversion failed:", e);
                                }
                            }
                        }
                        if (passed) {
                            c = key.targetIsAssignableFrom(serializable.getClass());
                            if (!c) {
                                Log.e("type " + serializable.getClass().getName() + " can not be assigned to " + key.getClassInstance().getName());
                                serializable = defaultMessage;
                            }
                        } else {
                            serializable = defaultMessage;
                        }
                    }
                }

                // Only non-null results are cached, so a miss is read from disk again on the next
                // get.
                if (serializable != null) {
                    SingletonHolder.memoryCache.put(key.value, serializable);
                }
            } catch (Exception e) { // unreadable entry: drop it from disk
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(key.value);
                editor.apply();
                serializable = null;
            }
        }
        return serializable;
    }

    /**
     * The map and the instance are created when this holder class is first initialized.
     */
    static class SingletonHolder {
        /**
         * ConcurrentHashMap rejects null keys and values, so put needs a non-null key.value and
         * value.
         */
        private static final Map<String, Object> memoryCache = new ConcurrentHashMap<>();
        public static final WMCache instance = new WMCache();
    }
}
