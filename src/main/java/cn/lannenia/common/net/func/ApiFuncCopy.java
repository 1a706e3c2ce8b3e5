package cn.lannenia.common.net.func;

import cn.lannenia.common.LogUtils;
import cn.lannenia.common.gson.GsonUtil;

import d.a.a0.n;

import g.d0;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Same as ApiFunc but accepts a full Type, so generic targets built with TypeWrapper can be
 * parsed.
 */
public class ApiFuncCopy<T> implements n<d0, T> {

    public Type clazz;

    public ApiFuncCopy(Type clazz) {
        this.clazz = clazz;
    }

    @Override
    public T apply(d0 responseBody) throws Exception {
        try {
            String response = responseBody.string();
            LogUtils.i("ApiFunc", "responseBody:" + response);
            return GsonUtil.getGson().fromJson(response, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            responseBody.close();
        }
        return null;
    }
}
