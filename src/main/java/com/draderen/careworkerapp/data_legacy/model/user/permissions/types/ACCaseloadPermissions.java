/*
 * Caseload checks that depend on one permission string for viewing. Edit always returns true, and
 * create, delete and the clock-in requirement always return false, whatever the config holds.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACCaseloadPermissions extends ACUserPermissions implements IACPermission {

    public static final String VIEW = "customer/caseload/view";

    @Inject
    public ACCaseloadPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        return hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        // Returns true even when view is false, so this check alone never blocks a user who lacks
        // the view permission.
        return true;
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }
}
