/*
 * Gives every ApiCallback method an empty body, so a caller can subclass it and override only the
 * events it needs, such as onNext.
 */
package cn.lannenia.common.net.callback;

import cn.lannenia.common.net.exception.ApiException;

public class ApiCallbackAdapter<T> extends ApiCallback<T> {
	/**
	 * 订阅开始时调用
	 */
	public void onStart() {

	}

	/**
	 * 请求失败时调用
	 * 
	 * @param e
	 *            异常
	 */
	public void onError(ApiException e) {

	}

	/**
	 * 数据成功返回调用
	 */
	public void onNext(T model) {

	}

	/**
	 * 完成请求时调用
	 */
	public void onCompleted() {

	}

}
