/*
 * Serializable link holding a target, method and query map, each defaulting to empty.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import java.io.Serializable

data class MedicationLibraryLink (
    val href : String = "",

    val method : String = "",

    val query : Map<String,String> = emptyMap(),
) : Serializable
