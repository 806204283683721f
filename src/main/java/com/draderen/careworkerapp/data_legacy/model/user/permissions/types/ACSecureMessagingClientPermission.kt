/*
 * Allows viewing employee-to-patient secure messages only when three checks agree: the client
 * feature in the config, the MESSAGING flag and the sm/employee_to_patient permission. Create,
 * edit and delete return false, and editing needs no clock-in.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class ACSecureMessagingClientPermission(userConfig: ACUserConfig) :
    ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val FEATURE = "SecureMessagingClientFeature"
        const val SM_EMPLOYEE_TO_PATIENT = "sm/employee_to_patient"
    }

    /**
     * The flag is read lazily, on the first view() call that gets past the feature check rather
     * than at construction, and the value is then kept for this instance.
     */
    private val isMessagingEnabled by lazy {
        isEnabled(FeatureFlag2.MESSAGING)
    }

    override fun create(): Boolean = false

    override fun view(): Boolean {
        // The && chain stops at the first false, so when the feature is missing the flag is never
        // read.
        return hasFeature(FEATURE) && isMessagingEnabled &&  hasPermission(SM_EMPLOYEE_TO_PATIENT)
    }

    override fun edit(): Boolean = false

    override fun delete(): Boolean = false

    override fun editRequiresClockIn(): Boolean = false

}
