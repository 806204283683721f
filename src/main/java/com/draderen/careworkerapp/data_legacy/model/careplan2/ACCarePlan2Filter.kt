/*
 * Holds the mutable criteria for filtering care plan items: a root item, a from/to date range, and
 * lists of statuses, departments, services and tags. Gson maps these through the companion's keys,
 * and the class is Serializable. The clear method resets every criterion to null, and isEmpty
 * reports whether any criterion is still in effect.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACCarePlan2Filter (
    @SerializedName(FIELD_ITEM) var item: AutocompleteItem?,
    @SerializedName(FIELD_START_DATE) var startDate: String?,
    @SerializedName(FIELD_END_DATE) var endDate: String?,
    @SerializedName(FIELD_STATUSES) var statuses: List<String>?,
    @SerializedName(FIELD_DEPARTMENTS) var departments: List<AutocompleteItem>?,
    @SerializedName(FIELD_SERVICES) var services: List<AutocompleteItem>?,
    @SerializedName(FIELD_TAGS) var tags: List<AutocompleteItem>?
): BaseModel(), Serializable {

    /**
     * Starts with every criterion null, so isEmpty is true on a new instance.
     */
    constructor() : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Sets the lists to null rather than to empty lists. isEmpty treats both the same way.
     */
    fun clear() {
        item = null
        startDate = null
        endDate = null
        statuses = null
        departments = null
        services = null
        tags = null
    }

    /**
     * Treats a null list and an empty list alike, but any non-null scalar counts as set. For
     * example, statuses = emptyList() with everything else null gives true, while startDate = ""
     * gives false.
     */
    val isEmpty: Boolean get() {
        return item == null &&
                startDate == null &&
                endDate == null &&
                (statuses?.isEmpty() ?: true) &&
                (departments?.isEmpty() ?: true) &&
                (services?.isEmpty() ?: true) &&
                (tags?.isEmpty() ?: true)
    }

    /**
     * FIELD_ITEM_TYPE and FIELD_ITEM_ID are not used by any annotation in this class.
     */
    companion object {
        const val FIELD_ITEM = "root_item"
        const val FIELD_ITEM_TYPE = "root_item_type"
        const val FIELD_ITEM_ID = "root_item_id"
        const val FIELD_START_DATE = "from"
        const val FIELD_END_DATE = "to"
        const val FIELD_STATUSES = "statuses"
        const val FIELD_DEPARTMENTS = "departments"
        const val FIELD_SERVICES = "services"
        const val FIELD_TAGS = "tags"

        /**
         * Pinned version for Java serialization. Changing it breaks reading instances serialized
         * earlier.
         */
        private const val serialVersionUID: Long = -3082243650871948619L
    }
}
