/*
 * Converts the list of instrument tags for the server. Writing keeps only checked tags and removes
 * their isCheck field. Reading marks every received tag as checked, so a list read from the server
 * and written again sends back the same tags.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import com.cm2.yunyin.ui_user.find.bean.MusicalTag;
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
 * 擅长乐器：只把选中(isCheck)的乐器发给服务器，不带选中标记
 */
public class MusicalTagAdapter extends TypeAdapter<List<MusicalTag>> {

	/**
	 * A plain Gson with no custom adapters does the conversion of each single tag.
	 */
	private final Gson gson = new Gson();

	@Override
	public void write(JsonWriter out, List<MusicalTag> value) throws IOException {
		JsonArray array = new JsonArray();
		if (value != null) {
			for (MusicalTag tag : value) {
				if (tag != null && tag.isCheck) {
					JsonObject object = gson.toJsonTree(tag).getAsJsonObject();
					object.remove("isCheck");
					array.add(object);
				}
			}
		}
		// A null or empty list, or one with nothing checked, still writes [] and never JSON null.
		gson.toJson(array, out);
	}

	@Override
	public List<MusicalTag> read(JsonReader in) throws IOException {
		List<MusicalTag> list = new ArrayList<MusicalTag>();
		JsonElement element = JsonParser.parseReader(in);
		// A JSON null or any non-array value gives an empty list.
		if (element != null && element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				MusicalTag tag = gson.fromJson(item, MusicalTag.class);
				tag.isCheck = true;
				list.add(tag);
			}
		}
		return list;
	}
}
