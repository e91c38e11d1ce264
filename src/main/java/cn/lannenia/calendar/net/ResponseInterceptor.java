/*
 * Logs a warning for each HTTP answer outside the success range and returns every response
 * unchanged.
 */
package cn.lannenia.calendar.net;

import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.ApiInterceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes responses through unchanged, logging failed HTTP answers.
 */
public class ResponseInterceptor extends ApiInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // isSuccessful covers codes 200 to 299, so a redirect or a 304 is also logged.
        if (!response.isSuccessful()) {
            Logger.w("Request " + request.url() + " failed with HTTP " + response.code());
        }
        return response;
    }
}
