/*
 * Error-resume function that re-emits any upstream Throwable as the ApiException that
 * handleException maps it to, so the stream still fails.
 */
package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ApiErrFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable e) throws Exception {
        return Observable.error(ApiException.handleException(e));
    }
}
