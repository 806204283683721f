/*
 * Maps all four note operations onto one permission key, so a user who can view care provider
 * notes can also create, edit and delete them, and edits never require clock-in.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

/**
 * Permission to view and leave notes for assigned Providers.
 */
class CareProviderNotesPermission(config: ACUserConfig) : ACUserPermissions(config),
    IACPermission {

    companion object {
        const val VIEW = "customer/coordination/care_provider_notes"
    }

    override fun view(): Boolean = hasPermission(VIEW)

    override fun edit(): Boolean = hasPermission(VIEW)
    override fun editRequiresClockIn(): Boolean = false

    override fun create(): Boolean = hasPermission(VIEW)

    override fun delete(): Boolean = hasPermission(VIEW)
}
