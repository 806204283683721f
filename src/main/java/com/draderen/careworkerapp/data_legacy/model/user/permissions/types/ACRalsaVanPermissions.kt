/*
 * Decides what the user may do with medication administration records. Every positive answer first
 * needs MedicationFeature from the config, and most also need a permission path. The
 * MEDICATION_ADMINISTRATION flag switches edit and view between two rule sets: when it is on, each
 * checks its own path; when it is off, edit reuses ADD and view needs only the feature. Delete is
 * never allowed.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

/**
 * Unlike the other permission classes, this one accepts a null config and passes it unchanged to
 * the base class.
 */
class ACRalsaVanPermissions(
    config: ACUserConfig?
) : ACUserPermissions(config), IACPermission {
    companion object {
        const val FEATURE = "MedicationFeature"

        const val ADD = "clinical/medication/administration/add"
        const val ADD_UNPLANNED = "clinical/medication/unplanned_administration/add"
        const val EDIT = "clinical/medication/administration/edit"
        const val EDIT_DIFFERENT_USER =
            "clinical/medication/administration/edit_by_different_user"
        const val VIEW = "clinical/medication/administration/view"
        const val DOCUMENT_LATE_EARLY =
            "clinical/medication/administration/document_late_early_administration"
    }

    /**
     * The flag is read once, when the object is built, so a later flag change is seen only by new
     * instances.
     */
    private val isVelneNexFFActive = isEnabled(FeatureFlag2.MEDICATION_ADMINISTRATION)

    override fun edit(): Boolean {
        // For example, a user with the feature and ADD but without EDIT can edit when the flag is
        // off and cannot edit when it is on.
        return if (isVelneNexFFActive) {
            hasFeature() && hasPermission(EDIT)
        } else {
            hasFeature() && hasPermission(ADD)
        }
    }

    override fun create(): Boolean {
        return hasFeature() && hasPermission(ADD)
    }

    fun createUnplanned(): Boolean {
        return hasFeature() && hasPermission(ADD_UNPLANNED)
    }

    override fun delete(): Boolean {
        return false
    }

    override fun view(): Boolean {
        return if (isVelneNexFFActive) {
            hasFeature() && hasPermission(VIEW)
        } else {
            hasFeature()
        }
    }

    override fun editRequiresClockIn(): Boolean {
        return false
    }

    fun editByDifferentUser(): Boolean {
        return hasFeature() && hasPermission(EDIT_DIFFERENT_USER)
    }

    /**
     * This overload fixes the feature name, and every other check in the class calls it, so the
     * feature name is set in one place.
     */
    fun hasFeature(): Boolean {
        return hasFeature(FEATURE)
    }

    fun documentLateEarly(): Boolean {
        return hasFeature() && hasPermission(DOCUMENT_LATE_EARLY)
    }
}
