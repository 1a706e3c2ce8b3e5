/*
 * Follows the same read, log and parse path as ApiFunc, but with a reflective Type, so
 * parameterized targets such as a TypeWrapper's type can be parsed. It has no raw-String shortcut.
 */
package cn.lannenia.common.net.func;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.gson.GsonUtil;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

public class ApiFuncCopy<T> implements Function<ResponseBody, T> {

    public Type clazz;

    public ApiFuncCopy(Type clazz) {
        this.clazz = clazz;
    }

    @Override
    public T apply(ResponseBody responseBody) throws Exception {
        try {
            String response = responseBody.string();
            LogUtils.i("ApiFunc", "responseBody:" + response);
            // The whole body text goes through Gson for every target type, String included.
            return GsonUtil.getGson().fromJson(response, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            responseBody.close();
        }
    }
}
