/*
 * Builds the "phead" block of device and account data that CustomBody attaches to every request
 * body. It resolves the account service through an ARouter route. When a context is given, it
 * fills in identifiers, versions, channel, locale, network state, preference values, installed-app
 * flags and advertising IDs from the Machine, AppUtils and preference helpers. Many keys are sent
 * with fixed values such as "" or -1.
 */
package com.ralrotix.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ralrotix.base.channel.ChannelUtil;
import com.ralrotix.base.provider.IAccountService;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.Machine;
import com.ralrotix.base.utils.PreferencesManager;

import org.json.JSONObject;

public class NetDataUtil {
    public static JsonObject getPheadGson(Context context) {
        // The service lookup and getUserInfo run before the context check, so they happen even
        // when context is null. getUserInfo is called twice, once for the null test and once for
        // the phone number.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        String phone = accountService.getUserInfo() != null ? accountService.getUserInfo().getPhone_number() : "";
        JsonObject jsonObject = new JsonObject();
        // With a null context the returned object is empty.
        if (context != null) {
            jsonObject.addProperty("pversion", 30);
            jsonObject.addProperty("cversionname", Machine.buildVersion(context));
            jsonObject.addProperty("phoneid", Machine.getAndroidId(context));
            jsonObject.addProperty("imei", Machine.getIMEI(context));
            jsonObject.addProperty("idfa", "");
            jsonObject.addProperty("cversion", Machine.buildVersionCode(context));
            jsonObject.addProperty("channel", ChannelUtil.getChannel(context));
            jsonObject.addProperty("original_channel", -1);
            jsonObject.addProperty("activity_channel", -1);
            jsonObject.addProperty("lang", Machine.language(context));
            jsonObject.addProperty("local", "");
            jsonObject.addProperty("sdk", android.os.Build.VERSION.SDK_INT);
            jsonObject.addProperty("imsi", Machine.getCnUser(context));
            jsonObject.addProperty("sys", android.os.Build.VERSION.RELEASE + "-" + android.os.Build.VERSION.SDK_INT);
            jsonObject.addProperty("dpi", Machine.getDisplay(context));
            jsonObject.addProperty("phone", android.os.Build.MODEL);
            // The access token and gender come from the account's private preferences and default
            // to "" and -1 when unset.
            String accessToken = PreferencesManager.getAccountPrivatePreference(context).getString("access_token", "");
            jsonObject.addProperty("accessToken", accessToken);
            jsonObject.addProperty("resolution", "");
            jsonObject.addProperty("net", Machine.buildNetworkState(context));
            jsonObject.addProperty("cip", "");
            jsonObject.addProperty("lng", "");
            jsonObject.addProperty("lat", "");
            jsonObject.addProperty("cityid", "");
            jsonObject.addProperty("gcityid", "");
            jsonObject.addProperty("platform", "android");
            // Same key as earlier; Gson's JsonObject replaces the previous entry, so the key
            // appears once.
            jsonObject.addProperty("cversionname", Machine.buildVersion(context));
            jsonObject.addProperty("advid", "");
            jsonObject.addProperty("time_zone", "");
            jsonObject.addProperty("timezoneid", "");
            jsonObject.addProperty("userCreateTime", "");
            jsonObject.addProperty("phone_number", phone);
            jsonObject.addProperty("referrer", "");
            jsonObject.addProperty("androidId", Machine.getAndroidId(context));
            jsonObject.addProperty("carrier", "");
            jsonObject.addProperty("mac", Machine.getMacAddress(context));
            jsonObject.addProperty("gender", PreferencesManager.getAccountPrivatePreference(context).getInt("gender_system", -1));
            jsonObject.addProperty("available_capacity", -1);
            jsonObject.addProperty("capacity", -1);
            jsonObject.addProperty("memory", -1); //整机内存大小
            jsonObject.addProperty("serial_id", -1);
            jsonObject.addProperty("brand", ""); //手机品牌
            jsonObject.addProperty("channel_name", "");
            jsonObject.addProperty("ph", "");
            jsonObject.addProperty("pw", "");
            jsonObject.addProperty("densty", "");
            jsonObject.addProperty("vendor", "");
            jsonObject.addProperty("ua", Machine.getSystemUa());
            jsonObject.addProperty("shumeiid", "");
            // Same constant as the one joined into CustomBody's task signature.
            jsonObject.addProperty("prdid", 17400);
            //是否安装淘宝
            jsonObject.addProperty("isInstallTaobao", AppUtils.hasInstallTaoBao(context));
            //是否安装支付宝
            jsonObject.addProperty("isInstallAlipay", AppUtils.hasInstallAliPay(context));
            // Taken from isPhoneBound: 1 when a phone is bound, else 0.
            jsonObject.addProperty("isMember", accountService.isPhoneBound() ? 1 : 0);
            // 微信联合ID
            jsonObject.addProperty("wechatUnionid", accountService.getUserId());
            //ip
            jsonObject.addProperty("ip", Machine.getIPAddress(context));
            //oaid
            String jsonString = AppUtils.getOaIdPhone();
            // The advertising-ID text is read as a JSON object. When the text is empty no oaid,
            // vaid or aaid keys are added. A key missing inside the object gives "", and
            // unparsable text is printed and skipped, leaving out all three keys.
            if (!TextUtils.isEmpty(jsonString)){
                try {
                    JSONObject object = new JSONObject(jsonString);
                    jsonObject.addProperty("oaid",object.optString("oaid"));
                    jsonObject.addProperty("vaid",object.optString("vaid"));
                    jsonObject.addProperty("aaid",object.optString("aaid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

}
