/*
 * Wraps one Glide RequestOptions; defaults() is the only way to get an instance, and each call
 * makes a fresh, unmodified RequestOptions.
 */
package cn.ralvitor.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options of one image load, applied as Glide RequestOptions.
 */
public class LoadOptions {

    private final RequestOptions requestOptions;

    private LoadOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public static LoadOptions defaults() {
        return new LoadOptions(new RequestOptions());
    }

    /**
     * Package-private, so only code in cn.ralvitor.image reaches the Glide type.
     */
    RequestOptions toRequestOptions() {
        return requestOptions;
    }
}
