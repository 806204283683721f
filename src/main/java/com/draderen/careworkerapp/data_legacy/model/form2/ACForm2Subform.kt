/*
 * Subform definition read from JSON, converted with toForm into an ACForm2, plus a companion
 * extension that creates a child submission for a subform and carries over eligible field values
 * from an existing submission.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ACForm2Subform : BaseModel() {

    @SerializedName("pre_populate")
    var prePopulate : Boolean = false

    @SerializedName("id")
    var id : Int = -1

    @SerializedName("fields")
    var fields : List<ACForm2Field> = ArrayList()

    @SerializedName("name")
    var name : String = ""

    @SerializedName("schema_id")
    var schemaId : String = ""

    fun toForm(): ACForm2 {
        val form = ACForm2()
        form.id = this.id
        form.name = this.name
        // The list is assigned directly, so the form and this subform refer to the same list
        // object.
        form.fields = this.fields
        form.schemaId = this.schemaId
        form.prePopulate = this.prePopulate
        return form
    }
}

fun ACForm2Submission.Companion.buildSubformPrePopulate(
    subform: ACForm2,
    rank: Int,
    parentSubmissionUuid: String,
    parentId : Int?,
    parentRank: Int,
    submission: ACForm2Submission?,
    forcePrePopulate: Boolean
): ACForm2Submission {
    val newSubmission = ACForm2Submission(
        subform.id!!,
        subform.name,
        rank,
        null,
        null,
        subform.schemaId,
        null,
        null,
        parentSubmissionUuid,
        parentRank,
        parentId
    )

    val fieldMap = subform.fieldMap
    // A field is copied only if its type allows prepopulation and either its setting asks for it
    // or forcePrePopulate is true; fields missing from fieldMap count as not asking.
    val fields =
        submission?.fields?.filter {
            val shouldPrepopulateField =
                fieldMap[it.fieldIdentifier]?.fieldSetting?.shouldPrepopulateField ?: false
            (it.fieldType?.shouldPrePopulate ?: false) && (shouldPrepopulateField || forcePrePopulate)
        }
    // A null source submission leaves the new submission's fields null rather than empty.
    newSubmission.fields = fields?.let { ArrayList(it) }
    return newSubmission
}
