package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Uses the same "items" and "include" keys as the paged list response, but holds
 * RalsaVanItem entries and has no paging fields.
 */
data class RalsaVanRecordResponse(
    @SerializedName(FIELD_ITEMS)
    var items: List<RalsaVanItem>,

    @SerializedName(FIELD_INCLUDE)
    var include: RalsaVanIncludedItems,
): BaseModel() {
    companion object {
        const val FIELD_ITEMS = "items"
        const val FIELD_INCLUDE = "include"
    }
}
