/*
 * Abstract four-method listener a caller implements to follow one request; failures arrive already
 * wrapped as ApiException rather than as a raw Throwable.
 */
package cn.lannenia.common.net.callback;

import cn.lannenia.common.net.exception.ApiException;

public abstract class ApiCallback<T> {
	/**
	 * 订阅开始时调用
	 */
	public abstract void onStart();

	/**
	 * 请求失败时调用
	 * 
	 * @param e
	 *            异常
	 */
	public abstract void onError(ApiException e);

	/**
	 * 数据成功返回调用
	 */
	public abstract void onNext(T model);

	/**
	 * 完成请求时调用
	 */
	public abstract void onCompleted();

}
