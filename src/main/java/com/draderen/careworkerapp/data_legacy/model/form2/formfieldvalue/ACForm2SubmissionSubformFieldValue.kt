/*
 * Keeps a subform's entries keyed by uuid, so adding an entry whose uuid is already present
 * replaces the old one. The counting and lookup methods read a fresh list of the map's values. An
 * entry counts as completed for a parent only when it is not a draft and its parentSubmissionId
 * equals the given id, with null matching null. The field gives no comparison or preview value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Subform entries keyed by uuid. [lastSubmittedEntry] is not serialized and is taken into account by [lastEntry].
 */
class ACForm2SubmissionSubformFieldValue(@SerializedName("value")
                                         private val subformEntriesMap: MutableMap<String, ACForm2Submission> = mutableMapOf(),
                                          @Transient var lastSubmittedEntry: ACForm2Submission? = null) : BaseModel(), IACForm2SubmissionFieldValue {

    private val subformEntries: List<ACForm2Submission> get() = subformEntriesMap.values.toList()

    private fun isCompleted(entry: ACForm2Submission, parentChildID: Int?): Boolean = !entry.isDraft && entry.parentSubmissionId == parentChildID

    fun addSubformEntry(subformEntry: ACForm2Submission) {
        subformEntriesMap[subformEntry.uuid] = subformEntry
    }

    fun completedEntries(parentChildID: Int?): Boolean = subformEntries.any { isCompleted(it, parentChildID) }

    /**
     * For example, two finished entries with parent 7 and one draft give 2 for id 7.
     */
    fun completedEntriesCount(parentChildID: Int?): Int = subformEntries.filter { isCompleted(it, parentChildID) }.size

    fun hasLocallyCompletedEntries(): Boolean = subformEntries.any { !it.isDraft && !it.isRemoteSubformSubmission }

    fun hasDrafts(): Boolean = subformEntries.any { it.isDraft }

    override val comparisonValue: Any? get() = null

    override val previewValue: String? get() = null

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? = null


    /**
     * Drafts count too, so a subform holding only drafts has a value.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return subformEntries.isNotEmpty()
    }

    fun getFirstDraft(): ACForm2Submission? {
        return subformEntries.first { it.isDraft }
    }

    /**
     * Returns the latest completed entry, or [lastSubmittedEntry] when it is not older than that entry.
     */
    fun lastEntry(): ACForm2Submission? {
        val lastCompletedEntry = subformEntries
                .filter { !it.isDraft }
                .sortedByDescending { it.createdDate }
                .firstOrNull()
        val lastSubmittedDate = lastSubmittedEntry?.createdDate
        val lastCompletedDate = lastCompletedEntry?.createdDate
        // lastSubmittedEntry wins unless it has no date or is strictly older. Equal dates favour
        // it, and when there is no completed entry, a dated lastSubmittedEntry is returned.
        return if (lastSubmittedDate == null || (lastCompletedDate != null && lastSubmittedDate.before(lastCompletedDate)))
            lastCompletedEntry
        else lastSubmittedEntry
    }

    /**
     * Returns [lastSubmittedEntry] unless its parent submission id equals [parentChildID].
     */
    fun lastSubmittedEntry(parentChildID: Int?): ACForm2Submission? = lastSubmittedEntry.run { if (this?.parentSubmissionId != parentChildID) this else null }

    /**
     * Replaces every entry; when two share a uuid, the later one in the list is kept.
     */
    fun setSubformEntries(subformEntries: List<ACForm2Submission>) {
        subformEntriesMap.clear()
        subformEntriesMap.putAll(subformEntries.associateBy { it.uuid })
    }
}
