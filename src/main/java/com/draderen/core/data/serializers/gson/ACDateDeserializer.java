package com.draderen.core.data.serializers.gson;

import com.draderen.core.util.DateUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a date sent by the API either as an ISO 8601 string or as a Unix timestamp in seconds. A
 * timestamp of 0 means no date.
 */
class ACDateDeserializer implements JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (!json.isJsonPrimitive()) {
			throw new JsonParseException("Not a date: " + json);
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		if (primitive.isNumber()) {
			return fromSeconds(primitive.getAsLong());
		}
		String text = primitive.getAsString();
		Date date = DateUtil.parseIsoDate(text);
		if (date == null) {
			// The API's form, e.g. 2024-05-01T09:00:00+00:00, which parseIsoDate's "z" does not read.
			date = DateUtil.parseDateOrNull(text, "yyyy-MM-dd'T'HH:mm:ssXXX");
		}
		if (date != null || text.isEmpty()) {
			return date;
		}
		try {
			return fromSeconds(Long.parseLong(text));
		} catch (NumberFormatException e) {
			throw new JsonParseException("Not a date: " + text, e);
		}
	}

	private static Date fromSeconds(long seconds) {
		return seconds == 0 ? null : DateUtil.fromUnixSeconds(seconds);
	}
}
