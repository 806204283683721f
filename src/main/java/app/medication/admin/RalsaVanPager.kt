/*
 * Puts a RalsaVanDao interface over the delegate that DelegatingRepository manages, and passes
 * each call on to it. The count, offset and filter methods change the delegate's query state but
 * return this pager, so a chain of calls stays on the pager rather than on the delegate. Fetches
 * and saveAll hand their callbacks straight to the delegate, so results and completion come only
 * from the data source.
 */
package app.medication.admin

import app.http.RequestContext
import app.medication.administration.RalsaVanDataSource
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanFilter
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanRecordResponse
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationAdministrationsResponse
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.QueryRepository
import callback.CompletionCallback
import callback.ResultCallback

/**
 * Repository that forwards every RalsaVanDao call to a delegate. The query-builder
 * methods return this pager rather than the delegate, so chained calls keep passing through it.
 */
class RalsaVanPager internal constructor(
    private val requestParams: RequestContext,
    payload: Any?
) :
    DelegatingRepository<RalsaVan, RalsaVanDao?, Int?>(
        requestParams,
        payload
    ), RalsaVanDao {

    /**
     * The DataSource type is ignored. Every delegate is a RalsaVanDataSource built
     * from the same request context and payload.
     */
    override fun createDelegate(type: DataSource): RalsaVanDao {
        return RalsaVanDataSource(requestParams, payload)
    }

    /**
     * The cast relies on delegate being a RalsaVanDao, which createDelegate here always returns.
     */
    override fun fetchRecord(callback: ResultCallback<RalsaVanRecordResponse?>?) {
        (delegate as RalsaVanDao).fetchRecord(callback)
    }

    /**
     * The interface methods setCount and limit route through withCount and withOffset, so direct
     * and interface calls have the same effect.
     */
    override fun setCount(count: Int): QueryRepository<RalsaVan?, Int?>? {
        return withCount(count)
    }

    /**
     * The value is passed to the delegate's limit through withOffset.
     */
    override fun limit(offset: Int): QueryRepository<RalsaVan?, Int?>? {
        return withOffset(offset)
    }

    fun withCount(size: Int): QueryRepository<RalsaVan?, Int?>? {
        (delegate as RalsaVanDao).setCount(size)
        // The delegate's own return value is discarded, and returning this keeps later chained
        // calls on the pager.
        return this
    }

    fun withOffset(offset: Int): QueryRepository<RalsaVan?, Int?>? {
        (delegate as RalsaVanDao).limit(offset)
        return this
    }

    override fun setClientId(clientId: Int?) {
        (delegate as RalsaVanDao).setClientId(clientId)
    }

    /**
     * The field and direction are passed on unchanged, and the pager returned here can be chained
     * with the count and offset setters.
     */
    override fun filterBy(
        field: String,
        ascending: Boolean
    ): QueryRepository<RalsaVan?, Int?>? {
        (delegate as RalsaVanDao).filterBy(field, ascending)
        return this
    }

    /**
     * The callback may be null, and the delegate decides how a null callback is handled.
     */
    override fun saveAll(
        medAdmins: List<RalsaVan>,
        callback: CompletionCallback?
    ) {
        (delegate as RalsaVanDao).saveAll(medAdmins, callback)
    }

    override fun setFilter(filter: RalsaVanFilter) {
        (delegate as RalsaVanDao).setFilter(filter)
    }

    override fun fetchAdministrations(callback: ResultCallback<MedicationAdministrationsResponse?>?) {
        (delegate as RalsaVanDao).fetchAdministrations(callback)
    }
}
