/*
 * Maps each text field type string to an Android input type for the editor keyboard. Gson reads
 * the enum through the SerializedName strings, while the companion lookup matches the value
 * property.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import android.text.InputType
import com.google.gson.annotations.SerializedName

enum class ACSettingTextType(val value: String) {
    @SerializedName("text")
    TEXT("text") {
        override val inputType: Int
            get() = InputType.TYPE_CLASS_TEXT
    },
    @SerializedName("email")
    EMAIL("email") {
        // Combines the text class with the email variation flag by bitwise or.
        override val inputType: Int
            get() = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    },
    @SerializedName("tel")
    TEL("tel") {
        override val inputType: Int
            get() = InputType.TYPE_CLASS_PHONE
    },
    @SerializedName("url")
    URL("url") {
        override val inputType: Int
            get() = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
    },
    @SerializedName("html")
    HTML("html") {
        override val inputType: Int
            get() = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
    };

    /**
     * Each constant overrides this to pick its InputType class and variation.
     */
    abstract val inputType: Int

    /**
     * Lets callers write ACSettingTextType(raw) like a constructor; for example, "tel" scans the
     * constants and returns TEL.
     */
    companion object {
        // Unknown raw values fall back to plain text
        operator fun invoke(rawValue: String) = values().firstOrNull { it.value == rawValue } ?: TEXT
    }
}
