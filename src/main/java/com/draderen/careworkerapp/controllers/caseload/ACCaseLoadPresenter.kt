/*
 * Presenter that configures CaseloadDataAdapter, asks it for one page of caseloads, and passes the
 * result or the error to a nullable view. Each callback reads the view field again, so results
 * that arrive after detachView are dropped. A text filter change sets the adapter filter and then
 * reloads through setCaseloadSelected with 1.
 */
package com.draderen.careworkerapp.controllers.caseload

import app.data.CaseloadDataAdapter
import app.data.model.PagedList
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload

/**
 * Responsibilities
 * 1) Receive operations from View, process them and send event if necessary.
 *
 */
class ACCaseLoadPresenter(
    private var view: IACCaseLoadContract.View?,
    private val dataAdapter: CaseloadDataAdapter,
    private val pageSize: Int
) : IACCaseLoadContract.Presenter {

    /**
     * Turns the empty state off after the list is shown, which undoes the true value set when the
     * load started.
     */
    private fun showCaseloads(caseloads: List<ACCaseload>, totalSize: Int) {
        view?.showCaseloads(caseloads, totalSize)
        view?.setEmptyState(false)
    }

    override fun loadCaseload() {
        dataAdapter.setFilter(null)
    }

    override fun filterCaseload(textFilter: String?, ignoreAccents: Boolean) {
        dataAdapter.setFilter(textFilter)
        setCaseloadSelected(1, ignoreAccents)
    }

    override fun setCaseloadSelected(caseload: Int, ignoreAccents: Boolean) {
        // If no view is attached, nothing is configured or requested.
        val view = view ?: return
        view.setEmptyState(true)

        with(dataAdapter) {
            setCount(20)
            limit(caseload)
            filterBy("full_name", true)
            setActive(ignoreAccents)
        }

        dataAdapter.loadCaseloads(pageSize, object : ListCallback<ACCaseload> {

            override fun error(error: Throwable) {
                this@ACCaseLoadPresenter.view?.run {
                    setEmptyState(false)
                    showError(error)
                }
            }

            override fun onSuccess(paged: PagedList<ACCaseload>?) {
                // Checks the field rather than the captured local, so a detach during loading
                // skips the update. A null page shows nothing and leaves the empty state on.
                if (this@ACCaseLoadPresenter.view == null)
                    return

                paged?.run {
                    showCaseloads(data, size)
                }
            }
        })
    }

    override fun detachView() {
        view = null
    }
}
