package cn.lannenia.common.net.convert;

import g.d0;

import java.io.IOException;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<d0, T> {
	public JsonResponseBodyConverter() {
	}

	/**
	 * Reads the whole body as a string and returns it unparsed; T must be String or the caller's
	 * cast fails.
	 */
	@Override public T convert(d0 value) throws IOException {
		String result = value.string();
		return (T)result;
	}
}
