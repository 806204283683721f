/*
 * Diagnosis list with its derived display text.
 */
package client.ui

import com.draderen.core.data.model.BaseModel

/**
 * UI state holder for diagnosis details.
 */
data class DiagnosisUiData(
    var diagnosis: List<String> = emptyList()
) : BaseModel() {

    /**
     * Computed on every read. E.g. ["A","B"] gives "A\nB", and an empty list gives a dash.
     */
    val diagnosisText: String
        get() {
            return if (diagnosis.isEmpty()) {
                "-"
            } else {
                diagnosis.joinToString("\n")
            }
        }


}
