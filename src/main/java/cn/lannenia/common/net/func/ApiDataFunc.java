package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.net.mode.ApiResult;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * Unwraps the data from an ApiResult, or emits an error carrying the server status and
 * description.
 */
public class ApiDataFunc<T> implements Function<ApiResult<T>, Observable<T>> {
    public Type type;

    public ApiDataFunc() {
    }

    public ApiDataFunc(Type type) {
        this.type = type;
    }

    @Override
    public Observable<T> apply(ApiResult<T> result) throws Exception {
        if (ApiException.isSuccess(result)) {
            // When the expected type is String and the data is null, an empty string is emitted
            // instead of null; for any other type null data completes without a value.
            if (null == result.getData() && null != type && type.equals(String.class)) {
                return Observable.just((T) "");
            }
            if (null == result.getData()) {
                return Observable.empty();
            }
            return Observable.just(result.getData());
        } else {
            return Observable.error(new ApiException(new Throwable(result.getDesc()), result.getStatus()));
        }
    }
}
