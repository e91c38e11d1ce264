/*
 * A process-wide Retrofit factory held as a lazily created singleton. init stores the context,
 * default base URL and key in static fields, and it must run before the first getRetrofit because
 * that call reads baseUrl. The constructor sets a 20-second connect timeout and adds the request
 * interceptor before the response interceptor, which is also the order OkHttp runs them. Both
 * getRetrofit and createRetrofit build the OkHttpClient only once and share it. getRetrofit then
 * caches one Retrofit for the static baseUrl, while createRetrofit builds a new Retrofit for any
 * given URL on every call.
 */
package cn.ralvitor.retrofit;

import android.content.Context;

import cn.lannenia.calendar.net.RequestInterceptor;
import cn.lannenia.calendar.net.ResponseInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static String baseUrl;
    public static Context appContext;
    public static String appKey;
    /**
     * A single map shared by every caller of getTimestampedHeaders, so all callers see the same
     * instance.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private final Retrofit.Builder retrofitBuilder;
    private Retrofit defaultRetrofit;
    /**
     * Built once on first use; later changes to clientBuilder do not reach this client.
     */
    private OkHttpClient httpClient;

    public static class InstanceHolder{
        /**
         * The holder class is loaded on the first getInstance call, which lazily creates the
         * single instance.
         */
        private static final RetrofitClient INSTANCE  = new RetrofitClient();
    }

    private RetrofitClient() {
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        retrofitBuilder = new Retrofit.Builder();
        addRequestInterceptor();
        addResponseInterceptor();
    }

    private void addRequestInterceptor() {
        clientBuilder.addInterceptor(new RequestInterceptor());
    }

    private void addResponseInterceptor() {
        clientBuilder.addInterceptor(new ResponseInterceptor());
    }

    public static RetrofitClient getInstance() {

        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化网络库，保存上下文、默认 baseUrl 和 key
     */
    public static void init(Context context, String url, String key) {
        appContext = context;
        baseUrl = url;
        appKey = key;
    }

    /**
     * Uses the shared retrofitBuilder and httpClient, so the result differs from getRetrofit only
     * in base URL and is never cached.
     */
    public Retrofit createRetrofit(String baseUrl) {
        if(httpClient == null)
        {
            clientBuilder.connectTimeout(20,TimeUnit.SECONDS);
            httpClient = clientBuilder.build();
        }
        return retrofitBuilder
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
    public Map<String,String> getTimestampedHeaders() {
        // Each call overwrites the timestamp in the shared map with the current epoch milliseconds
        // and returns that same map rather than a copy.
        headers.put("timestamp",String.valueOf(System.currentTimeMillis()));
        return headers;
    }

    public Retrofit getRetrofit() {
        if(httpClient == null)
        {
            clientBuilder.connectTimeout(20,TimeUnit.SECONDS);
            httpClient = clientBuilder.build();
        }
        if (defaultRetrofit == null) {
            defaultRetrofit = retrofitBuilder
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return defaultRetrofit;
    }

}
