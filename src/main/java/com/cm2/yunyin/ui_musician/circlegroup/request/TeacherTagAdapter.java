/*
 * Converts teacher tags for the server in the same way as the instrument tags. Only checked tags
 * are written, each without its isCheck field. Every tag read back is marked checked, so reading
 * from the server and then writing sends the same tags.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import com.cm2.yunyin.ui_wise_answer.bean.TeacherTagBean;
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
 * 老师标签：只把选中(isCheck)的标签发给服务器，不带选中标记
 */
public class TeacherTagAdapter extends TypeAdapter<List<TeacherTagBean.TeacherTag>> {

	/**
	 * A plain Gson with no custom adapters converts each single tag.
	 */
	private final Gson gson = new Gson();

	@Override
	public void write(JsonWriter out, List<TeacherTagBean.TeacherTag> value) throws IOException {
		JsonArray array = new JsonArray();
		// A null list, or one with nothing checked, writes an empty array rather than JSON null.
		if (value != null) {
			for (TeacherTagBean.TeacherTag tag : value) {
				if (tag != null && tag.isCheck) {
					JsonObject object = gson.toJsonTree(tag).getAsJsonObject();
					object.remove("isCheck");
					array.add(object);
				}
			}
		}
		gson.toJson(array, out);
	}

	@Override
	public List<TeacherTagBean.TeacherTag> read(JsonReader in) throws IOException {
		List<TeacherTagBean.TeacherTag> list = new ArrayList<TeacherTagBean.TeacherTag>();
		JsonElement element = JsonParser.parseReader(in);
		// A JSON null or any non-array value yields an empty list.
		if (element != null && element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				TeacherTagBean.TeacherTag tag = gson.fromJson(item, TeacherTagBean.TeacherTag.class);
				// The server list holds only the tags that are written, so each one read back is
				// checked; writing again keeps them all.
				tag.isCheck = true;
				list.add(tag);
			}
		}
		return list;
	}
}
