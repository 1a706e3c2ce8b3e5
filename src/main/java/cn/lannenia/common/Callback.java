/*
 * Result callback carrying a value on success and nothing on failure.
 */
package cn.lannenia.common;

/**
 * 通用结果回调：成功带数据，失败不带原因
 */
public interface Callback<T> {

    void onSuccess(T t);

    void onFail();
}
