/*
 * Stateless static helpers for strings: splitting and joining, padding, filtering against
 * character sets, case conversion, phone-number cleanup and formatting, hex and digest encoding,
 * and reading a stream into text. Most methods stand alone. splitOn feeds join, prepend and
 * parseCSVInts. sanitizeToSet and sanitizeAwaySet back stripNonDTMF and fuzzyEquals. The phone
 * helpers strip unwanted characters, reduce what is left to bare digits with one precompiled
 * pattern, then insert separators by length. No method keeps state between calls, so they need no
 * particular call order.
 */
package com.fenlazo.util.java;

import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String utilities.
 */
public final class StrUtil {
    /**
     * DEFAULT and PARENS share the value 0, so the default style is the parenthesized form; the
     * distinct values 0 to 3 are the cases formatPhoneNumber(String, int) switches on.
     */
    public static final int FORMAT_PHONE_NUMBER_DEFAULT = 0;
    public static final int FORMAT_PHONE_NUMBER_PARENS  = 0;
    public static final int FORMAT_PHONE_NUMBER_DASHES  = 1;
    public static final int FORMAT_PHONE_NUMBER_DOTS    = 2;
    public static final int FORMAT_PHONE_NUMBER_SPACES  = 3;

    /**
     * Cuts s into consecutive pieces of itemSize characters, the last holding whatever remains:
     * "abcdefg" with size 3 gives "abc", "def", "g". An empty string yields an empty array.
     */
    public static String[] chopUp( String s, int itemSize ) {
        int count = s.length();

        // + 1 if there is a fractional part
        int total = (count / itemSize) + ((count % itemSize) > 0? 1 : 0);

        String  ret[] = new String[total];

        int offset = 0;
        for( int i = 0 ; i < total ; i++ ) {

            int end = offset + itemSize;

            // Last chunk may be partial
            if( end > count) {
                end = count;
            }

            ret[i] = s.substring(offset, end);
            offset += itemSize;
        }

        return ret;
    }

    /**
     * Turns the char into a one-character String and delegates to the String overload.
     */
    public static String[] splitOn(String s, char split, int maxSplit) {
        return splitOn(s, split + "", maxSplit);
    }

    /**
     * A maxSplit of 0 means no limit on the number of pieces.
     */
    public static String[] splitOn(String s, char split) {
        return splitOn(s, split, 0);
    }
    /**
     * Splits a string into pieces by looking for a separator.
     * Special cases:
     * null with maxsplit > 0 returns an array of maxsplit nulls
     * null with maxsplit <= 0 returns null
     * @param s the input string
     * @param split the string to look for
     * @param maxSplit the maximum number of parts to split into, if
     * less than or equal to 0, split as many times as possible
     * @return the array
     */
    public static String[] splitOn(String s, String split, int maxSplit) {
        int index;
        int start;
        int splitLength;
        int arrayIndex;

        splitLength = split.length();

        // With no limit, a first pass counts occurrences to size the array as occurrences plus
        // one; index starts at -splitLength so the first search begins at 0. For "a,b,,c" and ","
        // three commas give four slots, and the empty piece between the commas is kept as "".
        if (maxSplit <= 0) {
            maxSplit = 0;
            index = -splitLength;

            if (s == null) {
                return null;
            }

            do {
                index = s.indexOf(split, index + splitLength);
                maxSplit++;
            } while (index > -1);
        } else {
            if (s == null) {
                // A null input with a positive limit gives maxSplit null slots rather than null.
                return new String[maxSplit];
            }
        }

        String[] retval = new String[maxSplit];

        start = 0;
        arrayIndex = 0;

        // Stops one slot short of the limit so the last slot takes the whole remainder, separators
        // included: "a,b,c" with maxSplit 2 gives "a" and "b,c".
        while ((arrayIndex + 1 != maxSplit) &&
               ((index = s.indexOf(split, start)) != -1)) {
            retval[arrayIndex++] = s.substring(start, index);
            start = index + splitLength;
        }

        // The slot after the last match is always filled, so input without the separator returns a
        // one-element array holding the whole string, and "" returns one empty piece.
        retval[arrayIndex] = s.substring(start);
        return retval;
    }

    public static String[] splitOn(String s, String split) {
        return splitOn(s, split, 0);
    }


    public static String join(Object[] s, String separator) {
        return join(s, 0, s.length, separator);
    }

    /**
     * Puts the separator between every pair of positions from start up to end (exclusive), with
     * end clamped to the array length. Null elements add no text, but their separators stay, so
     * {"a", null, "b"} with "-" gives "a--b". When start is at or past end the result is "".
     */
    public static String join(Object[] s, int start, int end, String separator) {
        StringBuffer buffer = new StringBuffer();

        if (end > s.length) {
            end = s.length;
        }

        for (int ii = start; ii < end; ii++) {
            if (ii != start) {
                buffer.append(separator);
            }

            if (s[ii] != null) {
                buffer.append(s[ii].toString());
            }
        }

        return buffer.toString();
    }

    public static String pad(String string, int fieldWidth) {
        return pad(string, fieldWidth, ' ');
    }

    /**
     * Pads fields to fieldWidth with filler character, placing the padding
     * before or after the field depending on whether fieldWidth is negative or
     * positive.
     * @param string the string to pad
     * @param fieldWidth absolute value is padding width, negative means the
     * padding goes before the field
     * @return the padded field
     */
    public static String pad( String string, int fieldWidth, char padChar ) {
        // A negative width puts the padding before the text: pad("ab", -5, '*') gives "***ab",
        // while 5 gives "ab***". Text that is already at least as wide is returned unchanged and
        // is never truncated.
        boolean alignLeft = false;
        int len = string.length();
        String pad;

        if( fieldWidth < 0 ) {
            alignLeft = true;
            fieldWidth = -fieldWidth;
        }

        if( len < fieldWidth ) {
            char[] buffer = new char[ fieldWidth - len ];
            for( int ii = 0; ii < buffer.length; ii++ ) {
                buffer[ii] = padChar;
            }

            pad = new String( buffer );

            if( alignLeft ) {
                string = pad + string;
            } else {
                string = string + pad;
            }
        }

        return string;
    }

    /**
     * Compare two (potentially) null strings
     */
    public static boolean safeStringEquals(String source, String target) {
        // Two nulls count as equal; null against a non-null string is false.
        if( source == null ) {
            return target == null;
        }
        return source.equals( target );
    }

    /**
     * isFormedFrom
     *
     * Returns true iff the inputString contains *only* those characters that are in characterString
     * (false if either is null)
     * @return boolean
     * @param inputStr  java.lang.String
     * @param characterString  java.lang.String
     */
    public static boolean isFormedFrom(String inputStr, String characterString) {
        boolean result = false;

        if (inputStr != null && characterString != null) {
            boolean failed = false;

            int inputLen = inputStr.length();
            // Stops at the first character missing from characterString. An empty inputStr passes
            // vacuously, so it returns true whenever characterString is non-null.
            for (int i=0; !failed && i<inputLen; i++) {
                if (characterString.indexOf(inputStr.charAt(i)) == -1) {
                    failed = true;
                }
            }

            if (!failed) {
                result = true;
            }
        }

        return result;
    }

    /**
     * sanitizeToSet
     *
     * Returns a new string which only contains characters in *characterString*
     * null and "" are "safe." Will return null or "" unless set has characters
     * @return String
     * @param inputStr  java.lang.String
     * @param characterString  java.lang.String
     */
    public static String sanitizeToSet(String inputStr, String characterString) {
        String sanitizedString = null;

        if (inputStr == null) {
            sanitizedString = null;
        } else if (characterString == null) {
            sanitizedString = "";
        } else {
            StringBuffer inputBuffer = new StringBuffer(inputStr);

            int i = 0;
            // i advances only when a character is kept, because deleteCharAt shifts the next
            // character into position i: "a1b2" with the set "12" leaves "12".
            while (i<inputBuffer.length()) {
                if (characterString.indexOf(inputBuffer.charAt(i)) == -1) {
                    // theChar is not in characterString
                    inputBuffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            sanitizedString = inputBuffer.toString();
        }

        return sanitizedString;
    }

    /**
     * Mirror of sanitizeToSet: removes every character found in characterString and keeps the
     * rest, with the same null rules. A null input gives null, and a null set gives "".
     */
    public static String sanitizeAwaySet(String inputStr, String characterString) {
        String sanitizedString = null;

        if (inputStr == null) {
            sanitizedString = null;
        } else if (characterString == null) {
            sanitizedString = "";
        } else {
            StringBuffer inputBuffer = new StringBuffer(inputStr);

            int i = 0;
            while (i<inputBuffer.length()) {
                if (characterString.indexOf(inputBuffer.charAt(i)) != -1) {
                    // theChar is in characterString
                    inputBuffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            sanitizedString = inputBuffer.toString();
        }

        return sanitizedString;
    }

    /**
     * Compares the strings after removing semicolons, commas, periods, spaces and newlines, so "a,
     * b." equals "ab". The test is case-sensitive and tabs still count. The cleaned lengths must
     * match before the character loop runs.
     */
    public static boolean fuzzyEquals(String str1, String str2) {
        boolean result = false;
        String clean1 = sanitizeAwaySet(str1, ";,. \n");
        String clean2 = sanitizeAwaySet(str2, ";,. \n");
        int len1 = clean1.length();
        int len2c = clean2.length();

        if (len1 == len2c) {
            result = true;
            int i1 = 0;
            int i2c = 0;
            while (result && i1 < len1 && i2c < len2c) {
                char c1 = clean1.charAt(i1++);
                char c2c = clean2.charAt(i2c++);
                if (c1 != c2c) {
                    result = false;
                }
            }
        }

        return result;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty because trim drops leading and trailing characters up to
        // and including the space, so "  \t" is empty.
        return( str == null || str.trim().length() == 0);
    }

    public static String forceNoEmptyString(String str) {
        // Only the exact empty string becomes null; "  " and null are returned as they are.
        return str != null && "".equals(str) ? null : str;
    }

    /**
     * Puts an underscore before each uppercase ASCII letter and lowercases it, then drops a
     * leading underscore. "FooBar" becomes "_foo_bar" and then "foo_bar"; "fooBAR" becomes
     * "foo_b_a_r". replaceAll takes a regex, but single letters match literally. Letters outside
     * A-Z are left untouched.
     */
    public static String initialCapsToUnderlineDelimited(String s) {
        for (int i=0; i<"ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i++) {
            String c = ""+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
            s = s.replaceAll(c, "_"+ c.toLowerCase(Locale.ENGLISH));
        }
        return s.charAt(0) == '_' ? s.substring(1) : s;
    }

    // Rotate left
    public static int rol ( int value, int shift ) {
        // Bits pushed out on the left come back on the right: rol(0x80000001, 1) is 0x00000003.
        // Java masks shift counts to five bits, so with a shift of 0 the right shift by 32 acts as
        // a shift by 0 and the value comes back unchanged.
        int left_mask = value << shift;
        int right_mask = value >>> (32 - shift);
        return (left_mask | right_mask);
    }

    public static byte[] getBytes(String str) {
        byte[] bytes = null;

        try {
            // If the charset were unsupported, the failure is logged and the method returns null.
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("NO UTF-8??");
        }

        return bytes;
    }

    public static ByteArrayInputStream toInputStream(String str) {
        // A null string maps to a null stream rather than an empty one.
        if (str == null) {
            return null;
        }

        return new ByteArrayInputStream(getBytes(str));
    }

    /**
     * Computes the SHA-1 digest of msg's bytes, taken in the platform default charset. It writes
     * the 160 bits as 27 six-bit symbols taken from the alphabet code, followed by one '='. code
     * must hold at least 64 characters, since each symbol indexes it with a value from 0 to 63.
     */
    public static String encodeSHA1(String msg, String code) {
        int h0 = 0x67452301;
        int h1 = 0xEFCDAB89;
        int h2 = 0x98BADCFE;
        int h3 = 0x10325476;
        int h4 = 0xC3D2E1F0;
        byte bytes[] = msg.getBytes();

        // Expand the message.
        int message[] = new int[(((bytes.length + 8) >> 6) + 1) * 16];

        // First stick all the bytes in int array
        int i;
        // Packs four bytes per int, big-endian: byte i goes to int i/4 at bit offset 24 - 8*(i%4).
        // The array holds whole 16-int blocks of 64 bytes, with room for the 0x80 marker and the
        // trailing length: a 3-byte message gets ((3+8)>>6)+1 = 1 block, and a 56-byte message
        // gets 2.
        for (i = 0; i < bytes.length; i++) {
            // Bytes are masked to their unsigned value before shifting, so a byte at or above 0x80
            // sets only its own eight bits of the int.
            message[i >> 2] |= (bytes[i] & 0xFF) << (24 - (i % 4) * 8);
        }

        // Now add a bit to the end of the string
        message[i >> 2] |= 0x80 << (24 - (i % 4) * 8);

        // The last int holds the length of the original string in bits
        message[message.length - 1] = bytes.length * 8;

        // w holds the 80-word schedule for one block and is reused for every block.
        int A, B, C, D, E, w[] = new int[80];

        // Each pass handles one 16-int block. Words 0 to 15 are copied, and words 16 to 79 are the
        // xor of four earlier words rotated left by one.
        for (i = 0; i < message.length; i+= 16) {
            // Do stuff in 16 int chunks.
            for (int j = 0; j < 80; j++) {
                if (j < 16) {
                    w[j] = message[i + j];
                } else {
                    w[j] =  rol((w[j - 3] ^ w[j - 8] ^
                                 w[j - 14] ^ w[j - 16]), 1);
                }
            }

            // The working variables start from the running hash. After the 80 rounds they are
            // added back with wrapping int arithmetic, so each block chains onto the result of the
            // one before.
            A = h0;
            B = h1;
            C = h2;
            D = h3;
            E = h4;

            for (int j = 0; j < 80; j++) {
                int temp;
                // The 80 rounds fall into four stages of 20, each with its own boolean function of
                // B, C and D and its own additive constant.
                if (j < 20) {
                    temp = (B & C | ~B & D) + 0x5A827999;
                } else if (j < 40) {
                    temp = (B ^ C ^ D) + 0x6ED9EBA1;
                } else if (j < 60) {
                    temp = ((B & C) | (B & D) | (C & D)) + 0x8F1BBCDC;
                } else {
                    temp = (B ^ C ^ D) + 0xCA62C1D6;
                }

                // Int overflow wraps modulo 2^32, which is the arithmetic the rounds rely on.
                temp += w[j] + rol(A, 5) + E;
                E = D;
                D = C;
                C = rol(B, 30);
                B = A;
                A  = temp;
            }

            h0 += A;
            h1 += B;
            h2 += C;
            h3 += D;
            h4 += E;
        }

        // The trailing 0 supplies zero bits for the last symbol, which reads past bit 160.
        int[] x = { h0, h1, h2, h3, h4, 0 };

        // Convert to "base 64"
        byte[] codeBytes = code.getBytes();
        // 27 symbols cover 162 bits, the 160 digest bits plus two zero bits, and slot 27 holds
        // '='.
        byte[] outBytes = new byte[28];

        int bi;
        for (i = 0; i < 27; i++) {
            // Symbol i starts at bit i*6 of the digest. bi picks the int holding that bit and
            // (i*6)%32 is its offset, which is always even, so the 16 cases cover every offset.
            // For example, i=5 starts at bit 30, so case 30 takes the low two bits of x[0] and the
            // top four bits of x[1].
            bi =  (i*6) >> 5;
            switch ( (i*6) % 32) {
              case 0:
                // Offsets 0 to 26 lie wholly inside one int, so a right shift by 26 minus the
                // offset, masked to six bits, selects the symbol; offset 26 needs no shift.
                outBytes[i] = codeBytes[x[bi] >> 26 & 0x3F];
                break;

              case 2:
                outBytes[i] = codeBytes[x[bi] >> 24 & 0x3F];
                break;

              case 4:
                outBytes[i] = codeBytes[x[bi] >> 22 & 0x3F];
                break;

              case 6:
                outBytes[i] = codeBytes[x[bi] >> 20 & 0x3F];
                break;

              case 8:
                outBytes[i] = codeBytes[x[bi] >> 18 & 0x3F];
                break;

              case 10:
                outBytes[i] = codeBytes[x[bi] >> 16 & 0x3F];
                break;

              case 12:
                outBytes[i] = codeBytes[x[bi] >> 14 & 0x3F];
                break;

              case 14:
                outBytes[i] = codeBytes[x[bi] >> 12 & 0x3F];
                break;

              case 16:
                outBytes[i] = codeBytes[x[bi] >> 10 & 0x3F];
                break;

              case 18:
                outBytes[i] = codeBytes[x[bi] >> 8 & 0x3F];
                break;

              case 20:
                outBytes[i] = codeBytes[x[bi] >> 6 & 0x3F];
                break;

              case 22:
                outBytes[i] = codeBytes[x[bi] >> 4 & 0x3F];
                break;

              case 24:
                outBytes[i] = codeBytes[x[bi] >> 2 & 0x3F];
                break;

              case 26:
                outBytes[i] = codeBytes[x[bi] & 0x3F];
                break;

              case 28:
                // Offsets 28 and 30 straddle two ints: the low bits of x[bi] are shifted up and
                // joined with the top bits of x[bi+1]. For i=26, bi is 4 and x[5] is the padding
                // zero.
                outBytes[i] = codeBytes[((x[bi] & 0xF) << 2) | (x[bi + 1] >> 30 & 0x3)  & 0x3F];
                break;

              case 30:
                outBytes[i] = codeBytes[((x[bi] & 0x3) << 4) | (x[bi + 1] >> 28 & 0xF)  & 0x3F];
                break;
            }
        }

        outBytes[27] = '=';

        // Output the string
        return new String(outBytes);
    }

    public static String encodeSHA1(String msg) {
        // With the standard Base64 alphabet the output is 28 characters ending in '='.
        return encodeSHA1(msg, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    }

    public static String encodeSHA1ForUrl(String msg) {
        // Same digest and layout, but symbol 62 is '*' instead of '+'.
        return encodeSHA1(msg, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789*/");
    }

    public static String toOrdinal(int n) {
        String s;

        // 10 to 20 (mod 100) always take 'th' ordinals
        if (n % 100 >= 10 && n % 100 <= 20) {
            s = n + "th";
        } else {
            switch (n % 10) {
                case 1:
                    s = n + "st";
                    break;
                case 2:
                    s = n + "nd";
                    break;
                case 3:
                    s = n + "rd";
                    break;
                default:
                    s = n + "th";
                    break;
            }
        }

        return s;
    }

    public static String abbreviateNumber(long count) {
        String abbreviatedNumber;

        // Below 10000 the number is printed in full, so 9999 stays "9999".
        if (count < 10000) {
            abbreviatedNumber = count +"";
        } else {
            // exp counts whole powers of 1000 and picks the unit letter. 12345 gives exp 1, unit
            // 'k' and 12.345 formatted as "12.3"; 1500000 gives exp 2, unit 'M' and "1.5".
            int exp = (int) (Math.log(count) / Math.log(1000));
            String units = "kMGTPE".charAt(exp-1) +"";
            String appendKilo = String.format(Locale.ENGLISH, "%.1f", count / Math.pow(1000, exp));

            // Text longer than three characters drops the decimal, so "12.3" becomes "12": 12345
            // gives "12k" while 1500000 gives "1.5M".
            if (appendKilo.length() > 3) {
                appendKilo = String.format(Locale.ENGLISH, "%d", (int) (count / Math.pow(1000, exp)));
            }

            abbreviatedNumber = String.format("%s%s", appendKilo, units);
        }

        return abbreviatedNumber;
    }

    /**
     * Converts a string to titlecase form
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        } else if (text.length() == 0) {
            return text;
        }

        StringBuffer returnString = new StringBuffer();
        // The first character is always uppercased. Each later character is uppercased when the
        // character before it is whitespace, a double quote, hyphen, period, parenthesis,
        // ampersand or slash, and lowercased otherwise: "jean-luc o'neil" gives "Jean-Luc O'neil".
        // Case is changed with this class's own mappings.
        returnString.append(toUpperCase(text.charAt(0)));
        char prevChar = 'A';
        for (int ii = 1; ii < text.length(); ii++) {
            if (prevChar == ' ' ||
                prevChar == '\n' ||
                prevChar == '\t' ||
                prevChar == '\n' ||
                prevChar == '"' ||
                prevChar == '-' ||
                prevChar == '.' ||
                prevChar == '(' ||
                prevChar == ')' ||
                prevChar == '&' ||
                prevChar == '/') {
                returnString.append(toUpperCase(text.charAt(ii)));
            } else {
                returnString.append(toLowerCase(text.charAt(ii)));
            }

            prevChar = text.charAt(ii);
        }

        return returnString.toString();
    }

    /**
     * Converts a letter to lowercase form, accounting for international characters
     */
    public static char toLowerCase(char letter) {
        char convertedLetter = letter;

        // Latin-1 capitals U+00C0 to U+00DE, except the multiplication sign U+00D7, lie 32 below
        // their lowercase forms just as ASCII letters do, so 'É' (U+00C9) becomes 'é' (U+00E9).
        // All other characters are returned unchanged.
        if (letter >= 'A' && letter <= 'Z') {
            // Standard uppercase
            convertedLetter = (char) (letter + ('a' - 'A'));
        } else if (letter >= '\u00c0' && letter <= '\u00de' && letter != '\u00d7') {
            // Special latin characters, e.g. French and German
            convertedLetter = (char) (letter + ('a' - 'A'));
        }

        return convertedLetter;
    }

    /**
     * Converts a letter to uppercase form, accounting for international characters
     */
    public static char toUpperCase(char letter) {
        char convertedLetter = letter;

        // The reverse mapping covers U+00E0 to U+00FE and skips the division sign U+00F7; U+00FF
        // lies outside the range and comes back unchanged.
        if (letter >= 'a' && letter <= 'z') {
            // Standard lowercase
            convertedLetter = (char) (letter - ('a' - 'A'));
        } else if (letter >= '\u00e0' && letter <= '\u00fe' && letter != '\u00f7') {
            // Special latin characters, e.g. French and German
            convertedLetter = (char) (letter - ('a' - 'A'));
        }

        return convertedLetter;
    }

    public static boolean isRoman(int letter) {
        // Accepts printable ASCII from space (32) to tilde (126); control characters, DEL and
        // everything above fail.
        return (letter >= 32 && letter <= 126);
    }

    public static boolean isRoman(String s) {
        boolean result = false;

        int ii = 0;
        // Stops at the first character out of range, and the result is true only if the loop
        // reached the end, so an empty string is true.
        while (ii < s.length()) {
            if (!isRoman(s.charAt(ii))) {
                break;
            }
            ii++;
        }

        if (ii == s.length()) {
            result = true;
        }

        return result;
    }

    public static int[] parseCSVInts(String csv, boolean ignoreErrors) {
        int[] result = null;

        if (csv != null) {
            // Splits on commas without trimming, so "1, 2" fails on " 2" because parseInt rejects
            // spaces. With ignoreErrors a bad item leaves 0 in its slot, so "1,x,3" gives {1,0,3};
            // otherwise the whole result becomes null. A null csv gives null, and "" is a single
            // bad item.
            String[] array = splitOn(csv, ',');
            result = new int[array.length];
            for (int ii=0; ii<array.length; ii++) {
                try {
                    result[ii] = Integer.parseInt(array[ii]);
                } catch (NumberFormatException nfe) {
                    if (!ignoreErrors) {
                        result = null;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static String getObjectId(Object obj) {
        if (obj == null) {
            return "null";
        }

        // Class name plus the identity hash in decimal, which tells instances apart even when
        // hashCode or toString is overridden.
        String result = obj.getClass().getName() + '@' + System.identityHashCode(obj);
        return result;
    }

    public static String defaultToString(Object obj) {
        if (obj == null) {
            return "null";
        }

        // The same with the hash in hex, the form Object.toString produces for a class that keeps
        // the default hashCode.
        String result = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
        return result;
    }

    public static String replace(String orig, String fragment, String replacement, boolean all) {
        int sz = fragment.length();
        int idx = 0;
        StringBuffer buff = new StringBuffer();
        while(true){
            // Literal search, not regex. Each match appends the text before it plus the
            // replacement and moves idx past the match. With all false, the first match falls
            // through to append the tail: replace("a-b-c", "-", "+", false) gives "a+b-c", and
            // with true it gives "a+b+c".
            int pos = orig.indexOf(fragment, idx);
            if(pos != -1){
                buff.append(orig.substring(idx, pos));
                buff.append(replacement);
                idx = pos + sz;
                if(all){
                    continue;
                }
            }

            // A nonzero idx means at least one replacement was made, so the tail after the last
            // match completes the result; with no match orig itself is returned.
            if(idx != 0){
                buff.append(orig.substring(idx));
                return buff.toString();
            }

            return orig;
        }
    }

    public static String urlescape(String inString) {
        String outString;

        outString = inString;
        // Only space, ampersand, question mark and equals are percent-encoded; every other
        // character, '%' included, passes through.
        outString = replace(outString, " ", "%20", true);
        outString = replace(outString, "&", "%26", true);
        outString = replace(outString, "?", "%3F", true);
        outString = replace(outString, "=", "%3D", true);

        return outString;
    }

    /**
     * @param input  Input string
     * @param separator  Separator to use in between new sections
     * @param newSectionStart  What to prepend to the beginning of the string and each new section
     * @return e.g. if input is "a/b/c" and separator is "/" and sectionStart is "f", result = "fa/fb/fc"
     */
    public static String prepend(String input, String separator, String newSectionStart) {
        // Every section, including empty ones, gets the prefix: "a//b" with "/" and "f" gives
        // "fa/f/fb".
        String[] sections = splitOn(input, separator);
        String joined = join(sections, separator + newSectionStart);
        String result = newSectionStart + joined;
        return result;
    }

    public static String pseudoCanonicalizePhoneString(String phone, boolean isDTMF) {
        String returnString = null;
        // DTMF mode keeps digits, '*' and '#'; otherwise only digits survive. Neither mode keeps
        // '+', so only the bare "1" prefix can apply here: "1 (555) 123-4567" becomes
        // "15551234567" and then "5551234567".
        if ( isDTMF ) {
            returnString = pseudoCanonicalizePhoneNumber(stripNonDTMF(phone));
        } else {
            returnString = pseudoCanonicalizePhoneNumber(stripNonNumbers(phone));
        }

        return returnString;
    }

    public static String pseudoCanonicalizePhoneString(String phone) {
        return pseudoCanonicalizePhoneString(phone, false);
    }

    /**
     * Whole-string pattern: an optional "1", "+1" or "+", then exactly 10 or 12 digits captured in
     * group 1. An 11-digit string matches only when it starts with 1, which is dropped.
     */
    private static final Pattern phonePattern = Pattern.compile("(?:1|\\+1|\\+)?(\\d{10}|\\d{12})");

    public static String pseudoCanonicalizePhoneNumber(String maybePhone) {
        String result = maybePhone;
        Matcher matcher;

        if (result != null) {
            matcher = phonePattern.matcher(maybePhone);
            // Input that does not match, such as a 7-digit local number or text with punctuation,
            // is returned unchanged.
            if (matcher.matches()) {
                result = matcher.group(1);
            }
        }

        return result;
    }

    public static String formatPhoneNumber(String phone) {
        return formatPhoneNumber(phone, FORMAT_PHONE_NUMBER_DEFAULT);
    }

    public static String formatPhoneNumber(String phone, int style) {
        String result;

        switch (style) {
            case FORMAT_PHONE_NUMBER_PARENS : result = formatPhoneNumber(phone, "(", ") ", "-"); break;
            case FORMAT_PHONE_NUMBER_DASHES : result = formatPhoneNumber(phone, "", "-", "-"); break;
            case FORMAT_PHONE_NUMBER_DOTS   : result = formatPhoneNumber(phone, "", ".", "."); break;
            case FORMAT_PHONE_NUMBER_SPACES : result = formatPhoneNumber(phone, "", " ", " "); break;
            // Any unknown style falls back to the default parenthesized form.
            default: result = formatPhoneNumber(phone, FORMAT_PHONE_NUMBER_DEFAULT); break;
        }

        return result;
    }

    public static String formatPhoneNumber(String phone, String openParen, String closeSep, String separator) {
        String result = phone;

        if (result != null) {
            phone = pseudoCanonicalizePhoneNumber(phone);

            // Chooses the layout by the length of the canonical form. "5551234" gives "555-1234",
            // ten digits in the parens style give "(555) 123-4567", and twelve digits are split
            // after the third. Any other length returns the phone argument as passed, not the
            // canonical form. Punctuated input does not match the pattern, so it is only
            // reformatted when it is already digits.
            switch (phone.length()) {
                case 7: result = phone.substring(0, 3) + separator + phone.substring(3); break;
                case 10: result = openParen + phone.substring(0, 3) + closeSep + phone.substring(3, 6) + separator + phone.substring(6); break;
                case 12: result = phone.substring(0, 3) + separator + phone.substring(3); break;
            }
        }

        return result;
    }

    public static String inputStreamToString(InputStream stream) throws IOException {
        Reader in = null;

        try {
            in = new InputStreamReader(stream);
            StringBuilder out = new StringBuilder();
            char[] buff = new char[1024];

            int read;
            do {
                read = in.read(buff);
                if (read != -1) {
                    out.append(buff, 0, read);
                }
            } while (read != -1);

            return out.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
    }

    public static String shortBool(boolean bool) {
        return bool ? "t" : "f";
    }

    public static boolean hasText(String s) {
        boolean result = false;

        if (s != null) {
            for (int i=0, n=s.length(); i<n; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Utility method to limit the maximum length of a string while
     * adding the ellipsis if necessary.
     *
     * @param text The string to test the length of
     * @param maxLength The maximum length
     * @return The string trimmed and ellipisized if necessary
     */
    public static String limitLength(String text, int maxLength) {
        return limitLength(text, maxLength, "...");
    }

    public static String limitLength(String text, int maxLength, String ellipsis) {
        // Text no longer than maxLength is returned unchanged. A maxLength equal to the ellipsis
        // length gives the ellipsis alone.
        int ellipsisLength = ellipsis.length();
        int textLength = text.length();

        // The cut keeps maxLength - ellipsisLength characters, so the result is exactly
        // maxLength: "abcdefgh" limited to 5 gives "ab...".
        if((textLength > maxLength) && (maxLength >= ellipsisLength)) {
            if (textLength <= ellipsisLength) {
                // Text can't be ellipsisized so leave full text
            } else {
                text = text.substring(0, (maxLength - ellipsisLength)) + ellipsis;
            }
        } else if ((textLength > maxLength) && (maxLength < ellipsisLength)) {
            // When maxLength is shorter than the ellipsis, the ellipsis is returned whole, so a
            // limit of 2 gives "...", which is longer than the limit.
            text = ellipsis;
        }

        return text;
    }

    public static String stripNonNumbers(String input) {
        StringBuilder sb = new StringBuilder();

        int maxcount = input.length();
        char c;

        for (int i = 0; i < maxcount; i++) {
            c = input.charAt(i);

            // Character.isDigit accepts any Unicode decimal digit, not only 0-9.
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }

        // When nothing was removed, the original instance is returned.
        if (sb.length() != maxcount) {
            input = sb.toString();
        }

        return input;
    }

    public static String stripNonDTMF(String input) {
        String sDTMFalphabet = "123456789*0#";
        String output;

        // Keeps the digits 0-9 plus '*' and '#'; a null input gives null through sanitizeToSet.
        output = StrUtil.sanitizeToSet(input, sDTMFalphabet);

        return output;
    }

    // e.g. calling toHexString(new byte[] { 0xff, 0xab }); returns "ffab"
    public static String toHexString(final byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // Masking maps each byte to 0-255, and a leading '0' keeps every byte at two lowercase
            // hex digits.
            int v = (b & 0xFF);

            if (v < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(v));
        }
        return hex.toString();
    }

    // e.g. calling toReversedHexString(new byte[] { 1, 222, 103 }); returns "67de01"
    public static String toReversedHexString(byte[] bytes) {
        String hex;

        if (bytes.length == 0) {
            hex = "";
        } else {
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            // Walks the bytes from last to first, while the two digits within each byte keep their
            // order.
            for (int i=bytes.length-1; i>=0; i--) {
                int v = (bytes[i] & 0xFF);

                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }

            hex = sb.toString();
        }

        return hex;
    }


    public static String grammaticalAnd(String[] strings) {
        String result;

        if (strings == null) {
            result = "";
        } else {
            // One item is returned as it is, even when null. Three or more items each get ", "
            // except the last, which follows " and ": {"a", "b", "c"} gives "a, b," then a space,
            // then " and c".
            switch (strings.length) {
                case 0 : result = ""; break;
                case 1 : result = strings[0]; break;
                case 2 : result = strings[0] + " and " + strings[1]; break;
                default: {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < strings.length-1; i++) {
                        sb.append(strings[i]).append(", ");
                    }
                    sb.append(" and ").append(strings[strings.length-1]);
                    result = sb.toString();
                    break;
                }
            }
        }

        return result;
    }

    /**
     * This is not Unicode! Keeps only the bytes 1 to 126.
     */
    public static String asciiString(byte[] bytes) {
        StringBuilder asciiString = new StringBuilder(bytes.length);

        int asciiChar;
        for (byte b : bytes) {
            // Masking maps negative bytes to 128-255, which the range test drops, so only 7-bit
            // values other than NUL and DEL survive.
            asciiChar = (b & 0xFF);
            if (asciiChar >= 1 && asciiChar <= 126) { // (appropriate ASCII subset for generic text, and not NUL or DEL)
                asciiString.append((char)asciiChar);
            }
        }

        return asciiString.toString();
    }

}
