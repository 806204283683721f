/*
 * Loads every page of a query in turn, appending each page's items and moving to the next page
 * number until a page reports it is last, then notifies the callback once.
 */
package app.paging

import android.content.Context
import app.data.model.PagedList
import app.sync.ControllerCallback
import data.source.QueryRepository

class PageNumberLoader<T, U>(
    context: Context,
    private val pageDataSource: QueryRepository<T, U>,
    callback: ControllerCallback,
) : PagingLoader<T>(
    context, pageDataSource, callback
) {
    private var page = 1

    /**
     * The page must be reset before the base stop, because that stop starts loading.
     */
    override fun stop() {
        page = 1
        pageDataSource.setCount(100)
        super.stop()
    }

    override fun loadPage() {
        pageDataSource.limit(page)
        super.loadPage()
    }

    override fun onPageLoaded(holder: PagedList<T>) {
        items.addAll(holder.items)

        if (!holder.isLastPage) {
            page++
            loadPage()
        } else {
            callback.onLoaded(this)
        }
    }
}
