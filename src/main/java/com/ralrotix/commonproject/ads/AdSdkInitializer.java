/*
 * Initializes the mediation ad SDK at most once and offers two helpers that callers use directly.
 * init goes through initSdk, which builds a TTAdConfig and passes it to
 * TTMediationAdSdk.initialize. That config carries the app name, the device's Android ID, fixed
 * segment user info and the shared privacy config. A static flag then makes later calls do
 * nothing. initBanner and getAndroidId work on their own and do not check that flag.
 */
package com.ralrotix.commonproject.ads;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTPrivacyConfig;
import com.bytedance.msdk.api.UserInfoForSegment;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.PreferencesManager;

/**
 * SDK 初始化工具类
 */

public class AdSdkInitializer {

    /**
     * Set only after initialize returns, so if initialize throws, the flag stays false and the
     * next init call tries again.
     */
    private static boolean adInitialized;


    /**
     * One shared instance, handed to the builder through setPrivacyConfig. It refuses location and
     * phone-state access and limits personalized ads.
     */
    public static TTPrivacyConfig privacyConfig = new TTPrivacyConfig() {
        /**
         * 是否允许sdk获取地理位置信息
         */
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        /**
         * 是否允许sdk获取android id、imei、imsi等设备信息
         */
        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        /**
         * true: 限制sdk使用个性化广告
         */
        @Override
        public boolean isLimitPersonalAds() {
            return true;
        }
    };

    /**
     * The first call initializes the SDK. Every later call returns without touching the SDK.
     */
    public static void init(Context context) {
        initSdk(context);
    }


    private static void initSdk(Context context) {
        if (!adInitialized) {
            final TTAdConfig ttAdConfig = buildAdConfig(context);
            TTMediationAdSdk.initialize(context, ttAdConfig);
            adInitialized = true;
        }

    }

    private static TTAdConfig buildAdConfig(Context context) {
        PreferencesManager.getAccountPrivatePreference(context).getString("user", "");

        UserInfoForSegment userInfo = new UserInfoForSegment();
        userInfo.setUserId("msdk demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk channel");
        userInfo.setSubChannel("msdk sub channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk demo user value group");

        // The publisher device ID comes from getAndroidId, so it is null when that lookup fails.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(AppUtils.getSelfAppName(context))
                .usePangleTextureView(true)
                .openAdnTest(false)                        //true为开启Adn测试模式
                .isPanglePaid(false)   //false为免费服务
                .setPublisherDid(getAndroidId(context)) //用于标识设备唯一ID
                .openDebugLog(true) //是否显示日志
                .setPangleTitleBarTheme(1) //设置穿山甲落地页的主题
                .allowPangleShowNotify(true) //true为允许穿山甲SDK显示通知栏信息
                .allowPangleShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .setPangleDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .needPangleClearTaskReset()
                .setUserInfoForSegment(userInfo)
                .setPrivacyConfig(privacyConfig)
                .build();
    }

    /**
     * Passes the activity straight to the SDK. It does not check adInitialized, so callers must
     * order it after init themselves.
     */
    public static void initBanner(Activity activity) {
        TTMediationAdSdk.initUnityForBanner(activity);
    }

    /**
     * Returns null instead of throwing when the lookup fails; the exception is only printed.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        return androidId;
    }

}
