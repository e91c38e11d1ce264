/*
 * Hashes bytes with MD5 and returns the digest as hex text.
 */
package cn.lannenia.calendar.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String getMD5(byte[] source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The 16 digest bytes become 32 lower-case hex digits, two per byte even for
                // negative bytes.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns "" when the platform offers no MD5.
            return "";
        }
    }
}
