/*
 * Wraps the Sensors Analytics SDK for event tracking. initSensors must run first with the
 * Application. It sends uploads to a path under TestUtil's root URL and turns on SDK logging only
 * for the test address. loginUser then ties later events to the device's Android ID and adds the
 * phead payload as a super property. trackView sends view events. Both later methods catch any
 * exception and print it, so a tracking failure never reaches the caller.
 */
package com.ralrotix.base.analytics

import app.log.util.Logger

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.ralrotix.base.net.NetDataUtil
import com.ralrotix.base.utils.ContextUtil
import com.ralrotix.base.utils.Machine
import com.ralrotix.base.utils.TestUtil
import org.json.JSONObject

/**
 * 埋点工具类
 */
class SensorsDataUtils {
    companion object {
        fun initSensors(application: Application) {
            val testServerUrl = TestUtil.getRootUrl() + "shop_statistics/base/stat/sa-upload"
            val onLineServerUrl = TestUtil.getRootUrl() + "shop_statistics/base/stat/sa-upload"
            val url: String
            url = if (TestUtil.isTestAddress()) testServerUrl else onLineServerUrl

            //初始化神策
            val mSAConfigOptions = SAConfigOptions(url)
            mSAConfigOptions.setAutoTrackEventType(0).enableLog(TestUtil.isTestAddress()) //测试地址时打开调试日志
                    .enableVisualizedAutoTrack(false) //关闭全埋点可视化
                    .enableTrackAppCrash()
            // Later sharedInstance calls in loginUser and trackView rely on this start having run.
            SensorsDataAPI.startWithConfigOptions(application, mSAConfigOptions)
        }

        fun loginUser() {
            // 设置同一个用户 ID
            try {
                val mJsonObject = JSONObject()
                val context = ContextUtil.get().context
                // phead is stored as its string form, not as a nested object.
                mJsonObject.put("phead", NetDataUtil.getPheadGson(context).toString())
                // Events from the same device are merged under one user ID.
                SensorsDataAPI.sharedInstance().login(Machine.getAndroidId(context))
                // Registered super properties are added by the SDK to each event tracked
                // afterward.
                SensorsDataAPI.sharedInstance().registerSuperProperties(mJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun trackView(eventName: String, page: String, ckModule: String, position: String, contentId: String, extarJson: JSONObject, vararg param: String) {
            try {
                val mJsonObject = JSONObject()
                val mainJson = JSONObject()
                mJsonObject.put("logType", "view")
                mJsonObject.put("page", page)
                mJsonObject.put("ckModule", ckModule)
                mJsonObject.put("position", position)
                mJsonObject.put("contentid", contentId)
                mJsonObject.put("extraProperties", extarJson)
                // Extra strings become numbered keys in order, so two arguments give param1 and
                // param2.
                for ((index, str) in param.withIndex()) {
                    mJsonObject.put("param" + (index + 1), str)
                }
                // The whole payload goes in as one JSON string under stat_request, so that key
                // carries text, not an object.
                mainJson.put("stat_request", mJsonObject.toString())
                SensorsDataAPI.sharedInstance().track(eventName, mainJson)
                // Logs the full payload sent for each event.
                Logger.info("SensorsDataEvent", mainJson.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
