package app.careplan.filter

import android.content.Context
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingDate
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializeException
import com.draderen.core.data.validation.ACDataValidationException
import app.net.json.Form2SubmissionMapper
import util.Pair2

/**
 * Builds a form and a matching submission for the care plan filter. carePlanId and fieldCounter
 * are held between calls, and buildFilterForm overwrites both on every call.
 */
internal class CarePlanFilterBuilder(context: Context) {
    private val appContext: Context = context
    private var carePlanId = 0
    /**
     * Raised by each build method through ++fieldCounter, so the first field built after the reset
     * gets id 1.
     */
    private var fieldCounter = 0

    private fun buildDepartmentsField(data: List<AutocompleteItem>?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 5,
                0,
                id = ++fieldCounter,
                type = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.department),
                fieldSettings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/departments?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                null,
                false,
                jsonIdentifier = "departments",
            )
        // firstOrNull makes an empty list behave like null, so no submission field is added for
        // it.
        val submissionField =
            data?.firstOrNull()?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    private fun buildEndDateField(data: String?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 4,
                0,
                id = ++fieldCounter,
                type = ACFieldType.DATE,
                label = appContext.getString(R.string.date_to),
                fieldSettings =
                    ACSettingDate(
                        requiredElder = null,
                        minDateElder = null,
                        filterKey = "date",
                    ),
                null,
                false,
                jsonIdentifier = "to",
            )
        // Any non-null string, including an empty one, produces a submission field.
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionDateFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    /**
     * Single-item autocomplete. A null item leaves no submission field, and any non-null item is
     * used as given.
     */
    private fun buildRootItemField(data: AutocompleteItem?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 2,
                0,
                id = ++fieldCounter,
                type = ACFieldType.AUTOCOMPLETE,
                label = appContext.getString(R.string.care_plan_item),
                fieldSettings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/summary?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                null,
                false,
                jsonIdentifier = "root_item",
            )
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    /**
     * Has no jsonIdentifier and an empty label. It only heads the form.
     */
    private fun buildSectionField(): ACForm2Field =
        ACForm2Field(
            sequenceNo = 0,
            0,
            id = ++fieldCounter,
            type = ACFieldType.SECTION,
            label = "",
            fieldSettings = ACSettingEmpty(),
            null,
            false,
        )

    /**
     * Same shape as departments and tags; only the URL segment, label, sequenceNo and
     * jsonIdentifier differ.
     */
    private fun buildServicesField(data: List<AutocompleteItem>?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 6,
                0,
                id = ++fieldCounter,
                type = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.service),
                fieldSettings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/services?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                null,
                false,
                jsonIdentifier = "services",
            )
        val submissionField =
            data?.firstOrNull()?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    /**
     * The from and to fields share filterKey "date" and differ only by jsonIdentifier ("from" and
     * "to").
     */
    private fun buildStartDateField(data: String?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 3,
                0,
                id = ++fieldCounter,
                type = ACFieldType.DATE,
                label = appContext.getString(R.string.date_from),
                fieldSettings =
                    ACSettingDate(
                        requiredElder = null,
                        minDateElder = null,
                        filterKey = "date",
                    ),
                null,
                false,
                jsonIdentifier = "from",
            )
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionDateFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    /**
     * The list offers three fixed keys: active, completed and archived. Their labels are localized
     * when the field is built.
     */
    private fun buildStatusField(data: List<String>?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val listItems =
            listOf(
                ACSettingListNameValue(
                    localizeStatus("active"),
                    "active",
                ),
                ACSettingListNameValue(
                    localizeStatus("completed"),
                    "completed",
                ),
                ACSettingListNameValue(
                    localizeStatus("archived"),
                    "archived",
                ),
            )
        val field =
            ACForm2Field(
                sequenceNo = 1,
                0,
                id = ++fieldCounter,
                type = ACFieldType.LIST_MULTIPLE,
                label = appContext.getString(R.string.status),
                fieldSettings =
                    ACSettingList(
                        multiple = false,
                        listItems = listItems,
                        group = null,
                    ),
                null,
                false,
                jsonIdentifier = "statuses",
            )
        // Unlike the autocomplete lists, an empty status list still yields a submission field,
        // with no values.
        val submissionField =
            data?.let {
                // Create submitted data value representations
                val statuses =
                    data
                        .map {
                            // Submitted values are rebuilt from the stored keys through
                            // localizeStatus, so their labels match the list items above. An
                            // unknown key keeps the raw key as its label.
                            ACSettingListNameValue(
                                localizeStatus(it),
                                it,
                            )
                        }
                ACForm2SubmissionField(
                    field,
                    ACForm2SubmissionListMultipleFieldValue(statuses, null),
                )
            }
        return Pair2(field, submissionField)
    }

    // Known status keys get a localized label; any other key is shown as is
    private fun localizeStatus(status: String): String =
        when (status) {
            "active" -> appContext.getString(R.string.status_active)
            "completed" -> appContext.getString(R.string.completed_resolved)
            "archived" -> appContext.getString(R.string.archived)
            else -> status
        }

    private fun buildTagsField(data: List<AutocompleteItem>?): Pair2<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                sequenceNo = 7,
                0,
                id = ++fieldCounter,
                type = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.tag),
                fieldSettings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/tags?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                null,
                false,
                jsonIdentifier = "tags",
            )
        val submissionField =
            data?.firstOrNull()?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair2(field, submissionField)
    }

    @Throws(ACDataValidationException::class, ACJsonSerializeException::class)
    fun deserializeFilter(
        submission: ACForm2Submission,
        serializer: Form2SubmissionMapper,
    ): ACCarePlan2Filter {
        // A null result from the mapper becomes ACDataValidationException. Its message embeds the
        // submission's string form.
        return serializer.populateFromSubmission(submission, ACCarePlan2Filter::class.java)
            ?: throw ACDataValidationException("Serialization failed for data: $submission")
    }

    /**
     * Construct a form representation of the filter model.
     */
    fun buildFilterForm(
        carePlanId: Int,
        clientId: Int,
        filter: ACCarePlan2Filter?,
    ): Pair2<ACForm2, ACForm2Submission> {
        // The autocomplete URLs format carePlanId when each field is built, so it must be set
        // before any build call below, or the URLs would carry the previous plan's id.
        this.carePlanId = carePlanId
        // Field ids restart on every call. With the build order below they run 1 to 8: section 1,
        // status 2, root item 3, from 4, to 5, departments 6, services 7, tags 8.
        fieldCounter = 0
        val form =
            ACForm2(
                id = -1,
                name = appContext.getString(R.string.filter_care_plan),
                schemaId = null,
                fields = ArrayList(),
            )

        // form.id is set to -1 just above, so the non-null assertion cannot fail here.
        val submission =
            ACForm2Submission(
                formId = form.id!!,
                formName = form.name,
                clientId = clientId,
                clientNote = null,
                submittedByUserId = null,
                schemaId = form.schemaId,
                fields = form.fields.toCollection(ArrayList()),
            )

        // Construct the static form representation
        val fields = ArrayList<ACForm2Field>()
        // Entries stay null for filters with no value and are dropped by filterNotNull below, so
        // the submission holds only fields that carry data.
        val submittedFields = ArrayList<ACForm2SubmissionField?>()

        // The untitled section comes first with sequenceNo 0 and never gets a submitted value.
        val dummyFormField = buildSectionField()
        fields.add(dummyFormField)

        // Add fields
        buildStatusField(filter?.statuses).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        // The call order fixes only the ids; display order comes from each field's own sequenceNo
        // (status 1 through tags 7). Reordering these calls changes the ids, not the sequence
        // numbers.
        buildRootItemField(filter?.item).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        buildStartDateField(filter?.startDate).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        buildEndDateField(filter?.endDate).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        buildDepartmentsField(filter?.departments).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        buildServicesField(filter?.services).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        buildTagsField(filter?.tags).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }

        // Populate the form template
        form.fields = fields
        // Populate the form representation of submitted data
        submission.fields = ArrayList(submittedFields.filterNotNull())

        // The form always has all eight fields. The submission has only those whose filter value
        // was present.
        return Pair2(form, submission)
    }

    companion object
}
