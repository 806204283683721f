/*
 * Reports whether the user may override the forms that visits require. The answer comes through
 * view(), the only method here that consults the config through hasPermission; create, edit and
 * delete always return false, and editing never needs a clock-in.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

class ACClinicalOverrideRequiredForms(userConfig: ACUserConfig) : ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val CLINICAL_OVERRIDE_REQUIRED_FORMS = "clinical/override_required_forms_visits"
    }

    override fun create(): Boolean {
        return false

    }

    /**
     * Callers asking whether the override is allowed must call view(), because no separately named
     * method exists.
     */
    override fun view(): Boolean {
        return hasPermission(CLINICAL_OVERRIDE_REQUIRED_FORMS)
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
