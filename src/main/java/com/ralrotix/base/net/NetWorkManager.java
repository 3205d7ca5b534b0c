/*
 * Holds the process-wide Retrofit instance. init builds an OkHttp client whose interceptor sets a
 * JSON Content-type and optional custom headers on every request, and in debug mode it changes the
 * TLS settings. Retrofit is then built on TestUtil's base URL with an RxJava2 adapter and
 * converter factories. The instance is static, so getRetrofit returns null until init or addHeader
 * has run, and each later call replaces it entirely.
 */
package com.ralrotix.base.net;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrotix.base.net.factory.JsonBeanConvertFactory;
import com.ralrotix.base.net.factory.NullStringToEmptyAdapterFactory;
import com.ralrotix.base.utils.TestUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {

    private static NetWorkManager mInstance;
    private static Retrofit retrofit;
    public static final String CONTENT_TYPE = "application/json;charset=UTF-8";

    /**
     * Double-checked lazy creation; the instance has no fields of its own, because retrofit is
     * static.
     */
    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds the whole client with the given headers; headers from an earlier call are not
     * merged, so pass the full set each time.
     */
    public void addHeader(HashMap<String, String> headerMap) {
        init(headerMap);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void init() {
        init(null);
    }

    public void init(final HashMap<String, String> headerMap) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                // Content-type is written first, so a map entry with that same name replaces it,
                // since header() overwrites existing values.
                if (headerMap != null && !headerMap.isEmpty()) {
                    Request.Builder requestBuilder = request.newBuilder();
                    requestBuilder.header("Content-type", CONTENT_TYPE);
                    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                        requestBuilder.header(entry.getKey(), entry.getValue());
                    }
                    request = requestBuilder.method(request.method(), request.body()).build();
                } else {
                    request = request.newBuilder().header("Content-type", CONTENT_TYPE)
                            .method(request.method(), request.body()).build();
                }
                return chain.proceed(request);
            }
        });

        OkHttpClient okHttpClient = builder.build();

        // In debug mode, reflection overwrites the built client's hostnameVerifier and
        // sslSocketFactory fields. The verifier delegates to OkHttp's own, and any failure is
        // printed and leaves the client as built.
        if (TestUtil.isDebugMode()) {
            SSLContext sslContext = null;

            try {
                sslContext = SSLContext.getInstance("SSL");
                // No trust managers of its own: the platform's default ones check the server's
                // certificate chain.
                sslContext.init(null, null, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }

            HostnameVerifier verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                }
            };

            try {
                Class<?> clazz = Class.forName("okhttp3.OkHttpClient");
                Field field = clazz.getDeclaredField("hostnameVerifier");
                field.setAccessible(true);
                field.set(okHttpClient, verifier);

                field = clazz.getDeclaredField("sslSocketFactory");
                field.setAccessible(true);
                field.set(okHttpClient, sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // serializeNulls makes Gson-converted request bodies include null fields instead of
        // omitting them.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                .create();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(TestUtil.getRootUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(JsonBeanConvertFactory.create())
                .build();
    }
}
