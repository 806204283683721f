/*
 * Compares and hashes objects by their JSON form, using one shared serializer. Two instances count
 * as equal when they have the same class and serialize to identical text.
 */
package com.draderen.core.data.serializers;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class JsonObjectUtil {

	public static ACJsonSerializer serializer = new ACJsonSerializer();

	public static boolean jsonEquals(Object o1, Object o2) {
		// Two nulls are not equal here either.
		if (null == o1 || null == o2) {
			return false;
		}
		if (!o1.getClass()
				.equals(o2.getClass())) {
			return false;
		}
		EqualsBuilder builder = new EqualsBuilder();
		return builder.append(toJson(o1), toJson(o2))
				.isEquals();
	}

	public static int jsonHashCode(Object o) {
		// Hashing the same JSON string keeps this consistent with jsonEquals.
		HashCodeBuilder builder = new HashCodeBuilder(17, 31);
		return builder.append(toJson(o))
				.toHashCode();
	}

	public static String toJson(Object o) {
		return serializer.toJson(o);
	}

	public static String serialize(Object o) {
		return toJson(o);
	}
}
