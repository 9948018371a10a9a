/*
 * Checks that DataStore values written through WMCache come back after a simulated restart, which
 * empties WMCache's in-memory map so reads fall back to the SharedPreferences file. It also checks
 * how entries stored in an older form are read: converted, or dropped.
 */
package com.fenlazo.finder.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlazo.finder.android.core.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.Map;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class WMCacheTest {

    private final SharedPreferences disk = RuntimeEnvironment.getApplication()
            .getSharedPreferences(WMCache.SHARED_PREFERENCES, Context.MODE_PRIVATE);

    /** What a new process sees: the disk entries without the memory copies. */
    static void restart() {
        // The map is private and static, so it is reached by reflection; FinderTestRunner clears
        // the same field before each test.
        Map<?, ?> memory = ReflectionHelpers.getStaticField(WMCache.SingletonHolder.class, "memoryCache");
        memory.clear();
    }

    @Test
    public void valuesSurviveARestartInBothEncodings() {
        restart();
        DataStore.setPassword("Passw0rd1");
        DataStore.setPhoneNumber("5555550100");
        DataStore.setMapMode(new boolean[] {true, false});
        // Disk writes are not done on the calling thread, so the test waits until all three keys
        // are in the file.
        Session.await(() -> disk.contains("password") && disk.contains("phone") && disk.contains("map_modes"));
        // The password is not written in clear text.
        assertFalse(disk.getString("password", null).contains("Passw0rd1"));

        restart();
        assertEquals("Passw0rd1", DataStore.getPassword());
        assertEquals("5555550100", DataStore.getPhoneNumber());
        assertTrue(DataStore.getMapModes()[0]);
    }

    @Test
    public void storedEntriesOfAnOlderTypeAreConvertedOrDropped() throws Exception {
        // A plain DISK key serializes each value with its own type, so the entries below have
        // types the stored keys no longer expect.
        WMCache.Key<String, Serializable> plain = new WMCache.Key<>("any", WMCache.Region.DISK);
        disk.edit().putString("main_map_visibility", SerializerUtil.serialize("1", plain))
                .putString("phone", SerializerUtil.serialize(5555550100L, plain))
                .putString("password", "not encoded").commit();
        restart();

        // The String "1" is converted to true.
        assertTrue(DataStore.getMainMapVisibilityStatus());
        // A stored Long phone number is not converted and reads as null.
        assertNull(DataStore.getPhoneNumber());
        // An undecodable password reads as null, and the next line shows its entry is also removed
        // from the file.
        assertNull(DataStore.getPassword());
        assertFalse(disk.contains("password"));
    }
}
