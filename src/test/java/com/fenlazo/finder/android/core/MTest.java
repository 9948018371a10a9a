package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class MTest {

    @Test
    public void everyMessageIsTheStringOfItsName() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception_default),
                M.exception_default.toString());
        for (M message : M.values()) {
            assertFalse(message.name(), message.toString().isEmpty());
        }
    }
}
