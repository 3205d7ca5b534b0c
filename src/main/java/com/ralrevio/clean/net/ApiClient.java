/*
 * Turns a Task's loading type into one server request and reads that request's parameters from the
 * task's JSON. deliver subscribes on the io scheduler, observes on the main thread and reports one
 * value or the error message to the callback. Typed requests go through ResponseTransformer to
 * unwrap the server's result. The three path-based requests post to fixed paths with the phead
 * header and yield the body as a string or as an org.json object. A null or unknown type fails at
 * once, with no request.
 */
package com.ralrevio.clean.net;

import com.google.gson.JsonObject;
import com.ralrevio.clean.bean.Alipay;
import com.ralrevio.clean.bean.GooInfo;
import com.ralrevio.clean.bean.WxPay;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.remote.RemoteDataSource;
import com.ralrotix.base.net.NetWorkManager;
import com.ralrotix.base.net.transformer.ResponseTransformer;
import com.ralrotix.base.utils.PHeaderUtil;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The phone-care screens' server calls, chosen by the task's loading type. The result or the
 * failure message reaches the callback on the main thread.
 */
public class ApiClient implements RemoteDataSource {
    /**
     * Relative paths for the generic post calls; each is used by exactly one type below.
     */
    static final String LOG_PATH = "app/log";
    static final String ACTIVE_FIRST_PATH = "app/active/first";
    static final String PANGLE_PATH = "app/pangle/callback";

    @Override
    public void beginTask(Task task, final LoadDataCallback callback) {
        String type = task.getLoadingType();
        // This failure is reported on the calling thread before any service is created, unlike
        // request failures, which arrive on the main thread.
        if (type == null) {
            callback.onLoadingFailed("请设置task请求类型");
            return;
        }
        CleanApi api = NetWorkManager.getInstance().getRetrofit().create(CleanApi.class);
        // With no JSON an empty object stands in, so optString gives empty strings instead of
        // throwing, and typed requests still go out.
        JSONObject json = task.getJsonObject() == null ? new JSONObject() : task.getJsonObject();
        String userId = json.optString("userId");
        String advertiserId = json.optString("advertiserId");
        String aid = json.optString("aid");
        String campaignId = json.optString("campaignId");
        // The header is built for every task, even for types that never send it.
        String phead = PHeaderUtil.getPHeader().toString();
        switch (type) {
            case "goodInfo":
                deliver(api.getDeliverGoods(advertiserId).compose(ResponseTransformer.<GooInfo>handleResult()), callback);
                break;
            case "wxPay":
                // The argument order differs between the two pay calls; each must follow its own
                // CleanApi method's declared parameter order.
                deliver(api.createWxPay(advertiserId, userId, aid, campaignId).compose(ResponseTransformer.<WxPay>handleResult()), callback);
                break;
            case "alipay":
                deliver(api.createAliPay(userId, advertiserId, aid, campaignId).compose(ResponseTransformer.<Alipay>handleResult()), callback);
                break;
            case "bindPhone":
                deliver(api.modifyPhone(userId, json.optString("phone")).compose(ResponseTransformer.<String>handleResult()), callback);
                break;
            case "send_action":
                deliver(api.activateUser(userId, json.optString("action")).compose(ResponseTransformer.<String>handleResult()), callback);
                break;
            case "log":
                // The body is read inside map, upstream of deliver's observeOn, so the blocking
                // read runs on the io thread.
                deliver(api.postUrlWithBody(LOG_PATH, phead, data(json)).map(ResponseBody::string), callback);
                break;
            case "active_first":
                // A body that is not valid JSON throws inside map. RxJava turns that into an
                // error, so onLoadingFailed receives the exception's message.
                deliver(api.postUrl(ACTIVE_FIRST_PATH, phead).map(body -> new JSONObject(body.string())), callback);
                break;
            case "requestPangle":
                deliver(api.postUrlWithBody(PANGLE_PATH, phead, data(json)).map(body -> new JSONObject(body.string())), callback);
                break;
            default:
                // Unsupported types also fail synchronously, with the type appended to the
                // message.
                callback.onLoadingFailed("不支持的task请求类型: " + type);
        }
    }

    /**
     * The "data" entry of the task, a Gson object; empty when missing.
     */
    private static JsonObject data(JSONObject json) {
        // Only a Gson JsonObject stored directly under data is sent. A nested org.json object, a
        // string or any other value is replaced by an empty object.
        Object data = json.opt("data");
        return data instanceof JsonObject ? (JsonObject) data : new JsonObject();
    }

    /**
     * toList gathers every emitted value and passes only the first, so each request ends in
     * exactly one callback on the main thread. A throwable with no message passes null to
     * onLoadingFailed.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(Observable<T> observable, final LoadDataCallback callback) {
        // A success without data completes with no value, and reaches the callback as null.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList().toObservable()
                .subscribe(results -> callback.onLoadingSuccess(results.isEmpty() ? null : results.get(0)),
                        throwable -> callback.onLoadingFailed(throwable.getMessage()));
    }
}
