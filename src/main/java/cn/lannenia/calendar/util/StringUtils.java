/*
 * Null-tolerant string helpers: emptiness and equality tests, two-digit padding and digit-by-digit
 * conversion to Chinese numerals, with several methods being plain aliases of one another.
 */
package cn.lannenia.calendar.util;

import android.text.TextUtils;

public class StringUtils {

    private static final char[] CHINESE_DIGITS = {'〇', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * True for null or "".
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        // Unlike isNull, this accepts any CharSequence and is answered by TextUtils.
        return TextUtils.isEmpty(str);
    }

    /**
     * Null-safe; two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        // Alias of equals, as is isEquals.
        return equals(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return equals(a, b);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Pads to two digits: 3 gives "03", 12 gives "12".
     */
    public static String formatNumber(int number) {
        // Only 0 to 9 are padded: -3 stays "-3" and 100 stays "100".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    public static String formatTwoDigits(int number) {
        // This method and the two after it all delegate to formatNumber.
        return formatNumber(number);
    }

    public static String padTwoDigits(int number) {
        return formatNumber(number);
    }

    public static String toTwoDigits(int number) {
        return formatNumber(number);
    }

    /**
     * Digit by digit: "4722" gives "四七二二"; other characters stay.
     */
    public static String toChineseNumber(String number) {
        StringBuilder builder = new StringBuilder();
        for (char c : nullToEmpty(number).toCharArray()) {
            // A digit's value is its index into CHINESE_DIGITS, so '7' picks entry 7; a null input
            // gives an empty result.
            builder.append(c >= '0' && c <= '9' ? CHINESE_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }
}
