/*
 * Builds an editable filter form for one care plan's items, together with a submission that is
 * pre-filled from an existing filter. It also turns a submitted form back into a filter object.
 * buildFilterForm stores the care plan id and resets the field counter, then calls one private
 * builder per filter property. Each builder returns a field definition paired with an optional
 * submitted value. The definitions become the form's fields, and the non-null values become the
 * submission's fields. Every builder reads the shared carePlanId and fieldCounter, so their paths
 * and ids are only right inside a buildFilterForm call. deserializeFilter goes the other way
 * through the given mapper.
 */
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

/**
 * Holds mutable per-build state, so each buildFilterForm call overwrites what the previous call
 * left behind.
 */
internal class CarePlanFilterBuilder(context: Context) {
    /**
     * Used only to resolve string resources for labels, the form name and status names.
     */
    private val appContext: Context = context
    /**
     * Stays 0 until buildFilterForm sets it. The autocomplete builders format it into their
     * request path, so an id of 42 puts 42 in place of the %d placeholder.
     */
    private var carePlanId = 0
    /**
     * Each builder pre-increments this before creating its field, so after a reset to 0 the first
     * field gets id 1.
     */
    private var fieldCounter = 0

    /**
     * Builds a multi-select autocomplete field at rank 5 whose suggestions are scoped to the
     * current carePlanId.
     */
    private fun buildDepartmentsField(data: List<AutocompleteItem>?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                rank = 5,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.department),
                settings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/departments?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                instructions = null,
                required = false,
                fieldKey = "departments",
            )
        // A null or empty list yields no submitted value, so the field starts blank. For example,
        // an emptyList() of departments is dropped here, not sent as an empty selection.
        val submissionField =
            data?.firstOrNull()?.let {
                // The whole list is passed, not just the first item; firstOrNull only serves as
                // the non-empty check.
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * Builds the rank 4 end date field. Like the start date, the filter's string goes into the
     * value as is, with no parsing or format check in this class.
     */
    private fun buildEndDateField(data: String?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                rank = 4,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.DATE,
                label = appContext.getString(R.string.date_to),
                settings =
                    ACSettingDate(
                        min = null,
                        max = null,
                        type = "date",
                    ),
                instructions = null,
                required = false,
                fieldKey = "to",
            )
        // The value is absent only when the filter has no end date; an empty string would still
        // produce a value.
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionDateFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * Builds a single-select autocomplete at rank 2 whose suggestions come from the care plan's
     * item summary path.
     */
    private fun buildRootItemField(data: AutocompleteItem?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                rank = 2,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.AUTOCOMPLETE,
                label = appContext.getString(R.string.care_plan_item),
                settings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/summary?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                instructions = null,
                required = false,
                fieldKey = "root_item",
            )
        // One selected item maps to a single autocomplete value; null leaves the field unset.
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * Has no fieldKey and an empty label. It only heads the form.
     */
    private fun buildSectionField(): ACForm2Field =
        ACForm2Field(
            rank = 0,
            parentId = 0,
            id = ++fieldCounter,
            fieldType = ACFieldType.SECTION,
            label = "",
            settings = ACSettingEmpty(),
            instructions = null,
            required = false,
        )

    /**
     * Same shape as departments and tags; only the URL segment, label, rank and
     * fieldKey differ.
     */
    private fun buildServicesField(data: List<AutocompleteItem>?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                rank = 6,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.service),
                settings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/services?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                instructions = null,
                required = false,
                fieldKey = "services",
            )
        // Same empty-or-null rule as departments: no services means no submitted value.
        val submissionField =
            data?.firstOrNull()?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * The from and to fields share type "date" and differ only by fieldKey ("from" and
     * "to").
     */
    private fun buildStartDateField(data: String?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        // Builds the rank 3 start date field with no min or max bound.
        val field =
            ACForm2Field(
                rank = 3,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.DATE,
                label = appContext.getString(R.string.date_from),
                settings =
                    ACSettingDate(
                        min = null,
                        max = null,
                        type = "date",
                    ),
                instructions = null,
                required = false,
                fieldKey = "from",
            )
        // The raw string from the filter becomes the date value without conversion.
        val submissionField =
            data?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionDateFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * Builds a multi-select list whose options are a fixed set of three status keys.
     */
    private fun buildStatusField(data: List<String>?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        // Each option pairs a localized display name with its key, so the key is what gets stored
        // and the name is what is shown.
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
        // shouldLocalizeOptions is left null because the names were already localized through
        // localizeStatus above.
        val field =
            ACForm2Field(
                rank = 1,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.LIST_MULTIPLE,
                label = appContext.getString(R.string.status),
                settings =
                    ACSettingList(
                        addOtherOption = false,
                        options = listItems,
                        shouldLocalizeOptions = null,
                    ),
                instructions = null,
                required = false,
                fieldKey = "statuses",
            )
        // Unlike the autocomplete fields, an empty status list still produces a submitted value
        // with no selections. Only null omits it.
        val submissionField =
            data?.let {
                // Create submitted data value representations
                val statuses =
                    data
                        .map {
                            // Submitted keys are rebuilt with the same localization as the
                            // options, so a selected "active" carries the same name as its option.
                            // An unknown key such as "pending" keeps "pending" as its name.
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
        return Pair(field, submissionField)
    }

    // Known status keys get a localized label; any other key is shown as is
    private fun localizeStatus(status: String): String =
        when (status) {
            "active" -> appContext.getString(R.string.status_active)
            "completed" -> appContext.getString(R.string.completed_resolved)
            "archived" -> appContext.getString(R.string.archived)
            else -> status
        }

    /**
     * Builds the rank 7 multi-select autocomplete for tags, the last field in both rank and id
     * order.
     */
    private fun buildTagsField(data: List<AutocompleteItem>?): Pair<ACForm2Field, ACForm2SubmissionField?> {
        val field =
            ACForm2Field(
                rank = 7,
                parentId = 0,
                id = ++fieldCounter,
                fieldType = ACFieldType.AUTOCOMPLETE_MULTIPLE,
                label = appContext.getString(R.string.tag),
                settings =
                    ACSettingAutoComplete(
                        "/m/api/v1/clinical/careplan/%d/items/relations/tags?name_starts_with=".format(
                            carePlanId,
                        ),
                        "object",
                    ),
                instructions = null,
                required = false,
                fieldKey = "tags",
            )
        // No tags, or a null list, leaves the field without a submitted value.
        val submissionField =
            data?.firstOrNull()?.let {
                ACForm2SubmissionField(field, ACForm2SubmissionAutocompleteListMultipleFieldValue(data))
            }
        return Pair(field, submissionField)
    }

    /**
     * Converts a filled filter submission back into the filter model through the given mapper.
     */
    @Throws(ACDataValidationException::class, ACJsonSerializeException::class)
    fun deserializeFilter(
        submission: ACForm2Submission,
        serializer: Form2SubmissionMapper,
    ): ACCarePlan2Filter {
        // A null result from the mapper is turned into an ACDataValidationException whose message
        // includes the submission.
        return serializer.submissionToObject(submission, ACCarePlan2Filter::class.java)
            ?: throw ACDataValidationException("Serialization failed for data: $submission")
    }

    /**
     * Construct a form representation of the filter model.
     */
    fun buildFilterForm(
        carePlanId: Int,
        clientId: Int,
        filter: ACCarePlan2Filter?,
    ): Pair<ACForm2, ACForm2Submission> {
        // Must be set before any builder runs, because the autocomplete builders read it when they
        // format their paths.
        this.carePlanId = carePlanId
        // The reset makes ids repeatable across calls: section 1, status 2, root item 3, start
        // date 4, end date 5, departments 6, services 7, tags 8.
        fieldCounter = 0
        // The form starts with id -1 and an empty field list; its fields are replaced once all
        // builders have run.
        val form =
            ACForm2(
                id = -1,
                name = appContext.getString(R.string.filter_care_plan),
                instructions = null,
                fields = ArrayList(),
            )

        // The submission takes its formId, name and schemaId from the form just created, so formId
        // is -1 here. The non-null assertion holds because the id was set just above.
        val submission =
            ACForm2Submission(
                formId = form.id!!,
                formName = form.name,
                clientId = clientId,
                serviceId = null,
                visitId = null,
                schemaId = form.schemaId,
                entitySchema = form.fields.toCollection(ArrayList()),
            )

        // Construct the static form representation
        val fields = ArrayList<ACForm2Field>()
        // Nullable because a builder returns no value when the filter lacks that property. The
        // nulls are filtered out when the submission is filled, so submission fields are not
        // index-aligned with form fields.
        val submittedFields = ArrayList<ACForm2SubmissionField?>()

        // The untitled section comes first with rank 0 and never gets a submitted value.
        val dummyFormField = buildSectionField()
        // The section is added only to the form fields and has no entry in the submitted list.
        fields.add(dummyFormField)

        // Add fields
        buildStatusField(filter?.statuses).let {
            fields.add(it.first)
            submittedFields.add(it.second)
        }
        // The call order fixes only the ids; display order comes from each field's own rank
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

        // With a null filter, every builder receives null, so the form has all eight fields and
        // the submission has none.
        return Pair(form, submission)
    }

    companion object
}
