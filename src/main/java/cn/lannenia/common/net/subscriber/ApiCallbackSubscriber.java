package cn.lannenia.common.net.subscriber;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.exception.ApiException;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Splits an ApiCallback into the three handlers Observable.subscribe takes. onStart runs when the
 * subscriber is made (just before subscribing); an error reaches onError as an ApiException and is
 * not followed by onCompleted.
 */
public class ApiCallbackSubscriber<T> {
    public final Consumer<T> mOnNext;
    public final Consumer<Throwable> mOnError;
    public final Action mOnComplete;

    public ApiCallbackSubscriber(final ApiCallback<T> callback) {
        // A null callback fails here, at construction, instead of at the first event.
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        // onStart runs in the constructor on the constructing thread, even if subscribe is never
        // called.
        callback.onStart();
        mOnNext = new Consumer<T>() {
            @Override
            public void accept(T t) {
                callback.onNext(t);
            }
        };
        mOnError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Every throwable is converted through ApiException.handleException, so callbacks
                // only ever see ApiException.
                callback.onError(ApiException.handleException(e));
            }
        };
        mOnComplete = new Action() {
            @Override
            public void run() {
                callback.onCompleted();
            }
        };
    }
}
