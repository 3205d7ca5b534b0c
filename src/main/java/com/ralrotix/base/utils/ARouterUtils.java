/*
 * Static helpers that turn route paths or JSON action strings into ARouter navigations, and that
 * look up provider services by route path. JSON actions are parsed into Action with GsonUtil. The
 * target route comes from the parsed action, and the original string is usually forwarded as the
 * "action" extra so the target screen can read the rest. Parsing and routing failures are mostly
 * caught: they print a stack trace and either show a toast or stop quietly.
 */
package com.ralrotix.base.utils;

import app.log.util.Logger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;


import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.bean.Action;
import com.ralrotix.base.provider.IAccountService;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.base.provider.IMainService;

import org.json.JSONObject;

public class ARouterUtils {

    public static void launchAction(String url) {
        // Passes -1 for both the enter and exit animation ids.
        launchAction(url, -1, -1);
    }

    public static void launchBlackLogin(String phone, Context context) {
        launchBlackLogin(phone, false, context);
    }

    public static void launchBlackLogin(String phone, boolean isJiGuangOpen, Context context) {
        // The oldPhone extra is added only for a non-empty phone, so the target sees it absent
        // rather than empty.
        if (!TextUtils.isEmpty(phone)) {
            ARouter.getInstance().build("/account/BlackLoginActivity")
                    .withString("oldPhone", phone)
                    .withBoolean("isJiGuangOpen", isJiGuangOpen)
                    .navigation(context);
        } else {

            ARouter.getInstance().build("/account/BlackLoginActivity")
                    .withBoolean("isJiGuangOpen", isJiGuangOpen)
                    .navigation(context);
        }
    }

    public static void launchSearch(String action) {

        // A null result (unparseable JSON, for instance) ends the call with no navigation.
        Action actions = GsonUtil.fromJson(action, Action.class);
        if (actions == null) {
            return;
        }
        String keyword = null;
        String jingxuanID = null;
        String traceInfo = null;
        String environment = null;

        try {
            if (actions.getLaunchParams() != null) {
                environment = actions.getLaunchParams().getEnvironment();
                Object launchData = actions.getLaunchParams().getData();
                if (launchData != null) {
                    // The launch data object is re-serialized to JSON and reparsed so its fields
                    // can be read by key whatever type Gson produced for it.
                    String data = GsonUtil.toJson(launchData);
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns an empty string for a missing key, so keyword becomes ""
                    // rather than null when the key is absent.
                    keyword = jsonObject.optString("keyword");
                    jingxuanID = jsonObject.optString("api_id");
                    traceInfo = jsonObject.optString("trace_info");
                }
            }

        } catch (Exception e) {
            // A parse failure is only printed; navigation below still happens with whatever values
            // were read before it.
            e.printStackTrace();

        }
        // For example, keyword "shoes" gives autoSkip true, while a missing keyword ("") or a null
        // one gives false.
        boolean autoSkip = !TextUtils.isEmpty(keyword);
        ARouter.getInstance().build("/search/SearchActivity")
                .withString("ExtraData", keyword)
                .withString("apiId", jingxuanID)
                .withString("environment", environment)
                .withString("traceInfo", traceInfo)
                .withBoolean("autoSkip", autoSkip)
                .withString("action", action)
                .navigation();
    }


    /**
     * Every argument is forwarded as an extra without checks; plat is sent under the key "source".
     */
    public static void launchSearchResult(String action, String key, String api_id, String environment,int plat,int searchSource) {
        ARouter.getInstance().build("/mall/SearchResultPage")
                .withString("key", key)
                .withString("apiId", api_id)
                .withString("environment",environment)
                .withInt("source", plat)
                .withInt("searchSource",searchSource)
                .withString("action", action)
                .navigation();
    }


    public static void launchWebActivity(String action) {
        NativeJumpUtil.jumpCommweb(action);
    }

   public static void navigation(String action, Context context) {
        if (TestUtil.isDebugMode()){
            String log ="action："+action;

        }
        // Empty or null actions end the call with no navigation.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        try {
            // Here the action string itself is treated as a URI route, not as JSON.
            ARouter
                    .getInstance()
                    .build(Uri.parse(action))
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
            // The toast showing the failing action and error message appears only in debug mode;
            // otherwise the failure is silent apart from the stack trace.
            if (TestUtil.isDebugMode()) {
                ToastUtils.showSingleToast(context, action + ":" + e.getMessage());
            }
        }
    }

    /**
     * Unlike navigation(), this has no try/catch, so routing exceptions propagate to the caller.
     */
    public static void navigationPath(String path, Context context) {
        if (TestUtil.isDebugMode()) {
            Logger.info("navigation",  "path："+ path );
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ARouter
                .getInstance()
                .build(path)
                .navigation();
    }


    public static void launchHomeTab(String tabName){
        ARouter.getInstance().build(Uri.parse("/main/MainActivity"))
              .withString("tabName",tabName)
              .navigation();
    }




    public static IAccountService newAccountService() {
        // ARouter's navigation() on a provider path returns the provider instance. The cast throws
        // ClassCastException if something other than an IAccountService is registered there.
        return (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
    }


    public static void launchAction(String action, int inAnim, int outAnim) {
        try {
            // The action must be JSON whose getLaunch() gives the route. Any exception in parsing
            // or routing, including a null route passed to Uri.parse, ends in the generic toast
            // below.
            Action actions = GsonUtil.fromJson(action, Action.class);
            if (actions == null) {
                return;
            }

            ARouter
                    .getInstance()
                    .build(Uri.parse(actions.getLaunch()))
                    .withString("action", action)
                    .withTransition(inAnim, outAnim)
                    .navigation();

        } catch (Exception e) {
            e.printStackTrace();
            toastNoFun();
        }
    }

    public static void toastNoFun() {
        // Depends on ContextUtil having been given a context before this runs.
        ToastUtils.showSingleToast(ContextUtil.get().getContext(), "功能暂不支持，敬请期待！");
    }


    public static IAdverService newAdverService() {

        return (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
    }

    public static IMainService newIMainService() {
        return (IMainService) ARouter.getInstance().build("/main/provider/MainService").navigation();
    }

    /**
     * Callback type receiving an action string.
     */
    public interface OnSkipProductListener {
        void onSkipProduct(String action);
    }


}
