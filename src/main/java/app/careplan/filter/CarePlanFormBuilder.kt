/*
 * Builds the form used to complete or resolve a care plan item (diagnosis, goal or intervention),
 * together with a submission that can carry a prefilled end date, and turns a filled submission
 * back into a completion object. buildFormAndSubmission drives the build: the title and fields
 * depend on the item's concrete type and dates, and the end-date field is looked up again
 * afterwards by its fixed id to prefill the submission. serializeCompletion is the return path,
 * handing the submission to the mapper with the item's identity attached.
 */
package app.careplan.filter

import android.content.Context
import app.datetime.LocalizedDateFormatter
import app.net.json.Form2SubmissionMapper
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ItemCompletion
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingDate
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingTextArea
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.core.data.serializers.ACJsonSerializeException
import com.draderen.core.data.validation.ACDataValidationException
import com.draderen.core.util.DateUtil
import java.util.Date

/**
 * The context supplies the localized strings and the config supplies the labels for each item kind
 * that are put into titles and messages.
 */
class CarePlanFormBuilder(
    private val context: Context,
    private val config: ACCarePlan2Config
) {

    /**
     * The form and the submission both use -1 as their id.
     */
    fun <T : IACCarePlan2Item> buildFormAndSubmission(item: T): Pair<ACForm2, ACForm2Submission> {
        val name = buildFormTitle(item)
        val form = ACForm2(-1, name, null, buildFormFields(item))
        val submission = ACForm2Submission(-1, form.name, -1, null, null, null, form.fields.toCollection(ArrayList()))
        val endDateField = buildEndDateField(item, form)
        // When an end date can be prefilled, it replaces the submission's field list with just
        // that one field; otherwise the submission keeps the list it was built with.
        endDateField?.let { submission.fields = arrayListOf(it) }
        return Pair(form, submission)
    }

    /**
     * Relies on buildFormFields giving the date field id 3; if that id changes, no end date is
     * ever prefilled.
     */
    private fun buildEndDateField(item: IACCarePlan2Item, form: ACForm2): ACForm2SubmissionField? {
        val field = form.fields.firstOrNull { it.id == 3 } ?: return null
        val startDate = parseDate(item.startDate)
        val today = Date()
        // An item that starts in the future gets no prefilled end date.
        if (startDate != null && startDate.after(today)) return null
        // Prefills the item's own end date, or today's date when the item has none or it cannot be
        // parsed.
        val selectedDate = DateUtil.formatDate(parseDate(item.endDate) ?: Date(), "yyy-MM-dd")
        return ACForm2SubmissionField(field, ACForm2SubmissionDateFieldValue(selectedDate))
    }

    private fun parseDate(dateString: String?): Date? {
        return DateUtil.parseDateOrNull(dateString, "yyy-MM-dd")
    }

    private fun formatDate(date: Date?): String {
        return LocalizedDateFormatter.formatDate(date)
    }

    /**
     * Diagnoses use the resolve wording while goals and interventions use the complete wording;
     * any other item type gets an empty title.
     */
    private fun buildFormTitle(item: IACCarePlan2Item): String {
        return when (item) {
            is ACCarePlan2Diagnosis -> String.format(context.getString(R.string.format_resolve), config.diagnosisLabel)
            is ACCarePlan2Goal -> String.format(context.getString(R.string.format_complete), config.goalLabel)
            is ACCarePlan2Intervention -> String.format(context.getString(R.string.format_complete), config.interventionLabel)
            else -> ""
        }
    }

    private fun buildCompletionMessage(item: IACCarePlan2Item): String? {
        return when (item) {
            is ACCarePlan2Diagnosis -> String.format(context.getString(R.string.format_resolve_care_plan_item_message), config.diagnosisLabel, item.name)
            is ACCarePlan2Goal -> String.format(context.getString(R.string.format_complete_care_plan_item_message), config.goalLabel, item.name)
            is ACCarePlan2Intervention -> String.format(context.getString(R.string.format_complete_care_plan_item_message), config.interventionLabel, item.name)
            else -> null
        }
    }

    /**
     * Produces a warning only while the item's end date has not yet passed, so completing it now
     * would be early.
     */
    private fun buildBeforeEndDateWarning(item: IACCarePlan2Item): String? {
        if (item.endDate == null || Date().after(parseDate(item.endDate))) {
            return null
        }

        val completionTypeTitle = when (item) {
            is ACCarePlan2Diagnosis -> config.diagnosisLabel
            is ACCarePlan2Goal -> config.goalLabel
            is ACCarePlan2Intervention -> config.interventionLabel
            else -> return null
        }

        val endDate = formatDate(parseDate(item.endDate))
        return String.format(
            context.getString(R.string.format_complete_item_before_end_date),
            completionTypeTitle,
            endDate
        )
    }

    /**
     * Field ids are fixed (0 section, 1 alert, 2 warning, 3 end date, 4 note), while positions are
     * numbered without gaps; with both messages present the positions are 1 to 5, and with neither
     * they are 1 to 3.
     */
    private fun buildFormFields(item: IACCarePlan2Item): List<ACForm2Field> {
        val fields: MutableList<ACForm2Field> = ArrayList()
        var currentIndex = 1
        fields.add(ACForm2Field(0, 0, currentIndex, ACFieldType.SECTION, "", ACSettingEmpty(), null, false))

        buildCompletionMessage(item)?.let {
            // Incremented before adding so each optional field takes the next free position.
            currentIndex++
            fields.add(ACForm2Field(1, 0, currentIndex, ACFieldType.ALERT, it, ACSettingEmpty(), null, false))
        }

        buildBeforeEndDateWarning(item)?.let {
            currentIndex++
            fields.add(ACForm2Field(2, 0, currentIndex, ACFieldType.WARNING, it, ACSettingEmpty(), null, false))
        }

        val startDate = item.startDate
        fields.add(
            ACForm2Field(
                3,
                0,
                currentIndex + 1,
                ACFieldType.DATE,
                context.getString(R.string.medication_end_date),
                ACSettingDate(startDate, null, "date"),
                null,
                true,
                false,
                "end_date"
            )
        )
        fields.add(
            ACForm2Field(
                4,
                0,
                currentIndex + 2,
                ACFieldType.TEXTAREA,
                context.getString(R.string.note),
                ACSettingTextArea(0, null, 0),
                null,
                false,
                false,
                "completion_note"
            )
        )
        return fields
    }

    @Throws(ACDataValidationException::class, ACJsonSerializeException::class)
    fun serializeCompletion(
        item: IACCarePlan2Item,
        submission: ACForm2Submission,
        serializer: Form2SubmissionMapper
    ): ACCarePlan2ItemCompletion {
        // The mapper receives the item's id and itemType alongside the submission; a null result
        // is turned into a validation exception.
        return serializer.submissionToObject(
            submission,
            ACCarePlan2ItemCompletion::class.java,
            mapOf(Pair("id", item.id), Pair("type", item.itemType))
        ) ?: throw ACDataValidationException("Serialization failed for data: $submission")
    }
}
