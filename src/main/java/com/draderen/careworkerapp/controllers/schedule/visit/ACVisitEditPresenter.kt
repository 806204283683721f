/*
 * Presenter that saves an edited visit and acts as the VisitCallback for that save. updateVisit
 * stores the visit and the fetchOnSave flag, shows loading and calls saveVisit. A successful
 * result either reloads the visit by id or uses the returned value directly. Every path out of
 * onResult ends in handleSavedVisit, which broadcasts the change and shows the visit. Conflicts
 * and failed preconditions are shown as dialogs, and detachView drops the view and router so later
 * callbacks do nothing.
 */
package com.draderen.careworkerapp.controllers.schedule.visit

import android.content.Context
import android.content.DialogInterface
import callback.ResultCallback
import app.data.model.ValueHolder
import app.forms.VisitCallback
import app.scheduler.adapter.VisitQuery
import broadcast.BroadcastSender
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.exceptions.ACOfflineNotSupportedException

class ACVisitEditPresenter(private var view: IACVisitEditContract.View?, private var router: IACVisitEditContract.Router?, private var injector: IACVisitEditContract.Injector) : IACVisitEditContract.Presenter, VisitCallback {

    private lateinit var visit: ACVisit
    /**
     * When true, a successful save is followed by loadById, so the view shows the reloaded visit
     * instead of the value the save returned.
     */
    private var fetchOnSave = false

    /**
     * Dependencies come from the injector lazily, on first use rather than at construction.
     */
    private val context: Context by lazy { injector.getAppContext() }
    private val dataSource: VisitQuery by lazy { injector.getVisitRepository() }
    private val broadcastManager: BroadcastSender by lazy { injector.getDataStore() }

    override fun detachView() {
        view = null
        router = null
    }

    override fun updateVisit(visit: ACVisit, fetchOnSave: Boolean) {
        this.visit = visit
        this.fetchOnSave = fetchOnSave
        view?.showLoading(true)
        try {
            dataSource.saveVisit(visit, this)
        }catch (e: ACOfflineNotSupportedException){
            view?.showLoading(false)
            view?.showError(e)
        }

    }

    private fun showConflictDialog(e: ACHttpVisitConflictException) {
        val message: String = e.getApiError().message
        // If canOverride is true, the override message format is used with cancel and
        // action_override buttons. Otherwise the plain format is used with only a got_it button,
        // and negativeTitle is null.
        val dialogMessage = if (e.canOverride()) String.format(context.getString(R.string.error_conflict_format_override), message) else String.format(context.getString(R.string.error_conflict_format), message)
        val negativeTitle = if (e.canOverride()) context.getString(R.string.cancel) else null
        val positiveTitle = if (e.canOverride()) context.getString(R.string.action_override) else context.getString(R.string.got_it)
        view?.showVisitConflict(context.getString(R.string.title_conflict), dialogMessage, positiveTitle, negativeTitle, e)
    }

    override fun onConflict(e: ACHttpVisitConflictException) {
        view?.showLoading(false)
        showConflictDialog(e)
    }

    override fun onPreconditionFailed(e: ACHttpVisitPreconditionException) {
        view?.showLoading(false)
        // The precondition dialog's listener leads to onConflictOverride, which reopens the visit
        // through the router.
        e.showPreconditionDialog(context) { di, i ->
            onConflictOverride(di, i)
        }
    }

    override fun error(e: Throwable) {
        view?.showLoading(false)
        view?.showError(e)
    }

    private fun onConflictOverride(di: DialogInterface, i: Int) {
        view?.showLoading(true)
        router?.openVisit(visit)
    }

    override fun onResult(holder: ValueHolder<ACVisit>) {

        if (fetchOnSave) reloadVisit() else handleSavedVisit(holder.value)
    }

    private fun reloadVisit(withLoading: Boolean = false){
        if(withLoading){
            view?.showLoading(true)
        }
        dataSource.loadById(visit.id, object : ResultCallback<ACVisit> {
            override fun onResult(holder: ValueHolder<ACVisit>) = handleSavedVisit(holder.value)

            // A failed reload still shows the error, then broadcasts and displays the visit held
            // locally.
            override fun error(e: Throwable) {
                view?.showError(e)
                handleSavedVisit(visit)
            }
        })
    }

    private fun handleSavedVisit(acVisit: ACVisit) {
        broadcastManager.sendVisitChanged(acVisit)
        view?.showLoading(false)
        view?.showVisit(acVisit)
    }


}
