package com.fenlazo.util.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void qaToolsPackageIsDetectedOnlyWhenInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PackageUtils.isInstalled(context, context.getPackageName()));
        assertFalse(PackageUtils.isInstalled(context, "com.fenlazo.qatools"));
        assertEquals("Family Locator", PackageUtils.getApplicationName(context));
    }
}
