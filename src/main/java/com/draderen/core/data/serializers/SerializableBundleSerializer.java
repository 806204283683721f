/*
 * Reads and writes Serializable values in an Android Bundle under class-derived or caller-given
 * keys. Single objects use their runtime class's canonical name. Lists use the first element's
 * canonical name plus ".list", so a list whose first element is a subclass is stored under the
 * subclass's key. Every put method creates a Bundle when given null and returns the one written
 * to. The list writers differ in how they handle empty lists and size: the limited variants
 * measure the serialized size with SerializedSizeCounter and either skip or throw above 20480
 * bytes.
 */
package com.draderen.core.data.serializers;

import android.os.Bundle;

import com.draderen.core.data.serializers.gson.ACSerializableSizeException;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores {@link Serializable} objects and lists in a {@link Bundle} and reads them back, keyed by the canonical class
 * name of the object (or of the first list element, with a ".list" suffix).
 */
public class SerializableBundleSerializer {

	public static <T extends Serializable> T getSerializable(Bundle bundle, Class<T> classType) {
		String key = keyFor(classType);
		// This cast is unchecked, so a value of another class stored under the key surfaces as a
		// ClassCastException where the caller assigns the result.
		return (T) getSerializableByKey(bundle, key);
	}

	public static <T extends Serializable> T getSerializableByKey(Bundle b, String key) {
		if (null == b) {
			return null;
		}
		return (T) b.getSerializable(key);
	}

	public static String keyFor(Class<?> classType) {
		return classType.getCanonicalName();
	}

	public static String keyOf(Object o) {
		return keyFor(o.getClass());
	}

	public static <T extends Serializable> ArrayList<T> getList(Bundle b, Class<T> classType) {
		String key = listKeyFor(classType);
		return getListByKey(b, key);
	}

	public static <T extends Serializable> ArrayList<T> getListByKey(Bundle b, String key) {
		if (null == b) {
			return null;
		}
		List<T> serializableList = (List<T>) b.getSerializable(key);
		// The stored list is copied into a new ArrayList, so the caller always gets an ArrayList,
		// and adding or removing items does not change the stored list.
		return null != serializableList ? new ArrayList<T>(serializableList) : null;
	}

	public static String listKeyFor(Class<?> classType) {
		return keyFor(classType).concat(".list");
	}

	public static String listKeyOf(Object o) {
		return keyOf(o).concat(".list");
	}

	/**
	 * Stores a {@link Serializable} in a {@link Bundle} under the key of its class.
	 * 
	 * @param serializable the object to store
	 * @param bundle the bundle in which to store the data, or to create a new one if null
	 * @return the bundle holding the data
	 */
	public static <T extends Serializable> Bundle putSerializable(T serializable, Bundle bundle) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null == serializable) {
			return bundle;
		}
		// The key comes from the runtime class, so getSerializable must be called with that exact
		// class.
		return putSerializableWithKey(serializable, bundle, keyOf(serializable));
	}

	public static <T extends Serializable> Bundle putSerializableWithKey(T serializable, Bundle bundle, String key) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		// A null value is stored as well, overwriting any earlier entry for the key.
		bundle.putSerializable(key, serializable);
		return bundle;
	}

	public static <T extends Serializable> Bundle putList(List<T> serializable, Bundle bundle) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null != serializable && !serializable.isEmpty()) {
			// This path goes through the 20480-byte limit, where an oversized list is logged and
			// left out rather than throwing.
			return putCollectionLimited(serializable, bundle, listKeyOf(serializable.get(0)));
		}
		return bundle;
	}

	public static <T extends Serializable> Bundle putListOrThrow(List<T> serializable, Bundle bundle) throws ACSerializableSizeException {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null != serializable && !serializable.isEmpty()) {
			long size = SerializedSizeCounter.measureSerializedSize((Serializable) serializable);
			// measureSerializedSize returns -1 when measuring fails, which passes this check, so
			// the list is still stored.
			if (size > 20480L) {
				throw new ACSerializableSizeException();
			}
			bundle.putSerializable(listKeyOf(serializable.get(0)), (Serializable) serializable);
		}
		return bundle;
	}

	public static <T extends Serializable> Bundle putCollectionLimited(Collection<T> serializable, Bundle bundle, String key) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null != serializable && !serializable.isEmpty()) {
			long size = SerializedSizeCounter.measureSerializedSize((Serializable) serializable);
			// For example, a list measuring 25000 bytes is dropped with a warning, and the bundle
			// is returned without it.
			if (size > 20480L) {
				SentryLogcatAdapter.w("ACBundleSerializer", "putList : data size (" + size + "b) exceeds maximum, skipping serialization");
			} else {
				bundle.putSerializable(key, (Serializable) serializable);
			}
		}
		return bundle;
	}

	public static <T extends Serializable> Bundle putListUnlimited(List<T> serializable, Bundle bundle) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null != serializable && !serializable.isEmpty()) {
			// No size check is made on this path.
			return putListWithKey(serializable, bundle, listKeyOf(serializable.get(0)));
		}
		return bundle;
	}

	public static <T extends Serializable> Bundle putListWithKey(List<T> serializable, Bundle bundle, String key) {
		if (null == bundle) {
			bundle = new Bundle();
		}

		if (null != serializable && !serializable.isEmpty()) {
			bundle.putSerializable(key, (Serializable) serializable);
		}
		return bundle;
	}

	public static <T extends Serializable> Bundle putListAllowEmpty(List<T> serializable, Bundle bundle, String key, boolean allowEmpty) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null != serializable) {
			// Null is never stored; an empty list is stored only when allowEmpty is true.
			if (!serializable.isEmpty() || allowEmpty) {
				bundle.putSerializable(key, (Serializable) serializable);
			}
		}
		return bundle;
	}
}
