/*
 * Debounces search queries typed into an autocomplete view and loads matches from an IdRepository.
 * Each query change cancels the data source, shows loading and posts one search on the main
 * looper. The shared pendingRunnable makes sure only the latest query runs. The search sets the
 * query with withId, then loads, and reports the results or error back to the view, which may
 * already be detached.
 */
package com.draderen.careworkerapp.controllers.base

import android.os.Handler
import android.os.Looper
import callback.ListCallback
import app.data.model.PagedList
import data.source.IdRepository

class ACAutocompletePresenter<T>(
    private var view: IACAutocompleteContract.View<T>?,
    private var dataSource: IdRepository<T>
) :
    IACAutocompleteContract.Presenter {

    /**
     * The delay lives in the companion, so every presenter shares it, and 0 makes onQueryChanged
     * search at once instead of posting.
     */
    companion object {
        // Milliseconds to wait to fetch the data after last key stroke
        private var debounceDelayMs: Long = 500
    }

    private val handler: Handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    private fun scheduleSearch(query: String?, delayMs: Long) {
        // The previous search is removed before the next is posted, so with keys at 0, 200 and 400
        // ms only one search runs, at 900 ms.
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }

        pendingRunnable = Runnable {
            performSearch(query)
        }

        pendingRunnable?.let {
            handler.postDelayed(it, delayMs)
        }
    }

    private fun performSearch(query: String?) {
        dataSource.withId(query)

        dataSource.load(object : ListCallback<T> {
            override fun onSuccess(list: PagedList<T>) {
                // Loading is switched off on both paths, and after detachView the view is null, so
                // these calls are skipped.
                view?.showLoading(false)
                view?.showResults(list.data, list.size)
            }

            override fun error(e: Throwable?) {
                view?.showLoading(false)
                view?.showError(e)
            }
        })
    }

    override fun onQueryChanged(query: String?) {
        cancelRequests()

        view?.showLoading(true)

        if (debounceDelayMs == 0L) {
            performSearch(query)
        } else {
            scheduleSearch(query, debounceDelayMs)
        }
    }

    fun cancelRequests() {
        dataSource.release()
    }

    override fun detachView() {
        view = null
    }
}
