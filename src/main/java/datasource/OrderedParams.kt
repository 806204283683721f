package datasource

import java.util.HashMap

/**
 * Represents a set of request parameters with ordering information.
 *
 * This interface is used to provide both query parameters and ordering
 * metadata that can be applied when making remote API requests.
 */
interface OrderedParams {
    /**
     * Specifies the ordering configuration for the parameters by adding the
     * order field and direction directly into the underlying parameter map.
     *
     * @param field The field used for ordering.
     * @param ascending Whether the order should be ascending (`true`) or descending (`false`).
     * Defaults to `true`.
     */
    fun orderBy(field: Any, ascending: Boolean? = true) {
        // This overwrites any earlier "order" and "asc" entries. An explicit null ascending is
        // stored as null, not replaced by true.
        params.put("order", field)
        params.put("asc", ascending)
    }

    /**
     * The parameter map used for the request.
     *
     * Keys represent parameter names and values can be of any type.
     */
    val params: HashMap<String, Any?>
}
