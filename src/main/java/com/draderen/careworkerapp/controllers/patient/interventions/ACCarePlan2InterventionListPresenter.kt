/*
 * Presenter that shows a list of care plan interventions on a view it may later lose, keeping the
 * last loaded list in memory. loadInterventions shows the cached list straight away when there is
 * one; otherwise it shows a loading indicator and asks the repository, and a successful load both
 * caches and displays the items. refreshInterventions clears the cache so the next load goes back
 * to the repository, and after detachView every view call does nothing.
 */
package com.draderen.careworkerapp.controllers.patient.interventions

import callback.ListCallback
import app.data.model.PagedList
import app.sectionlist.ItemWrapperFactory
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import data.source.Repository

class ACCarePlan2InterventionListPresenter(private var view: IACCarePlan2InterventionListContract.View?, private val dataSource: Repository<ACCarePlan2Intervention>, private val dataWrapper: ItemWrapperFactory<ACCarePlan2Intervention>) : IACCarePlan2InterventionListContract.Presenter {

    /**
     * Cached list; null means nothing has been loaded yet or a refresh was asked for, and only
     * then does loadInterventions fetch.
     */
    private var data: List<ACCarePlan2Intervention>? = null

    private fun displayData(list: List<ACCarePlan2Intervention>) {
        setData(list)
        view?.showInterventions(dataWrapper.wrap(list))
    }

    private fun fetchData() {
        view?.showLoading(true)
        dataSource.load(object: ListCallback<ACCarePlan2Intervention>{
            override fun onSuccess(holder: PagedList<ACCarePlan2Intervention>) {
                view?.showLoading(false)
                displayData(holder.items)
            }

            override fun error(e: Throwable) = showError(e)
        })
    }

    private fun showError(e: Throwable) {
        view?.showLoading(false)
        view?.showError(e)
    }

    override fun detachView() {
        view = null
    }

    override fun loadInterventions() {
        val d = getData()
        if (d != null)
            displayData(d)
        else fetchData()
    }

    override fun getData(): List<ACCarePlan2Intervention>? = data

    /**
     * Clearing the cache first is what sends loadInterventions down the fetch path instead of
     * showing the old list again.
     */
    override fun refreshInterventions() {
        setData(null)
        loadInterventions()
    }

    override fun setData(data: List<ACCarePlan2Intervention>?) {
        this.data = data
    }
}
