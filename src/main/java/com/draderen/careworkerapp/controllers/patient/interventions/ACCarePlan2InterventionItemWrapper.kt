/*
 * Turns a flat list of interventions into section-list rows. An optional header comes first,
 * followed by either a single no-data subsection or the interventions grouped by type. Groups are
 * sorted by type and items by rank, and each group is optionally preceded by a subsection row
 * naming its type.
 */
package com.draderen.careworkerapp.controllers.patient.interventions

import android.content.Context
import app.sectionlist.ItemWrapperFactory
import app.sectionlist.ACSectionListItemWrapper
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention

class ACCarePlan2InterventionItemWrapper(
    private val context: Context,
    private var header: String? = null,
    private var showGroupHeaders: Boolean = true
) : ItemWrapperFactory<ACCarePlan2Intervention> {

    override fun wrap(data: List<ACCarePlan2Intervention>): List<ACSectionListItemWrapper<ACCarePlan2Intervention>> {
        val wrapped = mutableListOf<ACSectionListItemWrapper<ACCarePlan2Intervention>>()

        header?.let {
            wrapped.add(ACSectionListItemWrapper(section = it))
        }

        if (data.isEmpty()) {
            wrapped.add(ACSectionListItemWrapper(subSection = context.getString(R.string.message_no_data_found)))
        } else {
            // Example: items (B, rank 2), (A, rank 5), (B, rank 1) become subsection A, A5,
            // subsection B, B1, B2, with the subsection rows left out when showGroupHeaders is
            // false.
            data.groupBy { it.type }
                .toSortedMap(compareBy { it })
                .mapValues { it.value.sortedBy { value -> value.rank } }
                .forEach {
                    if (showGroupHeaders) {
                        wrapped.add(ACSectionListItemWrapper(subSection = it.key))
                    }

                    wrapped.addAll(it.value.map { value ->
                        ACSectionListItemWrapper(data = value)
                    })
                }
        }

        return wrapped
    }
}
