/*
 * Reads the hardware address of the wlan0 interface through java.net, and checks whether an
 * address string is a usable MAC.
 */
package cn.lannenia.calendar.tools;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class MacAddressUtil {

    private static final Pattern MAC = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff"; "" when none can be read.
     */
    public static String getMacAddress(Context context) {
        // Any exception, such as a failure listing the interfaces, ends in "".
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Only wlan0 counts, compared ignoring case. If no such interface exists, the loop
                // ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    // %02x gives two lower-case hex digits per byte, negative bytes included. Six
                    // bytes make 18 characters, and dropping the trailing colon leaves 17.
                    builder.append(String.format("%02x:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Well formed and not the placeholder Android reports when the address is hidden.
     */
    public static boolean isValidMac(String mac) {
        // The pattern needs exactly six colon-separated pairs of hex digits, in either case, so
        // dash-separated forms fail.
        return mac != null && MAC.matcher(mac).matches() && !"02:00:00:00:00:00".equals(mac)
                && !"00:00:00:00:00:00".equals(mac);
    }
}
