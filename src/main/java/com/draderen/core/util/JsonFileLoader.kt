/*
 * Reads JSON text through TextFileReader and deserializes it into the requested class with the
 * app's serializer or a plain Gson; IOException from reading reaches the caller.
 */
package com.draderen.core.util

import android.content.Context
import com.draderen.core.data.serializers.ACJsonSerializer
import com.google.gson.Gson
import java.io.IOException

object JsonFileLoader {

    private val typeNames = mapOf<Class<*>, String>()

    @Throws(IOException::class)
    fun <T : Any> load(
        context: Context,
        classOfT: Class<T>,
        name: String?,
        validateResult: Boolean
    ): T? {
        // A null or empty name falls back to typeNames keyed by class; with no entry the call
        // returns null without reading anything.
        val name = name?.takeIf {
            it.isNotEmpty()
        } ?: typeNames[classOfT] ?: return null

        val jsonStr = TextFileReader.read(context, name)
        // validateResult is passed straight to the serializer.
        return (ACJsonSerializer(validateResult)).fromJson(jsonStr, classOfT)

    }

    /**
     * Reads a JSON asset into classOfT, with a plain Gson when useOldGson is set, otherwise with
     * the app's serializer without validation.
     */
    @Throws(IOException::class)
    fun <T : Any> loadJson(context: Context, classOfT: Class<T>, name: String, useOldGson: Boolean): T? {
        val jsonStr = TextFileReader.read(context, name)
        return if (useOldGson) Gson().fromJson(jsonStr, classOfT) else ACJsonSerializer(false).fromJson(jsonStr, classOfT)
    }
}
