/*
 * Gates employee self-service actions. None of the IACPermission methods grants anything, so the
 * only permission actually checked is the password change, which the extra editPassword method
 * exposes.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

class ACEmployeePermissions(userConfig: ACUserConfig): ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val CHANGE_PASSWORD = "employee/edit/password"
    }

    override fun create(): Boolean {
        return false
    }

    override fun view(): Boolean {
        return false
    }

    override fun edit(): Boolean {
        return false
    }

    /**
     * This method is not part of IACPermission, so code holding only the interface type cannot
     * reach it and needs an ACEmployeePermissions reference.
     */
    fun editPassword(): Boolean {
        return hasPermission(CHANGE_PASSWORD)
    }

    override fun delete(): Boolean {
        return false
    }

    override fun editRequiresClockIn(): Boolean {
        return false
    }
}
