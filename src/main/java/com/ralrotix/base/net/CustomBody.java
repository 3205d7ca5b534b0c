/*
 * Turns a Gson object into a signed JSON request body. Device data from NetDataUtil is attached
 * under "phead", and the result is copied into a fastjson object. A sign over its sorted fields is
 * added, and the text is wrapped with NetWorkManager's content type. Objects carrying "task_type"
 * also get a timestamped signature.
 */
package com.ralrotix.base.net;

import app.log.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrotix.base.utils.AscSortJsonUtils;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.MD5Util;
import com.ralrotix.base.utils.Machine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomBody {
    public static RequestBody getData(JsonObject dataJson) {
        // Mutates the caller's object, so the added phead stays visible to the caller afterwards.
        dataJson.add("phead", NetDataUtil.getPheadGson(ContextUtil.get().getContext()));
        Gson gson = new Gson();
        JSONObject jsonAll = JSON.parseObject(gson.toJson(dataJson));
        // The sign is taken before signature, timestamp and sign are put, so those fields are
        // outside it; extra_parameter is covered in its original form and then rewritten below.
        String sign = getSign(jsonAll);

        if (dataJson.has("task_type")) {
            long systemTime = System.currentTimeMillis();
            jsonAll.put("signature", getSignature(Machine.getAndroidId(ContextUtil.get().getContext()), dataJson.get("task_type").getAsString(), systemTime));
            jsonAll.put("timestamp", systemTime);
        }

        if (dataJson.has("extra_parameter")) {
            // Rewrites the value as its string form; Gson's getAsString throws here when the value
            // is a JSON object.
            jsonAll.put("extra_parameter", dataJson.get("extra_parameter").getAsString());
        }

        jsonAll.put("sign", sign);

        String jsonParam = JSON.toJSONString(jsonAll, new SerializerFeature[]{
                SerializerFeature.WriteMapNullValue,            //输出空置字段
                SerializerFeature.WriteNullStringAsEmpty,       //字符类型字段如果为null，输出为""，而不是null
                SerializerFeature.WriteNullListAsEmpty  //List字段如果为null,输出为[]，而不是null
        });

        Logger.debug(dataJson.toString());

        return RequestBody.create(MediaType.parse(NetWorkManager.CONTENT_TYPE), jsonParam);
    }

    public static String getSign(JSONObject jsonAll) {
        String sortedParams = AscSortJsonUtils.sortJson(jsonAll);
        // The sorted parameter text is wrapped by the same constant on both sides, and the MD5Util
        // digest of that text is uppercased to form the sign.
        String signParams = "YOUR_SIGN_SECRET" + sortedParams + "YOUR_SIGN_SECRET";
        // the signing secret is kept out of the log
        Logger.debug("--加签前参数--[{}]", sortedParams);
        String sign = MD5Util.EncoderByMd5(signParams).toUpperCase();
        Logger.debug("--加签后参数--[{}]", sign);
        return sign;
    }

    private static String getSignature(String androidId, String taskType, long system) {
        // Fields are joined with "|": constant, Android ID, 17400 (the same value NetDataUtil
        // sends as prdid), task type, time in milliseconds, constant.
        String signature = MD5Util.EncoderByMd5("YOUR_SIGN_SECRET".concat("|").concat(androidId).concat("|")
                .concat(String.valueOf(17400)).concat("|").concat(taskType).concat("|")
                .concat(String.valueOf(system)).concat("|").concat("YOUR_SIGN_SECRET"));
        return signature;
    }
}
