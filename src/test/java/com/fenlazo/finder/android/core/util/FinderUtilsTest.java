/*
 * Checks FinderUtils' input rules as the asserts state them: getPhoneNumber keeps only the digits
 * of a formatted number, validatePhoneNumber accepts exactly ten digits, and validatePassword
 * needs at least six characters with both a letter and a digit.
 */
package com.fenlazo.finder.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class FinderUtilsTest {

    @Test
    public void phoneNumbersNeedTenDigits() {
        assertEquals("5555550100", FinderUtils.getPhoneNumber("(555) 555-0100"));
        assertTrue(FinderUtils.validatePhoneNumber(FinderUtils.getPhoneNumber("(555) 555-0100")));
        assertFalse(FinderUtils.validatePhoneNumber(FinderUtils.getPhoneNumber("555-0100")));
        // With a country code the digit count is no longer ten, so the number is rejected.
        assertFalse(FinderUtils.validatePhoneNumber(FinderUtils.getPhoneNumber("+1 555 555 0100")));
        assertFalse(FinderUtils.validatePhoneNumber(FinderUtils.getPhoneNumber("")));
    }

    @Test
    public void passwordsNeedSixCharactersWithALetterAndADigit() {
        assertTrue(FinderUtils.validatePassword("Passw0rd1"));
        // Five characters with a letter and a digit still fail, on length alone, as the
        // checkPasswordLength assert below confirms.
        assertFalse(FinderUtils.validatePassword("abc12"));
        assertFalse(FinderUtils.validatePassword("abcdefg"));
        assertFalse(FinderUtils.validatePassword("1234567"));
        assertFalse(FinderUtils.validatePassword(""));
        assertFalse(FinderUtils.checkPasswordLength("abc12"));
        assertTrue(FinderUtils.containsOnlyCharacters("abcdefg"));
        // containsOnlyCharacters turns false as soon as a digit appears.
        assertFalse(FinderUtils.containsOnlyCharacters("abc123"));
    }
}
