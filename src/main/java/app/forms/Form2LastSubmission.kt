/*
 * Holds the last saved or submitted state of one form field, with Gson keys given by
 * SerializedName. It is an AutocompleteItem that hands fieldId and fieldName to that constructor.
 */
package app.forms

import com.draderen.core.data.model.AutocompleteItem
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Form2LastSubmission(
    override val fieldId: Int? = null,
    override val fieldName: String? = null,
    @SerializedName("added_during_visit") val addedDuringVisit: Boolean? = false,
    @SerializedName("last_saved_at") val lastSavedAt: Date? = null,
    @SerializedName("last_submitted_at") val lastSubmittedAt: Date? = null,
    @SerializedName("submission_id") val submissionId: Int? = null,
    @SerializedName("submission_status") val submissionStatus: String? = null,
    @SerializedName("schema_id") val schemaId: String? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("overridden_by") val overriddenBy: AutocompleteItem? = null,
    @SerializedName("overridden_at") val overriddenAt: Date? = null,
    @SerializedName("is_required") val isRequired: Boolean? = null,
) : AutocompleteItem(fieldId, fieldName) {
    /**
     * The empty companion object lets extension functions be declared on
     * Form2LastSubmission.Companion.
     */
    companion object
}
