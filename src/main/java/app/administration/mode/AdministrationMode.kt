/*
 * Defines a closed set of medication administration modes as singleton objects, each pairing a
 * fixed uppercase name, used for NamedItem, with a string resource id for its label. Because the
 * class is sealed, a `when` over its objects can be exhaustive. Several modes share one label, so
 * only the name tells them apart.
 */
package app.administration.mode

import androidx.annotation.StringRes
import app.clock.NamedItem
import app.res.ids.Strings
import com.draderen.core.data.model.BaseModel

/**
 * Enumerates modes of medication administration.
 *
 * Each mode specifies a text to be used as its label.
 */
sealed class AdministrationMode(
    override val name: String, 
    @StringRes private val labelResId: Int
) : BaseModel(), NamedItem {

    object Emar: AdministrationMode("EMAR", Strings.MEDICATION_TITLE_SHORTHAND)

    /**
     * This label resource is also used by the record, edit and both bulk modes below.
     */
    object AdministrationDetails: AdministrationMode("ADMINISTRATION_DETAILS", Strings.MEDICATION_ADMINISTRATION_TITLE_SHORTHAND)

    object MedicationDetails: AdministrationMode("MEDICATION_DETAILS", Strings.MEDICATION_DETAILS)

    object AdministerDateSelection: AdministrationMode("ADMINISTER_DATE_SELECTION", Strings.MEDICATION_DATE_SELECTION_ADMINISTER_DRUG_BUTTON)

    object RecordAdministration: AdministrationMode("RECORD_ADMINISTRATION", Strings.MEDICATION_ADMINISTRATION_TITLE_SHORTHAND)

    object EditAdministration: AdministrationMode("EDIT_ADMINISTRATION", Strings.MEDICATION_ADMINISTRATION_TITLE_SHORTHAND)

    object RecordBulkAdministration: AdministrationMode("RECORD_BULK_ADMINISTRATION", Strings.MEDICATION_ADMINISTRATION_TITLE_SHORTHAND)

    object ReviewBulkAdministration: AdministrationMode("REVIEW_BULK_ADMINISTRATION", Strings.MEDICATION_ADMINISTRATION_TITLE_SHORTHAND)

    /**
     * Has its own label resource, separate from MedicationDetails.
     */
    object PlannedAdministrationDetails: AdministrationMode("PLANNED_ADMINISTRATION_DETAILS", Strings.MEDICATION_DETAILS_MEDICATION_ADMINISTRATION)

    /**
     * labelResId is private, so code outside the class reads the label resource through this
     * getter.
     */
    fun getLabelResId() = labelResId
}
