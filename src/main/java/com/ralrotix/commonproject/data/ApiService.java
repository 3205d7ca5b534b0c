package com.ralrotix.commonproject.data;

import com.ralrevio.clean.bean.User;
import com.ralrotix.base.net.CustomResponse;
import com.ralrotix.commonproject.bean.ExportBean;

import io.reactivex.z;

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
    z<CustomResponse<List<ExportBean>>> getExportation(@Path("exportCode") String exportCode);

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
    z<CustomResponse<User>> getAttribution(@Query("imei") String imei, @Query("androidid") String androidid, @Query("oaid") String oaid,  @Query("mac") String mac,  @Query("ip") String ip, @Query("packageName") String packageName, @Query("channel") String channel );

}
