/*
 * Request body that sends RalsaVan entries under the same "items" key the list response uses,
 * without paging fields.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class UpdateRalsaVanRequest(
    @SerializedName(FIELD_ITEMS)
    var items: List<RalsaVan>,
): BaseModel() {
    companion object {
        const val FIELD_ITEMS = "items"
    }
}
