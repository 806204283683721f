/*
 * Reads and writes visit signatures; each call fills a new ResultLiveData with either a data value
 * or an error and then returns it.
 */
package app.careplan.validation

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.dbclient.exception.DbTransactException
import app.db.ModelRepository
import app.db2.DbHelper
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import careplan2.VisitSignatureService
import java.sql.SQLException

/**
 * Loads and stores the signature of a visit.
 */
class VisitSignatureDao(helper: DbHelper) : ModelRepository<VisitSignature, Int>(helper, VisitSignature::class.java), VisitSignatureService {

    override fun getSignature(visitId: Int): ResultLiveData<ValueHolder<VisitSignature>> {
        val result = ResultLiveData<ValueHolder<VisitSignature>>()

        try {
            queryBuilder().where().apply {
                reset()

                eq("visit_id", visitId)
            }

            // Only the first row from getAll is used; with no rows, null is posted rather than an
            // empty ValueHolder.
            getAll(queryBuilder()).firstOrNull()?.also {
                result.postData(ValueHolder(it))
            } ?: run {
                result.postData(null)
            }
        } catch (e: SQLException) {
            // Only SQLException is posted as an error here; other exceptions propagate to the
            // caller.
            result.postError(e)
        }

        return result
    }

    override fun saveSignature(signature: VisitSignature): ResultLiveData<ValueHolder<VisitSignature>> {
        val result = ResultLiveData<ValueHolder<VisitSignature>>()

        try {
            // A non-null mergeLatest result is posted; otherwise the signature is saved.
            // Exceptions other than DbTransactException are thrown, not posted.
            val saved = mergeLatest(signature) ?: save(signature)

            result.postData(ValueHolder(saved))
        } catch (e: DbTransactException) {
            result.postError(e)
        }

        return result
    }
}
