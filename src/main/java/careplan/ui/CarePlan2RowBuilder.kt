package careplan.ui

import android.content.Context
import app.sectionlist.ACSectionListItemWrapper
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource

/**
 * Rows come out in a fixed order: diagnoses, then goals, then interventions. Example: two
 * diagnoses and goal groups A (1 goal) and B (2 goals), with interventions hidden, give header,
 * d1, d2, header, A, g, B, g, g, which is 9 rows.
 */
class CarePlan2RowBuilder(private val context: Context) {

    // region Private Members

    private var config: ACCarePlan2Config = ACCarePlan2Config()
    private var diagnoses: List<ACCarePlan2Diagnosis> = ArrayList<ACCarePlan2Diagnosis>()
    private var goalsByGroup: Map<String, List<ACCarePlan2Goal>> = HashMap<String, List<ACCarePlan2Goal>>()
    private var interventionsByGroup: Map<String, List<ACCarePlan2Intervention>> = HashMap<String, List<ACCarePlan2Intervention>>()

    private var firstDiagnosis: ACCarePlan2Diagnosis? = null
    private var firstGoal: ACCarePlan2Goal? = null
    private var firstIntervention: ACCarePlan2Intervention? = null

    // endregion

    // region Private Methods

    private fun buildDiagnosisRows(): List<ACSectionListItemWrapper<IACCarePlan2Item>> {

        val rows = ArrayList<ACSectionListItemWrapper<IACCarePlan2Item>>()

        // Don't display diagnosis section if config is false
        if (!config.displayDiagnoses) {
            return rows
        }

        // Add section header for the diagnoses
        rows.add(ACSectionListItemWrapper(section = config.diagnosesLabel))

        // An empty section still shows its header, followed by a sub-section row with the no-data
        // message instead of item rows.
        if (diagnoses.isEmpty()) {
            val message = context.getString(R.string.message_no_data_found)

            // Add message telling the user there isn't data to be displayed
            rows.add(ACSectionListItemWrapper(subSection = message))
        } else {
            // Add all of the diagnoses to the list
            rows.addAll(diagnoses.map { ACSectionListItemWrapper(data = it) })
        }

        return rows
    }

    private fun buildGoalRows(): List<ACSectionListItemWrapper<IACCarePlan2Item>> {

        val rows = ArrayList<ACSectionListItemWrapper<IACCarePlan2Item>>()

        // Don't display the goals section if config is false
        if (!config.displayGoals) {
            return rows
        }

        // Add section header for the goals
        rows.add(ACSectionListItemWrapper(section = config.goalsLabel))

        // Only an empty map triggers the message. A group whose list is empty still gets its
        // sub-section row with no items under it.
        if (goalsByGroup.isEmpty()) {
            val message = context.getString(R.string.message_no_data_found)

            // Add message telling the user there isn't data to be displayed
            rows.add(ACSectionListItemWrapper(subSection = message))
        } else {

            // Groups appear in the map's iteration order, and each group key is used as its
            // sub-section label.
            for (key in goalsByGroup.keys) {

                // Add sub section header for the current goal group
                rows.add(ACSectionListItemWrapper(subSection = key))

                // The key comes from keys, so getValue always finds it.
                val goalsInGroup = goalsByGroup.getValue(key)

                // Add all of the goals to the list
                rows.addAll(goalsInGroup.map { ACSectionListItemWrapper(data = it) })
            }
        }

        return rows
    }

    private fun buildInterventionRows(): List<ACSectionListItemWrapper<IACCarePlan2Item>> {
        val rows = ArrayList<ACSectionListItemWrapper<IACCarePlan2Item>>()

        // Don't display the interventions section if config is false
        if (!config.displayInterventions) {
            return rows
        }

        // Add section header for the interventions
        rows.add(ACSectionListItemWrapper(section = config.interventionsLabel))

        if (interventionsByGroup.isEmpty()) {
            val message = context.getString(R.string.message_no_data_found)

            // Add message telling the user there isn't data to be displayed
            rows.add(ACSectionListItemWrapper(subSection = message))
        } else {

            for (key in interventionsByGroup.keys) {

                // Add sub section header for the current intervention group
                rows.add(ACSectionListItemWrapper(subSection = key))

                val interventionsInGroup = interventionsByGroup.getValue(key)

                // Add all of the interventions to the list
                rows.addAll(interventionsInGroup.map { ACSectionListItemWrapper(data = it) })
            }
        }

        return rows
    }

    // endregion

    // region Public Methods

    fun buildRows(): List<ACSectionListItemWrapper<IACCarePlan2Item>> {
        // Every shown section starts with its section row, which getHeaderPositionForItem relies
        // on.
        val rows = ArrayList<ACSectionListItemWrapper<IACCarePlan2Item>>()

        rows.addAll(buildDiagnosisRows())
        rows.addAll(buildGoalRows())
        rows.addAll(buildInterventionRows())

        return rows
    }

    fun loadDataSource(dataSource: ACCarePlan2ListViewDataSource) {

        config = dataSource.config
        diagnoses = dataSource.diagnoses.sortedDiagnoses()
        goalsByGroup = dataSource.goals.sortedGoalsByType()
        interventionsByGroup = dataSource.interventions.sortedInterventionsByType()

        // The first-item fields are null when their collection is empty. For goals and
        // interventions, the first item is taken across groups in map iteration order.
        this.firstDiagnosis = if (diagnoses.isEmpty()) null else diagnoses.first()
        this.firstGoal = if (goalsByGroup.isEmpty()) null else goalsByGroup.values.flatten().first()
        this.firstIntervention = if (interventionsByGroup.isEmpty()) null else interventionsByGroup.values.flatten().first()
    }

    // endregion
}
