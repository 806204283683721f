/*
 * Gson model linking several form fields by their keys, with an optional separator string and unit
 * key; the key list defaults to empty when the JSON omits it.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ACForm2LinkedField : BaseModel() {

    companion object {
        internal const val FIELD_SEPARATOR = "value_separator"
        internal const val FIELD_UNIT_KEY = "unit_key"
        internal const val FIELD_VALUE_KEYS = "value_keys"
    }

    @SerializedName(FIELD_SEPARATOR)
    var separator : String? = null

    @SerializedName(FIELD_UNIT_KEY)
    var unitKey : String? = null

    @SerializedName(FIELD_VALUE_KEYS)
    var fieldKeys : ArrayList<String> = arrayListOf()
}
