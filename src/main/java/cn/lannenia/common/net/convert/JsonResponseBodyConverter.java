/*
 * Converter that returns the whole body as text with an unchecked cast to T, so it only fits calls
 * that return String.
 */
package cn.lannenia.common.net.convert;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	public JsonResponseBodyConverter() {
	}

	@Override public T convert(ResponseBody value) throws IOException {
		return (T) value.string();
	}
}
