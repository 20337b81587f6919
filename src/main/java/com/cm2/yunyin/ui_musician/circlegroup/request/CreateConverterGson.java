/*
 * Sets up the Gson conventions used for server data. ENUM_ORDINA_FACTORY maps any enum to and from
 * its ordinal number, and createGsonBuilder gives a builder that writes null fields and reads Date
 * values through DateUtil.parseTime. The factory is not part of the builder, so callers such as
 * OnGsonCompleteListener register it themselves.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import com.cm2.yunyin.framework.util.DateUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * 创建与服务器约定的 Gson：枚举按序号(ordinal)传输，时间按毫秒数（如 evaluateDate : 1486357457000）
 */
public class CreateConverterGson {

	/** 枚举 <-> 序号 */
	public static final TypeAdapterFactory ENUM_ORDINA_FACTORY = new TypeAdapterFactory() {
		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Class<? super T> rawType = type.getRawType();
			// Returning null tells Gson this factory does not handle the type, so every non-enum
			// type goes on to Gson's other adapters.
			if (!rawType.isEnum()) {
				return null;
			}
			// The constants come in declaration order, so an ordinal read from JSON indexes
			// straight into this array.
			final Object[] constants = rawType.getEnumConstants();
			return (TypeAdapter<T>) new TypeAdapter<Enum>() {
				@Override
				public void write(JsonWriter out, Enum value) throws IOException {
					if (value == null) {
						out.nullValue();
					} else {
						out.value(value.ordinal());
					}
				}

				@Override
				public Enum read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					int ordinal = in.nextInt();
					// An ordinal outside the range reads as null instead of failing: with two
					// constants, 2 or -1 both give null.
					return ordinal >= 0 && ordinal < constants.length ? (Enum) constants[ordinal] : null;
				}
			};
		}
	};

	public static GsonBuilder createGsonBuilder() {
		// Only a deserializer is registered for Date, so written Dates still use Gson's default
		// form; serializeNulls makes null fields appear as JSON null when writing.
		return new GsonBuilder().serializeNulls().registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
			long time = DateUtil.parseTime(json.getAsString());
			// Any negative result from parseTime is taken to mean the text could not be read, and
			// the field becomes null.
			return time < 0 ? null : new Date(time);
		});
	}
}
