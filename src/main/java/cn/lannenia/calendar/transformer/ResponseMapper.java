/*
 * A flatMap function that turns each ApiResponse from the server into a stream of its data or an
 * error, so code downstream sees only the payload.
 */
package cn.lannenia.calendar.transformer;

import cn.lannenia.calendar.net.ApiException;
import cn.lannenia.calendar.net.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Unwraps the server envelope: its data, nothing when data is absent, or an ApiException with the
 * status and desc when the status is not a success.
 */
public class ResponseMapper<T> implements Function<ApiResponse<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(ApiResponse<T> response) {
        if (response == null) {
            // A null envelope is treated as a failure with a code of its own.
            return Observable.error(new ApiException("-1", "empty response"));
        }
        if (!response.isSuccess()) {
            return Observable.error(new ApiException(String.valueOf(response.status), response.desc));
        }
        if (response.data == null) {
            // The empty stream completes without emitting a value, so a null payload produces no
            // item downstream.
            return Observable.empty();
        }
        return Observable.just(response.data);
    }
}
