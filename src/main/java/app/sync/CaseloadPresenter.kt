/*
 * Collects every page of caseloads from the service into one list and then notifies the callback
 * once. stop() resets the page counter, the list and the adapter's state, then calls loadPage.
 * Each page that is not the last goes through appendPage, which advances the page number and
 * requests the next page, so only one request is ever in flight. An error is passed to the
 * callback and ends the chain.
 */
package app.sync

import android.content.Context
import app.employee.api.CaseloadService
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload
import app.data.model.PagedList

class CaseloadPresenter(
    context: Context?,
    private val pageSize: Int,
    private val adapter: CaseloadService,
    callback: ControllerCallback,
) : BaseController<ControllerCallback>(context, callback) {

    companion object {}

    private var pageNumber = 1
    val caseloads = ArrayList<ACCaseload>()

    override fun stop() {
        pageNumber = 1
        caseloads.clear()
        adapter.setFinished(false)
        adapter.setCount(100)
        loadPage()
    }

    // Requests pages one after another until the last page has been received.
    fun loadPage() {
        adapter.setPage(pageNumber)
        adapter.requestCaseload(pageSize, object : ListCallback<ACCaseload> {
            override fun onSuccess(holder: PagedList<ACCaseload>) {
                // Example: with three pages, pages 1 and 2 go through appendPage and page 3 is
                // added here, so onLoaded fires once with all items.
                if (!holder.isLastPage) {
                    appendPage(holder.data)
                } else {
                    caseloads.addAll(holder.data)
                    callback?.onLoaded(this@CaseloadPresenter)
                }
            }

            override fun error(throwable: Throwable) {
                callback?.error(throwable)
            }
        })
    }

    fun appendPage(data: List<ACCaseload>) {
        pageNumber += 1
        caseloads.addAll(data)
        loadPage()
    }
}
