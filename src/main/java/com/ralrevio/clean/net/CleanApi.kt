/*
 * Declares the Retrofit endpoints for payment orders, user activation, phone changes and goods
 * details. Each call returns an RxJava Observable, so nothing is sent until a caller subscribes.
 * Typed calls are parsed into CustomResponse, while the two free-form posts hand back the raw
 * ResponseBody.
 */
package com.ralrevio.clean.net

import com.google.gson.JsonObject
import com.ralrevio.clean.bean.Alipay
import com.ralrevio.clean.bean.GooInfo
import com.ralrevio.clean.bean.WxPay
import com.ralrotix.base.net.CustomResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CleanApi {

    /**
     * Although this is a POST, all four values travel as query parameters and no body is sent. The
     * leading slash resolves the path against the host root.
     */
    @POST("/app/wx/pay")
    fun createWxPay(@Query("advertiserId") id: String, @Query("userId") userId: String, @Query("aid") aid: String, @Query("campaignId") campaignId: String): Observable<CustomResponse<WxPay>>

    @GET("/app/user/activate")
    fun activateUser(@Query("userId") userId: String, @Query("action") action: String): Observable<CustomResponse<String>>

    @GET("/app/aliy/pay")
    fun createAliPay(@Query("userId") userId: String, @Query("advertiserId") id: String, @Query("aid") aid: String, @Query("campaignId") campaignId: String): Observable<CustomResponse<Alipay>>

    @GET("/app/modify/phone")
    fun modifyPhone(@Query("userId") userId: String, @Query("phone") phone: String): Observable<CustomResponse<String>>

    @GET("/app/deliver/goods")
    fun getDeliverGoods(@Query("advertiserId") id: String): Observable<CustomResponse<GooInfo>>

    @POST
    fun postUrl(@Url url: String, @Header("phead") headName: String): Observable<ResponseBody>

    @POST
    fun postUrlWithBody(@Url url: String, @Header("phead") headName: String, @Body body: JsonObject): Observable<ResponseBody>

}
