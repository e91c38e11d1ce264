/*
 * Collects the device values used in analytics events: network class, advertising and device
 * identifiers, and whether two permissions are granted. It also offers a helper that merges one
 * JSON object into another.
 */
package cn.lannenia.calendar.carrier;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import cn.ralvitor.device.DeviceIdHelper;
import cn.lannenia.calendar.common.helper.DeviceInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values for the device section of an analytics event.
 */
public class ParamUtils {

    /**
     * Copies every key of source into dest; a key dest already has is replaced.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        // A null source leaves dest unchanged. For example, source {"a":1,"b":2} merged into dest
        // {"b":9,"c":3} leaves dest as {"a":1,"b":2,"c":3}.
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "NULL" without a connection, "UNKNOWN" when the type can't be
     * told.
     */
    public static String getNetworkType(Context context) {
        // Any exception, including one from the system service, yields "UNKNOWN" instead of
        // failing the caller.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like having no active network.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NULL";
            }
            // Only Wi-Fi is named by connection type. Every other type is judged by its mobile
            // subtype, so a non-mobile type usually ends in the default branch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Maps the radio subtype to a generation, for example NETWORK_TYPE_LTE gives "4G" and
            // NETWORK_TYPE_HSPAP gives "3G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "UNKNOWN";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }

    /**
     * The context is unused; the value comes from DeviceInfo.
     */
    public static String getOaid(Context context) {
        return DeviceInfo.getOaid();
    }

    public static String getAaid(Context context) {
        return DeviceInfo.getAaid();
    }

    /**
     * The context is unused; the value comes from DeviceIdHelper.
     */
    public static String getDfId(Context context) {
        return DeviceIdHelper.getDeviceId();
    }

    /**
     * Reports only whether the permission is already granted; it never asks the user.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
