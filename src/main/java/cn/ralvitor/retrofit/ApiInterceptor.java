/*
 * An abstract OkHttp interceptor base that adds no members; subclasses supply intercept.
 */
package cn.ralvitor.retrofit;

import okhttp3.Interceptor;

public abstract class ApiInterceptor implements Interceptor {

}
