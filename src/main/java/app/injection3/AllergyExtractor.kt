/*
 * Builds allergy UI data from a nullable risk list, keeping only the risk text of allergy entries.
 */
package app.injection3

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.clinical.RiskCategory
import velnenex.form.AllergyUiData

class AllergyExtractor {
    fun extractAllergies(
        allergies: List<ACRisk>?
    ): AllergyUiData =
        AllergyUiData(
            allergies
                .orEmpty()
                .filter {
                    // A null list gives empty data, and dropping null or empty risk text keeps the
                    // later !! from throwing.
                    !it.risk.isNullOrEmpty() && it.category != null && it.category == RiskCategory.ALLERGY
                }.map { it.risk!! }
        )
}
