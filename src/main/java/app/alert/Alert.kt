/*
 * Defines a closed, serializable family of alerts that all carry a description and banner text;
 * one kind adds a numeric code, the other a code and medication names.
 */
package app.alert

import java.io.Serializable

sealed class Alert(
    val description: String,
    val bannerMessage: String
): Serializable {

    class CodedAlert(
        description: String = "",
        bannerMessage: String = "",
        val code: Int = -1
    ) : Alert(description, bannerMessage)

    class MedicationAlert(
        description: String = "",
        bannerMessage: String = "",
        val code: Int = 0 ,
        val medications: List<String> = listOf()
    ) : Alert(description, bannerMessage)
}
