/*
 * Loads service forms through a ServiceFormQuery and can check them before handing them on.
 * loadValidated wraps the caller's callback in a private callback that runs validate on the loaded
 * page. The caller then receives either the whole page or one error naming every incomplete form,
 * and load errors pass through unchanged. When the store is disabled, nothing is loaded at all.
 */
package app.bravezo

import app.data.model.PagedList
import app.scheduler.adapter.ServiceFormQuery
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitServiceFormIncompleteException
import com.draderen.dbclient.exception.DbTransactException
import callback.ListCallback

class ServiceFormStore(
        private var dataSource: ServiceFormQuery,
        private val enabled: Boolean
) {

    @Throws(DbTransactException::class)
    fun load(callback: ListCallback<ACServiceForm>) {
        dataSource.load(callback)
    }

    // Throws with every service form that is not valid.
    @Throws(ACCarePlan2VisitServiceFormIncompleteException::class)
    fun validate(data: List<ACServiceForm>) {
        // Every form is checked and all failures are kept in list order, so forms [ok, bad1, bad2]
        // give an exception carrying [bad1, bad2]; an empty list passes.
        val inValid = ArrayList<ACServiceForm>()
        for (item in data) {
            if (!item.isValid) {
                inValid.add(item)
            }
        }
        if (inValid.isNotEmpty()) {
            throw ACCarePlan2VisitServiceFormIncompleteException(inValid)
        }
    }

    fun loadValidated(callback: ListCallback<ACServiceForm>) {
        if (!enabled) {
            // Nothing to check: report success without data.
            callback.onSuccess(null)
        } else {
            // A DbTransactException thrown by load is not caught here and reaches the caller.
            load(
                ServiceFormValidatingCallback(
                    callback = callback,
                    store = this)
            )
        }
    }

    private class ServiceFormValidatingCallback(
        private val callback: ListCallback<ACServiceForm>,
        private val store: ServiceFormStore
    ) : ListCallback<ACServiceForm>{

        override fun onSuccess(holder: PagedList<ACServiceForm>) {
            try {
                store.validate(holder.data)
                callback.onSuccess(holder)
            } catch (e: ACCarePlan2VisitServiceFormIncompleteException) {
                callback.error(e)
            }
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }

    }

}
