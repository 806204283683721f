/*
 * Presents a tag-list form field whose tags are times, treating the tags shown in a Form2TagsView
 * as the source of truth and rebuilding the field value from them after each change. Adding or
 * removing a tag calls updateValueFromTags, which formats each tag as HH:mm, applies the resulting
 * list through the inherited applyValue and then re-runs validation. Validation reports a required
 * field that is empty, and otherwise shows the empty state when the list settings reject the
 * value. getOptionValues turns stored option values back into display strings.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.Form2SubmissionTagListFieldValue
import com.draderen.careworkerapp.views.form.fields.list.Form2TagsView
import com.draderen.core.util.DateUtil
import app.datetime.LocalizedDateFormatter
import app.text.util.AndroidStringResolver

class Form2FieldTagsPresenter constructor(
        view: IACForm2FieldContract.View<String, Form2SubmissionTagListFieldValue>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        listener: IACForm2FieldValueChangeListener?,
        presenter: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, Form2SubmissionTagListFieldValue>(
        view,
        field,
        form2Manager,
        keyStringMatcher,
        listener,
        presenter,
        validator,
        router
) {
    /**
     * Construction fails unless the view passed in is a Form2TagsView.
     */
    private val tagsView: Form2TagsView = view as Form2TagsView

    /**
     * Each entry is parsed as an ISO date and, if that throws, as a time, and the parsed value is
     * shown as a localized time. An entry that parses as neither throws out of this method.
     */
    private fun formatTagDates(list: List<String>): List<String> {
        return list.map {
            LocalizedDateFormatter.formatTime(
                    try{
                        DateUtil.parseIsoDate(it)!!
                    }catch (ee: Exception){
                        DateUtil.parseTime(it)!!
                    })
        }
    }

    fun refresh() {
        updateValidation()
    }

    fun getListSettings(): ACSettingList? {
        // The cast fails when the field's setting is some other non-null type.
        return field.fieldSetting as ACSettingList?
    }

    fun getOptionValues(): Array<String>? {
        // Null when no value is set or the value is not a tag list.
        val value = (getValue() as? Form2SubmissionTagListFieldValue)
        return value?.options?.map { it.value }?.let { formatTagDates(it) }?.toTypedArray()
    }

    /**
     * On tag removed, update value, send it to parent and refresh for validation
     */
    fun onTagRemoved(tag: String) {
        // The tag argument is not used; the value is rebuilt from the tags the view currently
        // holds.
        updateValueFromTags()
    }

    /**
     * Add the tag, update value, send it to parent and refresh for validation
     * @param tag The tag to add
     */
    fun addTag(tag: String) {
        // The view is updated first so that updateValueFromTags reads the new tag.
        tagsView.addTag(tag)
        updateValueFromTags()
    }

    /**
     * Update validation for empty list with required settings
     */
    fun updateValidation() {
        val value = getValue() as? Form2SubmissionTagListFieldValue

        // A required field whose value is null or empty shows the required error and skips the
        // settings check.
        if(isRequiredField() && (value == null || !value.hasValue())){
            view?.showMessage(R.string.error_required_field)
        } else {
            // Earlier messages and the empty state are cleared before the settings check can show
            // the empty state again.
            view?.clearFields()
            view?.hideEmptyState()
            val settings = getListSettings()
            if(settings != null && !settings.isValid(value)){
                view?.showEmptyState()
            }
        }
    }

    /**
     * Update the value and send it to the parent
     */
    fun updateValueFromTags() {
        val list = tagsView.tags

        // With no tags, the value is cleared to null rather than set to an empty list, and the
        // required check treats null as unanswered.
        if (list.isEmpty()) {
            applyValue(null)
            refresh()
            return
        }

        // Each tag is parsed as a time and rewritten as HH:mm with a null zone argument, so a tag
        // for quarter past nine becomes 09:15. A null formatted result throws at the name!! below.
        val times = list.map { accTimeString ->
            val acceptedTime = DateUtil.parseTime(accTimeString)
            DateUtil.formatDateInZone(acceptedTime, null, "HH:mm")
        }

        // Each formatted time serves as both the name and the value of its list entry.
        val namedValues = times.map { name ->
            ACSettingListNameValue(name!!, name)
        }

        applyValue(Form2SubmissionTagListFieldValue(namedValues))
        refresh()
    }
}
