/*
 * Controls wound treatment entries under the same WoundCareFeature flag as wound care. Viewing
 * needs only the flag, adding also needs the treatment add ACL, and editing and deleting are
 * always refused.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACWoundTreatmentPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String FEATURE = "WoundCareFeature";
    public static final String CREATE = "clinical/wound_care/treatment/add";

    public ACWoundTreatmentPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    public boolean hasFeature() {
        return this.hasFeature(FEATURE);
    }

    @Override
    public boolean view() {
        // No ACL is checked here, so any user with the feature on can view treatments.
        return this.hasFeature();
    }

    @Override
    public boolean create() {
        return this.hasFeature() && this.hasPermission(CREATE);
    }

    @Override
    public boolean edit() {
        return false;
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
