package com.draderen.core.data.serializers;

import com.draderen.core.data.validation.ACDataValidationException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * A helper class for merging the fields of a json object into another
 * 
 * @param <T> the type of the objet to map
 */
public class ObjectMerger<T> {

	private Class<T> type;
	private Class<? extends Annotation> filterAnnotation;
	private boolean skipNulls = true;

	public ObjectMerger(Class<T> type) {
		this.type = type;
	}

	public ObjectMerger(Class<T> type, Class<? extends Annotation> filterAnnotation) {
		this(type);
		this.filterAnnotation = filterAnnotation;
	}

	/**
	 * Deserializes the json into an object of {@link ObjectMerger#type} without validation, then copies its fields into
	 * template
	 */
	public T mergeFromJson(String json, T template) throws ACJsonSerializeException, ACDataValidationException, IllegalArgumentException, IllegalAccessException {
		return mergeFromJsonWithFlag (json, template, false);
	}
	/**
	 * Deserializes the json into an object of {@link ObjectMerger#type}, then copies its fields into template
	 * 
	 * @param flag whether the deserialized object is validated
	 */
	public T mergeFromJsonWithFlag (String json, T template, boolean flag) throws ACJsonSerializeException, ACDataValidationException, IllegalArgumentException, IllegalAccessException {
		// A fresh serializer per call, with default builder settings. Validation runs only when
		// flag is true.
		T jsonData = new ACJsonSerializer(flag).fromJson(json, type);
		return mergeFields(jsonData, template);
	}

	/**
	 * Copies the declared fields of jsonData's class from jsonData to templateCopy, skipping null values
	 * 
	 * @return templateCopy
	 */
	public T mergeFields(T jsonData, T templateCopy) throws IllegalArgumentException, IllegalAccessException {
		if (null == jsonData) {
			return templateCopy;
		}
		// Only fields declared on jsonData's runtime class are copied, not inherited ones.
		// templateCopy must be an instance of that class, or set throws IllegalArgumentException.
		for (Field f : jsonData.getClass()
				.getDeclaredFields()) {
			if (this.shouldMerge(f)) {
				f.setAccessible(true);
				Object value = f.get(jsonData);
				// skipNulls is always true here, so a json null cannot clear a value already in
				// the template.
				if (skipNulls && value == null) {

				} else {
					f.set(templateCopy, f.get(jsonData));
				}
			}
		}
		return templateCopy;
	}

	/**
	 * Determines if we should merge this field of the json data with the template or not
	 * 
	 * @param field the field to check
	 * @return true if the field should be merged
	 */
	protected boolean shouldMerge(Field field) {
		// A static field is the class's own (the same value on both objects): nothing to copy.
		if (java.lang.reflect.Modifier.isStatic(field.getModifiers()))
			return false;
		// Without a filter, every declared instance field is merged.
		if (null == this.filterAnnotation)
			return true;
		// getAnnotation only sees annotations retained at runtime.
		return null != field.getAnnotation(filterAnnotation);
	}
}
