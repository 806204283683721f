package com.draderen.core.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Gets a date from provided key in provided json object. <br>
     * Expected format : "yyy-MM-dd'T'HH:mm:ss", falls back to a Unix timestamp
     *
     * @param json the json object
     * @param key  the key of the date
     * @return the date, or null for a zero timestamp
     * @throws JSONException
     */
    public static Date getDate(JSONObject json, String key) throws JSONException {
        Date date = null;

        try {
            // A value that is not an ISO string parses to null rather than throwing. getString
            // turns numbers into text, so a numeric timestamp reaches the fallback below that way.
            date = getDateStrict(json, key);
        } catch (JSONException e) {
            // fall back to timestamp parsing
        }

        if (date != null) {
            return date;
        }

        // A missing key is caught above but throws here. So does a value that is neither an ISO
        // date nor a number.
        return getTimestampDate(json, key);
    }

    /**
     * Gets a date from provided key in provided json object. <br>
     * Expected format : "yyy-MM-dd'T'HH:mm:ss"
     *
     * @param json the json object
     * @param key  the key of the date
     * @return the parsed date or null
     * @throws JSONException
     */
    public static Date getDateStrict(JSONObject json, String key) throws JSONException {

        return DateUtil.parseIsoDate(json.getString(key));

    }


    /**
     * Gets the string value for provided key. Returns null if value is missing
     * or it was set to null.
     *
     * @param json the json object
     * @param key  the key of the value
     * @return the string value or null
     * @throws JSONException
     */
    public static String getString(JSONObject json, String key) throws JSONException {
        return getStringOrDefault(json, key, null);
    }

    /**
     * getStringOrDefault
     *
     * @param json         the json object
     * @param key          the key of the value
     * @param defaultValue returned when the value is missing or null
     * @return String
     */
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) throws JSONException {

        // A missing key, JSON null and the literal string "null" all give the default. has() is
        // checked first, so get() is never reached for a missing key.
        if (!json.has(key) || JSONObject.NULL.equals(json.get(key)) ||
                ("null".equals(json.getString(key)))) {

            return defaultValue;

        } else {

            return json.getString(key);

        }
    }

    /**
     * Converts a array of string into a list
     *
     * @param array the json array
     * @throws JSONException
     */
    public static List<String> toStringList(JSONArray array) throws JSONException {

        List<String> strings = new ArrayList<String>();

        for (int i = 0; i < array.length(); i++) {

            strings.add(array.getString(i));

        }

        return strings;

    }

    /**
     * Extracts list of string values from provided json object
     *
     * @param data       the json object
     * @param fieldnames the keys to extract
     * @return the values by key, null where missing or not a string
     */
    public static LinkedHashMap<String, String> extractFields(JSONObject data, List<String> fieldnames) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

        for (String field : fieldnames) {

            // Values that are not strings, such as numbers or nested objects, are stored as null
            // rather than converted.
            String value = null;

            if (data.has(field)) {
                try {
                    Object obj = data.get(field);

                    if (obj instanceof String) {
                        value = (String) obj;
                    }

                } catch (JSONException e) {
                    // skip field, will be null
                }
            }

            // Every requested name gets an entry, in list order, and a repeated name keeps its
            // first position.
            fields.put(field, value);
        }

        return fields;
    }

    /**
     * Extracts list of string values from provided json array
     *
     * @param array      the json array
     * @param fieldnames the keys to extract
     * @return the extracted values of each json object in the array
     */
    public static List<LinkedHashMap<String, String>> extractFieldsFromArray(JSONArray array, List<String> fieldnames) {
        List<LinkedHashMap<String, String>> fields = new ArrayList<LinkedHashMap<String, String>>();

        for (int i = 0; i < array.length(); i++) {
            try {
                Object item = array.get(i);

                // Items that are not objects are skipped, so the result can be shorter than the
                // array and its indices need not line up.
                if (item instanceof JSONObject) {
                    JSONObject row = (JSONObject) item;
                    fields.add(extractFields(row, fieldnames));
                }
            } catch (JSONException e) {
                // warning : will skip value
            }
        }

        return fields;
    }

    /**
     * Gets date from provided key in provided json object. <br>
     * Expected date format : Unix timestamp
     *
     * @param json the json object
     * @param key  the key of the timestamp
     * @return the date, or null for a zero timestamp
     * @throws JSONException
     */
    public static Date getTimestampDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);

        // Zero means no date. Values are seconds, not milliseconds.
        if (time == 0) {
            return null;
        }

        return DateUtil.fromUnixSeconds(time);
    }

    /**
     * Finds nested in array nested item of type json or json array. If the
     * parameter is found but it is a primitive item value, returns the item
     * value. Uses DFS pattern
     *
     * @param data the json array to search
     * @param name the key to find
     * @return the found value or null
     * @throws JSONException
     */
    public static Object findNestedInArray(JSONArray data, String name) throws JSONException {
        // Returns the first match in array order, searching each object depth-first. Items that
        // are not objects are ignored, including nested arrays.
        for (int i = 0; i < data.length(); i++) {
            Object item = data.get(i);

            if (item instanceof JSONObject) {
                Object found = findNested((JSONObject) item, name);

                if (found != null) {
                    return found;
                }
            }
        }

        return null;

    }

    /**
     * Finds nested in an json object nested item of type json of json array. If
     * the parameter is found but it is a primitive item, returns the item
     * value. Uses DFS pattern
     *
     * @param data the json object to search
     * @param name the key to find
     * @return the found value or null
     * @throws JSONException
     */
    public static Object findNested(JSONObject data, String name) throws JSONException {

        // This level's keys are checked before any recursion, so a direct key wins over a deeper
        // one.
        for (Iterator<String> iter = data.keys(); iter.hasNext(); ) {
            String key = iter.next();
            if (key.equals(name)) {
                // A key holding JSON null returns JSONObject.NULL, which is not null, so the
                // search ends here.
                return data.get(name);
            }
        }

        // Nested values are searched in key iteration order, and the first match found ends the
        // search.
        for (Iterator<String> iter = data.keys(); iter.hasNext(); ) {
            String key = iter.next();

            Object item = data.get(key);

            if (item instanceof JSONObject) {
                // recurse into json object
                Object found = findNested((JSONObject) item, name);

                if (found != null) {
                    return found;
                }
            }

            if (item instanceof JSONArray) {
                // recurse into json array
                Object found = findNestedInArray((JSONArray) item, name);

                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }
}
