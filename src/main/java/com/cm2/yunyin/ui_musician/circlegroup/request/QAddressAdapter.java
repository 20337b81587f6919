/*
 * Converts the list of teaching-area addresses for the server. Writing works in two passes. The
 * first decides whether any address is checked; the second sends either only the checked addresses
 * or, if none is checked, every address with a city number or city name, each without its isCheck
 * field. Reading returns the server's array as parsed and does not set isCheck.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 授课地区：有选中(isCheck)的地址时只发选中的；都未选中时发所有带城市的地址(如定位所得)，
 * 不发“定位地址”这类没有城市的占位项，也不带选中标记
 */
public class QAddressAdapter extends TypeAdapter<List<QAddress>> {

	private final Gson gson = new Gson();

	@Override
	public void write(JsonWriter out, List<QAddress> value) throws IOException {
		JsonArray array = new JsonArray();
		if (value != null) {
			// This pass must finish before any address is written, because a single checked
			// address anywhere switches the whole list to checked-only.
			boolean anyChecked = false;
			for (QAddress address : value) {
				if (address != null && address.isCheck) {
					anyChecked = true;
					break;
				}
			}
			for (QAddress address : value) {
				if (address == null) {
					continue;
				}
				// Example: with A checked and B unchecked but with a city, only A is sent; with A
				// unchecked and cityless and B unchecked with a city, only B is sent.
				if (anyChecked ? address.isCheck : hasCity(address)) {
					JsonObject object = gson.toJsonTree(address).getAsJsonObject();
					object.remove("isCheck");
					array.add(object);
				}
			}
		}
		gson.toJson(array, out);
	}

	private boolean hasCity(QAddress address) {
		// Either field counts when it is non-empty; null and empty strings both count as no city.
		return (address.getCityNo() != null && address.getCityNo().length() > 0)
				|| (address.getCity() != null && address.getCity().length() > 0);
	}

	@Override
	public List<QAddress> read(JsonReader in) throws IOException {
		List<QAddress> list = new ArrayList<QAddress>();
		JsonElement element = JsonParser.parseReader(in);
		// A JSON null or any non-array value gives an empty list.
		if (element != null && element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(gson.fromJson(item, QAddress.class));
			}
		}
		return list;
	}
}
