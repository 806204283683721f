/*
 * Allows wound care actions only when the WoundCareFeature flag is on and the user holds the ACL
 * for that action; view, add and edit each have their own path. Delete is always refused, and none
 * of the actions needs a clock-in.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACWoundCarePermissions
extends ACUserPermissions
implements IACPermission {
    public static final String FEATURE = "WoundCareFeature";
    public static final String VIEW = "clinical/wound_care/view";
    public static final String CREATE = "clinical/wound_care/add";
    public static final String EDIT = "clinical/wound_care/edit";

    public ACWoundCarePermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    /**
     * ACWoundTreatmentPermissions uses the same FEATURE string, so turning the flag off removes
     * both.
     */
    public boolean hasFeature() {
        return this.hasFeature(FEATURE);
    }

    @Override
    public boolean view() {
        return this.hasFeature() && this.hasPermission(VIEW);
    }

    @Override
    public boolean create() {
        return this.hasFeature() && this.hasPermission(CREATE);
    }

    @Override
    public boolean edit() {
        return this.hasFeature() && this.hasPermission(EDIT);
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }
}
