/*
 * Stamps every outgoing request with RetrofitClient's timestamped headers, then sends it on.
 */
package cn.lannenia.calendar.net;

import cn.ralvitor.retrofit.ApiInterceptor;
import cn.ralvitor.retrofit.RetrofitClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers (RetrofitClient's timestamped headers) to every request.
 */
public class RequestInterceptor extends ApiInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The headers are fetched again for each request, so every call gets a fresh set of
        // values.
        for (Map.Entry<String, String> header : RetrofitClient.getInstance().getTimestampedHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // header() replaces any header of the same name that the request already had, rather than
        // adding a second one.
        return chain.proceed(builder.build());
    }
}
