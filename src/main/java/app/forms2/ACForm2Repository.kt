/*
 * Exposes one form-list query API (label, name, required, enabled, field ids, count, limit,
 * ordering) backed by either a remote request or a local database repository. Each query call is
 * forwarded to the base class's delegate. createDelegate picks that delegate from the two sources
 * by DataSource, so query settings and loads reach whichever source is currently selected.
 * loadActive is the exception and always queries the database source. Both sources are created
 * once per instance and kept for its whole life.
 */
package app.forms2

import app.form.local.FormRepository
import app.form.remote.FormListRequest
import app.http.RequestContext
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.QueryRepository

class ACForm2Repository(params: RequestContext, tag: Any) : DelegatingRepository<ACForm2, Form2Editor, Int>(params, tag), Form2Editor {
    /**
     * Built in a property initializer, which also runs after the base constructor, so it can read
     * the inherited payload.
     */
    private val apiSource: FormListRequest = FormListRequest(params, payload)
    private val dbSource: FormRepository

    init {
        // databaseHelper is inherited, so this has to run in init, after the base constructor has
        // set it up.
        dbSource = FormRepository(databaseHelper)
    }

    override fun setEnabled(status: Boolean?): Form2Editor {
        return delegate.setEnabled(status)
    }

    override fun setRequired(required: Boolean?): Form2Editor {
        return delegate.setRequired(required)
    }

    override fun setFieldIds(formIds: Collection<Int>): Form2Editor {
        return (delegate as Form2Editor).setFieldIds(formIds)
    }

    override fun setLabel(label: String?): Form2Editor {
        return delegate.setLabel(label)
    }

    override fun setName(name: String?): Form2Editor {
        return delegate.setName(name)
    }

    override fun setCount(limit: Int?): QueryRepository<ACForm2, Int> {
        return (delegate as Form2Editor).setCount(limit)
    }

    override fun limit(page: Int?): QueryRepository<ACForm2, Int> {
        return (delegate as Form2Editor).limit(page)
    }

    override fun load(callback: ListCallback<ACForm2>?) {
        (delegate as Form2Editor).load(callback)
    }

    // Loads the active forms from the local database only
    fun loadActive(callback: ListCallback<ACForm2>?) {
        // The filters are set on dbSource itself rather than on delegate, so this load does not
        // depend on which source is currently selected.
        dbSource?.run { setLabel("active")?.setRequired(true)?.load(callback) }
    }

    override fun filterBy(column: String?, ascending: Boolean): QueryRepository<ACForm2, Int> {
        return (delegate as Form2Editor).filterBy(column, ascending)
    }

    override fun loadById(pageNumber: Int?, callback: ResultCallback<ACForm2>) {
        (delegate as Form2Editor).loadById(pageNumber, callback)
    }

    override fun clear() {
        clearDelegate()
        resetSource()
    }

    override fun createDelegate(type: DataSource): Form2Editor {
        return when (type) {
            // The when must cover every DataSource value to compile, so a new value needs its own
            // branch here.
            DataSource.API -> apiSource
            DataSource.DB -> dbSource
        }
    }
}
