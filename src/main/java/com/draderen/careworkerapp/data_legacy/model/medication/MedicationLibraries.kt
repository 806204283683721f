/*
 * Holds the medication libraries that Gson reads from the "items" key (empty by default), plus
 * JSON key names that MedicationLibrary also uses.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MedicationLibraries(
    @SerializedName(ITEMS)
    val libraries: List<MedicationLibrary> = emptyList()
) : Serializable {

    companion object {
        const val ITEMS = "items"
        const val LINKS = "links"
        const val SEARCH = "search"
        const val USER_AGREEMENT_DOCUMENT ="user_agreement.user_consent.get"
    }

    /**
     * Null when no "meddbm" library, links or href exists; true only for a non-empty href.
     */
    fun hasMedispanAgreement(): Boolean? {
        return libraries.firstOrNull { it.name == "meddbm" }?.links?.userAgreementDocument?.href?.isNotEmpty()
    }

}
