/*
 * Opens agreement web pages and sends action and log requests to the server. The three open
 * methods read a URL from the BuildConfig of com.ralrotix.commonproject and wrap it with a title
 * in an Action. They then route to /web/CommonWebViewActivity, passing that Action as JSON.
 * sendAction and sendLog each fill a new Task and start it on a new ApiClient whose callback
 * ignores the outcome, and no state is kept between calls.
 */
package com.ralrevio.clean

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.ralrevio.clean.bean.User
import com.ralrevio.clean.net.ApiClient
import com.ralrotix.base.bean.Action
import com.ralrotix.base.data.Task
import com.ralrotix.base.utils.AppUtils
import com.ralrotix.base.utils.ContextUtil
import com.ralrotix.base.utils.GsonUtil
import com.ralrotix.base.utils.PreferencesManager

import org.json.JSONException
import org.json.JSONObject

object UrlUtil {
    /**
     * Picks one of two display names: the first only when the APPLICATION_ID read from BuildConfig
     * equals the fixed id below; the cast throws if that field is missing or not a String.
     */
    fun getSortName(context: Context): String {
        return if ((AppUtils.getBuildConfigValue(
                context,
                "com.ralrotix.commonproject",
                "APPLICATION_ID"
            ) as String) == "com.shanmi.cleanPlus"
        ) {
            "手机保养"
        } else {
            "手机清理"
        }
    }


    /**
     * Reads PAY_URL from the BuildConfig of com.ralrotix.commonproject; the cast throws if that
     * field is missing or not a String.
     */
    fun openPayUrl(context: Context) {
        val url = AppUtils.getBuildConfigValue(
            context,
            "com.ralrotix.commonproject",
            "PAY_URL"
        ) as String

        // The Action carries the URL, the title and the header flags, and it is sent whole as JSON
        // under the extra key action; its launch route matches the ARouter path built below.
        val action = Action()
        action.launch = "/web/CommonWebViewActivity"
        val launchParamsBean = Action.LaunchParamsBean()
        launchParamsBean.htmlUrl = url
        launchParamsBean.title = "会员付费协议"
        launchParamsBean.isWithHead = true
        launchParamsBean.isUserPost = false
        action.launchParams = launchParamsBean
        ARouter.getInstance().build("/web/CommonWebViewActivity")
            .withString("action", GsonUtil.toJson(action))
            .navigation()
    }

    /**
     * Same flow as openPayUrl, but with PRIVATE_URL and its own title; the cast throws if that
     * field is missing or not a String.
     */
    fun openPrivateUrl(context: Context) {
        val url = AppUtils.getBuildConfigValue(
            context,
            "com.ralrotix.commonproject",
            "PRIVATE_URL"
        ) as String

        val action = Action()
        action.launch = "/web/CommonWebViewActivity"
        val launchParamsBean = Action.LaunchParamsBean()
        launchParamsBean.htmlUrl = url
        launchParamsBean.title = "隐私政策"
        launchParamsBean.isWithHead = true
        launchParamsBean.isUserPost = false
        action.launchParams = launchParamsBean
        ARouter.getInstance().build("/web/CommonWebViewActivity")
            .withString("action", GsonUtil.toJson(action))
            .navigation()
    }

    /**
     * Same flow again with USER_URL; AgreementActivity calls it from its tvUserUrl link.
     */
    fun openUserUrl(context: Context) {
        val url = AppUtils.getBuildConfigValue(
            context,
            "com.ralrotix.commonproject",
            "USER_URL"
        ) as String

        val action = Action()
        action.launch = "/web/CommonWebViewActivity"
        val launchParamsBean = Action.LaunchParamsBean()
        launchParamsBean.htmlUrl = url
        launchParamsBean.title = "用户协议"
        launchParamsBean.isWithHead = true
        launchParamsBean.isUserPost = false
        action.launchParams = launchParamsBean
        ARouter.getInstance().build("/web/CommonWebViewActivity")
            .withString("action", GsonUtil.toJson(action))
            .navigation()
    }

    fun sendAction(action: String) {
        val context = ContextUtil.get().context
        // A missing or empty stored user leaves userId empty, so the action is still sent, with an
        // empty userId.
        val userJson = PreferencesManager.getAccountPrivatePreference(context)
            .getString("user", "")
        var userId = ""
        if (!userJson.isNullOrEmpty()) {
            val user = GsonUtil.fromJson(
                userJson,
                User::class.java
            )
            // If the stored user's userId is null, the !! makes this throw and nothing is sent.
            userId = user.userId!!
        }
        val task = Task()
        task.loadingType = "send_action"
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "userId",
                userId
            )
            jsonObject.put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = jsonObject
        // A new ApiClient is made per call; SendActionCallback discards success and failure alike.
        ApiClient().beginTask(
            task,
            SendActionCallback()
        )
    }

    fun sendLog(logType: String, page: String, ck_module: String) {
        val task = Task()
        // The body holds one key, data, whose value is a Gson JsonObject carrying log_type, page
        // and ck_module.
        task.loadingType = "log"
        val jsonObject = JsonObject()
        jsonObject.addProperty("log_type", logType)
        jsonObject.addProperty("page", page)
        jsonObject.addProperty("ck_module", ck_module)
        // A fresh JSONObject is assigned first, so the put below writes into this task's own body.
        task.jsonObject = JSONObject()
        task.jsonObject.put("data", jsonObject)
        // Sent on a new ApiClient; LogCallback ignores the result.
        ApiClient().beginTask(
            task,
            LogCallback()
        )
    }


}
