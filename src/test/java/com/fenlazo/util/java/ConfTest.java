/*
 * Checks how Conf reads the settings loaded at app start: typed getters, a default for an absent
 * key, and which device-specific variant of a key wins over its plain value. Variants are set
 * straight into the application's Properties to build up that order.
 */
package com.fenlazo.util.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.fenlazo.util.android.FenlaZoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class ConfTest {

    @Test
    public void appStartLoadsTheAssetsThenDeviceVariantsAndPutPropertyWin() {
        assertEquals("http://localhost:18080/locator", Conf.needStr("server_url"));
        assertEquals(60, Conf.getInt("LOCATE_TIMEOUT_SEC"));
        assertEquals(0.68, Conf.getDouble("DESIRED_CONFIDENCE"), 1e-9);
        assertArrayEquals(new String[] {"310160", "310260", "310490"}, Conf.getStrArray("ALLOWED_NETWORK_OPERATORS"));
        // An absent key gives the default that is passed in.
        assertEquals(7, Conf.getInt("NO_SUCH_KEY", 7));

        // The settings the app loaded, as if its files also held variants of a key for some devices.
        Properties loaded = ReflectionHelpers.getStaticField(FenlaZoApplication.class, "properties");
        String key = "conf_test_key", sdk = "@sdk" + Build.VERSION.SDK_INT;
        loaded.setProperty(key, "1");
        // A variant for another SDK level is ignored, so the plain value 1 is still returned.
        loaded.setProperty(key + "@sdk1", "9");
        assertEquals(1, Conf.getInt(key));
        loaded.setProperty(key + sdk, "2");
        // A variant for the running SDK level overrides the plain value.
        assertEquals(2, Conf.getInt(key));
        loaded.setProperty(key + "@manu" + Build.MANUFACTURER + sdk, "3");
        // A variant naming both the manufacturer and the SDK level outranks the SDK-only one.
        assertEquals(3, Conf.getInt(key));
        // putProperty overrides every loaded variant.
        Conf.putProperty(key, "4");
        assertEquals(4, Conf.getInt(key));
    }
}
