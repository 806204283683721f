/*
 * Saves and loads one Java-serialized object per app-private file and measures an object's
 * serialized byte count; readObject reports failures to onError and returns null, writeObject lets
 * them propagate.
 */
package com.draderen.core.util

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ObjectFileStore {
    fun deleteFile(context: Context, filename: String) {
        context.deleteFile(filename)
    }


    fun <T> readObject(
        context: Context,
        filename: String?,
        onError: (e: Exception) -> Unit
    ): T? {
        var contentObj: T? = null

        // A null or empty filename returns null without calling onError.
        if (!filename.isNullOrEmpty()) {
            try {
                // The cast is unchecked, so a stored object of another type fails only where the
                // caller uses it.
                ObjectInputStream(context.openFileInput(filename)).use { ois ->
                    @Suppress("UNCHECKED_CAST")
                    contentObj = ois.readObject() as T?
                }
            } catch (e: Exception) {
                onError(e)
            }

        }

        return contentObj
    }

    fun writeObject(context: Context, filename: String, obj: Any?) {
        // MODE_PRIVATE replaces any existing file of that name.
        context.openFileOutput(filename, Context.MODE_PRIVATE).use { fos ->
            ObjectOutputStream(fos).use { oos ->
                oos.writeObject(obj)
                oos.close()
            }
        }
    }

    fun serializedSize(obj: Any?): Int {
        if (obj == null) {
            return -1
        }

        var size = -1

        try {
            val baos = ByteArrayOutputStream()
            val objOut = ObjectOutputStream(baos)

            objOut.writeObject(obj)
            objOut.flush()
            objOut.close()

            // The count includes the stream's 4-byte header, not just the object's data.
            size = baos.toByteArray().size

        } catch (exc: IOException) {
            // Objects that cannot be serialized report -1
        }

        return size
    }
}
