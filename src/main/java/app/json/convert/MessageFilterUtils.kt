package app.json.convert

object MessageFilterUtils {
    /**
     * Merges the custom-type filters of a params copy: [current] and [currentType] are the
     * source's values, [requested] and [requestedType] the values asked for. When only the single
     * custom type was changed, the list is cleared so that the new single type takes effect (a
     * list takes precedence over the single type); otherwise the requested values are kept.
     */
    @JvmStatic
    fun mergeCustomTypes(
        current: Collection<String>?,
        requested: Collection<String>?,
        currentType: String?,
        requestedType: String?
    ): Pair<Collection<String>?, String?> {
        val typesChanged = requested != current
        val typeChanged = requestedType != currentType
        return if (typeChanged && !typesChanged) Pair(null, requestedType) else Pair(requested, requestedType)
    }
}
