package cn.lannenia.common.net.api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TypeWrapper {
	public Type mType;

	/**
	 * M\u4e3aGsonBaseResult.class N \u4e3aList.class T \u4e3a\u96c6\u5408\u7684javaBean.
	 * @param outterType M
	 * @param innerTypes N, T
	 */
	public TypeWrapper(Type outterType, Type... innerTypes) {
		// Builds a parameterized type such as Outer<Inner>, so Gson keeps the generic arguments
		// when deserializing.
		mType = TypeToken.getParameterized(outterType, innerTypes).getType();
	}

	public TypeWrapper(Type type) {
		mType = type;
	}

	public Type getType() {
		return mType;
	}
}
