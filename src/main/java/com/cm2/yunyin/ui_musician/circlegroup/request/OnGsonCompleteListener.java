/*
 * A network callback whose parser turns the response text into the response class that a subclass
 * names as its type argument. The parser uses CreateConverterGson's builder plus the enum-ordinal
 * factory.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import android.content.Context;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用 Gson 解析返回数据的回调，解析类型取自子类声明的泛型参数
 */
public abstract class OnGsonCompleteListener<T extends BaseResponse> extends OnCompleteListener<T> {

	public OnGsonCompleteListener(Context context) {
		super(context);
	}

	public BaseParser<T> getParser() {
		// The type and the Gson instance are built anew on each getParser call.
		final Type type = getResponseType();
		final Gson gson = CreateConverterGson.createGsonBuilder()
				.registerTypeAdapterFactory(CreateConverterGson.ENUM_ORDINA_FACTORY).create();
		return new BaseParser<T>() {
			@Override
			public T parse(String jsonString) {
				return gson.fromJson(jsonString, type);
			}
		};
	}

	private Type getResponseType() {
		Class<?> clazz = getClass();
		// Walks up from the runtime class to the class that directly extends
		// OnGsonCompleteListener, because only that class's generic superclass carries T. For an
		// anonymous new OnGsonCompleteListener<FooResponse>(ctx){} the loop does not run and the
		// type is FooResponse.
		while (clazz.getSuperclass() != OnGsonCompleteListener.class) {
			clazz = clazz.getSuperclass();
		}
		// The direct subclass must supply a type argument; a raw subclass makes this cast throw
		// ClassCastException.
		return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
