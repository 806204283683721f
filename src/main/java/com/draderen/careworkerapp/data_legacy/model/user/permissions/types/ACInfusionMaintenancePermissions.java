/*
 * Infusion maintenance checks gated on the infusion feature. Viewing needs only the feature, while
 * creating also needs the add permission; edit, delete and the clock-in requirement are always
 * false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACInfusionMaintenancePermissions extends ACUserPermissions implements IACPermission {
    /**
     * Same flag text as in ACInfusionPermissions, so one feature setting switches both classes on
     * or off.
     */
    public static final String FEATURE = "InfusionFeature";

    public static final String CREATE = "clinical/infusion/maintenance/add";

    @Inject
    public ACInfusionMaintenancePermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        // Needs no permission string, so any user whose config has the feature can view, even
        // without the add permission.
        return hasFeature(FEATURE);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return false;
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
