package com.draderen.core.data.serializers;

import android.os.Bundle;

import com.draderen.core.data.model.DataModel;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Constructor;

import timber.log.Timber;

@Instrumented
public class DataModelBundleSerializer {

	private static final String TAG = "a";

	public static DataModel fromBundle(Bundle bundle, Class<? extends DataModel> dataModel) {
		if (null == bundle) {
			return null;
		}
		// DataModel.getKey(class) must yield the same key that d.getKey() wrote in toBundle.
		String encoded = bundle.getString(DataModel.getKey(dataModel));
		return fromString(encoded, dataModel);
	}

	public static DataModel fromString(String s, Class<? extends DataModel> dataModel) {
		if (null == s) {
			return null;
		}
		try {
			// The model class needs a public constructor taking a String. It receives the
			// toString() text written by encode, so the two must round-trip.
			Constructor<? extends DataModel> constructor = dataModel.getConstructor(new Class<?>[] { String.class });

			DataModel d = dataModel.cast(constructor.newInstance(s));

			return d;
		} catch (Exception e) {
			Timber.i("decode::Exception for data model " + dataModel.getSimpleName() + " : " + e.getClass()
					.getSimpleName() + " : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Serializes a DataModel in the passed in Bundle
	 * 
	 * @param d the DataModel to encode
	 * @param bundle the Bundle in which to store the encoded data, or to create a new one if null
	 * @return the Bundle holding the encoded data
	 */
	public static Bundle toBundle(DataModel d, Bundle bundle) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		if (null == d) {
			return bundle;
		}
		try {
			bundle.putString(d.getKey(), encode(d));
		} catch (NullPointerException e) {
			Timber.tag(TAG).i("encode::Exception for data " + d + " : " + e.getClass()
					.getSimpleName() + " : " + e.getMessage());
		}
		return bundle;
	}

	public static String encode(DataModel d) throws NullPointerException {
		return d.toString();
	}
}
