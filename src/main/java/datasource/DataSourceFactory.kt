/*
 * Pairs a remote and a local source of one type, tagging requests by describing the factory
 * itself.
 */
package datasource

import app.http.HttpRequestAdapter

interface DataSourceFactory<Q, T> {
    val remoteSource: T
    val localSource: T

    fun createTag(): Any = HttpRequestAdapter.describeObject(this)
}
