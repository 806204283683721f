/*
 * Holds one emergency assessment form per language, plus a custom form and the answers that must
 * be given. form picks the form to show for a locale, and isValid checks a filled response against
 * the mandatory answers.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Locale

/**
 * Emergency Assessment Forms
 */
data class ACEmergencyAssessment(
    @SerializedName("en") private val english: ACEmergencyAssessmentForm? = null,
    @SerializedName("fr") private val french: ACEmergencyAssessmentForm? = null,
    @SerializedName("es") private val spanish: ACEmergencyAssessmentForm? = null,
    @SerializedName("custom") private val custom: ACEmergencyAssessmentForm? = null,
    @SerializedName("mandatory_answers") @PersistedField
    val mandatoryAnswers: Map<String, Any?> = emptyMap()
) : BaseModel() {

    companion object {
        const val FIELD_EN = "en"
        const val FIELD_FR = "fr"
        const val FIELD_ES = "es"
        const val FIELD_CUSTOM = "custom"
        const val FIELD_MANDATORY_ANSWERS = "mandatory_answers"
    }

    /**
     * A custom form wins for every locale; otherwise French or Spanish is chosen by language code,
     * and any other language, or a missing translation, falls back to English, which may itself be
     * null.
     */
    fun form(locale: Locale) = custom ?: when (locale.language) {
        Locale.FRENCH.language -> french
        Locale("es").language -> spanish
        else -> null
    } ?: english

    /**
     * Each mandatory answer must equal the response value under the same key, so a missing key
     * fails unless its required answer is null. With no mandatory answers, every response is
     * valid.
     */
    fun isValid(response: ACEmergencyAssessmentResponse): Boolean = mandatoryAnswers.all { (questionKey, answer) ->
        response.assessment[questionKey] == answer
    }
}
