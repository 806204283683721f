/*
 * Holds one label in English, French and Spanish, read by Gson from the en, fr and es keys, and
 * returns the one that matches a language code.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MedicationLabel(
    @SerializedName(FIELD_ENGLISH)
    val english: String?,

    @SerializedName(FIELD_FRENCH)
    val french: String?,

    @SerializedName(FIELD_SPANISH)
    val spanish: String?) : Serializable {

        companion object {
            const val FIELD_ENGLISH = "en"
            const val FIELD_FRENCH = "fr"
            const val FIELD_SPANISH = "es"
        }

    /**
     * Matches the code exactly and case-sensitively, so "EN" or "en-US" returns null, as do
     * unlisted languages and absent translations.
     */
    fun forLanguage(lang:String): String? {
        return when(lang) {
            "en" -> english
            "fr" -> french
            "es" -> spanish
            else -> null
        }
    }

}
