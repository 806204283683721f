package app.connection

import app.json.convert.Response

/**
 * Receives the outcome of a request sent to the chat service: its result or its error.
 */
internal fun interface ResultCallback<T> {
    fun onResult(response: Response<T>)
}
