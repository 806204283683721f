/*
 * Turns care-plan task data into a flat list of row wrappers for the task list, with one section
 * each for forms, interventions, signatures and goals. Data arrives either all at once through
 * updateFromDataSource or one holder at a time through applyDataHolder. Each holder overwrites
 * only the fields for its own section and keeps the rest. buildRows then reads that stored state
 * and emits, for each visible section, a header row with a completion counter, then either the
 * items or a single no-data row, then a closing spacer row. Interventions and goals are grouped
 * under category label rows.
 */
package com.draderen.careworkerapp.views.client.tasks

import android.content.Context
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2VisitGoalDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2VisitInterventionDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACServiceFormDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACVisitSignatureDataHolder

class CarePlanRowBuilder(private val context: Context) {

    /**
     * Section data as last applied; it starts empty so buildRows can run before any holder has
     * been applied, giving no-data rows.
     */
    private var forms: List<ACServiceForm> = ArrayList()
    /**
     * Keyed by category label; the map's iteration order, as produced by the holder's toSortedMap,
     * is the order in which category sub-sections appear.
     */
    private var goalsByCategory: Map<String, List<ACCarePlan2VisitGoal>> = HashMap()
    private var interventionsByCategory: Map<String, List<ACCarePlan2VisitIntervention>> = HashMap()
    private var signatures: List<VisitSignature> = ArrayList()

    /**
     * First item of each section, refreshed whenever that section's holder is applied, and null
     * when the section is empty.
     */
    private var firstForm: ACServiceForm? = null
    private var firstGoal: ACCarePlan2VisitGoal? = null
    private var firstIntervention: ACCarePlan2VisitIntervention? = null

    /**
     * Per-section state strings copied from the holders. Every section starts as "incomplete", and
     * the adapter's count chip treats "incomplete" and "in_progress" specially.
     */
    private var formState = "incomplete"
    private var goalsState = "incomplete"
    private var interventionsState = "incomplete"
    private var signatureState = "incomplete"

    /**
     * Defaults apply until updateFromDataSource runs; config decides whether the intervention and
     * goal sections appear and supplies their titles.
     */
    private var config: ACCarePlan2Config = ACCarePlan2Config()
    private var signatureConfig: ACVisitSignatureConfig = ACVisitSignatureConfig()
    /**
     * Set only from the data source; while it is false the signature section is left out.
     */
    private var signatureEnabled = false

    fun getFormState(): String {
        return formState
    }

    fun getGoalsState(): String {
        return goalsState
    }

    fun getInterventionsState(): String {
        return interventionsState
    }

    fun getSignatureConfig(): ACVisitSignatureConfig {
        return signatureConfig
    }

    fun getConfig(): ACCarePlan2Config {
        return config
    }

    fun getInterventionsByCategory(): Map<String, List<ACCarePlan2VisitIntervention>> {
        return interventionsByCategory
    }

    /**
     * Copies config and signature permission first, then applies each of the four holders. Each
     * holder writes only its own section's fields, so the order in which they are applied does not
     * change the result.
     */
    fun updateFromDataSource(dataSource: ACCarePlan2ServiceTaskListViewDataSource) {
        config = dataSource.getConfig()
        signatureConfig = dataSource.getSignatureConfig()
        signatureEnabled = dataSource.isSignaturePermitted()
        applyDataHolder(dataSource.getForms())
        applyDataHolder(dataSource.getInterventions())
        applyDataHolder(dataSource.getGoals())
        applyDataHolder(dataSource.getVisitSignatures())
    }

    /**
     * Dispatches on the runtime holder subclass; a holder of any other subclass matches no branch
     * and leaves all state untouched. State getters and buildRows see the new data only after this
     * returns.
     */
    fun <T : IACCarePlan2ServiceTask> applyDataHolder(dataHolder: ACCarePlan2ServiceTaskDataHolder<T>) {
        when (dataHolder) {
            is ACVisitSignatureDataHolder -> {
                signatures = dataHolder.getData()
                signatureState = dataHolder.getState()
            }
            is ACCarePlan2VisitInterventionDataHolder -> {
                interventionsByCategory = dataHolder.toSortedMap()
                interventionsState = dataHolder.getState()
                // Takes the first item of the first category in map order; for example, categories
                // A=[a1,a2] and B=[b1] give a1.
                firstIntervention = if (interventionsByCategory.isNotEmpty()) {
                    interventionsByCategory.values.flatten().first()
                } else null
            }
            is ACCarePlan2VisitGoalDataHolder -> {
                goalsByCategory = dataHolder.toSortedMap()
                goalsState = dataHolder.getState()
                firstGoal = if (goalsByCategory.isNotEmpty()) goalsByCategory.values.flatten().first() else null
            }
            is ACServiceFormDataHolder -> {
                // Stored in sorted form, so form rows appear in the holder's sort order.
                forms = dataHolder.toSortedList()
                formState = dataHolder.getState()
                firstForm = forms.firstOrNull()
            }
        }
    }

    /**
     * Fixes the on-screen section order as forms, interventions, signatures, goals, whatever order
     * the holders were applied in.
     */
    fun buildRows(): List<ACCarePlan2ServiceTaskListItemWrapper> {
        val rows = mutableListOf<ACCarePlan2ServiceTaskListItemWrapper>()
        rows.addAll(buildFormRows())
        rows.addAll(buildInterventionRows())
        rows.addAll(buildSignatureRows())
        rows.addAll(buildGoalRows())
        return rows
    }

    /**
     * The forms section has no config switch, so it is always emitted: a header with its counter,
     * then the forms or one no-data row, then a spacer.
     */
    private fun buildFormRows(): List<ACCarePlan2ServiceTaskListItemWrapper> {
        val rows = mutableListOf<ACCarePlan2ServiceTaskListItemWrapper>()
        val title = context.getString(R.string.forms)
        val counter = createSectionCount(getFormState(), forms)
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, counter, title, null, false))
        if (forms.isEmpty()) {
            rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null,
                context.getString(R.string.message_no_data_found), false))
        } else {
            rows.addAll(forms.map { ACCarePlan2ServiceTaskListItemWrapper(it, null, null, null, false) })
        }
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, null, true))
        return rows
    }

    /**
     * Counts the completed items and checks that every item is valid; for example, three items
     * with two completed and all valid give completed 2, total 3, isValid true. An empty list
     * gives 0 of 0 with isValid true, because all() on an empty list is true.
     */
    fun createSectionCount(
        state: String, items: List<IACCarePlan2ServiceTask>): ACCarePlan2ServiceTaskSectionCount {
        val completed = items.count { it.completed }
        val isValid = items.all { it.isValid }
        return ACCarePlan2ServiceTaskSectionCount(completed, items.size, state, isValid)
    }

    private fun buildInterventionRows(): List<ACCarePlan2ServiceTaskListItemWrapper> {
        val rows = mutableListOf<ACCarePlan2ServiceTaskListItemWrapper>()
        // When the config turns interventions off, the whole section is dropped, including its
        // header and spacer.
        if (!getConfig().displayInterventions) {
            return rows
        }
        val title = getConfig().interventionsLabel
        // The counter covers all categories together, not each category on its own.
        val counter = createSectionCount(getInterventionsState(), interventionsByCategory.values.flatten())
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, counter, title, null, false))
        if (interventionsByCategory.isEmpty()) {
            val text = context.getString(R.string.message_no_data_found)
            rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, text, false))
        } else {
            // Each category gets a label row followed by its interventions, so category rows and
            // task rows interleave in map order.
            for ((category, value) in interventionsByCategory) {
                rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, category, false))
                rows.addAll(value.map { ACCarePlan2ServiceTaskListItemWrapper(it, null, null, null, false) })
            }
        }
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, null, true))
        return rows
    }

    // The signature section is only shown when signatures are permitted and the first one is required
    private fun buildSignatureRows(): List<ACCarePlan2ServiceTaskListItemWrapper> {
        val rows = mutableListOf<ACCarePlan2ServiceTaskListItemWrapper>()
        // A missing first signature counts as not required, so an empty signature list hides the
        // section.
        val required = signatures.firstOrNull()?.isRequired ?: false
        if (!signatureEnabled || !required) {
            return rows
        }
        val title = getSignatureConfig().sectionName
        val counter = createSectionCount(getSignatureState(), signatures)
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, counter, title, null, false))
        if (signatures.isEmpty()) {
            val text = context.getString(R.string.message_no_data_found)
            rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, text, false))
        } else {
            rows.addAll(signatures.map { ACCarePlan2ServiceTaskListItemWrapper(it, null, null, null, false) })
        }
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, null, true))
        return rows
    }

    private fun getSignatureState(): String {
        return signatureState
    }

    private fun buildGoalRows(): List<ACCarePlan2ServiceTaskListItemWrapper> {
        val rows = mutableListOf<ACCarePlan2ServiceTaskListItemWrapper>()
        // Same layout as interventions, gated by displayGoals and titled with goalsLabel.
        if (!getConfig().displayGoals) {
            return rows
        }
        val title = getConfig().goalsLabel
        val counter = createSectionCount(getGoalsState(), goalsByCategory.values.flatten())
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, counter, title, null, false))
        if (goalsByCategory.isEmpty()) {
            val text = context.getString(R.string.message_no_data_found)
            rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, text, false))
        } else {
            for ((category, value) in goalsByCategory) {
                rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, category, false))
                rows.addAll(value.map { ACCarePlan2ServiceTaskListItemWrapper(it, null, null, null, false) })
            }
        }
        rows.add(ACCarePlan2ServiceTaskListItemWrapper(null, null, null, null, true))
        return rows
    }
}
