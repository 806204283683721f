/*
 * Filters, loads and deletes ACForm2 form records through ORMLite queries inherited from
 * ModelRepository. Setters such as setName and setFieldIds put filter values into the inherited
 * cache. findFiltered turns each non-null value into a clause on one shared Where, joins the
 * clauses with AND, and load wraps the result in a PagedList. findFiltered, queryById and
 * loadDisplayReports each reset that shared Where first, so clauses built by one call do not carry
 * into the next.
 */
package app.form.local

import app.db.ModelRepository
import app.db2.ACDbHelper
import app.data.model.PagedList
import app.forms2.Form2Editor
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.dbclient.exception.DbTransactException
import com.draderen.dbclient.exception.DbTransactQueryException
import com.j256.ormlite.stmt.SelectArg
import data.source.QueryRepository
import callback.ListCallback
import callback.ResultCallback
import java.sql.SQLException

class FormRepository(helper: ACDbHelper) : ModelRepository<ACForm2, Int>(helper, ACForm2::class.java), Form2Editor {

    /**
     * Built once and reused by every query method here, so a reset in one method clears clauses
     * another method added.
     */
    private val queryBuilder = getQueryBuilder()
    private val where = queryBuilder.where()

    /**
     * Adds column = cached value and returns true so the caller can count clauses for
     * where.and(count); a missing or null cache entry adds nothing.
     */
    private fun addEqIfPresent(column: String, key: String): Boolean {
        val value = getCached<Any>(column)
        if (value != null) {
            where.eq(column, getCached<Any>(key))
            return true
        }
        return false
    }

    override fun limit(page: Int?): QueryRepository<ACForm2, Int> {
        putCache("page", page)
        return this
    }

    override fun loadById(id: Int?, callback: ResultCallback<ACForm2>) {
        queryById((id as Number).toInt(), callback)
    }

    fun findFiltered(): List<ACForm2> {
        try {
            where.reset()
            var count = 0

            // Null or empty ids add no clause, so an empty collection means no id filter rather
            // than an empty IN list.
            val ids = getCached<Collection<Int>>("ids") ?: HashSet<Int>()
            if (ids.isNotEmpty()) {
                where.`in`("id", ids)
                count++
            }

            if (getCached<Any?>("name") != null) {
                // The SelectArg sends the pattern as a bound parameter, and the % on both sides
                // make it a substring match, so abc matches xabcy.
                val nameValue = SelectArg("%" + getCached<Any>("name") + "%")
                where.like("name", nameValue)
                count++
            }

            if (addEqIfPresent("display_report", "display_report")) count++
            if (addEqIfPresent("form_type", "form_type")) count++
            if (addEqIfPresent("status", "status")) count++

            when {
                // and(count) merges the last count clauses into one AND, and a single clause needs
                // no merge. Example: ids {3, 5} and name care give count 2 and the query id IN (3,
                // 5) AND name LIKE %care%.
                count == 0 -> return getAll(null)
                count > 1  -> where.and(count)
            }
            return getAll(queryBuilder)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    override fun setLabel(value: String?): Form2Editor {
        // Stored as the status filter that findFiltered applies.
        putCache("status", value)
        return this
    }

    override fun setRequired(value: Boolean?): Form2Editor {
        // Stored as the display_report filter that findFiltered applies.
        putCache("display_report", value)
        return this
    }

    override fun load(callback: ListCallback<ACForm2>) {
        try {
            callback.onSuccess(PagedList(findFiltered()))
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    /**
     * Stores nothing and only returns this, so calls can still be chained.
     */
    override fun setEnabled(value: Boolean?): Form2Editor = this

    override fun clear() {}

    /**
     * Deletes every stored form whose display_report is true.
     */
    fun loadDisplayReports() {
        try {
            where.reset()
            where.eq("display_report", true)
            deleteAll(getAll(queryBuilder))
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * SQL errors are passed to the callback rather than thrown.
     */
    fun queryById(formId: Int, callback: ResultCallback<ACForm2>) {
        try {
            where.reset()
            where.eq("id", formId)
            findByIdAsync(formId, callback)
        } catch (e: SQLException) {
            callback.error(DbTransactQueryException(e))
        }
    }

    override fun setFieldIds(formIds: Collection<Int>): Form2Editor {
        putCache("ids", formIds)
        return this
    }

    override fun setCount(count: Int?): QueryRepository<ACForm2, Int> {
        putCache("count", count)
        return this
    }

    override fun setName(name: String?): Form2Editor {
        putCache("name", name)
        return this
    }

    override fun filterBy(fieldName: String?, ascending: Boolean): QueryRepository<ACForm2, Int> {
        val qb = getQueryBuilder()
        qb.orderBy(fieldName, ascending)
        return this
    }
}
