/*
 * Static entry points for analytics. The log methods forward to StatManager with the log type
 * fixed to "view" or "click", and the Umeng methods configure that SDK and send custom events to
 * it. Overloads without extra properties pass null for them, and the outside-ad variants fix the
 * page to "outside_ad".
 */
package com.ralrotix.base.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralrotix.base.channel.ChannelUtil;
import com.ralrotix.base.utils.PreferencesManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {
    /**
     * Goes through the double overload of uploadPosition, so the position text keeps a decimal
     * part: 2 becomes "2.0".
     */
    private static void sendDouble(String logType, String ckModule, String page, double position, String functionId, String contentId, String... params) {
        StatManager.getInstance().uploadPosition(logType, ckModule, page, position, functionId, contentId, params);
    }

    @Deprecated
    public static void logViewWithValue(String page, String module, double position, String functionId, String contentId, String... params) {
        sendDouble("view", module, page, position, functionId, contentId, params);
    }

    @Deprecated
    public static void logClickWithValue(String page, String module, double position, String functionId, String contentId, String... params) {
        sendDouble("click", module, page, position, functionId, contentId, params);
    }

    /**
     * Argument order differs from uploadEvent: the page tag comes first here and is passed on as
     * the page, then the module.
     */
    public static void logView(String pageTag, String ckModule, String position, String functionId, String contentId, String... params) {
        logView(pageTag, ckModule, position, functionId, contentId, null, params);
    }

    public static void logClick(String pageTag, String ckModule, String position, String functionId, String contentId, String... params) {
        logClick(pageTag, ckModule, position, functionId, contentId, null, params);
    }

    /**
     * StatManager nests the extra properties under "extraProperties" only when they are non-null,
     * so callers may pass null.
     */
    public static void logView(String pageTag, String ckModule, String position, String functionId, String contentId, JsonObject extraProperties, String... params) {
        StatManager.getInstance().uploadEvent("view", ckModule, pageTag, position, functionId, contentId, extraProperties, params);
    }

    public static void logClick(String pageTag, String ckModule, String position, String functionId, String contentId, JsonObject extraProperties, String... params) {
        StatManager.getInstance().uploadEvent("click", ckModule, pageTag, position, functionId, contentId, extraProperties, params);
    }

    public static void logOutsideAdView(String ckModule, String position, String functionId, String contentId, String... params) {
        StatManager.getInstance().uploadEvent("view", ckModule, "outside_ad", position, functionId, contentId, null, params);
    }

    public static void logOutsideAdClick(String ckModule, String position, String functionId, String contentId, String... params) {
        StatManager.getInstance().uploadEvent("click", ckModule, "outside_ad", position, functionId, contentId, null, params);
    }

    /**
     * Repeats preInit before init, so this method can be called without preInitUmeng having run;
     * SDK logging is switched on in both setup methods.
     */
    public static void initUmeng(Application application, String appKey, String channel, String urlScheme, boolean isDebug) {
        UMConfigure.preInit(application.getApplicationContext(), appKey, channel);
        UMConfigure.init(application.getApplicationContext(), appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, urlScheme);
        UMConfigure.setLogEnabled(true);
    }

    public static void preInitUmeng(Application application, String appKey, String channel, String urlScheme, boolean isDebug) {
        UMConfigure.preInit(application.getApplicationContext(), appKey, channel);
        UMConfigure.setLogEnabled(true);
    }

    /**
     * Each event carries the channel, and the "user" value from the account's private preferences
     * is added only when it is non-empty.
     */
    public static void reportEvent(Context context, String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", ChannelUtil.getChannel(context));
        String user = PreferencesManager.getAccountPrivatePreference(context).getString("user", "");
        if (!TextUtils.isEmpty(user)) {
            map.put("user", user);
        }
        MobclickAgent.onEventObject(context, eventId, map);
    }
}
