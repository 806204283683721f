/*
 * Loads a list from a repository within a controller lifecycle and passes the result to the
 * controller callback. stop clears the items and requests a page. The repository answers through a
 * list callback, which either stores that page's items or forwards the error.
 */
package app.paging

import android.content.Context
import app.sync.BaseController
import app.sync.ControllerCallback
import app.data.model.PagedList
import callback.ListCallback
import data.source.Repository

open class PagingLoader<T>(
    context: Context,
    private val dataSource: Repository<T>,
    callback: ControllerCallback,
) : BaseController<ControllerCallback>(
    context, callback
) {

    var items = ArrayList<T>()
        private set

    override fun start() {
        super.start()
        dataSource.release()
    }

    override fun stop() {
        super.stop()
        items = ArrayList()
        loadPage()
    }

    protected open fun loadPage() {
        // No load starts while the controller reports itself active.
        if (isActive)
            return

        dataSource.load(object : ListCallback<T> {
            override fun onSuccess(holder: PagedList<T>) {
                onPageLoaded(holder)
            }

            override fun error(error: Throwable) {
                onError(error)
            }
        })
    }

    protected open fun onPageLoaded(holder: PagedList<T>) {
        items = ArrayList(holder.items)
        callback.onLoaded(this)
    }

    protected fun onError(error: Throwable) {
        callback.error(error)
    }
}
