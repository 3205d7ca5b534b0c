package com.ralrotix.base.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.bean.Action;

/**
 * Opens the app's own pages: the web page for an action, and the user agreement and privacy
 * policy pages whose addresses the app's BuildConfig holds.
 */
public final class NativeJumpUtil {
    private static final String WEB_PAGE = "/web/CommonWebViewActivity";

    private NativeJumpUtil() {
    }

    public static void jumpCommweb(String action) {
        ARouter.getInstance().build(WEB_PAGE).withString("action", action).navigation();
    }

    public static void jumpProtocalPage() {
        jumpWeb("USER_URL", "用户协议");
    }

    public static void jumpPrivacyPolicy() {
        jumpWeb("PRIVATE_URL", "隐私政策");
    }

    private static void jumpWeb(String urlField, String title) {
        Action action = new Action();
        action.setLaunch(WEB_PAGE);
        Action.LaunchParamsBean params = new Action.LaunchParamsBean();
        params.setHtmlUrl((String) AppUtils.getBuildConfigValue(ContextUtil.get().getContext(),
                "com.ralrotix.commonproject", urlField));
        params.setTitle(title);
        params.setWithHead(true);
        action.setLaunchParams(params);
        jumpCommweb(GsonUtil.toJson(action));
    }
}
