/*
 * Holds one ad slot's settings as public fields and reads extra settings from the JSON text in
 * extJson. The two MediaInfo getters and jumpInstallPkg each parse extJson anew on every call. The
 * getters return null when a value is missing or parsing fails. jumpInstallPkg uses the same JSON
 * to open an installed app through a link.
 */
package cn.lannenia.calendar.advert.model.bean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.meta.MediaInfo;
import cn.lannenia.calendar.util.AppInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告位详情bean
 */
public class AdDexBean {

    public long id;
    public String title;
    public String icon;
    public String banner;
    public String keyName;
    public String shape;
    public String shapeJson;
    public String key;
    public int order;
    public String dspDownload;
    public String actionUrl;
    public long limitHour;
    public int limitView;
    public String callbackData;
    public long startTime;
    public long stopTime;
    public long delayTime;
    public String sdk_type;
    public int splashIndex;
    public String category;
    public String extJson;
    public int is_anchor;

    /**
     * 获取自己广告位扩展字段备用广告的配置数据
     */
    public MediaInfo getBackupAdInfoBean() {
        try {
            if (!StringUtils.isNull(extJson)) {
                JSONObject jsonObject = new JSONObject(extJson);

                // optString yields an empty string for a missing key, so JSON holding only
                // backupSdk fails the check below and returns null.
                String backupSdk = jsonObject.optString("backupSdk");
                String backupAdId = jsonObject.optString("backupAdId");

                if (!StringUtils.isNull(backupSdk) && !StringUtils.isNull(backupAdId)) {
                    return new MediaInfo(id, backupSdk, backupAdId);
                }

            }
        } catch (Exception e) {
            // Malformed JSON is logged and treated like absent configuration, so callers only ever
            // see null.
            Logger.e(e.getMessage());
        }

        return null;
    }

    public MediaInfo getTargetAdInfoBean() {
        try {
            // Unlike the backup lookup, the SDK name comes from the sdk_type field and only the ad
            // id is read from extJson, under adId.
            if (!StringUtils.isNull(sdk_type) && !StringUtils.isNull(extJson)) {
                JSONObject jsonObject = new JSONObject(extJson);
                String adId = jsonObject.optString("adId");
                if (!StringUtils.isNull(adId)) {
                    return new MediaInfo(id, sdk_type, adId);
                }

            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        return null;
    }

    public boolean isDspAd() {
        return StringUtils.equals(key, "dsp");
    }

    public boolean jumpInstallPkg(Context context) {
        try {
            if (!StringUtils.isNull(extJson)) {
                JSONObject jsonObject = new JSONObject(extJson);
                String pkg = jsonObject.optString("pkg");
                String wakeUpLink = jsonObject.optString("wake_up_link");
                // A pkg, a wake_up_link and that package being installed are all required;
                // otherwise nothing launches and false is returned.
                if (!StringUtils.isNull(pkg) && !StringUtils.isNull(wakeUpLink) && AppInfo.isPackageInstalled(context, pkg)) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wakeUpLink));
                    // Checks that some activity resolves the link before starting it, so
                    // startActivity is skipped when nothing can handle it.
                    List<ResolveInfo> wakeUpApps = context.getPackageManager().queryIntentActivities(appIntent, 0);
                    if (wakeUpApps != null && wakeUpApps.size() > 0) {
                        // NEW_TASK lets the launch work when context is not an Activity.
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(appIntent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown by the launch, is logged and reported as false.
            Logger.e(e.getMessage());
        }
        return false;
    }
}
