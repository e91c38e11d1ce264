/*
 * Gathers device and app facts (version, channel, root and adb flags, SIM count, operator, IMEI,
 * MAC) and adds them to HTTP request maps as common parameters, ending with an MD5 signature. Most
 * getters and fillCommonParams call initDeviceInfo lazily while the static initialized flag is
 * false. That call reads everything once into static fields, and setInitialized(false) forces a
 * re-read on the next call. Identifier lookups such as getImei, getMac, getAaid and getOaid check
 * Prefs first, then a fallback store, before asking the system. fillCommonParams must add the
 * signature last, because sign hashes every entry already in the map.
 */
package cn.lannenia.calendar.common.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.device.DeviceIdHelper;
import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.tools.Md5Util;
import cn.lannenia.calendar.tools.MacAddressUtil;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.util.AppInfo;
import cn.lannenia.calendar.util.RootChecker;
import cn.lannenia.calendar.util.StorageUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息(用于http请求的公用参数)
 */
public class DeviceInfo {

    /**
     * Reads the ADB_ENABLED secure setting, defaulting to 0 when it is absent, and folds any
     * positive value to 1. A failed read gives -1, so callers see three states; initDeviceInfo
     * stores the result as devMode text such as "1", "0" or "-1".
     */
    public static int isAdbEnabled(Context context) {
        try {
            int adb = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.ADB_ENABLED, 0);
            return adb > 0 ? 1 : 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns "" without the phone-state permission, which is checked against the app context
     * rather than the passed one, so the subscriber id is only queried when that permission is
     * granted. An exception also leaves "".
     */
    public static String getImsi(Context context) {
        String imsi = "";
        // 无READ_PHONE_STATE权限，惰性处理
        if (ContextCompat.checkSelfPermission(AppContextHolder.appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imsi;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imsi = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Calls getSimCount by reflection, looking it up by name. Any failure, including a missing
     * method or a null TelephonyManager, gives -1, which getActiveSimCount treats as an unknown
     * slot count.
     */
    public static int getSimSlotCount(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getSimCount = telephonyManager.getClass().getMethod("getSimCount");
            getSimCount.setAccessible(true);
            return (Integer) getSimCount.invoke(telephonyManager);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Starts from the primary SIM state: unknown or absent gives 0, and anything else gives 1. On
     * API 22+, if getSimSlotCount returns 2 and only slot 0 has an active subscription, the result
     * is 1; if both slots do, it is 2. A slot count of -1 skips the loop, and a loop count of 0 is
     * raised back to 1, so a present SIM never reports 0. Below API 22 the result stays 0 or 1,
     * and an exception returns whatever value had been set so far.
     */
    public static int getActiveSimCount(Context context) {
        int active = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            active = simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT ? 1 : 0;
            if (active == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SubscriptionManager sManager = SubscriptionManager.from(context);
                    int maxSlot = getSimSlotCount(context);
                    if (maxSlot > 0) {
                        int activeSlots = 0;
                        for (int simIndex = 0; simIndex < maxSlot; simIndex++) {
                            SubscriptionInfo info = sManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);
                            if (info != null) {
                                activeSlots++;
                            }
                        }
                        active = activeSlots;
                    }
                    if (active <= 0) {
                        active = 1;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return active;
    }

    /**
     * Returns the SIM operator code string as TelephonyManager gives it, or "" when the manager is
     * null or the call throws. initDeviceInfo sends this as the operator parameter.
     */
    public static String getSimOperator(Context context) {
        String op = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                op = telephonyManager.getSimOperator();
            }
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }

        return op;
    }

    /**
     * Maps to 1, 2 or 3 following the inline labels, or to 0 when nothing matches. The network
     * operator code is tried first: for example "46001" gives 2 and "46000" gives 1.
     */
    public static int getOperatorType(Context context) {
        int type = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return type;
            }
            String netOp = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(netOp)) {
                if ("46001".equals(netOp) || "46006".equals(netOp) || "46009".equals(netOp)) {

                    type = 2;  //联通

                } else {
                    if ("46000".equals(netOp) || "46002".equals(netOp) || "46004".equals(netOp) || "46007".equals(netOp)) {

                        type = 1;  //移动

                    } else {
                        if ("46003".equals(netOp) || "46005".equals(netOp) || "46011".equals(netOp)) {

                            type = 3;  //电信

                        }
                    }
                }

            }

            // The SIM operator name is consulted only when the code check left 0, for example
            // after an empty or unlisted code. Only exact string equality matches, so any other
            // spelling stays 0.
            if (type == 0) {
                String simOt = telephonyManager.getSimOperatorName();
                if (!TextUtils.isEmpty(simOt)) {
                    if (simOt.equals("中国移动")) {
                        type = 1;

                    } else {
                        if (simOt.equals("中国联通")) {
                            type = 2;

                        } else {
                            if (simOt.equals("中国电信")) {
                                type = 3;
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
        return type;
    }

    private static final String systemDir = Environment.getExternalStorageDirectory()
            .getPath() + "/system/";
    private static String temp = "dev_info";

    private static String verCode;

    private static String verName;

    /**
     * These are filled by initDeviceInfo and read by the getters and fillCommonParams. Each stays
     * null until an init pass gets past its assignment, and an exception partway leaves the later
     * fields null with initialized still false.
     */
    private static String appKey;
    private static String channel;
    private static String osVersion;
    private static String root;
    private static String simCount;
    private static String devMode;
    private static String cityKey;
    private static String operator;
    private static String operatorValue;
    private static String appSecret;
    private static String imsi;
    private static String imei;
    private static String mac;
    private static String deviceId;
    private static String packageName;
    private static String cid;

    public static String getDevMode() {
        if (!initialized) {
            initDeviceInfo();
        }
        return devMode;
    }

    /**
     * Set true near the end of initDeviceInfo. While it is false, each guarded getter re-runs the
     * whole init, so a pass that keeps throwing is retried on every call.
     */
    private static boolean initialized = false;

    /**
     * Passing false makes the next guarded getter or fillCommonParams re-read all device info.
     */
    public static void setInitialized(boolean isInit) {
        initialized = isInit;
    }

    /**
     * Returns the IMEI cached during init, but maps a value that StringUtils.isNull rejects to "".
     */
    public static String getSafeImei() {
        if (!initialized) {
            initDeviceInfo();
        }
        return StringUtils.isNull(imei) ? "" : imei;
    }

    public static String getOsVersion() {
        if (!initialized) {
            initDeviceInfo();
        }
        return osVersion;
    }

    public static String getSimCount() {
        if (!initialized) {
            initDeviceInfo();
        }
        return simCount;
    }

    /**
     * A non-empty value under Prefs key "0x002" wins; otherwise the "aaid" field of the JSON in
     * the "device" system file is used. A value from the file is not written back to Prefs, so
     * each call re-reads the file until Prefs holds a value. Bad JSON or a missing field yields
     * "".
     */
    public static String getAaid() {
        try {
            String cacheValue = Prefs.getString("0x002", "");
            if (TextUtils.isEmpty(cacheValue)) {
                String content = StorageUtils.readSystemFile("device");
                if (!StringUtils.isNull(content)) {
                    if (!StringUtils.isNull(content)) {
                        try {
                            JSONObject js = new JSONObject(content);
                            cacheValue = js.optString("aaid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cacheValue = StringUtils.isNull(cacheValue) ? "" : cacheValue;
            }
            return cacheValue;
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
        return "";
    }

    /**
     * Uses the same lookup as getAaid, with Prefs key "0x003" and JSON field "oaid".
     */
    public static String getOaid() {
        try {
            String cacheValue = Prefs.getString("0x003", "");
            if (TextUtils.isEmpty(cacheValue)) {
                String content = StorageUtils.readSystemFile("device");
                if (!StringUtils.isNull(content)) {
                    if (!StringUtils.isNull(content)) {
                        try {
                            JSONObject js = new JSONObject(content);
                            cacheValue = js.optString("oaid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cacheValue = StringUtils.isNull(cacheValue) ? "" : cacheValue;
            }
            return cacheValue;
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
        return "";
    }

    public static String getVerCode() {
        if (!initialized) {
            initDeviceInfo();
        }
        return verCode;
    }

    public static String getVerName() {
        if (!initialized) {
            initDeviceInfo();
        }
        return verName;
    }

    /**
     * Parses the JSON under Prefs key "0x011" and copies its "cityKey2" field into cityKey. On an
     * empty entry or bad JSON, cityKey keeps its earlier value. initDeviceInfo calls this at its
     * end, and it can be called again after the entry changes.
     */
    public static void loadCityKey() {
        try {
            String cityEntity = Prefs
                    .getString("0x011", "");
            if (!StringUtils.isNull(cityEntity)) {
                try {
                    JSONObject js = new JSONObject(cityEntity);
                    cityKey = js.optString("cityKey2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    /**
     * TreeMap sorts keys in natural String order, then each key and value are appended with no
     * separator, plus appSecret, and the result is MD5'd. Example: {b=2, a=1} gives "a1b2" +
     * secret. A null value appends "null", and a null key throws from TreeMap. context is not
     * used.
     */
    public static String sign(Map<String, String> aData, Context context) {
        TreeMap<String, String> data = new TreeMap<String, String>();

        if (aData != null) {
            for (Map.Entry<String, String> entry : aData.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }

        StringBuilder source = new StringBuilder();

        Set<String> set = data.keySet();

        for (String sname : set) {
            source.append(sname);
            source.append(data.get(sname));
        }

        // appSecret is null until initDeviceInfo has run, and in that case the text "null" is
        // appended.
        source.append(appSecret);

        return Md5Util.getMD5(source.toString().getBytes());
    }

    /**
     * A null map is ignored. For most keys the caller's own value wins: the default is added only
     * when the key is absent, and values that StringUtils.isNull rejects are skipped. aaid, oaid
     * and publisher are always overwritten. A caller-supplied app_sign is kept as it is.
     */
    public static void fillCommonParams(Map<String, String> requestParams) {
        if (requestParams != null) {

            if (!initialized) {
                initDeviceInfo();
            }

            final String _key = "app_key";
            // app_key is put even when appKey is null, unlike most later fields, which check
            // StringUtils.isNull first.
            if (!requestParams.containsKey(_key)) {
                requestParams.put(_key, appKey);
            }

            requestParams.put("aaid", getAaid());
            requestParams.put("oaid", getOaid());

            final String _simCount = "sim_count";
            if (!requestParams.containsKey(_simCount)) {
                if (!StringUtils.isNull(simCount)) {
                    requestParams.put(_simCount, simCount);
                }
            }

            final String _devMode = "dev_mode";
            if (!requestParams.containsKey(_devMode)) {
                if (!StringUtils.isNull(devMode)) {
                    requestParams.put(_devMode, devMode);
                }
            }

            final String _root = "root";
            if (!requestParams.containsKey(_root)) {
                if (!StringUtils.isNull(root)) {
                    requestParams.put(_root, root);
                }
            }

            // The timestamp is in milliseconds from the current clock, so two calls made at
            // different milliseconds produce different signatures.
            final String _appTs = "app_ts";
            if (!requestParams.containsKey(_appTs)) {
                requestParams.put(_appTs, String.valueOf(System.currentTimeMillis()));
            }

            // uid, access_token and open_uid come straight from Prefs keys "0x004", "0x005" and
            // "0x0012", with "" when unset, and are added whenever the key is absent.
            final String _uid = "uid";
            if (!requestParams.containsKey(_uid)) {
                requestParams.put(_uid, Prefs.getString("0x004", ""));
            }

            final String _accessToken = "access_token";
            if (!requestParams.containsKey(_accessToken)) {
                requestParams.put(_accessToken,
                        Prefs.getString("0x005", ""));
            }

            final String _openUid = "open_uid";
            if (!requestParams.containsKey(_openUid)) {
                requestParams.put(_openUid,
                        Prefs.getString("0x0012", ""));
            }

            final String _versionCode = "ver_code";
            if (!requestParams.containsKey(_versionCode)) {
                if (!StringUtils.isNull(verCode)) {
                    requestParams.put(_versionCode, verCode);
                }
            }

            final String _versionName = "ver_name";
            if (!requestParams.containsKey(_versionName)) {
                if (!StringUtils.isNull(verName)) {
                    requestParams.put(_versionName, verName);
                }
            }

            final String _chan = "channel";
            if (!requestParams.containsKey(_chan)) {
                if (!StringUtils.isNull(channel)) {
                    requestParams.put(_chan, channel);
                }
            }

            final String _cityKey = "city_key";
            if (!requestParams.containsKey(_cityKey)) {
                if (!StringUtils.isNull(cityKey)) {
                    requestParams.put(_cityKey, cityKey);
                }
            }

            final String _osVer = "os_version";
            if (!requestParams.containsKey(_osVer)) {
                if (!StringUtils.isNull(osVersion)) {
                    requestParams.put(_osVer, osVersion);
                }
            }

            final String _deviceId = "device_id";
            if (!requestParams.containsKey(_deviceId)) {
                if (!StringUtils.isNull(deviceId)) {
                    requestParams.put(_deviceId, deviceId);
                }
            }

            final String _imei = "imei_idfa";
            if (!requestParams.containsKey(_imei)) {
                if (!StringUtils.isNull(imei)) {
                    requestParams.put(_imei, imei);
                }
            }

            final String _up = "up";
            if (!requestParams.containsKey(_up)) {
                requestParams.put(_up, "ANDROID");
            }

            final String _op = "operator";
            if (!requestParams.containsKey(_op)) {
                if (!StringUtils.isNull(operator)) {
                    requestParams.put(_op, operator);
                }
            }

            // df_id is fetched from DeviceIdHelper on each call rather than taken from the cached
            // deviceId.
            final String defIdKey = "df_id";
            if (!requestParams.containsKey(defIdKey)) {
                requestParams.put(defIdKey, DeviceIdHelper.getDeviceId());
            }

            // sex comes from Prefs key "0x010" and is added only when StringUtils.isNull accepts
            // the stored value.
            final String _sex = "sex";
            if (!requestParams.containsKey(_sex)) {
                String _sexValue = Prefs.getString("0x010", "");
                if (!StringUtils.isNull(_sexValue)) {
                    requestParams.put(_sex, _sexValue);
                }
            }

            requestParams.put("publisher", "suishen");

            final String _sign = "app_sign";

            // This must stay after every other put, because sign hashes the map as it stands. A
            // parameter added after this line would be sent but not signed.
            if (!requestParams.containsKey(_sign)) {
                requestParams.put(_sign,
                        sign(requestParams, AppContextHolder.appContext));
            }
        }
    }

    public static String getAppKey() {
        if (!initialized) {
            initDeviceInfo();
        }
        return appKey;
    }

    public static String getChannel() {
        if (!initialized) {
            initDeviceInfo();
        }
        return channel;
    }

    /**
     * The value is stored as given; initDeviceInfo never touches cid.
     */
    public static void setCid(final String _cid) {
        cid = _cid;
    }

    /**
     * Returns cid, or "" when StringUtils.isNull rejects it.
     */
    public static String getCid() {
        if (!StringUtils.isNull(cid)) {
            return cid;
        }
        return !StringUtils.isNull(cid) ? cid : "";
    }

    public static String getDeviceId() {
        if (!initialized) {
            initDeviceInfo();
        }
        return deviceId;
    }

    /**
     * Looks in Prefs "0x007", then DeviceCache "imei", then the system. Without the phone-state
     * permission it returns "" and stores nothing. From API 29 it reads the ANDROID_ID key through
     * Settings.System, on API 26 to 28 it calls getImei, and below that getDeviceId. A non-empty
     * system value is written to both stores, but a DeviceCache hit is not copied to Prefs. An
     * exception gives "".
     */
    public static String getImei() {

        try {
            String cacheValue = Prefs.getString("0x007", "");
            if (TextUtils.isEmpty(cacheValue)) {
                cacheValue = DeviceCache.get("imei");
                if (TextUtils.isEmpty(cacheValue)) {

                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.appContext.
                            getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // 无READ_PHONE_STATE权限，惰性处理
                        if (ContextCompat.checkSelfPermission(AppContextHolder.appContext,
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return "";
                        }

                        if (Build.VERSION.SDK_INT >= 29) {
                            cacheValue = Settings.System.getString(AppContextHolder.appContext.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            cacheValue = telephonyManager.getImei();
                        } else {
                            cacheValue = telephonyManager.getDeviceId();
                        }


                        if (!TextUtils.isEmpty(cacheValue)) {
                            Prefs.putString("0x007", cacheValue);
                            DeviceCache.put("imei", cacheValue);
                        }
                    }

                }
            }
            return cacheValue;
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
        return "";
    }

    /**
     * Uses the same store order as getImei, with Prefs "0x009" and DeviceCache "mac", but each
     * stored value must also pass MacAddressUtil.isValidMac. A fresh read is saved only if it is
     * valid, yet it is returned either way, so an empty or invalid read is passed back unchanged.
     */
    public static String getMac() {
        try {
            String cacheValue = Prefs.getString("0x009", "");
            if (TextUtils.isEmpty(cacheValue) || !MacAddressUtil.isValidMac(cacheValue)) {
                cacheValue = DeviceCache.get("mac");
                if (TextUtils.isEmpty(cacheValue) || !MacAddressUtil.isValidMac(cacheValue)) {
                    cacheValue = MacAddressUtil.getMacAddress(AppContextHolder.appContext);
                    if (!TextUtils.isEmpty(cacheValue) && MacAddressUtil.isValidMac(cacheValue)) {
                        Prefs.putString("0x009", cacheValue);
                        DeviceCache.put("mac", cacheValue);
                    }
                }
            }

            return cacheValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs init only for its side effects; the model string comes straight from AppInfo.
     */
    public static String getModel() {
        if (!initialized) {
            initDeviceInfo();
        }
        return AppInfo.getDeviceModel();
    }

    public static String getRoot() {
        if (!initialized) {
            initDeviceInfo();
        }
        return root;
    }

    /**
     * Reads the fields in order. initialized becomes true only after all reads succeed, just
     * before the log and loadCityKey. Any exception stops the pass, leaves the later fields unset
     * and is only logged.
     */
    private static void initDeviceInfo() {
        try {
            AppInfo appInfo = new AppInfo(AppContextHolder.appContext);

            appKey = AppInfo
                    .getMetaData(AppContextHolder.appContext, "APP_KEY");
            appSecret = AppInfo.getMetaData(AppContextHolder.appContext,
                    "APP_SECRET");
            verCode = String.valueOf(appInfo.getVersionCode());
            verName = appInfo.getVersionName();

            // channel defaults to "own" when Prefs key "0x006" is unset.
            channel = Prefs.getString("0x006", "own");

            osVersion = String.valueOf(appInfo.getAndroidVersion());
            final boolean isRoot = RootChecker.isRoot();
            root = isRoot ? "1" : "0";
            // simCount, devMode and operatorValue are stored as decimal strings of the helper
            // results: an active SIM count of 2 gives "2", and a failed adb read gives "-1".
            simCount = String.valueOf(getActiveSimCount(AppContextHolder.appContext));
            devMode = String.valueOf(isAdbEnabled(AppContextHolder.appContext));
            operator = getSimOperator(AppContextHolder.appContext);
            operatorValue = String.valueOf(getOperatorType(AppContextHolder.appContext));
            imei = getImei();
            imsi = getImsi(AppContextHolder.appContext);
            mac = getMac();
            // deviceId is the MD5 of the IMEI followed by the MAC, so it changes whenever either
            // value changes, and a null part is hashed as the text "null".
            deviceId = Md5Util.getMD5((imei + mac).getBytes());
            packageName = appInfo.getPackageName();
            initialized = true;

            // The secret is logged as asterisks; every other collected value, including IMSI and
            // IMEI, is logged as read.
            Logger.d("\nsAppKey="
                    + appKey
                    + "\nsAppSecret="
                    + "***"
                    + "\nsVerCode="
                    + verCode
                    + "\nsVerName="
                    + verName
                    + "\nsChannel="
                    + channel
                    + "\nsOsVer="
                    + osVersion
                    + "\nsRoot="
                    + root
                    + "\nsSimCount="
                    + simCount
                    + "\nsDevMode="
                    + devMode
                    + "\nsOperator="
                    + operator
                    + "\nsOperatorValue="
                    + operatorValue
                    + "\nsAppSecret="
                    + "***"
                    + "\nsImsi="
                    + imsi
                    + "\nsImei="
                    + imei
                    + "\nsMac="
                    + mac + "\nsDeviceId=" + deviceId + "\nsPackageName=" + packageName);

            loadCityKey();
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
    }

}
