/*
 * Stores an image field's value as a single string, either a remote address or a local file path,
 * and uses it as both the preview and the comparison value. hasValue needs a non-blank string, and
 * when the feature flag is on, the string must also point somewhere reachable.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.google.gson.annotations.SerializedName

import java.io.File

data class ACForm2SubmissionImageFieldValue(
    @SerializedName(VALUE) var value: String?
): IACForm2SubmissionFieldValue {
    override val previewValue get() = value

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?) =
        previewValue?.let { arrayListOf(it) }

    /**
     * With the flag on, "/x.png" counts only if the file exists, while any string starting with
     * "http" (so "https" too) counts without a check. With the flag off, every string passes.
     */
    private fun isRemoteOrExistsLocally(value: String): Boolean =
        if (isEnabled(FeatureFlag2.FIX_FORMS_IMAGE_FIELD_ERRORS)) {
            (value.startsWith("http") || File(value).exists())
        } else true

    override fun hasValue(field: ACForm2Field?) = value?.let { value ->
        !value.isBlank() && isRemoteOrExistsLocally(value)
    } ?: false

    override val comparisonValue get() = value

    companion object {
        const val VALUE = "value"
    }
}
