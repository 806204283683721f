/*
 * Lets Gson store a File as an object whose "path" member holds the file's path string, and
 * rebuild the File from such an object.
 */
package json.adapters

import app.json.convert.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.io.File
import java.lang.reflect.Type

class FileTypeAdapter : JsonDeserializer<File>, JsonSerializer<File> {

    override fun serialize(file: File, type: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()

        jsonObject.addProperty("path", file.path)

        return jsonObject
    }

    override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): File? {
        return if (jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject
            val path = jsonObject.getString("path")
            // If getString gives null, let is skipped and deserialize returns null instead of a
            // File.
            path?.let(::File)
        } else {
            null
        }
    }
}
