package app.text.util

/**
 * Looks up display text: by string resource name (a key sent by the server, or a field's label
 * key) or by string resource id.
 */
interface KeyStringMatcher {

    fun getStringByKey(key: String): String

    fun getStringById(id: Int): String

    fun getString(id: Int): String = getStringById(id)

    fun getKeyString(id: Int): String = getStringById(id)

    /**
     * The text for a label that may be a resource name; text that names no resource comes back as
     * it is.
     */
    fun match(key: String): String = getStringByKey(key)
}
