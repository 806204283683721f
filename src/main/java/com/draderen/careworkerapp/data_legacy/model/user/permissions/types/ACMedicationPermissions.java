/*
 * Medication checks in which each check that can return true needs the medication feature plus its
 * own permission string. Archive is offered alongside the shared checks, while delete and the
 * clock-in requirement are always false. Turning the feature off denies every check whatever
 * permissions the user holds.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACMedicationPermissions extends ACUserPermissions implements IACPermission {
    public static final String FEATURE = "MedicationFeature";

    /**
     * Used by create, so create is granted by the add permission rather than a create string.
     */
    public static final String ADD = "clinical/medication/add";
    public static final String VIEW = "clinical/medication/view";
    public static final String EDIT = "clinical/medication/edit";
    public static final String ARCHIVE = "clinical/medication/archive";

    @Inject
    public ACMedicationPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        return hasFeature() && hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return hasFeature() && hasPermission(EDIT);
    }

    @Override
    public boolean create() {
        return hasFeature() && hasPermission(ADD);
    }

    @Override
    public boolean delete() {
        return false;
    }

    /**
     * Separate from delete, which always returns false; archiving needs the feature and the
     * archive permission.
     */
    public boolean archive() {
        return hasFeature() && hasPermission(ARCHIVE);
    }

    /**
     * Binds the inherited lookup to this class's flag, so view, edit, create and archive all test
     * the same feature.
     */
    public boolean hasFeature() {
        return hasFeature(FEATURE);
    }
}
