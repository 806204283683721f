/*
 * Keeps medication settings in the local database through the ModelRepository base class and
 * answers MedicationSettingsQuery calls by pushing results to callbacks rather than returning
 * them. Loads read every row or the first row for a branch, writes create or update one entity,
 * and reset deletes the whole table. DbTransactException failures go to the callback's error
 * method and other exceptions propagate, except in reset, which logs and swallows every exception.
 */
package velraren

import adapter.MedicationSettingsQuery
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.db.ModelRepository
import app.db2.ACDbHelper
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.dbclient.exception.DbTransactException
import logging2.LoggerProvider

class MedicationSettingsLocalDataSource(dbHelper: ACDbHelper) :
    MedicationSettingsQuery, ModelRepository<MedicationSettings, Int>(dbHelper, MedicationSettings::class.java) {
    override fun load(callback: ListCallback<MedicationSettings>) {
        try {
            callback.onSuccess(PagedList(super.queryAll()))
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    override fun reset() {
        try {
            getDao().executeRaw("DELETE FROM tbl_medication_settings")
        } catch (e: Exception) {
            LoggerProvider.getLogger()
                .logException(TAG, e, "Error when deleting local medication settings.")
        }
    }

    override fun loadById(branchId: Int, callback: ResultCallback<MedicationSettings>) {
        try {
            callback.onResult(ValueHolder(queryFirst(buildBranchQuery(branchId))))
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    override fun deliverEntity(data: MedicationSettings, callback: CompletionCallback) {
        try {
            super.createOrUpdate(data)
            callback.onComplete()
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    /**
     * Inside apply, reset() resolves first to the query builder's own member if it has one,
     * clearing earlier conditions before the branch_id filter. It does not resolve to this class's
     * reset, which deletes the table.
     */
    private fun buildBranchQuery(branchId: Int) = queryBuilder().apply {
        reset()
        where().eq("branch_id", branchId)
    }

    companion object {
        private const val TAG = "MedicationSettingsLocalDataSource"
    }
}
