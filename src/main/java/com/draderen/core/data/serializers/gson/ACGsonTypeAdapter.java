package com.draderen.core.data.serializers.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes maps of string keys to values of any JSON type. Values keep their JSON
 * shape: objects become maps, arrays lists, and whole numbers stay Integer or Long instead of
 * turning into Double (a number written with a decimal point stays Double). Key order is kept.
 */
class ACGsonTypeAdapter implements JsonSerializer<Map<String, Object>>, JsonDeserializer<Map<String, Object>> {

	@Override
	public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (!json.isJsonObject()) {
			throw new JsonParseException("Not an object: " + json);
		}
		return toMap(json.getAsJsonObject());
	}

	@Override
	public JsonElement serialize(Map<String, Object> src, Type typeOfSrc, JsonSerializationContext context) {
		if (src == null) {
			return JsonNull.INSTANCE;
		}
		JsonObject object = new JsonObject();
		for (Map.Entry<String, Object> entry : src.entrySet()) {
			Object value = entry.getValue();
			object.add(entry.getKey(), value == null ? JsonNull.INSTANCE : context.serialize(value));
		}
		return object;
	}

	private static Map<String, Object> toMap(JsonObject object) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			map.put(entry.getKey(), toValue(entry.getValue()));
		}
		return map;
	}

	private static Object toValue(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonObject()) {
			return toMap(element.getAsJsonObject());
		}
		if (element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			List<Object> list = new ArrayList<>(array.size());
			for (JsonElement item : array) {
				list.add(toValue(item));
			}
			return list;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		if (primitive.isNumber()) {
			return toNumber(primitive.getAsBigDecimal());
		}
		return primitive.getAsString();
	}

	private static Number toNumber(BigDecimal number) {
		if (number.scale() <= 0) {
			try {
				long value = number.longValueExact();
				if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
					return (int) value;
				}
				return value;
			} catch (ArithmeticException e) {
				// too large for a long: kept as a double below
			}
		}
		return number.doubleValue();
	}
}
