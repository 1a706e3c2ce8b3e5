package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.net.mode.ApiResult;

import d.a.a0.n;
import d.a.l;

import java.lang.reflect.Type;

/**
 * Unwraps the data from an ApiResult, or emits an error carrying the server status and
 * description.
 */
public class ApiDataFunc<T> implements n<ApiResult<T>, l<T>> {
    public Type type;

    public ApiDataFunc() {
    }

    public ApiDataFunc(Type type) {
        this.type = type;
    }

    @Override
    public l<T> apply(ApiResult<T> result) throws Exception {
        if (ApiException.isSuccess(result)) {
            // When the expected type is String and the data is null, an empty string is emitted
            // instead of null.
            if (null == result.getData() && null != type && type.equals(String.class)) {
                return l.just((T) "");
            }
            return l.just(result.getData());
        } else {
            return l.error(new ApiException(new Throwable(result.getDesc()), result.getStatus()));
        }
    }
}
