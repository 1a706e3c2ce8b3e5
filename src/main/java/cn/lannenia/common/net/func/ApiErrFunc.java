package cn.lannenia.common.net.func;

import cn.lannenia.common.net.exception.ApiException;

import d.a.a0.n;
import d.a.l;

public class ApiErrFunc<T> implements n<Throwable, l<T>> {

    @Override
    public l<T> apply(Throwable e) throws Exception {
        // Turns any upstream error into an error stream carrying an ApiException with a category
        // code.
        return l.error(ApiException.handleException(e));
    }
}
