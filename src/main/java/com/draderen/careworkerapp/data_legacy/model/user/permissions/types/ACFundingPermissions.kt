/*
 * Reports whether the user may view funding on a service, using the inherited hasPermission lookup
 * with the VIEW path. No other action can be granted: create, edit and delete return false, and
 * editing never needs a clock-in.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

class ACFundingPermissions(userConfig: ACUserConfig): ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val VIEW = "service/view/funding"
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
