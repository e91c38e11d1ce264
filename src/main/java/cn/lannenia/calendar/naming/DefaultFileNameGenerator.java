/*
 * Turns a key into a fixed-length name of 32 lowercase hex digits, with a shorter fallback if
 * hashing fails.
 */
package cn.lannenia.calendar.naming;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names a file by the MD5 hex of its key, so any key gives a safe file name.
 */
public class DefaultFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // The signum 1 keeps the 16-byte digest positive, and %032x pads with leading zeros. A
            // digest starting with byte 0x0a therefore gives a name starting with 0a, not a.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            // The fallback is the decimal hashCode, which can carry a leading minus sign and
            // differs in length from hashed names.
            return String.valueOf(key.hashCode());
        }
    }
}
