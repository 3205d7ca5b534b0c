/*
 * Builds a JSON object of device, app, channel and ad-attribution fields, and stores and reads the
 * account token that goes into it. getPHeader gets most values from Machine, AppUtils, ChannelUtil
 * and PreferenceUtils. It adds the token through getAccessToken, then appends one entry for each
 * stored A/B field name. The token is kept in the "data_user_info" preferences under
 * "account_token". saveAccessToken writes it there, and getAccessToken, isLogin and getPHeader
 * read it back on every call. getHost returns whatever SEVER_ADDRESS holds at the moment it is
 * called.
 */
package com.ralrotix.base.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.ralrotix.base.channel.ChannelUtil
import org.json.JSONException
import org.json.JSONObject

object PHeaderUtil {
    @JvmStatic
    fun getPHeader(): JSONObject {
        val mContext: Context = ContextUtil.get().context
        val jsonObject = JSONObject()
        if (mContext != null) {
            // A JSONException stops filling at the key that failed, but keys put before it stay,
            // so the caller gets a partly filled object instead of an error.
            try {
                jsonObject.put("pversion", 30)
                jsonObject.put("phoneid", Machine.getAndroidId(mContext))
                jsonObject.put("aid", Machine.getAndroidId(mContext))
                jsonObject.put("imei", Machine.getIMEI(mContext))
                jsonObject.put("mac", Machine.getMacAddress(mContext))
                jsonObject.put("oaid", AppUtils.getOaIdPhone())
                jsonObject.put("cversionname", Machine.buildVersion(mContext))
                jsonObject.put("channel", ChannelUtil.getChannel(mContext))
                jsonObject.put("lang", Machine.language(mContext))
                jsonObject.put("imsi", Machine.getCnUser(mContext))
                jsonObject.put("dpi", Machine.getDisplay(mContext))
                jsonObject.put("sys", android.os.Build.VERSION.RELEASE + "-" + android.os.Build.VERSION.SDK_INT)
                jsonObject.put("net", Machine.buildNetworkState(mContext))
                jsonObject.put("cversion", Machine.buildVersionCode(mContext))
                jsonObject.put("phone", Build.MODEL)
                jsonObject.put("platform", "android")
                jsonObject.put("access_token", getAccessToken())
                val cityId = ""
                jsonObject.put("cityid", if (!TextUtils.isEmpty(cityId) && cityId != "-1") cityId else "440100")
                jsonObject.put("gcityid", "")
                jsonObject.put("lng", "")
                jsonObject.put("lat", "")
                jsonObject.put("prdid", AppUtils.getBuildConfigValue(mContext, "com.ralrotix.commonproject", "PRODUCT_ID"))
                jsonObject.put("device_global_new_user", PreferenceUtils.getDeviceGlobalNewUser())
                jsonObject.put("device_product_new_user", PreferenceUtils.getDeviceProductNewUser())
                jsonObject.put("device_product_group_new_user", PreferenceUtils.getDeviceProductGroupNewUser())
                jsonObject.put("product_group", PreferenceUtils.getproductGroup())
                // Takes the absolute value of the Android id's hash modulo 1000, so a hash of
                // -2517 becomes 2517 and then 517.
                jsonObject.put("ab_id", Math.abs(Machine.getAndroidId(mContext).hashCode()) % 1000)
                jsonObject.put("channel_activity", PreferenceUtils.getChannelAcivity())
                jsonObject.put("before_channel", PreferenceUtils.getBeforeChannels())
                jsonObject.put("channel_agent", PreferenceUtils.getChannelAgent())
                jsonObject.put("simulator", false)
                jsonObject.put("channel_secondary_group", PreferenceUtils.getChannelSecondaryGroup())
                jsonObject.put("channel_group", PreferenceUtils.getChannelGroup())
                jsonObject.put("ad_id", PreferenceUtils.getAdId())
                jsonObject.put("plan_id", PreferenceUtils.getPlanId())
                jsonObject.put("channel_platform", PreferenceUtils.getChannelPlatform())
                jsonObject.put("campaign_id", PreferenceUtils.getCAMPAIGN_ID())
                jsonObject.put("creative_id", PreferenceUtils.getCREATIVE_ID())
                jsonObject.put("plan_stage", PreferenceUtils.getPlanStage())
                jsonObject.put("strategy_id", PreferenceUtils.getStrategyId())
                jsonObject.put("advertiser_id", PreferenceUtils.getAdvertiserId())
                jsonObject.put("first_second_ad_code", PreferenceUtils.getFirstSecondAdCode())
                // Each stored A/B field name becomes its own key, valued from preferences with "0"
                // when nothing is stored. Because put replaces an existing mapping, a name equal
                // to an earlier key overwrites that value.
                val fieldNameList = PreferenceUtils.getAbFieldNames()
                var abData: String
                for (fieldName in fieldNameList) {
                    abData = PreferenceUtils.getData(fieldName, "0")
                    jsonObject.put(fieldName, abData)
                }
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
        }
        return jsonObject
    }

    /**
     * Returns the stored token, or an empty string when none has been saved.
     */
    fun getAccessToken(): String {
        // Reads are serialized on the class object
        val accessToken = synchronized(javaClass) {
            createAccessTokenFromSp()
        }
        return accessToken
    }

    @JvmStatic
    fun saveAccessToken(data: String) {
        val mContext: Context = ContextUtil.get().context
        val sp = mContext.getSharedPreferences(
                "data_user_info",
                Context.MODE_PRIVATE
        )
        // commit writes synchronously, so a getAccessToken on the same thread right afterwards
        // sees the new value.
        sp.edit().putString("account_token", data).commit()
    }

    private fun createAccessTokenFromSp(): String {
        val mContext: Context = ContextUtil.get().context
        val sp = mContext.getSharedPreferences(
                "data_user_info",
                Context.MODE_PRIVATE
        )
        // Uses the same file and key as saveAccessToken, and the ?: fallback turns a null result
        // into an empty string, so callers always get a non-null String.
        return sp.getString("account_token", "") ?: ""
    }

    /**
     * Any non-empty stored token counts as logged in; its contents are not checked.
     */
    fun isLogin(): Boolean {
        return getAccessToken().length != 0
    }

    @JvmStatic
    fun getHost(): String {
        // The field is read at call time, so assigning a new SEVER_ADDRESS changes the host
        // returned by later calls.
        return SEVER_ADDRESS
    }

    var SEVER_ADDRESS_LOCAL = "http://test.api.example/"
    var SEVER_ADDRESS = "https://api.example/"
}
