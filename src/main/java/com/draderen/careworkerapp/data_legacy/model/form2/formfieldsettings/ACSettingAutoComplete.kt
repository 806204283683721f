/*
 * Autocomplete field settings mapped from JSON. They hold a base request path, the content type,
 * an optional search term and a minimum character count. The public path is the base path with the
 * search term appended. Query parameters can be rewritten on the base path in place.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

import app.text.util.replaceQueryParameter

data class ACSettingAutoComplete(
        @SerializedName(PATH)
        private var _path: String,
        @SerializedName(CONTENT_TYPE)
        val type: String = TYPE_OBJECT,
        @SerializedName(OBJECT_TYPE) val objectType: String? = null,
        @SerializedName(SEARCH_TERM)
        val searchTerm: String? = null,
        @SerializedName(MIN_CHAR)
        val minChar: Int = 0) : ACSetting() {

    /**
     * Reading gives the base path followed by the search term, for example base "items?q=" with
     * search term "a" reads as "items?q=a". Writing replaces only the base path.
     */
    var path: String
        set(value) {
            _path = value
        }
        get() = _path + (searchTerm ?: "")

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean = true

    /**
     * Mutates this instance and returns it for chaining rather than a copy. The search term is not
     * part of what gets rewritten, since only the base path is passed in.
     */
    fun replaceOrAddParameterToPath(key: String, newValue: String?): ACSettingAutoComplete {
        _path = _path.replaceQueryParameter(key, newValue)
        return this
    }

    companion object {
        const val PATH = "path"
        const val CONTENT_TYPE = "content_type"
        const val OBJECT_TYPE = "object_type"
        const val SEARCH_TERM = "search_term"
        const val MIN_CHAR = "min_char"
        const val TYPE_OBJECT = "object"
        const val TYPE_PAGE = "page"
        const val TYPE_STRING = "string"
        const val MIN_CHAR_DEFAULT = 3
    }
}
