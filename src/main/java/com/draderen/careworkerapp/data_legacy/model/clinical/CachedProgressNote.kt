/*
 * Maps one row of an ORMLite table that caches a progress note's text per client id. The companion
 * constants name the columns for queries, and getGenericClass hands the concrete class to the
 * shared id base model.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "tbl_progress_note_cache")
class CachedProgressNote(
    @DatabaseField(columnName = FIELD_TEXT, canBeNull = false)
    var text: String = "",

    @DatabaseField(columnName = FIELD_CLIENT_ID, canBeNull = false)
    val clientId: Int = -1

) : ACBaseIdDbModel<CachedProgressNote>() {

    companion object {
        const val FIELD_TEXT = "text"
        const val FIELD_CLIENT_ID = "client_id"
    }

    /**
     * The shared id base model reads this class from here instead of inferring it from the generic
     * type.
     */
    override fun getGenericClass(): Class<CachedProgressNote> = CachedProgressNote::class.java
}
