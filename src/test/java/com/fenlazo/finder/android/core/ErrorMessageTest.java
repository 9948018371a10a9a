/*
 * Checks that ErrorMessage's toString reads its string resource: exception_default must equal the
 * app's R.string.exception_default, and every constant must give text that is not empty, with its
 * name as the failure message.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class ErrorMessageTest {

    @Test
    public void everyMessageIsTheStringOfItsName() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception_default),
                ErrorMessage.exception_default.toString());
        for (ErrorMessage message : ErrorMessage.values()) {
            assertFalse(message.name(), message.toString().isEmpty());
        }
    }
}
