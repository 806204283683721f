/*
 * Holds one visit report's client, form, subform field ids and field map.
 */
package app.sync

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field

data class HistoricSubmissionRequest(
    val clientId: Int,
    val formId: Int,
    val subformFields: List<Int>,
    val subformFieldMap: HashMap<String, ACForm2Field>,
)
