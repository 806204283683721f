/*
 * Gates Medispan actions by pairing the MedispanFeature key with a separate permission for each
 * action: view, add for create, edit, and archive. Delete is always false, and archive is an extra
 * check outside the IACPermission set.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

/**
 *   Allows user to add, view, edit and archive for medicine managements (Medispan)
 */
class MedispanPermissions(config: ACUserConfig): ACUserPermissions(config), IACPermission {

    companion object {
        const val FEATURE = "MedispanFeature"
        const val VIEW = "clinical/medispan/view"
        const val ADD = "clinical/medispan/add"
        const val EDIT = "clinical/medispan/edit"
        const val ARCHIVE = "clinical/medispan/archive"
    }

    /**
     * The feature check comes first and short-circuits, so with the feature off no permission
     * lookup runs and view, edit and create all return false.
     */
    override fun view() = hasFeature() &&  hasPermission(VIEW)
    override fun edit() = hasFeature() &&  hasPermission(EDIT)
    override fun editRequiresClockIn(): Boolean = false
    override fun create() = hasFeature() &&  hasPermission(ADD)
    override fun delete() = false

    fun hasFeature() = hasFeature(FEATURE)

    fun archive(): Boolean = hasFeature() && hasPermission(ARCHIVE)

}
