/*
 * Fixes service task rules: tasks can always be viewed and edited but never created or deleted,
 * editing requires clocking in, and editing after the work session depends on one ACL.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACServiceTaskPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String EDIT_AFTER_WORK_SESSION = "clinical/edit_service_tasks_after_work_session";

    public ACServiceTaskPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean edit() {
        return true;
    }

    /**
     * Only this method consults the user's ACLs; every other answer here is constant.
     */
    public boolean editAfterWorkSession() {
        return this.hasPermission(EDIT_AFTER_WORK_SESSION);
    }

    @Override
    public boolean editRequiresClockIn() {
        return true;
    }

    @Override
    public boolean view() {
        return true;
    }
}
