package com.draderen.core.data.model;

import android.util.Log;

import com.draderen.core.data.validation.ACRequiredFieldValidationException;
import com.draderen.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A model that keeps the JSON object it was read from and answers its getters from it.
 * Construction from JSON fails when a key named by getRequiredKeys is missing. toString gives the
 * JSON text, which the String constructor reads back.
 */
public abstract class DataModel {

    private JSONObject json;

    protected DataModel() {
        this.json = new JSONObject();
    }

    protected DataModel(JSONObject json) throws Exception {
        this.json = json;
        validate();
    }

    protected DataModel(String json) throws Exception {
        this(new JSONObject(json));
    }

    /**
     * The keys that must be present in the JSON for the model to be built.
     */
    protected abstract String[] getRequiredKeys();

    private void validate() throws ACRequiredFieldValidationException {
        List<String> missing = new ArrayList<>();
        String[] keys = getRequiredKeys();
        if (keys != null) {
            for (String key : keys) {
                if (!json.has(key) || json.isNull(key)) {
                    missing.add(key);
                }
            }
        }
        if (!missing.isEmpty()) {
            throw new ACRequiredFieldValidationException(missing, this);
        }
    }

    /**
     * The key under which a model of this class is stored in a bundle.
     */
    public static String getKey(Class<? extends DataModel> dataModel) {
        return dataModel.getName();
    }

    public String getKey() {
        return getKey(getClass());
    }

    protected JSONObject getJSONObject() {
        return json;
    }

    /**
     * The object under key at the top level; throws when it is missing or not an object.
     */
    protected JSONObject getJSONObject(String key) throws JSONException {
        return json.getJSONObject(key);
    }

    /**
     * The array under key in the given object. A single object there is taken as an array of one.
     */
    protected JSONArray getJSONArray(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return new JSONArray().put(value);
    }

    protected String getString(String key, String defaultValue) {
        try {
            return JsonUtil.getStringOrDefault(json, key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    protected int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    /**
     * The date under key at the top level, or null when it is missing or unreadable.
     */
    protected Date getDate(String key) {
        try {
            return getDate(json, key);
        } catch (JSONException e) {
            return null;
        }
    }

    protected Date getDate(JSONObject object, String key) throws JSONException {
        return JsonUtil.getDate(object, key);
    }

    protected LinkedHashMap<String, String> getStringMap(JSONObject object, List<String> keys) {
        return JsonUtil.extractFields(object, keys);
    }

    protected List<LinkedHashMap<String, String>> getStringMapList(JSONArray array, List<String> keys) {
        return JsonUtil.extractFieldsFromArray(array, keys);
    }

    protected void logException(Exception e, String method) {
        Log.w(getClass().getSimpleName(), method + ": " + e.getMessage());
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
