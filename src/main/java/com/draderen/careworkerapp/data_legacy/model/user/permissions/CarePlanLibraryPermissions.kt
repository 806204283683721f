/*
 * Answers permission questions about the care plan library from the user's config. Only viewing
 * can be granted, checked through the inherited hasPermission with the VIEW path, while create,
 * edit, delete and the clock-in requirement are fixed to false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions

class CarePlanLibraryPermissions(userConfig: ACUserConfig)
    : ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val VIEW = "clinical/careplan/library/view"
    }

    override fun create(): Boolean {
        return false
    }
    override fun view(): Boolean {
        return hasPermission(VIEW)
    }
    override fun edit(): Boolean {
        return false
    }
    override fun delete(): Boolean {
        return false
    }

    override fun editRequiresClockIn(): Boolean {
        return false
    }
}
