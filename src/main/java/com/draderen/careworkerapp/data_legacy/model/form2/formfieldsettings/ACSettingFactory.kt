/*
 * Turns a field's raw settings data into a typed ACSetting chosen by field type. It does this by
 * serializing the data back to JSON with one shared serializer and then deserializing that JSON
 * into the matching settings class. Several field types share a class: LIST, LIST_MULTIPLE and
 * TAGS use ACSettingList, DATE and BIRTHDAY use ACSettingDate, and both autocomplete types use
 * ACSettingAutoComplete. Types with no specific settings, including any type not listed, get
 * ACSettingEmpty.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.core.data.serializers.ACJsonSerializer

class ACSettingFactory{
    companion object {
        /**
         * Deserializes into the concrete class. Values absent from the JSON keep whatever the
         * serializer leaves for that class.
         */
        private fun buildSetting(json: String, type: Class<out ACSetting>): ACSetting =
                serializer.fromJson(json, type)

        /**
         * One serializer instance handles both the toJson and the fromJson step.
         */
        private val serializer = ACJsonSerializer()

        /**
         * The round trip lets untyped data, such as a map from a parsed response, become a typed
         * settings object.
         */
        fun getSettings(fieldType: ACFieldType, data: Any?): ACSetting? {
            // Null data gives no settings at all, not an empty setting.
            if (data == null) {
                return null
            }
            // The `!!` on each branch throws if toJson returned null.
            val json = serializer.toJson(data)
            return when (fieldType) {
                ACFieldType.TEXT -> buildSetting(json!!, ACSettingText::class.java)
                ACFieldType.INFORMATION -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.CHECKBOX -> buildSetting(json!!, ACSettingCheckBox::class.java)
                ACFieldType.LIST -> buildSetting(json!!, ACSettingList::class.java)
                ACFieldType.LIST_MULTIPLE -> buildSetting(json!!, ACSettingList::class.java)
                ACFieldType.TEXTAREA -> buildSetting(json!!, ACSettingTextArea::class.java)
                ACFieldType.NUMBER -> buildSetting(json!!, ACSettingNumber::class.java)
                ACFieldType.DATE -> buildSetting(json!!, ACSettingDate::class.java)
                ACFieldType.DATETIME -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.AUTOCOMPLETE -> buildSetting(json!!, ACSettingAutoComplete::class.java)
                ACFieldType.AUTOCOMPLETE_MULTIPLE -> buildSetting(json!!, ACSettingAutoComplete::class.java)
                ACFieldType.PICTURE -> buildSetting(json!!, ACSettingImage::class.java)
                ACFieldType.HYPERLINK -> buildSetting(json!!, ACSettingHyperlink::class.java)
                ACFieldType.SIGNATURE -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.DRAWING -> buildSetting(json!!, ACSettingDrawing::class.java)
                ACFieldType.SECTION -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.TIME -> buildSetting(json!!, ACSettingTime::class.java)
                ACFieldType.BIRTHDAY -> buildSetting(json!!, ACSettingDate::class.java)
                ACFieldType.CARE_PLAN_ITEM -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.ALERT -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.WARNING -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.ARRAY -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.ARRAY_OF_ARRAYS -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.ENTITY -> buildSetting(json!!, ACSettingEmpty::class.java)
                ACFieldType.TAGS ->buildSetting(json!!, ACSettingList::class.java)
                ACFieldType.SUBFORM -> buildSetting(json!!, ACSettingSubForm::class.java)
                ACFieldType.SCORE -> buildSetting(json!!, ACSettingScore::class.java)
                ACFieldType.WOUND_HEALING -> buildSetting(json!!, ACSettingWoundHealing::class.java)
                else -> buildSetting(json!!, ACSettingEmpty::class.java)
            }
        }
    }
}
