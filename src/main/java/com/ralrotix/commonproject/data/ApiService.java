package com.ralrotix.commonproject.data;

import com.ralrevio.clean.bean.User;
import com.ralrotix.base.bean.ConfigBean;
import com.ralrotix.base.bean.UserInfo;
import com.ralrotix.base.net.CustomResponse;
import com.ralrotix.commonproject.bean.ExportBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getExportation puts exportCode into the URL path. getAttribution sends each argument as a query
 * parameter of the same name, and Retrofit leaves out any parameter whose value is null.
 */
public interface ApiService {

    /**
     * desc : 获取导出数据
     */
    @GET("novel-app/exportation/{exportCode}")
    Observable<CustomResponse<List<ExportBean>>> getExportation(@Path("exportCode") String exportCode);

    /**
     * desc : 获取应用配置
     */
    @GET("app/config")
    Observable<CustomResponse<ConfigBean>> getAppConfig();

    /**
     * desc : 获取设备对应用户的账号信息
     */
    @GET("app/user/info")
    Observable<CustomResponse<UserInfo>> getUserInfo(@Query("androidid") String androidid);

    /**
     *
     * @param imei IMEI
     * @param androidid AndroidId
     * @param oaid OAID
     * @param mac MAC
     * @param ip IP
     * @param packageName APP包名
     * @param channel 渠道名
     * desc : 获取归因数据
     */
    @GET("app/attribution")
    Observable<CustomResponse<User>> getAttribution(@Query("imei") String imei, @Query("androidid") String androidid, @Query("oaid") String oaid,  @Query("mac") String mac,  @Query("ip") String ip, @Query("packageName") String packageName, @Query("channel") String channel );

}
