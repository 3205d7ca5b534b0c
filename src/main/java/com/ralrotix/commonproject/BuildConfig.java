package com.ralrotix.commonproject;

/**
 * Build settings of the app, read by AppUtils.getBuildConfigValue. ROOT_URL is the backend's
 * default address; the system property app.root.url overrides it (TestUtil.getRootUrl).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralrotix.commonproject";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String APP_NAME = "手机保养大师";
    public static final String PRODUCT_ID = "17400";
    public static final String ROOT_URL = "https://api.example/";
    public static final String PAY_URL = ROOT_URL + "h5/pay_agreement.html";
    public static final String PRIVATE_URL = ROOT_URL + "h5/privacy.html";
    public static final String USER_URL = ROOT_URL + "h5/user_agreement.html";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    private BuildConfig() {
    }
}
