/*
 * Converts objects to and from JSON through Gson and, when enabled, checks each deserialized
 * result with a required-field validator. Every Gson instance comes from one lazily built
 * GsonBuilder. Adapters and exclusion strategies registered through excludeAnnotation,
 * registerTypeAdapter, fromJsonWithInstance or fromJsonPage therefore stay on that builder and
 * apply to all later calls on this serializer. Deserialization failures are wrapped in
 * ACJsonSerializeException carrying the JSON and target type, while validation failures surface as
 * ACDataValidationException.
 */
package com.draderen.core.data.serializers;

import app.validation.ObjectValidator;
import app.validation.RequiredFieldValidator;
import com.draderen.core.data.model.DataPage;
import com.draderen.core.data.serializers.gson.ACDataPageDeserializer;
import com.draderen.core.data.serializers.gson.ACGsonUtil;
import com.draderen.core.data.serializers.gson.AnnotationExclusionStrategy;
import com.draderen.core.data.validation.ACDataValidationException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Json Serializer that can validate the objects it deserializes
 */
@Instrumented
public class ACJsonSerializer {

	private GsonBuilder gsonBuilder;
	private ObjectValidator validator;
	/** Flag for whether to validate the object after deserialization or not */
	private boolean validateResults = true;
	/** Passed to the Gson builder factory when the builder is first created */
	private boolean strictMode = true;
	/** By default, disable serialization of nulls. */
	private boolean serializeNulls = false;

	public ACJsonSerializer() {}

	public ACJsonSerializer(boolean validateResults) {
		this.validateResults = validateResults;
	}

	public ACJsonSerializer(boolean validateResults, boolean serializeNulls) {
		this.validateResults = validateResults;
		this.serializeNulls = serializeNulls;
	}

	/**
	 * A new Gson is built on each call from the shared builder, so registrations made since the
	 * last call take effect. With serializeNulls set, the builder itself is switched to write
	 * nulls before creating.
	 */
	private Gson createGson() {
		GsonBuilder gsonBuilder = this.serializeNulls ? getBuilder().serializeNulls() : getBuilder();
		return gsonBuilder.create();
	}

	public void excludeAnnotation(Class<? extends Annotation> exclude) {
		getBuilder().addSerializationExclusionStrategy(new AnnotationExclusionStrategy(exclude));
	}

	protected <T> T deserialize(Gson gson, String json, Class<T> type) throws ACJsonSerializeException, ACDataValidationException {
		T o = null;
		try {
			o = gson instanceof Gson ? (T) GsonInstrumentation.fromJson(gson, json, (Class<T>) type) : gson.fromJson(json, (Class<T>) type);
		} catch (Exception e) {
			// Gson wraps lower-level errors, such as malformed input, in its own exceptions; the
			// cause, when present, gives the more specific message.
			Throwable cause = (null != e.getCause()) ? e.getCause() : e;
			throw new ACJsonSerializeException(cause, json, type);
		}
		// A null result, for example from the JSON text null, skips validation, which would
		// otherwise dereference it.
		if (this.validateResults && null != o) {
			this.validate(o);
		}
		return o;
	}

	public <T> T fromJson(String json, Class<T> type) throws ACJsonSerializeException, ACDataValidationException {
		return deserialize(createGson(), json, type);
	}

	public <T> T fromJsonWithInstance(String json, Class<T> type, final T instance) throws ACJsonSerializeException, ACDataValidationException {

		// The creator returns the same caller-supplied object every time, so Gson fills that
		// instance instead of constructing a new one. The registration stays on the shared
		// builder, so later deserializations of this type also reuse this instance.
		getBuilder().registerTypeAdapter(type, new InstanceCreator<T>() {
			@Override
			public T createInstance(Type type) {
				return instance;
			}
		});
		return deserialize(getBuilder().create(), json, type);
	}

	/**
	 * Parses a json data page into a {@link DataPage}
	 * 
	 * @param json the json data
	 * @param type the Type of the Array
	 * @return a {@link DataPage} of type of the type parameter
	 * @throws ACJsonSerializeException if deserialization fails
	 * @throws ACDataValidationException if the json page does not pass validation
	 */
	public <T> DataPage<T[]> fromJsonPage(String json, Class<T[]> type) throws ACJsonSerializeException, ACDataValidationException {
		// The page deserializer is given the array class of the items. Its registration stays on
		// the shared builder for later calls.
		getBuilder().registerTypeAdapter(DataPage.class, new ACDataPageDeserializer<T>(type));
		return deserialize(createGson(), json, DataPage.class);
	}

	/**
	 * Built on first use with strictMode, which nothing in this class sets, so it stays true.
	 */
	public GsonBuilder getBuilder() {
		if (null == this.gsonBuilder) {
			this.gsonBuilder = ACGsonUtil.createGsonBuilder(this.strictMode);
		}
		return this.gsonBuilder;
	}

	/**
	 * Defaults to a RequiredFieldValidator on first use.
	 */
	public ObjectValidator getValidator() {
		if (null == this.validator) {
			this.validator = new RequiredFieldValidator();
		}
		return this.validator;
	}

	public void registerTypeAdapter(Type type, Object typeAdapter) {
		this.getBuilder().registerTypeAdapter(type, typeAdapter);
	}

	public <T> String toJson(T object) {
		Gson gson = createGson();
		return gson instanceof Gson ? GsonInstrumentation.toJson(gson, object) : gson.toJson(object);
	}

	public <T> String toJsonCollection(Collection<T> collection) {
		Gson gson = createGson();
		return gson instanceof Gson ? GsonInstrumentation.toJson(gson, collection) : gson.toJson(collection);
	}

	@SuppressWarnings("unchecked")
	public <T> Map<String, Object> toMap(T object) throws ACJsonSerializeException {
		// Serializes and then re-parses the text. The map therefore holds Gson's generic JSON
		// values rather than the object's own field types, and any field left out of the JSON is
		// absent from the map.
		String json = toJson(object);
		return parseMap(json);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> parseMap(String json) throws ACJsonSerializeException {
		try {
			Gson gson = createGson();
			// LinkedHashMap keeps keys in the order they appear in the JSON.
			Type type = new TypeToken<LinkedHashMap<String, Object>>() {}.getType();
			return (Map<String, Object>) (gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, type) : gson.fromJson(json, type));
		} catch (JsonSyntaxException e) {
			Throwable cause = (null != e.getCause()) ? e.getCause() : e;
			throw new ACJsonSerializeException(cause, json, Map.class);
		}
	}

	public <T> JsonElement toJsonTree(T src) {
		Gson gson = createGson();
		return gson.toJsonTree(src);
	}

	public void validate(Object object) throws ACDataValidationException {
		// Arrays, such as DataPage item arrays, are checked element by element, one level deep.
		// Collections and all other objects go to the validator whole.
		if (object.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(object); i++) {
				this.getValidator().validate(Array.get(object, i));
			}
		} else {
			this.getValidator().validate(object);
		}
	}
}
