/*
 * Job task checks based on permission strings only, with no feature flag. Besides the shared
 * checks it adds reject and close, where close reuses the edit permission. Delete and the clock-in
 * requirement are always false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACJobTaskPermissions extends ACUserPermissions implements IACPermission {
    public static final String VIEW = "tasks/assigned";
    public static final String CREATE = "tasks/create";
    public static final String EDIT = "tasks/edit";
    /**
     * Used only by reject, the one check with no counterpart in IACPermission.
     */
    public static final String REJECT = "tasks/reject";

    @Inject
    public ACJobTaskPermissions(ACUserConfig userConfig) {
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
        return hasPermission(EDIT);
    }

    public boolean reject() {
        return hasPermission(REJECT);
    }

    /**
     * Reads the same EDIT string as edit, so close and edit always give the same answer.
     */
    public boolean close() {
        return hasPermission(EDIT);
    }

    @Override
    public boolean create() {
        return hasPermission(CREATE);
    }

    @Override
    public boolean delete() {
        return false;
    }
}
