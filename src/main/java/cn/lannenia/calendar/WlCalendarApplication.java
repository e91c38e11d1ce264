/*
 * The Application subclass installs MultiDex when the base context is attached. In onCreate it
 * returns at once for any process other than the main one. In the main process it runs a fixed
 * sequence: logger, data collector, Prefs and helpers, cache, then the third-party SDKs. Those
 * SDKs get one resolved channel, shared by UMConfigure, the device id and analytics. Push and X5
 * follow, with X5 on a worker thread, and AppContextHolder runs last. Several steps depend on
 * Prefs, which initModules sets up before them.
 */
package cn.lannenia.calendar;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.ralvitor.cache.CacheConfig;
import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.device.DeviceIdHelper;
import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.calendar.channel.ChannelUtils;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.push.WlWeatherIntentService;
import cn.lannenia.calendar.util.AppCollector;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.util.ThreadPool;
import cn.lannenia.calendar.util.WatchDog;
import cn.lannenia.calendar.util.AppInfo;
import cn.lannenia.calendar.util.StorageUtils;

import com.bun.miitmdid.core.JLibrary;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.alterac.blurkit.BlurKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WlCalendarApplication
        extends MultiDexApplication {

    /**
     * The current process is found by matching its pid against the running process list. If
     * ActivityManager is null or no entry matches, this returns an empty string, and isMainProcess
     * then reports false.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                if (app.pid == pid) {
                    return app.processName;
                }
            }
        }

        return "";
    }

    /**
     * An empty hook, called first in onCreate.
     */
    private void onPreInit() {

    }

    private void initModules() {
        // Prefs must be initialised here, before initThirdParty and initAnalytics read and write
        // it, so this call must stay ahead of them in onCreate.
        Prefs.init(getApplicationContext());
        WatchDog.start();
        BlurKit.init(getApplicationContext());
    }

    private void initDataCollector() {
        AppCollector.getInstance().init(this);
    }

    private void initPush() {
        PushManager.getInstance().initialize(getApplicationContext());
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), WlWeatherIntentService.class);
    }

    private void initCache() {
        CacheConfig.ConfigBuilder builder = new CacheConfig.ConfigBuilder(getApplicationContext());
        builder.setLifetime(Integer.MAX_VALUE);
        // The clean interval is 5 * 60 * 1000 = 300,000 ms. The memory count of 30 and file count
        // of 100 are passed as they stand.
        builder.setCleanInterval(5 * 60 * 1000L);
        builder.setMemoryCount(30);
        builder.setFileCount(100);
        builder.setMaxSize(206233600L);
        CacheConfig config = builder.build();
        CacheManager.getInstance().init(config);
    }

    private boolean isMainProcess() {
        // The main process's name equals the package name. Secondary processes carry a suffix, so
        // they fail this check.
        return StringUtils.equals(this.getCurrentProcessName(), this.getPackageName());
    }

    private void initLogger() {
        Logger.setDebug(true);
        Logger.setTag("wlcalendar");
    }

    private void logWatchDogStatus() {
        WatchDog.start();
        Logger.d("Watch dog live status is [" + WatchDog.getLiveStatus() + "]");
    }

    private void initThirdParty() {
        try {
            JLibrary.InitEntry(getApplicationContext());
            String channel = ChannelUtils.getChannel(getApplicationContext());
            // If StringUtils.isNull reports the channel missing, the UMENG_CHANNEL manifest
            // metadata is used instead. The result is stored in both the holder and Prefs.
            if (StringUtils.isNull(channel)) {
                channel = AppInfo.getMetaData(this, "UMENG_CHANNEL");
            }
            AppContextHolder.getInstance().setChannel(channel);
            Prefs.putString("0x006", channel);

            UMConfigure.init(
                    getApplicationContext(),
                    AppInfo.getMetaData(this, "UMENG_APPKEY"),
                    AppContextHolder.getInstance().getChannel(),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
            );
            PlatformConfig.setWeixin(AppInfo.getMetaData(this, "WX_APP_ID"), AppInfo.getMetaData(this, "WX_APP_SECRET"));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

            // These two run only if every earlier call in the try succeeded. An exception from,
            // say, UMConfigure.init skips both and is only logged.
            this.initDeviceId(channel);
            this.initAnalytics(channel);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void initX5() {
        // X5 setup runs on the thread pool, so onCreate does not wait for it. Its callback only
        // logs.
        ThreadPool.getInstance().execute(() -> {
            QbSdk.PreInitCallback callback = new X5InitCallback(WlCalendarApplication.this);
            QbSdk.initX5Environment(getApplicationContext(), callback);
        });
    }

    private void initAnalytics(String channel) {
        AnalyticsAgent.setChannel(channel);
        AnalyticsAgent.init(this, AppPreferences.getAnalyticsUrl("http://log.calendar.example/collect/event/v3"), AnalyticsAgent.DebugMode.DEBUG_OFF);
        AnalyticsAgent.sharedInstance().enableLog(false);
        // This sets flushing every 15,000 ms. The bulk size 1500 / 100 evaluates to 15.
        AnalyticsAgent.sharedInstance().setFlushInterval(15 * 1000);
        AnalyticsAgent.sharedInstance().setFlushBulkSize(1500 / 100);

        List<AnalyticsAgent.Rule> mRules = new ArrayList<>();
        mRules.add(AnalyticsAgent.Rule.APP_START);
        mRules.add(AnalyticsAgent.Rule.APP_END);
        AnalyticsAgent.getInstance(this).enableAutoTrack(mRules);

        // The saved location JSON is parsed if present. If it is empty or cannot be parsed,
        // cityKey, lat and lon all stay as empty strings, and optString also yields "" for absent
        // keys.
        String location = Prefs.getString("0x011", "");
        String cityKey = "";
        String lat = "";
        String lon = "";
        try {
            if (!StringUtils.isNull(location)) {
                JSONObject json = new JSONObject(location);
                cityKey = json.optString("cityKey1", "");
                lat = json.optString("lat");
                lon = json.optString("lon");
            }
        } catch (JSONException e) {
            Logger.w("Get location info error is [" + e.getMessage() + "]");
        }
        AnalyticsAgent.getInstance(this).setLocation(cityKey, lat, lon);

        try {
            // Extra device properties are read as JSON from a system file. If the file is empty
            // they are skipped, and any read or parse failure is logged and skipped.
            String device = StorageUtils.readSystemFile("device");
            if (!StringUtils.isNull(device)) {
                AnalyticsAgent.getInstance(this).addProperties(new JSONObject(device));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void initDeviceId(String channel) {
        // The id arrives through a callback and is added as the df_id property. If put fails, an
        // empty object is still passed to addProperties.
        DeviceIdHelper.init(this, channel, deviceId -> {
            Logger.d("init wl device, receive deviceId is [" + deviceId + "]");
            JSONObject info_values = new JSONObject();
            try {
                info_values.put("df_id", deviceId);
            } catch (Exception e) {
                Logger.e("init df_id json error is [" + e.getMessage() + "]");
            }

            AnalyticsAgent.getInstance(WlCalendarApplication.this).addProperties(info_values);
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files are
        // loadable once initialisation starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes skip all initialisation, including AppContextHolder, so its static
        // context stays unset there.
        if (!this.isMainProcess()) {
            return;
        }

        this.onPreInit();
        this.initLogger();
        this.initDataCollector();
        this.initModules();
        this.initCache();
        this.initThirdParty();
        this.initPush();
        this.initX5();
        this.logWatchDogStatus();

        // This comes last, after Prefs and the SDKs are initialised, and sets the shared context
        // and lifecycle tracking.
        AppContextHolder.getInstance().init(this, getApplicationContext());
    }
}
