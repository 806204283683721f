package datasource

import net.rentarex.ResponseParser

/**
 * Reads and deletes at a backend path. The response, or the error, reaches the request's parser.
 */
interface RemoteDataSource {
    fun <T> get(path: String, urlArgs: Map<String, Any?>? = null, request: ResponseParser<T>)

    fun <T> delete(path: String, urlArgs: Map<String, Any?>? = null, request: ResponseParser<T>)
}
