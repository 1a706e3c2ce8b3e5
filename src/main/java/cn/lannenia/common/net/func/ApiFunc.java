/*
 * Turns a response body into T, returning the raw text when T is String and otherwise parsing it
 * with Gson into the given class.
 */
package cn.lannenia.common.net.func;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.gson.GsonUtil;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.io.IOException;

public class ApiFunc<T> implements Function<ResponseBody, T> {

    public Class<T> clazz;

    public ApiFunc(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T apply(ResponseBody responseBody) throws Exception {
        try {
            // The body is read fully once and logged before parsing. Gson parse errors are not
            // caught here and reach the subscriber.
            String response = responseBody.string();
            LogUtils.i("ApiFunc", "responseBody:" + response);
            if (clazz.equals(String.class)) {
                return (T) response;
            } else {
                return GsonUtil.getGson().fromJson(response, clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            responseBody.close();
        }
    }
}
