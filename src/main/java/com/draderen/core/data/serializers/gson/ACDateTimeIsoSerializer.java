package com.draderen.core.data.serializers.gson;

import com.draderen.core.util.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Serializes a date as an ISO 8601 string to API. <br>
 * Expected date format : "yyy-MM-dd'T'HH:mm:ss+00:00"
 * 
 */
class ACDateTimeIsoSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {

		// Always written in UTC and ending in "+00:00", whatever the device time zone.
		return new JsonPrimitive(DateUtil.formatIsoDate(src));

	}

}
