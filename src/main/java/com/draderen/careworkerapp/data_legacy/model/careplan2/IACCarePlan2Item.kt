/*
 * Serializable, read-only shape of a care plan item. Its start and end dates are strings, while
 * its audit and completion times are Dates paired with the user who acted. The companion holds the
 * string values for item types and statuses.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem

import java.io.Serializable
import java.util.Date

interface IACCarePlan2Item : Serializable
{
    val id: Int

    val itemType: String

    val startDate: String

    val endDate: String?

    val name: String

    val isPrimary: Boolean

    val status: String

    val description: String?

    val department: AutocompleteItem?

    val services: List<AutocompleteItem>?

    val tags: List<AutocompleteItem>?

    val rank: Int

    val createdAt: Date

    val createdBy: ACCarePlan2User

    val updatedAt: Date

    val updatedBy: ACCarePlan2User

    // Completion time, user and note are all nullable, unlike the created and updated pairs.
    val completedAt: Date?

    val completedBy: ACCarePlan2User?

    val completionNote: String?

    companion object
    {
        const val TYPE_DIAGNOSIS = "diagnosis"
        const val TYPE_GOAL = "goal"
        const val TYPE_INTERVENTION = "intervention"

        const val STATUS_ACTIVE = "active"
        const val STATUS_ARCHIVED = "archived"
        const val STATUS_COMPLETED = "completed"
    }
}
