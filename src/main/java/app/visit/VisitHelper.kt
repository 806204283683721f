/*
 * Service forms are queried and saved through ModelRepository. The three setters only store
 * filters, and load reads them when it runs, so a filter must be set before load to take effect.
 * serviceId is always part of the filter, while visitId and workSessionUuid are added only when
 * set.
 */
package app.visit

import app.db.ModelRepository
import app.db2.DbHelper
import app.scheduler.adapter.ServiceFormQuery
import callback.CompletionCallback
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.dbclient.exception.DbTransactException

/**
 * The service forms stored on this device for one service, narrowed to a visit and a work session
 * once those are set.
 */
class VisitHelper(helper: DbHelper, private var serviceId: Int?) :
    ModelRepository<ACServiceForm, String>(helper, ACServiceForm::class.java), ServiceFormQuery {

    private var visitId: Int? = null
    private var workSessionUuid: String? = null

    /**
     * Sets the visit whose forms are loaded.
     */
    fun setDeviceId(visitId: Int) {
        // The visit id is stored for the next load. No method resets it to null.
        this.visitId = visitId
    }

    override fun setServiceId(serviceId: Int?) {
        this.serviceId = serviceId
    }

    override fun setWorkSessionUuid(workSessionUuid: String?) {
        this.workSessionUuid = workSessionUuid
    }

    override fun load(listCallback: ListCallback<ACServiceForm>) {
        val query = queryBuilder()
        // Filters are joined with AND. For example, service 5 with visit 12 and no session gives
        // service id = 5 AND visit id = 12.
        val where = query.where()
        where.eq(ACServiceForm.FIELD_SERVICE_ID, serviceId)
        visitId?.let { where.and().eq(ACServiceForm.FIELD_VISIT_ID, it) }
        workSessionUuid?.let { where.and().eq(ACServiceForm.FIELD_WORK_SESSION_ID, it) }
        // The rows go to listCallback instead of being returned.
        queryAsync(query, listCallback)
    }

    override fun saveServiceForm(serviceForm: ACServiceForm) {
        save(serviceForm)
    }

    /**
     * Only DbTransactException is turned into callback.error; any other exception from save
     * reaches the caller. With a null callback the outcome is not reported.
     */
    override fun deliverEntity(entity: ACServiceForm, callback: CompletionCallback?) {
        try {
            save(entity)
            callback?.onComplete()
        } catch (e: DbTransactException) {
            callback?.error(e)
        }
    }
}
