/*
 * Loads autocomplete items with a GET to a base path plus an optional encoded suffix. Callers set
 * the path with withPath and may set the suffix with withId before calling load. Both setters
 * change shared fields and return this, so a reused instance keeps the last values. The response
 * handler comes from the factory given to the second constructor. Lookup by id always reports an
 * error.
 */
package app.serialization

import app.http.PagedRequest
import app.http.RequestContext
import app.net.QueryBuilder2
import callback.ListCallback
import callback.ResultCallback
import com.draderen.core.data.model.AutocompleteItem
import data.source.IdRepository

class SummaryRequest : PagedRequest<AutocompleteItem, String>, IdRepository<AutocompleteItem> {

    private var basePath: String = ""

    private var suffix: String? = null

    private var handlerFactory: SummaryRequestFactory? = null

    constructor(params: RequestContext, owner: Any?) : super(params, owner)

    constructor(params: RequestContext, owner: Any?, handlerFactory: SummaryRequestFactory) : this(params, owner) {
        this.handlerFactory = handlerFactory
    }

    override fun loadById(id: String?, callback: ResultCallback<AutocompleteItem>?) {
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    fun withPath(path: String): IdRepository<AutocompleteItem> {
        basePath = path

        return this
    }

    override fun load(callback: ListCallback<AutocompleteItem>?) {
        var path = basePath

        suffix?.let {
            // The suffix is non-null inside let, so only the empty string takes the first branch.
            // For example, withId("") turns into basePath plus an encoded single space, while
            // withId(null) leaves the path unchanged.
            val encodedSuffix = if (it.isNullOrEmpty()) QueryBuilder2.encodeValue(" ") else QueryBuilder2.encodeValue(it)

            path = basePath + encodedSuffix
        }

        // The handler is null when there is no callback or no factory, as with the first
        // constructor.
        getRequest(path, params, callback?.let {
            handlerFactory?.createRequest(it)
        })
    }

    override fun withId(id: String?): IdRepository<AutocompleteItem> {
        suffix = id

        return this
    }
}
