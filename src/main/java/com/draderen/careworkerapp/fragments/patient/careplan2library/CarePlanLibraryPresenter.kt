/*
 * Holds the care plan library list and the current selection, and turns them into view updates for
 * the fragment. clearSearch either reuses items already set or loads them from the repository
 * through a forever observer, then fills the spinner or hides it. search maps a spinner key back
 * to an entry. From that entry and the config flags it decides which category buttons show, their
 * labels and whether add-all is enabled. The category actions open the item screen for the
 * selection, and refresh adds the selected entry through the repository.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library

import androidx.lifecycle.Observer
import app.careplan.library2.CarePlanLibraryInfo
import careplan.CarePlanRepository
import app.data.model.PagedList
import app.data2.Result
import app.data2.ResultLiveData
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemActivity
import com.draderen.core.exceptions.ACDataNotFoundException

/**
 * view may be null, in which case every view call is skipped.
 */
class CarePlanLibraryPresenter(
    private val carePlanId: Int,
    private val repository: CarePlanRepository,
    private val carePlanConfig: ACCarePlan2Config,
    private val view: ICarePlanLibraryContract.View?
): ICarePlanLibraryContract.Presenter {

    // region Members
    // ---------------------------------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------------------------------

    private var items: List<CarePlanLibraryInfo>? = null
    /**
     * Entry matched by the last search; null after the placeholder or an unknown key.
     */
    private var selectedItem: CarePlanLibraryInfo? = null
    /**
     * Kept so the observer can be removed on reload, on result and in detachView.
     */
    private var itemsLiveData: ResultLiveData<PagedList<CarePlanLibraryInfo>>? = null
    private var itemsObserver: Observer<Result<PagedList<CarePlanLibraryInfo>>>? = null
    /**
     * Config flags are read once on first use and then stay fixed for this presenter.
     */
    private val showDiagnoses by lazy { carePlanConfig.displayDiagnoses }
    private val showGoals by lazy { carePlanConfig.displayGoals }
    private val showInterventions by lazy { carePlanConfig.displayInterventions }

    // endregion

    // region Methods
    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------

    private fun setSelectedItem(item: CarePlanLibraryInfo?) {
        this.selectedItem = item
    }

    /**
     * observeForever is not tied to any lifecycle, so the observer must be removed by hand, which
     * this class does in three places.
     */
    private fun loadItems() {
        setLoading(true)
        // Drops any earlier observer so two loads cannot both deliver results.
        itemsObserver?.let { itemsLiveData?.removeObserver(it) }
        itemsObserver = Observer { onItemsResult(it) }
        itemsLiveData = repository.getLibraryLiveData(
            carePlanId = carePlanId
        )
        itemsLiveData?.let { liveData ->
            itemsObserver?.let { observer ->
                liveData.observeForever(observer)
            }
        }
    }

    private fun onItemsResult(result: Result<PagedList<CarePlanLibraryInfo>>) {
        // Detaches on the first result delivered, whatever its status, so each loadItems call acts
        // on one result; a status other than success or error is ignored.
        itemsObserver?.let { observer ->
            itemsLiveData?.removeObserver(observer)
        }
        when (result.status) {
            Result.ResourceStatus.SUCCESS -> {
                setLoading(false)
                // A null data payload leaves items null, so showItemsOrEmpty hides the spinner.
                setItems(result.data?.items)
                showItemsOrEmpty()
            }
            Result.ResourceStatus.ERROR -> {
                setLoading(false)
                view?.showError(result.error)
            }
            else -> Unit
        }
    }

    private fun showItemsOrEmpty() {
        // A null list counts as 0, so both null and empty hide the spinner.
        val count = items?.size ?: 0
        when {
            count > 0 -> {
                updateSpinner()
            }
            else -> view?.hideSpinner()
        }
    }

    private fun updateSpinner() {
        // Keys are ids as strings, so id 7 named Falls gives "7" to "Falls", the same form search
        // compares against; a repeated id keeps its last name.
        view?.populateSpinner(
            getLibraryItems()?.associate { Pair(it.id.toString(), it.name) }
        )
    }

    fun shouldShowDiagnoses(): Boolean = showDiagnoses

    fun shouldShowGoals(): Boolean = showGoals

    fun shouldShowInterventions(): Boolean = showInterventions

    /**
     * Sums only the categories the config shows. Example: goals 2, interventions 0, diagnoses 3
     * with goals hidden gives 0 + 0 + 3 = 3, true; a null item gives 0, false.
     */
    fun hasCounts(item: CarePlanLibraryInfo?): Boolean {
        val count = item?.let {
            (if (carePlanConfig.displayGoals) it.goals else 0) +
            (if (carePlanConfig.displayInterventions) it.interventions else 0) +
            (if (carePlanConfig.displayDiagnoses) it.diagnoses else 0)
        } ?: 0
        return count != 0
    }

    /**
     * Shows the loading state and keeps the spinner disabled while loading.
     */
    private fun setLoading(loading: Boolean) {
        view?.showLoading(loading)
        view?.setEnabled(!loading)
    }

    // endregion

    // region ICarePlanLibraryContract.Presenter Overrides
    // ---------------------------------------------------------------------------------------------
    // ICarePlanLibraryContract.Presenter Overrides
    // ---------------------------------------------------------------------------------------------

    override fun getLibraryItems(): List<CarePlanLibraryInfo>? = items

    /**
     * Loads only when the list is null; an empty list skips the load and hides the spinner.
     */
    override fun clearSearch() {
        getLibraryItems()?.let {
            showItemsOrEmpty()
        } ?: loadItems()
    }

    /**
     * Title is the diagnoses label plus the entry name; with no selection both the title and
     * libraryId are null.
     */
    override fun openItemCreation() {
        view?.openLibraryItem(
            carePlanId,
            selectedItem?.id,
            selectedItem?.let { "${carePlanConfig.diagnosesLabel} - ${it.name}" },
            carePlanConfig.diagnosesLabel,
            CarePlanLibraryItemActivity.LibraryType.DIAGNOSES
        )
    }

    /**
     * Same as openItemCreation, with the goals label and the GOAL type.
     */
    override fun showAddItem() {
        view?.openLibraryItem(
            carePlanId,
            selectedItem?.id,
            selectedItem?.let { "${carePlanConfig.goalsLabel} - ${it.name}" },
            carePlanConfig.goalsLabel,
            CarePlanLibraryItemActivity.LibraryType.GOAL
        )
    }

    /**
     * Same as openItemCreation, with the interventions label and the INTERVENTION type.
     */
    override fun loadLibrary() {
        view?.openLibraryItem(
            carePlanId,
            selectedItem?.id,
            selectedItem?.let { "${carePlanConfig.interventionsLabel} - ${it.name}" },
            carePlanConfig.interventionsLabel,
            CarePlanLibraryItemActivity.LibraryType.INTERVENTION
        )
    }

    override fun refresh() {
        // A missing selection or id reports not found; with an id but zero shown counts, nothing
        // happens.
        selectedItem?.id?.let {
            if (hasCounts(item = selectedItem)) {
                repository.addItem(
                    item = selectedItem!!,
                    carePlanId = carePlanId
                )
                // showEmpty runs right after addItem is called, without using any result from it.
                view?.showEmpty()
            }
        } ?: view?.showError(ACDataNotFoundException("Care Plan Library not found"))
    }

    override fun search(id: String?) {
        // No match, as with "not_set" or null, sets the selection to null and hides all three
        // buttons.
        items?.firstOrNull { it.id.toString() == id }.also {
            setSelectedItem(item = it)
            val hasSelection = it != null
            // Each label carries the entry's count, for example Goals (2).
            val diagnoses = if (hasSelection) carePlanConfig.diagnosesLabel + " (${it?.diagnoses})" else null
            val goals = if (hasSelection) carePlanConfig.goalsLabel + " (${it?.goals})" else null
            val interventions = if (hasSelection) carePlanConfig.interventionsLabel + " (${it?.interventions})" else null

            // Shown only with a selection and a config flag set; disabled only when the selected
            // entry has zero in that category.
            view?.showMessage(hasSelection && shouldShowDiagnoses(), !(hasSelection && (it?.diagnoses == 0)), diagnoses)
            view?.showDialog(hasSelection && shouldShowGoals(), !(hasSelection && (it?.goals == 0)), goals)
            view?.showStatus(hasSelection && shouldShowInterventions(), !(hasSelection && (it?.interventions == 0)), interventions)
            // Add-all is enabled only when the shown categories sum to non-zero.
            view?.setRefreshing(hasCounts(selectedItem))
        }
    }

    /**
     * Replaces the list without updating the view; clearSearch does that.
     */
    override fun setItems(list: List<CarePlanLibraryInfo>?) {
        this.items = list
    }

    /**
     * Removes the forever observer, which would otherwise keep this presenter and its view
     * reachable from the repository's LiveData, and clears the loading indicator.
     */
    override fun detachView() {
        itemsObserver?.let { itemsLiveData?.removeObserver(it) }
        view?.showLoading(false)
    }

    // endregion
}
