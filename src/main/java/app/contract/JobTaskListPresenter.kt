/*
 * Runs a job-task list screen. At construction it attaches itself to the view, then loads tasks
 * through the query adapter. It caches the returned items and pushes their count to the view. Load
 * errors go to the view, and the router receives the cached list on refresh.
 */
package app.contract

import callback.ListCallback
import app.data.model.PagedList
import app.reports.JobTaskQueryImpl
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask

class JobTaskListPresenter(
    view: JobTaskView<JobTaskPresenter>?,
    private val router: JobTaskCallback,
    private val dataAdapter: JobTaskQueryImpl,
    private val clientId: Int?,
    private val loadOnStart: Boolean,
) : JobTaskPresenter {
    /**
     * Holds the last loaded items, and stays null until a load succeeds.
     */
    var jobTasks: List<ACJobTask>? = null

    var view: JobTaskView<JobTaskPresenter>? = view
        private set

    init {
        view?.setPresenter(this)
    }

    private fun updateCount(size: Int) {
        view?.setCount(size)
    }

    override fun detachView() {
        this.view = null
    }

    override fun loadJobTasks() {
        // A null client id leaves the adapter's client setting untouched.
        clientId?.let {
            dataAdapter.setClientId(it)
        }
        dataAdapter.apply {
            setCompleted(true)
            setName("open")
            load(object : ListCallback<ACJobTask> {
                override fun error(e: Throwable?) {
                    view?.showError(e)
                }

                override fun onSuccess(list: PagedList<ACJobTask>?) {
                    jobTasks = list!!.items
                    updateCount(list.size)
                }
            })
        }
    }

    override fun start() {
        view?.setLoading(loadOnStart)
        // If a list is already cached, the count is shown again without another load.
        if (loadOnStart) {
            jobTasks?.let {
                updateCount(it.size)
            } ?: run {
                loadJobTasks()
            }
        }
    }

    /**
     * Passes null if no load has succeeded yet.
     */
    override fun onRefresh() {
        router.onJobTasksLoaded(jobTasks)
    }
}
