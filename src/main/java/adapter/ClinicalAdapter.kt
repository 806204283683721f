/*
 * Exposes a clinical-document query of type T through a delegate picked at creation, either a
 * database repository or an API query, both built with clazz. Builder-style setters forward each
 * value to that delegate and return the adapter itself, so chained calls stay on this object and
 * all act on the same delegate state. fetchPage turns the delegate's callback-based load into a
 * Flow, setting client, active flag and search just before loading.
 */
package adapter

import app.data.model.PagedList
import app.http.RequestContext
import callback.ListCallback
import clinical.ClinicalDocumentQuery as ClinicalDocumentApi
import velraren.ClinicalDocumentRepository
import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.QueryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class ClinicalAdapter<T : ACClinicalDocument<T>>(
    private val params: RequestContext,
    private val clazz: Class<T>,
    handler: Any?,
) : DelegatingRepository<T, ClinicalDocumentQuery<T>, String>(params, handler), ClinicalDocumentQuery<T> {

    override fun createDelegate(type: DataSource): ClinicalDocumentQuery<T> {
        // The choice rests on the inherited isDatabaseSource flag; the type argument is not read
        // here.
        return if (isDatabaseSource) {
            ClinicalDocumentRepository(databaseHelper, clazz)
        } else {
            ClinicalDocumentApi(params, clazz, payload)
        }
    }

    override fun setClientId(clientId: Int): ClinicalDocumentQuery<T> {
        return setClientIdInternal(clientId)
    }

    override fun setSearch(type: String): ClinicalDocumentQuery<T> {
        delegate.setSearch(type)
        return this
    }

    /**
     * Returning this rather than the delegate's result keeps callers chaining on the adapter, so
     * later calls still pass through it.
     */
    fun setClientIdInternal(clientId: Int): ClinicalDocumentQuery<T> {
        delegate.setClientId(clientId)
        return this
    }

    override fun setCount(count: Int): ClinicalDocumentQuery<T> {
        return setCountInternal(count)
    }

    fun setCountInternal(count: Int): ClinicalDocumentQuery<T> {
        delegate.setCount(count)
        return this
    }

    override fun limit(value: Int): ClinicalDocumentQuery<T> {
        return setOffsetInternal(value)
    }

    fun setOffsetInternal(value: Int): ClinicalDocumentQuery<T> {
        delegate.limit(value)

        return this
    }

    // Wraps the callback-based load into a single-emission flow
    override fun fetchPage(clientId: Int, type: String): Flow<List<T>> = flow {
        // The flow is cold, so each collection re-runs this setup and a fresh load. These three
        // calls overwrite any client, active or search value set earlier through the builder:
        // setSearch("a") followed by fetchPage(5, "b") loads with "b".
        emit(
            suspendCancellableCoroutine { cont ->
                delegate.setClientId(clientId)
                delegate.setActive(true)
                delegate.setSearch(type)

                delegate.load(object : ListCallback<T> {
                    override fun onSuccess(holder: PagedList<T>) {
                        // The second argument is the onCancellation handler; null adds none beyond
                        // the release registered below.
                        cont.resume(holder.data, null)
                    }

                    override fun error(t: Throwable?) {
                        // A null throwable still ends the coroutine, with a generic exception, so
                        // both callback paths resume it.
                        cont.resumeWithException(
                            t ?: Exception("Error retrieving data")
                        )
                    }
                })

                // If the collector is cancelled before a callback arrives, the delegate is
                // released.
                cont.invokeOnCancellation {
                    delegate.release()
                }
            }
        )
    }


    override fun setTags(types: List<String>): ClinicalDocumentQuery<T> {
        delegate.setTags(types)

        return this
    }

    override fun setActive(active: Boolean?): ClinicalDocumentQuery<T> {
        delegate.setActive(active)

        return this
    }

    override fun filterBy(field: String, ascending: Boolean): ClinicalDocumentQuery<T> {
        delegate.filterBy(field, ascending)

        return this
    }
}
