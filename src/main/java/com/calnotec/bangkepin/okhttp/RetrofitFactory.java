/*
 * Builds and caches the Retrofit services the app uses, and prepares request data for them.
 * createApiService and createFileServie each lazily build one shared instance over a logging
 * OkHttp client and a Gson set up with custom type adapters, picking the debug or release host
 * from BuildConfig.ISTEST. The three-argument createFileServie instead builds a fresh, uncached
 * service for each download, rooted at the file's own host and carrying a progress interceptor.
 * The remaining helpers add the stored token and the fixed wxapp_id to caller maps, build
 * per-request headers, and compose share and QR code URLs.
 */
package com.calnotec.bangkepin.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnotec.bangkepin.BuildConfig;
import com.calnotec.bangkepin.uilts.SharePreferHelper;
import com.calnotec.basics.retrofit.DoubleAdapter;
import com.calnotec.basics.retrofit.FileConverterFactory;
import com.calnotec.basics.retrofit.FloatAdapter;
import com.calnotec.basics.retrofit.IntegerAdapter;
import com.calnotec.basics.retrofit.ListAdapter;
import com.calnotec.basics.retrofit.StringAdapter;
import com.calnotec.basics.retrofit.progress.ProgressInterceptor;
import com.calnotec.basics.util.LoggerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {

    public static final String API_HOST_DEBUG = BuildConfig.API_HOST_DEBUG;
    public static final String API_HOST = "https://api.shop.example/";
    private static final String QRCODE_URL = "index.php?s=/api/user.poster/getQrcode&wxapp_id=10001&token=";
    private static final String SHARE_GOODS_URL = "/pages/goods/index?goods_id=";

    /**
     * Created once by createApiService and returned on every later call.
     */
    private static ApiService apiService;
    public static FileServie fileServie;

    /**
     * Overwritten by whichever lazy factory builds last; the services themselves are created from
     * it right after it is built.
     */
    private static Retrofit retrofit;

    /**
     * Check, lock, check again: the second check stops two threads that both saw null from each
     * building a service, and later calls return the cached one without taking the lock.
     */
    public static ApiService createApiService() {
        if (apiService == null) {
            synchronized (RetrofitFactory.class) {
                if (apiService == null) {
                    retrofit = new Retrofit.Builder()
                            .client(provideAPIClient())
                            .addConverterFactory(ResponseConvertFactory.create(provideGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BuildConfig.ISTEST ? API_HOST_DEBUG : API_HOST)
                            .build();
                    apiService = retrofit.create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Same lazy construction as createApiService, with the same client, converter and host, but
     * cached separately for FileServie.
     */
    public static FileServie createFileServie() {
        if (fileServie == null) {
            synchronized (RetrofitFactory.class) {
                if (fileServie == null) {
                    retrofit = new Retrofit.Builder()
                            .client(provideAPIClient())
                            .addConverterFactory(ResponseConvertFactory.create(provideGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BuildConfig.ISTEST ? API_HOST_DEBUG : API_HOST)
                            .build();
                    fileServie = retrofit.create(FileServie.class);
                }
            }
        }
        return fileServie;
    }

    /**
     * Builds a new, uncached service on every call, because the progress interceptor and the
     * converter's saved offset belong to this one download.
     */
    public static FileServie createFileServie(String url, String path, ProgressInterceptor progressInterceptor) {
        // skip past the scheme so the first "/" found ends the host part
        int start = 10;
        String baseUrl = url.substring(0, url.indexOf("/", start));
        return new Retrofit.Builder()
                .client(provideFileClient(progressInterceptor))
                .baseUrl(baseUrl)
                .addConverterFactory(new FileConverterFactory(SharePreferHelper.getLong(url, 0L), path))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FileServie.class);
    }

    /**
     * Type hierarchy adapters also apply to subclasses of the registered types. This Gson is
     * handed to ResponseConvertFactory for API responses.
     */
    private static Gson provideGson() {
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(List.class, new ListAdapter())
                .registerTypeHierarchyAdapter(String.class, new StringAdapter())
                .registerTypeHierarchyAdapter(Integer.class, new IntegerAdapter())
                .registerTypeHierarchyAdapter(Double.class, new DoubleAdapter())
                .registerTypeHierarchyAdapter(Float.class, new FloatAdapter())
                .create();
    }

    /**
     * A new client is built on each call, so the two lazy services do not share one connection
     * pool. The pool keeps up to 32 idle connections for 5 minutes, and with
     * retryOnConnectionFailure off a failed connection surfaces as an error instead of being
     * retried.
     */
    private static OkHttpClient provideAPIClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(getHttpLoggingInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }

    /**
     * Unlike the API client, this client has no logging interceptor. The progress interceptor,
     * when given, is added as a network interceptor so it sees the response as it comes off the
     * network.
     */
    private static OkHttpClient provideFileClient(ProgressInterceptor progressInterceptor) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (progressInterceptor != null) {
            builder.addNetworkInterceptor(progressInterceptor);
        }
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }


    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {

        // BODY logs the headers and full bodies of every API request and response through
        // LoggerUtils.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInter = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LoggerUtils.i("-----------loggingInter------------:" + message);
            }
        });
        loggingInter.setLevel(level);
        return loggingInter;
    }

    /**
     * Writes into the caller's map: the token only when one is stored, and wxapp_id always,
     * replacing any value already there. The map is then serialized as a JSON object body.
     */
    public static RequestBody getRequestBody(Map<String, String> map) {
        if (!TextUtils.isEmpty(SharePreferHelper.getToken()))
            map.put("token", SharePreferHelper.getToken());
        map.put("wxapp_id", "10001");
        String json = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
    }

    /**
     * Same as getRequestBody, but the values are Objects, so nested maps or lists serialize as
     * nested JSON.
     */
    public static RequestBody getFileBody(Map<String, Object> map) {
        if (!TextUtils.isEmpty(SharePreferHelper.getToken()))
            map.put("token", SharePreferHelper.getToken());
        map.put("wxapp_id", "10001");
        String json = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
    }

    /**
     * The argument is not read. Each call returns a new map holding the current time in
     * milliseconds, a fresh random UUID, the fixed client type and the fixed version number.
     */
    public static Map<String, String> getHandes(Map<String, String> map) {
        Map<String, String> headers = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();    //每次请求动态生成
        headers.put("timeStamp", currentTime + "");    //每次请求动态生成
        headers.put("uuid", uuid);
        headers.put("clientType", "android");   //固定值
        headers.put("versionNo", "202103181");
        return headers;
    }


    /**
     * Adds the same token and wxapp_id as getRequestBody, but returns the caller's own map
     * instance instead of a body.
     */
    public static Map<String, String> getParams(Map<String, String> map) {
        if (!TextUtils.isEmpty(SharePreferHelper.getToken()))
            map.put("token", SharePreferHelper.getToken());
        map.put("wxapp_id", "10001");
        return map;
    }

    /**
     * Absolute URL made of the chosen host, then the QR code path, then the stored token appended
     * as-is at the end.
     */
    public static String getQrcodeUrl() {
        return (BuildConfig.ISTEST ? API_HOST_DEBUG : API_HOST) + QRCODE_URL + SharePreferHelper.getToken();
    }

    /**
     * Returns a relative path ending in "goods_id=", so the caller appends the goods id.
     */
    public static String getShareGoodsUrl() {
        return SHARE_GOODS_URL;
    }

}
