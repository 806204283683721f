/*
 * Shows a read-only preview of a form entity as a vertical stack of key/value rows.
 * setGridValuesFromFields removes any existing rows. It then asks the preview helper to turn the
 * form fields, submission fields and entity into (key, value) pairs, and adds one styled row per
 * pair. If the helper returns null, an ACActivityMissingDataException is thrown with a localized
 * message.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import app.text.util.AndroidStringResolver
import app.text.util.newlinesToBr

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2EntityPreviewHelper
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACLinearKeyValueLayout
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.KeyValueItem

class ACForm2AdvancedGridLayout : LinearLayout {


    constructor(context: Context) : super(context)


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {

    }

    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(
        context,
        attributeSet,
        style
    ) {

    }
    /**
     * newlinesToBr converts line breaks in the value before it is set. A null value stays null.
     */
    private fun createKeyValueRow(key:String,value:String?):ACLinearKeyValueLayout{
        val keyValueRow= ACLinearKeyValueLayout(context)
        keyValueRow.setKeyValue(key,value?.newlinesToBr())
        keyValueRow.setKeyTextStyle(KeyValueItem.FontStyle.REGULAR)
        keyValueRow.setValueTextStyle(KeyValueItem.FontStyle.LIGHT)
        keyValueRow.setTextColor(R.color.primary_800)
        keyValueRow.setTextSize(16)
        return keyValueRow
    }

    fun setGridValuesFromFields(
        formFields: ArrayList<ACForm2Field>,
        submissionFields: ArrayList<ACForm2SubmissionField>,
        entity: ACForm2Entity?,
        keyStringMatcher: AndroidStringResolver,
        helper: ACForm2EntityPreviewHelper
    ) {
        // Rows are cleared first, so calling this again replaces the previous preview instead of
        // adding to it.
        removeAllViews()
        // The localized no-preview message is handed to the helper together with the fields and
        // the entity.
        helper.previewEntityGrid(
            formFields,
            keyStringMatcher.getStringById(R.string.message_no_preview),
            submissionFields,
            entity
        )?.forEach { itemPreview ->
            addView(createKeyValueRow(itemPreview.first, itemPreview.second))
        } ?: run {
            // Only a null result from the helper reaches this throw. An empty list simply leaves
            // the layout with no rows. Because removeAllViews has already run, the layout is empty
            // when the exception is thrown.
            throw ACActivityMissingDataException(
                keyStringMatcher.getStringById(R.string.error_data_not_found)
            )
        }
    }

}
