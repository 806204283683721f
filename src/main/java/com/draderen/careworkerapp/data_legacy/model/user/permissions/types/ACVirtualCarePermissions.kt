/*
 * Grants virtual care access only when the user holds the initiate virtual visit permission and
 * the config has the VirtualCareFeature key. View and edit apply the same pair of checks, and
 * create, delete and clock-in gating are always false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

class ACVirtualCarePermissions(userConfig: ACUserConfig) :
    ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val FEATURE = "VirtualCareFeature"
        const val INITIATE_VIRTUAL_VISIT = "schedule/virtual_visit/initiate"
    }

    override fun view(): Boolean {
        return hasPermission(INITIATE_VIRTUAL_VISIT) && hasFeature()
    }

    override fun create(): Boolean {
        return false
    }

    override fun edit(): Boolean {
        return hasPermission(INITIATE_VIRTUAL_VISIT) && hasFeature()
    }

    override fun editRequiresClockIn(): Boolean {
        return false
    }

    override fun delete(): Boolean {
        return false
    }

    /**
     * Overload with no arguments that fixes the feature key, so callers need not pass FEATURE.
     */
    fun hasFeature(): Boolean {
        return hasFeature(FEATURE)
    }
}
