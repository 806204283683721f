/*
 * Care plan checks against two permission strings and no feature flag. They use the same strings
 * and logic as ACCarePlan2Permissions, so both classes give identical answers for one user config.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACCarePlanPermissions extends ACUserPermissions implements IACPermission {

    public static final String VIEW = "clinical/careplan/view";
    public static final String EDIT = "clinical/careplan/manage";

    @Inject
    public ACCarePlanPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        return hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        // Only flags that editing needs a clock-in; edit does not test clock-in state itself.
        return true;
    }

    @Override
    public boolean edit() {
        return hasPermission(EDIT);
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
