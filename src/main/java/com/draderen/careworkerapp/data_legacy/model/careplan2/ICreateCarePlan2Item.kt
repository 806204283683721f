/*
 * Only name, startDate and isPrimary are non-null; every other field may be null.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem

interface ICreateCarePlan2Item
{
    val departmentId: Int?

    val description: String?

    val endDate: String?

    val name: String

    val rank: Int?

    val serviceIds: List<AutocompleteItem>?

    val startDate: String

    val tagIds: List<AutocompleteItem>?

    val isPrimary: Boolean
}
