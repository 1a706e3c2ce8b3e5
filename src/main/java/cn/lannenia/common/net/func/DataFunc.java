package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.net.mode.ApiResult;

import d.a.a0.n;
import d.a.l;
import d.a.q;

/**
 * Lets non-ApiResult values through unchanged; an ApiResult must have status 1000 or it becomes an
 * error.
 */
public class DataFunc<T> implements n<T , q<T>>{
    public q<T> apply(T result) throws Exception {
        if(result instanceof ApiResult){
            ApiResult tmp = (ApiResult)result;
            if (ApiException.isSuccess(tmp)) {
                return l.just(result);
            } else {
                return l.error(new ApiException(new Throwable(tmp.getDesc()), tmp.getStatus()));
            }
        }else{
            return l.just(result);
        }
    }
}
