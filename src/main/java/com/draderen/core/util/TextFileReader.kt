package com.draderen.core.util

import android.content.Context
import java.io.IOException

/**
 * Reads a text file that ships in the app's assets.
 */
object TextFileReader {

    @Throws(IOException::class)
    fun read(context: Context, name: String): String =
        context.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
