/*
 * Loads one kind of care plan library item (diagnoses, goals or interventions, chosen by
 * libraryType) from the repository, caches it in items and sends the view a flattened list of
 * section headers and rows. Each fetch subscribes with observeForever, and its observer
 * unsubscribes itself as soon as it receives its first value, so only one result is handled per
 * fetch. detachView removes any observer still attached. Adding items either asks the view to show
 * a selection, when an item links to other library entries, or writes straight to the repository
 * through setSelection.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item

import androidx.lifecycle.Observer
import app.data2.Result
import app.data2.ResultLiveData
import app.data.model.PagedList
import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryIntervention
import app.careplan.library2.CarePlanLibraryItem
import careplan.CarePlanRepository
import app.sectionlist.ACSectionListItemWrapper

class CarePlanLibraryItemPresenter(
        private val patientId: Int,
        private val carePlanId: Int,
        private val libraryType: CarePlanLibraryItemActivity.LibraryType,
        private val repository: CarePlanRepository,
        private val view: ICarePlanLibraryItemContract.View?
) : ICarePlanLibraryItemContract.Presenter {
    /**
     * Cache of fetched items. While it is null, loadItems fetches; once it is set, loadItems only
     * rebuilds the list. addItems can also fill it from outside.
     */
    private var items: List<CarePlanLibraryItem>? = null
    /**
     * Replaced on every rebuild with the ids of all loaded items, for example [3, 7] for two
     * items, and read by clearSelection.
     */
    var selectedIds: List<Int>? = null
    /**
     * Only the diagnoses fetch uses this field and liveData, so detachView can unsubscribe it.
     */
    private var observer: Observer<Result<PagedList<CarePlanLibraryItem>>>? = null
    private var liveData: ResultLiveData<PagedList<CarePlanLibraryItem>>? = null
    /**
     * Set by the goals and interventions fetches so detachView can unsubscribe a pending observer.
     */
    private var removeFetchObserver: (() -> Unit)? = null
    /**
     * Only the goals and interventions fetches change this. For diagnoses it stays false, so
     * clearSelection always writes to the repository directly.
     */
    var hasDetails: Boolean? = false

    override fun clearSelection() {
        // Does nothing when no items have been loaded or the list is empty.
        selectedIds?.let { list ->
            if (list.isNotEmpty()) {
                // If any loaded item has linked entries, the view lets the user choose. Otherwise
                // every loaded id is written with value false.
                if (hasDetails == true) {
                    view?.showSelection(list)
                } else {
                    setSelection(list, false)
                }
            }
        }
    }

    override fun loadItems() {
        if(items != null) {
            rebuildItemList()
        }
        else {
            when(libraryType) {
                CarePlanLibraryItemActivity.LibraryType.DIAGNOSES -> {
                    fetchDiagnoses()
                }
                CarePlanLibraryItemActivity.LibraryType.GOAL -> {
                    fetchGoals()
                }
                CarePlanLibraryItemActivity.LibraryType.INTERVENTION -> {
                    fetchInterventions()
                }
            }
        }
    }

    /**
     * Sends the ids and the flag to the repository call that matches libraryType, then shows the
     * empty state whatever the outcome.
     */
    override fun setSelection(ids: List<Int>, value: Boolean) {
        when(libraryType) {
            CarePlanLibraryItemActivity.LibraryType.DIAGNOSES -> {
                repository.addDiagnoses(patientId, ids, value)
            }
            CarePlanLibraryItemActivity.LibraryType.GOAL -> {
                repository.addGoals(patientId, ids, value)
            }
            CarePlanLibraryItemActivity.LibraryType.INTERVENTION -> {
                repository.addInterventions(patientId, ids, value)
            }
        }
        view?.showEmptyState()
    }

    private fun fetchDiagnoses() {
        view?.setLoading(true)
        // Unchecked cast, so the diagnoses result can share the generic observer and liveData
        // fields.
        liveData = repository.getLibraryDiagnoses(carePlanId) as ResultLiveData<PagedList<CarePlanLibraryItem>>
        val diagnosesObserver = Observer<Result<PagedList<CarePlanLibraryItem>>> { result ->
            observer?.let{
                liveData?.removeObserver(it)
            }
            view?.setLoading(false)
            when(result.status) {
                Result.ResourceStatus.SUCCESS -> {
                    // A success with null data or null items keeps the old cache and leaves the
                    // view unchanged.
                    result.data?.items?.let {
                        items = it
                        rebuildItemList()
                    }
                }
                Result.ResourceStatus.ERROR -> {
                    view?.showError(result.error)
                }
                else -> { /*do nothing*/ }
            }
        }
        observer = diagnosesObserver
        liveData?.observeForever(diagnosesObserver)
    }

    private fun fetchInterventions() {
        view?.setLoading(true)
        val liveData = repository.getLibraryInterventions(carePlanId)
        val interventionsObserver = object: Observer<Result<PagedList<CarePlanLibraryIntervention>>?> {
            override fun onChanged(result: Result<PagedList<CarePlanLibraryIntervention>>?) {
                liveData.removeObserver(this)
                view?.setLoading(false)
                when(result?.status) {
                    Result.ResourceStatus.SUCCESS -> {
                        result.data?.items?.let {
                            items = it
                            // True when at least one intervention has a non-empty libraryGoals.
                            // For example, goals lists of [] and [g1] give true.
                            hasDetails = it.firstOrNull { item -> item.libraryGoals.isNullOrEmpty() == false } != null
                            rebuildItemList()
                        }
                    }
                    Result.ResourceStatus.ERROR -> {
                        view?.showError(result.error)
                    }
                    else -> { /*do nothing*/ }
                }
            }
        }
        // Lets detachView unsubscribe before any result arrives. The observer also removes itself
        // on its first value.
        removeFetchObserver = { liveData.removeObserver(interventionsObserver) }
        liveData.observeForever(interventionsObserver)
    }

    private fun fetchGoals() {
        view?.setLoading(true)
        val liveData = repository.getLibraryGoals(carePlanId)
        val goalsObserver = object: Observer<Result<PagedList<CarePlanLibraryGoal>>?> {
            override fun onChanged(result: Result<PagedList<CarePlanLibraryGoal>>?) {
                liveData.removeObserver(this)
                view?.setLoading(false)
                when(result?.status) {
                    Result.ResourceStatus.SUCCESS -> {
                        result.data?.items?.let {
                            items = it
                            // Same check as for interventions, but it looks at the linked
                            // diagnoses of each goal.
                            hasDetails = it.firstOrNull { item -> item.libraryDiagnoses.isNullOrEmpty() == false } != null
                            rebuildItemList()
                        }
                    }
                    Result.ResourceStatus.ERROR -> {
                        view?.showError(result.error)
                    }
                    else -> { /*do nothing*/ }
                }
            }
        }
        removeFetchObserver = { liveData.removeObserver(goalsObserver) }
        liveData.observeForever(goalsObserver)
    }

    override fun getItems(): List<CarePlanLibraryItem>? = items

    override fun addItems(items: List<CarePlanLibraryItem>?) {
        this.items = items
    }

    /**
     * Removes whichever fetch observer is still registered, so a result that arrives after detach
     * does not reach the view.
     */
    override fun detachView() {
        removeFetchObserver?.invoke()
        observer?.let {
            liveData?.removeObserver(it)
        }
    }

    override fun onAddClick(item: CarePlanLibraryItem) {
        // Items with linked entries go to the view for a selection. Other items are written
        // immediately with value false.
        if (hasItemDetails(item)) {
            view?.showSelection(listOf(item.id))
        } else {
            setSelection(listOf(item.id), false)
        }
    }

    private fun rebuildItemList() {
        // The non-null assertion holds because rebuildItemList is called only after items has been
        // set.
        selectedIds = items!!.map { it.id }
        var list: List<ACSectionListItemWrapper<CarePlanLibraryItem>> = when(libraryType) {
            CarePlanLibraryItemActivity.LibraryType.DIAGNOSES -> {
                // A null list here yields an empty list, so the view receives no rows.
                buildDiagnosesList(items as? List<CarePlanLibraryDiagnosis>)
            }
            CarePlanLibraryItemActivity.LibraryType.GOAL -> {
                generateGoalsList(items as? List<CarePlanLibraryGoal>)
            }
            CarePlanLibraryItemActivity.LibraryType.INTERVENTION -> {
                generateInterventionsList(items as? List<CarePlanLibraryIntervention>)
            }
        }
        view?.showItems(list)
    }

    private fun generateInterventionsList(items: List<CarePlanLibraryIntervention>?): List<ACSectionListItemWrapper<CarePlanLibraryItem>> {
        return ArrayList<ACSectionListItemWrapper<CarePlanLibraryItem>>().apply {
            // Groups by type, sorts the groups by key, then adds a header for each group followed
            // by its items in ascending rank. For example, types B and A produce header A, A's
            // items, header B, B's items.
            items?.groupBy({ it -> it.type }, { it })
                    ?.toSortedMap(compareBy{ it })
                    ?.forEach { (section, items) ->
                        add(ACSectionListItemWrapper(section = section))
                        items.sortedBy { it.rank }.forEach {
                            add(ACSectionListItemWrapper(data = it))
                        }
                    }
        }
    }

    private fun buildDiagnosesList(items: List<CarePlanLibraryDiagnosis>?): List<ACSectionListItemWrapper<CarePlanLibraryItem>> {
        return ArrayList<ACSectionListItemWrapper<CarePlanLibraryItem>>().apply {
            items?.let {
                // Diagnoses keep the order the repository returned, with no section headers.
                addAll(it.map { item -> ACSectionListItemWrapper<CarePlanLibraryItem>(data = item) })
            }
        }
    }

    private fun generateGoalsList(items: List<CarePlanLibraryGoal>?): List<ACSectionListItemWrapper<CarePlanLibraryItem>> {
        return ArrayList<ACSectionListItemWrapper<CarePlanLibraryItem>>().apply {
            // Same grouping and ordering as the interventions list, keyed by goal type.
            items?.groupBy ({it -> it.type }, { it })
                    ?.toSortedMap(compareBy{ it })
                    ?.forEach { (section, items) ->
                        add(ACSectionListItemWrapper(section = section))
                        items.sortedBy { it.rank }.forEach {
                            add(ACSectionListItemWrapper(data = it))
                        }
                    }
        }
    }

    /**
     * Decides per item, by its runtime type, whether linked entries exist. Items that are neither
     * goals nor interventions never have details.
     */
    fun <T : CarePlanLibraryItem> hasItemDetails(item: T) = when(item) {
        is CarePlanLibraryGoal      -> !item.libraryDiagnoses.isNullOrEmpty()
        is CarePlanLibraryIntervention -> !item.libraryGoals.isNullOrEmpty()
        else            -> false
    }
}
