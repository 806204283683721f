/*
 * Infusion checks in which every check that can return true needs both the infusion feature and
 * its own permission string. Delete and the clock-in requirement are always false. With the
 * feature off, all checks return false whatever permissions the user holds.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACInfusionPermissions extends ACUserPermissions implements IACPermission {
    public static final String FEATURE = "InfusionFeature";

    /**
     * Different from the maintenance add string, so permission to add infusions does not grant
     * adding maintenance entries.
     */
    public static final String CREATE = "clinical/infusion/add";
    public static final String VIEW = "clinical/infusion/view";
    public static final String EDIT = "clinical/infusion/edit";


    @Inject
    public ACInfusionPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        // The feature is tested first, so hasPermission is not reached when the feature is off.
        return hasFeature(FEATURE) && hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return hasFeature(FEATURE) && hasPermission(EDIT);
    }

    @Override
    public boolean create() {
        return hasFeature(FEATURE) && hasPermission(CREATE);
    }

    @Override
    public boolean delete() {
        return false;
    }
}
