package app.json.convert

object CollectionUtils {
    /** A copy of [collection] that later changes to the original do not reach; null stays null. */
    @JvmStatic
    fun <T> copyOf(collection: Collection<T>?): List<T>? = collection?.toList()
}
