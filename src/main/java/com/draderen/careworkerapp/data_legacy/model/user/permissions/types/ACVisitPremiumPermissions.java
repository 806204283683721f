/*
 * Grants premium assignment rights on a visit, choosing the ACL by the lock state passed to the
 * constructor. Unlocked visits need the premium add or edit ACL. Locked visits need the accounting
 * locked-edit ACL instead of the premium ones. Delete is always refused.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACVisitPremiumPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String CREATE = "premium/assign/add";
    public static final String EDIT = "premium/assign/edit";
    /**
     * CREATE_LOCKED and EDIT_LOCKED are the same string, so on a locked visit create() and edit()
     * always agree.
     */
    public static final String CREATE_LOCKED = "accounting/edit/shift/locked";
    public static final String EDIT_LOCKED = "accounting/edit/shift/locked";
    private boolean _isVisitLocked;

    public ACVisitPremiumPermissions(boolean isVisitLocked, ACUserConfig userConfig) {
        super(userConfig);
        this._isVisitLocked = isVisitLocked;
    }

    @Override
    public boolean create() {
        return this.hasPermission(this._isVisitLocked ? CREATE_LOCKED : CREATE);
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean edit() {
        return this.hasPermission(this._isVisitLocked ? EDIT_LOCKED : EDIT);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean view() {
        // View checks CREATE whatever the lock state.
        return this.hasPermission(CREATE);
    }
}
