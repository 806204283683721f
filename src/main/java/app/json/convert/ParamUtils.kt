package app.json.convert

import app.payloadfilter.ChangeLogsToken

/**
 * Helpers that fill the query parameters of the chat service's requests.
 */
object ParamUtils {
    /** Puts the value unless it is null. */
    fun putOptional(params: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) params[key] = value
    }

    /** Puts the value unless it is null or empty. */
    fun putParam(params: MutableMap<String, String>, key: String, value: String?) {
        if (!value.isNullOrEmpty()) params[key] = value
    }

    /** Puts the values unless they are null or empty. */
    fun putParam(params: MutableMap<String, Collection<String>>, key: String, values: Collection<String>?) {
        if (!values.isNullOrEmpty()) params[key] = values
    }

    /** Puts the value when the condition holds. */
    fun putIfEnabled(params: MutableMap<String, String>, key: String, value: String, enabled: () -> Boolean) {
        if (enabled()) params[key] = value
    }

    /** Asks for the extra message parts that the filter names. */
    fun putMessagePayloadFilter(params: MutableMap<String, String>, filter: ChangeLogsToken) {
        params["with_sorted_meta_array"] = filter.includeMetaArray.toString()
        params["include_reactions"] = filter.includeReactions.toString()
        params["include_thread_info"] = filter.includeThreadInfo.toString()
        params["include_parent_message_info"] = filter.includeParentMessageInfo.toString()
    }
}

/** Puts the value unless it is null. */
fun MutableMap<String, String>.putIfNotNull(key: String, value: String?) {
    if (value != null) this[key] = value
}

/** Puts the value when the condition holds. */
fun <V> MutableMap<String, V>.putWhen(key: String, value: V, condition: (V) -> Boolean) {
    if (condition(value)) this[key] = value
}
