/*
 * Gson model for two optional library links, read from the JSON keys "search" and
 * "user_agreement.user_consent.get"; either can be missing.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MedicationLibrarySearchLink(
    @SerializedName("search")
    val search: MedicationLibraryLink? = null,
    @SerializedName("user_agreement.user_consent.get")
    val userAgreementDocument: MedicationLibraryLink? = null,
) : Serializable
