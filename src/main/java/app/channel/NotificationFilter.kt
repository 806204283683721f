/*
 * Reads a notification category from JSON, defaulting to id 0, an empty name and not default, and
 * writes the same three keys back in toJson.
 */
package app.channel

import com.google.gson.JsonObject
import app.json.convert.getBooleanOrDefault
import app.json.convert.getLongOrDefault
import app.json.convert.getStringOrDefault

class NotificationFilter(
    obj: JsonObject
) {
    private val id: Long
    private val name: String
    private val isDefault: Boolean

    // For customType
    private val customType = lazy { if (isDefault()) "*" else "${getId()}" }

    /**
     * Computed once on first use: "*" for the default category, otherwise the id as text, so id 42
     * gives "42".
     */
    fun getCustomType(): String = customType.value

    fun getId(): Long = id

    fun isDefault(): Boolean = isDefault

    fun toJson(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("id", id)
        obj.addProperty("name", name)
        obj.addProperty("is_default", isDefault)
        return obj
    }

    override fun toString(): String {
        return "NotificationFilter(" +
                "id='$id', " +
                "name='$name', " +
                "isDefault=$isDefault, " +
                "customType=${getCustomType()}" +
                ")"
    }

    init {
        id = obj.getLongOrDefault("id", 0L)
        name = obj.getStringOrDefault("name", "")
        isDefault = obj.getBooleanOrDefault("is_default", false)
    }
}
