/*
 * Builds analytics events and posts them through the Retrofit instance held by NetWorkManager.
 * uploadPosition turns a numeric position into text and delegates to uploadEvent, which assembles
 * a JSON object from its arguments, while uploadJson sends a caller's JSON string unchanged. Both
 * pass the object to CustomBody.getData, subscribe on the io scheduler and only log the outcome.
 */
package com.ralrotix.base.analytics;

import app.log.util.Logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrotix.base.net.CustomBody;
import com.ralrotix.base.net.NetWorkManager;
import com.ralrotix.base.net.transformer.ResponseTransformer;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class StatManager {
    /**
     * Fetched on the first upload and then kept; it is only replaced while null, so a later
     * NetWorkManager.init or addHeader call does not reach this cached instance.
     */
    private Retrofit retrofit;
    private String pageTag;
    private String source;
    private int type;

    public static StatManager getInstance() {
        return InstanceHolder.instance;
    }

    public int getType() {
        return type;
    }

    public String getPageTag() {
        return pageTag;
    }

    public String getSource() {
        return source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Double overload: String.valueOf keeps a decimal part, so a position of 3 is sent as "3.0",
     * while the int overload below sends "3".
     */
    public void uploadPosition(String logType, String ckModule, String page, double position, String functionId, String contentId, String... params) {
        uploadEvent(logType, ckModule, page, String.valueOf(position), functionId, contentId, null, params);
    }

    public void uploadJson(String json) {
        if (retrofit == null)
            retrofit = NetWorkManager.getInstance().getRetrofit();
        // Gson's parse throws on malformed text and getAsJsonObject throws for JSON that is not an
        // object, so such input fails here before any request is built.
        final JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        // getData adds "phead" to this same object, so the success log below prints the enriched
        // body.
        RequestBody body = CustomBody.getData(object);
        retrofit.create(StatApi.class).postLog(body)
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.debug("上传统计成功" + object.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.debug("上传统计失败");
                    }
                });
    }


    public void uploadPosition(String logType, String ckModule, String page, int position, String functionId, String contentId, String... params) {
        uploadEvent(logType, ckModule, page, String.valueOf(position), functionId, contentId, null, params);
    }

    public void uploadEvent(String logType, String ckModule, String page, String position, String functionId, String contentId, JsonObject extraProperties, String... params) {
        if (retrofit == null)
            retrofit = NetWorkManager.getInstance().getRetrofit();
        // Gson's addProperty stores a null argument as JSON null instead of leaving the key out.
        JsonObject phead = new JsonObject();
        phead.addProperty("logType", logType);
        phead.addProperty("ckModule", ckModule);
        phead.addProperty("page", page);
        phead.addProperty("position", position);
        phead.addProperty("contentid", contentId);
        phead.addProperty("functionid", functionId);
        if (extraProperties != null) {
            phead.add("extraProperties", extraProperties);
        }
        // Extra strings become numbered keys in order: params ("a", "b") yield param0="a" and
        // param1="b".
        if (params != null) {
            int length = params.length;
            for (int i = 0; i < length; i++) {
                phead.addProperty("param" + i, params[i]);
            }
        }
        // The page tag is cleared on every event, whether or not the upload below runs.
        pageTag = "";
        // Stays null when NetWorkManager has not been initialised, and the event is then dropped
        // with nothing logged.
        if (retrofit != null) {
            RequestBody body = CustomBody.getData(phead);
            retrofit.create(StatApi.class).postLog(body).subscribeOn(Schedulers.io())
                    .compose(ResponseTransformer.handleResult())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Logger.debug("上传统计成功");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.debug("上传统计失败");
                        }
                    });
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialisation makes that happen once.
     */
    private static final class InstanceHolder {
        private static StatManager instance = new StatManager();
    }
}
