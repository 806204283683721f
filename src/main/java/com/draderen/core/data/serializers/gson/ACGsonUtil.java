/*
 * Assembles a GsonBuilder for the data layer. Date reading goes to ACDateDeserializer, and date
 * writing is picked by the flag. String-keyed maps of three declared types share one adapter.
 * Fields annotated with CachedField are excluded.
 */
package com.draderen.core.data.serializers.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ixrorix.CachedField;

public class ACGsonUtil {

    /**
     * Creates a GsonBuilder
     *
     * @param isoFormat serialize dates as ISO strings instead of Unix timestamps
     * @return the configured builder
     */
    public static GsonBuilder createGsonBuilder(boolean isoFormat) {

        // One adapter instance serves all three map registrations, because registerTypeAdapter
        // matches the exact declared type and each map type needs its own entry.
        ACGsonTypeAdapter dynamicMapSerializer = new ACGsonTypeAdapter();

        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ACDateDeserializer())
                .registerTypeAdapter(
                        new TypeToken<LinkedHashMap<String, Object>>() {
                        }.getType(), dynamicMapSerializer)
                .registerTypeAdapter(
                        new TypeToken<HashMap<String, Object>>() {
                        }.getType(), dynamicMapSerializer)
                .registerTypeAdapter(
                        new TypeToken<Map<String, Object>>() {
                        }.getType(), dynamicMapSerializer)
                .setExclusionStrategies(new AnnotationExclusionStrategy(CachedField.class));

        // The flag only changes how dates are written: true gives an ISO string, and false gives
        // whole Unix seconds, so a Date at 1500 ms becomes 1.
        if (isoFormat) {
            gsonBuilder.registerTypeAdapter(Date.class, new ACDateTimeIsoSerializer());
        } else {
            gsonBuilder.registerTypeAdapter(Date.class, new ACDateTimestampSerializer());
        }

        // Returned unbuilt so callers can add settings before create.
        return gsonBuilder;
    }

}
