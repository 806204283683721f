/*
 * Gson maps one page of a paged list onto this model: the RalsaVan entries, their shared "include"
 * data, the current page number and the total page count.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class MedicationAdministrationsResponse(
    @SerializedName(FIELD_ITEMS)
    var items: List<RalsaVan>,

    @SerializedName(FIELD_INCLUDE)
    var include: RalsaVanIncludedItems,

    @SerializedName(FIELD_PAGE)
    var page: Int,

    @SerializedName(FIELD_TOTAL_PAGES)
    var totalPages: Int,

): BaseModel() {

    /**
     * These key constants are public, and the same "items" and "include" strings are repeated in
     * the other response and request models, so renaming one here leaves those unchanged.
     */
    companion object {
        const val FIELD_ITEMS = "items"
        const val FIELD_PAGE = "page"
        const val FIELD_TOTAL_PAGES = "total_pages"
        const val FIELD_INCLUDE = "include"
    }
}
