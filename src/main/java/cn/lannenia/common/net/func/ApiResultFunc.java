/*
 * Parses a raw response body with an RxJava Function. It reads the whole text, logs it with the
 * url, checks that it is a JSON object, and has Gson build an ApiResult whose data has the Type
 * given to the constructor.
 */
package cn.lannenia.common.net.func;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.gson.GsonUtil;
import cn.lannenia.common.net.mode.ApiResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.lang.reflect.Type;

/**
 * Parses a raw body into an ApiResult whose data has the given type. When String is asked for and
 * data is an object or array, its JSON text is handed on.
 */
public class ApiResultFunc<T> implements Function<ResponseBody, ApiResult<T>> {
    public Type type;
    public String url;

    public ApiResultFunc(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public ApiResult<T> apply(ResponseBody responseBody) throws Exception {
        try {
            // string() reads the whole body into memory and can only be called once per body.
            String response = responseBody.string();
            LogUtils.i("ApiResultFunc", url + " responseBody:" + response);
            JsonElement root = JsonParser.parseString(response);
            // A top-level array or primitive cannot be an envelope, so it fails here with the raw
            // text instead of failing inside Gson.
            if (!root.isJsonObject()) {
                throw new JsonParseException("not an envelope: " + response);
            }
            JsonObject envelope = root.getAsJsonObject();
            JsonElement data = envelope.get("data");
            // With type String, data {"a":1} is replaced by the string "{\"a\":1}"; string or
            // number data is left alone because Gson can already read a primitive as a String.
            if (String.class.equals(type) && data != null && !data.isJsonNull() && !data.isJsonPrimitive()) {
                envelope.add("data", new JsonPrimitive(data.toString()));
            }
            // T is erased at runtime, so the parameterized ApiResult type is built from the stored
            // Type.
            Type resultType = TypeToken.getParameterized(ApiResult.class, type).getType();
            return GsonUtil.getGson().fromJson(envelope, resultType);
        } finally {
            // The body is closed whether parsing succeeds or throws.
            responseBody.close();
        }
    }
}
