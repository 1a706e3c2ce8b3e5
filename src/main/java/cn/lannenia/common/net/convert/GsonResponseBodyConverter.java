/*
 * Retrofit converter that parses a response body with the given Gson TypeAdapter and turns bad
 * payloads into exceptions. A null parse result, or an ApiResult that fails
 * ApiException.isSuccess, is thrown as UnknownServiceException, which is an IOException, so the
 * failure takes the call's error path instead of arriving as a value.
 */
package cn.lannenia.common.net.convert;

import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.net.mode.ApiResult;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.UnknownServiceException;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	public final TypeAdapter<T> adapter;
	public final Gson gson;

	public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public T convert(ResponseBody value) throws IOException {
		if (adapter == null || gson == null) {
			return null;
		}
		JsonReader jsonReader = gson.newJsonReader(value.charStream());
		try {
			T result = adapter.read(jsonReader);
            // Rejecting null here means a caller never receives an empty body as a successful
            // value.
            if(result == null){
                throw new UnknownServiceException("server back data is null");
            }
            if (result instanceof ApiResult) {
                ApiResult apiResult = (ApiResult) result;
                if (!ApiException.isSuccess(apiResult)) {
                    // The server's desc becomes the message. ApiException.handleException has no
                    // case for this exception type, so it ends up with code 1000 and this text.
                    throw new UnknownServiceException(apiResult.getDesc() != null?apiResult.getDesc():"unknow error");
                }
            }
            return result;
		} finally {
			// Closing in finally releases the body whether parsing succeeds or throws.
			value.close();
		}
	}




}
