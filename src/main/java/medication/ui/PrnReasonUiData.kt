package medication.ui

import com.draderen.careworkerapp.data_legacy.model.medication.Medication

/**
 * The reason an as-needed (PRN) medication is given, or "-" when there is none to show.
 */
@JvmInline
value class PrnReasonUiData(val value: String = "-") {
    companion object {
        fun fromMedication(medication: Medication): PrnReasonUiData =
            PrnReasonUiData(
                medication.prnReason?.takeIf { medication.prnAsNeeded && it.isNotBlank() } ?: "-"
            )
    }
}
