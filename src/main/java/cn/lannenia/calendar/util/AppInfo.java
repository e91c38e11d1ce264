/*
 * Reads package and version details of the running app, checks whether other packages are
 * installed, reads manifest metadata, and reports device and Android release values. An instance
 * loads its own PackageInfo once in the constructor, and the instance getters read it later,
 * falling back to defaults when that lookup failed. The static helpers stand alone and query the
 * PackageManager on each call.
 */
package cn.lannenia.calendar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.lannenia.calendar.util.StringUtils;

import java.util.Objects;

/**
 * 获取APP相关信息
 */
public class AppInfo {
    /**
     * 包信息对象
     */
    private PackageInfo info = null;
    /**
     * 包管理对象
     */
    private PackageManager pm;

    /**
     * Any failure is printed and swallowed, which leaves info null so the getters return their
     * fallbacks.
     */
    public AppInfo(Context context) {
        try {
            pm = context.getPackageManager();
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断手机中是否安装或存在某应用
     *
     * @param context     context
     * @param packageName 包名
     * @return true or false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Returns false without a lookup when context is null or StringUtils.isNull rejects the
        // name.
        if (context == null || StringUtils.isNull(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which leaves packageInfo null and
            // so yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Returns the value's string form, or "" when the key is absent or maps to null, or when the
     * lookup throws (including when the manifest has no metadata bundle).
     */
    public static String getMetaData(Context context, String key) {
        String metaData = "";
        try {
            //  从context中得到metadata信息
            metaData = Objects.toString(context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA).metaData.get(key), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取APP包名
     *
     * @return String
     */
    public String getPackageName() {
        String packageName = "";
        if (info != null) {
            packageName = info.packageName;
        }
        return packageName;
    }

    /**
     * 获取APP版本号
     *
     * @return int
     */
    public int getVersionCode() {
        // Integer.MAX_VALUE marks that the package info could not be loaded.
        int versionCode = Integer.MAX_VALUE;
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     *
     * @return String
     */
    public String getVersionName() {
        String versionName = "";
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }

    /**
     * Android版本号
     *
     * @return integer
     */
    public int getAndroidVersion() {
        // Joins the major part with the first digit of the minor part, so "7.1.2" gives "71" and
        // then 71, "9" gives 9, and "10" gives 10.
        String version = Build.VERSION.RELEASE;
        String[] ver = version.split("\\.");
        StringBuilder sb = new StringBuilder();
        if (ver.length >= 1) {
            sb.append(ver[0]);
        }
        if (ver.length >= 2 && !TextUtils.isEmpty(ver[1])) {
            sb.append(ver[1].substring(0, 1));
        }
        version = sb.toString();
        int sdk = -1;
        // The letters match only a RELEASE that is exactly one of them; L maps to 50, M to 60, N
        // to 70, O to 80 and P to 90.
        switch (version) {
            case "L":
                sdk = 0;
                break;
            case "M":
                sdk = 1;
                break;
            case "N":
                sdk = 2;
                break;
            case "O":
                sdk = 3;
                break;
            case "P":
                sdk = 4;
                break;
            default:

                break;
        }
        int versionInt = 0;
        try {
            switch (sdk) {
                case 0:
                    versionInt = 50;
                    break;
                case 1:
                    versionInt = 60;
                    break;
                case 2:
                    versionInt = 70;
                    break;
                case 3:
                    versionInt = 80;
                    break;
                case 4:
                    versionInt = 90;
                    break;
                default:
                    versionInt = Integer.parseInt(version);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A RELEASE whose joined digits do not parse, such as an unmatched letter name, falls
            // back to 44.
            versionInt = 44;
        }
        return versionInt;
    }
}
