/*
 * Runs network task requests by mapping a Task's loading type to a Retrofit call on ApiService and
 * reporting the result to a LoadDataCallback. beginTask takes the shared Retrofit instance from
 * NetWorkManager on first use. It then picks the request by loading type and reads query values
 * from the task's JSONObject or the device. Each stream is subscribed on the io scheduler and
 * passed through ResponseTransformer.handleResult. toList then waits for completion, and the first
 * collected item goes to onLoadingSuccess. Errors go to onLoadingFailed with the throwable's
 * message.
 */
package com.ralrotix.commonproject.data;

import app.log.util.Logger;

import android.util.Log;

import com.ralrevio.clean.bean.User;
import com.ralrotix.base.bean.ConfigBean;
import com.ralrotix.base.bean.UserInfo;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.remote.RemoteDataSource;
import com.ralrotix.base.net.NetWorkManager;
import com.ralrotix.base.net.transformer.ResponseTransformer;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.Machine;
import com.ralrotix.commonproject.bean.ExportBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class RemoteDataSourceImpl implements RemoteDataSource {

    /**
     * Filled on the first beginTask call and reused by every later call.
     */
    private Retrofit retrofit;

    @Override
    public void beginTask(Task task, final LoadDataCallback callback) {
        if(retrofit == null) {
            retrofit = NetWorkManager.getInstance().getRetrofit();
        }

        // A null type fails before any request is built.
        final String loadingType = task.getLoadingType();
        if (loadingType == null) {
            callback.onLoadingFailed("请设置task请求类型");
            return;
        }

        final ApiService apiService = retrofit.create(ApiService.class);

        // Loading types other than these return without calling the callback.
        switch (loadingType) {
            //手机活跃，获取归因数据
            case "active":
                // optString returns an empty string for a missing key, so absent fields are sent
                // as empty query values. The task's JSONObject must be non-null for this case.
                apiService.getAttribution(task.getJsonObject().optString("imei"),
                        task.getJsonObject().optString("androidid"),
                        task.getJsonObject().optString("oaid"),
                        task.getJsonObject().optString("mac"),
                        task.getJsonObject().optString("ip"),
                        task.getJsonObject().optString("packageName"),
                        task.getJsonObject().optString("channel"))
                        .subscribeOn(Schedulers.io())
                        .compose(ResponseTransformer.<User>handleResult())
                        .toList().toObservable()
                        .subscribe(new Consumer<List<User>>() {
                            @Override
                            public void accept(List<User> users) throws Exception {
                                // A success without data reaches the callback as null.
                                callback.onLoadingSuccess(users.isEmpty() ? null : users.get(0));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The full stack trace is logged before failing. deliver, used by
                                // the last two cases, does not log.
                                Logger.info(Log.getStackTraceString(throwable));
                                callback.onLoadingFailed(throwable.getMessage());
                            }
                        });
                break;
            //获取导出数据
            case "main_activity_get_export":
                // The value under "CODE" becomes the path segment. A missing key gives an empty
                // segment.
                apiService.getExportation(task.getJsonObject().optString("CODE"))
                        .subscribeOn(Schedulers.io())
                        .compose(ResponseTransformer.<List<ExportBean>>handleResult())
                        .toList().toObservable()
                        .subscribe(new Consumer<List<List<ExportBean>>>() {
                            @Override
                            public void accept(List<List<ExportBean>> exportBeans) throws Exception {
                                callback.onLoadingSuccess(exportBeans.isEmpty() ? null : exportBeans.get(0));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.info(Log.getStackTraceString(throwable));
                                callback.onLoadingFailed(throwable.getMessage());
                            }
                        });
                break;
            //应用配置
            case "main_activity_get_app_config":
                // This request takes no parameters, so the task's JSONObject is not read.
                deliver(apiService.getAppConfig().compose(ResponseTransformer.<ConfigBean>handleResult()), callback);
                break;
            //账号信息
            case "loading_user_info":
                // The Android ID comes from Machine, not from the task, so the task's JSONObject
                // is not read.
                deliver(apiService.getUserInfo(Machine.getAndroidId(ContextUtil.get().getContext()))
                        .compose(ResponseTransformer.<UserInfo>handleResult()), callback);
        }
    }

    /**
     * Shared subscribe step for the last two cases. It works like the inline chains above: the
     * first item or null on success, the message on error, but with no logging.
     */
    private static <T> void deliver(Observable<T> observable, final LoadDataCallback callback) {
        observable.subscribeOn(Schedulers.io())
                .toList().toObservable()
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> results) throws Exception {
                        // A success without data reaches the callback as null.
                        callback.onLoadingSuccess(results.isEmpty() ? null : results.get(0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onLoadingFailed(throwable.getMessage());
                    }
                });
    }
}
