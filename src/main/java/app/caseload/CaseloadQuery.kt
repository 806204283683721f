/*
 * Exposes stored clients as caseloads: rows of ACClient come from the ModelRepository base and
 * each is wrapped in an ACCaseload before it reaches a callback. The filter, order, count and page
 * setters only store their value in the base class cache under a string key and return this, so
 * calls can be chained. loadPatientCaseloads later reads "order" and "filter" from that cache, so
 * those setters must run before it for their values to apply. Name filtering is done in memory
 * after the query returns, not in SQL.
 */
package app.caseload

import callback.ListCallback
import callback.ResultCallback
import app.data.CaseloadFilterQuery
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.db.ModelRepository
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.dbclient.exception.DbTransactException
import data.source.QueryRepository

class CaseloadQuery(
        helper: ACDbHelper
)
    : ModelRepository<ACClient, Int> (helper, ACClient::class.java)
    , CaseloadFilterQuery {

    override fun setActive(selectActive: Boolean?): CaseloadFilterQuery? {
        return null
    }

    override fun load(callback: ListCallback<ACCaseload>?) {
        if (callback != null) {
            try {
                // getAll runs synchronously here, so a DbTransactException it throws goes straight
                // to callback.error; when callback is null nothing is loaded at all.
                val items = this.getAll().map { ACCaseload(it) }
                callback.onSuccess(PagedList(items))
            } catch (e: DbTransactException) {
                callback.error(e)
            }
        }
    }

    override fun setFilter(query: String?): CaseloadFilterQuery {
        this.putCache("filter", query)
        return this
    }

    /**
     * Loads the client with the given server id as a caseload; the result holds null when there is
     * no such client. Only DbTransactException goes to callback.error.
     */
    override fun loadById(id: Int?, callback: ResultCallback<ACCaseload>?) {
        if (callback != null) {
            try {
                val client = findById(id)
                callback.onResult(ValueHolder(client?.let { ACCaseload(it) }))
            } catch (e: DbTransactException) {
                callback.error(e)
            }
        }
    }

    fun loadPatientCaseloads(callback: ListCallback<ACCaseload>) {
        try {
            // The order column comes from the cache that filterBy writes, so filterBy has to be
            // called first to choose the sort column.
            val order = this.getCachedAs(String::class.java, "order")
            this.getQueryBuilder().where().eq("type", "patient")
            getQueryBuilder().orderByRaw(order + " COLLATE NOCASE ASC")
            // Results arrive asynchronously; wrapping as caseloads and the name filter both run
            // inside this callback.
            queryAsync(getQueryBuilder(), object : ListCallback<ACClient> {
                override fun error(e: Throwable) {
                    callback.error(e)
                }

                override fun onSuccess(holder: PagedList<ACClient>) {
                    val patients = holder.data.map { ACCaseload(it) }.filterByFullName()
                    callback.onSuccess(PagedList(patients))
                }

            })
        } catch (e: Exception) {
            // This catch covers only failures while the query is built or submitted; failures of
            // the async query itself reach the error override above.
            callback.error(e)
        }
    }

    // Keeps only caseloads whose full name contains the cached "filter" text, ignoring case
    private fun List<ACCaseload>.filterByFullName(): List<ACCaseload> {
        // The filter is read from the cache when results arrive, not when the query starts. With
        // no filter cached the list is returned unchanged; with "ann" cached, a full name
        // containing "ANN" is kept.
        val filter = this@CaseloadQuery.getCachedAs(String::class.java, "filter")
        if (filter != null) {
            return this.filter { it.fullName.contains(filter, true) }
        }
        return this
    }

    /**
     * Only the order column is cached, under "order", for loadPatientCaseloads to use.
     */
    override fun filterBy(order: String?, ascending: Boolean): QueryRepository<ACCaseload, Int> {
        putCache("order", order)
        return this
    }

    override fun setCount(count: Int?): QueryRepository<ACCaseload, Int> {
        this.putCache("count", count)
        return this
    }

    override fun limit(page: Int?): QueryRepository<ACCaseload, Int> {
        putCache("page", page)
        return this
    }
}
