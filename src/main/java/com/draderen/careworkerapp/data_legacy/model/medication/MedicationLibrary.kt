/*
 * Describes one medication library by name and label, with nullable links read from the "links"
 * key.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MedicationLibrary(
    val name: String,
    val label: String,
    @SerializedName(MedicationLibraries.LINKS)
    val links: MedicationLibrarySearchLink?
) : Serializable
