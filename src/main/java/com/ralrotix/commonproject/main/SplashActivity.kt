/*
 * Runs the launch screen, which asks for permissions, reads device ids, registers the device with
 * the server, and then either shows a splash ad or runs a short countdown before routing on.
 * Control passes from onCreate through requestPermissions and initOaid to appIdsUpdater, which
 * calls requestActiveFirst and active. The active method picks loadSplashAd or startCountDown, and
 * both end in goToNextPage. The saved "user" preference is shared state: active skips the server
 * call when it exists, and goToNextPage reads it to pick the payment, agreement or main screen.
 * Flags set in onPause and onStop make onResume leave the screen once the user comes back.
 */
package com.ralrotix.commonproject.main

import android.Manifest
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.splash.TTSplashAd
import com.bytedance.msdk.api.splash.TTSplashAdListener
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback
import com.google.gson.JsonObject
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ralrevio.clean.bean.User
import com.ralrevio.clean.net.ApiClient
import com.ralrotix.base.base.BaseActivity
import com.ralrotix.base.channel.ChannelUtil
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.data.LoadDataCallback
import com.ralrotix.base.data.Task
import com.ralrotix.base.utils.ARouterUtils
import com.ralrotix.base.utils.AppUtils
import com.ralrotix.base.utils.GsonUtil
import com.ralrotix.base.utils.Machine
import com.ralrotix.base.utils.MiitHelper
import com.ralrotix.base.utils.OaidInit
import com.ralrotix.base.utils.PHeaderUtil
import com.ralrotix.base.utils.PreferenceUtils
import com.ralrotix.base.utils.PreferencesManager
import com.ralrotix.base.utils.StatusBarUtil
import com.ralrotix.commonproject.R
import com.ralrotix.commonproject.data.RemoteDataSourceImpl
import com.ralrotix.commonproject.databinding.ActivitySplashBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

@Route(path = "/main/SplashActivity")
class SplashActivity : BaseActivity() {
    /**
     * Holds the inflated layout, whose flAdContain view is where a loaded splash ad is shown.
     */
    private var mBinding: ActivitySplashBinding? = null
    /**
     * The running countdown subscription, or null when none runs. cancelCountDown clears it.
     */
    private var countDown: Disposable? = null
    private var mTTSplashAd:TTSplashAd? = null
    private var mHasLoaded = false
    private var isBaiduSplashAd = false
    /**
     * Set when the shown ad is clicked. onResume combines it with isBaiduSplashAd and mPaused to
     * leave the screen after the click.
     */
    private var baiduSplashAdClicked = false
    /**
     * Becomes true at the first onPause and is never reset.
     */
    private var mPaused = false
    /**
     * Set at onStop, so any later onResume goes straight to goToNextPage.
     */
    private var mForceGoMain = false

    private val AD_TIME_OUT = 4000 //4s 开屏广告超时时长

    /**
     * Receives the device-id lookup started in initOaid. Both outcomes run the same two
     * registration calls, so the splash flow continues whether or not ids arrive.
     */
    private val appIdsUpdater: MiitHelper.AppIdsUpdater = object:MiitHelper.AppIdsUpdater {
        override fun OnIdsAvalid(ids:String) {
            // Saved before active runs, because active sends AppUtils.getOaIdPhone() as its oaid
            // field.
            AppUtils.saveOaIdPhone(ids)
            requestActiveFirst();
            this@SplashActivity.active()
        }

        override fun OnFail() {
            // Without device ids the splash still activates and moves on.
            requestActiveFirst();
            this@SplashActivity.active()
        }
    }



    /**
     * Runs only while no access token is saved, to get one. Fields are stored only when
     * result.status is 1 and "data" is present. Missing ints are stored as 0 and missing strings
     * as "".
     */
    private fun requestActiveFirst() {
        if(PHeaderUtil.isLogin())return
        val task = Task()
        task.loadingType = "active_first"
        val taskApi = ApiClient()
        taskApi.beginTask(task, object : LoadDataCallback<JSONObject> {
            override fun onLoadingSuccess(jsonObject: JSONObject?) {
                if(jsonObject == null)return
                var result = jsonObject.optJSONObject("result")
                // A missing result block, or any status other than 1, leaves every preference
                // untouched.
                if(result == null || result.optInt("status") != 1)return
                var jo = jsonObject.optJSONObject("data")
                if(jo != null){
                    PHeaderUtil.saveAccessToken(jo.optString("accessToken"))
                    PreferenceUtils.putIsNewPhone(jo.optBoolean("deviceGlobalNewUser",false))
                    PreferenceUtils.putDeviceGlobalNewUser(jo.optBoolean("deviceGlobalNewUser",false))
                    PreferenceUtils.putDeviceProductGroupNewUser(jo.optBoolean("deviceProductGroupNewUser",false))
                    PreferenceUtils.putDeviceProductNewUserr(jo.optBoolean("deviceProductNewUser",false))
                    PreferenceUtils.putproductGroup(jo.optInt("productGroup"))
                    PreferenceUtils.putChannelActvity(jo.optString("channel_activity"))
                    PreferenceUtils.putBeforeChannels(jo.optInt("before_channel"))
                    PreferenceUtils.putChannelAgent(jo.optInt("channel_agent"))
                    PreferenceUtils.putChannelGroup(jo.optInt("channel_group"))
                    PreferenceUtils.putChannelSecondaryGroup(jo.optInt("channel_secondary_group"))
                    PreferenceUtils.putAdID(jo.optInt("ad_id"))
                    PreferenceUtils.putPlanId(jo.optString("plan_id"))
                    PreferenceUtils.putCAMPAIGN_ID(jo.optString("campaign_id"))
                    PreferenceUtils.putCREATIVE_ID(jo.optString("creative_id"))
                    PreferenceUtils.putChannelPlatform(jo.optString("channel_platform"))
                    PreferenceUtils.putPlanStage(jo.optString("plan_stage"))
                    PreferenceUtils.putStrategyId(jo.optString("strategy_id"))
                    PreferenceUtils.putAdvertiserId(jo.optString("advertiser_id"))
                    // Written last, so it is true only after all the fields above have been
                    // stored.
                    PreferenceUtils.putDeviceHasReques(true)
                    // The package-name report is sent only after a successful first activation
                    // that carries data.
                    requestPangleCallback()
                }

            }

            // A failure stores nothing, and the splash still continues through active.
            override fun onLoadingFailed(errorMsg: String?) {

            }
        })
    }
    private fun requestPermissions(){
        // The dialog is skipped only when all five permissions are already granted. If any one is
        // missing, all five are requested.
        if (!XXPermissions.isGranted(applicationContext,
                Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )){
            XXPermissions.with(this)
                .permission(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean
                    ) {
                        initOaid()
                    }

                    // A denial, asked again later or not, still goes on to the device ids.
                    override fun onDenied(
                        permissions: MutableList<String>,
                        doNotAskAgain: Boolean
                    ) {
                       initOaid()
                    }


                })
        }else{
            initOaid()
        }
    }

    private fun cancelCountDown() {
        // Disposing stops the old timer's doOnComplete, so it cannot call goToNextPage. When no
        // timer is running, the call does nothing.
        countDown?.run {
            dispose()
            countDown = null
        }
    }
    //判断跳转到那个页面
    private fun goToNextPage() {
        // An empty string means no user has been saved yet, since active writes "user" only after
        // the server returns one.
        val data = PreferencesManager.getAccountPrivatePreference(this).getString("user", "")

        // Without a saved user, the choice depends only on the agree flag: true goes to payment,
        // false to the agreement screen.
        if (data.isNullOrEmpty()) {
            if(PreferencesManager.getAccountPrivatePreference(this).getBoolean("agree", false)){
                ARouterUtils.navigationPath("/clean/payActivity", this)
            }else{
                ARouterUtils.navigationPath("/clean/agreementActivity", this)
            }
        } else {
            // A saved user with paid == 0 follows the same agree rule. Any other value, for
            // example 1, goes to the main screen.
            val user: User = GsonUtil.fromJson(data, User::class.java)
            if (user.paid == 0) {
                if(PreferencesManager.getAccountPrivatePreference(this).getBoolean("agree", false)){
                    ARouterUtils.navigationPath("/clean/payActivity", this)
                }else{
                    ARouterUtils.navigationPath("/clean/agreementActivity", this)
                }
            } else {
                ARouterUtils.navigationPath("/clean/mainActivity", this)
            }
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

private fun initOaid(){
    OaidInit.init(this)
    // The ids, or a failure, come back through appIdsUpdater, which continues the flow.
    MiitHelper(appIdsUpdater).getDeviceIds(getApplicationContext());
}


    //加载广告
    private fun loadSplashAd() {
        // Kept in a field so the load callback can show it and onDestroy can destroy it.
        mTTSplashAd = TTSplashAd(this, "YOUR_SPLASH_AD_UNIT_ID")
        //设置SplashAd的事件监听器
        mTTSplashAd!!.setTTAdSplashListener(object : TTSplashAdListener {
            override fun onAdClicked() {
                // Recorded so that onResume can leave the screen when the user returns from the
                // clicked ad.
                baiduSplashAdClicked = true
            }

            override fun onAdShowFail(error: AdError?) {
                // As a failed load does, a failed show falls back to the countdown.
                startCountDown()
            }

            override fun onAdShow() {
            }

            // Closing or skipping the ad both end the splash right away.
            override fun onAdDismiss() {
                goToNextPage()
            }

            override fun onAdSkip() {
                goToNextPage()
            }

        })
        // Requests a 1080 by 1920 image slot for the full-screen splash.
        val adSlot = AdSlot.Builder()
                .setImageAdSize(1080, 1920)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build()
        val  pangleNetworkRequestInfo = PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID","YOUR_PANGLE_AD_UNIT_ID")
        //加载开屏广告并设置超时时间
        mTTSplashAd!!.loadAd(adSlot, pangleNetworkRequestInfo, object:TTSplashAdLoadCallback {
            // A load that takes longer than AD_TIME_OUT falls back to the countdown, as a failed
            // load does, so the user still leaves the splash.
            override fun onAdLoadTimeout() {
                mHasLoaded = true
                startCountDown()
            }

            override fun onSplashAdLoadFail(adError:AdError) {
                mHasLoaded = true
                startCountDown()
            }

            override fun onSplashAdLoadSuccess() {
                if (mTTSplashAd != null) {
                    mTTSplashAd!!.showAd(mBinding!!.flAdContain)
                    // Read after showAd. Only the value 6 enables the click-and-return exit in
                    // onResume.
                    isBaiduSplashAd = mTTSplashAd!!.adNetworkPlatformId == 6
                }
            }

        }, AD_TIME_OUT)
    }


    //启动计时
    private fun startCountDown() {
        // Cancelling first keeps at most one timer alive, because the ad callbacks and active can
        // each start one.
        cancelCountDown()
        // intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1 and 2 at 0 s, 1 s and 2 s and then
        // completes, so goToNextPage runs about 2 seconds after the start.
        countDown = Observable.intervalRange(0L, 3L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(ErrorLogConsumer)
            .doOnNext(TickConsumer)
            .doOnComplete(object : Action {
                override fun run() {
                    goToNextPage()
                }
            })
            .subscribe()
    }

    /**
     * Registers the device with the server unless a user is already saved, then chooses between
     * the ad and the countdown.
     */
    fun active() {
        var data = PreferencesManager.getAccountPrivatePreference(this).getString("user", "")
        // A device that already has a saved user always gets the splash ad, with no server call.
        if (!data.isNullOrEmpty()) {
            loadSplashAd()
            return;
        }
        var task = Task()
        task.loadingType = "active"
        var json = JSONObject()
        // A JSONException is only printed, and the fields added so far are kept, so the request is
        // still sent.
        try {

            json.put("imei", Machine.getIMEI(this))
            json.put("androidid", Machine.getAndroidId(this))
            json.put("oaid", AppUtils.getOaIdPhone())
            json.put("mac", Machine.getMacAddress(this))
            json.put("ip", Machine.getIPAddress(this))
            json.put("packageName", "com.shanmi.cleanPlus")
            json.put("channel", ChannelUtil.getChannel(this))

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = json
        var remoteDataSourceImpl = RemoteDataSourceImpl()
        remoteDataSourceImpl.beginTask(task, object : LoadDataCallback<User> {
            override fun onLoadingSuccess(user: User?) {
                // A non-null user is saved as JSON under "user" before the choice is made, so
                // goToNextPage and later launches can see it.
                user?.run {

                    PreferencesManager.getAccountPrivatePreference(this@SplashActivity).putString(
                        "user",
                        GsonUtil.toJson(user)
                    )

                    // firstScreen == 1 asks for the ad. Any other value, for example 0, goes to
                    // the countdown.
                    if (user.firstScreen == 1) {

                        loadSplashAd()
                    } else {
                        startCountDown()
                    }
                } ?: run {

                    // A null user, like a failed request, falls back to the channel check in
                    // isShowSplash.
                    if (isShowSplash()) {
                        loadSplashAd()
                    } else {
                        startCountDown()
                    }

                }
            }

            override fun onLoadingFailed(errorMsg: String?) {
                if (isShowSplash()) {
                    loadSplashAd()
                } else {
                    startCountDown()
                }
            }

        })

    }

    /**
     * True only for channel 6000. It is consulted only when the server returns no user.
     */
    fun isShowSplash(): Boolean {
        return ChannelUtil.getChannel(this) == 6000
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // An activity brought to the front of an existing task closes at once, skipping
        // permissions, ads and the view event.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
      StatusBarUtil.setTranslate(this, false)
        requestPermissions()
        StatReporter.reportEvent(this,"view_splash")

    }

    override fun onDestroy() {
        // Disposing the timer keeps its completion from calling goToNextPage after the activity is
        // destroyed.
        cancelCountDown()
        mTTSplashAd?.run { destroy() }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mPaused = true
    }

    override fun onResume() {
        // mForceGoMain is checked first: after any onStop, coming back always leaves the splash,
        // whether or not an ad was shown.
        if (mForceGoMain) {
            goToNextPage()
        } else if (isBaiduSplashAd && mPaused && baiduSplashAdClicked) {
            goToNextPage()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Makes a return after the screen was hidden go on, instead of staying on the splash.
        mForceGoMain = true
    }

    /**
     * Sends the app package name under "data" with loadingType "requestPangle". The reply goes to
     * PangleRequestCallback, whose handlers do nothing.
     */
    fun requestPangleCallback(){
        var task = Task()
        task.loadingType = "requestPangle"
        var json_main = JSONObject()
        val json = JsonObject()
        json.addProperty("packageName",AppUtils.getPackageName(this))
        json_main.put("data",json)
        task.jsonObject = json_main
        val taskApi = ApiClient()
        taskApi.beginTask(task, PangleRequestCallback())
    }





}
