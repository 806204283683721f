/*
 * Extension forms of SerializableBundleSerializer's calls, so Kotlin code reads from a possibly
 * null Bundle and writes a possibly null value as member-style calls, passing every argument
 * straight through.
 */
package com.draderen.core.data.serializers

import android.os.Bundle
import java.io.Serializable

/**
 * Kotlin forms of SerializableBundleSerializer's reads and writes; a null bundle reads as null.
 */
fun <T : Serializable> Bundle?.getSerializableByKey(key: String): T? =
    SerializableBundleSerializer.getSerializableByKey(this, key)

fun <T : Serializable> Bundle?.getSerializable(classType: Class<T>): T? =
    SerializableBundleSerializer.getSerializable(this, classType)

fun <T : Serializable> Bundle?.getListByKey(key: String): ArrayList<T>? =
    SerializableBundleSerializer.getListByKey(this, key)

/**
 * The return type is a non-null Bundle, so a null result from the serializer throws here.
 */
fun <T : Serializable> T?.putSerializableWithKey(bundle: Bundle?, key: String): Bundle =
    SerializableBundleSerializer.putSerializableWithKey(this, bundle, key)

fun <T : Serializable> T?.putSerializable(bundle: Bundle?): Bundle =
    SerializableBundleSerializer.putSerializable(this, bundle)
