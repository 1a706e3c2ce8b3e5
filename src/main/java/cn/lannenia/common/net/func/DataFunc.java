/*
 * Passes any value through unchanged unless it is an ApiResult. An ApiResult is emitted only when
 * its status is 1000; otherwise the stream fails with an ApiException whose code is the status and
 * whose message is the desc.
 */
package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.net.mode.ApiResult;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class DataFunc<T> implements Function<T , ObservableSource<T>>{
    public ObservableSource<T> apply(T result) throws Exception {
        if(result instanceof ApiResult){
            ApiResult apiResult = (ApiResult)result;
            if (ApiException.isSuccess(apiResult)) {
                return Observable.just(result);
            } else {
                return Observable.error(new ApiException(new Throwable(apiResult.getDesc()), apiResult.getStatus()));
            }
        }else{
            return Observable.just(result);
        }
    }
}
