package com.ralrotix.commonproject.router;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrotix.base.bean.Action;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.GsonUtil;

/**
 * Opens what a link names: an Action JSON through its launch route, a web address in the web
 * page, and anything else as an ARouter path or URI. An activity-bound jumper routes from that
 * activity, the other from the application.
 */
public class SchemeJumper {
    private static final String WEB_PAGE = "/web/CommonWebViewActivity";
    private final Context context;

    public SchemeJumper(AppCompatActivity activity) {
        this.context = activity;
    }

    public SchemeJumper(boolean fromApplication) {
        this.context = ContextUtil.get().getContext();
    }

    public void jump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.trim();
        if (link.startsWith("{")) {
            ARouterUtils.launchAction(link);
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            Action action = new Action();
            action.setLaunch(WEB_PAGE);
            Action.LaunchParamsBean params = new Action.LaunchParamsBean();
            params.setHtmlUrl(link);
            params.setWithHead(true);
            action.setLaunchParams(params);
            ARouterUtils.launchAction(GsonUtil.toJson(action));
        } else {
            ARouterUtils.navigation(link, context);
        }
    }
}
