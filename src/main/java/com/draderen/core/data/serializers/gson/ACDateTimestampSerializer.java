package com.draderen.core.data.serializers.gson;

import com.draderen.core.util.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Serializes a date back to API. <br>
 * Expected date format : Unix timestamp
 * 
 */
class ACDateTimestampSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {

		// Written as whole seconds with milliseconds dropped, so 1500000000999 ms becomes
		// 1500000000.
		return new JsonPrimitive(DateUtil.toUnixSeconds(src));

	}

}
