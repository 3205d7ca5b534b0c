/*
 * Retrofit endpoint that the analytics code uses to post a statistics log body and receive a
 * wrapped string response.
 */
package com.ralrotix.base.analytics;

import com.ralrotix.base.net.CustomResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatApi {

    /**
     * 统计
     */
    @POST("shop_core/base/stat/log")
    Observable<CustomResponse<String>> postLog(@Body RequestBody body);
}
